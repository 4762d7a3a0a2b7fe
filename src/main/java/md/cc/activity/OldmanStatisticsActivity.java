/*
 * Shows resident statistics as a tab bar over a ViewPager with three tabs. The pager adapter is
 * built with one fragment class and the three tab titles. getBundle gives each position's fragment
 * its tab title under ARGS_KEY. The back icon closes the screen.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import md.cc.R;
import md.cc.adapter.FragmentAdapter;
import md.cc.base.SectActivity;
import md.cc.fragment.OldmanStatisticsFragment;

/**
 * 老人统计
 */
public class OldmanStatisticsActivity extends SectActivity {

    /**
     * The bundle key under which each statistics fragment receives the title of its tab.
     */
    public static final String ARGS_KEY = "OldmanStatisticsActivity";


    /**
     * The tab titles, in page order; getBundle indexes this array by position, so positions must
     * stay within its length.
     */
    private static final String[] TABS = new String[]{"接待", "在住", "离院"};

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private OldmanStatisticsPageAdapter pageAdapter;
    private ImageView iv_go_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_oldman_statistics);

        tabLayout = findView(R.id.tabLayout);
        viewPager = findView(R.id.viewPager);
        iv_go_back = findView(R.id.iv_go_back);

        pageAdapter = new OldmanStatisticsPageAdapter(getSupportFragmentManager(), new Class[]{OldmanStatisticsFragment.class}, TABS);
        viewPager.setAdapter(pageAdapter);
        // setupWithViewPager builds the tabs from the pager adapter, which takes its titles from
        // the array passed to it above.
        tabLayout.setupWithViewPager(viewPager);

        iv_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onLoad() {

    }

    private class OldmanStatisticsPageAdapter extends FragmentAdapter {

        public OldmanStatisticsPageAdapter(FragmentManager fm, Class[] fragments) {
            super(fm, fragments);
        }

        public OldmanStatisticsPageAdapter(FragmentManager fm, Class[] fragments, CharSequence[] tabs) {
            super(fm, fragments, tabs);
        }

        @Override
        public Bundle getBundle(int position) {
            Bundle bundle = new Bundle();
            // Each page's arguments carry only its tab title, which the fragment can use to tell
            // which tab it is on.
            bundle.putString(ARGS_KEY, TABS[position]);
            return bundle;
        }

    }

    @Override
    protected void initialHeader(Button btnLeft, Button btnTitle, Button btnRight) {
        super.initialHeader(btnLeft, btnTitle, btnRight);
    }
}
