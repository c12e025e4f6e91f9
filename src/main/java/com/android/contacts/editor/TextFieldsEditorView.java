package com.android.contacts.editor;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.android.contacts.datepicker.DateSetListener;
import com.android.contacts.datepicker.DateType;
import com.android.contacts.datepicker.SmartisanDatePickerDialog;
import com.android.contacts.datepicker.SmartisanLunarDatePicker;
import com.android.contacts.lunar.LunarDate;
import com.android.contacts.lunar.LunarUtils;
import com.android.contacts.model.EntityDelta;
import com.android.contacts.model.EntityUtils;
import com.android.contacts.model.ValueEntry;
import com.android.contacts.model.ValuesAccessor;

import java.util.Calendar;
import java.util.Locale;

/**
 * A text field over the row's DATA1.
 */
public class TextFieldsEditorView extends LabeledEditorView {
    private EditText field;

    public TextFieldsEditorView(Context context) {
        super(context);
    }

    public TextFieldsEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setValues(ValueEntry kind, ValuesAccessor values, EntityDelta entity,
            boolean readOnly, ViewIdProvider viewIdProvider) {
        // Called first, so kind, values and readOnly are set before getHintRes and the enabled
        // check read them.
        super.setValues(kind, values, entity, readOnly, viewIdProvider);
        // A rebind replaces the old field and its watcher.
        removeAllViews();
        field = new EditText(getContext());
        field.setSingleLine(true);
        if (kind != null && Phone.CONTENT_ITEM_TYPE.equals(kind.mimeType)) {
            field.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        field.setHint(getHintRes());
        // Null values leave the field empty.
        field.setText(values == null ? null : values.getAsString(Data.DATA1));
        field.setEnabled(!readOnly && isEnabled());
        // Added after setText so the initial text is not reported as a change.
        field.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                onFieldChanged(Data.DATA1, s.toString());
            }
        });
        if (kind != null && Event.CONTENT_ITEM_TYPE.equals(kind.mimeType)) {
            // Event fields take no typing; a tap opens the picker, and its setText still reaches
            // the watcher.
            field.setFocusable(false);
            field.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showDatePicker();
                }
            });
        }
        addView(field, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Event dates are picked, not typed: yyyy-MM-dd, or --MM-dd for a birthday without a year. */
    private void showDatePicker() {
        // Today is the default when the field holds no date of the expected form.
        final Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH);
        int day = today.get(Calendar.DAY_OF_MONTH);
        final String date = field.getText().toString();
        if (date.matches("(\\d{4}|-)-\\d{2}-\\d{2}")) {
            final String[] parts = date.split("-");
            year = parts.length == 4 ? 4 : Integer.parseInt(parts[0]);
            // Calendar months start at 0: "--05-17" splits into "", "", "05", "17", giving month 4
            // and day 17.
            month = Integer.parseInt(parts[parts.length - 2]) - 1;
            day = Integer.parseInt(parts[parts.length - 1]);
        }
        // A lunar birthday (type 4) is picked on lunar wheels and kept as its solar date.
        final boolean lunar = "4".equals(values.getAsString(Event.TYPE));
        if (lunar) {
            final Calendar solar = Calendar.getInstance();
            solar.clear();
            solar.set(year, month, day);
            final LunarDate lunarDate = LunarUtils.toLunarDate(4, year, month, solar);
            year = lunarDate.year;
            month = lunarDate.month;
            day = lunarDate.day;
        }
        final DateType type = lunar ? DateType.BIRTHDAY_LUNAR
                : String.valueOf(Event.TYPE_BIRTHDAY).equals(values.getAsString(Event.TYPE))
                ? DateType.BIRTHDAY : DateType.EVENT;
        new SmartisanDatePickerDialog(getContext(), new DateSetListener() {
            public void onDateSet(SmartisanLunarDatePicker picker, int year, int month, int day) {
                if (lunar) {
                    final Calendar solar = picker.getSolar();
                    // For a lunar birthday the picker's solar date is stored, so the text is
                    // always a solar date.
                    year = solar.get(Calendar.YEAR);
                    month = solar.get(Calendar.MONTH);
                    day = solar.get(Calendar.DAY_OF_MONTH);
                }
                // Months go back to 1-based; Locale.US keeps the digits ASCII.
                field.setText(picker.hasNoYear()
                        ? String.format(Locale.US, "--%02d-%02d", month + 1, day)
                        : String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
            }
        }, year, month, day, type).show();
    }

    protected int getHintRes() {
        // A null kind asks for the label of a null mime type.
        return EntityUtils.getLabelRes(kind == null ? null : kind.mimeType);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (field != null) {
            // A read-only field stays disabled even when the editor is enabled.
            field.setEnabled(!readOnly && enabled);
        }
    }

    public void requestFieldFocus() {
        if (field != null) {
            field.requestFocus();
        }
    }
}
