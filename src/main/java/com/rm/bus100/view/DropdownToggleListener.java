package com.rm.bus100.view;

import android.content.Context;
import android.view.View;

/**
 * {@link CustomSinnper 自定义下拉控件} 下拉开关的点击事件监听器实现.
 */
class DropdownToggleListener implements View.OnClickListener {
    /**
     * 依赖的 {@link CustomSinnper} 实例.
     */
    final CustomSinnper sinnper;

    /**
     * 运行环境上下文.
     */
    final Context context;

    /**
     * 构造器.
     *
     * @param sinnper 依赖的 {@link CustomSinnper} 实例.
     * @param context 运行环境上下文.
     */
    /*package*/ DropdownToggleListener(
            final CustomSinnper sinnper,
            final Context context) {
        this.sinnper = sinnper;
        this.context = context;
    }

    /**
     * popupShowing is flipped before hiding or showing, so each click alternates between the two.
     * The flag matches the popup only while nothing else opens or closes it.
     */
    @Override
    public void onClick(View v) {
        if (this.sinnper.popupShowing) {
            this.sinnper.popupShowing = false;
            this.sinnper.hidePopup();
        } else {
            this.sinnper.popupShowing = true;
            this.sinnper.showPopup(this.context);
        }
    }
}
