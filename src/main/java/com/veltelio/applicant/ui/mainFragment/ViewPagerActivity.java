/*
 * Full-screen photo browser. The comma-separated path list from the Intent is split into pages,
 * each an ImageView created on demand, given a placeholder and filled asynchronously by
 * ImageLoader from IMAGE_BASE plus its path. The pager then opens on the requested index.
 */
package com.veltelio.applicant.ui.mainFragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltelio.applicant.R;

/**
 * Full-screen browser of the company photos. Extra "url" is the company's comma-separated list of
 * image paths relative to the server's /compass/ (as in the photo grid), "position" the page to open.
 */
public class ViewPagerActivity extends Activity {

	private static final String IMAGE_BASE = "http://www.jobapp.example/compass/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_pager);
		// Example: "a.jpg,b.jpg" gives two pages, and an empty string gives one page with an empty
		// path.
		final String[] urls = getIntent().getStringExtra("url").split(",");
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the page key, so an identity
				// comparison matches a page to its view.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ViewPagerActivity.this);
				// The placeholder shows until the loader replaces it with the downloaded image.
				image.setImageResource(R.drawable.company_default_bg);
				ImageLoader.getInstance().displayImage(IMAGE_BASE + urls[position], image);
				container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the view added in instantiateItem, so only pages the pager keeps around
				// stay attached.
				container.removeView((View) object);
			}
		});
		// Set after the adapter so the index can apply; ViewPager clamps an index outside 0 to
		// count-1.
		pager.setCurrentItem(getIntent().getIntExtra("position", 0));
	}
}
