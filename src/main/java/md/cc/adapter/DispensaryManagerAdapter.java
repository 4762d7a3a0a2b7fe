/*
 * Renders the drug store list: each Drug's picture from the image server, its name, and a stock
 * line built from stock and unit, with a placeholder drawable while the picture loads.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

import md.cc.R;
import md.cc.bean.Drug;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;

/**
 * The drug store list: picture, name and stock.
 */
public class DispensaryManagerAdapter extends HuiAdapter<Drug, DispensaryManagerAdapter.ViewHolder> {

    public DispensaryManagerAdapter(Activity activity, RecyclerView recyclerView) {
        super(activity, recyclerView, R.layout.item_dispensary_manager);
    }

    @Override
    public void getView(ViewHolder holder, int position) {
        Drug drug = getDatas().get(position);
        // drug.img is a server path appended to IMAGEURL; the placeholder shows until the image
        // arrives.
        HuiImage.getInstance().from(getContext(), HttpRequest.IMAGEURL + drug.img)
                .figLoading(R.drawable.icon_default_img).loader(holder.ivImage);
        holder.tvName.setText(drug.name);
        // Stock and unit are each passed through ConsHB.isEmpty before being joined after the 库存：
        // label.
        holder.tvStock.setText("库存：" + ConsHB.isEmpty(drug.stock) + ConsHB.isEmpty(drug.unit));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_image)
        ImageView ivImage;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_stock)
        TextView tvStock;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
