/*
 * Shows every home module in a grid and starts the tapped one through ConsHB.appStartActivity. The
 * HomeModule comes from the intent or, failing that, from the "module" string in default
 * preferences, parsed with Gson. onCreate creates the adapter, and onLoad then attaches the click
 * listener to it.
 */
package md.cc.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.utils.HuiToolCtx;

import md.cc.R;
import md.cc.adapter.MainAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.HomeModule;
import md.cc.bean.Module;
import md.cc.utils.ConsHB;

/**
 * 全部应用: every module of the home answer; a tap opens it.
 */
public class AllApplicationActivity extends SectActivity {

    @BindView(R.id.lv)
    RecyclerView lv;

    private MainAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_application);
        unbinder = ButterKnife.bind(this);
        HomeModule home = getIntentValue();
        // Before the first home load MainActivity passes null: the cached "module" answer is used.
        if (home == null) {
            // With no "module" string saved, Gson is handed null and returns null, so home stays
            // null and the grid is built empty.
            home = new Gson().fromJson(HuiToolCtx.getInstance().getPrefsDefault().getString("module", null), HomeModule.class);
        }
        // Color.argb(25, 0, 0, 0) is black at an alpha of 25 out of 255.
        adapter = (MainAdapter) new MainAdapter(This, lv).figGrid(Color.argb(25, 0, 0, 0), null, 0, 4);
        adapter.build();
        if (home != null) {
            adapter.setDatas(home.module);
        }
    }

    @Override
    protected void initialHeader(Button left, Button center, Button right) {
        super.initialHeader(left, center, right);
        center.setText("全部应用");
    }

    @Override
    public void onLoad() {
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The item is cast to Module, the type appStartActivity takes, and This is passed
                // as the activity to start from.
                ConsHB.appStartActivity((Module) adapter.getDatas().get(position), This);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }
}
