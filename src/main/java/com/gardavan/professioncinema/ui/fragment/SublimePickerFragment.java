package com.gardavan.professioncinema.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.appeaser.sublimepickerlibrary.SublimePicker;
import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

import java.util.Calendar;

/**
 * 日期选择对话框。
 * The caller stores "time_type" in the "user" preferences before showing it: the period flag (0 day,
 * 1 week, 2 month) or the flag plus 4 (5 week, 6 month, 7 quarter, 8 year). OK hands back the picked
 * day as firstDate and that period around it as startDate and endDate.
 */
public class SublimePickerFragment extends DialogFragment {

    public interface Callback {
        void onCancelled();

        void onDateTimeRecurrenceSet(SelectedDate selectedDate, int hourOfDay, int minute,
                                     SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                     String recurrenceRule);
    }

    private Callback mCallback;
    // 周期：0日 1周 2月 3季 4年, used when no "time_type" is stored
    private int type;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SublimePicker picker = new SublimePicker(getActivity());
        SublimeOptions options = null;
        if (getArguments() != null) {
            options = getArguments().getParcelable("SUBLIME_OPTIONS");
        }
        picker.initializePicker(options, getPeriod(), new SublimePicker.OnDateSetListener() {
            @Override
            public void onDateSet(SelectedDate selectedDate) {
                if (mCallback != null) {
                    Calendar day = selectedDate.getFirstDate();
                    mCallback.onDateTimeRecurrenceSet(selectedDate, day.get(Calendar.HOUR_OF_DAY), day.get(Calendar.MINUTE),
                            SublimeRecurrencePicker.RecurrenceOption.DOES_NOT_REPEAT, null);
                }
                dismiss();
            }

            @Override
            public void onCancelled() {
                if (mCallback != null) {
                    mCallback.onCancelled();
                }
                dismiss();
            }
        });
        return picker;
    }

    /**
     * The period from "time_type": values from 4 up are the flag plus 4, e.g. 8 is the year (4).
     */
    private int getPeriod() {
        SharedPreferences share = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        if (!share.contains("time_type")) {
            return type;
        }
        int timeType = share.getInt("time_type", type);
        return timeType >= 4 ? timeType - 4 : timeType;
    }
}
