/*
 * Builds an edit field holding task.value that writes every edit straight back into task.value;
 * the field is enabled only while status is 0.
 */
package md.cc.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import md.cc.bean.TaskOldmanSubject;

/** A text task: the answer typed in, editable while the task is pending. */
public class Ques_inputLayout extends QuesLayout {

    public Ques_inputLayout(Context context) {
        super(context, "填写");
    }

    @Override
    protected void build(final TaskOldmanSubject task) {
        EditText input = new EditText(getContext());
        // The text is set before the watcher is added, so filling in the saved answer does not
        // trigger a write-back.
        input.setText(task.value);
        input.setHint("请输入");
        input.setEnabled(task.status == 0);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change, including clearing the field, replaces the answer; an emptied
                // field stores "" rather than null.
                task.value = s.toString();
            }
        });
        addView(input);
    }
}
