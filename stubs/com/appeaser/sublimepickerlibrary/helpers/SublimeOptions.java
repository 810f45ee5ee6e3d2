// Stand-in for SublimePicker's SublimeOptions: which picker to show, passed to the picker dialog as a
// Parcelable argument.
package com.appeaser.sublimepickerlibrary.helpers;

import android.os.Parcel;
import android.os.Parcelable;

public class SublimeOptions implements Parcelable {

    /** Display option bit that turns the date picker on. */
    public static final int ACTIVATE_DATE_PICKER = 1;

    public enum Picker {
        DATE_PICKER
    }

    private Picker pickerToShow = Picker.DATE_PICKER;
    private int displayOptions = ACTIVATE_DATE_PICKER;

    public SublimeOptions() {
    }

    private SublimeOptions(Parcel in) {
        pickerToShow = Picker.valueOf(in.readString());
        displayOptions = in.readInt();
    }

    public void setPickerToShow(Picker picker) {
        pickerToShow = picker;
    }

    /** A set of ACTIVATE_* bits. */
    public void setDisplayOptions(int displayOptions) {
        this.displayOptions = displayOptions;
    }

    public int getDisplayOptions() {
        return displayOptions;
    }

    /** Whether the date picker is the picker to show and is turned on. */
    public boolean isDatePickerActive() {
        return pickerToShow == Picker.DATE_PICKER && (displayOptions & ACTIVATE_DATE_PICKER) == ACTIVATE_DATE_PICKER;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pickerToShow.name());
        dest.writeInt(displayOptions);
    }

    public static final Creator<SublimeOptions> CREATOR = new Creator<SublimeOptions>() {
        @Override
        public SublimeOptions createFromParcel(Parcel in) {
            return new SublimeOptions(in);
        }

        @Override
        public SublimeOptions[] newArray(int size) {
            return new SublimeOptions[size];
        }
    };
}
