/*
 * Drives the app's member screens under Robolectric against the StandIns back end, whose store is
 * reloaded and the device set to guest before each test. Each test opens screens with open(),
 * fills fields with type() and taps with click(), which settles the requests a tap makes. Results
 * are then read from four places: the latest toast, AppPrefs, the count of brand-update
 * broadcasts, and the member record that MemberServices finds by mobile number. Verification codes
 * are read back from SmsLog by number and kind: the tests use "2" for registration, "1" for
 * sign-in by code, "4" for a reset and "3" for a phone change.
 */
package com.rm.bus100.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.rm.bus100.R;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.fragment.DynamicLoginFragment;
import com.rm.bus100.view.LoginDialog;

import host.Screens;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.MemberServices;
import standin.SmsLog;
import standin.StandIns;

/** Registration, sign-in and the member's passwords and phone number against the stand-in (members.json). */
@RunWith(RobolectricTestRunner.class)
public class MemberAccountTest {

	/** Member M0001 of members.json and its password. */
	private static final String ZHANG = "13800000001", ZHANG_PWD = "abc12345";
	/** A number without a member. */
	private static final String NEW = "13700000003";

	@BeforeClass
	public static void standIns() {
		// Started once for the class; the @Before method relies on StandIns.api() being available.
		StandIns.start();
	}

	@Before
	public void guestAndFreshData() throws Exception {
		// Restores members.json so a member, password or phone number changed by one test is not
		// seen by the next.
		StandIns.api().store.reload();
		// An empty mId is the guest state; tests that need a signed-in member set M0001
		// themselves.
		AppPrefs.getInstance().setMId("");
	}

	@After
	public void closeScreens() {
		// Leaves no screen of this test open into the next.
		Screens.closeAll();
	}

	@Test
	public void registeringSignsTheNewMemberIn() throws Exception {
		Activity login = open(LoginActivity.class);
		click(login, R.id.tv_register_login);
		// The intent the login screen started is opened as the registration screen.
		Activity register = open(shadowOf(login).getNextStartedActivity());
		// Moving to registration finishes the login screen rather than stacking on it.
		assertTrue(login.isFinishing());
		click(register, R.id.tv_agreement);
		// The agreement is shown in a dialog, so its text is read from the latest dialog's content
		// view.
		TextView agreement = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
		assertTrue(agreement.getText().toString().startsWith("会员注册服务协议"));
		type(register, R.id.edt_regist_phone, NEW);
		click(register, R.id.btn_achieve_authcode);
		// The code is the one the tap at 78 caused to be logged for this number under kind "2".
		type(register, R.id.edt_input_authcode, SmsLog.lastCode(NEW, "2"));
		type(register, R.id.edt_input_login_pwd, "secret88");
		type(register, R.id.edt_input_login_pwd_again, "secret88");
		// Robolectric keeps every broadcast sent so far, so the count is taken just before
		// registering and compared at 90 for exactly one more.
		int broadcasts = brandUpdates();
		click(register, R.id.btn_register_regist);

		JsonObject member = member(NEW);
		assertEquals("secret88", member.get("password").getAsString());
		// A refused number gets no code logged at all.
		assertEquals("", AppPrefs.getInstance().getUserPwd()); // not kept on the device
		assertEquals(member.get("mId").getAsString(), AppPrefs.getInstance().getMId());
		assertEquals("注册成功", toast());
		assertEquals(broadcasts + 1, brandUpdates());
		assertTrue(register.isFinishing());
	}

	@Test
	public void registeringAnUsedNumberOrUnequalPasswordsIsRefused() throws Exception {
		Activity register = open(RegisterActivity.class);
		type(register, R.id.edt_regist_phone, ZHANG);
		click(register, R.id.btn_achieve_authcode);
		assertEquals("该手机号已注册", toast());
		assertNull(SmsLog.lastCode(ZHANG, "2"));

		// The same screen is reused; the two passwords differ only in the last digit, so only the
		// mismatch can cause the refusal.
		type(register, R.id.edt_regist_phone, NEW);
		click(register, R.id.btn_achieve_authcode);
		type(register, R.id.edt_input_authcode, SmsLog.lastCode(NEW, "2"));
		type(register, R.id.edt_input_login_pwd, "secret88");
		type(register, R.id.edt_input_login_pwd_again, "secret89");
		click(register, R.id.btn_register_regist);
		assertEquals("两次输入的密码不一致", toast());
		// Nothing was stored and the screen stays open for another try.
		assertNull(member(NEW));
		assertFalse(register.isFinishing());
	}

	/** From the user centre: a wrong password is refused, the right one signs in, then signing out. */
	@Test
	public void userCentreSignsInByPasswordAndOut() throws Exception {
		Activity main = open(MainActivity.class);
		// The user centre tab shows the guest label until someone signs in.
		click(main, R.id.ll_userCenter);
		assertEquals("登录/注册", text(main, R.id.tv_user_name));
		click(main, R.id.ll_user_info);
		Activity login = open(shadowOf(main).getNextStartedActivity());
		type(login, R.id.edt_login_phone, ZHANG);
		// A wrong password for a known number; the check after the toast shows the device stayed a
		// guest.
		type(login, R.id.edt_login_pwd, "abc12399");
		click(login, R.id.btn_login_login);
		assertEquals("手机号码或密码错误", toast());
		assertEquals("", AppPrefs.getInstance().getMId());

		// Counted after the failed attempt, so only the successful sign-in's broadcast is
		// compared.
		int broadcasts = brandUpdates();
		type(login, R.id.edt_login_pwd, ZHANG_PWD);
		click(login, R.id.btn_login_login);
		assertTrue(login.isFinishing());
		assertEquals("M0001", AppPrefs.getInstance().getMId());
		// The main screen, still open underneath, shows the member's name without being reopened.
		assertEquals("张三", text(main, R.id.tv_user_name));
		assertEquals(broadcasts + 1, brandUpdates());

		click(main, R.id.ll_user_info);
		Activity detail = open(shadowOf(main).getNextStartedActivity());
		// Signing out asks for confirmation in a dialog, which is confirmed at 138.
		click(detail, R.id.tv_login);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
		assertEquals("", AppPrefs.getInstance().getMId());
		assertEquals("登录/注册", text(main, R.id.tv_user_name));
		// Sign-out sends a second broadcast on top of the sign-in's.
		assertEquals(broadcasts + 2, brandUpdates());
	}

	@Test
	public void signingInByCodeRefusesAWrongCodeThenSignsIn() throws Exception {
		Activity login = open(LoginActivity.class);
		type(login, R.id.edt_dynamic_login_phone, ZHANG);
		click(login, R.id.btn_obtain_again);
		String code = SmsLog.lastCode(ZHANG, "1");
		// A wrong code that can never match: if the real one is 123456 it types 654321, otherwise
		// 123456.
		type(login, R.id.edt_set_pwd1, code.equals("123456") ? "654321" : "123456");
		click(login, R.id.btn_dynamic_login);
		assertEquals("验证码错误", toast());
		assertEquals("", AppPrefs.getInstance().getMId());

		// The same screen then gets the real code.
		type(login, R.id.edt_set_pwd1, code);
		click(login, R.id.btn_dynamic_login);
		assertEquals("M0001", AppPrefs.getInstance().getMId());
		assertTrue(login.isFinishing());
	}

	/** The code page still hears its answers after its view was destroyed and made again. */
	@Test
	public void signingInByCodeWorksAfterThePageIsShownAgain() throws Exception {
		FragmentActivity login = (FragmentActivity) open(LoginActivity.class);
		// Each DynamicLoginFragment is detached and attached with commitNow, so its view is
		// destroyed and built again before any field is used.
		for (Fragment page : login.getSupportFragmentManager().getFragments()) {
			if (page instanceof DynamicLoginFragment) {
				login.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
				login.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
			}
		}
		// Fields are looked up on the activity after the reattach, so these are the views of the
		// rebuilt page.
		type(login, R.id.edt_dynamic_login_phone, ZHANG);
		click(login, R.id.btn_obtain_again);
		type(login, R.id.edt_set_pwd1, SmsLog.lastCode(ZHANG, "1"));
		click(login, R.id.btn_dynamic_login);
		assertEquals("M0001", AppPrefs.getInstance().getMId());
	}

	/** An unknown number signs in by code as a new member, then sets a password of its own. */
	@Test
	public void signingInByCodeRegistersANewNumberAndAsksForAPassword() throws Exception {
		Activity login = open(LoginActivity.class);
		type(login, R.id.edt_dynamic_login_phone, NEW);
		click(login, R.id.btn_obtain_again);
		type(login, R.id.edt_set_pwd1, SmsLog.lastCode(NEW, "1"));
		click(login, R.id.btn_dynamic_login);
		JsonObject member = member(NEW);
		// The store created a member for the number, and that member is signed in at once.
		assertEquals(member.get("mId").getAsString(), AppPrefs.getInstance().getMId());
		assertFalse(member.get("passwordSet").getAsBoolean());

		// After that sign-in the latest dialog asks for a password.
		Dialog setPassword = ShadowDialog.getLatestDialog();
		assertTrue(setPassword.isShowing());
		// The password dialog reuses the ids edt_set_pwd1 and edt_set_pwd2 and the button id
		// btn_dynamic_login.
		type(setPassword.findViewById(R.id.edt_set_pwd1), "mypass66");
		type(setPassword.findViewById(R.id.edt_set_pwd2), "mypass66");
		click(setPassword.findViewById(R.id.btn_dynamic_login));
		// The object fetched at 186 is checked again, so the test expects the store to update that
		// same JSON object in place.
		assertEquals("mypass66", member.get("password").getAsString());
		assertTrue(member.get("passwordSet").getAsBoolean());
		assertEquals("密码设置成功", toast());
		assertTrue(login.isFinishing());
	}

	/** Booking asks a guest to sign in without leaving the screen. */
	@Test
	public void loginDialogSignsInInPlace() throws Exception {
		Activity screen = open(RegisterActivity.class);
		// The dialog is built directly on whichever activity hosts it; RegisterActivity only
		// serves as that host.
		LoginDialog dialog = new LoginDialog(screen);
		type(dialog.findViewById(R.id.edt_dynamic_login_phone), ZHANG);
		click(dialog.findViewById(R.id.btn_obtain_again));
		// In the dialog the code field is edt_dynamic_pwd, not the edt_set_pwd1 of the login
		// screen.
		type(dialog.findViewById(R.id.edt_dynamic_pwd), SmsLog.lastCode(ZHANG, "1"));
		click(dialog.findViewById(R.id.btn_dynamic_login));
		assertEquals("M0001", AppPrefs.getInstance().getMId());
		// The dialog dismisses itself after a successful sign-in.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void forgottenPasswordIsResetByCode() throws Exception {
		Activity login = open(LoginActivity.class);
		click(login, R.id.tv_forget_pwd);
		Activity find = open(shadowOf(login).getNextStartedActivity());
		type(find, R.id.edt_find_phone, ZHANG);
		click(find, R.id.btn_find_authcode);
		type(find, R.id.edt_find_authcode, SmsLog.lastCode(ZHANG, "4"));
		// The first entry has a trailing space, so the two entries differ by one character and
		// must be refused.
		type(find, R.id.edt_find_input_new_pwd, "newpass1 ");
		type(find, R.id.edt_find_input_new_pwd_again, "newpass1");
		click(find, R.id.btn_sure);
		assertEquals("两次输入的密码不一致", toast()); // "newpass1 " is not sent
		type(find, R.id.edt_find_input_new_pwd, "newpass1");
		click(find, R.id.btn_sure);
		assertEquals("密码重置成功", toast());
		// After the retry the store holds the password without the space.
		assertEquals("newpass1", member(ZHANG).get("password").getAsString());
		assertTrue(find.isFinishing());
	}

	@Test
	public void changingThePasswordNeedsTheOldOne() throws Exception {
		// Signs in by setting the mId directly, without going through a sign-in screen.
		AppPrefs.getInstance().setMId("M0001");
		Activity alter = open(AlterPwdActivity.class);
		// The old password is wrong; the check at 242 shows the stored password is unchanged.
		type(alter, R.id.edt_alter_input_old_pwd, "abc12399");
		type(alter, R.id.edt_alter_input_new_pwd, "newpass2");
		type(alter, R.id.edt_alter_confirm_new_pwd, "newpass2");
		click(alter, R.id.btn_alter_sure);
		assertEquals("原密码错误", toast());
		assertEquals(ZHANG_PWD, member(ZHANG).get("password").getAsString());

		type(alter, R.id.edt_alter_input_old_pwd, ZHANG_PWD);
		click(alter, R.id.btn_alter_sure);
		assertEquals("密码修改成功", toast());
		assertEquals("newpass2", member(ZHANG).get("password").getAsString());
		assertTrue(alter.isFinishing());
	}

	@Test
	public void changingThePhoneNumberRefusesATakenOne() throws Exception {
		AppPrefs.getInstance().setMId("M0001");
		Activity change = open(ChangePhoneNumActivity.class);
		type(change, R.id.edt_change_login_pwd, ZHANG_PWD);
		// This number already has a member, so the screen refuses it before any code is sent.
		type(change, R.id.edt_input_new_phone_num, "13900000002");
		click(change, R.id.btn_find_change_authcode);
		assertEquals("该手机号码已注册", toast());

		type(change, R.id.edt_input_new_phone_num, NEW);
		click(change, R.id.btn_find_change_authcode);
		type(change, R.id.edt_find_change_authcode, SmsLog.lastCode(NEW, "3"));
		click(change, R.id.btn_change_finish);
		assertEquals("修改手机号码成功！", toast());
		// The moved number now finds member M0001, the device keeps the new number, and the old
		// number finds no member.
		assertEquals("M0001", member(NEW).get("mId").getAsString());
		assertEquals(NEW, AppPrefs.getInstance().getUserPhone());
		assertNull(member(ZHANG));
	}

	private Activity open(Class<? extends Activity> type) throws ClassNotFoundException {
		// Names the screen by class inside the app package and waits one second for its first
		// requests.
		return open(new Intent().setClassName("com.rm.bus100", type.getName()));
	}

	/** Opens the screen the intent names as Android would, and lets its first requests finish. */
	private Activity open(Intent intent) throws ClassNotFoundException {
		return Screens.open(intent, Duration.ofSeconds(1));
	}

	private static String text(Activity activity, int id) {
		// Throws ClassCastException if the view with this id is not a TextView.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void type(Activity activity, int id, String text) {
		type(activity.findViewById(id), text);
	}

	/**
	 * setText calls any TextWatcher on the field, so screens react as they would to input.
	 */
	private static void type(View field, String text) {
		((TextView) field).setText(text);
	}

	private static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	/** Taps the view and lets the requests it makes finish. */
	private static void click(View view) {
		// Every tap settles, so the checks after click() see the toast and stored data from the
		// request the tap made.
		view.performClick();
		Screens.settle(Duration.ofSeconds(2));
	}

	/** The text of the last toast (the app's toasts have a view of their own). */
	private static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		// Returns null instead of throwing when no toast has been shown yet.
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
	}

	private static JsonObject member(String mobile) {
		return MemberServices.byMobile(StandIns.api().store, mobile);
	}

	/** How many com.rm.bus100.brand.update broadcasts (sent after sign-in and sign-out) went out. */
	private static int brandUpdates() {
		// Counts every matching broadcast sent in the application so far; callers compare two
		// counts rather than using one alone.
		int n = 0;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.rm.bus100.brand.update".equals(sent.getAction())) {
				n++;
			}
		}
		return n;
	}
}
