package md.cc.view;

import android.app.Activity;
import android.widget.TextView;

import md.cc.utils.DateTimePickDialogUtil;

/** Picks a date and time ("yyyy-MM-dd HH:mm") into the target, starting from the target's text. */
public class DatePickerViewDialog {
    private final Activity activity;
    private final TextView target;

    public DatePickerViewDialog(Activity activity, TextView target) {
        this.activity = activity;
        this.target = target;
    }

    public void show() {
        new DateTimePickDialogUtil(activity, target.getText().toString()).dateTimePicKDialog(target);
    }
}
