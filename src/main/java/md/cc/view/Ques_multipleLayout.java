/*
 * Renders one check box per option, pre-checked when the option appears in the comma-split
 * task.value, and rebuilds the answer from all boxes on each toggle. The shared boxes list lets
 * every listener see every box.
 */
package md.cc.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

import md.cc.bean.TaskOldmanSubject;

/** A multiple-choice task: one box per option; the checked options, comma-separated, are the answer. */
public class Ques_multipleLayout extends QuesLayout {
    /**
     * Must be set before setData, because it is read only when build runs.
     */
    private boolean usable = true;

    public Ques_multipleLayout(Context context) {
        super(context, "多选");
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }

    @Override
    protected void build(final TaskOldmanSubject task) {
        List<String> chosen = split(task.value);
        final List<CheckBox> boxes = new ArrayList<>();
        for (String option : options(task)) {
            CheckBox box = new CheckBox(getContext());
            box.setText(option);
            // The box is checked before its listener is attached, so restoring the saved state
            // does not rewrite task.value.
            box.setChecked(chosen.contains(option));
            box.setEnabled(usable);
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    List<String> values = new ArrayList<>();
                    for (CheckBox b : boxes) {
                        if (b.isChecked()) values.add(b.getText().toString());
                    }
                    // Options are joined in option order, not tap order: checking C then A of
                    // A,B,C gives "A,C", and with none checked the answer is "".
                    task.value = TextUtils.join(",", values);
                }
            });
            boxes.add(box);
            addView(box);
        }
    }
}
