// Replaces rxbroadcast's com.cantrowitz.rxbroadcast.RxBroadcast (minified c.g.a.e_2).
// Working replacement: hands on to RxBroadcast.fromBroadcast (com.cantrowitz:rxbroadcast:2.0.0).
package c.g.a;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cantrowitz.rxbroadcast.RxBroadcast;

import io.reactivex.Observable;

public final class e_2 {
    private e_2() {
    }

    // fromBroadcast
    public static Observable<Intent> a(Context context, IntentFilter intentFilter) {
        return RxBroadcast.fromBroadcast(context, intentFilter);
    }
}
