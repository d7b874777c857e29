/*
 * Tests collecting positions, companies and HR people. Each test logs in, collects one item from
 * its own screen and waits until the user's collects on StubServer hold it. It then opens the
 * store screen from a main-screen tab and checks the store's list. The helpers read a list only
 * once it has rows and tap rows at the position the list reports. Removal goes through a long
 * press and confirm, or through a row's delete button, after which the empty-state layout must
 * replace the list. One test fills the collection with twelve positions directly through
 * HttpHelper to check paging.
 */
package com.veltelio.applicant;

import static com.veltelio.applicant.AppDriver.row;
import static com.veltelio.applicant.AppDriver.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.veltelio.applicant.bean.usercenter.UserCollectPositionVO;
import com.veltelio.applicant.ui.MainActivity;
import com.veltelio.applicant.ui.homeActivity.HRinfoDetail;
import com.veltelio.applicant.ui.homeActivity.PositionDetailActivity;
import com.veltelio.applicant.ui.mainFragment.CompanyActivity;
import com.veltelio.applicant.ui.usercenter.UserCenterLoginActivity;
import com.veltelio.applicant.ui.usercenter.UserCenterStoreActivity;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.util.WriteAndReadSdk;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** C1-C3: the collected positions, companies and HR people, reached from the Me and Home tabs. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

	@Before
	public void setUp() {
		AppDriver.server();
	}

	private static Intent intent(Class<?> type) {
		return new Intent(RuntimeEnvironment.getApplication(), type);
	}

	/** What the stand-in holds in the user's collection of one type, as target ids. */
	private static String collected(String type) {
		// Joins the matching targetIds with commas in array order, so one position gives 101 and
		// none gives an empty string.
		StringBuilder ids = new StringBuilder();
		for (JsonElement e : StubServer.user(AppDriver.PHONE).getAsJsonArray("collects"))
			if (type.equals(e.getAsJsonObject().get("type").getAsString()))
				ids.append(ids.length() == 0 ? "" : ",").append(e.getAsJsonObject().get("targetId").getAsString());
		return ids.toString();
	}

	/** Taps a main-screen entry (on the given tab) and opens the screen it starts. */
	private static Activity openFrom(int tab, int entry) {
		// Opens a new main screen, switches tab and idles so the tab's views exist before the
		// entry is clicked; the entry must start the store screen.
		Activity main = AppDriver.open(intent(MainActivity.class));
		main.findViewById(tab).performClick();
		AppDriver.idle(200);
		main.findViewById(entry).performClick();
		Intent next = AppDriver.nextStarted();
		assertEquals(UserCenterStoreActivity.class.getName(), next.getComponent().getClassName());
		return AppDriver.open(next);
	}

	private static ListView list(Activity store, int id) {
		// Polls up to 10 seconds until the list view exists, rows(list) reports a row and the list
		// has more than one child view; the view is looked up again afterwards because it may not
		// exist when the wait starts.
		assertTrue(AppDriver.waitFor(() -> {
			ListView list = (ListView) store.findViewById(id);
			return list != null && rows(list) > 0 && list.getChildCount() > 1;
		}, 10000));
		return (ListView) store.findViewById(id);
	}

	/** A tap on a row, as the list reports it. */
	private static void tap(ListView list, int index) {
		// The position comes from getPositionForView rather than from index, so any header rows
		// before the data are counted the way the list's click listener expects.
		View row = row(list, index);
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** A long press on a row, then the confirm button of the dialog it opens. */
	private static void longPressAndConfirm(ListView list, int index) {
		// The long press must be handled, and the latest dialog's positive button confirms the
		// removal.
		assertTrue(row(list, index).performLongClick());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
	}

	private static boolean emptyShown(Activity store, int listId) {
		// Empty state needs both conditions: the list is GONE, and the alerm_layout in the list's
		// parent is VISIBLE.
		return store.findViewById(listId).getVisibility() == View.GONE
				&& ((View) store.findViewById(listId).getParent()).findViewById(R.id.alerm_layout).getVisibility() == View.VISIBLE;
	}

	@Test
	public void collectedPositionIsListedOpenedAndRemoved() {
		AppDriver.login();
		Intent detail = intent(PositionDetailActivity.class).putExtra("PositionId", "101").putExtra("companyId", "201");
		Activity position = AppDriver.open(detail);
		// The idle gives the detail time to load before the save button is used.
		AppDriver.idle(500);
		position.findViewById(R.id.PositonContent_Save).performClick();
		assertTrue(AppDriver.waitFor(() -> "101".equals(collected("position")), 10000));

		Activity store = openFrom(R.id.rb_person, R.id.person_store);
		store.findViewById(R.id.person_store_position_f).performClick();
		ListView list = list(store, R.id.listview_collect_position_fra);
		assertEquals(1, rows(list));
		assertTrue(AppDriver.texts(row(list, 0)).contains("Android开发工程师"));

		// Tapping the row opens the position detail with PositionId 101.
		tap(list, 0);
		Intent opened = AppDriver.nextStarted();
		assertEquals(PositionDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("101", opened.getStringExtra("PositionId"));

		longPressAndConfirm(list, 0);
		assertTrue(AppDriver.waitFor(() -> emptyShown(store, R.id.listview_collect_position_fra), 10000));
		assertEquals("", collected("position"));
	}

	@Test
	public void collectedCompanyIsTheStoresFirstTabAndItsDeleteButtonRemovesIt() {
		AppDriver.login();
		Activity company = AppDriver.open(intent(CompanyActivity.class).putExtra("companyId", "202"));
		AppDriver.idle(300);
		company.findViewById(R.id.collectBtn).performClick();
		assertTrue(AppDriver.waitFor(() -> "202".equals(collected("company")), 10000));

		// Reached from the Home tab, the store shows the companies list without a tab being
		// chosen.
		Activity store = openFrom(R.id.rb_home, R.id.home_tab_4);
		ListView list = list(store, R.id.listview_collect_company_fra);
		assertEquals(1, rows(list));
		assertTrue(AppDriver.texts(row(list, 0)).contains("蓝海网络科技"));
		// The row must show the city that WriteAndReadSdk resolves for area 310100; the emptiness
		// check stops the comparison from passing on two empty strings.
		String city = WriteAndReadSdk.getStrAdrress("310100", store);
		assertFalse(city.isEmpty());
		assertEquals(city, ((TextView) row(list, 0).findViewById(R.id.person_collect_company_adderss)).getText().toString());

		tap(list, 0);
		Intent opened = AppDriver.nextStarted();
		assertEquals(CompanyActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("202", opened.getStringExtra("companyId"));

		// Companies are removed with the row's delete button, and no confirm dialog is needed.
		row(list, 0).findViewById(R.id.person_collect_company_delete).performClick();
		assertTrue(AppDriver.waitFor(() -> emptyShown(store, R.id.listview_collect_company_fra), 10000));
		assertEquals("", collected("company"));
	}

	@Test
	public void collectedRecruiterIsListedOpenedAndRemoved() {
		AppDriver.login();
		Activity hr = AppDriver.open(intent(HRinfoDetail.class).putExtra("id", "303").putExtra("hrNickname", "hr303")
				.putExtra("nickName", "陈静"));
		AppDriver.idle(300);
		hr.findViewById(R.id.hr_store).performClick();
		assertTrue(AppDriver.waitFor(() -> "303".equals(collected("hr")), 10000));

		Activity store = openFrom(R.id.rb_person, R.id.person_store);
		store.findViewById(R.id.person_store_recruiter_f).performClick();
		ListView list = list(store, R.id.listview_collect_hr_fra);
		assertEquals(1, rows(list));
		assertTrue(AppDriver.texts(row(list, 0)).contains("陈静"));

		tap(list, 0);
		Intent opened = AppDriver.nextStarted();
		assertEquals(HRinfoDetail.class.getName(), opened.getComponent().getClassName());
		assertEquals("303", opened.getStringExtra("id"));

		longPressAndConfirm(list, 0);
		assertTrue(AppDriver.waitFor(() -> emptyShown(store, R.id.listview_collect_hr_fra), 10000));
		// The empty layout must also show the no_have_data text.
		AppDriver.assertWords((View) store.findViewById(R.id.listview_collect_hr_fra).getParent(), R.id.alerm_layout, R.string.no_have_data);
		assertEquals("", collected("hr"));
	}

	@Test
	public void aSecondPageOfCollectedPositionsIsAppended() {
		AppDriver.login();
		// Twelve collections through the detail screen's own request (quicker than twelve detail screens).
		Activity main = AppDriver.open(intent(MainActivity.class));
		// A Handler on the main looper receives the responses; the test ignores them and checks
		// StubServer instead.
		Handler ignore = new Handler(Looper.getMainLooper());
		for (int id = 101; id <= 112; id++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", "" + id);
			map.put("type", "position");
			map.put("operation", "add");
			// Each request adds one position through the collect endpoint. The newest id is
			// expected at the start of the collected list, so each add is awaited before the next
			// one; this leaves the order 112 down to 101.
			HttpHelper.getInstance().getData("http://www.recruitapp.example/compass/user/p/Collect", main, ignore, 0, false, map);
			String collectedId = "" + id;
			assertTrue(AppDriver.waitFor(() -> collected("position").startsWith(collectedId), 10000));
		}

		Activity store = openFrom(R.id.rb_person, R.id.person_store);
		store.findViewById(R.id.person_store_position_f).performClick();
		ListView list = list(store, R.id.listview_collect_position_fra);
		// The first page holds 10 rows. The footer tap loads the next page, which brings the total
		// to 12 and shows the last-page toast.
		assertEquals(10, rows(list));
		AppDriver.idle(300); // loading more is off until the city names are filled in
		list.findViewById(R.id.xlistview_footer_content).performClick();
		assertTrue(AppDriver.waitFor(() -> rows(list) == 12, 10000));
		assertEquals(store.getString(R.string.last_page), ShadowToast.getTextOfLatestToast());
		// The twelfth data row, counted after any headers, is position 101, the first collected,
		// so pages run newest first.
		UserCollectPositionVO last = (UserCollectPositionVO) list.getItemAtPosition(list.getHeaderViewsCount() + 11);
		assertEquals("101", last.getPositionId());
	}

	@Test
	public void theStoreAsksALoggedOutUserToLogIn() {
		// Without login, the store entry leads to the login screen.
		Activity main = AppDriver.open(intent(MainActivity.class));
		main.findViewById(R.id.rb_person).performClick();
		AppDriver.idle(200);
		main.findViewById(R.id.person_store).performClick();
		assertEquals(UserCenterLoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
	}
}
