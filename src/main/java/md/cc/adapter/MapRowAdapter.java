/*
 * Renders answer rows as a title and a content line, each read from the map under a key fixed per
 * instance, so one row layout serves different record lists.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiAdapter;

import java.util.HashMap;

import md.cc.R;

/**
 * @action 记录列表 适配器: a title and a line of one answer row, read under the keys given.
 */
public class MapRowAdapter extends HuiAdapter<HashMap<String, String>, MapRowAdapter.ViewHolder> {

    /**
     * Set once in the constructor; the inspection history passes record_date and percent.
     */
    private final String titleKey;
    private final String contentKey;

    public MapRowAdapter(Activity activity, RecyclerView recyclerView, String titleKey, String contentKey) {
        super(activity, recyclerView, R.layout.item_module_row);
        this.titleKey = titleKey;
        this.contentKey = contentKey;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_content)
        TextView tvContent;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void getView(ViewHolder holder, int position) {
        HashMap<String, String> map = getDatas().get(position);
        // A key missing from the row gives setText(null), which shows an empty line.
        holder.tvTitle.setText(map.get(titleKey));
        holder.tvContent.setText(map.get(contentKey));
    }
}
