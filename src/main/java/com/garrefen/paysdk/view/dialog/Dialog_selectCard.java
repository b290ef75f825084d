/*
 * Lists cards or other pay methods in a dialog three quarters of the screen wide, in one of two
 * modes set by type. The first constructor shows bound cards with bank icons, a check mark on the
 * current card, and an add-card row that calls selecteOther. The second constructor shows other
 * pay methods with arrows, a title and a close button, and hides the add-card row. A tapped row
 * reports its position to ISelecteCard and dismisses the dialog. With five or more entries the
 * list is held to five rows' height and scrolls.
 */
package com.garrefen.paysdk.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrefen.paysdk.R;
import com.garrefen.paysdk.bean.CardBindInfo;
import com.garrefen.paysdk.interf.ISelecteCard;
import com.garrefen.paysdk.util.BankManager;
import com.garrefen.paysdk.bank.ScreenUtil;

import java.util.List;

public class Dialog_selectCard extends Dialog implements View.OnClickListener {

	private ListView lv_selectCard;
	private Activity activity;
	private ISelecteCard iSelecteCard;
	private List<CardBindInfo> bankCardList;
	/**
	 * Only the first constructor sets this field, and the PAY_SELECTCARD branch of getView
	 * dereferences it, so that mode needs the first constructor.
	 */
	private CardBindInfo select_bankCardInfo;
	private TextView selectCardTitle;
	private RelativeLayout addNewBankCard;
	/** 判断当前选择的是哪种方式 */
	private int type;
	/**
	 * getView compares type with PAY_SELECTCARD only; any other value, PAY_E_BANK included, takes
	 * the other-pay branch.
	 */
	static public int PAY_SELECTCARD = 0;
	static public int PAY_E_BANK = 1;
	static public int PAY_OTHERPAY = 2;
	/** 不使用其他支付方式的按钮 */
	private TextView btn_closeOtherPay;

	public Dialog_selectCard(Activity activity, ISelecteCard iSelecteCard,
			List<CardBindInfo> bankCardList, CardBindInfo select_bankCardInfo,
			int type) {
		super(activity, R.style.selectTimeDialog);
		this.activity = activity;
		this.iSelecteCard = iSelecteCard;
		this.bankCardList = bankCardList;
		this.select_bankCardInfo = select_bankCardInfo;
		this.type = type;
		this.setContentView(R.layout.dialog_selectbankcard);
		Window win = this.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		// 1080 px becomes 810 px.
		lp.width = ScreenUtil.getScreenWidth(activity) * 3 / 4;
		win.setAttributes(lp);
		lv_selectCard = (ListView) this.findViewById(R.id.lv_selectcard);
		// The adapter must be set before setListViewHeight, which measures row 0 through it.
		lv_selectCard.setAdapter(new selectCardAdapter());
		// The guard also keeps setListViewHeight from asking an empty adapter for row 0; lists
		// with fewer than five entries keep their layout height.
		if (bankCardList.size() >= 5) {
			setListViewHeight(lv_selectCard, 5);
		}
		addNewBankCard = (RelativeLayout) this.findViewById(R.id.addnewbankcard);
		// A tap on this row goes to this dialog's onClick, which calls selecteOther.
		addNewBankCard.setOnClickListener(this);
	}
	
	public Dialog_selectCard(Activity activity, ISelecteCard iSelecteCard,
			List<CardBindInfo> otherBankCardList,
			int type) {
		super(activity, R.style.selectTimeDialog);
		this.activity = activity;
		this.iSelecteCard = iSelecteCard;
		this.type = type;
		// This constructor leaves select_bankCardInfo null.
		this.bankCardList = otherBankCardList;
		this.setContentView(R.layout.dialog_selectbankcard);
		Window win = this.getWindow();
		activity.getWindowManager();
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = ScreenUtil.getScreenWidth(activity) * 3 / 4;
		win.setAttributes(lp);
		lv_selectCard = (ListView) this.findViewById(R.id.lv_selectcard);
		lv_selectCard.setAdapter(new selectCardAdapter());
		if (bankCardList.size() >= 5) {
			setListViewHeight(lv_selectCard, 5);
		}
		addNewBankCard = (RelativeLayout) this.findViewById(R.id.addnewbankcard);
		addNewBankCard.setOnClickListener(this);
		this.addNewBankCard.setVisibility(View.GONE);
		// The title and close-button views are looked up only in this constructor, so setTitle
		// works only after this point.
		btn_closeOtherPay = (TextView) findViewById(R.id.btn_closeotherpay);
		selectCardTitle = (TextView) findViewById(R.id.selectcardtitle);
		// A String argument resolves to the private setTitle(String) below, which writes to
		// selectCardTitle, not to the window title.
		this.setTitle("其他支付方式");
		this.btn_closeOtherPay.setVisibility(View.VISIBLE);
		this.addNewBankCard.setVisibility(View.GONE);
		// The close button only dismisses and sends no callback.
		this.btn_closeOtherPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	// 将ListView的高度设置为listItemCount个item的高度加上分隔符的高度
	public void setListViewHeight(ListView lv, int listItemCount) {
		// 获取ListView对应的Adapter
		ListAdapter mAdapter = lv.getAdapter();
		// Only the first row is measured, and every row is taken to be that tall. Dividers are
		// counted between the listItemCount rows. With 100 px rows and 2 px dividers, the height is
		// 5*100 + 4*2 = 508 px.
		if (mAdapter != null) {
			// Asking for position 0 with a null convertView builds a new row, so the list needs at
			// least one item.
			View mView = mAdapter.getView(0, null, lv);
			// UNSPECIFIED specs let the row report its natural height with no limit from its
			// parent.
			mView.measure(View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
					0, View.MeasureSpec.UNSPECIFIED));
			int totalHeight = mView.getMeasuredHeight() * listItemCount;
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			ViewGroup.LayoutParams params = lv.getLayoutParams();
			params.height = totalHeight
					+ (lv.getDividerHeight() * (listItemCount - 1));
			lv.setLayoutParams(params);
			lv.requestLayout();
		}
	}

	/**
	 * Row views are rebuilt on every call, and the view fields hold only the views of the row
	 * built last.
	 */
	public class selectCardAdapter extends BaseAdapter {

		private ImageView bankCardSelectOk, selectBankCardIcon;
		private TextView selectBankCardName;

		@Override
		public int getCount() {
			return bankCardList.size();
		}

		@Override
		public Object getItem(int position) {
			return bankCardList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// convertView is ignored, so each call inflates a new row.
			View view = View.inflate(activity, R.layout.item_selectcard, null);
			bankCardSelectOk = (ImageView) view
					.findViewById(R.id.bankcardselectok);
			selectBankCardName = (TextView) view
					.findViewById(R.id.selectbankcardname);
			// The text is the name, a space, then the number; the other-pay branch later replaces
			// it with the name alone.
			selectBankCardName.setText(bankCardList.get(position).getCardName()+" "+bankCardList.get(position).getCardNo());
			selectBankCardIcon = (ImageView) view
					.findViewById(R.id.selectbankcardicon);
			if (type == PAY_SELECTCARD) {
				selectBankCardIcon.setImageResource(BankManager
						.getBankICON(bankCardList.get(position)
								.getBindChannel()));
				// TextUtils.equals treats two null IDs as equal, so in that case the check mark is
				// shown.
				if (TextUtils.equals(
						select_bankCardInfo.getBindingCardId(),
						bankCardList.get(position).getBindingCardId())) {
					bankCardSelectOk.setVisibility(View.VISIBLE);
				} else {
					bankCardSelectOk.setVisibility(View.GONE);
				}
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The position and the current type go to the callback before the dialog
						// closes.
						iSelecteCard.selected(position, type);
						dismiss();
					}
				});
			} else {
				bankCardSelectOk.setImageResource(R.drawable.skiparrow);
				bankCardSelectOk.setVisibility(View.VISIBLE);
				// A bindChannel of "0" shows the Alipay icon; any other value, null included,
				// shows the UnionPay icon.
				if (TextUtils.equals("0", bankCardList.get(position)
						.getBindChannel()))
					selectBankCardIcon.setImageResource(R.drawable.alipay_icon);
				else
					selectBankCardIcon
							.setImageResource(R.drawable.unionpay_icon);
				selectBankCardName.setText(bankCardList.get(position)
						.getCardName());
				// The last row hides its bottom line, e.g. position 2 when there are 3 items.
				if (getCount() == (position + 1)) {
					view.findViewById(R.id.selectcardbottomline).setVisibility(
							View.GONE);
				}
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// PAY_OTHERPAY is reported whatever type holds: with type PAY_E_BANK (1),
						// the callback still receives 2.
						iSelecteCard.selected(position, PAY_OTHERPAY);
						dismiss();
						
					}
				});
			}
			return view;
		}
	}

	/**
	 * Only the add-card row uses this handler, because the close button has its own listener.
	 */
	@Override
	public void onClick(View v) {
		iSelecteCard.selecteOther();
		dismiss();
	}
	
	private void setTitle(String title) {
		selectCardTitle.setText(title);
	}

}
