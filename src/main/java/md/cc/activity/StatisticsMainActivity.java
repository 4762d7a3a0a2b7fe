/*
 * Shows the current month's first page of prestore records and of income records in two lists, and
 * links to resident and quality statistics. Both lists are built before upData runs. Its two
 * requests are independent, and each response fills only its own adapter, so they may arrive in
 * either order.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import md.cc.R;
import md.cc.adapter.StatisticsLiveIncomDetailAdapter;
import md.cc.adapter.StatisticsPrestoreDetailAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.statistics.PrestoreDetail;
import md.cc.bean.statistics.PrestoreIncomeDetail;
import md.cc.utils.HttpRequest;

/**
 * 统计
 */
public class StatisticsMainActivity extends SectActivity {

    private TextView tvOldman;
    private TextView tvQuality;
    private StatisticsPrestoreDetailAdapter prestoreAdapter;
    private StatisticsLiveIncomDetailAdapter incomeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics_main);
        tvOldman = findView(R.id.tv_oldman_statistics);
        tvQuality = findView(R.id.tv_quality_statistics);
        RecyclerView rvPrestore = findView(R.id.rv_prestore);
        RecyclerView rvIncome = findView(R.id.rv_income);
        // Both adapters must be built before upData, because each response writes into its own
        // adapter.
        prestoreAdapter = new StatisticsPrestoreDetailAdapter(this, rvPrestore);
        prestoreAdapter.figList(0, null, 0.5f).build();
        incomeAdapter = new StatisticsLiveIncomDetailAdapter(this, rvIncome);
        incomeAdapter.figList(0, null, 0.5f).build();
        upData();
    }

    @Override
    public void onLoad() {
        tvOldman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These two links only open other screens; nothing here passes them data.
                startActivity(OldmanStatisticsActivity.class);
            }
        });
        tvQuality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(QualityStatisticsActivity.class);
            }
        });
    }

    @Override
    protected void initialHeader(Button head_left_btn, Button head_center_tv, Button head_right_btn) {
        super.initialHeader(head_left_btn, head_center_tv, head_right_btn);
        head_center_tv.setText("统计");
    }

    /**
     * The current month's prestore records and income records, first page of each.
     */
    private void upData() {
        // The month string is the four-digit year, a dash and the two-digit month of the device's
        // current date.
        String month = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
        // Only page 1 is fetched and there is no load-more, so later pages never show here.
        httpPost(HttpRequest.monthStored(0, month, "", 1), new HttpCallback<List<PrestoreDetail>>(false) {
            @Override
            public void onResponse(RespEntity<List<PrestoreDetail>> resp) {
                // A null result is passed to setDatas as it is.
                prestoreAdapter.setDatas(resp.getResult());
            }
        });
        httpPost(HttpRequest.paymentList(month, 1), new HttpCallback<List<PrestoreIncomeDetail>>(false) {
            @Override
            public void onResponse(RespEntity<List<PrestoreIncomeDetail>> resp) {
                incomeAdapter.setDatas(resp.getResult());
            }
        });
    }
}
