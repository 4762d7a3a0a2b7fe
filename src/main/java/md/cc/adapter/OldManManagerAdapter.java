/*
 * Shows OldManDrugManager residents in item_old_man_manager rows. Each row has an avatar, name,
 * area code, age and gender, care level, ability, a wrapping row of label chips and an
 * alphabetical section header. On each bind, getView rebuilds the chip row through getLabelView.
 * It chooses whether to show the header by comparing the item's letter with the previous item's,
 * so the data list must already be grouped by letter. Tapping the avatar opens ImagePagerActivity
 * through the SectActivity kept in mContext, or shows a message through showText when there is no
 * image.
 */
package md.cc.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.utils.HuiToolCtx;

import java.util.Arrays;

import md.cc.R;
import md.cc.activity.ImagePagerActivity;
import md.cc.base.SectActivity;
import md.cc.bean.OldManDrugManager;

public class OldManManagerAdapter extends HuiAdapter<OldManDrugManager, OldManManagerAdapter.ViewHolder> {
    public static final String TAG = "OldManManagerAdapter";
    private final SectActivity mContext;
    /**
     * When false, every section header is hidden regardless of letters.
     */
    private boolean showLetter = true;
    /**
     * Horizontal gap between chips: 10 is converted with getPxs once in the constructor and reused
     * for every label.
     */
    private final int left;
    public OldManManagerAdapter(SectActivity context, RecyclerView recyclerView) {
        super(context, recyclerView, R.layout.item_old_man_manager);
        this.mContext = context;
        left = HuiToolCtx.getInstance().getPxs(10);
    }

    @Override
    public void getView(final ViewHolder holder, int position) {
        final OldManDrugManager oldManDrugManager = getDatas().get(position);
        HuiImage.getInstance().from(getContext(), "https://cdn.example/f/d/" + oldManDrugManager.image)
                .figLoading(R.drawable.default_user_image).loaderCircle(holder.ivUser);
        holder.tvName.setText(oldManDrugManager.realname);
        holder.tvRoom.setText(oldManDrugManager.areacode);
        holder.cbSex.setChecked(oldManDrugManager.gender.equals("男"));
        holder.cbSex.setText(oldManDrugManager.age + "岁");
        holder.tvLevel.setText(oldManDrugManager.care_require);
        holder.tvType.setText(oldManDrugManager.ability);
        // A new listener is attached on each bind and replaces the one from the row's previous
        // item. The final local ties the tap to this item's image.
        holder.ivUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(oldManDrugManager.image)) {
                    mContext.showText("当前还暂无头像哦！");
                } else {
                    // setArgument is static, so it must be called just before the activity starts.
                    // It receives a one-image list and starting index 0.
                    ImagePagerActivity.setArgument(Arrays.asList(oldManDrugManager.image),0,false);
                    mContext.startActivity(ImagePagerActivity.class);
                }
            }
        });
        // The chips are cleared first because a recycled row would otherwise keep the chips of its
        // earlier item. A null or empty label_list leaves the row empty.
        holder.linear_tag.removeAllViews();
        if(oldManDrugManager.label_list!=null && oldManDrugManager.label_list.size()>0){
            for (int j = 0; j < oldManDrugManager.label_list.size(); j++) {
                OldManDrugManager.OldmanLabel labelInfo = oldManDrugManager.label_list.get(j);
                holder.linear_tag.addView(getLabelView(labelInfo.name,j));
            }
        }
        holder.catalog.setText(oldManDrugManager.letter);
        // A header shows at position 0 and wherever the letter differs from the previous item's.
        // For example, letters A, A, B show headers at positions 0 and 2 only.
        if(showLetter){
            if(position==0){
                holder.catalog.setVisibility(View.VISIBLE);
            }else{
                String lastLetter = getDatas().get(position-1).letter;
                if(oldManDrugManager.letter.equals(lastLetter)){
                    holder.catalog.setVisibility(View.GONE);
                }else{
                    holder.catalog.setVisibility(View.VISIBLE);
                }
            }
        }else{
            holder.catalog.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one chip TextView for a label: white, centred 12sp text on the label drawable, with
     * padding given in raw pixels. Only chips after the first (i > 0) get the left margin, so the
     * first chip sits flush with the start of the row.
     */
    private TextView getLabelView(String name,int i){
        FlexboxLayout.LayoutParams params=new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        if (i>0) {
            params.leftMargin = left;
        }
        TextView labelView=new TextView(getContext());
        labelView.setLayoutParams(params);
        labelView.setPadding(10, 5, 10, 5);
        labelView.setTextColor(Color.WHITE);
        labelView.setGravity(Gravity.CENTER);
        labelView.setBackgroundResource(R.drawable.shape_oldman_label);
        labelView.setText(name);
        labelView.setTextSize(12);
        return labelView;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.catalog)
        TextView catalog;
        @BindView(R.id.iv_user)
        ImageView ivUser;
        @BindView(R.id.tv_room)
        TextView tvRoom;
        @BindView(R.id.cb_sex)
        CheckBox cbSex;
        @BindView(R.id.tv_level)
        TextView tvLevel;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.linear_tag)
        FlexboxLayout linear_tag;
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
