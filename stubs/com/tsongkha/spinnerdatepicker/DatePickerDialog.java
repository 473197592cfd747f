// Stand-in for the tsongkha SpinnerDatePicker (not served by any registry here): a dialog with
// the date picker; its OK button reports the date shown (month from 0, as in Calendar).
package com.tsongkha.spinnerdatepicker;

import android.app.AlertDialog;
import android.content.Context;

import java.util.Calendar;

public class DatePickerDialog extends AlertDialog {
    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    DatePickerDialog(Context context, OnDateSetListener callback, Calendar defaultDate, Calendar minDate,
            Calendar maxDate) {
        super(context);
        DatePicker view = new DatePicker(context);
        view.picker.setMinDate(minDate.getTimeInMillis());
        view.picker.setMaxDate(maxDate.getTimeInMillis());
        view.picker.updateDate(defaultDate.get(Calendar.YEAR), defaultDate.get(Calendar.MONTH),
                defaultDate.get(Calendar.DAY_OF_MONTH));
        setView(view);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> {
            if (callback != null) callback.onDateSet(view, view.getYear(), view.getMonth(), view.getDayOfMonth());
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (dialog, which) -> { });
    }
}
