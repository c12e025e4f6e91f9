/*
 * Shows a SmartisanLunarDatePicker in a dialog pinned to the bottom of the screen at full width,
 * titled with the picked date. onDateChanged, passed to the picker's init as its
 * DateChangeListener, records the date type and reformats the title. The right button hands the
 * picker's year, month and day to the DateSetListener and dismisses; the left button only
 * dismisses. Instance state keeps the date and the DateType ordinal in a Bundle, and restoring
 * re-initialises the picker from them.
 */
package com.android.contacts.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draberen.contacts.R;

import java.util.Calendar;

/**
 * Bottom-anchored dialog around a SmartisanLunarDatePicker, with a live title and cancel/confirm
 * buttons.
 */
public class SmartisanDatePickerDialog extends Dialog implements View.OnClickListener, DateChangeListener {

    private final DateSetListener callback;
    private final Calendar calendar;
    private final SmartisanLunarDatePicker datePicker;
    private final TextView titleView;
    private DateType dateType;

    public SmartisanDatePickerDialog(final Context context, final DateSetListener callback, final int year, final int month, final int day, final DateType dateType) {
        super(context, R.style.PickTimeDialogTheme);
        this.dateType = dateType;
        this.callback = callback;
        this.calendar = Calendar.getInstance();
        this.setContentView(R.layout.date_picker_dialog);
        this.titleView = (TextView) this.findViewById(R.id.title);
        this.datePicker = (SmartisanLunarDatePicker) this.findViewById(R.id.date_picker);
        // The dialog passes itself as the DateChangeListener, so picker changes are meant to
        // arrive in onDateChanged below.
        this.datePicker.init(dateType, year, month, day, this);
        this.updateTitle(year, month, day);
        final Button button = (Button) this.findViewById(R.id.left_button);
        final Button button2 = (Button) this.findViewById(R.id.right_button);
        button.setOnClickListener(this);
        button2.setOnClickListener(this);
        this.getWindow().setGravity(Gravity.BOTTOM);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full window width, height of the content.
        this.getWindow().setLayout(-1, -2);
        this.setCanceledOnTouchOutside(true);
    }

    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.left_button: {
                this.dismiss();
                break;
            }
            case R.id.right_button: {
                this.confirmDate();
                this.dismiss();
                break;
            }
        }
    }

    @Override
    public void onDateChanged(final SmartisanLunarDatePicker smartisanDatePicker, final int year, final int month, final int day, final DateType dateType) {
        // Stored before reformatting because updateTitle picks its format from this.dateType.
        this.dateType = dateType;
        this.updateTitle(year, month, day);
    }

    private void confirmDate() {
        if (this.callback != null) {
            this.datePicker.clearFocus();
            this.callback.onDateSet(this.datePicker, this.datePicker.getYear(), this.datePicker.getMonth(), this.datePicker.getDayOfMonth());
        }
    }

    protected void onStop() {
        this.datePicker.clearFocus();
        super.onStop();
    }

    private void updateTitle(final int year, final int month, final int day) {
        // clear() zeroes every field, including the time of day, so the millis come only from the
        // year, month and day at midnight and nothing of the current time leaks in.
        this.calendar.clear();
        this.calendar.set(Calendar.YEAR, year);
        this.calendar.set(Calendar.MONTH, month);
        this.calendar.set(Calendar.DAY_OF_MONTH, day);
        String s;
        // For a year that isYearOutOfRangeForType rejects for the current type, only day and
        // abbreviated month are shown. Otherwise the year and abbreviated weekday are added.
        if (SmartisanLunarDatePicker.isYearOutOfRangeForType(year, this.dateType)) {
            s = DateUtils.formatDateTime(this.getContext(), this.calendar.getTimeInMillis(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
        } else {
            s = DateUtils.formatDateTime(this.getContext(), this.calendar.getTimeInMillis(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY
                    | DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_ABBREV_WEEKDAY);
        }
        this.titleView.setText(s);
    }

    public Bundle onSaveInstanceState() {
        final Bundle bundle = super.onSaveInstanceState();
        // The picker's current values are saved rather than the constructor's, so a picked but
        // unconfirmed date survives recreation.
        bundle.putInt("year", this.datePicker.getYear());
        bundle.putInt("month", this.datePicker.getMonth());
        bundle.putInt("day", this.datePicker.getDayOfMonth());
        // Saved as an ordinal; on restore it maps back to the same DateType.
        bundle.putInt("type", this.dateType.ordinal());
        return bundle;
    }

    public void onRestoreInstanceState(final Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        final int year = bundle.getInt("year");
        final int month = bundle.getInt("month");
        final int day = bundle.getInt("day");
        final int type = bundle.getInt("type");
        // The saved ordinal restores the same date type.
        this.dateType = DateType.values()[type];
        this.datePicker.init(this.dateType, year, month, day, this);
    }
}
