/*
 * Shows a date question's answer, or a prompt when it is empty, and only for status 0 lets a tap
 * open a date-only picker whose choice rewrites both the text and task.value.
 */
package md.cc.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import md.cc.bean.TaskOldmanSubject;
import md.cc.utils.DateTimePickDialogUtil;

/** A date task: the date answered; while the task is pending a tap picks it ("yyyy-MM-dd"). */
public class Ques_DateLayout extends QuesLayout {

    public Ques_DateLayout(Context context) {
        super(context, "日期");
    }

    @Override
    protected void build(final TaskOldmanSubject task) {
        final TextView tvDate = new TextView(getContext());
        tvDate.setText(TextUtils.isEmpty(task.value) ? "请选择日期" : task.value);
        addView(tvDate);
        // Any non-zero status leaves the text read-only, with no click listener.
        if (task.status != 0) {
            return;
        }
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is seeded from the current task.value on each tap, so a second tap
                // starts at the date chosen before; "yyyy-MM-dd" matches the stored format so it
                // parses.
                DateTimePickDialogUtil util = new DateTimePickDialogUtil(getContext(), task.value);
                util.setDateFormatTemplate("yyyy-MM-dd");
                util.setShowTimePicker(false);
                util.setDateTimePickCallback(new DateTimePickDialogUtil.DateTimePickCallback() {
                    @Override
                    public void onDateChanged(String format) {
                        task.value = format;
                    }
                });
                util.dateTimePicKDialog(tvDate);
            }
        });
    }
}
