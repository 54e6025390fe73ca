/*
 * Supplies the four main tab fragments (messages, contacts, discover, me) to a pager. Each
 * fragment is created lazily and cached in a field so other code can reach the live instance.
 * instantiateItem refreshes those fields, because the fragment manager can hand back an existing
 * fragment without calling getItem.
 */
package com.yi.android.android.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.yi.android.android.app.fragment.ConversationNewFragment;
import com.yi.android.android.app.fragment.PersonFragment;
import com.yi.android.android.app.fragment.im.DiscoverFragment;
import com.yi.android.android.app.fragment.im.ImContactFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {
	String[] title = { "消息", "通讯录", "发现", "我" };
	public ConversationNewFragment mainFragment;
	private ImContactFragment ContactFragment;
	public DiscoverFragment discoverFragment;
	public PersonFragment personFragment;
	
	public PersonFragment getPersonFragment() {
		return personFragment;
	}

	public MainPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment mFragment = null;
		switch (position) {
		case 0:
			// Creates the fragment on first request and reuses it afterwards. A position outside
			// 0–3 returns null.
			mFragment = null == mainFragment ? mainFragment = new ConversationNewFragment() : mainFragment;
			break;
		case 1:
			mFragment = null == ContactFragment ? ContactFragment = ImContactFragment.newInstance() : ContactFragment;
			break;
		case 2:
			mFragment = null == discoverFragment ? discoverFragment = new DiscoverFragment() : discoverFragment;
			break;
		case 3:
			mFragment =  null == personFragment ? personFragment = PersonFragment.newInstance() : personFragment;
			break;
		default:
			break;
		}
		return mFragment;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// After a state restore, super returns the fragment the FragmentManager already holds. The
		// cached field is replaced with that attached instance rather than a never-attached one
		// from getItem.
		Object item = super.instantiateItem(container, position);
		if (item instanceof ConversationNewFragment) {
			mainFragment = (ConversationNewFragment) item;
		} else if (item instanceof ImContactFragment) {
			ContactFragment = (ImContactFragment) item;
		} else if (item instanceof DiscoverFragment) {
			discoverFragment = (DiscoverFragment) item;
		} else if (item instanceof PersonFragment) {
			personFragment = (PersonFragment) item;
		}
		return item;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Title order must match the case order in getItem.
		return title[position];
	}

	@Override
	public int getCount() {
		return 4;
	}

}
