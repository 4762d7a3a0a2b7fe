/*
 * Shows one list of resident statistics, picking its request from the tab name stored in the
 * fragment's arguments under OldmanStatisticsActivity.ARGS_KEY. onCreateView builds the list
 * adapter and then posts the request through the hosting SectActivity's httpPostToken. The rows of
 * maps in the response replace the adapter's data. The fragment therefore has to be hosted by a
 * SectActivity.
 */
package md.cc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import java.util.HashMap;
import java.util.List;

import md.cc.R;
import md.cc.activity.OldmanStatisticsActivity;
import md.cc.base.SectActivity;
import md.cc.utils.HttpRequest;

/** One tab of the resident statistics (接待 / 在住 / 离院); rows have "realname" and "time". */
public class OldmanStatisticsFragment extends Fragment {
    private StatisticsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_oldman_statistics, container, false);
        adapter = new StatisticsAdapter(getActivity(), (RecyclerView) view.findViewById(R.id.recyclerView));
        adapter.figList(0, null, 0.5f).build();
        upData();
        return view;
    }

    private void upData() {
        // Missing arguments or a missing key give a null tab, which falls through to the reception
        // request below.
        String tab = getArguments() == null ? null : getArguments().getString(OldmanStatisticsActivity.ARGS_KEY);
        // "在住" selects inOldman, "离院" selects outOldman, and anything else, null included, selects
        // reception; equals is called on the literal, so a null tab does not throw.
        HashMap<String, String> params = "在住".equals(tab) ? HttpRequest.inOldman()
                : "离院".equals(tab) ? HttpRequest.outOldman() : HttpRequest.reception();
        ((SectActivity) getActivity()).httpPostToken(params, new HttpCallback<List<HashMap<String, String>>>(false) {
            @Override
            public void onResponse(RespEntity<List<HashMap<String, String>>> resp) {
                // Each response replaces the earlier rows; nothing is appended.
                adapter.setDatas(resp.getResult());
            }
        });
    }

    static class StatisticsAdapter extends HuiAdapter<HashMap<String, String>, StatisticsAdapter.ViewHolder> {

        StatisticsAdapter(Activity activity, RecyclerView recyclerView) {
            super(activity, recyclerView, R.layout.item_oldman_statistics);
        }

        @Override
        public void getView(ViewHolder holder, int position) {
            HashMap<String, String> item = getDatas().get(position);
            // A row that lacks either key gets null from the map, and that null goes straight to
            // setText.
            holder.tv_name.setText(item.get("realname"));
            holder.tv_time.setText(item.get("time"));
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_name;
            TextView tv_time;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            }
        }
    }
}
