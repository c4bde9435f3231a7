/*
 * Handles the broadcast sent by the notification's reset action: it stops the stopwatch service
 * and asks it to reset its elapsed time.
 */
package com.zenvorix.stopwatch.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvorix.stopwatch.App;
import com.zenvorix.stopwatch.service.StopwatchService;

public final class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        StopwatchService.stop(App.getInstance(), true);
    }
}
