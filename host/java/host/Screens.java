package host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

/** What the start command and the tests use to open, read and picture a screen under Robolectric. */
public final class Screens {

	/** The screens opened since the last closeAll, newest last. */
	private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<ActivityController<? extends Activity>>();

	private Screens() {
	}

	/**
	 * Destroys the screens opened since the last call, newest first, as Android would on leaving
	 * them, so that nothing they registered (EventBus, timers) outlives the test. Then lets the main
	 * looper run what is already posted to it: the end of a test drops the queued messages, and a
	 * dropped delivery of EventBus's main-thread poster would leave it waiting, for good, for the
	 * next test's events.
	 */
	public static void closeAll() {
		for (int i = OPENED.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> screen = OPENED.get(i);
			try {
				screen.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already finished and destroyed by the app itself
			}
		}
		OPENED.clear();
		settle(Duration.ofMillis(500));
	}

	/** The activity the manifest declares for the given launcher intent. */
	public static String launcherActivity(Intent launch) {
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0);
		return found.get(0).activityInfo.name;
	}

	/** Creates, starts and resumes the activity the intent names, then lets its posted work run. */
	public static Activity open(Intent intent) throws ClassNotFoundException {
		return open(intent, Duration.ofSeconds(5));
	}

	/** The same, letting the posted work run for the given time. */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent, Duration time) throws ClassNotFoundException {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> screen = setup(Robolectric.buildActivity(type, intent));
		settle(time);
		return screen.get();
	}

	/**
	 * Takes the activity through create, start, resume and into its window, as ActivityController.setup
	 * does, but without idling the main looper with the clock stopped (setup's visible step does):
	 * the home banner's fling posts itself again at once and would run forever at one instant. The
	 * caller lets the posted work run with {@link #settle}. The screen is closed by {@link #closeAll}.
	 */
	public static <T extends Activity> ActivityController<T> setup(ActivityController<T> screen) {
		OPENED.add(screen);
		screen.create().start().postCreate(null).resume();
		Activity activity = screen.get();
		activity.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
		ReflectionHelpers.setField(activity, "mDecor", activity.getWindow().getDecorView());
		ReflectionHelpers.callInstanceMethod(activity, "makeVisible");
		return screen.topActivityResumed(true);
	}

	/**
	 * Runs the main looper, with the clock moving on, until the given time has passed. Each task
	 * moves the clock on by a millisecond, so work that posts itself again at once (a gallery's
	 * fling, an animation) advances as it would on a device instead of running at one instant
	 * forever.
	 */
	public static void settle(Duration time) {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		long end = SystemClock.uptimeMillis() + time.toMillis();
		while (SystemClock.uptimeMillis() < end) {
			Duration next = main.getNextScheduledTaskTime();
			if (!next.isZero() && next.toMillis() <= SystemClock.uptimeMillis()) {
				main.runOneTask();
				ShadowSystemClock.advanceBy(Duration.ofMillis(1));
				continue;
			}
			ShadowSystemClock.advanceBy(Duration.ofMillis(100));
			try {
				Thread.sleep(20); // lets the request threads answer
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/**
	 * Lets the screens and the stand-ins work until the condition holds (at most 60 s of the clock),
	 * and fails when it never does: answers that come over the network take their own real time.
	 */
	public static void until(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 60 && !condition.call(); i++) {
			settle(Duration.ofSeconds(1));
		}
		assertTrue("waited in vain", condition.call());
	}

	/** The texts of the visible text views under the given view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Prints the screen's activity and visible texts, and saves a picture of its window. */
	public static void print(Activity activity, File png) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("== screen: " + activity.getClass().getName());
		for (String text : texts(root)) {
			System.out.println("   " + text);
		}
		int width = Math.max(root.getWidth(), 1);
		int height = Math.max(root.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		System.out.println("   picture: " + png.getPath());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("   dialog:");
			for (String text : texts(dialog.getWindow().getDecorView())) {
				System.out.println("     " + text);
			}
		}
	}
}
