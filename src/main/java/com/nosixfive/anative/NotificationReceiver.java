package com.nosixfive.anative;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Fired by the alarm that message 8 of NativeCommandHandler sets: posts the notification under the
 * alarm's id. Tapping it opens the launcher activity with the "p" text as extra "sprm", which
 * message 20 hands back to the game.
 */
public class NotificationReceiver extends BroadcastReceiver {
    // From API 26 the channel, not the notification, decides the sound, so sound and silence each
    // get one.
    static final String CHANNEL_SOUND = "notifications";
    static final String CHANNEL_SILENT = "notifications_silent";

    @Override
    public void onReceive(Context context, Intent intent) {
        int id = intent.getIntExtra("id", 1);
        boolean sound = intent.getBooleanExtra("s", false);
        int icon = intent.getIntExtra("i", 0);
        if (icon == 0) {
            icon = android.R.drawable.sym_def_app_icon;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String params = intent.getStringExtra("p");
        if (params != null) {
            open.putExtra("sprm", params);
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // The request code is the id, so each notification keeps its own "sprm".
        PendingIntent content = PendingIntent.getActivity(context, id, open, flags);

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = sound ? CHANNEL_SOUND : CHANNEL_SILENT;
            NotificationChannel channel = new NotificationChannel(channelId,
                    sound ? "Notifications" : "Silent notifications", NotificationManager.IMPORTANCE_DEFAULT);
            if (!sound) {
                channel.setSound(null, null);
            }
            nm.createNotificationChannel(channel);
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
            if (sound) {
                builder.setDefaults(Notification.DEFAULT_SOUND);
            }
        }
        builder.setSmallIcon(icon)
                .setContentTitle(intent.getStringExtra("t"))
                .setContentText(intent.getStringExtra("d"))
                .setContentIntent(content)
                .setAutoCancel(true);
        nm.notify(id, builder.build());
    }
}
