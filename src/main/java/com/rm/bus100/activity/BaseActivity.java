package com.rm.bus100.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.rm.bus100.app.ActivityManager;
import com.rm.bus100.view.LoadingDialog;
import com.tendcloud.tenddata.TCAgent;

/**
 * 界面基类
 * <p>
 * What every screen shares:
 * <ul>
 * <li>the screen joins ActivityManager's list in onCreate and leaves it in onDestroy, so another
 * screen can close it with ActivityManager.finishActivity;</li>
 * <li>the page name set at the end of onCreate is reported to TalkingData, page start in onResume
 * and page end in onPause (the fragments report theirs the same way); screens that set none report
 * nothing;</li>
 * <li>one loading dialog (view.LoadingDialog), shown by showProgressDialog and closed by
 * dismissProgressDialog, and closed at the latest in onDestroy;</li>
 * <li>empty set-up hooks. Each screen overrides the ones it needs and calls them itself from its own
 * onCreate, in its own order (typically after setContentView: views, then data, then listeners);
 * this class never calls them.</li>
 * </ul>
 * EventBus registration is left to the screens that subscribe: EventBus refuses to register a class
 * without onEvent methods.
 */
public class BaseActivity extends FragmentActivity {

    private LoadingDialog loadingDialog = null;

    /** 统计页面名称 */
    private String pageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(pageName)) {
            TCAgent.onPageStart(this, pageName);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(pageName)) {
            TCAgent.onPageEnd(this, pageName);
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its window goes away would leak that window.
        dismissProgressDialog();
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    // ===========================================================
    // 页面统计
    // ===========================================================

    /**
     * Sets the name this screen reports to TalkingData. Screens call it at the end of onCreate, so
     * the first onResume already reports it.
     */
    protected void setPageName(String pageName) {
        this.pageName = pageName;
    }






    // ===========================================================
    // 加载框
    // ===========================================================

    /**
     * Shows the loading dialog with the given message, creating it on first use. It can be cancelled
     * with the back key. Calling it while the dialog shows only changes the message. Nothing is shown
     * once the screen is finishing.
     */
    protected void showProgressDialog(String message) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            // createLoading's flag is inverted: false gives a cancelable dialog.
            loadingDialog = LoadingDialog.createLoading(this, false);
        }
        loadingDialog.setTitle("");
        loadingDialog.setLoadingMessage(message == null ? "" : message);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Closes the loading dialog if there is one; the next show creates a new one.
     */
    protected void dismissProgressDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }















    // ===========================================================
    // 初始化钩子: empty here, called only by the subclass that overrides them
    // ===========================================================

    /** Reads the starting Intent's extras. */
    protected void initExtra() {
    }

    /** Reads the starting Intent's extras. */
    protected void initExtras() {
    }

    /** Reads the starting Intent. */
    protected void readIntent() {
    }

    /** Reads the starting Intent's extras. */
    protected void readIntentExtras() {
    }

    /** Reads what the starting Intent carries. */
    protected void loadIntentData() {
    }

    /** Sets up the screen's parameters. */
    protected void initParams() {
    }

    /** Sets the screen's default values. */
    protected void initDefaults() {
    }

    /** Prepares the directories the screen writes to. */
    protected void initDirectories() {
    }

    /** Looks up the views. */
    protected void findViews() {
    }

    /** Looks up the views. */
    protected void initView() {
    }

    /** Looks up the views. */
    protected void initViews() {
    }

    /** Binds the views. */
    protected void bindViews() {
    }

    /** Sets up the views. */
    protected void setupViews() {
    }

    /** Sets up the fragments. */
    protected void initFragments() {
    }

    /** Sets up the adapters. */
    protected void initAdapters() {
    }

    /** Prepares the screen's data. */
    protected void initData() {
    }

    /** Puts the data into the views. */
    protected void initViewData() {
    }

    /** Puts the data into the views. */
    protected void fillData() {
    }

    /** Fills the content area. */
    protected void initContent() {
    }

    /** Loads the content. */
    protected void loadContent() {
    }

    /** Loads the data. */
    protected void loadData() {
    }

    /** Attaches the listeners. */
    protected void initEvent() {
    }

    /** Attaches the listeners. */
    protected void initListener() {
    }

    /** Attaches the listeners. */
    protected void initListeners() {
    }

    /** Attaches the listeners. */
    protected void bindListeners() {
    }

    /** Attaches the listeners. */
    protected void setListeners() {
    }
}
