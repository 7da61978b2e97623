/*
 * Creates the two managers once, when the process starts, and hands the same instances to all
 * callers. Every part of the app therefore shares one watch list store and one push manager. Both
 * getters return null until onCreate has run.
 */
package com.misalia.messefrankfurt.app;

import android.app.Application;

import com.misalia.messefrankfurt.manager.FavoriteManager;
import com.misalia.messefrankfurt.manager.PushManager;

public class MesseFrankfurtApp extends Application {

    private FavoriteManager favoriteManager;
    private PushManager pushManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // PushManager reads the favorites for its tags, so FavoriteManager comes first.
        favoriteManager = new FavoriteManager(this);
        pushManager = new PushManager(this);
    }

    public FavoriteManager getFavoriteManager() {
        return favoriteManager;
    }

    public PushManager getPushManager() {
        return pushManager;
    }
}
