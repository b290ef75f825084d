package com.rm.bus100.fragment;

import android.app.Activity;
import android.content.Intent;
import host.Screens;
import java.io.File;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
	@BeforeClass
	public static void standIns() {
		StandIns.start();
	}

	@Test
	public void probe() throws Exception {
		Activity main = Screens.open(new Intent().setClassName("com.rm.bus100", "com.rm.bus100.activity.MainActivity"));
		Screens.print(main, new File("/tmp/h2/main.png"));
	}
}
