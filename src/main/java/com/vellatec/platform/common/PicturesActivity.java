/*
 * Shows a swipeable full-screen gallery. addViewIntoContent reads the list from the intent into
 * pictures, and PicturesAdapter builds one ImageView page per entry of that same list, loading
 * each one with Glide. The pager asks the adapter for pages only after setAdapter, so pictures is
 * already set when the first page is built.
 */
package com.vellatec.platform.common;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.vellatec.platform.R;
import com.vellatec.platform.view.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over the "pictures" extra (a Serializable List of paths or urls), opened at
 * the "position" extra.
 */
public class PicturesActivity extends BaseTitleActivity {

    @ViewInject(R.id.platform_pictures_pager)
    private ViewPager viewPager;

    private List<String> pictures;

    @Override
    @SuppressWarnings("unchecked")
    public void addViewIntoContent() {
        // Hides the status bar for the whole window while the gallery is open.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        addView(R.layout.platform_activity_pictures);
        pictures = (List<String>) getIntent().getSerializableExtra("pictures");
        // A missing extra gives an empty list, so getCount returns 0 and the pager shows no page
        // instead of failing on null.
        if (pictures == null) {
            pictures = new ArrayList<>();
        }
        viewPager.setAdapter(new PicturesAdapter());
        // When the extra is absent the first picture opens.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    class PicturesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is the ImageView itself, so the object instantiateItem returns is compared
            // to the view directly.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(mActivity);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Glide.with(mActivity).load(pictures.get(position)).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page that instantiateItem added, so the container holds only the pages
            // the pager keeps alive.
            container.removeView((View) object);
        }
    }
}
