/*
 * Renders the options as radio buttons in one group, checks the one equal to task.value and stores
 * the chosen button's text as the answer.
 */
package md.cc.view;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import md.cc.bean.TaskOldmanSubject;

/** A single-choice task: one radio button per option; the chosen option is the answer. */
public class Ques_singleLayout extends QuesLayout {
    private boolean usable = true;

    public Ques_singleLayout(Context context) {
        super(context, "单选");
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }

    @Override
    protected void build(final TaskOldmanSubject task) {
        RadioGroup group = new RadioGroup(getContext());
        for (String option : options(task)) {
            RadioButton button = new RadioButton(getContext());
            // The group tracks its checked button by id, so each button needs a distinct generated
            // id for the choice to stay exclusive.
            button.setId(generateViewId());
            button.setText(option);
            button.setEnabled(usable);
            group.addView(button);
            // The button is checked after it joins the group and before the listener exists, so
            // the saved answer shows without being written back.
            button.setChecked(option.equals(task.value));
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup g, int checkedId) {
                RadioButton b = g.findViewById(checkedId);
                if (b != null) task.value = b.getText().toString();
            }
        });
        addView(group);
    }
}
