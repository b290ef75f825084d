/*
 * Shows the first-run guide as a pager of full-screen images from PAGES, with a circle indicator
 * and an enter button that only the last page shows. onCreate runs findViews, initData and
 * setListeners in that order, because initData needs the views and setListeners needs the pager
 * already tied to the indicator. The button's visibility is set once from the pager's starting
 * page, then again on each page change that the indicator passes on.
 */
package com.rm.bus100.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rm.bus100.R;
import com.rm.bus100.view.CirclePageIndicator;

/**
 * 欢迎页（首次启动的引导页）
 * <p>
 * SplashAnimationListener opens it on the first run. The user swipes through the guide pages; the
 * enter button shows on the last page, and WelcomeEnterClickListener then saves the running version
 * and opens MainActivity.
 */
public class WelComActivity extends BaseActivity {

    /** 引导页图片，按顺序 */
    private static final int[] PAGES = {R.drawable.welcome_page1, R.drawable.welcome_page2,
            R.drawable.welcome_page3};

    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private View enterButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        findViews();
        initData();
        setListeners();
        setPageName(getString(R.string.page_welcome));
    }

    @Override
    protected void findViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_welcome);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        enterButton = findViewById(R.id.btn_enter);
    }

    @Override
    protected void initData() {
        viewPager.setAdapter(new GuidePagerAdapter());
        indicator.setViewPager(viewPager);
        // onPageSelected does not fire for the opening page, so the button is set here; with three
        // pages it starts hidden.
        showEnterButton(viewPager.getCurrentItem());
    }

    @Override
    protected void setListeners() {
        // The indicator listens to the pager and passes each page change on.
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showEnterButton(position);
            }
        });
        enterButton.setOnClickListener(new WelcomeEnterClickListener(this));
    }

    /** 最后一页才显示"进入"按钮 */
    private void showEnterButton(int position) {
        // With three images the last index is 2, so only position 2 shows the button. GONE also
        // frees its space on the earlier pages.
        enterButton.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
    }

    /** One full-screen image per guide page. */
    private static class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return PAGES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity check
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView page = new ImageView(container.getContext());
            page.setScaleType(ImageView.ScaleType.FIT_XY);
            page.setImageResource(PAGES[position]);
            container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the ImageView that instantiateItem returned, so it can be removed
            // directly.
            container.removeView((View) object);
        }
    }
}
