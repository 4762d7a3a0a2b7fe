package md.cc.view;

import android.content.Context;
import android.widget.TextView;

import md.cc.bean.TaskOldmanSubject;

/** A drug task: the drugs to give, one line each (read only). */
public class Ques_drugLayout extends QuesLayout {

    public Ques_drugLayout(Context context) {
        super(context, "用药");
    }

    @Override
    protected void build(TaskOldmanSubject task) {
        for (String drug : options(task)) {
            TextView line = new TextView(getContext());
            line.setText(drug);
            addView(line);
        }
    }
}
