/*
 * Drives the user-centre screens under Robolectric and checks both what they show and what the
 * StandIns store holds afterwards. Each test starts from reloaded data and a guest (empty member
 * id), becomes a member by writing a member's fields straight into AppPrefs with signIn, then
 * opens screens with Screens.open or through the main screen's fourth tab. The private click
 * helper waits one second after each tap so the requests it sets off can finish before the
 * assertions read the store or the views. Results from pickers (contacts, camera) are fed back
 * with the activity shadow's receiveResult, and the nested Contacts provider answers the contact
 * lookups. Screens.closeAll tears down what each test opened.
 */
package com.rm.bus100.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.rm.bus100.R;
import com.rm.bus100.app.AppPrefs;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import host.Screens;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.FriendServices;
import standin.MemberServices;
import standin.StandIns;
import standin.UserCenterServices;

/**
 * The user centre (the fourth tab of MainActivity) and its screens against the stand-in: profile,
 * sign-out, passengers (friends.json), feedback, about and disclaimer (usercenter.json), avatar and
 * sharing the app.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

	/** An ID number with a right check code, and one with a wrong one. */
	private static final String GOOD_ID = "11010519491231002X", BAD_ID = "110105194912310021";

	@BeforeClass
	public static void standIns() {
		// Starts the StandIns services once for the whole class; each test then only reloads their
		// data.
		StandIns.start();
	}

	@Before
	public void guestAndFreshData() throws Exception {
		StandIns.api().store.reload();
		// An empty member id makes every test begin as a guest, so tests that need a member must
		// call signIn after this.
		AppPrefs.getInstance().setMId("");
	}

	@After
	public void closeScreens() {
		// Closes every screen a test opened, so views and queued intents from one test do not
		// carry into the next.
		Screens.closeAll();
	}

	/** From the app's main screen, the fourth tab's entries open their screens (a guest signs in first). */
	@Test
	public void userTabEntriesOpenTheirScreens() throws Exception {
		Activity main = userTab();
		main.findViewById(R.id.ll_user_info).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The main screen is already open when the member is written into AppPrefs, so the entries
		// below only reach their own screens if sign-in is checked when they are tapped, not when
		// the tab was shown.
		signIn("M0001");
		// Parallel arrays: tapping entries[i] must start screens[i], so a new entry needs its
		// class at the same index. The last pair leaves the profile intent in started for the code
		// after the loop.
		int[] entries = { R.id.tv_my_order, R.id.tv_order_query, R.id.tv_my_rider, R.id.ll_my_discount,
				R.id.tv_my_bank_card, R.id.tv_brands, R.id.tv_feedback, R.id.tv_more, R.id.ll_user_info };
		Class<?>[] screens = { MyOrderActivity.class, OrderQueryActivity.class, MyRiderActivity.class,
				DisCountActivity.class, com.garrefen.paysdk.activity.MyBankCardActivity.class, BrandsActivity.class,
				FeedBackActivity.class, VersionStateActivity.class, UserDetailActivity.class };
		Intent started = null;
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each tap is checked against
			// only the screen it started itself.
			started = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
		// Of all the started screens only the profile is actually opened; the others are checked
		// by their intents alone.
		Activity detail = open(started);
		detail.findViewById(R.id.rl_phone).performClick();
		assertEquals(ChangePhoneNumActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		detail.findViewById(R.id.rl_modify_pwd).performClick();
		assertEquals(AlterPwdActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void followedBrandsEntryAsksAGuestToSignInThenListsTheMembersBrands() throws Exception {
		Activity main = userTab();
		main.findViewById(R.id.tv_my_brands).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		signIn("M0001");
		main.findViewById(R.id.tv_my_brands).performClick();
		Activity followed = open(shadowOf(main).getNextStartedActivity());
		assertEquals("我关注的品牌", text(followed, R.id.tv_head_title));
		AbsListView grid = (AbsListView) followed.findViewById(R.id.gv_attention);
		// The grid fills some time after the screen opens, so its count is awaited before it is
		// asserted exactly.
		Screens.until(() -> grid.getAdapter().getCount() > 0);
		assertEquals(1, grid.getAdapter().getCount()); // B002 (brands.json)
	}

	@Test
	public void profileSavesNameAndIdNumber() throws Exception {
		signIn("M0002");
		Activity detail = open(UserDetailActivity.class);
		click(detail, R.id.et_userName_lzc); // starts editing
		type(detail, R.id.et_userName_lzc, "王芳");
		type(detail, R.id.et_userIdentity, GOOD_ID);
		// iv_edit saves the edit; the result is then checked in three places: the store's member
		// record, the masked field and AppPrefs.
		click(detail, R.id.iv_edit);
		assertEquals("保存成功", toast());
		JsonObject member = MemberServices.byId(StandIns.api().store, "M0002");
		assertEquals("王芳", member.get("proName").getAsString());
		assertEquals(GOOD_ID, member.get("certNo").getAsString());
		// The 18-character number keeps its first six and last four characters and shows eight
		// asterisks between them: 6 + 8 + 4 = 18.
		assertEquals("110105********002X", text(detail, R.id.et_userIdentity));
		assertEquals("王芳", AppPrefs.getInstance().getProName());
	}

	@Test
	public void profileRefusesABadIdNumberOrANonChineseName() throws Exception {
		signIn("M0002");
		Activity detail = open(UserDetailActivity.class);
		click(detail, R.id.et_userName_lzc);
		type(detail, R.id.et_userName_lzc, "王芳");
		type(detail, R.id.et_userIdentity, BAD_ID);
		click(detail, R.id.iv_edit);
		assertEquals("请输入正确的身份证号", toast());
		// With the ID now valid, only the Latin-letter name is left to fail, so this tap reaches
		// the name check rather than the ID check.
		type(detail, R.id.et_userName_lzc, "Wang");
		type(detail, R.id.et_userIdentity, GOOD_ID);
		click(detail, R.id.iv_edit);
		assertEquals("姓名只能为汉字！", toast());
		// Still empty after both refused saves, so neither attempt reached the store.
		assertEquals("", MemberServices.byId(StandIns.api().store, "M0002").get("certNo").getAsString());
	}

	/** The app does not know whether the password is set, asks (member/verifpass), then signs out. */
	@Test
	public void signingOutStopsPushAndForgetsTheMember() throws Exception {
		signIn("M0001");
		// signIn sets this to "1"; emptying it sends sign-out down the path that asks the server
		// first.
		AppPrefs.getInstance().setIssetPwd("");
		// Push is initialised first so the check below shows that sign-out turned it off, not that
		// it was never on.
		PushManager.getInstance().initialize(RuntimeEnvironment.getApplication());
		Activity detail = open(UserDetailActivity.class);
		click(detail, R.id.tv_login);
		// Signing out needs the confirm dialog's button; the tap on tv_login only shows that
		// dialog.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
		assertEquals("", AppPrefs.getInstance().getMId());
		assertEquals("", AppPrefs.getInstance().getUserPhone());
		assertFalse(PushManager.getInstance().isPushTurnedOn(detail));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void passengersAreAddedEditedAndDeleted() throws Exception {
		signIn("M0001");
		Activity riders = open(MyRiderActivity.class);
		ListView list = (ListView) riders.findViewById(R.id.listview);
		// M0001 starts with two passengers in the reloaded data.
		assertEquals(2, list.getAdapter().getCount());

		click(riders, R.id.iv_head_right2);
		Dialog form = ShadowDialog.getLatestDialog();
		type(form.findViewById(R.id.edt_name), "王五");
		type(form.findViewById(R.id.edt_id_card), GOOD_ID);
		type(form.findViewById(R.id.edt_phone), "13600000000");
		click(form.findViewById(R.id.confirm));
		// On success the form closes and both the store and the list grow to three, so the list is
		// refreshed after the save.
		assertFalse(form.isShowing());
		assertEquals(3, passengers().size());
		assertEquals(3, list.getAdapter().getCount());

		// Row 2 is the passenger just added. Its edit form comes back filled with the saved ID;
		// only the name changes, and the store shows that record under F0003.
		click(row(list, 2).findViewById(R.id.ll_ride_bj));
		form = ShadowDialog.getLatestDialog();
		assertEquals(GOOD_ID, text(form.findViewById(R.id.edt_id_card)));
		type(form.findViewById(R.id.edt_name), "王六");
		click(form.findViewById(R.id.confirm));
		assertEquals("王六", FriendServices.byId(StandIns.api().store, "M0001", "F0003").get("mfName").getAsString());
		assertTrue(Screens.texts(row(list, 2)).contains("王六"));

		// Deleting row 0 only takes effect after the dialog's confirm; the remaining first row is
		// then the other original passenger.
		click(row(list, 0).findViewById(R.id.ll_ride_delete));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
		assertEquals(2, passengers().size());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("李梅", text(row(list, 0).findViewById(R.id.tv_name)));
	}

	@Test
	public void passengerFormRefusesABadIdNumberOrASavedCertificate() throws Exception {
		signIn("M0001");
		Activity riders = open(MyRiderActivity.class);
		click(riders, R.id.iv_head_right2);
		Dialog form = ShadowDialog.getLatestDialog();
		type(form.findViewById(R.id.edt_name), "王五");
		type(form.findViewById(R.id.edt_id_card), BAD_ID);
		click(form.findViewById(R.id.confirm));
		assertEquals("请输入有效的身份证号", toast());
		// This number is valid but already belongs to a saved passenger, so the form stays open
		// and the store still holds two.
		type(form.findViewById(R.id.edt_id_card), "310104198506150023"); // 李梅's
		click(form.findViewById(R.id.confirm));
		assertEquals("该证件号已存在", toast());
		assertTrue(form.isShowing());
		assertEquals(2, passengers().size());
	}

	@Test
	public void passengerIsFilledInFromThePhonesContacts() throws Exception {
		// Registers the Contacts class below under the ContactsContract authority, so the app's
		// contact queries in this test are answered by it.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		signIn("M0001");
		Activity riders = open(MyRiderActivity.class);
		click(riders, R.id.iv_head_right2);
		Dialog form = ShadowDialog.getLatestDialog();
		click(form.findViewById(R.id.rl_getcontact));
		IntentForResult pick = shadowOf(riders).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The picked contact's URI ends in 7, the only id Contacts answers for.
		shadowOf(riders).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));
		assertEquals("赵六", text(form.findViewById(R.id.edt_name)));
		// The provider's "+86 136-0000-0009" arrives as "13600000009": the country prefix, spaces
		// and dashes are dropped before the number is shown.
		assertEquals("13600000009", text(form.findViewById(R.id.edt_phone)));
	}

	@Test
	public void feedbackIsSentAndKept() throws Exception {
		signIn("M0001");
		Activity feedback = open(FeedBackActivity.class);
		// Prefilled with the mobile that signIn put into AppPrefs.
		assertEquals("13800000001", text(feedback, R.id.et_phone));
		type(feedback, R.id.et_feed_back, "希望增加夜班车次");
		click(feedback, R.id.btn_promot);
		assertEquals("提交成功，感谢您的反馈", toast());
		assertTrue(feedback.isFinishing());
		// Feedback is empty after a reload, as the refusal test below shows, so index 0 is the one
		// just sent.
		JsonObject kept = UserCenterServices.feedbackList(StandIns.api().store).get(0).getAsJsonObject();
		assertEquals("M0001", kept.get("mId").getAsString());
		assertEquals("希望增加夜班车次", kept.get("content").getAsString());
	}

	@Test
	public void feedbackRefusesLongTextOrABadPhone() throws Exception {
		// No signIn here: a guest reaches the form too, so the phone has to be typed.
		Activity feedback = open(FeedBackActivity.class);
		// new char[201] holds 201 NUL characters; replace turns them into 201 copies of one
		// character, one more than the 200 allowed.
		type(feedback, R.id.et_feed_back, new String(new char[201]).replace('\0', '好'));
		click(feedback, R.id.btn_promot);
		assertEquals("反馈内容不能超过200字", toast());
		type(feedback, R.id.et_feed_back, "很好用");
		type(feedback, R.id.et_phone, "1380000");
		click(feedback, R.id.btn_promot);
		assertEquals("请输入正确手机号，或者留空", toast());
		// The reloaded store starts with no feedback, so zero proves neither refused attempt was
		// sent.
		assertEquals(0, UserCenterServices.feedbackList(StandIns.api().store).size());
	}

	@Test
	public void moreOpensAboutAndDisclaimerWithTheServersTexts() throws Exception {
		Activity more = open(VersionStateActivity.class);
		JsonObject texts = StandIns.api().store.object("usercenter");
		click(more, R.id.rl_aboutus);
		Activity about = open(shadowOf(more).getNextStartedActivity());
		// Html.fromHtml(...).toString gives the plain text a TextView shows for that HTML, which
		// is what the about screen displays.
		assertEquals(Html.fromHtml(texts.get("about").getAsString()).toString(), text(about, R.id.tv_about_us));
		click(more, R.id.rl_free);
		Activity disclaimer = open(shadowOf(more).getNextStartedActivity());
		assertEquals(Html.fromHtml(texts.get("disclaimer").getAsString()).toString(),
				text(disclaimer, R.id.tv_disclaimer_statement));
	}

	/** From the fourth tab: a photo from the camera becomes the member's avatar on the server. */
	@Test
	public void avatarIsUploadedFromTheUserTab() throws Exception {
		signIn("M0001");
		Activity main = userTab();
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "com.example.camera";
		camera.activityInfo.name = "com.example.camera.Capture";
		// Without an activity resolving ACTION_IMAGE_CAPTURE the app has nothing to start; the
		// package and class only need to be known to the package manager.
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		click(main, R.id.iv_avatar);
		// The photo-source choice opens in a PopupWindow, reached through the application shadow's
		// latest popup.
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_take_photo));
		IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		// A 600 × 450 bitmap passed back as the capture result's "data" extra.
		Bitmap photo = Bitmap.createBitmap(600, 450, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// A longer wait than click's one second, covering the upload and the answer that follows
		// it.
		Screens.settle(Duration.ofSeconds(2));

		assertEquals("头像修改成功", toast());
		String url = MemberServices.byId(StandIns.api().store, "M0001").get("logoPic").getAsString();
		assertEquals(url, AppPrefs.getInstance().getPhotoUrl());
		// Fetches the uploaded image twice, once for the bytes and once for their length. The
		// 600-pixel-wide photo comes back 300 wide.
		Bitmap kept = BitmapFactory.decodeByteArray(fetch(url), 0, fetch(url).length);
		assertEquals(300, kept.getWidth()); // scaled to PORTRAIT_SIZE before the upload
	}

	@Test
	public void sharingTheAppNeedsQqThenPostsToIt() throws Exception {
		Activity main = userTab();
		// The post count before the test, so only posts added here are examined.
		int posts = UMSocialService.POSTS.size();
		click(main, R.id.tv_share_app);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_qqFriend));
		assertEquals("您还没有安装QQ!", toast());
		// Unchanged: nothing is posted while the target package is missing.
		assertEquals(posts, UMSocialService.POSTS.size());

		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		// After this the package manager reports the package as installed, and the same share
		// dialog, still the latest, is tapped again.
		shadowOf(main.getPackageManager()).installPackage(qq);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_qqFriend));
		// The first post after the recorded count is the one this tap made.
		UMSocialService.Post post = UMSocialService.POSTS.get(posts);
		assertEquals(SHARE_MEDIA.QQ, post.platform);
		assertEquals(UMSocialService.STATUS_OK, post.status);
		assertEquals(main.getString(R.string.share_content), post.content.getShareContent());
	}

	/** The phone's contacts as ContactsContract serves them: contact 7, 赵六, with one number. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Contact lookups by URI (/contacts/<id>) get a one-row cursor for id 7 and an empty
			// cursor for any other id.
			if (uri.getPath().startsWith("/contacts/")) {
				MatrixCursor contact = new MatrixCursor(new String[] { ContactsContract.Contacts._ID });
				if (ContentUris.parseId(uri) == 7) {
					contact.addRow(new Object[] { 7L });
				}
				return contact;
			}
			MatrixCursor phones = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER });
			// Phone lookups match only this exact selection text; any other form, such as one with
			// a ? argument, gets an empty cursor.
			if ((ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = 7").equals(selection)) {
				phones.addRow(new Object[] { 7L, "赵六", "+86 136-0000-0009" });
			}
			return phones;
		}

		@Override
		public String getType(Uri uri) {
			// This provider is read-only: it describes no types, and the methods that would change
			// data do nothing.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The member as the sign-in screens leave it (members.json). */
	private static void signIn(String mId) {
		// Copies the member's fields from the store into AppPrefs just as signing in leaves them,
		// with a password marked as set.
		JsonObject member = MemberServices.byId(StandIns.api().store, mId);
		AppPrefs prefs = AppPrefs.getInstance();
		prefs.setMId(mId);
		prefs.setUserPhone(member.get("mobile").getAsString());
		prefs.setUserAccount(member.get("mobile").getAsString());
		prefs.setProName(member.get("proName").getAsString());
		prefs.setCertNo(member.get("certNo").getAsString());
		prefs.setIssetPwd("1");
		// An empty photo url, so the avatar test can see the url the upload sets.
		prefs.setPhotoUrl("");
	}

	/** The app from its main screen, on the fourth tab. */
	private Activity userTab() throws Exception {
		Activity main = open(MainActivity.class);
		// ll_userCenter is the fourth tab; the main screen stays open behind it and is returned
		// for further taps.
		click(main, R.id.ll_userCenter);
		return main;
	}

	private static List<JsonObject> passengers() {
		// The passenger tests all sign in as M0001, so this reads only that member's friends.
		return FriendServices.friendsOf(StandIns.api().store, "M0001");
	}

	private static View row(ListView list, int position) {
		// Builds a fresh row from the adapter on each call, so it reflects the current data rather
		// than an earlier view.
		return list.getAdapter().getView(position, null, list);
	}

	private static byte[] fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads until read no longer returns a positive count, which at the end of the stream
			// is -1.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private Activity open(Class<? extends Activity> type) throws ClassNotFoundException {
		return open(new Intent().setClassName("com.rm.bus100", type.getName()));
	}

	/** Opens the screen the intent names as Android would, and lets its first requests finish. */
	private Activity open(Intent intent) throws ClassNotFoundException {
		// Waits one second after opening so the screen's first requests can answer.
		return Screens.open(intent, Duration.ofSeconds(1));
	}

	/** The text of the latest toast (ToastUtils shows it in its own layout). */
	private static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		// Null when no toast has been shown; otherwise the text is read from the R.id.text view of
		// ToastUtils' layout.
		return toast == null ? null : text(toast.getView().findViewById(R.id.text));
	}

	private static String text(Activity activity, int id) {
		return text(activity.findViewById(id));
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static void type(Activity activity, int id, String text) {
		type(activity.findViewById(id), text);
	}

	private static void type(View field, String text) {
		((TextView) field).setText(text);
	}

	private static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	/** Taps the view and lets the requests it makes finish. */
	private static void click(View view) {
		view.performClick();
		// One second after every tap, so requests it starts can finish before the next step.
		Screens.settle(Duration.ofSeconds(1));
	}
}
