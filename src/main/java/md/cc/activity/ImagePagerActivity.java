/*
 * Pages through a list of server images full screen, with one ImageView per page. setArgument
 * stores the list and the starting index in static fields, so it must run before the activity is
 * created. onCreate then builds an inline PagerAdapter over that list and jumps to the index. Each
 * page loads its image from HttpRequest.IMAGEURL followed by the stored name, and tapping any page
 * closes the screen.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiImage;

import java.util.List;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.utils.HttpRequest;

/**
 * 查看图片: the images given to setArgument (server short names), opening at index; a tap closes.
 */
public class ImagePagerActivity extends SectActivity {

    /**
     * These fields are static, so every instance reads the values from the latest setArgument
     * call.
     */
    private static List<String> images;
    private static int index;

    @BindView(R.id.pager)
    ViewPager pager;

    public static void setArgument(List<String> images, int index, boolean flag) {
        ImagePagerActivity.images = images;
        ImagePagerActivity.index = index;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        unbinder = ButterKnife.bind(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A null list yields no pages instead of failing.
                return images == null ? 0 : images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(This);
                // Stored names are relative, and prefixing IMAGEURL turns each one into a full
                // address.
                HuiImage.getInstance().from(This, HttpRequest.IMAGEURL + images.get(position)).loader(iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view that instantiateItem added, so only the pages the pager keeps
                // stay attached.
                container.removeView((View) object);
            }
        });
        // This runs after the adapter is set, so the index refers to a real page; ViewPager clamps
        // an index past the end.
        pager.setCurrentItem(index);
    }

    @Override
    protected void initialHeader(Button left, Button center, Button right) {
        super.initialHeader(left, center, right);
        center.setText("查看图片");
    }

    @Override
    public void onLoad() {
    }
}
