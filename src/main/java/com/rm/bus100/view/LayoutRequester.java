package com.rm.bus100.view;

/**
 * Runnable that requests a fresh layout of the list each time it runs.
 */
class LayoutRequester implements Runnable
{
	final HorizontalListView listView;

	LayoutRequester(HorizontalListView listView)
	{
		this.listView = listView;
	}

	@Override
	public void run()
	{
		this.listView.requestLayout();
	}
}
