/*
 * Shows a login screen with two login fragments in a swipeable pager tied to a tab strip, plus
 * back and register buttons in the header. onCreate inflates the layout and then runs initViews,
 * initParams, initData and initListeners in that order, so views are looked up before data setup
 * and listeners use them. Back, from either the header button or the hardware key, finishes with a
 * closing animation. Register opens RegisterActivity and closes this screen.
 */
package com.rm.bus100.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.adapter.FragmentAdapter;
import com.rm.bus100.fragment.CommonLoginFragment;
import com.rm.bus100.fragment.DynamicLoginFragment;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backView;
    private TextView titleView;
    private TextView registerView;
    private ViewPager viewPager;
    /**
     * Pages for the pager; their order sets the tab order and must match the titles list built in
     * initData.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private TabLayout tabLayout;
    FragmentAdapter adapter;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected void initParams() {
    }

    @Override
    protected void initViews() {
        backView = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_headTitle);
        registerView = (TextView) findViewById(R.id.tv_register_login);
        registerView.setText("注册");
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_head);
    }

    @Override
    protected void initData() {
        titleView.setText("会员登录");
        CommonLoginFragment commonLoginFragment = CommonLoginFragment.newInstance();
        DynamicLoginFragment dynamicLoginFragment = DynamicLoginFragment.newInstance();
        // The dynamic login fragment goes first, so it is the first tab and the page shown on
        // open.
        fragments.add(dynamicLoginFragment);
        fragments.add(commonLoginFragment);
        List<String> list = new ArrayList<>();
        list.add("验证码登录");
        list.add("普通登录");
        // The fragment at each index is paired with the title at the same index, so both lists
        // must keep the same length and order.
        adapter = new FragmentAdapter(getSupportFragmentManager(), fragments,list);
        viewPager.setAdapter(adapter);
        // Runs after setAdapter so the tabs are built from the pager's pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initListeners() {
        backView.setOnClickListener(this);
        registerView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
        } else if (v == registerView) {
            Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
            startActivity(intent);
            // Finishing here keeps the login screen off the back stack once registration opens.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        initViews();
        initParams();
        initData();
        initListeners();

        setPageName("登录页面");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stays false when the back key closes the screen; every other key uses the default
        // handling and its result.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);

        }else{
            flag=super.onKeyDown(keyCode,event);
        }

        return flag;
    }
}
