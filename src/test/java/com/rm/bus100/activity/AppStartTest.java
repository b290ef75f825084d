/*
 * Walks the app's start from the Application's own init_verify request through splash, first-run
 * guide and main window, and checks the update prompt that follows. Each test first settles so the
 * request made on start has answered, then opens screens one at a time with Screens.open, using
 * the intent the previous screen started, which next reads. The third test marks a release
 * mandatory in the store, repeats the request by hand and restores the flag in a finally block so
 * the data stays as other tests expect.
 */
package com.rm.bus100.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;
import com.rm.bus100.R;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.app.BusApplication;
import com.rm.bus100.entity.request.InitVerifyRequestBean;
import com.rm.bus100.entity.response.InitVerifyInfoResponseBean;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.http.RequestManager;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import host.Screens;
import standin.StandIns;

/** The app's start: Application, splash, first-run guide, main window and its update prompt. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@BeforeClass
	public static void standIns() {
		StandIns.start();
	}

	@After
	public void close() {
		// Screens left open by one test are closed so they do not keep running into the next.
		Screens.closeAll();
	}

	private static Intent next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Fails with the screen's name when nothing was started, instead of a NullPointerException
		// further on.
		assertNotNull(activity.getClass().getSimpleName() + " opened nothing", intent);
		return intent;
	}

	@Test
	public void firstRunGoesFromSplashThroughTheGuideToTheMainWindow() throws Exception {
		// Waits for the start's init_verify, whose answer sets the booking days checked next.
		Screens.settle(Duration.ofSeconds(5));
		BusApplication app = (BusApplication) RuntimeEnvironment.getApplication();
		assertEquals("booking window from init_verify",
				StandIns.api().store.object("settings").get("bookDays").getAsInt(), AppPrefs.getInstance().getBookDays());
		assertNotNull(app.bottomButton);

		Activity splash = Screens.open(new Intent(app, SplashActivity.class));
		Intent guide = next(splash);
		assertEquals(WelComActivity.class.getName(), guide.getComponent().getClassName());
		// Opening the splash already clears the first-run flag, so a later start goes straight to
		// the main window.
		assertFalse("the guide shows once", AppPrefs.getInstance().isFirstRun());

		Activity welcome = Screens.open(guide);
		ViewPager pages = (ViewPager) welcome.findViewById(R.id.vp_welcome);
		// The enter button is on the guide's last page, so the pager is moved there before the
		// button is clicked.
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		welcome.findViewById(R.id.btn_enter).performClick();
		Intent main = next(welcome);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

		Activity window = Screens.open(main);
		List<String> texts = Screens.texts(window.getWindow().getDecorView());
		for (String tab : new String[] { "首页", "活动", "行程", "我的" }) {
			assertTrue(tab + " in " + texts, texts.contains(tab));
		}
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertNotNull("update prompt for the newer release", prompt);
		assertTrue(prompt.isShowing());
		assertTrue(Screens.texts(prompt.getWindow().getDecorView()).toString().contains("1.1.0"));
		assertFalse("not forced", ((MainActivity) window).hasTodayTrip);
		prompt.findViewById(R.id.btn_cancel).performClick();
		assertFalse("declining closes the prompt", prompt.isShowing());
	}

	@Test
	public void laterRunsShowTheSplashAdThenTheMainWindow() throws Exception {
		// Marking the first run done before the start settles makes the splash skip the guide.
		AppPrefs.getInstance().markNotFirstRun();
		Screens.settle(Duration.ofSeconds(5));
		Activity splash = Screens.open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
		assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
	}

	@Test
	public void aMandatoryNewerReleaseForcesTheUpdate() throws Exception {
		Screens.settle(Duration.ofSeconds(5)); // the start's own init_verify
		JsonObject release = StandIns.api().store.array("releases").get(1).getAsJsonObject();
		// The release entry is edited in place and put back in finally, so later tests see it as
		// optional again, even if the check fails.
		release.addProperty("mandatory", true);
		try {
			// init_verify again, as the Application asks it
			RequestManager.getInstance().request(2, ApiUrls.getInitVerifyUrl(), new InitVerifyRequestBean(),
					InitVerifyInfoResponseBean.class, BusApplication.appInstance);
			// The repeated request goes to the Application instance with the same URL, bean and
			// response class as on start; settling lets it answer before isForce is read.
			Screens.settle(Duration.ofSeconds(5));
			assertTrue(AppPrefs.getInstance().isForce());
		} finally {
			release.addProperty("mandatory", false);
		}
	}
}
