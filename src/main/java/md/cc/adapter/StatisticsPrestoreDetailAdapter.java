/*
 * Shows prestore deposit records in the same item_statistics_prestore_detail rows: name, amount,
 * record date, the operator who added the record, an avatar, and a payment-method icon picked from
 * the payway label. Unlike the income adapter it has no status branch.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.statistics.PrestoreDetail;

public class StatisticsPrestoreDetailAdapter extends HuiAdapter<PrestoreDetail, StatisticsPrestoreDetailAdapter.ViewHolder> {
    SectActivity activity;

    public StatisticsPrestoreDetailAdapter(Activity activity, RecyclerView recyclerView) {
        super(activity, recyclerView, R.layout.item_statistics_prestore_detail);
        this.activity = (SectActivity) activity;
    }

    @Override
    public void getView(ViewHolder holder, int position) {
        PrestoreDetail bean = getDatas().get(position);
        holder.tv_name.setText(bean.realname);
        holder.tv_money.setText(bean.money);
        holder.tv_date.setText(bean.recorddate);
        // The operator column always shows add_name, whatever state the record is in.
        holder.tv_operation_name.setText(bean.add_name);
        // The avatar falls back to default_user_image on error and is loaded through loaderCrop.
        HuiImage.getInstance().from(activity, "https://media.example/f/d/" + bean.image)
                .figError(R.drawable.default_user_image).loaderCrop(holder.iv_head);

        // The guard keeps a null payway out of the string switch; null and empty both get the
        // generic icon.
        if (!TextUtils.isEmpty(bean.payway)) {
            // Six exact payway labels each map to their own icon, and every other label gets the
            // generic icon, so a new payment method shows generically until a case is added.
            switch (bean.payway) {
                case "支付宝支付":
                    holder.iv_pay.setImageResource(R.drawable.icon_ali_pay);
                    break;
                case "微信支付":
                    holder.iv_pay.setImageResource(R.drawable.icon_weixin_pay);
                    break;
                case "余额支付":
                    holder.iv_pay.setImageResource(R.drawable.icon_pay_yue);
                    break;
                case "POS刷卡":
                    holder.iv_pay.setImageResource(R.drawable.icon_pay_pos);
                    break;
                case "银行卡支付":
                    holder.iv_pay.setImageResource(R.drawable.icon_card_pay);
                    break;
                case "现金支付":
                    holder.iv_pay.setImageResource(R.drawable.icon_money_pay);
                    break;
                default:
                    holder.iv_pay.setImageResource(R.drawable.icon_pay_other);
            }
        } else {
            holder.iv_pay.setImageResource(R.drawable.icon_pay_other);
        }
    }

    /**
     * Holds the row's six views, looked up once by id when the holder is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_head;
        ImageView iv_pay;
        TextView tv_name;
        TextView tv_money;
        TextView tv_date;
        TextView tv_operation_name;

        ViewHolder(View view) {
            super(view);
            iv_head = (ImageView) view.findViewById(R.id.iv_head);
            iv_pay = (ImageView) view.findViewById(R.id.iv_pay);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_operation_name = (TextView) view.findViewById(R.id.tv_operation_name);
        }
    }
}
