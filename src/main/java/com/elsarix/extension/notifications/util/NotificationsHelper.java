/*
 * Holds the notification type names and builds app-scoped action strings from them.
 */
package com.elsarix.extension.notifications.util;

import android.content.Context;

import com.elsarix.extension.notifications.NotificationsExtension;

public class NotificationsHelper
{

    //
    //	Constants
    //
    public static String TAG = NotificationsExtension.ID + "::" + NotificationsHelper.class.getSimpleName();


    public static String NOTIFICATION_TYPE = "NOTIFICATION";
    public static String NOTIFICATION_DELAY_TYPE = "DELAYED_NOTIFICATION";



    /**
     * Prefixes the type with the package name and a dot, e.g. "com.example.app" and
     * NOTIFICATION_TYPE give "com.example.app.NOTIFICATION".
     */
    public static String getNotificationAction( Context context, String actionType )
    {
        String action = context.getPackageName();
        action += "." + actionType;
        return action;
    }



}
