/*
 * Reacts to system broadcasts by checking connectivity and the login state, and asks for a
 * reconnect through the EventBus only when both allow it.
 */
package com.eldanix.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eldanix.base.client.QDIMClient;
import com.eldanix.base.manager.QDLoginManager;
import com.eldanix.base.util.QDUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络变化监听
 * Registered by QDIMService after the first login. When the network is up (or the screen turns
 * on) while the client is neither online nor logged out, it posts "doReconnect"; QDIMService
 * then schedules one debounced reconnect.
 */
public class QDNetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Returns at once while offline, so a broadcast for a lost connection never triggers a
        // reconnect.
        if (!QDUtil.isNetworkAvailable(context)) {
            return;
        }

        QDLoginManager loginManager = QDIMClient.getInstance().getLoginManager();
        // A null manager means no login manager exists yet. Skipping when online or logged out
        // means no reconnect is requested for those states.
        if (loginManager == null || loginManager.isOnline() || loginManager.isLogout()) {
            return;
        }

        // Posted as a plain String event, so a subscriber must take a String parameter and compare
        // the text.
        EventBus.getDefault().post("doReconnect");
    }
}
