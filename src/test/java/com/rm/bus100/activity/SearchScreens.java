package com.rm.bus100.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.rm.bus100.R;
import com.rm.bus100.app.AppPrefs;

import host.Screens;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import standin.StandIns;

/** What the search screens' tests share: opening and closing screens, reading lists, tapping items. */
public final class SearchScreens {

	private SearchScreens() {
	}

	/** Fresh stand-in data, then waits until the app's start-up answer (booking window) is stored. */
	public static void freshStart() throws Exception {
		StandIns.api().store.reload();
		StandIns.api().store.fixedNow = 0;
		int bookDays = StandIns.api().store.object("settings").get("bookDays").getAsInt();
		for (int i = 0; i < 50 && AppPrefs.getInstance().getBookDays() != bookDays; i++) {
			Screens.settle(Duration.ofMillis(200));
		}
		Screens.settle(Duration.ofMillis(500)); // and the position fix
	}

	/** Opens the screen the intent names and lets its requests answer. */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Screens.setup(Robolectric.buildActivity(type, intent));
		View strip = controller.get().findViewById(R.id.vf_flipper);
		if (strip instanceof ViewAnimator) {
			// Robolectric's ViewAnimator shadow does not wrap setDisplayedChild as Android does, so
			// the week strip the shift list adds at index 0 would stay hidden.
			((ViewAnimator) strip).setDisplayedChild(0);
		}
		Screens.settle(Duration.ofSeconds(2));
		return controller.get();
	}

	public static Activity open(Class<? extends Activity> type) throws Exception {
		return open(new Intent().setClassName("com.rm.bus100", type.getName()));
	}

	/** Taps the item at a position of an adapter view (after a list's headers). */
	public static void click(Activity activity, int list, int position) {
		AdapterView<?> view = (AdapterView<?>) activity.findViewById(list);
		int at = position + (view instanceof ListView ? ((ListView) view).getHeaderViewsCount() : 0);
		view.performItemClick(view.getAdapter().getView(at, null, view), at, at);
		Screens.settle(Duration.ofMillis(500));
	}

	/** The index-th shown text of each item of an adapter view, after a list's headers. */
	public static List<String> column(Activity activity, int list, int index) {
		AdapterView<?> view = (AdapterView<?>) activity.findViewById(list);
		int from = view instanceof ListView ? ((ListView) view).getHeaderViewsCount() : 0;
		List<String> out = new ArrayList<String>();
		for (int i = from; i < view.getAdapter().getCount(); i++) {
			out.add(Screens.texts(view.getAdapter().getView(i, null, (ViewGroup) view)).get(index));
		}
		return out;
	}

	/** Hands the finished picker's result back to the screen that asked for it, and lets it lay out. */
	public static void returnTo(Activity main, Activity picker) {
		IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertTrue(picker.isFinishing());
		shadowOf(main).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		Screens.settle(Duration.ofSeconds(1));
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static Calendar daysFromToday(int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		return day;
	}

	/** The calendar's shown cell of a day (cells carry their day's time as their tag), or null. */
	public static View dayCell(Activity calendar, Calendar day) {
		List<View> cells = new ArrayList<View>();
		collect(calendar.getWindow().getDecorView(), cells);
		for (View cell : cells) {
			Calendar at = Calendar.getInstance();
			at.setTimeInMillis((Long) cell.getTag());
			if (at.get(Calendar.YEAR) == day.get(Calendar.YEAR) && at.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)
					&& cell.getVisibility() == View.VISIBLE) {
				return cell;
			}
		}
		return null;
	}

	private static void collect(View view, List<View> cells) {
		if (view instanceof TextView && view.getTag() instanceof Long) {
			cells.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), cells);
			}
		}
	}
}
