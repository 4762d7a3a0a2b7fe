/*
 * Renders an editable row for each VitalSignsQuestion and writes what is typed back into that
 * question's Answer, so after editing the data list itself holds the entered values. getView fills
 * the row and only then attaches the question to the holder. A TextWatcher, added once per holder
 * in its constructor, reads holder.question on each change. The order in getView matters because
 * setting the EditText's text also fires that watcher.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiAdapter;

import md.cc.R;
import md.cc.bean.VitalSignsQuestion;

/**
 * One input row per vital-sign question; what is typed goes into the question's answer.
 */
public class VitalSignsAddAdapter extends HuiAdapter<VitalSignsQuestion, VitalSignsAddAdapter.ViewHolder> {

    public VitalSignsAddAdapter(Activity activity, RecyclerView recyclerView) {
        super(activity, recyclerView, R.layout.item_vitalsigns_add);
    }

    @Override
    public void getView(ViewHolder holder, int position) {
        VitalSignsQuestion question = getDatas().get(position);
        // Cleared first so setting the text of a reused row does not write into the previous question.
        holder.question = null;
        holder.tvName.setText(question.name);
        holder.tvUnit.setText(question.unit);
        // Showing the stored answer restores earlier input when a recycled row shows this question
        // again; a question with no answer gets an empty field.
        holder.etValue.setText(question.answer != null ? question.answer.value : null);
        holder.question = question;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.et_value)
        EditText etValue;
        @BindView(R.id.tv_unit)
        TextView tvUnit;
        /**
         * The question this row currently shows; getView sets it last and the watcher reads it.
         */
        VitalSignsQuestion question;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            etValue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (question == null) return;
                    if (question.answer == null) {
                        // The Answer is created on the first edit only; question_id is the int id
                        // as text, so id 7 gives "7".
                        question.answer = new VitalSignsQuestion.Answer();
                        question.answer.question_id = question.id + "";
                    }
                    question.answer.value = s.toString();
                }
            });
        }
    }
}
