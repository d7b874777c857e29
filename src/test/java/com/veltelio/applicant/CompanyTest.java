/*
 * Tests the company information reached from a position's detail and from the company screen.
 * companyTab() reuses PositionDetailTest.detailFromSearch, switches to the second pager page and
 * waits until the company name is filled in. Collecting, reporting and viewing are checked against
 * the user's record on StubServer (history, reports) and through AppDriver.collected. Toasts are
 * captured with AppDriver.toastAfter around the click that causes them.
 */
package com.veltelio.applicant;

import static com.veltelio.applicant.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veltelio.applicant.ui.homeActivity.MagnifierJobListActivity;
import com.veltelio.applicant.ui.homeActivity.ReportPositonActivity;
import com.veltelio.applicant.ui.mainFragment.CompanyActivity;
import com.veltelio.applicant.ui.mainFragment.ViewPagerActivity;

import com.veltelio.applicant.bean.PositionSimplifyVO;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/** P3, P6, P7, P10: the company tab of a position's detail, the company screen, its photos and the report. */
@RunWith(RobolectricTestRunner.class)
public class CompanyTest {

	@Before
	public void setUp() {
		AppDriver.server();
	}

	/** The detail of position 101 (company 201) from the search list, on its company tab. */
	private static Activity companyTab() {
		Activity detail = PositionDetailTest.detailFromSearch("101");
		// The wait ensures the company reply has been shown before tests read its fields.
		detail.findViewById(android.R.id.text2).performClick();
		assertTrue(AppDriver.waitFor(() -> text(detail, R.id.companyName).length() > 0, 10000));
		return detail;
	}

	/** The company screen as the collected-companies list (C2) opens it. */
	private static Activity companyScreen(String companyId) {
		// Only companyId is passed, as the collected-companies list does.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyActivity.class);
		intent.putExtra("companyId", companyId);
		return AppDriver.open(intent);
	}

	@Test
	public void companyTabShowsTheSeededProfileAndIsRecordedAsViewed() {
		AppDriver.login();
		Activity detail = companyTab();
		// Pager item 1, the second page, is the company tab.
		assertEquals(1, ((ViewPager) detail.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals("星辰科技有限公司", text(detail, R.id.companyName));
		assertEquals("星辰科技专注移动互联网产品研发，团队三百余人，产品服务千万用户。", text(detail, R.id.address));
		assertTrue(text(detail, R.id.textviewCompanyAddress).endsWith("深圳市南山区科技园南区8栋"));
		// The seeded company has two photos in the grid.
		assertEquals(2, ((GridView) detail.findViewById(R.id.gridview)).getAdapter().getCount());
		boolean viewed = false;
		// A history entry of type 2 with targetId 201 records the company view; a match in any
		// entry is enough.
		for (JsonElement e : StubServer.user(AppDriver.PHONE).getAsJsonArray("history")) {
			JsonObject h = e.getAsJsonObject();
			viewed |= h.get("type").getAsInt() == 2 && "201".equals(h.get("targetId").getAsString());
		}
		assertTrue(viewed);
	}

	@Test
	public void collectThenUncollectOnTheCompanyTabChangesTheStandIn() {
		AppDriver.login();
		Activity detail = companyTab();
		String stored = RuntimeEnvironment.getApplication().getString(R.string.store_success);
		String removed = RuntimeEnvironment.getApplication().getString(R.string.access_no_save);
		// The same button toggles. The first click shows the stored toast and adds company 201;
		// the second shows the removed toast and takes it out.
		assertEquals(stored, AppDriver.toastAfter(() -> detail.findViewById(R.id.collectBtn).performClick()));
		assertTrue(AppDriver.collected("company").contains("201"));
		assertEquals(removed, AppDriver.toastAfter(() -> detail.findViewById(R.id.collectBtn).performClick()));
		assertFalse(AppDriver.collected("company").contains("201"));
	}

	@Test
	public void aPhotoOpensThePagerOnThatPhoto() {
		Activity detail = companyTab();
		GridView grid = (GridView) detail.findViewById(R.id.gridview);
		// Clicking cell 1 must open the pager on item 1 of the two photos.
		grid.performItemClick(null, 1, 1);
		Intent started = AppDriver.nextStarted();
		assertEquals(ViewPagerActivity.class.getName(), started.getComponent().getClassName());
		ViewPager pager = (ViewPager) AppDriver.open(started).findViewById(R.id.viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void reportIsKeptByTheStandIn() {
		AppDriver.login();
		Activity detail = companyTab();
		detail.findViewById(R.id.jubao_company).performClick();
		Intent started = AppDriver.nextStarted();
		assertEquals(ReportPositonActivity.class.getName(), started.getComponent().getClassName());
		Activity report = AppDriver.open(started);
		RadioGroup reasons = (RadioGroup) report.findViewById(R.id.report_reason);
		((RadioButton) reasons.getChildAt(2)).setChecked(true);
		((EditText) report.findViewById(R.id.report_content)).setText("asks for a deposit");
		// The report screen must finish after the success toast.
		String toast = AppDriver.toastAfter(() -> report.findViewById(R.id.okBtn).performClick());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sa_report_success), toast);
		assertTrue(report.isFinishing());
		// Only the first report is read, so this expects no earlier report for the user; reason 2
		// matches the third radio button, at index 2.
		JsonObject kept = StubServer.user(AppDriver.PHONE).getAsJsonArray("reports").get(0).getAsJsonObject();
		assertEquals("201", kept.get("companyId").getAsString());
		assertEquals("2", kept.get("reason").getAsString());
		assertEquals("asks for a deposit", kept.get("content").getAsString());
	}

	@Test
	public void companyScreenShowsTheProfileCollectsAndReturnsOk() {
		AppDriver.login();
		Activity company = companyScreen("202");
		assertTrue(AppDriver.waitFor(() -> "蓝海网络科技".equals(text(company, R.id.companyNameStore)), 10000));
		String stored = RuntimeEnvironment.getApplication().getString(R.string.store_success);
		assertEquals(stored, AppDriver.toastAfter(() -> company.findViewById(R.id.collectBtn).performClick()));
		assertTrue(AppDriver.collected("company").contains("202"));
		company.findViewById(R.id.backBtn).performClick();
		// Back sets RESULT_OK before finishing.
		assertEquals(Activity.RESULT_OK, shadowOf(company).getResultCode());
		assertTrue(company.isFinishing());
	}

	@Test
	public void companyScreenOpensTheListOfPositions() {
		Activity company = companyScreen("202");
		assertTrue(AppDriver.waitFor(() -> text(company, R.id.companyNameStore).length() > 0, 10000));
		company.findViewById(R.id.thisCompanyOtherPositionStore).performClick();
		Intent started = AppDriver.nextStarted();
		assertEquals(MagnifierJobListActivity.class.getName(), started.getComponent().getClassName());
		ListView rows = (ListView) AppDriver.open(started).findViewById(R.id.business_handle_listview);
		// Waits for more than two entries. Items that are not PositionSimplifyVO are skipped, and
		// the ids are sorted so list order does not matter.
		assertTrue(AppDriver.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2, 10000));
		// Only the company's own positions: 103, 104 and 112 of the stand-in's seed.
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			if (rows.getAdapter().getItem(i) instanceof PositionSimplifyVO)
				ids.add(((PositionSimplifyVO) rows.getAdapter().getItem(i)).getId());
		assertEquals(List.of("103", "104", "112"), ids.stream().sorted().toList());
	}

	@Test
	public void aCompanyWithoutPublicInfoSaysSo() {
		// Company 299 has no public profile: the no-data text shows inside alerm_layout, and the
		// info scroll view is hidden.
		Activity company = companyScreen("299");
		assertTrue(AppDriver.waitFor(() -> "企业信息未公开哦~".equals(text(company, R.id.txtNoHaveData)), 10000));
		assertTrue(company.findViewById(R.id.alerm_layout).isShown());
		assertFalse(company.findViewById(R.id.scrollviewCompanyInfoStore).isShown());
	}
}
