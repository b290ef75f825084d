/*
 * Splash screen that shows the app version, plays two logo animations and leads to MainActivity.
 * onCreate does the work directly and calls initData to start the animations, with a listener
 * attached to the right logo's animation. The skip button cancels the pending jumpRunnable on
 * handler and opens MainActivity at once. The screen also starts BackService, and on a device that
 * DeviceUtils reports as invalid it sets AppConfig.cachedValue to "monitor".
 */
package com.rm.bus100.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.app.AppConfig;
import com.rm.bus100.service.BackService;
import com.rm.bus100.utils.DeviceUtils;

public class SplashActivity extends BaseActivity implements View.OnClickListener {
    private View leftLogo;
    private View rightLogo;
    View adLayout;
    private View skipButton;

    private View channelLayout;

    /* package */Handler handler = new Handler();
    /* package */Runnable jumpRunnable = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    };
    View container;

    /**
     * 播放左右两侧的logo动画
     */
    @Override
    protected void initData() {
        this.leftLogo = findViewById(R.id.iv_left);
        this.rightLogo = findViewById(R.id.iv_right);

        Animation leftAnimation = AnimationUtils.loadAnimation(this, R.anim.logo_left);
        Animation rightAnimation = AnimationUtils.loadAnimation(this, R.anim.logo_right);
        leftLogo.startAnimation(leftAnimation);
        rightLogo.startAnimation(rightAnimation);

        // Only the right animation gets the listener, so its events alone drive what follows.
        rightAnimation.setAnimationListener(new SplashAnimationListener(this));

    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void setListeners() {
    }

    @Override
    public void onClick(View v) {
        if (v == skipButton) {
            if (jumpRunnable != null) {
                handler.removeCallbacks(jumpRunnable);
            }
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, as window features require.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (DeviceUtils.isInvalidDevice()) {
            AppConfig.cachedValue = "monitor";
        }

        container = findViewById(R.id.rl_container);

        channelLayout = findViewById(R.id.ll_qudao);
        channelLayout.setVisibility(View.INVISIBLE);

        container = findViewById(R.id.rl_container);
        adLayout = findViewById(R.id.rl_guanggao);
        skipButton = findViewById(R.id.btn_skip);
        skipButton.setOnClickListener(this);
        ((TextView) this.findViewById(R.id.tv_versaion)).setText(String.format(getString(R.string.version), DeviceUtils.getVersionName(this)));

        initData();

        this.setupViews();

        setPageName(getString(R.string.page_splash));
        startService(new Intent(SplashActivity.this, BackService.class));

    }

    @Override
    protected void onDestroy() {
        // Cancels a pending jump so MainActivity is not launched after this activity is destroyed.
        handler.removeCallbacks(jumpRunnable);
        super.onDestroy();
    }



}
