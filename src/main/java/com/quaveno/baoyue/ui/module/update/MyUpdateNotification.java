/*
 * Shows and refreshes one ongoing download notification, built from a custom RemoteViews layout
 * with a 0–100 progress bar. A single shared instance holds the system manager and the last
 * Notification object. showNotification must run before updateProgress has anything to refresh,
 * and clearNotification removes the notification. Every post uses the same fixed id, so each
 * notify replaces the previous one instead of adding another.
 */
package com.quaveno.baoyue.ui.module.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import com.quaveno.baoyue.R;
import com.quaveno.baoyue.data.model.me.AvailableVersion;

/**
 * Notification 管理
 */

public class MyUpdateNotification {
    private NotificationManager notificationManager;
    private Notification notification;
    /**
     * Fixed id, so repeated notify calls update one entry and cancel can find it.
     */
    private int notificationId = 1000;
    /**
     * Last progress value posted; showNotification resets it to 0.
     */
    private int preProgress = 0;
    /**
     * Created by the first getInstance call; later calls ignore their context argument.
     */
    private static MyUpdateNotification instance;
    private MyUpdateNotification(Context context){
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    }

    public static MyUpdateNotification getInstance(Context context){
        if(instance==null){
            instance = new MyUpdateNotification(context);
        }
        return instance;
    }

    public void showNotification(Context context, AvailableVersion updateItem){
        notification = new Notification(android.R.drawable.stat_sys_download,"正在下载",System.currentTimeMillis());
        notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notification_update);
        notification.contentView.setProgressBar(R.id.pb, 100, 0, false);
        notification.contentView.setTextViewText(R.id.down_tv,"正在下载");
        // FLAG_NO_CLEAR keeps the user from swiping it away during the download; clearNotification
        // removes it instead.
        notification.flags = Notification.FLAG_NO_CLEAR;
        // Tapping opens the app's launch activity; FLAG_IMMUTABLE is added on API 23 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,0,context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()),Build.VERSION.SDK_INT>=Build.VERSION_CODES.M?PendingIntent.FLAG_IMMUTABLE:0);
        notification.contentIntent = pendingIntent;
        notificationManager.notify(notificationId,notification);
        preProgress = 0;
    }

    public void updateProgress(int progress){
        // Reposts only on the first call after showNotification or when progress rose by at least
        // one point: after 40, a repeated 40 is skipped and 41 is posted.
        if(preProgress==0||progress-preProgress>=1){
            this.preProgress = progress;
            // Nothing is refreshed until showNotification has built the notification.
            if(notification!=null){
                notification.contentView.setProgressBar(R.id.pb, 100, progress, false);
                notification.contentView.setImageViewResource(R.id.img, R.mipmap.ic_launcher);
                notification.contentView.setTextViewText(R.id.progress_tv,progress+"%");
                notificationManager.notify(notificationId,notification);
            }
        }
    }

    public void clearNotification(){
        if(notificationManager != null){
            notificationManager.cancel(notificationId);
        }
    }
}
