/*
 * Holds one exhibition's data. Start and end dates arrive as yyyy-MM-dd strings and are parsed on
 * first use into cached Date values. The parsed dates feed the date period text and the check for
 * whether the fair is running today; the year is read from the start string itself. The transient
 * caches are left out of serialization. LastUpdate holds one long per content type and is created
 * on demand, so the getter never returns null.
 */
package com.misalia.messefrankfurt.model;

import com.misalia.messefrankfurt.utils.GsonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * The exhibition model contains information about the exhibition.
 */
public class Exhibition {

    public final static String TAG = "Exhibiton";

    public static final String TABLE_NAME = "exhibiton";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_JSON = "json";
    public static final String INDEX_NAME = "idx_exhibiton";
    private String id;
    private String eventId;
    private String name;
    private String startDate;
    private String endDate;
    private String href;
    private String logo;
    private String serverVersion;
    private long lastImport;
    private boolean consistent;
    private String eventsExhibitionKey;
    private LastUpdate lastUpdate;
    /**
     * Filled from the strings on first use; a failed parse leaves the cache null, so parsing is
     * tried again on the next call.
     */
    transient private Date mStartDate;
    transient private Date mEndDate;
    transient private String datePeriod;

    public String getId() {
        return id;
    }

    public String getEventId() {
        return eventId;
    }

    public String getName() {
        return name;
    }

    public String getStartDate() {
        return startDate;
    }

    public Date getParsedStartDate() {
        if (mStartDate == null) {
            mStartDate = parseDate(startDate);
        }
        return mStartDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public Date getParsedEndDate() {
        if (mEndDate == null) {
            mEndDate = parseDate(endDate);
        }
        return mEndDate;
    }

    public String getHref() {
        return href;
    }

    public String getLogo() {
        return logo;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public long getLastImport() {
        return lastImport;
    }

    public boolean isConsistent() {
        return consistent;
    }

    /**
     * Takes the text before the first hyphen, which is the year of a yyyy-MM-dd string. When
     * startDate is null, null is passed to GsonUtils.parseInteger.
     */
    public int getYear() {
        return GsonUtils.parseInteger(startDate != null ? startDate.split("-")[0] : null);
    }

    public String getEventsExhibitionKey() {
        return eventsExhibitionKey;
    }

    /**
     * Created empty on first access, so callers can set its fields without a null check; after
     * setLastUpdate(null) the next get creates a new one.
     */
    public LastUpdate getLastUpdate() {
        if (lastUpdate == null) {
            lastUpdate = new LastUpdate();
        }
        return lastUpdate;
    }

    public void setLastUpdate(LastUpdate lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getDatePeriod() {
        if (datePeriod == null && getParsedStartDate() != null && getParsedEndDate() != null) {
            // Formats as two-digit day, month without padding, and four-digit year, joined by " -
            // ". The result is cached after the first call. It stays null when a date is missing.
            SimpleDateFormat sdf = new SimpleDateFormat("dd.M.yyyy");
            datePeriod = String.format("%s - %s", sdf.format(getParsedStartDate()), sdf.format(getParsedEndDate()));
        }
        return datePeriod;
    }

    /**
     * Parses to midnight in the device's default time zone. Null input, or text that does not
     * parse as yyyy-MM-dd, gives null after the stack trace is printed.
     */
    private Date parseDate(String stringDate) {
        Date result;
        if (stringDate != null) {
            Calendar dateResultCalendar = Calendar.getInstance(TimeZone.getDefault());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            simpleDateFormat.setCalendar(dateResultCalendar);
            try {
                dateResultCalendar.setTime(simpleDateFormat.parse(stringDate));

                result = dateResultCalendar.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                result = null;
            }
        } else {
            result = null;
        }

        return result;
    }

    public boolean isFairToday() {
        boolean result = false;

        Date startDate = getParsedStartDate();
        Date endDate = getParsedEndDate();

        if (startDate != null && endDate != null) {
            Date today = Calendar.getInstance().getTime();
            // The end date is the start of the last day, so the fair runs until the day after it.
            Calendar endOfFair = Calendar.getInstance();
            endOfFair.setTime(endDate);
            endOfFair.add(Calendar.DATE, 1);
            // Both bounds are exclusive. With start on day 10 and end on day 12, endOfFair is
            // midnight starting day 13, so the result is true from just after midnight on day 10
            // until the end of day 12.
            if (today.after(startDate) && today.before(endOfFair.getTime())) {
                result = true;
            }
        }

        return result;
    }

    /**
     * One long per content type, each 0 until set; the class only carries these values.
     */
    public static class LastUpdate {
        public long product;
        public long exhibitor;
        public long booth;
        public long event;
        public long category;
        public long news;
        public long special;
        public long outlet;
        public long beacon;
        public long session;
        public long sessionContact;
    }
}
