/*
 * Binds event rows in a list: it adds start and end time, a subtitle and an optional top line on
 * top of the base list item binding. Whether the top line shows the event day, the program, both
 * or nothing is fixed per holder by the showDay and showProgram flags given at construction. The
 * two date formats are created on the first bind that needs a day and are reused afterwards.
 */
package com.misalia.messefrankfurt.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.misalia.messefrankfurt.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class EventViewHolder extends ListItemViewHolder {

    public static final int VIEW_TYPE_EVENT = 23;

    // Fair day label format
    private SimpleDateFormat mDayFormat;
    // Set local format to Locale.getDefault()
    private DateFormat dayFormatExtended;

    private final boolean mShowDay;
    private final boolean mShowProgram;

    /**
     * Start, end and top views are null-checked, so layouts without them still bind.
     */
    private final TextView mStartTimeView;
    private final TextView mEndTimeView;
    private final TextView mSubtitleView;
    private final TextView mToptitleView;

    public EventViewHolder(View view, int viewType, boolean showDay, boolean showProgram) {
        super(view, viewType);

        mStartTimeView = view.findViewById(R.id.startTime);
        mEndTimeView = view.findViewById(R.id.endTime);
        mSubtitleView = view.findViewById(R.id.subtitle);
        mToptitleView = view.findViewById(R.id.toptitle);

        this.mShowDay = showDay;
        this.mShowProgram = showProgram;
    }

    @Override
    public void bindToItem(IListContent item,
                           int position,
                           IListContent.OnClickListener clickListener,
                           boolean isSelect) {
        // The base class binds the shared fields; the selection flag passed to it is always false.
        super.bindToItem(item, position, clickListener, false);

        // Only IEvent items get the event fields; other items keep only the base binding.
        if (item instanceof IEvent) {
            IEvent event = (IEvent) item;
            if (mStartTimeView != null) {
                mStartTimeView.setText(event.getStartTime());
            }
            if (mEndTimeView != null) {
                mEndTimeView.setText(event.getEndTime());
            }
            mSubtitleView.setText(event.getDisplaySubTitle());

            String topTitle = getTopTitle(event);

            if (mToptitleView != null) {
                mToptitleView.setText(topTitle);
                // The top line is hidden when it is null or empty, for example when both flags are
                // off.
                mToptitleView.setVisibility(TextUtils.isEmpty(topTitle) ?
                        View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * With both flags on, the day and the program are joined by " | ", e.g. a short weekday and
     * date, then the bar, then the program. With one flag only that part is used; with neither the
     * result is null.
     */
    private String getTopTitle(IEvent event) {
        String topTitle;
        if (mShowDay) {
            if (mShowProgram) {
                topTitle = String.format("%s | %s",
                        getDay(event),
                        event.getProgram());
            } else {
                topTitle = getDay(event);
            }
        } else {
            if (mShowProgram) {
                topTitle = event.getProgram();
            } else {
                topTitle = null;
            }
        }
        return topTitle;
    }

    /**
     * The weekday pattern ends in a comma and a space, so the locale's short date is appended
     * directly. A missing start date gives "-", and that still shows in the top line.
     */
    private String getDay(IEvent event) {
        if (mDayFormat == null) {
            mDayFormat = new SimpleDateFormat("EEE, ");
        }

        // Set local format to Locale.getDefault()
        if (dayFormatExtended == null) {
            dayFormatExtended = DateFormat.getDateInstance(DateFormat.SHORT,
                    Locale.getDefault());
        }

        String result;
        if (event.getParsedStartDate() != null) {
            result = mDayFormat.format(event.getParsedStartDate()) +
                    dayFormatExtended.format(event.getParsedStartDate());
        } else {
            result = "-";
        }

        return result;
    }
}
