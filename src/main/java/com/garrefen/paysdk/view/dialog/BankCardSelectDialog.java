/*
 * Shows the user's bound cards in a dialog three quarters of the screen wide. A click on the
 * add-card row is reported to a ProgressListener through onDone, and then the dialog closes. Both
 * constructors build the list the same way: they assign cards, mode and, in the five-argument
 * form, selectedCard, then create a CardSelectAdapter that is given the dialog itself. With five
 * or more cards, the list is held to the height of five rows. The four-argument constructor
 * changes the title, hides the add-card row and shows a close button that only dismisses.
 */
package com.garrefen.paysdk.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrefen.paysdk.R;
import com.garrefen.paysdk.bean.CardBindInfo;
import com.garrefen.paysdk.listener.ProgressListener;
import com.garrefen.paysdk.bank.ScreenUtil;

import java.util.List;

public class BankCardSelectDialog extends Dialog implements OnClickListener {

	public static int TYPE_FIRST = 0;
	public static int TYPE_SECOND = 1;
	public static int TYPE_THIRD = 2;
	ImageView bankIcon;
	TextView bankName;
	ImageView selectIcon;
	Activity activity;
	private ListView cardListView;
	private RelativeLayout addCardLayout;
	List<CardBindInfo> cards;
	ProgressListener callback;
	private TextView titleView;
	private TextView closeOtherButton;
	/**
	 * Set only by the five-argument constructor; the four-argument one leaves it null.
	 */
	CardBindInfo selectedCard;
	int mode;

	public BankCardSelectDialog(Activity context, ProgressListener callback,
			List<CardBindInfo> cards, CardBindInfo selectedCard, int mode) {
		super(context, R.style.selectTimeDialog);
		this.activity = context;
		this.callback = callback;
		this.cards = cards;
		this.selectedCard = selectedCard;
		this.mode=mode;
		setContentView(R.layout.dialog_selectbankcard);
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// Multiplying before dividing keeps integer precision: a 1080 px wide screen gives 1080 *
		// 3 / 4 = 810 px.
		wl.width = ScreenUtil.getScreenWidth(activity) * 3 / 4;
		window.setAttributes(wl);
		cardListView = ((ListView) findViewById(R.id.lv_selectcard));
		// The fields above are already assigned when the adapter is created, because the adapter
		// receives this dialog.
		CardSelectAdapter adapter = new CardSelectAdapter(
				BankCardSelectDialog.this);

		cardListView.setAdapter(adapter);
		// cards must not be null here. Fewer than five cards keep the height from the layout, so
		// setListViewHeight always measures a row 0 that exists.
		if (cards.size() >= 5) {
			setListViewHeight(cardListView, 5);
		}
		addCardLayout = (RelativeLayout) findViewById(R.id.addnewbankcard);

		// The dialog's own onClick handles this row, so pressing it calls callback.onDone.
		addCardLayout.setOnClickListener(this);
	}

	public BankCardSelectDialog(Activity context, ProgressListener callback,
			List<CardBindInfo> cards, int mode) {
		super(context, R.style.selectTimeDialog);
		this.activity = context;
		this.callback = callback;
		this.mode = mode;
		this.cards = cards;
		setContentView(R.layout.dialog_selectbankcard);
		Window window = getWindow();
		WindowManager m = activity.getWindowManager();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = ScreenUtil.getScreenWidth(activity) * 3 / 4;
		window.setAttributes(wl);
		cardListView = ((ListView) findViewById(R.id.lv_selectcard));
		CardSelectAdapter adapter = new CardSelectAdapter(
				BankCardSelectDialog.this);

		cardListView.setAdapter(adapter);
		if (cards.size() >= 5) {
			setListViewHeight(cardListView, 5);
		}
		addCardLayout = (RelativeLayout) findViewById(R.id.addnewbankcard);

		addCardLayout.setOnClickListener(this);

		// The row still has its click listener but is not shown, so in this form only the close
		// button can end the dialog.
		addCardLayout.setVisibility(View.GONE);
		closeOtherButton = (TextView) findViewById(R.id.btn_closeotherpay);
		titleView = (TextView) findViewById(R.id.selectcardtitle);
		titleView.setText("其他支付方式");
		closeOtherButton.setVisibility(View.VISIBLE);
		addCardLayout.setVisibility(View.GONE);
		// Closes the dialog without calling callback.onDone, unlike the add-card path.
		closeOtherButton.setOnClickListener(new DismissClickListener(this));
	}

	/**
	 * titleView is assigned only by the four-argument constructor, so this works only on dialogs
	 * built that way.
	 */
	private void setTitleText(String text) {
		titleView.setText(text);

	}

	/**
	 * The height is one measured row times i, plus one divider for each gap between those i
	 * rows. With 120 px rows, i = 5 and 2 px dividers this gives 600 + 8 = 608.
	 */
	public void setListViewHeight(ListView listView, int i) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			// Only row 0 is measured, and every row is taken to be as tall as it, so rows of
			// different heights make the result inexact.
			View listItem = listAdapter.getView(0, null, listView);
			// UNSPECIFIED width and height let the row report its natural size with no parent
			// constraint.
			listItem.measure(
					android.view.View.MeasureSpec.makeMeasureSpec(0,
							android.view.View.MeasureSpec.UNSPECIFIED),
					android.view.View.MeasureSpec.makeMeasureSpec(0,
							android.view.View.MeasureSpec.UNSPECIFIED));
			totalHeight = listItem.getMeasuredHeight() * i;
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ (listView.getDividerHeight() * (i - 1));
			listView.setLayoutParams(params);
			listView.requestLayout();
		}
	}

	/**
	 * Reached only from the add-card row; the listener is notified before the dialog is dismissed.
	 */
	@Override
	public void onClick(View view) {
		callback.onDone();
		dismiss();

	}

}
