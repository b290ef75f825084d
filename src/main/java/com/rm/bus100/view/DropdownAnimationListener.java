/*
 * Closes the CustomSinnper popup once an animation ends. It does this by posting a DismissRunnable
 * instead of dismissing inside the callback. The start and repeat callbacks do nothing.
 */
package com.rm.bus100.view;

import android.os.Handler;
import android.view.animation.Animation;

class DropdownAnimationListener implements Animation.AnimationListener {
    /**
     * 依赖的 {@link CustomSinnper} 实例.
     */
    final CustomSinnper sinnper;

    /**
     * 构造器.
     *
     * @param sinnper 依赖的 {@link CustomSinnper} 实例.
     */
    /*package*/ DropdownAnimationListener(
            final CustomSinnper sinnper) {
        this.sinnper = sinnper;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // 没有做任何事情.
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // new Handler() binds to the Looper of the thread delivering the callback. The dismiss
        // therefore runs on a later pass of that loop, after onAnimationEnd has returned.
        new Handler().post(new DismissRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // 没有做任何事情.
    }
}
