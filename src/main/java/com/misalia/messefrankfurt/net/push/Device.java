/*
 * Carries the push registration. It is built from a context and a uuid, or restored from stored
 * JSON, and Gson writes it back to JSON together with the package name.
 */
package com.misalia.messefrankfurt.net.push;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.List;

/**
 * The device as registered for push: its uuid and the tags it subscribes to.
 */
public class Device {
    private String uuid;
    private String packageName;
    private List<String> tags;

    public Device(Context context, String uuid) {
        this.uuid = uuid;
        this.packageName = context.getPackageName();
    }

    /**
     * Returns null for JSON that cannot be read.
     */
    public static Device fromJSON(Context context, String json) {
        try {
            Device stored = new Gson().fromJson(json, Device.class);
            // The package name comes from the current context, not from the JSON. Only the uuid
            // and the tags are carried over from the stored copy.
            Device device = new Device(context, stored.uuid);
            device.tags = stored.tags;
            return device;
        } catch (JsonParseException e) {
            return null;
        }
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    public String getUuid() {
        return uuid;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
