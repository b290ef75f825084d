/*
 * Builds a horizontal row holding a label for the selected item and an arrow; clicks on the row go
 * to a DropdownToggleListener. showPopup displays a ListView of the adapter's items in a
 * PopupWindow just below this control. The popup and its list are created lazily on the first show
 * and then reused, so setAdapter called before that only stores the adapter. popupShowing and the
 * arrow's rotation record whether the list is open. Both hidePopup and the popup's dismiss
 * listener reset them, so they stay correct when the popup closes through an outside touch or the
 * back key.
 */
package com.rm.bus100.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 自定义下拉控件：显示当前选中项和一个箭头，点击后在下方弹出选项列表，
 * 选中一项后收起列表并回调 {@link OnItemSelectListener}。
 */
public class CustomSinnper extends LinearLayout {

    /**
     * 显示选中项的文字.
     */
    TextView selectedTextView;

    /**
     * 下拉箭头，弹出时朝上.
     */
    private TextView arrowView;

    /**
     * 弹出的选项列表窗口.
     */
    PopupWindow popupWindow;

    /**
     * 下拉列表是否处于弹出状态.
     */
    boolean popupShowing;

    /**
     * 选中某一项的监听器.
     */
    OnItemSelectListener itemSelectListener;

    /**
     * The adapter is kept so a list created later by showPopup receives it; listView stays null
     * until the first showPopup.
     */
    private ListAdapter adapter;
    private ListView listView;

    public CustomSinnper(Context context) {
        super(context);
        init(context);
    }

    public CustomSinnper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomSinnper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The views are built in code, and the arrow sits 4dp to the right of the text.
     */
    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        selectedTextView = new TextView(context);
        selectedTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        selectedTextView.setSingleLine(true);
        addView(selectedTextView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        arrowView = new TextView(context);
        arrowView.setText("▼");
        arrowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        LayoutParams arrowParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        arrowParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        addView(arrowView, arrowParams);
        setOnClickListener(new DropdownToggleListener(this, context));
    }

    /**
     * 设置选项；第一项作为默认显示的选中项.
     */
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        // Only a list that already exists needs the new adapter; otherwise showPopup picks up the
        // field.
        if (listView != null) {
            listView.setAdapter(adapter);
        }
        // Shows item 0 as the default selection using its toString; an empty adapter or a null
        // first item leaves the label unchanged.
        if (adapter != null && adapter.getCount() > 0 && adapter.getItem(0) != null) {
            selectedTextView.setText(adapter.getItem(0).toString());
        }
    }

    public void setOnItemSeletedListener(OnItemSelectListener listener) {
        this.itemSelectListener = listener;
    }

    /**
     * 在本控件下方弹出选项列表（展开动画）.
     */
    void showPopup(Context context) {
        // The ListView, the popup and the dismiss listener are created once here and reused by
        // every later show.
        if (popupWindow == null) {
            listView = new ListView(context);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new DropdownItemClickListener(this));
            listView.setBackgroundColor(Color.WHITE);
            // The final true makes the popup focusable so it gets the back key, and together with
            // the background and setOutsideTouchable an outside tap dismisses it.
            popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // 点外面或返回键收起时也要复位状态
                    popupShowing = false;
                    arrowView.setRotation(0);
                }
            });
        }
        // A show while the list is already open does nothing, so the expand animation does not
        // restart.
        if (popupWindow.isShowing()) {
            return;
        }
        // The popup matches this control's width; before the first layout getWidth() is 0 and the
        // popup wraps its content.
        popupWindow.setWidth(getWidth() > 0 ? getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(this);
        popupShowing = true;
        arrowView.setRotation(180);
        // The list's height scales from 0 to full over 200ms, growing down from its top edge.
        Animation expand = new ScaleAnimation(1f, 1f, 0f, 1f);
        expand.setDuration(200);
        listView.startAnimation(expand);
    }

    /**
     * 收起选项列表：收起动画结束后由 {@link DropdownAnimationListener} 关闭弹窗.
     */
    void hidePopup() {
        // The state is reset first, so the arrow turns back even when no popup is showing.
        popupShowing = false;
        arrowView.setRotation(0);
        if (popupWindow == null || !popupWindow.isShowing()) {
            return;
        }
        // A list without a window token is not attached, so the popup is dismissed directly
        // instead of waiting for an animation to end.
        if (listView.getWindowToken() == null) {
            // 还没显示出来，不用动画
            popupWindow.dismiss();
            return;
        }
        Animation collapse = new ScaleAnimation(1f, 1f, 1f, 0f);
        collapse.setDuration(200);
        // setFillAfter keeps the list collapsed after the animation until the listener closes the
        // popup.
        collapse.setFillAfter(true);
        collapse.setAnimationListener(new DropdownAnimationListener(this));
        listView.startAnimation(collapse);
    }
}
