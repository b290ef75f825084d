/*
 * Shows a member's bound bank cards in two lists, credit and debit, built from the card info held
 * by the host MyBankCardActivity, and opens a details screen when a row is tapped. onCreate reads
 * the member id that newInstance stores in the arguments. onCreateView inflates the layout once,
 * and populateCards adds one row per card, tagging each row with a CardTag. When the details
 * screen returns result code 2, the tagged card is removed from the shared card info and handed
 * back to the activity. This fragment is then replaced either by an empty-state fragment or by a
 * fresh instance that rebuilds both lists.
 */
package com.garrefen.paysdk.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrefen.paysdk.R;
import com.garrefen.paysdk.activity.MyBankCardActivity;
import com.garrefen.paysdk.activity.MyBankCardDetailsActivity;
import com.garrefen.paysdk.bean.MyBankCardInfo;
import com.garrefen.paysdk.bean.MyBankCardItemInfo;

@SuppressLint("ResourceAsColor")
public class MyBankCardFragment extends BaseFragment{
	private LinearLayout creditCardLayout; //信用卡layout
	private LinearLayout creditListLayout; //信用卡列表
	private LinearLayout debitCardLayout; //储蓄卡layout
	private LinearLayout debitListLayout; //储蓄卡列表
	/**
	 * creditLine1/2 and debitLine1/2 are divider views made visible only when the matching list
	 * has at least one card.
	 */
	private View creditLine1;
	private View creditLine2;
	private View debitLine1;
	private View debitLine2;
	/**
	 * Shared with the host activity: rows are built from it, and onActivityResult removes entries
	 * from it before handing it back.
	 */
	private MyBankCardInfo cardInfo;
	/**
	 * Read from the "mId" argument in onCreate and passed on to the details screen and to a
	 * replacement fragment; it stays null if no arguments were set.
	 */
	private String memberId;
	/**
	 * Holds only the most recently created tag; each row keeps its own through setTag.
	 */
	private CardTag cardTag;

	//初始化界面布置
	private void initViews() {

		creditCardLayout = (LinearLayout) rootView.findViewById(R.id
				.ll_xinyongka);
		creditListLayout = (LinearLayout) rootView.findViewById(R.id
				.ll_mycardslist1);
		debitCardLayout = (LinearLayout) rootView.findViewById(R.id
				.ll_chuxuka);
		debitListLayout = (LinearLayout) rootView.findViewById(R.id
				.ll_mycardslist2);
		creditLine1 = (View) rootView.findViewById(R.id.view_line1);
		creditLine2 = (View) rootView.findViewById(R.id.view_line2);
		debitLine1 = (View) rootView.findViewById(R.id.view_line3);
		debitLine2 = (View) rootView.findViewById(R.id.view_line4);
		// The host must be a MyBankCardActivity or this cast fails, and populateCards reads the
		// lists at once, so the card info must already be available there.
		cardInfo=((MyBankCardActivity)getActivity()).getCardInfo();
		//为卡列表注入数据，包括卡绑定方式，卡号，图标等信息
		populateCards();
	}

	/**
	 * 为线性布局中的列表信息添加数据
	 */
	@TargetApi(16)
	private void populateCards() {
		//是否包含信用卡
		if(cardInfo.getCredits().size()!=0){
			creditLine1.setVisibility(View.VISIBLE);
			creditLine2.setVisibility(View.VISIBLE);
			// Each row's index i is stored in its CardTag and later used to remove the card from
			// this same list. After a removal, onActivityResult replaces the fragment, so rows are
			// rebuilt with fresh indexes.
			for (int i = 0; i < cardInfo.getCredits().size(); i++) {
				View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_card, null);
				// All rows share this fragment as click listener, and onClick tells them apart by
				// their CardTag. The next line writes the card-type label into the item object
				// itself, and onClick later sends it to the details screen.
				v.setOnClickListener(this);
				((MyBankCardItemInfo)cardInfo.getCredits().get(i)).setCardType("信用卡");
				cardTag=new CardTag(this, "A", i, ((MyBankCardItemInfo)cardInfo.getCredits().get(i)));
				v.setTag(cardTag);
				ImageView iconImageView = (ImageView) v.findViewById(R.id
						.iv_bankicoitem);
				TextView tvBankName = (TextView) v.findViewById(R.id.tv_bankname);
				//判断支付渠道1,工商银行、2银联和3、建设银行
				if(((MyBankCardItemInfo)cardInfo.getCredits().get(i)).getBindChannel().equals("1")){
					iconImageView.setBackground(getResources().getDrawable(R.drawable.bank_gonghang));
				}else if (((MyBankCardItemInfo)cardInfo.getCredits().get(i)).getBindChannel().equals("3")) {
					iconImageView.setBackground(getResources().getDrawable(R.drawable.bank_jianhang));
				}else {
					// Any channel other than "1" or "3" lands here, so unlike
					// BankCards.getBankIcon there is no default icon; e.g. channel "5" gets this
					// icon too.
					iconImageView.setBackground(getResources().getDrawable(R.drawable.bank_yinlian));
				}
				// The name and card number are joined with no separator.
				tvBankName.setText(((MyBankCardItemInfo)cardInfo.getCredits().get(i)).getCardName() 
						+ ((MyBankCardItemInfo)cardInfo.getCredits().get(i)).getCardNo());
				creditListLayout.addView(v);
				// The last row hides its own divider so the list does not end with a line.
				if(i == cardInfo.getCredits().size()-1){
					v.findViewById(R.id.view_line).setVisibility(View.GONE);
				}
			}
		}else {
			// With no credit cards, the whole credit section is hidden.
			creditCardLayout.setVisibility(View.GONE);
		}

		//是否包含储蓄卡
		if (cardInfo.getDebits().size()!=0) {
			debitLine1.setVisibility(View.VISIBLE);
			debitLine2.setVisibility(View.VISIBLE);
			// Built the same way as the credit loop, but with type "B" and the debit label.
			for (int i = 0; i < cardInfo.getDebits().size(); i++) {
				View v = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_card, null);
				v.setOnClickListener(this);
				((MyBankCardItemInfo)cardInfo.getDebits().get(i)).setCardType("储蓄卡");
				cardTag=new CardTag(this, "B", i, ((MyBankCardItemInfo)cardInfo.getDebits().get(i)));
				v.setTag(cardTag);
				ImageView iconImageView = (ImageView) v.findViewById(R.id
						.iv_bankicoitem);
				TextView tvBankName = (TextView) v.findViewById(R.id.tv_bankname);
				//判断支付渠道1,工商银行、2银联和3、建设银行
				if(((MyBankCardItemInfo)cardInfo.getDebits().get(i)).getBindChannel().equals("1")){
					iconImageView.setBackground(getResources().getDrawable(R.drawable.bank_gonghang));
				}else if (((MyBankCardItemInfo)cardInfo.getDebits().get(i)).getBindChannel().equals("3")) {
					iconImageView.setBackground(getResources().getDrawable(R.drawable.bank_jianhang));
				}else {
					iconImageView.setBackground(getResources().getDrawable(R.drawable.bank_yinlian));
				}
				tvBankName.setText(((MyBankCardItemInfo)cardInfo.getDebits().get(i)).getCardName() 
						+ ((MyBankCardItemInfo)cardInfo.getDebits().get(i)).getCardNo());
				debitListLayout.addView(v);
				if(i == cardInfo.getDebits().size()-1){
					v.findViewById(R.id.view_line).setVisibility(View.GONE);
				}
			}
		}else {
			debitCardLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The member id goes into the arguments Bundle so it survives the system recreating the
	 * fragment.
	 */
	public static MyBankCardFragment newInstance(String memberId) {
		MyBankCardFragment f = new MyBankCardFragment();

		Bundle bundle = new Bundle();
		bundle.putString("mId", memberId);
		f.setArguments(bundle);

		return f;
	}

	@Override
	public void onResult(Object result, String cmd) {

	}

	@Override
	public void showNetworkError(String message) {
		// The given message is ignored, and a fixed network hint is shown instead.
		showError("请检查网络");
	}

	@Override
	public void showMessage(String message, String cmd) {
		showError(message);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The extras must carry back the isAorB and position that onClick sent. Any other result
		// code leaves the lists untouched.
		if(resultCode==2){//从绑卡详情页面返回的，需要更新卡列表
			String isAorB=data.getExtras().getString("isAorB");
			int position=data.getExtras().getInt("position");
			if(isAorB.equals("A")){//信用卡
				// position indexes the list as it was when the rows were built; e.g. tapping the
				// second credit card sends position 1, which removes getCredits().get(1).
				cardInfo.getCredits().remove(position);
			}else if(isAorB.equals("B")){//储蓄卡
				cardInfo.getDebits().remove(position);
			}
			
			// When both lists are now empty, the empty-state fragment takes this one's place in
			// the container.
			if(cardInfo.getCredits().size()==0 && cardInfo.getDebits().size()==0){
				((MyBankCardActivity)getActivity()).setCardInfo(cardInfo);
				FragmentManager manager=getActivity().getSupportFragmentManager();
				FragmentTransaction transaction=manager.beginTransaction();

				transaction.add(R.id.fragment_mybankcard, new NoneMyBankCardFragment());

				transaction.remove(this);
				transaction.commit();
			}else{
				((MyBankCardActivity)getActivity()).setCardInfo(cardInfo);
				FragmentManager manager=getActivity().getSupportFragmentManager();
				FragmentTransaction transaction=manager.beginTransaction();

				// Removes whatever fragment sits in the container, then adds a new instance with
				// the same member id, so populateCards runs again on the shortened lists.
				transaction.remove(getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_mybankcard));
				transaction.add(R.id.fragment_mybankcard, MyBankCardFragment.newInstance(memberId));

				transaction.remove(this);
				transaction.commit();
			}
			
		}

	}

	@Override
	public void onClick(View v) {
		//卡列表点击事件
		Intent intent=new Intent(getActivity(), MyBankCardDetailsActivity.class);//跳转进入银行卡详情界面
		// populateCards gave every row a CardTag, so the cast holds for any row click.
		CardTag cardTag=(CardTag) v.getTag();
		MyBankCardItemInfo info=cardTag.getInfo();
		intent.putExtra("cardName", info.getCardName());//银行名字
		intent.putExtra("cardType", info.getCardType());//卡种类，信用卡/储蓄卡
		intent.putExtra("cardNo", info.getCardNo());//卡号
		intent.putExtra("bindChannel", info.getBindChannel());//绑卡渠道
		intent.putExtra("bingdingCardId", info.getBindingCardId());//绑卡主键id
		intent.putExtra("mId", memberId);//用户id
		intent.putExtra("isAorB", cardTag.getType());//是信用卡还是储蓄卡
		intent.putExtra("position", cardTag.getPosition());//在列表中的位置

		// Request code 1 is sent, but onActivityResult checks only the result code.
		startActivityForResult(intent, 1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			memberId = bundle.getString("mId");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached in rootView. When the view is recreated, it is detached from
		// its old parent and reused, so initViews and populateCards run only once and no rows are
		// added twice.
		if(rootView != null){
			ViewGroup p = (ViewGroup)rootView.getParent();
			if(p!=null){
				p.removeView(rootView);
			}
		}else {
			rootView = inflater.inflate(R.layout.fragment_mybankcard, null);
			initViews();
		}
		return rootView;

	}
}
