/*
 * Lists the people of one group in two tabs, not yet uploaded and uploaded, and starts face
 * capture for entries in the first tab. The group code and header title come from the intent.
 * Every reload goes through getData, which posts the group code and the selected tab position and
 * replaces the adapter's rows with the result. Reloads are triggered by tab selection, pull-down
 * refresh, a broadcast from FaceRecordActivity after a successful capture, and once at the end of
 * onCreate.
 */
package md.cc.activity.face;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.HashMap;
import java.util.List;

import md.cc.R;
import md.cc.adapter.FaceAdapter;
import md.cc.base.SectActivity;
import md.cc.utils.HttpRequest;

public class FaceListActivity extends SectActivity {
    private static final String DBUG = "FaceListActivity";

    private static final String[] TAB_TITLES = new String[]{"未上传", "已上传"};
    private TabLayout tabLayout;
    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;

    private FaceAdapter adapter;


    private int faceType;//0 长者.1员工.2访客
    private String headerTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_facelist);
        tabLayout = findView(R.id.tabLayout);
        refreshLayout = findView(R.id.refreshLayout);
        recyclerView = findView(R.id.recyclerView);

        // Tabs are added in TAB_TITLES order before the selection listener is set. Position 0
        // therefore means not uploaded and 1 means uploaded, which is the value getData sends.
        for (String title : TAB_TITLES) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(title);
            tabLayout.addTab(tab);
        }
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                getData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        faceType = getIntentValue();
        headerTitle = getIntentValue(1);


        adapter = new FaceAdapter(this, recyclerView);
        adapter.figList(0, null, 0.5f).build();

        adapter.type=faceType;
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Rows are string maps, and only the "id" entry is used; it is passed with
                // faceType as FaceRecordActivity's two intent values. Taps on the uploaded tab do
                // nothing.
                final HashMap<String, String> hashMap = adapter.getDatas().get(pos);
                int index = tabLayout.getSelectedTabPosition();
                if (index == 0) {//未上传->请求添加
                    showAlertDialog("启用人脸识别后可通过刷脸开门，确认启用吗？", "确定", "取消", new DialogCallback() {
                        @Override
                        public void callback() {
                            startActivity(FaceRecordActivity.class, faceType, hashMap.get("id"));
                        }
                    });
                }
            }

            @Override
            public void onItemLongClick(View view, int pos) {
                
            }
        });


        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                getData();
                // refreshComplete runs right after the request is issued, without waiting for its
                // callback.
                refreshLayout.refreshComplete();
            }
        });

        // Registers under this class's name, which FaceRecordActivity broadcasts to after saving a
        // face, so the current tab reloads.
        watch(FaceRecordActivity.class, getClass().getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object object) {
                getData();
            }
        });
        getData();

    }

    @Override
    protected void initialHeader(Button left, Button title, Button right) {
        super.initialHeader(left, title, right);
        title.setText(headerTitle);
    }

    @Override
    public void onLoad() {

    }

    private void getData() {
        // The tab position is read at call time, so onTabSelected reloads the newly chosen tab.
        httpPostToken(HttpRequest.hardwareToPeoples(faceType, tabLayout.getSelectedTabPosition(), 1), new HttpCallback<List<HashMap<String, String>>>() {
            @Override
            public void onResponse(RespEntity<List<HashMap<String, String>>> resp) {
                adapter.setDatas(resp.getResult());
            }
        });
    }
}
