/*
 * Renders the home module grid: the name, an icon taken either from a local drawable id or from
 * the image server, and a new-mark. The icon choice depends on whether the image field is all
 * digits.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

import md.cc.R;
import md.cc.bean.Module;
import md.cc.utils.HttpRequest;

/**
 * The home module grid: icon, name and a new-mark per module.
 */
public class MainAdapter extends HuiAdapter<Module, MainAdapter.ViewHolder> {

    public MainAdapter(Activity activity, RecyclerView recyclerView) {
        super(activity, recyclerView, R.layout.item_main);
    }

    @Override
    public void getView(ViewHolder holder, int position) {
        Module module = getDatas().get(position);
        holder.tvName.setText(module.name);
        // A numeric image is a local drawable id (the 全部 tile); anything else is a server file key.
        if (!TextUtils.isEmpty(module.image) && TextUtils.isDigitsOnly(module.image)) {
            // A digit string too long for int makes parseInt throw NumberFormatException.
            holder.ivIcon.setImageResource(Integer.parseInt(module.image));
        } else {
            // An empty or null image also ends here, giving a URL of IMAGEURL plus "" or "null",
            // and the placeholder stays.
            HuiImage.getInstance().from(getContext(), HttpRequest.IMAGEURL + module.image)
                    .figLoading(R.drawable.icon_default_img).loader(holder.ivIcon);
        }
        // Only a positive isNew shows the mark; GONE also frees its space.
        holder.tvNew.setVisibility(module.isNew > 0 ? View.VISIBLE : View.GONE);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_new)
        TextView tvNew;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
