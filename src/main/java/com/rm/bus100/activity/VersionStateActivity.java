/*
 * Shows the installed version name and whether a newer version recorded in AppPrefs exists, with
 * links to the disclaimer and about pages. onCreate calls findViews, initData, fillData and
 * setListeners in that order, because fillData needs both the views and currentVersion.
 */
package com.rm.bus100.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.utils.DeviceUtils;
import com.rm.bus100.utils.EventStatUtils;
import com.rm.bus100.utils.StringUtils;

public class VersionStateActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleText;
	private ImageView versionIcon;
	private TextView versionText;
	private TextView versionStatusText;
	private RelativeLayout freeLayout;
	private RelativeLayout aboutUsLayout;
	private LinearLayout backLayout;
	private String currentVersion;

	public static void start(Context context) {
		Intent intent = new Intent(context, VersionStateActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void initData() {
		currentVersion = DeviceUtils.getVersionName(this);
	}

	@Override
	protected void findViews() {
		freeLayout = (RelativeLayout) findViewById(R.id.rl_free);
		aboutUsLayout = (RelativeLayout) findViewById(R.id.rl_aboutus);
		backLayout = (LinearLayout) findViewById(R.id.ll_tab_back);
		titleText = (TextView) findViewById(R.id.tv_head_title);
		titleText.setText("更多");
		versionIcon = (ImageView) findViewById(R.id.iv_version_state);
		versionText = (TextView) findViewById(R.id.tv_version);
		versionStatusText = (TextView) findViewById(R.id.tv_versionStatus);

	}

	@Override
	protected void fillData() {
		versionText.setText("当前版本   V " + currentVersion);
		// uversion is the stored newest version; its dots are stripped so it can be compared as a
		// number with the installed version code, so 2.1.0 becomes 210.
		String uversion = AppPrefs.getInstance().getUversion();
		try {
			if (!StringUtils.isEmpty(uversion) && uversion.contains(".")) {
				String replace = uversion.replace(".", "");
				uversion = replace;
			}
			// A parse failure, such as an empty string or a value with letters, goes to the catch
			// block, which compares the raw strings instead.
			int mUversion = Integer.parseInt(uversion);
			int currentUversion = DeviceUtils.getVersionCode(this);
			// Only a strictly greater stored number makes the status red and clickable; with 210
			// stored and 209 installed it shows the stored version with its dots.
			if (mUversion > currentUversion) {
				versionStatusText.setEnabled(true);
				versionStatusText.setText("最新V " + AppPrefs.getInstance().getUversion());
				versionStatusText.setTextColor(getResources().getColor(R.color.red));
			} else {
				versionStatusText.setText("已是最新版本 V" + currentVersion);
				versionStatusText.setEnabled(false);
			}

		} catch (Exception e) {

			// String fallback: equal names show the up-to-date text, a different non-empty value
			// is shown as newer, and an empty one leaves the status as laid out.
			if (uversion.equals(currentVersion)) {
				versionStatusText.setText("已是最新版本");
				versionStatusText.setEnabled(false);
			} else {
				if (!StringUtils.isEmpty(uversion)) {
					versionStatusText.setEnabled(true);
					versionStatusText.setText("最新V " + uversion);
					versionStatusText.setTextColor(getResources().getColor(R.color.red));
				}

			}
		}

	}

	@Override
	protected void setListeners() {
		versionStatusText.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		freeLayout.setOnClickListener(this);
		aboutUsLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == backLayout) {
			this.finish();
		}
		if (v == versionStatusText) {
			// Taps arrive only while the status text is enabled, which happens when a newer
			// version was found; the download itself is requested by broadcast.
			sendBroadcast(new Intent("com.rm.bus100.download.app"));
		} else if (v == aboutUsLayout) {
			EventStatUtils.onEvent("我的", getString(R.string.about_us));
			AboutUsActivity.start(VersionStateActivity.this);
		} else if (v == freeLayout) {
			DisclaimerStatementActivity.start(VersionStateActivity.this);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_version_state);
		findViews();
		initData();
		fillData();
		setListeners();
		setPageName("版本说明");
	}
}
