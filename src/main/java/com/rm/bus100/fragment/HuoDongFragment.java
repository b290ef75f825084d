/*
 * Shows the activity tab as a three-column grid of Menu9 items fetched from the global-properties
 * endpoint. requestMenus sends the request and sets isLoading.
 * onEventMainThread(ShareResponseBean) clears isLoading, parses loadActivityMenu through
 * parseMenus into the shared menus list, and hands that list to the adapter. A load starts when
 * the view is first created, and again on a tab click while menus is still empty. EventBus
 * registration spans from onCreateView to onDestroyView.
 */
package com.rm.bus100.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.activity.MainActivity;
import com.rm.bus100.adapter.ActivityMenuAdapter;
import com.rm.bus100.entity.Menu9;
import com.rm.bus100.entity.request.GlobalRequestBean;
import com.rm.bus100.entity.response.ShareResponseBean;
import com.rm.bus100.eventbus.OnTabClickEvent;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.utils.http.RequestManager;
import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动（底部第二个tab）：九宫格菜单，菜单项来自全局属性 loadActivityMenu（Menu9数组的JSON字符串）。
 * 点击见 HuoDongMenuClickListener。
 */
public class HuoDongFragment extends BaseFragment
{
	/** 全局属性key，值为 [{"path":图片地址,"link":链接地址,"text":文字描述}, ...] */
	public final static String KEY_ACTIVITY_MENU = "loadActivityMenu";

	/** 每行格数；不足一行的用不可点击的空格补齐 */
	private final static int MENU_COLUMNS = 3;

	/**
	 * Inflated once and kept across view recreation; onCreateView detaches it from any old parent
	 * before returning it.
	 */
	private View rootView;

	private GridView menuGrid;

	ActivityMenuAdapter menuAdapter;

	/**
	 * Shared by reference with menuAdapter and refilled in place, so loaded items survive view
	 * recreation and the isEmpty reload checks stay meaningful.
	 */
	private List<Menu9> menus = new ArrayList<Menu9>();

	/**
	 * Set by requestMenus and cleared only when a ShareResponseBean for this class arrives; until
	 * then, further requestMenus calls return at once.
	 */
	private boolean isLoading = false;

	public static HuoDongFragment newInstance()
	{
		HuoDongFragment fragment = new HuoDongFragment();

		return fragment;
	}

	/**
	 * 请求活动菜单；已在请求中则不重复请求。
	 */
	void requestMenus(boolean showProgress)
	{
		if(isLoading)
			return;
		isLoading = true;
		if(showProgress)
			showProgress();
		GlobalRequestBean bean = new GlobalRequestBean(KEY_ACTIVITY_MENU);
		// The answer arrives as a ShareResponseBean event handled by onEventMainThread, which
		// accepts only beans whose currentClass is this class.
		RequestManager.getInstance().request(2,
				ApiUrls.getGlobalPropertiesUrl(), bean,
				ShareResponseBean.class, this);
	}

	private void initViews()
	{
		rootView.findViewById(R.id.ll_tab_back).setVisibility(View.GONE);

		((TextView) rootView.findViewById(R.id.tv_head_title))
		.setText("活动");

		menuGrid = (GridView) rootView.findViewById(R.id.gv_menu);
		// The column count must equal the MENU_COLUMNS used for padding in parseMenus, so the last
		// row is always full.
		menuGrid.setNumColumns(MENU_COLUMNS);
		menuAdapter = new ActivityMenuAdapter(getActivity(), menus);
		menuGrid.setAdapter(menuAdapter);
		menuGrid.setOnItemClickListener(new HuoDongMenuClickListener(this));
	}

	/**
	 * 解析菜单：空串或null为空菜单，末行不足MENU_COLUMNS格时补不可点击的空格。
	 */
	static List<Menu9> parseMenus(String json) throws JSONException
	{
		List<Menu9> result = new ArrayList<Menu9>();
		if(StringUtils.isEmpty(json))
			return result;
		// Menu9.fromJo builds the items from the array; a null list or null entries are skipped
		// before padding, so they never count toward a row.
		List<Menu9> parsed = Menu9.fromJo(new JSONArray(json));
		if(parsed != null)
		{
			for(Menu9 menu : parsed)
			{
				if(menu != null)
					result.add(menu);
			}
		}
		// Pads to a multiple of MENU_COLUMNS: 7 items become 9 with two placeholders, while 0
		// items stay 0, since 0 % 3 is 0.
		while(result.size() % MENU_COLUMNS != 0)
		{
			result.add(new Menu9(false));
		}
		return result;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Paired with the unregister in onDestroyView, so tab and response events reach this
		// fragment only while it has a view.
		EventBus.getDefault().register(this);
		if (rootView == null)
		{
			rootView = inflater.inflate(R.layout.fragment_huodong, null);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
		{
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// A new adapter is built over the retained menus list each time the view is created, so
		// items already loaded show without a new request.
		initViews();
		// 首次显示时加载（tab点击事件早于本fragment创建，收不到）
		if(menus.isEmpty())
			requestMenus(true);
	}

	@Override
	public void onDestroyView()
	{
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	// ===========================================================
	// Event
	// ===========================================================
	public void onEventMainThread(OnTabClickEvent event)
	{
		// 再次点击活动tab时，若上次未加载到菜单则重新加载
		if(event.tab_index == MainActivity.TAB_ROB_TICKET && menus.isEmpty())
		{
			requestMenus(true);
		}
	}

	public void onEventMainThread(ShareResponseBean response)
	{
		// Every ShareResponseBean subscriber gets this event; beans for other classes are ignored
		// here and leave isLoading untouched.
		if(response == null || getClass() != response.currentClass)
			return;

		isLoading = false;
		hideProgress();
		if(response.isSucess())
		{
			try
			{
				// Parsed into a separate list first, so malformed JSON leaves the current menus as
				// they were.
				List<Menu9> parsed = parseMenus(response.loadActivityMenu);
				menus.clear();
				menus.addAll(parsed);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			// The adapter is also refreshed after a parse failure; it then still shows the old
			// menus.
			if(menuAdapter != null)
				menuAdapter.setMenus(menus);
		}
		else
		{
			// A failure with an empty error shows nothing; isLoading is already cleared, so a
			// later tab click can retry while menus is empty.
			if(!StringUtils.isEmpty(response.error))
				ToastUtils.showToast(getActivity(), response.error);
		}
	}

	// ===========================================================
	// Interface Implementions
	// ===========================================================

	@Override
	public void onPause()
	{
		super.onPause();
		// Page-end tracking, paired with onPageStart in onResume under the same page name.
		TCAgent.onPageEnd(getActivity(), "活动");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		TCAgent.onPageStart(getActivity(), "活动");
	}
}
