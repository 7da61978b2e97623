/*
 * Connects the app to OneSignal push messages and also builds the app's own local notifications.
 * The constructor reads the OneSignal app id and calls initialize, which registers this object for
 * opened and foreground notifications. Opened notifications that carry chat data go to the
 * registered AppNotificationHandler; if none is registered, the latest one is held until
 * setAppNotificationHandler delivers it and clears it. The Device is kept as JSON in the default
 * SharedPreferences under one key, and its tags come from the Event watch list. Static helpers
 * post push-text and beacon notifications, create the channel first and post a group summary when
 * needed.
 */
package com.misalia.messefrankfurt.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.misalia.messefrankfurt.R;
import com.misalia.messefrankfurt.app.MesseFrankfurtApp;
import com.misalia.messefrankfurt.model.BeaconListItemModel;
import com.misalia.messefrankfurt.model.Event;
import com.misalia.messefrankfurt.net.push.Device;
import com.misalia.messefrankfurt.ui.activity.MainActivity;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class PushManager implements
        OneSignal.OSNotificationOpenedHandler,
        OneSignal.OSNotificationWillShowInForegroundHandler {
    private static final String TAG = PushManager.class.getName();
    /**
     * Preference key holding the Device JSON; loadDevice reads it and storeDevice writes it.
     */
    private static final String PROPERTY_REG_DEVICE = "push_device";

    private final MesseFrankfurtApp app;

    private final String oneSignalAppId;
    /**
     * At most one handler is held at a time, and setAppNotificationHandler replaces it.
     */
    private AppNotificationHandler appNotificationHandler;
    /**
     * Opened chat notification held while no handler is registered; a newer one replaces it, and
     * it is cleared once delivered.
     */
    private AppNotification appNotification;

    /**
     * Remove the handler if the parameter is the current handler
     */
    public void removeAppNotificationHandler(AppNotificationHandler handler) {
        // Compares by reference, so a handler that was already replaced cannot clear the one that
        // took its place.
        if (appNotificationHandler == handler) {
            appNotificationHandler = null;
        }
    }

    /**
     * Setting a handler hands it any pending opened notification once and then drops it, so the
     * notification is not delivered twice; passing null only unregisters.
     */
    public void setAppNotificationHandler(AppNotificationHandler appNotificationHandler) {
        this.appNotificationHandler = appNotificationHandler;
        if (appNotificationHandler != null && appNotification != null) {
            appNotificationHandler.didReceiveNotification(appNotification);
            appNotification = null;
        }
    }

    public PushManager(MesseFrankfurtApp app) {
        this.app = app;
        oneSignalAppId = app.getString(R.string.store_one_signal_app_id);
        // initialize uses oneSignalAppId, so it must run after that field is read.
        initialize();
    }

    /**
     * Returns the opened notification that no handler has taken yet, or null.
     */
    public AppNotification getAppNotification() {
        return appNotification;
    }

    /**
     * Assigns the given id as OneSignal external user id,
     * or removes the external user id if it is empty
     */
    public static void setExternalUserId(String moduleId) {
        // TextUtils.isEmpty treats null and "" alike, so both remove the external id.
        if (!TextUtils.isEmpty(moduleId)) {
            OneSignal.setExternalUserId(moduleId);
        } else {
            OneSignal.removeExternalUserId();
        }
    }

    public void updateTags() {
        // The stored device takes the tags recomputed from the watch list.
        storeDevice(getDevice());
    }

    public void initialize() {
        // Enable verbose OneSignal logging to debug issues if needed.
        OneSignal.setLogLevel(
                OneSignal.LOG_LEVEL.VERBOSE,
                OneSignal.LOG_LEVEL.NONE);
        // The SDK is bound to the application context before the app id is set and the handlers
        // are attached.
        OneSignal.initWithContext(app.getApplicationContext());
        OneSignal.setAppId(oneSignalAppId);
        OneSignal.setNotificationOpenedHandler(this);
        OneSignal.setNotificationWillShowInForegroundHandler(this);
    }

    @Override
    public void notificationOpened(OSNotificationOpenedResult result) {
        OSNotification notification = result.getNotification();

        AppNotification appNotification = new AppNotification(notification);
        // Only notifications whose additional data has a chatId or a messageType go on; others are
        // ignored here. Without a handler the notification is kept in the field and replaces any
        // earlier one.
        if (appNotification.forConnect()) {
            if (appNotificationHandler != null) {
                appNotificationHandler.didReceiveNotification(appNotification);
            } else {
                this.appNotification = appNotification;
            }
        }
    }

    @Override
    public void notificationWillShowInForeground(OSNotificationReceivedEvent event) {
        OSNotification notification = event.getNotification();

        AppNotification appNotification = new AppNotification(notification);
        // Completing with null suppresses display. This happens only when a handler is registered
        // and declines the notification; otherwise completing with it shows it.
        if (appNotificationHandler != null && !appNotificationHandler.shouldShowNotification(appNotification)) {
            event.complete(null);
        } else {
            event.complete(notification);
        }
    }

    public Device getDevice() {
        // A stored device gets fresh tags, which are null when there is no FavoriteManager. If
        // nothing is stored, a new Device built with an empty string and an empty tag list is
        // returned but not saved.
        Device result = loadDevice();
        if (result != null) {
            result.setTags(getTags());
        } else {
            result = new Device(app.getApplicationContext(), "");
            result.setTags(new ArrayList<>());
        }

        return result;
    }

    public Device loadDevice() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app.getApplicationContext());
        String string = prefs.getString(PROPERTY_REG_DEVICE, "");
        // A missing or empty preference gives null instead of a parsed Device.
        return !TextUtils.isEmpty(string) ? Device.fromJSON(app.getApplicationContext(), string) : null;
    }

    public void storeDevice(Device device) {
        // A device without a uuid, or one whose JSON comes out empty, is not written, and the
        // stored value stays.
        if (device == null || TextUtils.isEmpty(device.getUuid())) {
            return;
        }

        String json = device.toJson();
        if (TextUtils.isEmpty(json)) return;

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app.getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_DEVICE, json);
        // apply writes to disk in the background; reads through the same preferences see the new
        // value at once.
        editor.apply();
    }

    public List<String> getTags() {
        // Returns null when there is no app or FavoriteManager, and an empty list when the watch
        // list has no ids. Each non-empty id becomes a tag with an Event prefix, e.g. id 42 gives
        // Event_42.
        FavoriteManager fm = app != null ? app.getFavoriteManager() : null;
        List<String> result = null;
        if (fm != null) {
            List<String> ids = Event.keysToIds(fm.getWatchListKeys("Event"));
            result = new ArrayList<>();
            if (ids != null && ids.size() > 0) {
                for (String id : ids) {
                    if (!TextUtils.isEmpty(id)) {
                        result.add(String.format("%s_%s", "Event", id));
                    }
                }
            }
        }
        return result;
    }

    public static void showPushNotification(Context context, String msg, int notificationId) {
        // The app name serves as channel id and group key, so push notifications share one
        // channel, and they share their group with beacon notifications.
        String channelId = context.getString(R.string.app_name);

        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap
                .ic_launcher);
        // FLAG_ONE_SHOT lets the intent fire once. FLAG_IMMUTABLE is added only from API 23, where
        // the platform defines it.
        int flags = PendingIntent.FLAG_ONE_SHOT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent appIntent = PendingIntent.getActivity(context, 0, mainIntent, flags);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(largeIcon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(msg)
                .setAutoCancel(true)
                .setContentIntent(appIntent)
                .setGroup(context.getString(R.string.app_name))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg));

        // From Android O the channel sets the sound, so the builder sound is set only on older
        // versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notificationBuilder.setSound(alarmSound);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel must exist before notify; its visible name comes from the notification_push
        // string.
        createNotificationChannel(notificationManager, channelId,
                context.getString(R.string.notification_push), NotificationManager.IMPORTANCE_DEFAULT);

        // Checks for active notifications before this one is posted, so a summary is added only
        // when the group starts empty.
        groupNotifications(context, largeIcon, notificationManager, channelId);

        // notificationId is a unique int for each notification that you must define
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    public static void showBeaconNotification(Context context, BeaconListItemModel model, boolean startedInBackground) {
        Log.i("Sending", "I´m sending the notification");
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap
                .ic_launcher);
        String channelId = context.getString(R.string.settings_near);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_statusbar_nearby)
                .setLargeIcon(largeIcon)
                .setContentTitle(model.getDisplayTitle())
                .setContentText(model.getDisplaySubTitle())
                .setAutoCancel(true)
                .setGroup(context.getString(R.string.app_name))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(model.getDisplaySubTitle()));

        if (startedInBackground) {
            // Vibration pattern: wait 50 ms, then vibrate 100 ms. It is used only when the caller
            // reports a background start.
            notificationBuilder.setVibrate(new long[]{50, 100});
        }

        Intent mainIntent = new Intent(context, MainActivity.class);
        // The beacon id and the target fragment name travel as extras to MainActivity.
        mainIntent.putExtra("id", model.getId());
        mainIntent.putExtra("fragment", "NearDetailsFragment");
        // When bringing the notification, we reuse existing activity
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // The parent chain declared in the manifest is put beneath MainActivity, so Back leads
        // through it.
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(mainIntent);

        // The same beacon id gives the same hashCode, so a repeated beacon notification replaces
        // the earlier one instead of stacking.
        int notificationId = model.getId().hashCode();

        // The id is also the request code, so each beacon keeps its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes its extras. FLAG_IMMUTABLE is added on M and later.
        PendingIntent appIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
        notificationBuilder.setContentIntent(appIntent);

        // Get an instance of the NotificationManager service
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id is also its name. High importance lets beacon notifications appear as
        // heads-up alerts.
        createNotificationChannel(notificationManager, channelId, channelId, NotificationManager.IMPORTANCE_HIGH);

        groupNotifications(context, largeIcon, notificationManager, channelId);

        // Builds the notification and issues it.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    public static void createNotificationChannel(NotificationManager notificationManager,
                                                 String channelId, String channelName, int importance) {
        // Channels exist only from Android O, and older versions skip this. Creating an id that
        // already exists does not reset the user's settings or importance, so calling this before
        // every notify just makes sure the channel exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    private static boolean groupNotifications(Context context, Bitmap largeIcon,
                                              NotificationManager notificationManager, String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N, a summary with id 0 is posted only when the app has no active
            // notifications. It therefore appears once when a group starts, and later calls add
            // nothing. Returns true only when it posts the summary.
            StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
            if (notifications == null || notifications.length == 0) {
                Notification summary = new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(R.drawable.ic_statusbar_nearby)
                        .setLargeIcon(largeIcon)
                        .setGroup(context.getString(R.string.app_name))
                        .setGroupSummary(true)
                        .setAutoCancel(true)
                        .build();
                notificationManager.notify(0, summary);

                return true;
            }
        }

        return false;
    }

    /**
     * Null, empty or non-numeric text gives null instead of throwing, e.g. "12" gives 12 and "x"
     * gives null.
     */
    private static Integer toInt(String input) {
        Integer result = null;
        try {
            if (input != null && input.length() > 0) {
                result = Integer.valueOf(input);
            }
        } catch (NumberFormatException ignored) {
        }

        return result;
    }

    /**
     * didReceiveNotification receives opened chat notifications; shouldShowNotification decides
     * whether a foreground notification is shown.
     */
    public interface AppNotificationHandler {

        void didReceiveNotification(AppNotification notification);

        boolean shouldShowNotification(AppNotification notification);
    }

    /**
     * Wraps a OneSignal notification and reads the chat type and chat id from its additional data.
     */
    public static class AppNotification {
        public final String TYPE_NEW_MESSAGE = "NEW_MESSAGE";
        public final String TYPE_NEW_CONTACT_REQUEST = "NEW_CONTACT_REQUEST";
        public final String TYPE_CONTACT_REQUEST_APPROVED = "CONTACT_REQUEST_APPROVED";
        public final String TYPE_CHAT_BLOCKED = "CHAT_BLOCKED";
        public final String TYPE_CHAT_UNBLOCKED = "CHAT_UNBLOCKED";
        OSNotification osNotification;
        Integer chatId;
        String type;

        public AppNotification(OSNotification notification) {
            this.osNotification = notification;
            // Without additional data, type and chatId stay null. optString returns "" for a
            // missing key, so type can be empty while chatId is null.
            JSONObject data = osNotification.getAdditionalData();

            if (data != null) {
                type = data.optString("messageType");
                chatId = PushManager.toInt(data.optString("chatId"));
            }
        }

        /**
         * True when either chat field is present.
         */
        public boolean forConnect() {
            return chatId != null || !TextUtils.isEmpty(type);
        }

        public Integer getChatId() {
            return chatId;
        }

        public String getType() {
            return type;
        }

        /**
         * True for the blocked and unblocked types; a null type matches neither.
         */
        public boolean isBlockingMessage() {
            return TextUtils.equals(TYPE_CHAT_BLOCKED, type) ||
                    TextUtils.equals(TYPE_CHAT_UNBLOCKED, type);
        }

        /**
         * A null argument never counts as the same, even when this notification has no chatId.
         */
        public boolean isSameId(Integer chatId) {
            return chatId != null && Objects.equals(chatId, this.chatId);
        }
    }
}
