/*
 * Renders people for face enrolment from answer maps: a round picture from the image server, the
 * name and the mobile number, read under the keys img, name and mobile.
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

import java.util.HashMap;

import md.cc.R;
import md.cc.utils.HttpRequest;

/**
 * People for face enrolment (rows of hardwareToPeoples): picture, name and phone.
 */
public class FaceAdapter extends HuiAdapter<HashMap<String, String>, FaceAdapter.ViewHolder> {
    /** 0 residents, 1 staff, 2 visitors. */
    public int type = 0;

    public FaceAdapter(Activity activity, RecyclerView recyclerView) {
        super(activity, recyclerView, R.layout.item_face);
    }

    @Override
    public void getView(ViewHolder holder, int position) {
        HashMap<String, String> map = getDatas().get(position);
        // img is appended to IMAGEURL; a missing key yields a URL ending in "null", and the
        // default user picture is shown while loading.
        HuiImage.getInstance().from(getContext(), HttpRequest.IMAGEURL + map.get("img"))
                .figLoading(R.drawable.default_user_image).loaderCircle(holder.ivHead);
        holder.tvName.setText(map.get("name"));
        // A missing mobile key gives setText(null), which shows an empty field.
        holder.tvMobile.setText(map.get("mobile"));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_head)
        ImageView ivHead;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_mobile)
        TextView tvMobile;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
