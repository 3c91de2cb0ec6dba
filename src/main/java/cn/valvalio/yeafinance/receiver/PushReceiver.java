/*
 * Reopens the app from a tapped JPush notification. On the notification-opened action, and only
 * while MainActivity.instance is null, it starts SplashActivity in a new task with the broadcast's
 * extras; other actions, and taps while that instance exists, are ignored.
 */
package cn.valvalio.yeafinance.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;
import cn.valvalio.yeafinance.ui.MainActivity;
import cn.valvalio.yeafinance.ui.SplashActivity;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            if (MainActivity.instance == null) {
                Intent mainIntent = new Intent(context, SplashActivity.class);
                mainIntent.putExtras(bundle);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // This second setFlags replaces the first, so the final flags are NEW_TASK plus
                // CLEAR_TOP; NEW_TASK is needed because a receiver's context is not an activity.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(mainIntent);
            }
        }
    }
}
