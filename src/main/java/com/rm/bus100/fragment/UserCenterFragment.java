/*
 * Drives the personal-center tab: a header filled from AppPrefs, and entries that each open a
 * page. Most entries open their page only for a logged-in member and send everyone else to login.
 * Tapping the avatar opens a bottom popup whose choices start the camera or the gallery.
 * onActivityResult turns the result into a Bitmap, uploadPortrait scales, saves and posts it, and
 * handleUploadResult decrypts the reply and stores the new photo URL. The header is refreshed when
 * the view is created, on resume, and on each BoolStringHolder event.
 */
package com.rm.bus100.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garrefen.paysdk.activity.MyBankCardActivity;
import com.rm.bus100.R;
import com.rm.bus100.activity.BrandActivity;
import com.rm.bus100.activity.BrandsActivity;
import com.rm.bus100.activity.DisCountActivity;
import com.rm.bus100.activity.FeedBackActivity;
import com.rm.bus100.activity.LoginActivity;
import com.rm.bus100.activity.MyOrderActivity;
import com.rm.bus100.activity.MyRiderActivity;
import com.rm.bus100.activity.OrderQueryActivity;
import com.rm.bus100.activity.UserDetailActivity;
import com.rm.bus100.activity.VersionStateActivity;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.entity.response.BaseResponse;
import com.rm.bus100.flags.BoolStringHolder;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.AppConstants;
import com.rm.bus100.utils.JsonUtil;
import com.rm.bus100.utils.Logger;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.utils.crypto.RsaCipher;
import com.rm.bus100.view.TicketDialogs;
import com.squareup.picasso.Picasso;
import com.tendcloud.tenddata.TCAgent;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 个人中心
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener
{
	/**
	 * Request codes passed to startActivityForResult; onActivityResult uses them to tell a camera
	 * thumbnail from a gallery URI.
	 */
	private final static int REQUEST_CAMERA = 1;
	private final static int REQUEST_ALBUM = 2;
	// 上传头像的最长边（像素）
	private final static int PORTRAIT_SIZE = 300;

	/**
	 * Inflated once and reused; onCreateView detaches it from any previous parent before returning
	 * it.
	 */
	private View rootView;

	private ViewGroup userInfoLayout;
	private ImageView avatarImage;
	private TextView nameText;
	private TextView phoneText;

	private TextView myOrderText;
	private TextView orderQueryText;
	private TextView myRiderText;
	private ViewGroup myDiscountLayout;
	private ImageView discountPoint;
	private TextView myBankCardText;
	private TextView brandsText;
	private TextView myBrandsText;
	private TextView feedbackText;
	private TextView shareText;
	private TextView moreText;

	// 弹出选择头像时的半透明背景，弹窗关闭后由UserCenterPopupDismissListener隐藏
	ImageView bgImage;
	/**
	 * Created lazily on the first avatar tap by a logged-in member, then reused.
	 */
	private PopupWindow photoPopup;
	// 正在上传的头像，上传成功后显示
	private Bitmap uploadingPortrait;

	public static UserCenterFragment newInstance()
	{
		UserCenterFragment fragment = new UserCenterFragment();
		return fragment;
	}

	private void initViews()
	{
		userInfoLayout = (ViewGroup) rootView.findViewById(R.id.ll_user_info);
		avatarImage = (ImageView) rootView.findViewById(R.id.iv_avatar);
		nameText = (TextView) rootView.findViewById(R.id.tv_user_name);
		phoneText = (TextView) rootView.findViewById(R.id.tv_user_phone);
		myOrderText = (TextView) rootView.findViewById(R.id.tv_my_order);
		orderQueryText = (TextView) rootView.findViewById(R.id.tv_order_query);
		myRiderText = (TextView) rootView.findViewById(R.id.tv_my_rider);
		myDiscountLayout = (ViewGroup) rootView.findViewById(R.id.ll_my_discount);
		discountPoint = (ImageView) rootView.findViewById(R.id.iv_discount_point);
		myBankCardText = (TextView) rootView.findViewById(R.id.tv_my_bank_card);
		brandsText = (TextView) rootView.findViewById(R.id.tv_brands);
		myBrandsText = (TextView) rootView.findViewById(R.id.tv_my_brands);
		feedbackText = (TextView) rootView.findViewById(R.id.tv_feedback);
		shareText = (TextView) rootView.findViewById(R.id.tv_share_app);
		moreText = (TextView) rootView.findViewById(R.id.tv_more);
		bgImage = (ImageView) rootView.findViewById(R.id.iv_bg);
	}

	private void setListeners()
	{
		userInfoLayout.setOnClickListener(this);
		avatarImage.setOnClickListener(this);
		myOrderText.setOnClickListener(this);
		orderQueryText.setOnClickListener(this);
		myRiderText.setOnClickListener(this);
		myDiscountLayout.setOnClickListener(this);
		myBankCardText.setOnClickListener(this);
		brandsText.setOnClickListener(this);
		myBrandsText.setOnClickListener(this);
		feedbackText.setOnClickListener(this);
		shareText.setOnClickListener(this);
		moreText.setOnClickListener(this);
	}

	/**
	 * Login is judged only by a non-empty member id in AppPrefs, read fresh on every call.
	 */
	private boolean isLogin()
	{
		return !StringUtils.isEmpty(AppPrefs.getInstance().getMId());
	}

	/**
	 * 头部：登录后显示头像、姓名（未填写时用会员名，再无则用手机号）和手机号；未登录显示“登录/注册”。
	 */
	private void fillUserInfo()
	{
		// Skips the refresh until initViews has run, since nameText is looked up only there.
		if(rootView == null || nameText == null)
			return;
		if(isLogin())
		{
			// Fallback order is profile name, then member name, then formatted phone; with neither
			// name set, the phone appears both as name and as phone line.
			String name = AppPrefs.getInstance().getProName();
			if(StringUtils.isEmpty(name))
				name = AppPrefs.getInstance().getUserName();
			if(StringUtils.isEmpty(name))
				name = StringUtils.formatMobile(AppPrefs.getInstance().getUserPhone());
			nameText.setText(name);
			phoneText.setText(StringUtils.formatMobile(AppPrefs.getInstance().getUserPhone()));
			phoneText.setVisibility(View.VISIBLE);
			String photoUrl = AppPrefs.getInstance().getPhotoUrl();
			// Picasso shows head_small while loading and on error; without a stored URL, the
			// default head is set directly.
			if(!StringUtils.isEmpty(photoUrl))
				Picasso.with(getActivity()).load(photoUrl).placeholder(R.drawable.head_small)
						.error(R.drawable.head_small).into(avatarImage);
			else
				avatarImage.setImageResource(R.drawable.head_small);
		}
		else
		{
			nameText.setText(R.string.login_register);
			phoneText.setVisibility(View.GONE);
			avatarImage.setImageResource(R.drawable.head_small);
		}
		// 优惠活动开启且用户还没点过“我的优惠券”时显示红点
		if(AppPrefs.getInstance().isUseDisCount()
				&& !AppPrefs.getInstance().isClickUseCenterDiscountItem())
			discountPoint.setVisibility(View.VISIBLE);
		else
			discountPoint.setVisibility(View.GONE);
	}

	private void toLogin()
	{
		LoginActivity.launch(getActivity());
	}

	private void showPhotoPopup()
	{
		if(photoPopup == null)
		{
			// Each popup choice routes back to this fragment's onClick, which tells the choices
			// apart by view id.
			View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_user_photo, null);
			popupView.findViewById(R.id.tv_take_photo).setOnClickListener(this);
			popupView.findViewById(R.id.tv_pick_photo).setOnClickListener(this);
			popupView.findViewById(R.id.tv_cancel_photo).setOnClickListener(this);
			// Full width and wrapped height; the final true makes the popup focusable, so it takes
			// input while shown.
			photoPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// 有背景时点击弹窗外部可关闭
			photoPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			photoPopup.setOutsideTouchable(true);
			photoPopup.setOnDismissListener(new UserCenterPopupDismissListener(this));
		}
		bgImage.setVisibility(View.VISIBLE);
		photoPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
	}

	private void startForPhoto(Intent intent, int requestCode)
	{
		// resolveActivity returns null when no installed app handles the intent; starting it
		// anyway would throw ActivityNotFoundException.
		if(intent.resolveActivity(getActivity().getPackageManager()) != null)
			startActivityForResult(intent, requestCode);
		else
			ToastUtils.showToast(getActivity(), "没有可用的应用");
	}

	/**
	 * 从相册返回的图片按PORTRAIT_SIZE采样读入，读不到时返回null。
	 */
	private Bitmap decodePortrait(Uri uri)
	{
		InputStream in = null;
		try
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			// First pass reads only the image size: with inJustDecodeBounds set, decodeStream
			// fills outWidth and outHeight and returns no bitmap.
			options.inJustDecodeBounds = true;
			in = getActivity().getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			// The size pass consumed the stream, so it is closed and opened again for the real
			// decode.
			in.close();
			int sampleSize = 1;
			// Doubles the sample size while both sides would stay at least PORTRAIT_SIZE: for
			// 1200x900 the loop stops at 2, because 900/4 is 225, giving 600x450.
			while(options.outWidth / (sampleSize * 2) >= PORTRAIT_SIZE
					&& options.outHeight / (sampleSize * 2) >= PORTRAIT_SIZE)
				sampleSize *= 2;
			// Fresh options, so inJustDecodeBounds is false and the second decode returns pixels.
			options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			in = getActivity().getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(in, null, options);
		}
		catch(Exception e)
		{
			// Any exception along the way becomes null, which onActivityResult reports with the
			// read-failure toast.
			Logger.error("decode portrait: " + e.getMessage());
			return null;
		}
		finally
		{
			// Closes whichever stream is still open when decoding ends or fails.
			if(in != null)
			{
				try
				{
					in.close();
				}
				catch(IOException e)
				{
				}
			}
		}
	}

	/**
	 * 头像缩到PORTRAIT_SIZE以内存为JPEG，经afinal以multipart上传（member/modify_portrait）：
	 * 与其他接口相同，param为RSA加密的"&mId=..."，另有encrypt_type、terminalType，图片在portrait中。
	 * 结果由UserCenterAjaxCallback交给handleUploadResult。
	 */
	private void uploadPortrait(Bitmap bitmap)
	{
		// Scales the longer side down to PORTRAIT_SIZE, keeping the ratio with integer math:
		// 600x450 becomes 300x225; smaller images are sent unchanged.
		int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if(longest > PORTRAIT_SIZE)
			bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * PORTRAIT_SIZE / longest,
					bitmap.getHeight() * PORTRAIT_SIZE / longest, true);
		AjaxParams params = new AjaxParams();
		try
		{
			// A fixed cache file name, so each upload overwrites the previous file.
			File file = new File(getActivity().getCacheDir(), "portrait.jpg");
			FileOutputStream out = new FileOutputStream(file);
			try
			{
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			finally
			{
				// Closed in finally, so the file handle is released even if compress throws.
				out.close();
			}
			// The member id is RSA-encrypted with the public key, as in the other requests; the
			// image travels as a separate file part.
			params.put("param", RsaCipher.encrypt("&mId=" + AppPrefs.getInstance().getMId(),
					AppConstants.PUBLIC_KEY));
			params.put("encrypt_type", "RSA");
			params.put("terminalType", "1");
			params.put("portrait", file);
		}
		catch(Exception e)
		{
			Logger.error("upload portrait: " + e.getMessage());
			ToastUtils.showToast(getActivity(), "头像上传失败");
			// Returns before the progress dialog and the upload start, so nothing needs hiding on
			// this path.
			return;
		}
		// Kept so the avatar can show the new image as soon as the server confirms, without
		// downloading it.
		uploadingPortrait = bitmap;
		showProgress("正在上传头像…");
		new FinalHttp().post(ApiUrls.getModifyPortraitUrl(), params, new UserCenterAjaxCallback(this));
	}

	/**
	 * 上传结果与其他接口同为{"result": 密文}，解密后为{"is_success","error","response":{"logoPic"}}。
	 * result为null表示请求失败。
	 */
	void handleUploadResult(String result)
	{
		// Hidden before the detached-activity check, so the dialog is dismissed on every path.
		hideProgress();
		if(getActivity() == null)
			return;
		boolean success = false;
		String error = null;
		String logoPic = null;
		// A null or empty result leaves success false and error null, which leads to the generic
		// failure toast.
		if(!StringUtils.isEmpty(result))
		{
			try
			{
				BaseResponse response = JsonUtil.fromJson(result, BaseResponse.class);
				// Decrypted with the app's private key; a bad cipher text or bad JSON throws, is
				// caught, and leaves success false.
				JSONObject json = new JSONObject(RsaCipher.decrypt(response.result, AppConstants.PRIVATE_KEY));
				// getInt throws when is_success is missing, which also counts as failure; error
				// and logoPic fall back to empty strings.
				success = json.getInt("is_success") == 1;
				error = json.optString("error", "");
				JSONObject data = json.optJSONObject("response");
				if(data != null)
					logoPic = data.optString("logoPic", "");
			}
			catch(Exception e)
			{
				Logger.error("portrait result: " + e.getMessage());
			}
		}
		if(success)
		{
			if(!StringUtils.isEmpty(logoPic))
			{
				// Stores the URL and drops Picasso's cached copy, so the next load fetches the new
				// image even if the address is unchanged.
				AppPrefs.getInstance().setPhotoUrl(logoPic);
				Picasso.with(getActivity()).invalidate(logoPic);
			}
			// Shows the scaled local bitmap instead of reloading it from the server.
			if(uploadingPortrait != null)
				avatarImage.setImageBitmap(uploadingPortrait);
			ToastUtils.showToast(getActivity(), "头像修改成功");
		}
		else
		{
			if(!StringUtils.isEmpty(error))
				ToastUtils.showToast(getActivity(), error);
			else
				ToastUtils.showToast(getActivity(), "头像上传失败");
		}
		// Cleared on every outcome; each upload sets it again before posting.
		uploadingPortrait = null;
	}

	@Override
	public void onClick(View v)
	{
		// Popup choices live in the popup view and are matched by id; header and entry views are
		// matched by field reference.
		if(v.getId() == R.id.tv_take_photo)
		{
			// Dismissing first also hides the dim background, through the popup's dismiss
			// listener.
			photoPopup.dismiss();
			startForPhoto(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
		}
		else if(v.getId() == R.id.tv_pick_photo)
		{
			photoPopup.dismiss();
			Intent intent = new Intent(Intent.ACTION_PICK);
			// The gallery pick is limited to images in external storage; the chosen URI comes back
			// through data.getData().
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startForPhoto(intent, REQUEST_ALBUM);
		}
		else if(v.getId() == R.id.tv_cancel_photo)
		{
			photoPopup.dismiss();
		}
		else if(v == avatarImage)
		{
			if(isLogin())
				showPhotoPopup();
			else
				toLogin();
		}
		else if(v == userInfoLayout)
		{
			if(isLogin())
				UserDetailActivity.start(getActivity());
			else
				toLogin();
		}
		else if(v == myOrderText)
		{
			if(isLogin())
				MyOrderActivity.start(getActivity());
			else
				toLogin();
		}
		else if(v == orderQueryText)
		{
			// 未登录也可凭手机号查询订单
			OrderQueryActivity.start(getActivity());
		}
		else if(v == myRiderText)
		{
			if(isLogin())
				MyRiderActivity.launch(getActivity());
			else
				toLogin();
		}
		else if(v == myDiscountLayout)
		{
			if(isLogin())
			{
				// Once this flag is stored, fillUserInfo keeps the red dot hidden on later
				// refreshes.
				AppPrefs.getInstance().setClickUseCenterDiscountItem(true);
				discountPoint.setVisibility(View.GONE);
				DisCountActivity.start(getActivity());
			}
			else
				toLogin();
		}
		else if(v == myBankCardText)
		{
			// The bank card page receives the stored phone number as its argument.
			if(isLogin())
				MyBankCardActivity.start(getActivity(), AppPrefs.getInstance().getUserPhone());
			else
				toLogin();
		}
		else if(v == brandsText)
		{
			// The brand list, feedback, share and more entries open without a login check, as does
			// order query.
			BrandsActivity.start(getActivity());
		}
		else if(v == myBrandsText)
		{
			// 我关注的品牌
			if(isLogin())
				BrandActivity.start(getActivity(), 1);
			else
				toLogin();
		}
		else if(v == feedbackText)
		{
			FeedBackActivity.start(getActivity());
		}
		else if(v == shareText)
		{
			TicketDialogs.showShareDialog(false, getActivity(), new UserCenterShareListener(this));
		}
		else if(v == moreText)
		{
			VersionStateActivity.start(getActivity());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and results without an Intent are ignored without any toast.
		if(resultCode != Activity.RESULT_OK || data == null)
			return;
		Bitmap bitmap = null;
		// For the camera, a missing "data" extra leaves bitmap null and triggers the read-failure
		// toast below.
		if(requestCode == REQUEST_CAMERA)
		{
			// 未指定输出文件时相机在"data"中返回缩略图
			if(data.getExtras() != null)
				bitmap = (Bitmap) data.getExtras().get("data");
		}
		else if(requestCode == REQUEST_ALBUM)
		{
			// For the gallery, the URI is decoded with downsampling by decodePortrait.
			if(data.getData() != null)
				bitmap = decodePortrait(data.getData());
		}
		else
			return;
		if(bitmap != null)
			uploadPortrait(bitmap);
		else
			ToastUtils.showToast(getActivity(), "读取图片失败");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// 登录、退出（BoolStringHolder）时刷新头部，随视图注册、注销
		EventBus.getDefault().register(this);
		if(rootView == null)
		{
			rootView = inflater.inflate(R.layout.fragment_user_center, null);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if(parent != null)
		{
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		initViews();
		setListeners();
		// The header is filled as soon as the views are found, before onResume refreshes it again.
		fillUserInfo();
	}

	@Override
	public void onDestroyView()
	{
		// Paired with the register in onCreateView; the popup is dismissed so its window does not
		// stay up after the view is gone.
		EventBus.getDefault().unregister(this);
		if(photoPopup != null && photoPopup.isShowing())
			photoPopup.dismiss();
		super.onDestroyView();
	}

	// ===========================================================
	// Event
	// ===========================================================
	public void onEventMainThread(BoolStringHolder holder)
	{
		// The holder's content is not read; any such event just re-reads AppPrefs into the header.
		fillUserInfo();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Page-end tracking, paired with onPageStart in onResume under the same page name.
		TCAgent.onPageEnd(getActivity(), "个人中心");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		TCAgent.onPageStart(getActivity(), "个人中心");
		// 从个人资料等页面返回时刷新
		fillUserInfo();
	}
}
