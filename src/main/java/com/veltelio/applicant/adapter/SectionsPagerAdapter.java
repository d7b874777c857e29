package com.veltelio.applicant.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The pages of the position detail screen: position, company and similar positions, in the
 * order of the list. Every page gets the ids as arguments "PositionId" and "companyId".
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;

	public SectionsPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments,
			String positionId, String companyId) {
		super(fm);
		this.fragments = fragments;
		for (Fragment fragment : fragments) {
			Bundle bundle = new Bundle();
			bundle.putString("PositionId", positionId);
			bundle.putString("companyId", companyId);
			fragment.setArguments(bundle);
		}
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
