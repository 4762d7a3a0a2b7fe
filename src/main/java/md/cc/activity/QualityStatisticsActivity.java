/*
 * Fetches adverse-event statistics with a token-authenticated POST and shows them in a grid, under
 * a themed header that displays the total count. onCreate builds that header in code before
 * sending the request, because the response callback writes into the tv_count view the header
 * creates. The response groups are flattened into a single list: each group's context entries are
 * appended in order, and the result is handed to the adapter.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.utils.HuiToolCtx;

import java.util.ArrayList;
import java.util.List;

import md.cc.R;
import md.cc.adapter.QualityStatisticsAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.statistics.StatisticsQualityResult;
import md.cc.bean.statistics.StatisticsQualityResult.StatisticsQuality;
import md.cc.utils.HttpRequest;

/**
 * 质量检测统计
 */
public class QualityStatisticsActivity extends SectActivity {

    @Override
    public void onLoad() {

    }


    private RecyclerView rv;

    private QualityStatisticsAdapter adapter;

    /**
     * Created in getHeaderView rather than found in the layout, so it stays null until that method
     * has run.
     */
    private TextView tv_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_quality_statistics);

        rv = findView(R.id.recyclerView);

        adapter = new QualityStatisticsAdapter(this,rv);

        // Must run before the request below is sent, so that tv_count already exists when the
        // response arrives.
        adapter.setHeaderView(getHeaderView());

        adapter.figGrid(0,null,0.5f,0.5f,4).build();

        httpPostToken(HttpRequest.accident(), new HttpCallback<StatisticsQualityResult>() {
            @Override
            public void onResponse(RespEntity<StatisticsQualityResult> resp) {

                StatisticsQualityResult result = resp.getResult();

                List<StatisticsQuality> list = result.list;

                // Flattening keeps the group order. For example, groups with entries [a, b] and
                // [c] give [a, b, c].
                List items = new ArrayList<>();

                for (StatisticsQuality s : list){
                    items.addAll(s.context);
                }

                tv_count.setText(result.accident_count);

                adapter.setDatas(items);
            }
        });



    }

    private LinearLayout getHeaderView(){

        LinearLayout.LayoutParams captionParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams countParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // The count's top margin of getPxs(6f) separates it from the caption above.
        countParams.topMargin  = HuiToolCtx.getInstance().getPxs(6f);

        TextView tvCaption = new TextView(this);

        tvCaption.setTextColor(0xffffffff);

        tvCaption.setText("不良事件总数 (起)");

        tvCaption.setLayoutParams(captionParams);

        tv_count = new TextView(this);

        tv_count.setTextColor(0xffffffff);

        tv_count.setTextSize(18f);

        tv_count.setLayoutParams(countParams);

        LinearLayout view = new LinearLayout(this);

        view.setOrientation(LinearLayout.VERTICAL);

        view.setGravity(Gravity.CENTER);

        // setPadding takes raw pixels, unlike the converted margin above, so the header's vertical
        // padding does not scale with screen density.
        view.setPadding(0, 40, 0, 40);

        view.setBackgroundColor(ActivityCompat.getColor(this,R.color.ThemeColor));


        view.addView(tvCaption);

        view.addView(tv_count);

        return view;
    }

    @Override
    protected void initialHeader(Button head_left_btn, Button head_center_tv, Button head_right_btn) {
        super.initialHeader(head_left_btn, head_center_tv, head_right_btn);
        head_center_tv.setText("质量检测统计");
    }
}
