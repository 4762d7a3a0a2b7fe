/*
 * Lists NoticeMsg entries in item_notice1 rows, showing title, creation time and content, and
 * marking unread ones with a dot. ViewHolder looks up its four views with findViewById once, when
 * the holder is created, rather than through ButterKnife.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;

import md.cc.R;
import md.cc.bean.NoticeMsg;

public class NoticeAdapter extends HuiAdapter<NoticeMsg, NoticeAdapter.ViewHolder> {
    public int type = 0;

    public NoticeAdapter(Activity context, RecyclerView recyclerView) {
        super(context, recyclerView,R.layout.item_notice1);
    }

    @Override
    public void getView(NoticeAdapter.ViewHolder holder, int position) {
        NoticeMsg msg = getDatas().get(position);
        holder.tv_notice_name.setText(msg.title);
        holder.tv_date.setText(msg.createtime);
        holder.tv_content.setText(msg.content);
        // readed == 0 counts as unread and shows the dot. Any other value hides it, which also
        // clears a dot left on a recycled row.
        holder.cv_dot.setVisibility(msg.readed == 0 ? View.VISIBLE : View.GONE);

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        CardView cv_dot;
        TextView tv_notice_name, tv_date, tv_content;

        ViewHolder(View itemView) {
            super(itemView);
            cv_dot = (CardView) itemView.findViewById(R.id.cv_dot);
            tv_notice_name = (TextView) itemView.findViewById(R.id.tv_notice_name);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
