/*
 * Shows a paged list of system notices with pull-down refresh and pull-up load-more. Each request
 * sends pageNo with a page size of 15. The NoticeResponseBean reply either replaces the list
 * (pageMode 1) or appends to it. On failure pageNo is rolled back, so the next pull asks for the
 * same page again. A successful reply also stores the current time and the first notice's msgId in
 * AppPrefs.
 */
package com.rm.bus100.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.adapter.NoticeListAdapter;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.entity.request.NoticeRequestBean;
import com.rm.bus100.entity.response.NoticeMsgResponseBean;
import com.rm.bus100.entity.response.NoticeResponseBean;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.http.RequestManager;
import com.rm.bus100.utils.DateUtils;
import com.rm.bus100.view.PullToRefreshListener;
import com.rm.bus100.view.PullToRefreshLayout;
import com.rm.bus100.view.pullableview.PullableListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息通知列表页面
 */
public class NoticeActivity extends BaseActivity implements View.OnClickListener, PullToRefreshListener {

    private PullToRefreshLayout refreshLayout;
    private PullableListView noticeList;
    private TextView titleText;
    private LinearLayout backLayout;

    /**
     * Shared with NoticeListAdapter. It is changed in place and the adapter is then notified.
     */
    List<NoticeMsgResponseBean> notices = new ArrayList<>();
    private NoticeListAdapter noticeAdapter;
    /**
     * Set to 1 by a pull-down and 2 by a pull-up. It starts at 0, so the first load from initView
     * takes the non-refresh branches in the reply handler.
     */
    private int pageMode;
    private int pageNo = 1;
    /**
     * Page number held before a pull-down refresh, restored if that refresh fails.
     */
    private int pageNoBeforeRefresh = 1;

    public static void launch(Context context) {
        Intent intent = new Intent(context, NoticeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void findViews() {
        noticeList = (PullableListView) findViewById(R.id.lv_notice);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        titleText = (TextView) findViewById(R.id.tv_head_title);
        backLayout = (LinearLayout) findViewById(R.id.ll_tab_back);
    }

    @Override
    protected void initView() {
        titleText.setText("系统公告");
        noticeAdapter = new NoticeListAdapter(notices, this);
        noticeList.setAdapter(noticeAdapter);
        requestNotices();
    }

    @Override
    protected void setListeners() {
        refreshLayout.setOnRefreshListener(this);
        backLayout.setOnClickListener(this);
        noticeList.setOnItemClickListener(new NoticeItemClickListener(this));
    }

    @Override
    public void onClick(View view) {
        if(view == backLayout) {
            NoticeActivity.this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        EventBus.getDefault().register(this);
        findViews();
        initData();
        initView();
        setListeners();
        setPageName("公告列表");
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(NoticeResponseBean event) {
        if (event == null || getClass() != event.currentClass) {
            return;
        }
        dismissProgressDialog();
        if (event.isSucess()) {
            // The list is cleared only once a refresh reply succeeds, so a failed refresh keeps
            // the old notices on screen.
            if (pageMode == 1) {
                refreshLayout.refreshFinish(0);
                notices.clear();
            } else {
                refreshLayout.loadMoreFinish(0);
            }
            AppPrefs.getInstance().setNoticeLastTime(DateUtils.now());
            if (event.msgList != null) {
                if (!event.msgList.isEmpty()) {
                    // Marks the msgId of the first notice in each successful reply, whichever page
                    // it is.
                    AppPrefs.getInstance().markIndexRead(event.msgList.get(0).msgId);
                }
                notices.addAll(event.msgList);

                noticeAdapter.notifyDataSetChanged();
            }
        } else {
            if (pageMode == 1) {
                refreshLayout.refreshFinish(2);
                // Example: on page 3 a pull-down sets pageNo to 1. If the refresh fails, pageNo
                // returns to 3, so the next pull-up asks for page 4.
                pageNo = pageNoBeforeRefresh;
            } else {
                refreshLayout.loadMoreFinish(2);
                // Undoes the increment from onPullUpLoad. A failed request for page 4 leaves
                // pageNo at 3, and the next pull-up retries page 4.
                pageNo--;
            }
        }
    }

    private void requestNotices() {
        showProgressDialog("数据加载中...");
        NoticeRequestBean bean = new NoticeRequestBean();
        bean.pageNo = pageNo + "";
        bean.pageSize = "15";
        RequestManager.getInstance().request(2, ApiUrls.getPullMsgsUrl(), bean, NoticeResponseBean.class, this);
    }

    @Override
    public void onPullDownRefresh(PullToRefreshLayout layout) {
        pageMode = 1;
        // Saved before resetting to page 1, so that a failed refresh can restore it.
        pageNoBeforeRefresh = pageNo;
        pageNo = 1;
        requestNotices();
    }

    @Override
    public void onPullUpLoad(PullToRefreshLayout layout) {
        pageMode = 2;
        pageNo++;
        requestNotices();
    }
}
