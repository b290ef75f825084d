/*
 * Animation listener for MyOrderActivity that acts only when an animation ends: it hides the
 * rl_shaixuan panel and sets the arrow icon back to its down image.
 */
package com.rm.bus100.activity;

import android.view.View;
import android.view.animation.Animation;

import com.rm.bus100.R;

class ArrowAnimationListener implements Animation.AnimationListener {
  final MyOrderActivity activity;

  ArrowAnimationListener(MyOrderActivity activity) {
    this.activity = activity;
  }

  /**
   * Start and repeat need no action; all the work is done in onAnimationEnd.
   */
  @Override
  public void onAnimationStart(Animation animation) {

  }

  @Override
  public void onAnimationEnd(Animation animation) {
    activity.rl_shaixuan.setVisibility(View.GONE);
    activity.arrowIcon.setImageResource(R.drawable.icon_arrow_down);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }
}
