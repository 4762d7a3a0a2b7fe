/*
 * Shows prestore income records in item_statistics_prestore_detail rows: name, amount, pay time,
 * avatar, a status or receiver text, and an icon for the payment method. It shares the row layout
 * and the payment-icon mapping with StatisticsPrestoreDetailAdapter, but reads different fields
 * and adds the status branch.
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
import md.cc.bean.statistics.PrestoreIncomeDetail;

public class StatisticsLiveIncomDetailAdapter extends HuiAdapter<PrestoreIncomeDetail, StatisticsLiveIncomDetailAdapter.ViewHolder> {
    SectActivity activity;

    public StatisticsLiveIncomDetailAdapter(Activity activity, RecyclerView recyclerView) {
        super(activity, recyclerView, R.layout.item_statistics_prestore_detail);
        this.activity = (SectActivity) activity;
    }

    @Override
    public void getView(ViewHolder holder, int position) {
        PrestoreIncomeDetail bean = getDatas().get(position);
        holder.tv_name.setText(bean.realname);
        holder.tv_money.setText(bean.money);
        holder.tv_date.setText(bean.paytime);
        // default_user_image is set as the error image and the avatar is loaded through
        // loaderCrop, not as a circle as in the list adapters.
        HuiImage.getInstance().from(activity, "https://media.example/f/d/" + bean.image)
                .figError(R.drawable.default_user_image).loaderCrop(holder.iv_head);

        // Status 1 shows who received the payment; 0 shows "未缴费" (unpaid), and any other value,
        // e.g. 2, shows "已退费" (refunded).
        if(bean.status==1) {
            holder.tv_operation_name.setText(bean.receive_person);
        }
        else {
            holder.tv_operation_name.setText(bean.status==0?"未缴费":"已退费");
        }

        // The emptiness check keeps a null receive_way away from the string switch, which would
        // throw on null; null and empty both get the generic icon.
        if (!TextUtils.isEmpty(bean.receive_way)) {
            // Labels must match exactly; any unlisted label, such as one with extra spaces, falls
            // through to the generic icon.
            switch (bean.receive_way) {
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
