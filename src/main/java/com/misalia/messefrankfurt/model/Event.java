/*
 * Holds one fair event as Gson fills it. On every call it parses the date strings into Date values
 * and HH:mm times, and it caches nothing. A missing or unparsable date gives a null Date and an
 * empty time. keysToIds maps watch list keys back to event ids.
 */
package com.misalia.messefrankfurt.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An event of the fair, read from JSON with Gson. Dates are "yyyy-MM-dd HH:mm".
 */
public class Event implements IEvent {
    private static final String KEY_PREFIX = "Event_";

    private String id;
    private String title;
    private String subTitle;
    private String program;
    private String startDate;
    private String endDate;

    /**
     * Turns watch list keys "Event_<id>" into their ids. Null stays null.
     */
    public static List<String> keysToIds(List<String> keys) {
        if (keys == null) {
            return null;
        }
        List<String> result = new ArrayList<>();
        for (String key : keys) {
            // A key without the prefix is kept whole. For example, "Event_123" gives "123", but
            // "Talk_7" stays "Talk_7".
            result.add(key.startsWith(KEY_PREFIX) ? key.substring(KEY_PREFIX.length()) : key);
        }
        return result;
    }

    public String getId() {
        return id;
    }

    @Override
    public String getDisplayTitle() {
        return title;
    }

    @Override
    public String getDisplaySubTitle() {
        return subTitle;
    }

    @Override
    public String getProgram() {
        return program;
    }

    @Override
    public Date getParsedStartDate() {
        return parseDate(startDate);
    }

    @Override
    public String getStartTime() {
        return formatTime(getParsedStartDate());
    }

    @Override
    public String getEndTime() {
        return formatTime(parseDate(endDate));
    }

    private static String formatTime(Date date) {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads. It formats in the default time zone.
        return date != null ? new SimpleDateFormat("HH:mm").format(date) : "";
    }

    private static Date parseDate(String date) {
        try {
            // The parse starts at the beginning of the string and ignores any text after the
            // minutes. It uses the default time zone.
            return date != null ? new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date) : null;
        } catch (ParseException e) {
            return null;
        }
    }
}
