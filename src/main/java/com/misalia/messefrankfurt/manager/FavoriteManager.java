/*
 * Stores the watch list as one string set in private shared preferences. Adding copies the stored
 * set, adds the key and writes it back; reading filters the set by a type prefix.
 */
package com.misalia.messefrankfurt.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the watch list: keys of the form "<type>_<id>", e.g. "Event_123".
 */
public class FavoriteManager {
    private static final String PREFERENCES = "favorites";
    private static final String PROPERTY_WATCH_LIST = "watch_list";

    private final SharedPreferences prefs;

    public FavoriteManager(Context context) {
        prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void addToWatchList(String key) {
        // This copies the set because the set that getStringSet returns must not be changed in
        // place. Adding a key that is already there changes nothing.
        Set<String> keys = new HashSet<>(prefs.getStringSet(PROPERTY_WATCH_LIST, new HashSet<>()));
        keys.add(key);
        prefs.edit().putStringSet(PROPERTY_WATCH_LIST, keys).apply();
    }

    /**
     * Returns the watched keys of the given type.
     */
    public List<String> getWatchListKeys(String type) {
        List<String> result = new ArrayList<>();
        for (String key : prefs.getStringSet(PROPERTY_WATCH_LIST, new HashSet<>())) {
            // For example, type "Event" matches "Event_123" but not "EventX_1", because the
            // underscore keeps longer types apart. The result's order follows the set's iteration
            // and is unspecified.
            if (key.startsWith(type + "_")) {
                result.add(key);
            }
        }
        return result;
    }
}
