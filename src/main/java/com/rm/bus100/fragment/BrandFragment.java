/*
 * Shows a grid of brands loaded from the server. onCreateView inflates the layout once and keeps
 * it across view recreation, so the receiver registration, adapter setup and first request also
 * run only once. The fragment is registered on EventBus for the life of each view. The reply
 * arrives in onEventMainThread, which ignores replies meant for other classes and refills the
 * shared brands list in place. onResume and onPause send matching page start and end events to
 * TCAgent.
 */
package com.rm.bus100.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.rm.bus100.R;
import com.rm.bus100.adapter.BrandAdapter;
import com.rm.bus100.utils.http.RequestManager;
import com.rm.bus100.entity.BrandInfo;
import com.rm.bus100.entity.request.BrandRequestBean;
import com.rm.bus100.entity.response.BrandResposeBean;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.view.LoadingDialog;
import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BrandFragment extends Fragment implements View.OnClickListener {
	private View rootView;
	private GridView gridView;
	private BrandAdapter brandAdapter;
	/**
	 * The adapter is built on this list, so onEventMainThread clears and refills it rather than
	 * assigning a new list.
	 */
	List<BrandInfo> brands = new ArrayList<BrandInfo>();
	private LoadingDialog loadingDialog = null;
	private BroadcastReceiver brandReceiver = new BrandUpdateReceiver(this);

	public static BrandFragment newInstance() {
		BrandFragment fragment = new BrandFragment();
		return fragment;
	}

	private void initViews() {
		gridView = (GridView) rootView.findViewById(R.id.gv_brand);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.rm.bus100.brand.update");
		getActivity().registerReceiver(brandReceiver, filter);
	}

	/**
	 * This needs gridView, which initViews sets, and it creates loadingDialog before loadBrands
	 * uses it.
	 */
	final void initAdapter() {
		loadingDialog = LoadingDialog.createLoading(getActivity(), false);
		brandAdapter = new BrandAdapter(brands, getActivity());
		gridView.setAdapter(brandAdapter);
		loadBrands();
	}

	/**
	 * The call returns nothing; the result comes back later as a BrandResposeBean through
	 * onEventMainThread, which closes the dialog shown here.
	 */
	void loadBrands() {
		loadingDialog.setLoadingMessage(getString(R.string.data_loading));
		if (null != loadingDialog && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
		BrandRequestBean requestBean = new BrandRequestBean();
		requestBean.pageSize = "30";
		RequestManager.getInstance().request(2, ApiUrls.getBrandListUrl(), requestBean,
				BrandResposeBean.class, this);
	}

	private void setItemClickListener() {
		gridView.setOnItemClickListener(new BrandItemClickListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// This pairs with the unregister in onDestroyView, so the fragment receives events only
		// while it has a view.
		EventBus.getDefault().register(this);
		// rootView survives onDestroyView, so a second onCreateView skips this block and sends no
		// new request.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_brand, null);
			initViews();
			initAdapter();
			setItemClickListener();
		}

		// A retained view may still be attached to its old container, and Android will not add a
		// view that already has a parent.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != brandReceiver) {
			getActivity().unregisterReceiver(brandReceiver);
		}
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	public void onEventMainThread(BrandResposeBean brandResposeBean) {
		if (null == brandResposeBean)
			return;
		// Other screens may post BrandResposeBean on the same bus, so only replies tagged with
		// this class are handled.
		if (getClass() != brandResposeBean.currentClass)
			return;
		// The dialog is closed before the success check, so it also closes when the request fails.
		if (null != loadingDialog && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// On failure or a null list, the grid keeps its earlier contents.
		if (brandResposeBean.isSucess() && null != brandResposeBean.otherList) {
			brands.clear();
			brands.addAll(brandResposeBean.otherList);
			brandAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		TCAgent.onPageEnd(getActivity(), getString(R.string.brand));
	}

	@Override
	public void onResume() {
		super.onResume();
		TCAgent.onPageStart(getActivity(), getString(R.string.brand));
	}
}
