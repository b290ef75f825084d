/*
 * Checks the start place picker, the destination picker and the calendar, opening each with
 * SearchScreens.open after SearchScreens.freshStart and reading their lists with
 * SearchScreens.column. Pickers report a choice through their result intent, read from the shadow
 * activity, not by starting another screen. Calendar tests find day cells with
 * SearchScreens.dayCell and daysFromToday, and check which days can be tapped and what date comes
 * back.
 */
package com.rm.bus100.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rm.bus100.R;

import host.Screens;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/**
 * The start place and destination pickers and the calendar, against the stand-in's places and
 * routes (stubs/data) and its booking window (settings.json bookDays 30).
 */
@RunWith(RobolectricTestRunner.class)
public class CityPickersTest {

	@BeforeClass
	public static void standIns() {
		StandIns.start();
	}

	@Before
	public void freshStart() throws Exception {
		SearchScreens.freshStart();
	}

	@After
	public void closeScreens() {
		Screens.closeAll();
	}

	@Test
	public void startPlacesWithServiceAreGroupedByInitialFilteredByProvinceAndFoundByPinyin() throws Exception {
		Activity starting = open(new Intent().setClassName("com.rm.bus100", StartingActivity.class.getName()));
		// The grid holds the hot start places before the lettered list.
		assertEquals(Arrays.asList("江城", "河州", "山阳"), gridNames(starting, R.id.gv_hot));
		// Section letters sit between the names, each before the places whose names start with it.
		assertEquals(Arrays.asList("A", "安平", "H", "河州", "J", "江城", "江北", "S", "山阳"), rows(starting));

		starting.findViewById(R.id.ll_filter).performClick();
		Screens.settle(Duration.ofSeconds(1));
		SearchScreens.click(starting, R.id.nslv_province, 1); // 西岭省
		assertEquals("西岭省", ((TextView) starting.findViewById(R.id.tv_filter)).getText().toString());
		// After choosing the province, only its places and their letters remain.
		assertEquals(Arrays.asList("A", "安平", "S", "山阳"), rows(starting));

		((EditText) starting.findViewById(R.id.et_content)).setText("jb");
		// Typing shows the search overlay over the list.
		assertEquals(View.VISIBLE, starting.findViewById(R.id.fl_search).getVisibility());
		// The initials jb match one place, taken from the first search row.
		SearchScreens.click(starting, R.id.lv_search, 0);
		assertEquals("C003", shadowOf(starting).getResultIntent().getStringExtra("cityId"));
		assertEquals("江北", shadowOf(starting).getResultIntent().getStringExtra("cityName"));
	}

	@Test
	public void aBrandsStartPlacesAreThoseItsCompaniesLeaveFrom() throws Exception {
		Activity starting = open(new Intent().setClassName("com.rm.bus100", StartingActivity.class.getName())
				.putExtra("brandId", "B002"));
		// With a brand id the list holds only that brand's start places.
		assertEquals(Arrays.asList("H", "河州", "J", "江城"), rows(starting));
	}

	@Test
	public void destinationsOfTheStartPlaceAreGroupedByInitialWithTheHotOnesFirst() throws Exception {
		Activity ports = open(new Intent().setClassName("com.rm.bus100", EndCityActivity.class.getName())
				.putExtra("cityId", "C001"));
		// The grid holds the hot destinations of the start place.
		assertEquals(Arrays.asList("河州", "山阳"), gridNames(ports, R.id.gv_history));
		assertEquals(Arrays.asList("B", "白沙", "H", "河州", "L", "龙湾", "Q", "青石镇", "S", "山阳"), rows(ports));
		((EditText) ports.findViewById(R.id.et_content)).setText("qs");
		// Initials qs pick the destination whose name is returned in portName.
		SearchScreens.click(ports, R.id.lv_search, 0);
		assertEquals("青石镇", shadowOf(ports).getResultIntent().getStringExtra("portName"));
	}

	/** A start place whose destinations could not be fetched does not show the last place's. */
	@Test
	public void destinationsAreNotTakenFromAnotherStartPlacesCache() throws Exception {
		// The first opening loads C001's destinations, which would be there to reuse for the next
		// start place.
		open(new Intent().setClassName("com.rm.bus100", EndCityActivity.class.getName()).putExtra("cityId", "C001"));
		Intent unserved = new Intent().setClassName("com.rm.bus100", EndCityActivity.class.getName())
				.putExtra("cityId", "C099");
		open(unserved); // refused: the stand-in has no such start place
		// The list is read from a second opening of C099 after the first was refused; it must be
		// empty, not show C001's places.
		assertEquals(Arrays.asList(), rows(open(unserved)));
	}

	@Test
	public void calendarSellsFromTodayForTheBookDaysAndReturnsTheTappedDay() throws Exception {
		Calendar today = SearchScreens.daysFromToday(0);
		Activity calendar = open(new Intent().setClassName("com.rm.bus100", CalendarActivity.class.getName())
				.putExtra("flag", "1").putExtra("sendDate", String.format("%tF", today)));
		// With 30 days on sale counting today, days 0 to 29 can be tapped, yesterday and day 30
		// cannot.
		assertFalse(enabled(calendar, -1));
		assertTrue(enabled(calendar, 0));
		assertFalse(enabled(calendar, 30));
		View last = SearchScreens.dayCell(calendar, SearchScreens.daysFromToday(29));
		assertTrue(last.isEnabled());
		last.performClick();
		Calendar day = SearchScreens.daysFromToday(29);
		// The returned date is year-month-day without zero padding.
		assertEquals(day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH),
				shadowOf(calendar).getResultIntent().getStringExtra("sendDate"));
		assertEquals(Activity.RESULT_OK, shadowOf(calendar).getResultCode());
	}

	@Test
	public void calendarGivenNoDayOrAPastDayStillSellsOnlyFromToday() throws Exception {
		Activity calendar = open(new Intent().setClassName("com.rm.bus100", CalendarActivity.class.getName())
				.putExtra("flag", "1").putExtra("sendDate", ""));
		assertTrue(enabled(calendar, 0));
		calendar = open(new Intent().setClassName("com.rm.bus100", CalendarActivity.class.getName())
				.putExtra("flag", "1").putExtra("sendDate", String.format("%tF", SearchScreens.daysFromToday(-1))));
		// Given yesterday, the calendar still refuses it.
		assertFalse(enabled(calendar, -1));
	}

	/** Whether the day's cell can be tapped; a day of a month the calendar does not show cannot. */
	private static boolean enabled(Activity calendar, int fromToday) {
		View cell = SearchScreens.dayCell(calendar, SearchScreens.daysFromToday(fromToday));
		// A day in a month the calendar does not show has no cell, which counts as not tappable.
		return cell != null && cell.isEnabled();
	}

	private static Activity open(Intent intent) throws Exception {
		return SearchScreens.open(intent);
	}

	/** The section letters and names of the picker's list, after its header. */
	private static List<String> rows(Activity picker) {
		return SearchScreens.column(picker, R.id.lv_city, 0);
	}

	private static List<String> gridNames(Activity picker, int grid) {
		return SearchScreens.column(picker, grid, 0);
	}
}
