/*
 * Shows the first-run guide as three swipeable pages in a ViewPager: two plain layout pages built
 * by GuidePage.of, then a GuideFragmentThree. The adapter only hands out, by index, the fixed
 * array of fragments created in onCreate.
 */
package com.veltelio.applicant.ui.guidePages;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltelio.applicant.R;

/**
 * First-run guide: pages fragment_1 and fragment_2, then GuideFragmentThree, whose button enters the app
 * (or, when replayed from Settings, just closes the guide).
 */
public class ViewPagerActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpager);
		// All three pages are created up front, and getItem returns the same instances each time.
		final Fragment[] pages = { GuidePage.of(R.layout.fragment_1), GuidePage.of(R.layout.fragment_2),
				new GuideFragmentThree() };
		((ViewPager) findViewById(R.id.viewpager)).setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return pages[position];
			}

			@Override
			public int getCount() {
				return pages.length;
			}
		});
	}

	/** A guide page that only shows its layout. */
	public static class GuidePage extends Fragment {
		/**
		 * The layout id travels in the arguments Bundle rather than a field. When the system
		 * recreates the fragment, it restores the arguments and uses the public no-argument
		 * constructor, so the id survives.
		 */
		static GuidePage of(int layout) {
			GuidePage page = new GuidePage();
			Bundle args = new Bundle();
			args.putInt("layout", layout);
			page.setArguments(args);
			return page;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// attachToRoot is false because the pager adds the returned view itself.
			return inflater.inflate(getArguments().getInt("layout"), container, false);
		}
	}
}
