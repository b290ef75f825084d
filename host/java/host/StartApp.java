package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/**
 * Starts the app as Android would, with Robolectric as the host and the stand-in servers up: the
 * manifest's Application, then the launcher activity, then each activity the shown one starts.
 * Prints each screen (activity and visible texts) and saves a PNG of its window under target/screens.
 * Run by the README's start command: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	private static final int MAX_SCREENS = 5;

	/** Before the Application starts: it asks the API server at once. */
	@BeforeClass
	public static void standIns() {
		StandIns.start();
	}

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.rm.bus100");
		String launcher = Screens.launcherActivity(launch);
		int shown = 0;
		// The first start shows the first-run guide; the user's next start goes on to the main window.
		for (int start = 1; start <= 2; start++) {
			System.out.println("== start " + start);
			Intent next = new Intent().setClassName("com.rm.bus100", launcher);
			for (int i = 1; i <= MAX_SCREENS && next != null; i++) {
				Activity activity = Screens.open(next);
				shown++;
				Screens.print(activity, new File("target/screens/" + shown + "-"
						+ activity.getClass().getSimpleName() + ".png"));
				next = shadowOf(activity).getNextStartedActivity();
			}
			Screens.closeAll();
		}
	}
}
