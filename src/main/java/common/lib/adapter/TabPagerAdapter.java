/*
 * Pairs each tab with a fragment page. addTab records the fragment class and its arguments and
 * gives the TabHost an empty placeholder view. getItem creates the fragment on first use, and each
 * change callback moves the other widget to the same index. The user-visible hint changes only in
 * finishUpdate: the shown fragment gets true and the one shown before gets false. Custom listeners
 * receive every change after the sync.
 */
package common.lib.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a TabHost and a ViewPager in step, one fragment a tab, and forwards both kinds of change
 * to the custom listeners. Only the shown fragment, once added, has a true user-visible hint.
 */
public class TabPagerAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener,
		ViewPager.OnPageChangeListener {

	private final Context context;
	private final TabHost tabHost;
	private final ViewPager viewPager;
	/**
	 * Parallel lists indexed by tab position; addTab grows all three together, so getCount equals
	 * the size of each.
	 */
	private final List<Class<?>> classes = new ArrayList<Class<?>>();
	private final List<Bundle> args = new ArrayList<Bundle>();
	private final List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * The fragment that last received a true hint; null until the first fragment is added.
	 */
	private Fragment visible;
	private ViewPager.OnPageChangeListener pageChangeListener;
	private TabHost.OnTabChangeListener tabChangeListener;

	public TabPagerAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager) {
		super(activity.getSupportFragmentManager());
		this.context = activity;
		this.tabHost = tabHost;
		this.viewPager = pager;
		// Installs itself as the tab listener and as the pager's adapter and page listener; other
		// code should use the custom setters, since setting a listener directly replaces this one
		// and breaks the sync.
		tabHost.setOnTabChangedListener(this);
		pager.setAdapter(this);
		pager.setOnPageChangeListener(this);
	}

	public void setCustomPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	public void setCustomTabChangeListener(TabHost.OnTabChangeListener listener) {
		tabChangeListener = listener;
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle bundle) {
		tabSpec.setContent(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				// The TabHost content is an empty view; the page the user sees comes from the
				// ViewPager.
				return new View(context);
			}
		});
		classes.add(clss);
		args.add(bundle);
		// null marks a fragment not created yet.
		fragments.add(null);
		tabHost.addTab(tabSpec);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return classes.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Creates the fragment once from its class name and arguments and reuses it afterwards.
		if (fragments.get(position) == null) {
			fragments.set(position, Fragment.instantiate(context, classes.get(position).getName(), args.get(position)));
		}
		return fragments.get(position);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
		Fragment current = getItem(viewPager.getCurrentItem());
		// Moving from page 0 to page 1 gives fragment 0 false and fragment 1 true once fragment 1
		// is added; a repeated update on page 1 changes nothing. The isAdded check waits until the
		// fragment manager has attached the fragment.
		if (current != visible && current.isAdded()) {
			if (visible != null) {
				visible.setUserVisibleHint(false);
			}
			visible = current;
			current.setUserVisibleHint(true);
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		// Tab to page; the pager's onPageSelected then sets the tab that is already current.
		viewPager.setCurrentItem(tabHost.getCurrentTab());
		if (tabChangeListener != null) {
			tabChangeListener.onTabChanged(tabId);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Page to tab, the reverse direction of the sync.
		tabHost.setCurrentTab(position);
		if (pageChangeListener != null) {
			pageChangeListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrollStateChanged(state);
		}
	}
}
