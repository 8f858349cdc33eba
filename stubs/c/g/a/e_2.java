// Replaces rxbroadcast's com.cantrowitz.rxbroadcast.RxBroadcast (minified c.g.a.e_2).
// Working replacement: hands on to RxBroadcast.fromBroadcast (com.cantrowitz:rxbroadcast:2.0.0).
package c.g.a;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cantrowitz.rxbroadcast.RxBroadcast;

import f.a.i_2;

public final class e_2 {
    private e_2() {
    }

    // fromBroadcast
    public static i_2<Intent> a(Context context, IntentFilter intentFilter) {
        return i_2.of(RxBroadcast.fromBroadcast(context, intentFilter));
    }
}
