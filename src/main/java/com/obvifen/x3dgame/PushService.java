/*
 * Overrides the base push service's popNotificationNow to post a notification with the given title
 * and text under the given id, so a later call with the same id replaces the one shown. Tapping it
 * sends a broadcast to NotificationReceiver and dismisses it.
 */
package com.obvifen.x3dgame;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import com.obvifen.pushservice.QdPushService;
import com.obvifen.x3dgame.lib.NotificationReceiver;

public class PushService extends QdPushService {

    @Override
    protected void popNotificationNow(int id, String title, String text) {
        // 创建 Notification
        Notification notification = new Notification();
        
        // 设置 Intent
        Intent notificationIntent = new Intent(this, NotificationReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, which each call updates in place.
        PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        //设置  Notification 参数
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_ALL;
        notification.icon = R.drawable.app_icon;
        notification.when = System.currentTimeMillis();
        
        // setAutoCancel removes the notification when tapped; DEFAULT_ALL turns on the default
        // sound, vibration and lights.
        Notification.Builder builder = new Notification.Builder(getApplicationContext())
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(contentIntent)
            .setWhen(System.currentTimeMillis())
            .setAutoCancel(true)
            .setDefaults(Notification.DEFAULT_ALL)
            .setSmallIcon(R.drawable.app_icon);
        
        notification = builder.build();
        
        // 推送通知
        getNotificationManager().notify(id, notification);
    }

}
