/*
 * Shows one StatisticsQualityResult.Item per cell of item_quality_statistics, putting its count
 * and its name into two text views. HuiAdapter supplies the list through getDatas and calls
 * getView for each position; ButterKnife binds the views once per holder.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiAdapter;

import md.cc.R;
import md.cc.bean.statistics.StatisticsQualityResult;

/**
 * The quality statistics grid: one count and its name per cell.
 */
public class QualityStatisticsAdapter extends HuiAdapter<StatisticsQualityResult.Item, QualityStatisticsAdapter.ViewHolder> {

    public QualityStatisticsAdapter(Activity activity, RecyclerView recyclerView) {
        super(activity, recyclerView, R.layout.item_quality_statistics);
    }

    @Override
    public void getView(ViewHolder holder, int position) {
        StatisticsQualityResult.Item item = getDatas().get(position);
        // count is a String, so setText shows it as text; an int passed here would be read as a
        // string resource id instead.
        holder.tvCount.setText(item.count);
        holder.tvName.setText(item.name);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.tv_name)
        TextView tvName;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
