// Stand-in for SublimePicker's SublimePicker view: a date picker, opening at today, with Cancel and OK
// buttons. OK hands back the picked day and the period around it (the day itself, or its week, month, quarter or year).
package com.appeaser.sublimepickerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.utilities.DateUtil;

import java.util.Calendar;

public class SublimePicker extends LinearLayout {

    /** Periods around the picked day: 0 the day, 1 its week (Monday to Sunday), 2 its month, 3 its quarter, 4 its year. */
    public static final int PERIOD_DAY = 0;
    public static final int PERIOD_WEEK = 1;
    public static final int PERIOD_MONTH = 2;
    public static final int PERIOD_QUARTER = 3;
    public static final int PERIOD_YEAR = 4;

    public interface OnDateSetListener {

        /** OK was tapped. */
        void onDateSet(SelectedDate selectedDate);

        /** Cancel was tapped. */
        void onCancelled();
    }

    private final DatePicker datePicker;
    private int period = PERIOD_DAY;
    private OnDateSetListener listener;

    public SublimePicker(Context context) {
        this(context, null);
    }

    public SublimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        datePicker = new DatePicker(context);
        Calendar today = Calendar.getInstance();
        datePicker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        addView(datePicker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0f));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(context, null, android.R.attr.buttonBarButtonStyle);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelled();
                }
            }
        });
        Button ok = new Button(context, null, android.R.attr.buttonBarButtonStyle);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDateSet(getSelectedDate());
                }
            }
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Sets up the picker: the date picker shows when the options turn it on (or there are no options),
     * and period is one of the PERIOD_* values.
     */
    public void initializePicker(SublimeOptions options, int period, OnDateSetListener listener) {
        this.period = period;
        this.listener = listener;
        datePicker.setVisibility(options == null || options.isDatePickerActive() ? VISIBLE : GONE);
    }

    /** The day shown in the date picker (at 00:00) and the start and end of the period around it. */
    public SelectedDate getSelectedDate() {
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        long time = day.getTimeInMillis();
        long start;
        long end;
        switch (period) {
            case PERIOD_WEEK:
                start = DateUtil.INSTANCE.getFirstDayOfWeek(time);
                end = DateUtil.INSTANCE.getLastDayOfWeek(time);
                break;
            case PERIOD_MONTH:
                start = DateUtil.INSTANCE.getFirstDayOfMonth(time);
                end = DateUtil.INSTANCE.getLastDayOfMonth(time);
                break;
            case PERIOD_QUARTER:
                start = DateUtil.INSTANCE.getFirstDayOfQuarter(time);
                end = DateUtil.INSTANCE.getLastDayOfQuarter(time);
                break;
            case PERIOD_YEAR:
                start = DateUtil.INSTANCE.getCurrYearFirst(time);
                end = DateUtil.INSTANCE.getCurrYearLast(time);
                break;
            default:
                start = DateUtil.INSTANCE.getDayStart(time);
                end = DateUtil.INSTANCE.getDayEnd(time);
                break;
        }
        return new SelectedDate(day, calendarAt(start), calendarAt(end));
    }

    private static Calendar calendarAt(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }
}
