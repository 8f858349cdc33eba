/*
 * A broadcast receiver that accepts any intent and takes no action on it.
 */
package app.media.browse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
