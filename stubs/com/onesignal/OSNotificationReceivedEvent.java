/*
 * Stand-in for the OneSignal push SDK's foreground event. It keeps whether the app completed it
 * and with which notification (null suppresses display).
 */
package com.onesignal;

public class OSNotificationReceivedEvent {
    private final OSNotification notification;
    public boolean completed;
    public OSNotification completedWith;

    public OSNotificationReceivedEvent(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }

    /**
     * OneSignal's complete shows or suppresses the notification; this stub only records the call.
     */
    public void complete(OSNotification notification) {
        completed = true;
        completedWith = notification;
    }
}
