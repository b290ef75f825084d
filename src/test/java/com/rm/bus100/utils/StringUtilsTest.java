/*
 * Checks the StringUtils and IdCardUtils rules used by the forms: mobile and ID card numbers,
 * empty versus blank, masking, and the booking dates driven by AppPrefs settings.
 */
package com.rm.bus100.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rm.bus100.app.AppPrefs;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

/** The checks that the forms (sign-in, passengers, booking dates) rely on. */
@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

	@BeforeClass
	public static void standIns() {
		StandIns.start();
	}

	@Test
	public void mobileNumbersAreElevenDigitsStartingWithOneThreeToNine() {
		assertTrue(StringUtils.isMobileNumber("13812345678"));
		// A second digit of 2 falls outside 3–9, the next case has only ten digits, and an
		// embedded space fails too.
		assertFalse(StringUtils.isMobileNumber("12812345678"));
		assertFalse(StringUtils.isMobileNumber("1381234567"));
		assertFalse(StringUtils.isMobileNumber("138 1234567"));
		assertFalse(StringUtils.isMobileNumber(null));
	}

	@Test
	public void idCardNeedsProvinceBirthDateAndCheckDigit() {
		// The final check character is accepted as either upper or lower case X.
		assertTrue(IdCardUtils.isValid("11010519491231002X"));
		assertTrue(IdCardUtils.isValid("11010519491231002x"));
		assertFalse("wrong check digit", IdCardUtils.isValid("110105194912310021"));
		assertFalse("no such province", IdCardUtils.isValid("99010519491231002X"));
		assertFalse("no 31 February", IdCardUtils.isValid("110105194902310025"));
		// The 15-digit form is accepted, but 16 digits fit neither form.
		assertTrue("old 15 digits", IdCardUtils.isValid("110105491231002"));
		assertFalse(IdCardUtils.isValid("1101051949123100"));
	}

	@Test
	public void emptyMeansNullOrNothing() {
		assertTrue(StringUtils.isEmpty((String) null));
		assertTrue(StringUtils.isEmpty(""));
		// A single space is not empty, yet it counts as blank.
		assertFalse(StringUtils.isEmpty(" "));
		assertTrue(StringUtils.isBlank(" "));
	}

	@Test
	public void masksKeepTheLengthAndTheEnds() {
		// Both masks keep the length: a mobile keeps 3 + 4 digits around 4 stars, and an ID card
		// keeps 6 + 4 characters around 8 stars.
		assertEquals("138****5678", StringUtils.formatMobile("13812345678"));
		assertEquals("110105********002X", StringUtils.formatCertNo("11010519491231002X"));
	}

	@Test
	public void bookingWindowAndDefaultDateFollowTheServerSettings() {
		AppPrefs prefs = AppPrefs.getInstance();
		prefs.init(RuntimeEnvironment.getApplication());
		prefs.setBookDays(10);
		// The start day counts as day one: 2016-01-01 plus 10 booking days ends on 2016-01-10.
		assertEquals("2016-01-10", StringUtils.getBookDays("2016-01-01"));

		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		Calendar today = Calendar.getInstance();
		// With a 00:00 limit, every time of day is at or past it, so the default date is expected
		// to be tomorrow.
		prefs.setDefaultDateLimit("00:00");
		// The clone leaves today unchanged for the 23:59 case below.
		Calendar tomorrow = (Calendar) today.clone();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals(day.format(tomorrow.getTime()), StringUtils.getDefaultSendDate());
		prefs.setDefaultDateLimit("23:59");
		// Today is expected only before 23:59, for example at 14:30 (870 < 1439). The case is
		// skipped in the last minute of the day.
		if (today.get(Calendar.HOUR_OF_DAY) * 60 + today.get(Calendar.MINUTE) < 23 * 60 + 59) {
			assertEquals(day.format(today.getTime()), StringUtils.getDefaultSendDate());
		}
	}
}
