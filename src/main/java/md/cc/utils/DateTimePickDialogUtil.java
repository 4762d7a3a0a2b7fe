/*
 * Shows a date picker and then, unless that step is turned off, a 24-hour time picker, both
 * starting from initDateTime parsed with the template. The setters must be called before
 * dateTimePicKDialog, because it captures the template in one SimpleDateFormat when it is called.
 * A single Calendar is shared by both dialogs, so the chosen date carries into the time step. The
 * result is formatted with the same template and goes to the TextView, then to the optional
 * callback.
 */
package md.cc.utils;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Platform date (and time) pickers; the answer, in the template, goes into the target and to the callback. */
public class DateTimePickDialogUtil {
    private final Context context;
    private final String initDateTime;
    /**
     * A template without time fields still works; the time picker's choice then just does not
     * appear in the text.
     */
    private String template = "yyyy-MM-dd HH:mm";
    private boolean showTimePicker = true;
    private DateTimePickCallback callback;

    public interface DateTimePickCallback {
        void onDateChanged(String format);
    }

    /** initDateTime (in the template) is where the pickers start; null or unreadable starts at now. */
    public DateTimePickDialogUtil(Context context, String initDateTime) {
        this.context = context;
        this.initDateTime = initDateTime;
    }

    public void setDateFormatTemplate(String template) {
        this.template = template;
    }

    public void setShowTimePicker(boolean showTimePicker) {
        this.showTimePicker = showTimePicker;
    }

    public void setDateTimePickCallback(DateTimePickCallback callback) {
        this.callback = callback;
    }

    public void dateTimePicKDialog(final TextView target) {
        final SimpleDateFormat format = new SimpleDateFormat(template, Locale.getDefault());
        final Calendar c = Calendar.getInstance();
        // An empty or null start, or one the parse rejects, leaves the Calendar at the current
        // moment; for example, "2020-05-06 08:30" starts the pickers on 6 May at 08:30.
        if (!TextUtils.isEmpty(initDateTime)) {
            try {
                c.setTime(format.parse(initDateTime));
            } catch (ParseException ignored) {
            }
        }
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The month is zero-based as the picker gives it, which matches Calendar; the hour
                // and minute keep their start values until the time step sets them.
                c.set(year, month, day);
                if (!showTimePicker) {
                    answer(target, format.format(c.getTime()));
                    return;
                }
                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        c.set(Calendar.HOUR_OF_DAY, hour);
                        c.set(Calendar.MINUTE, minute);
                        answer(target, format.format(c.getTime()));
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void answer(TextView target, String text) {
        target.setText(text);
        if (callback != null) {
            callback.onDateChanged(text);
        }
    }
}
