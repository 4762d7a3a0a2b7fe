/*
 * Lists staff accounts with avatar, name, office, join time, address and phone, plus a button that
 * toggles the account's status. A tap opens a confirm dialog, and on confirm userEnable posts the
 * flipped status through the activity. The response's status is written back into the same bean,
 * and the whole list is redrawn. The signed-in user's own row hides the button, so no one can
 * change their own account here.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.utils.HuiComments;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.UserBean;
import md.cc.utils.HttpRequest;

public class StaffManagerAdapter extends HuiAdapter<UserBean, StaffManagerAdapter.Holder> {
    SectActivity activity;

    public StaffManagerAdapter(Activity activity, RecyclerView recyclerView) {
        super(activity, recyclerView, R.layout.item_staff_mgr);
        // Throws ClassCastException unless the activity is a SectActivity; its token, current user
        // and httpPost are used below.
        this.activity = (SectActivity) activity;
    }

    @Override
    public void getView(Holder holder, int position) {
        final UserBean user = getDatas().get(position);
        // A row without profileInfo is bound with an empty one, so no view keeps what it showed
        // for the row's last person.
        if(user.profileInfo==null){
            user.profileInfo = new UserBean.ProfileInfo();
        }
        HuiImage.getInstance().from(getContext(), "https://media.example/f/d/" + user.img)
                .figLoading(R.drawable.default_user_image)
                .loaderCircle(holder.img_head);

        holder.tvName.setText(user.realname);
        holder.tvProfession.setText(user.profileInfo.office);
        // A null join_time shows nothing; otherwise the text "入职" (joined) is appended, e.g. "X"
        // becomes "X入职".
        holder.tvDate.setText(user.profileInfo.join_time == null ? "" : user.profileInfo.join_time + "入职");
        // A null or empty address shows the placeholder "暂无地址信息" instead.
        holder.tvAddr.setText(TextUtils.isEmpty(user.profileInfo.addr) ? "暂无地址信息" : user.profileInfo.addr);
        holder.tvMobile.setText(user.mobile);
        // Status 0 gives the orange button labelled "账户禁用"; any other status gives the blue one
        // labelled "账户解禁".
        if (user.status == 0) {
            holder.btn_submit.setBackgroundResource(R.drawable.shape_btn_orange);
            holder.btn_submit.setText("账户禁用");
        } else {
            holder.btn_submit.setBackgroundResource(R.drawable.shape_btn_blue);
            holder.btn_submit.setText("账户解禁");
        }

        // Visibility is set in both branches because holders are recycled; only the row whose id
        // equals the current user's id hides the button.
        if (user.id == activity.getCurrentUser().id) {
            holder.btn_submit.setVisibility(View.GONE);
        } else holder.btn_submit.setVisibility(View.VISIBLE);

        // A new listener is set on every bind so that it captures this row's user rather than the
        // one the holder showed earlier.
        holder.btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The prompt follows the same status test as the button label, so it always
                // matches what the row shows.
                String tip=user.status == 0 ? "是否禁用该账户?" : "是否解禁该账户?";
                HuiComments.showAlertDialog(getContext(),"",tip, "确定", "取消", new DialogCallback() {
                    @Override
                    public void callback() {
                        userEnable(user);
                    }
                });
            }
        });
    }

    private void userEnable(final UserBean user) {
        // Flips the status: 0 becomes 1, and any nonzero value becomes 0.
        int status = user.status == 0 ? 1 : 0;
        activity.httpPost(HttpRequest.userEnable(activity.getAccess_token(), user.id, status),
                new HttpCallback<UserBean>() {
                    @Override
                    public void onResponse(RespEntity<UserBean> entity) {
                        // The server's returned status is stored instead of the local flip, so the
                        // row shows what the server accepted. The result must be non-null, and
                        // notifyDataSetChanged redraws every row, including the label and colour.
                        user.status = entity.getResult().status;
                        notifyDataSetChanged();
                    }
                });
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView img_head;
        TextView tvName;
        TextView tvProfession;
        TextView tvDate;
        TextView tvAddr;
        TextView tvMobile;
        Button btn_submit;

        public Holder(View view) {
            super(view);
            img_head = (ImageView) view.findViewById(R.id.img_head);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvProfession = (TextView) view.findViewById(R.id.tv_profession);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvAddr = (TextView) view.findViewById(R.id.tv_addr);
            tvMobile = (TextView) view.findViewById(R.id.tv_mobile);
            btn_submit = (Button) view.findViewById(R.id.btn_submit);
        }
    }


}
