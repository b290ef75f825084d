/*
 * Gathers the callback interfaces that dialogs and list adapters use to hand results back to their
 * callers, each nested here as a static member. Most are plain interfaces with one or two methods.
 * OnWheelViewClickListerner is an abstract class with default bodies, so a caller can override
 * just the method it needs.
 */
package com.rm.bus100.utils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.bus100.entity.ChangeTimeInfo;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.entity.FilterInfo;
import com.rm.bus100.entity.FriendInfo;
import com.rm.bus100.entity.RobTimeItem;
import com.rm.bus100.entity.StationInfo;

import java.util.List;

/**
 * FDialog 及各列表适配器回调给调用方的监听接口。
 * 防重复点击的点击监听用 view.SingleClickListener。
 */
public class FOnClickListener {

	/** 添加常用乘车人弹框：返回填好的乘车人 */
	public interface OnAddContactReturnClickListener {
		void returnContact(FriendInfo f);
	}

	/** 下单页添加乘车人弹框：返回填好的乘车人 */
	public interface OnAddOrderContactReturnClickListener {
		void returnContact(ContactInfo contactInfo);
	}

	/** 提示框确定 */
	public interface OnAlertViewClickListener {
		void confirm();
	}

	/** 改签弹框：返回勾选的乘车人 */
	public interface OnChangeShiftCallBackClickListener {
		void confirm(List<ContactInfo> contactInfos);
	}

	/** 乘车人列表弹框：返回选中行的下标 */
	public interface OnContactListClickListener {
		void confirm(int index);
	}

	/** 删除确认 */
	public interface OnDelClickListener {
		void confirm();
	}

	/** 输入密码弹框：返回输入的密码 */
	public interface OnPwdClickListener {
		void confirm(String pwd);
	}

	/**
	 * 退票弹框：每次勾选变化时 confirm 收到当前勾选的乘车人和手续费区域的控件，
	 * 点确定时 confirmRefund 收到最终勾选的乘车人。
	 */
	public interface OnRefundCallBackClickListener {
		void confirm(List<ContactInfo> contactInfos, TextView feeText, LinearLayout feeLayout, LinearLayout couponLayout);

		void confirmRefund(List<ContactInfo> contactInfos);
	}

	/** 分享弹框：微信好友、朋友圈、QQ好友、QQ空间 */
	public interface OnShareReturnClickListerner {
		void toWeixin();

		void toWeixinPyq();

		void toQQFriend();

		void toQQZone();
	}

	/** 班次筛选：返回筛选条件 */
	public interface OnShiftFilterReturnClickListerner {
		void returnBusShift(FilterInfo mFilterInfo);
	}

	/** 抢票出发车站弹框：选择结果写在车站列表的 isSelected 上 */
	public interface OnStationCallBackClickListener {
		void confirm(StationInfo stationInfo);
	}

	/** 乘车人行：选择票种、删除 */
	public interface OnTicketClickListerner {
		void checked(int position, TextView ticketTypeView);

		void deleted(int position);
	}

	/** 改签时间弹框：返回选中的时间 */
	public interface OnTimeCallBackClickListener {
		void confirm(ChangeTimeInfo changeTimeInfo);
	}

	/** 抢票时间段：开始、结束时间，isOk 为点了确定 */
	public interface OnTimeChangeListener {
		void onTimeChange(RobTimeItem startRobTimeItem, RobTimeItem endRobTimeItem, boolean isOk);
	}

	/** 取消关注确认 */
	public interface OnUnFocusClickListener {
		void confirm();
	}

	/**
	 * 滚轮/列表选择弹框。调用方按需要覆写其一：onClick 收到点中的行、位置和文字，
	 * confirm 只收到位置；没覆写 onClick 时，onClick 转给 confirm。
	 */
	public static abstract class OnWheelViewClickListerner {
		/**
		 * By default a tap is reduced to its position and forwarded, so a caller that only
		 * overrides confirm still receives taps.
		 */
		public void onClick(View view, int position, String text) {
			confirm(position);
		}

		/**
		 * The body is empty, so a caller that overrides onClick without calling confirm gets no
		 * second callback.
		 */
		public void confirm(int index) {
		}
	}
}
