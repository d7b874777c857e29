/*
 * Robolectric tests of the HR profile screen. hrProfile reuses PositionDetailTest.detailFromSearch
 * to reach position 101's detail, clicks its HR card and waits for the profile to fill. One test
 * checks the shown fields and that tapping a listed position opens that position's detail. The
 * other logs in and toggles the HR's collected state, checking the toast and the collected ids
 * after each click.
 */
package com.veltelio.applicant;

import static com.veltelio.applicant.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.veltelio.applicant.bean.PositionSimplifyVO;
import com.veltelio.applicant.ui.homeActivity.HRinfoDetail;
import com.veltelio.applicant.ui.homeActivity.PositionDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** P9, P3: an HR's profile, opened from a position's detail. */
@RunWith(RobolectricTestRunner.class)
public class HrProfileTest {

	@Before
	public void setUp() {
		// Only the server is started here; the collecting test logs in itself, while the display
		// test runs logged out.
		AppDriver.server();
	}

	/** The profile of HR 301 (李娜), opened from the HR card of position 101. */
	static Activity hrProfile() {
		Activity detail = PositionDetailTest.detailFromSearch("101");
		detail.findViewById(R.id.linear_layout_hr_info).performClick();
		Intent started = AppDriver.nextStarted();
		// Checks that the HR card opens the HR profile screen before the started intent is opened.
		assertEquals(HRinfoDetail.class.getName(), started.getComponent().getClassName());
		Activity hr = AppDriver.open(started);
		// Waits for a non-empty name, since the profile's fields fill in only after the reply
		// comes back.
		assertTrue(AppDriver.waitFor(() -> text(hr, R.id.hr_name).length() > 0, 10000));
		return hr;
	}

	@Test
	public void profileShowsTheSeededHrAndTheirPositions() {
		Activity hr = hrProfile();
		assertEquals("李娜", text(hr, R.id.hr_name));
		assertEquals("星辰科技有限公司", text(hr, R.id.hrInfo_companyName));
		assertEquals("招聘经理", text(hr, R.id.hr_position));
		assertEquals("负责星辰科技研发岗位招聘，回复及时。", text(hr, R.id.txtHrDetails));
		assertEquals("4.6", text(hr, R.id.rate_action));
		assertEquals("3", text(hr, R.id.txtSendPositionNum));
		ListView positions = (ListView) hr.findViewById(R.id.ListViewHrPublishPosition);
		assertEquals(3, positions.getAdapter().getCount());
		// The item's id is read from the adapter first, so the started intent can be compared with
		// the row that was tapped.
		String id = ((PositionSimplifyVO) positions.getAdapter().getItem(2)).getId();
		// Clicks adapter position 2 with id 2 and no row view.
		positions.performItemClick(null, 2, 2);
		Intent started = AppDriver.nextStarted();
		assertEquals(PositionDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(id, started.getStringExtra("PositionId"));
	}

	@Test
	public void collectThenUncollectTheHrChangesTheStandIn() {
		AppDriver.login();
		Activity hr = hrProfile();
		String stored = RuntimeEnvironment.getApplication().getString(R.string.store_success);
		String removed = RuntimeEnvironment.getApplication().getString(R.string.access_no_save);
		// The first click collects HR 301 and shows store_success; the second, below, removes it
		// and shows access_no_save.
		assertEquals(stored, AppDriver.toastAfter(() -> hr.findViewById(R.id.hr_store).performClick()));
		assertTrue(AppDriver.collected("hr").contains("301"));
		assertEquals(removed, AppDriver.toastAfter(() -> hr.findViewById(R.id.hr_store).performClick()));
		assertFalse(AppDriver.collected("hr").contains("301"));
	}
}
