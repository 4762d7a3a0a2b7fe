/*
 * Base layout for one question: setData clears the old views, adds a title "number、kind" and lets
 * the subclass append answer views bound to the task. The helpers turn null options into an empty
 * list and a comma-joined answer into a list.
 */
package md.cc.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import md.cc.bean.TaskOldmanSubject;

/** Base of the Ques_* layouts: number and kind, then the kind's answer views writing task.value. */
abstract class QuesLayout extends LinearLayout {
    private final String kind;

    QuesLayout(Context context, String kind) {
        super(context);
        this.kind = kind;
        setOrientation(VERTICAL);
    }

    public void setData(TaskOldmanSubject task, int number) {
        removeAllViews();
        TextView title = new TextView(getContext());
        title.setText(number + "、" + kind);
        addView(title);
        build(task);
    }

    protected abstract void build(TaskOldmanSubject task);

    static List<String> options(TaskOldmanSubject task) {
        return task.options == null ? Collections.<String>emptyList() : task.options;
    }

    /**
     * Empty or null gives a mutable empty list, anything else a fixed-size list; for example,
     * "a,b" gives [a, b].
     */
    static List<String> split(String value) {
        return value == null || value.isEmpty() ? new ArrayList<String>() : Arrays.asList(value.split(","));
    }
}
