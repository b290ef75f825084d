package com.garrefen.paysdk.activity;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Screens;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class PayHomeActivityTest {

	@BeforeClass
	public static void standIns() {
		StandIns.start();
	}

	@Test
	public void cashierShowsTheBookedOrder() throws Exception {
		PayTests.order("PH0001", "45.00", 60000);
		PayHomeActivity cashier = PayTests.cashier("PH0001");
		List<String> texts = Screens.texts(cashier.getWindow().getDecorView());
		System.out.println(texts);
		assertTrue(texts.toString(), texts.contains("PH0001"));
	}
}
