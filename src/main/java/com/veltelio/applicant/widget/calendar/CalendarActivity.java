/*
 * Shows a month calendar that marks days with schedule items and, when a day is tapped, lists that
 * day's items as cards whose buttons post responses to the server. onCreate builds the grid and
 * starts an asynchronous POST for the schedule. Its success callback stores four JSON arrays, read
 * from the keys waitSend, interview, offer and waitEval, and rebuilds the adapter with the list of
 * dates to mark. Arrow buttons, a horizontal fling and a menu item all change the month in the
 * same order: reattach the grid listeners, shift the static month offset, build a new
 * CalendarAdapter, then refresh the header. A tap in the accepted range compares each entry's
 * timestamp, formatted as yyyy-M-d, with the tapped day and inflates one card per match through
 * the four card builders.
 */
package com.veltelio.applicant.widget.calendar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.veltelio.applicant.R;
import com.veltelio.applicant.util.AsyncHttpUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Of the gesture callbacks only onFling acts; the others report the event as not handled or do
 * nothing.
 */
@SuppressLint({ "SimpleDateFormat", "NewApi" })
public class CalendarActivity extends Activity implements GestureDetector.OnGestureListener {
	// The server base, from the setting calendar.base.url; its default is the LAN test server.
	public static final String URL_BASE = System.getProperty("calendar.base.url", "http://192.168.1.119:8081/compass/");
	// Created in onCreate with this activity as its listener and fed by both onTouchEvent and the
	// grid's touch listener, so a fling over the grid or over the rest of the window can change
	// the month.
	private GestureDetector gestureDetector = null;
	// Replaced by a new adapter on every month change and after the schedule loads; the header and
	// the item click listener read this field when they run, so they always use the adapter that
	// is current at that moment.
	private CalendarAdapter calV = null;
	private CalendarGridView gridView = null;
	private TextView topText = null;
	// Month offset from year_c/month_c, handed to every new adapter and moved by one per step.
	// Because it is static it outlives this activity instance while the class stays loaded, so a
	// recreated activity opens at the last shown month until the menu reset sets it back to 0.
	private static int jumpMonth = 0;
	// Handed to every adapter beside jumpMonth; the only write is the menu reset, which sets it to
	// 0.
	private static int jumpYear = 0;
	// Today's year, month and day, parsed from currentDate in the constructor and again by the
	// menu reset, so they keep the day the activity was constructed on.
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	// Grid position of the last accepted tap, -1 until then; it is passed unchanged into every new
	// adapter, including adapters for other months.
	private int sPoint = -1;
	// Year and month of the tapped day joined with "-", without the day; "" until the first
	// accepted tap.
	private String selectDate = "";
	// Construction-time date as yyyy-M-d with no leading zeros, so the ninth month is "9" and not
	// "09"; SetSchedule uses the same pattern for the marked dates.
	private String currentDate = "";
	private LinearLayout ll_prev_month;
	private LinearLayout ll_next_month;
	// Holds the cards for the tapped day; it is emptied at the start of every accepted tap.
	private LinearLayout ll_exp_layout;
	// The four schedule arrays stay null until the schedule request succeeds, and the tap handler
	// lists nothing while any of them is null. After a success none is null, because optArray
	// substitutes an empty array.
	private JSONArray waitSend;
	private JSONArray interview;
	private JSONArray offer;
	private JSONArray waitEval;
	// Dates to mark, as yyyy-M-d strings; null until the first successful load, so adapters built
	// before then receive null.
	private ArrayList<String> allList;

	// Splitting the yyyy-M-d text on "-" gives three numeric parts; for the fifth day of the ninth
	// month the parts are the year, "9" and "5", so month_c is 9 and day_c is 5.
	public CalendarActivity() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		currentDate = sdf.format(date);
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);

	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The content view has to be set before any findViewById call here, in addGridView or in
		// InitView, or those lookups find nothing.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_new);
		// Logs disk and network access on the main thread, and a leaked SQLite or closeable object.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
				.penaltyLog().build());
		// The adapter below starts without marks; the success callback sets allList and builds a
		// new adapter with it.
		LoadPersonInfo();
		// Created before addGridView so the grid's touch listener has a detector from the first
		// touch on.
		gestureDetector = new GestureDetector(this);
		// addGridView assigns gridView, so it has to run before setAdapter below.
		addGridView();
		// allList is still null here, since only the success callback assigns it.
		calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear,
				year_c, month_c, day_c, allList);
		// On first creation these carry sPoint -1 and selectDate "", meaning no tapped day.
		calV.setSeclection(sPoint);
		calV.setClickDate(selectDate);
		gridView.setAdapter(calV);
		// topText has to be found before the header is filled, and the success callback reuses the
		// same field.
		topText = (TextView) findViewById(R.id.tv_month);
		ll_exp_layout = (LinearLayout) findViewById(R.id.ll_exp_layout);
		// The header reads calV, so it can only be filled after the adapter exists.
		addTextToTopTextView(topText);
		// Attaches the arrow listeners, which need the content view and the adapter fields set
		// above.
		InitView();
	}

	// Fetches the schedule and, on success, stores the four arrays and builds allList.
	// A missing key reads as an empty array, so the dates of the other arrays are still marked.
	private void LoadPersonInfo() {
		String URL = URL_BASE + "user/MySchedule";
		RequestParams params = new RequestParams();
		params.add("uid", "1");
		params.add("sessionId", "1");
		// The JSONObject variant of onSuccess is the one JsonHttpResponseHandler calls when the
		// response body parses as a JSON object.
		AsyncHttpUtil.AsyncPost(URL, params, new JsonHttpResponseHandler() {

			@SuppressWarnings("deprecation")
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// The four fields are assigned before SetSchedule runs, so if SetSchedule throws
				// on an entry that is not an object, taps can still list cards while the grid
				// keeps its old adapter and allList stays partly built.
				try {
					waitSend = optArray(response, "waitSend");
					interview = optArray(response, "interview");
					waitEval = optArray(response, "waitEval");
					offer = optArray(response, "offer");
					SetSchedule(waitSend, interview, offer, waitEval);
					// Rebuilt with the current jumpMonth, sPoint and selectDate, so a user who
					// changed month while the request was running stays on that month, now with
					// marks.
					calV = new CalendarAdapter(CalendarActivity.this,
							getResources(), jumpMonth, jumpYear, year_c,
							month_c, day_c, allList);
					calV.setSeclection(sPoint);
					calV.setClickDate(selectDate);
					gridView.setAdapter(calV);
					addTextToTopTextView(topText);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// A failure delivered to this overload shows a long toast; the arrays and allList
				// keep whatever they held before.
				Toast.makeText(CalendarActivity.this, "Upload error",
						Toast.LENGTH_LONG).show();
			}
		});

	}

	// org.json's optJSONArray gives null when the key is missing or its value is not an array;
	// replacing that with a new empty array lets SetSchedule and the tap loops iterate without
	// null checks.
	private static JSONArray optArray(JSONObject response, String key) {
		JSONArray array = response.optJSONArray(key);
		return array != null ? array : new JSONArray();
	}

	// Builds allList from scratch with one date per entry, taken from resumeEndTime,
	// interviewTime, sjTimeEnd and modifyTime in that array order. A missing field reads as 0
	// through optLong and still yields a date. The parameters shadow the fields of the same names;
	// the one call site passes those fields.
	@SuppressWarnings({ "static-access", "unused" })
	private void SetSchedule(JSONArray waitSend, JSONArray interview,
			JSONArray offer, JSONArray waitEval) throws JSONException {
		// A fresh list on each call, so a later success replaces every earlier mark instead of
		// adding to it.
		allList = new ArrayList<String>();
		// waitSend dates are added with no check, so two waitSend entries on one day leave two
		// equal strings in the list.
		for (int i = 0; i < waitSend.length(); i++) {
			String date = (String) DateUtil.getDateLongToString(
					waitSend.getJSONObject(i).optLong("resumeEndTime"),
					"yyyy-M-d");
			allList.add(date);
		}
		// For this and the next two arrays a date is added only when no equal string is already
		// present. Example: waitSend days [A, A] and interview days [A, B] give [A, A, B].
		for (int i = 0; i < interview.length(); i++) {
			// Starts true and turns false on any equal string; the scan continues after a match
			// but the result stays the same.
			Boolean bl = true;
			String date = (String) DateUtil.getDateLongToString(interview
					.getJSONObject(i).optLong("interviewTime"), "yyyy-M-d");
			for (int j = 0; j < allList.size(); j++) {
				if (allList.get(j).equals(date)) {
					bl = false;
				}
			}
			if (bl) {
				allList.add(date);
			}

		}
		// Offer entries use sjTimeEnd, with the same skip-if-present check.
		for (int i = 0; i < offer.length(); i++) {
			Boolean bl = true;
			String date = (String) DateUtil.getDateLongToString(offer
					.getJSONObject(i).optLong("sjTimeEnd"), "yyyy-M-d");
			for (int j = 0; j < allList.size(); j++) {
				if (allList.get(j).equals(date)) {
					bl = false;
				}
			}
			if (bl) {
				allList.add(date);
			}
		}
		// waitEval entries use modifyTime, with the same skip-if-present check.
		for (int i = 0; i < waitEval.length(); i++) {
			Boolean bl = true;
			String date = (String) DateUtil.getDateLongToString(waitEval
					.getJSONObject(i).optLong("modifyTime"), "yyyy-M-d");
			for (int j = 0; j < allList.size(); j++) {
				if (allList.get(j).equals(date)) {
					bl = false;
				}
			}
			if (bl) {
				allList.add(date);
			}
		}
	}

	// Wires the two arrow layouts; each click runs the same steps as the matching fling direction
	// in onFling.
	private void InitView() {
		ll_prev_month = (LinearLayout) findViewById(R.id.ll_prev_month);
		ll_prev_month.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Re-fetches the one grid view and gives it fresh listeners; it does not depend on
				// the offset, but the adapter below must be built after the offset changes.
				addGridView();
				// Decremented before the adapter is built so the new adapter gets the previous
				// month's offset.
				jumpMonth--;

				calV = new CalendarAdapter(CalendarActivity.this,
						getResources(), jumpMonth, jumpYear, year_c, month_c,
						day_c, allList);
				// The tapped position and year-month are carried over unchanged, and the adapter
				// decides what they mean for the month it now shows.
				calV.setSeclection(sPoint);
				calV.setClickDate(selectDate);
				gridView.setAdapter(calV);
				addTextToTopTextView(topText);
			}
		});

		ll_next_month = (LinearLayout) findViewById(R.id.ll_next_month);
		ll_next_month.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				addGridView();
				// Incremented before the adapter is built so it shows the following month.
				jumpMonth++;

				calV = new CalendarAdapter(CalendarActivity.this,
						getResources(), jumpMonth, jumpYear, year_c, month_c,
						day_c, allList);
				calV.setSeclection(sPoint);
				calV.setClickDate(selectDate);
				gridView.setAdapter(calV);
				addTextToTopTextView(topText);
			}
		});
	}

	// Only the horizontal distance between the down event and the final event counts; velocity and
	// vertical movement are ignored. Example: down at x=400 and up at x=250 gives 150 > 120, so
	// the next month shows; down at 100 and up at 180 gives -80, neither branch runs, and false is
	// returned.
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int gvFlag = 0;

		// Start minus end above 120 px means the finger moved left, which shows the next month.
		if (e1.getX() - e2.getX() > 120) {
			addGridView(); // 添加一个gridView
			jumpMonth++; // 下一个月

			calV = new CalendarAdapter(this, getResources(), jumpMonth,
					jumpYear, year_c, month_c, day_c, allList);

			calV.setSeclection(sPoint);
			calV.setClickDate(selectDate);
			gridView.setAdapter(calV); // 设置显示的gridview
			addTextToTopTextView(topText);
			gvFlag++;

			// Returning true makes the grid's touch listener consume this event, so the grid does
			// not also treat the end of the fling as an item tap.
			return true;
		} else if (e1.getX() - e2.getX() < -120) {
			addGridView(); // 添加一个gridView
			jumpMonth--; // 上一个月

			calV = new CalendarAdapter(this, getResources(), jumpMonth,
					jumpYear, year_c, month_c, day_c, allList);
			calV.setSeclection(sPoint);
			calV.setClickDate(selectDate);
			gridView.setAdapter(calV); // 设置要显示的gridview
			gvFlag++;
			addTextToTopTextView(topText);

			return true;
		}
		return false;
	}

	// An item with id 1 brings back the month of the construction date: both offsets go to 0 and
	// year_c, month_c and day_c are parsed again from currentDate. Any other id goes straight to
	// super, and super's result is returned in both cases.
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			int gvFlag = 0;
			jumpMonth = 0; // 从启动APP开始就没有跳过月份，因此为0,表示当前月
			jumpYear = 0; // 当前年
			addGridView(); // 添加一个gridView

			year_c = Integer.parseInt(currentDate.split("-")[0]);
			month_c = Integer.parseInt(currentDate.split("-")[1]);
			day_c = Integer.parseInt(currentDate.split("-")[2]);
			calV = new CalendarAdapter(this, getResources(), jumpMonth,
					jumpYear, year_c, month_c, day_c, allList);
			calV.setSeclection(sPoint);
			calV.setClickDate(selectDate);
			gridView.setAdapter(calV); // 设置要显示的gridview
			addTextToTopTextView(topText);
			gvFlag++;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The activity only receives events that no view consumed; passing them to the detector
		// lets a fling outside the grid change the month as well.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning false here makes the detector return false for the down event, so the grid's
		// touch listener lets the grid handle the down itself and item clicks keep working.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		// Drags that are not flings are not handled.
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		// Taps are left to the grid's item click listener.
		return false;
	}

	// Writes into the given view but reads the year and month from the calV field, so calV has to
	// be set first. The text is the shown year, the character for year, the shown month, the
	// character for month and a tab, drawn white and bold.
	public void addTextToTopTextView(TextView view) {
		StringBuffer textDate = new StringBuffer();

		textDate.append(calV.getShowYear()).append("年")
				.append(calV.getShowMonth()).append("月").append("\t");
		view.setText(textDate);

		view.setTextColor(Color.WHITE);
		view.setTypeface(Typeface.DEFAULT_BOLD);
	}

	// Looks up the single view with id gridview on each call and replaces its touch and item click
	// listeners; no new grid is created, so repeated calls leave one grid holding the latest
	// listeners.
	private void addGridView() {
		gridView = (CalendarGridView) findViewById(R.id.gridview);
		// Every grid touch goes to the same detector as the activity's own touches, so a fling
		// that starts on the grid still reaches onFling.
		gridView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Accepted positions run from startPosition - 7 to endPosition - 7 inclusive.
				// Example: with start 10 and end 40, positions 3 to 33 pass; position 2 fails the
				// first test (10 <= 9 is false) and 34 fails the second (34 <= 33 is false). A tap
				// outside this range does nothing.
				int startPosition = calV.getStartPositon();
				int endPosition = calV.getEndPosition();
				if (startPosition <= position + 7
						&& position <= endPosition - 7) {
					// The day is the text before the first "." in the adapter's item string. sdate
					// joins the shown year, month and day with "-" and has to equal DateUtil's
					// yyyy-M-d output for any card to appear, so the adapter's month and day must
					// carry no leading zero.
					String scheduleDay = calV.getDateByClickItem(position)
							.split("\\.")[0];
					String scheduleYear = calV.getShowYear();
					String scheduleMonth = calV.getShowMonth();
					String sdate = scheduleYear + "-" + scheduleMonth + "-"
							+ scheduleDay;

					// The selection is stored and passed to the adapter, then notifyDataSetChanged
					// makes the grid redraw with it.
					sPoint = position;
					calV.setSeclection(sPoint);
					selectDate = scheduleYear + "-" + scheduleMonth;
					calV.setClickDate(selectDate);
					calV.notifyDataSetChanged();

					LayoutInflater minflater = LayoutInflater
							.from(CalendarActivity.this);
					// Cleared before the null check, so a tap made before the schedule loads
					// empties the panel and adds nothing.
					ll_exp_layout.removeAllViews();
					if (waitSend == null || interview == null || offer == null
							|| waitEval == null) {
						return;
					}

					// Cards are grouped by array in the order waitSend, interview, offer,
					// waitEval, and keep array order within each group. Each card is inflated
					// first and kept only if its timestamp formats to sdate.
					for (int i = 0; i < waitSend.length(); i++) {
						LinearLayout ll_view = (LinearLayout) minflater
								.inflate(R.layout.item_apply_ready, null, false);
						try {
							JSONObject jb = waitSend.getJSONObject(i);
							String date = (String) DateUtil
									.getDateLongToString(
											jb.optLong("resumeEndTime"),
											"yyyy-M-d");
							if (sdate.equals(date)) {
								LinearLayout ll_view_item = setWaitSend(
										ll_view, jb);
								ll_exp_layout.addView(ll_view_item);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					// Interview entries match on interviewTime and are filled by setInterview.
					for (int i = 0; i < interview.length(); i++) {
						LinearLayout ll_view = (LinearLayout) minflater
								.inflate(R.layout.item_apply_interview, null,
										false);
						try {
							JSONObject jb = interview.getJSONObject(i);
							String date = (String) DateUtil
									.getDateLongToString(
											jb.optLong("interviewTime"),
											"yyyy-M-d");
							if (sdate.equals(date)) {
								LinearLayout ll_view_item = setInterview(
										ll_view, jb);
								ll_exp_layout.addView(ll_view_item);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// Offer entries match on sjTimeEnd and are filled by setOffer.
					for (int i = 0; i < offer.length(); i++) {
						LinearLayout ll_view = (LinearLayout) minflater
								.inflate(R.layout.item_apply_work, null, false);
						try {
							JSONObject jb = offer.getJSONObject(i);
							String date = (String) DateUtil
									.getDateLongToString(
											jb.optLong("sjTimeEnd"), "yyyy-M-d");
							if (sdate.equals(date)) {
								LinearLayout ll_view_item = setOffer(ll_view,
										jb);
								ll_exp_layout.addView(ll_view_item);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// waitEval entries match on modifyTime and are filled by setWaitEval.
					for (int i = 0; i < waitEval.length(); i++) {
						LinearLayout ll_view = (LinearLayout) minflater
								.inflate(R.layout.item_apply_eval, null, false);
						try {
							JSONObject jb = waitEval.getJSONObject(i);
							String date = (String) DateUtil
									.getDateLongToString(
											jb.optLong("modifyTime"),
											"yyyy-M-d");
							if (sdate.equals(date)) {
								LinearLayout ll_view_item = setWaitEval(
										ll_view, jb);
								ll_exp_layout.addView(ll_view_item);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

			}

		});
	}

	// Fills a waitSend card and wires its two buttons, then returns the same view. Today and the
	// resumeEndTime date are both formatted as yyyy-MM-dd. When
	// DateUtil.StringToDateCompare(today, endDate) returns true, the card shows the end date with
	// the resume_end text and both buttons are disabled; otherwise the status value picks the
	// text.
	@SuppressLint("SimpleDateFormat")
	private LinearLayout setWaitSend(final LinearLayout ll_view,
			JSONObject jb) {
		
		ImageView view = (ImageView) ll_view.findViewById(R.id.image);
		RelativeLayout ib_apply_no;
		RelativeLayout ib_send_apply;
		TextView tv_company;
		TextView tv_title;
		TextView tv_city;
		TextView tv_salary;
		TextView tv_success;
		TextView tv_view;
		TextView tv_creening;
		TextView tv_remake;
		TextView tv_resbegin;
		TextView tv_resend;
		ib_apply_no = (RelativeLayout) ll_view.findViewById(R.id.rl_apply_no);
		ib_send_apply = (RelativeLayout) ll_view
				.findViewById(R.id.rl_send_apply);
		tv_company = (TextView) ll_view.findViewById(R.id.tv_company_name);
		tv_title = (TextView) ll_view.findViewById(R.id.tv_title);
		tv_city = (TextView) ll_view.findViewById(R.id.tv_city);
		tv_salary = (TextView) ll_view.findViewById(R.id.tv_salary);
		tv_success = (TextView) ll_view.findViewById(R.id.tv_success);
		tv_view = (TextView) ll_view.findViewById(R.id.tv_view);
		tv_creening = (TextView) ll_view.findViewById(R.id.tv_creening);
		tv_remake = (TextView) ll_view.findViewById(R.id.tv_remake);
		tv_resbegin = (TextView) ll_view.findViewById(R.id.tv_resbegin);
		tv_resend = (TextView) ll_view.findViewById(R.id.tv_resend);

		tv_title.setText(jb.optString("title"));
		String status = jb.optString("status");
		String str;
		// This local shadows the field and uses a zero-padded pattern, matching endDate below
		// instead of the yyyy-M-d field.
		String currentDate = DateUtil.getCurrentDateString("yyyy-MM-dd");
		String endDate = DateUtil.getDateLongToString(
				jb.optLong("resumeEndTime"), "yyyy-MM-dd");
		// An empty or "0" end date falls back to today, so the comparison always receives two
		// dates in the same pattern.
		if ("".equals(endDate) || "0".equals(endDate)) {
			endDate = currentDate;
		}
		boolean isResEnd = DateUtil.StringToDateCompare(currentDate, endDate,
				"yyyy-MM-dd");
		if (isResEnd) {
			str = getString(R.string.resume_end);
			tv_resend.setText(endDate + str);
			// A disabled view does not run its click listener, so the requests below cannot be
			// sent from this card.
			ib_apply_no.setEnabled(false);
			ib_send_apply.setEnabled(false);
		} else {

			// optString turns a JSON null into the text "null", which becomes "0" here so that
			// parseLong receives a number.
			String strEnd = jb.optString("resumeEndTime");
			if ("null".equals(strEnd)) {
				strEnd = "0";
			}
			String strDate2 = (String) DateUtil.getDateLongToString(
					Long.parseLong(strEnd), "yyyy-MM-dd");
			// Status "1" and "2" both disable the buttons with their own text; "0" leaves them
			// enabled; any other value leaves tv_resend with the text it had when inflated.
			if ("1".equals(status)) {
				str = getString(R.string.resume_accept);
				tv_resend.setText(strDate2 + str);
				ib_apply_no.setEnabled(false);
				ib_send_apply.setEnabled(false);
			} else if ("2".equals(status)) {
				str = getString(R.string.resume_refuse);
				tv_resend.setText(strDate2 + str);
				ib_apply_no.setEnabled(false);
				ib_send_apply.setEnabled(false);
			} else if ("0".equals(status)) {
				str = getString(R.string.resume_no_reply);
				tv_resend.setText(strDate2
						+ getString(R.string.resume_req_end));

			}
		}
		// optString gives "" for a missing key, so absent fields show as empty text.
		tv_company.setText(jb.optString("companyName"));
		tv_city.setText(jb.optString("city"));
		tv_salary.setText(jb.optString("salary"));
		tv_success.setText(jb.optString("turnoverTate"));
		tv_view.setText(jb.optString("viewRate"));
		tv_creening.setText(jb.optString("screeningRate"));
		tv_remake.setText(jb.optString("content"));
		String strBegin = jb.optString("resumeBeginTime");
		// The begin time gets the same "null" to "0" replacement as the end time above.
		if ("null".equals(strBegin)) {
			strBegin = "0";
		}
		String strDate = (String) DateUtil.getDateLongToString(
				Long.parseLong(strBegin), "yyyy-MM-dd");
		tv_resbegin.setText(strDate + getString(R.string.resume_req_resume));
		DateUtil.getCompareDays(endDate, currentDate, "yyyy-MM-dd");

		// Both buttons post to user/SendResume and differ only in type: "0" here and "1" on
		// ib_send_apply.
		ib_apply_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String URL = URL_BASE + "user/SendResume";
				RequestParams params = new RequestParams();
				params.add("uid", "1");
				params.add("sessionId", "1");
				params.add("type", "0");
				params.add("qrId", "1");
				params.add("rId", "1");
				AsyncHttpUtil.AsyncPost(URL, params, new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// A response without "code" throws JSONException, which is printed,
							// and no toast appears.
							String code = response.getString("code");
							Toast.makeText(
									CalendarActivity.this, "ib_apply_no"
											+ code, Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// Failures only reach the superclass handler; nothing is shown to the
						// user.
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}
				});
			}
		});
		ib_send_apply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String URL = URL_BASE + "user/SendResume";
				RequestParams params = new RequestParams();
				params.add("uid", "1");
				params.add("sessionId", "1");
				params.add("type", "1");
				params.add("qrId", "1");
				params.add("rId", "1");
				AsyncHttpUtil.AsyncPost(URL, params, new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							String code = response.getString("code");
							Toast.makeText(
									CalendarActivity.this,
									"ib_send_apply" + code, Toast.LENGTH_SHORT)
									.show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}
				});
			}
		});
		return ll_view;
	}

	// Fills an interview card with its status, times, address, two buttons and a progress strip of
	// up to five nodes built from the flow field.
	private LinearLayout setInterview(final LinearLayout ll_view,
			JSONObject jb) throws JSONException {
		ImageView view = (ImageView) ll_view.findViewById(R.id.image);

		ImageView iv_head ;
		RelativeLayout ib_apply_no;
		RelativeLayout ib_send_apply;
		TextView tv_company;
		TextView tv_title;
		TextView tv_city;
		TextView tv_salary;
		TextView tv_address;
		TextView tv_interviewTime;
		TextView tv_remake;
		TextView tv_resbegin;
		TextView tv_resend;
		LinearLayout layout ;
		LinearLayout ll_node1 ;
		TextView tv_ntitle ;
		TextView tv_ntime ;
		LinearLayout ll_node2 ;
		TextView tv_ntitle2 ;
		TextView tv_ntime2 ;
		LinearLayout ll_node3 ;
		TextView tv_ntitle3 ;
		TextView tv_ntime3 ;
		LinearLayout ll_node4 ;
		TextView tv_ntitle4 ;
		TextView tv_ntime4 ;
		LinearLayout ll_node5 ;
		TextView tv_ntitle5 ;
		TextView tv_ntime5;
		iv_head = (ImageView) ll_view.findViewById(R.id.iv_head);
		ib_apply_no = (RelativeLayout) ll_view.findViewById(R.id.rl_apply_no);
		ib_send_apply = (RelativeLayout) ll_view
				.findViewById(R.id.rl_send_apply);
		tv_company = (TextView) ll_view.findViewById(R.id.tv_company_name);
		tv_title = (TextView) ll_view.findViewById(R.id.tv_title);
		tv_city = (TextView) ll_view.findViewById(R.id.tv_city);
		tv_salary = (TextView) ll_view.findViewById(R.id.tv_salary);
		tv_address = (TextView) ll_view.findViewById(R.id.tv_address);
		tv_interviewTime = (TextView) ll_view
				.findViewById(R.id.tv_interviewTime);
		tv_remake = (TextView) ll_view.findViewById(R.id.tv_remake);
		tv_resbegin = (TextView) ll_view.findViewById(R.id.tv_resbegin);
		tv_resend = (TextView) ll_view.findViewById(R.id.tv_resend);
		layout = (LinearLayout)ll_view.findViewById(R.id.layout_notice);
		ll_node1 = (LinearLayout) ll_view.findViewById(R.id.ll_node1);
		tv_ntitle = (TextView) ll_view.findViewById(R.id.tv_ntitle);
		tv_ntime = (TextView) ll_view.findViewById(R.id.tv_ntime);
		ll_node2 = (LinearLayout) ll_view.findViewById(R.id.ll_node2);
		tv_ntitle2 = (TextView) ll_view.findViewById(R.id.tv_ntitle2);
		tv_ntime2 = (TextView) ll_view.findViewById(R.id.tv_ntime2);
		ll_node3 = (LinearLayout) ll_view.findViewById(R.id.ll_node3);
		tv_ntitle3 = (TextView) ll_view.findViewById(R.id.tv_ntitle3);
		tv_ntime3 = (TextView) ll_view.findViewById(R.id.tv_ntime3);
		ll_node4 = (LinearLayout) ll_view.findViewById(R.id.ll_node4);
		tv_ntitle4 = (TextView) ll_view.findViewById(R.id.tv_ntitle4);
		tv_ntime4 = (TextView) ll_view.findViewById(R.id.tv_ntime4);
		ll_node5 = (LinearLayout) ll_view.findViewById(R.id.ll_node5);
		tv_ntitle5 = (TextView) ll_view.findViewById(R.id.tv_ntitle5);
		tv_ntime5 = (TextView) ll_view.findViewById(R.id.tv_ntime5);
		
		String status = jb.optString("status");
		String str;
		// tv_resend written in this branch is overwritten further down with the end date and
		// apply_delivery text, so from this branch only the disabled buttons and head image
		// remain, for status "1" and "2".
		if ("1".equals(status)) {
			str = getString(R.string.resume_accept);
			tv_resend.setText(jb.optString("resumeEndTime") + str);
			ib_apply_no.setEnabled(false);
			ib_send_apply.setEnabled(false);
			iv_head.setEnabled(false);
		} else if ("2".equals(status)) {
			str = getString(R.string.resume_refuse);
			tv_resend.setText(jb.optString("resumeEndTime") + str);
			ib_apply_no.setEnabled(false);
			ib_send_apply.setEnabled(false);
			iv_head.setEnabled(false);
		} else if ("0".equals(status)) {
			str = getString(R.string.resume_no_reply);
			tv_resend.setText(jb.optString("resumeEndTime")
					+ getString(R.string.resume_req_end));
		}
		tv_title.setText(jb.optString("title"));
		tv_company.setText(jb.optString("companyName"));
		tv_city.setText(jb.optString("city"));
		tv_salary.setText(jb.optString("salary"));
		tv_remake.setText(jb.optString("content"));
		// optLong gives 0 for a missing or non-numeric value, so these two times need no "null"
		// handling.
		Long strBegin = jb.optLong("resumeBeginTime");
		String strDate = (String) DateUtil.getDateLongToString(strBegin,
				"yyyy-MM-dd");
		tv_resbegin.setText(strDate + getString(R.string.resume_req_resume));
		Long strEnd = jb.optLong("resumeEndTime");
		String strDate2 = (String) DateUtil.getDateLongToString(strEnd,
				"yyyy-MM-dd");
		tv_resend.setText(strDate2 + getString(R.string.apply_delivery));
		tv_address.setText(jb.optString("address"));
		// interviewTime is read as text and then parsed as a long before formatting.
		String date = (String) DateUtil.getDateLongToString(
				Long.parseLong(jb.optString("interviewTime")), "yyyy-MM-dd");
		tv_interviewTime.setText(getString(R.string.apply_time) + date);
		// The first node's text is cleared before the flow is read, so if the flow cannot be
		// parsed that node shows nothing from the layout.
		tv_ntitle.setText(null);
		tv_ntime.setText(null);
		
		// Tapping the head image only shows a toast.
		iv_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Toast.makeText(CalendarActivity.this, "chartUI",
						Toast.LENGTH_SHORT).show();
			}
		});
		// Both buttons post to user/InterviewRespond with siId, type "0" here and "1" on
		// ib_send_apply.
		ib_apply_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String URL = URL_BASE + "user/InterviewRespond";
				RequestParams params = new RequestParams();
				params.add("uid", "1");
				params.add("sessionId", "1");
				params.add("type", "0");
				params.add("siId", "1");
				AsyncHttpUtil.AsyncPost(URL, params, new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							String code = response.getString("code");
							Toast.makeText(
									CalendarActivity.this, "ib_apply_no"
											+ code, Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}
				});
			}
		});
		ib_send_apply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String URL = URL_BASE + "user/InterviewRespond";
				RequestParams params = new RequestParams();
				params.add("uid", "1");
				params.add("sessionId", "1");
				params.add("type", "1");
				params.add("siId", "1");
				AsyncHttpUtil.AsyncPost(URL, params, new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							String code = response.getString("code");
							Toast.makeText(
									CalendarActivity.this,
									"ib_send_apply" + code, Toast.LENGTH_SHORT)
									.show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}
				});
			}
		});
		
		// flow holds JSON as a string and is parsed a second time. With no "null" check here, a
		// JSON null flow reads as "null" and a missing one as "", the JSONObject constructor
		// throws, the exception is printed below and no node is changed.
		String flow = jb.optString("flow");
			JSONObject flowob;
			try {
				flowob = new JSONObject(flow);
				JSONArray nodelist = flowob.getJSONArray("nodeList");
				// Index 0 goes to node 1, indexes 1 to 3 go to nodes 2 to 4 unless they are the
				// last index, and the last index goes to node 5. Example: three nodes give 0 to
				// node 1, 1 to node 2 and 2 to node 5, leaving nodes 3 and 4 untouched. With a
				// single node, index 0 takes the first branch and node 5 is not filled; with more
				// than five nodes, indexes from 4 up to the one before last match no branch.
				int lastId = nodelist.length() - 1;
				for (int i = 0; i < nodelist.length(); i++) {
					JSONObject node = nodelist.getJSONObject(i);
					// The first node is only made visible and filled; its background stays as
					// inflated.
					if (i == 0) {
						ll_node1.setVisibility(View.VISIBLE);
						tv_ntitle.setText(node.optString("title"));
						tv_ntime.setText((String) DateUtil
								.getDateLongToString(
										node.optLong("endTime"),
										"yyyy-MM-dd"));
					} else if (i == 1  && i !=lastId) {
						String nodeStatus = node.optString("status");
						if ("1".equals(nodeStatus)) {
							ll_node2.setBackgroundResource(R.drawable.notice_procedure_two);
						} else {
							ll_node2.setBackgroundResource(R.drawable.notice_procedure_three);
						}
						ll_node2.setVisibility(View.VISIBLE);
						tv_ntitle2.setText(node.optString("title"));
						tv_ntime2.setText((String) DateUtil
								.getDateLongToString(
										node.optLong("endTime"),
										"yyyy-MM-dd"));
					} else if (i == 2 && i !=lastId) {
						String nodeStatus = node.optString("status");
						if ("1".equals(nodeStatus)) {
							ll_node3.setBackgroundResource(R.drawable.notice_procedure_two);
						} else {
							ll_node3.setBackgroundResource(R.drawable.notice_procedure_three);
						}
						ll_node3.setVisibility(View.VISIBLE);
						tv_ntitle3.setText(node.optString("title"));
						tv_ntime3.setText((String) DateUtil
								.getDateLongToString(
										node.optLong("endTime"),
										"yyyy-MM-dd"));
					} else if (i == 3 && i !=lastId) {
						String nodeStatus = node.optString("status");
						if ("1".equals(nodeStatus)) {
							ll_node4.setBackgroundResource(R.drawable.notice_procedure_two);
						} else {
							ll_node4.setBackgroundResource(R.drawable.notice_procedure_three);
						}
						ll_node4.setVisibility(View.VISIBLE);
						tv_ntitle4.setText(node.optString("title"));
						tv_ntime4.setText((String) DateUtil
								.getDateLongToString(
										node.optLong("endTime"),
										"yyyy-MM-dd"));
					} else if (i == lastId) {
						String nodeStatus = node.optString("status");
						if ("1".equals(nodeStatus)) {
							ll_node5.setBackgroundResource(R.drawable.notice_procedure_access);
						} else {
							ll_node5.setBackgroundResource(R.drawable.notice_procedure_four);
						}
						ll_node5.setVisibility(View.VISIBLE);
						tv_ntitle5.setText(node.optString("title"));
						tv_ntime5.setText((String) DateUtil
								.getDateLongToString(
										node.optLong("endTime"),
										"yyyy-MM-dd"));
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		return ll_view;
	}

	// Fills an offer card the same way as setInterview, without address or interview time, posts
	// to user/OfferRespond with offerId, and parses the flow only when it is not "null".
	private LinearLayout setOffer(final LinearLayout ll_view,
			JSONObject jb) throws JSONException {
		ImageView view = (ImageView) ll_view.findViewById(R.id.image);
		
		LinearLayout layout;
		ImageView iv_head ;
		RelativeLayout ib_apply_no;
		RelativeLayout ib_send_apply;
		TextView tv_company;
		TextView tv_title;
		TextView tv_city;
		TextView tv_salary;
		TextView tv_remake;
		TextView tv_resbegin;
		TextView tv_resend;
		LinearLayout layout1 ;
		LinearLayout ll_node1 ;
		TextView tv_ntitle ;
		TextView tv_ntime ;
		LinearLayout ll_node2 ;
		TextView tv_ntitle2 ;
		TextView tv_ntime2 ;
		LinearLayout ll_node3 ;
		TextView tv_ntitle3 ;
		TextView tv_ntime3 ;
		LinearLayout ll_node4 ;
		TextView tv_ntitle4 ;
		TextView tv_ntime4 ;
		LinearLayout ll_node5 ;
		TextView tv_ntitle5 ;
		TextView tv_ntime5 ;
		layout = (LinearLayout) ll_view.findViewById(R.id.layout_notice);
		iv_head = (ImageView) ll_view.findViewById(R.id.iv_head);
		ib_apply_no = (RelativeLayout) ll_view.findViewById(R.id.rl_apply_no);
		ib_send_apply = (RelativeLayout) ll_view
				.findViewById(R.id.rl_send_apply);
		tv_company = (TextView) ll_view.findViewById(R.id.tv_company_name);
		tv_title = (TextView) ll_view.findViewById(R.id.tv_title);
		tv_city = (TextView) ll_view.findViewById(R.id.tv_city);
		tv_salary = (TextView) ll_view.findViewById(R.id.tv_salary);
		tv_remake = (TextView) ll_view.findViewById(R.id.tv_remake);
		tv_resbegin = (TextView) ll_view.findViewById(R.id.tv_resbegin);
		tv_resend = (TextView) ll_view.findViewById(R.id.tv_resend);
		layout1 = (LinearLayout)ll_view.findViewById(R.id.layout_notice);
		ll_node1 = (LinearLayout) ll_view.findViewById(R.id.ll_node1);
		tv_ntitle = (TextView) ll_view.findViewById(R.id.tv_ntitle);
		tv_ntime = (TextView) ll_view.findViewById(R.id.tv_ntime);
		ll_node2 = (LinearLayout) ll_view.findViewById(R.id.ll_node2);
		tv_ntitle2 = (TextView) ll_view.findViewById(R.id.tv_ntitle2);
		tv_ntime2 = (TextView) ll_view.findViewById(R.id.tv_ntime2);
		ll_node3 = (LinearLayout) ll_view.findViewById(R.id.ll_node3);
		tv_ntitle3 = (TextView) ll_view.findViewById(R.id.tv_ntitle3);
		tv_ntime3 = (TextView) ll_view.findViewById(R.id.tv_ntime3);
		ll_node4 = (LinearLayout) ll_view.findViewById(R.id.ll_node4);
		tv_ntitle4 = (TextView) ll_view.findViewById(R.id.tv_ntitle4);
		tv_ntime4 = (TextView) ll_view.findViewById(R.id.tv_ntime4);
		ll_node5 = (LinearLayout) ll_view.findViewById(R.id.ll_node5);
		tv_ntitle5 = (TextView) ll_view.findViewById(R.id.tv_ntitle5);
		tv_ntime5 = (TextView) ll_view.findViewById(R.id.tv_ntime5);
		
		String status = jb.optString("status");
		String string = jb.optString("status");
		String str;
		// As in setInterview, tv_resend set in this branch is overwritten below, so only the
		// disabled state for status "1" and "2" remains.
		if ("1".equals(status)) {
			str = getString(R.string.resume_accept);
			tv_resend.setText(jb.optString("resumeEndTime") + str);
			ib_apply_no.setEnabled(false);
			ib_send_apply.setEnabled(false);
			iv_head.setEnabled(false);
		} else if ("2".equals(status)) {
			str = getString(R.string.resume_refuse);
			tv_resend.setText(jb.optString("resumeEndTime") + str);
			ib_apply_no.setEnabled(false);
			ib_send_apply.setEnabled(false);
			iv_head.setEnabled(false);
		} else if ("0".equals(status)) {
			str = getString(R.string.resume_no_reply);
			tv_resend.setText(jb.optString("resumeEndTime")
					+ getString(R.string.resume_req_end));
		}
		tv_title.setText(jb.optString("title"));
		tv_company.setText(jb.optString("companyName"));
		tv_city.setText(jb.optString("city"));
		tv_salary.setText(jb.optString("salary"));
		tv_remake.setText(jb.optString("content"));
		Long strBegin = jb.optLong("resumeBeginTime");
		String strDate = (String) DateUtil.getDateLongToString(strBegin,
				"yyyy-MM-dd");
		tv_resbegin.setText(strDate + getString(R.string.resume_req_resume));
		Long strEnd = jb.optLong("resumeEndTime");
		String strDate2 = (String) DateUtil.getDateLongToString(strEnd,
				"yyyy-MM-dd");
		tv_resend.setText(strDate2 + getString(R.string.apply_delivery));
		
		
		// Tapping the head image only shows a toast.
		iv_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Toast.makeText(CalendarActivity.this, "chartUI",
						Toast.LENGTH_SHORT).show();
			}
		});
		// Both buttons post to user/OfferRespond with offerId, type "0" here and "1" on
		// ib_send_apply.
		ib_apply_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String URL = URL_BASE + "user/OfferRespond";
				RequestParams params = new RequestParams();
				params.add("uid", "1");
				params.add("sessionId", "1");
				params.add("type", "0");
				params.add("offerId", "1");
				AsyncHttpUtil.AsyncPost(URL, params, new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							String code = response.getString("code");
							Toast.makeText(
									CalendarActivity.this, "ib_apply_no"
											+ code, Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}
				});
			}
		});
		ib_send_apply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String URL = URL_BASE + "user/OfferRespond";
				RequestParams params = new RequestParams();
				params.add("uid", "1");
				params.add("sessionId", "1");
				params.add("type", "1");
				params.add("offerId", "1");
				AsyncHttpUtil.AsyncPost(URL, params, new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							String code = response.getString("code");
							Toast.makeText(
									CalendarActivity.this,
									"ib_send_apply" + code, Toast.LENGTH_SHORT)
									.show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}
				});
			}
		});

		String flow = jb.optString("flow");
		// A JSON null flow reads as "null" and skips parsing; any other text that is not a JSON
		// object with nodeList still throws and is printed below, with the nodes left as inflated.
		if (!flow.equals("null")) {
			JSONObject flowob;
			try {
				flowob = new JSONObject(flow);
				JSONArray nodelist = flowob.getJSONArray("nodeList");
				int lastId = nodelist.length() - 1;
				// Same index-to-node mapping and backgrounds as in setInterview.
				for (int i = 0; i < nodelist.length(); i++) {
					JSONObject node = nodelist.getJSONObject(i);
					if (i == 0) {
						ll_node1.setVisibility(View.VISIBLE);
						tv_ntitle.setText(node.optString("title"));
						tv_ntime.setText((String) DateUtil
								.getDateLongToString(node.optLong("endTime"),
										"yyyy-MM-dd"));
					} else if (i == 1 && i != lastId) {
						String nodeStatus = node.optString("status");
						if ("1".equals(nodeStatus)) {
							ll_node2.setBackgroundResource(R.drawable.notice_procedure_two);
						} else {
							ll_node2.setBackgroundResource(R.drawable.notice_procedure_three);
						}
						ll_node2.setVisibility(View.VISIBLE);
						tv_ntitle2.setText(node.optString("title"));
						tv_ntime2.setText((String) DateUtil
								.getDateLongToString(node.optLong("endTime"),
										"yyyy-MM-dd"));
					} else if (i == 2 && i != lastId) {
						String nodeStatus = node.optString("status");
						if ("1".equals(nodeStatus)) {
							ll_node3.setBackgroundResource(R.drawable.notice_procedure_two);
						} else {
							ll_node3.setBackgroundResource(R.drawable.notice_procedure_three);
						}
						ll_node3.setVisibility(View.VISIBLE);
						tv_ntitle3.setText(node.optString("title"));
						tv_ntime3.setText((String) DateUtil
								.getDateLongToString(node.optLong("endTime"),
										"yyyy-MM-dd"));
					} else if (i == 3 && i != lastId) {
						String nodeStatus = node.optString("status");
						if ("1".equals(nodeStatus)) {
							ll_node4.setBackgroundResource(R.drawable.notice_procedure_two);
						} else {
							ll_node4.setBackgroundResource(R.drawable.notice_procedure_three);
						}
						ll_node4.setVisibility(View.VISIBLE);
						tv_ntitle4.setText(node.optString("title"));
						tv_ntime4.setText((String) DateUtil
								.getDateLongToString(node.optLong("endTime"),
										"yyyy-MM-dd"));
					} else if (i == lastId) {
						String nodeStatus = node.optString("status");
						if ("1".equals(nodeStatus)) {
							ll_node5.setBackgroundResource(R.drawable.notice_procedure_access);
						} else {
							ll_node5.setBackgroundResource(R.drawable.notice_procedure_four);
						}
						ll_node5.setVisibility(View.VISIBLE);
						tv_ntitle5.setText(node.optString("title"));
						tv_ntime5.setText((String) DateUtil
								.getDateLongToString(node.optLong("endTime"),
										"yyyy-MM-dd"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ll_view;
	}

	// Fills an evaluation card that has no status branch and one action, the ll_send_eval layout.
	// The strip of nodes is built as in setOffer, and while doing so it also sets the text of
	// tv_eval_title, which later decides the type the action sends.
	@SuppressLint("SimpleDateFormat")
	private LinearLayout setWaitEval(LinearLayout ll_view, JSONObject jb) throws JSONException {
		ImageView view = (ImageView) ll_view.findViewById(R.id.image);
		LinearLayout layout;
		LinearLayout btn_enterDiscuss;
		ImageView iv_head ;
		RelativeLayout ib_send_apply;
		TextView tv_company;
		TextView tv_title;
		TextView tv_city;
		TextView tv_salary;
		TextView tv_remake;
		TextView tv_resbegin;
		TextView tv_resend;
		LinearLayout layout2;
		LinearLayout ll_node1 ;
		TextView tv_ntitle ;
		TextView tv_ntime ;
		LinearLayout ll_node2 ;
		TextView tv_ntitle2 ;
		TextView tv_ntime2 ;
		LinearLayout ll_node3 ;
		TextView tv_ntitle3 ;
		TextView tv_ntime3 ;
		LinearLayout ll_node4 ;
		TextView tv_ntitle4 ;
		TextView tv_ntime4 ;
		LinearLayout ll_node5 ;
		TextView tv_ntitle5 ;
		TextView tv_ntime5 ;
		final TextView tv_eval_title;
		
		layout = (LinearLayout) ll_view.findViewById(R.id.layout_notice);
		btn_enterDiscuss = (LinearLayout) ll_view.findViewById(R.id.ll_send_eval);
		iv_head = (ImageView) ll_view.findViewById(R.id.iv_head);
		ib_send_apply = (RelativeLayout) ll_view.findViewById(R.id.rl_send_apply);
		tv_company = (TextView) ll_view.findViewById(R.id.tv_company_name);
		tv_title = (TextView) ll_view.findViewById(R.id.tv_title);
		tv_city = (TextView) ll_view.findViewById(R.id.tv_city);
		tv_salary = (TextView) ll_view.findViewById(R.id.tv_salary);
		tv_remake = (TextView) ll_view.findViewById(R.id.tv_remake);
		tv_resbegin = (TextView) ll_view.findViewById(R.id.tv_resbegin);
		tv_resend = (TextView) ll_view.findViewById(R.id.tv_resend);
		layout2 = (LinearLayout)ll_view.findViewById(R.id.layout_notice);
		ll_node1 = (LinearLayout) ll_view.findViewById(R.id.ll_node1);
		tv_ntitle = (TextView) ll_view.findViewById(R.id.tv_ntitle);
		tv_ntime = (TextView) ll_view.findViewById(R.id.tv_ntime);
		ll_node2 = (LinearLayout) ll_view.findViewById(R.id.ll_node2);
		tv_ntitle2 = (TextView) ll_view.findViewById(R.id.tv_ntitle2);
		tv_ntime2 = (TextView) ll_view.findViewById(R.id.tv_ntime2);
		ll_node3 = (LinearLayout) ll_view.findViewById(R.id.ll_node3);
		tv_ntitle3 = (TextView) ll_view.findViewById(R.id.tv_ntitle3);
		tv_ntime3 = (TextView) ll_view.findViewById(R.id.tv_ntime3);
		ll_node4 = (LinearLayout) ll_view.findViewById(R.id.ll_node4);
		tv_ntitle4 = (TextView) ll_view.findViewById(R.id.tv_ntitle4);
		tv_ntime4 = (TextView) ll_view.findViewById(R.id.tv_ntime4);
		ll_node5 = (LinearLayout) ll_view.findViewById(R.id.ll_node5);
		tv_ntitle5 = (TextView) ll_view.findViewById(R.id.tv_ntitle5);
		tv_ntime5 = (TextView) ll_view.findViewById(R.id.tv_ntime5);
		tv_eval_title = (TextView) ll_view.findViewById(R.id.textviewTime);
		
		tv_title.setText(jb.optString("title"));
		tv_company.setText(jb.optString("companyName"));
		tv_city.setText(jb.optString("city"));
		tv_salary.setText(jb.optString("salary"));
		tv_remake.setText(jb.optString("content"));
		// JSON null times read as "null" and become "0" before parseLong, as in setWaitSend.
		String strBegin = jb.optString("resumeBeginTime");
		if ("null".equals(strBegin)) {
			strBegin = "0";
		}
		String strDate = (String) DateUtil.getDateLongToString(
				Long.parseLong(strBegin), "yyyy-MM-dd");
		tv_resbegin.setText(strDate + getString(R.string.resume_req_resume));

		String strEnd = jb.optString("resumeEndTime");
		if ("null".equals(strEnd)) {
			strEnd = "0";
		}
		String strDate2 = (String) DateUtil.getDateLongToString(
				Long.parseLong(strEnd), "yyyy-MM-dd");
		tv_resend.setText(strDate2 + getString(R.string.apply_delivery));

	
		// Tapping the head image only shows a toast.
		iv_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Toast.makeText(CalendarActivity.this, "chartUI",
						Toast.LENGTH_SHORT).show();
			}
		});
		// Posts to user/EvaluateHr. The type is chosen at click time, not when the card is built.
		btn_enterDiscuss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String URL = URL_BASE + "user/EvaluateHr";
				RequestParams params = new RequestParams();
				// type is "0" when the shown title equals the response_rate string, otherwise "1".
				// Example: five nodes give index 1 response_rate, then index 3 profession_rate, so
				// "1" is sent; three nodes leave response_rate from index 1, so "0" is sent; with
				// two nodes, index 1 is the last and the title keeps its inflated text.
				if (tv_eval_title.getText().equals(getString(R.string.response_rate))) {
					params.add("type", "0");
				} else {
					params.add("type", "1");
				}
				params.add("uid", "1");
				params.add("sessionId", "1");
				params.add("srId", "1");
				params.add("score", "1");
				AsyncHttpUtil.AsyncPost(URL, params, new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							String code = response.getString("code");
							Toast.makeText(
									CalendarActivity.this,
									"pingjia" + code, Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}
				});
			}
		});
		
		String flow = jb.optString("flow");
		// The same "null" check as in setOffer, so a JSON null flow leaves the nodes and the
		// evaluation title unchanged.
		if (!flow.equals("null")) {
			JSONObject flowob;
			try {
				flowob = new JSONObject(flow);
				JSONArray nodelist = flowob.getJSONArray("nodeList");
				int lastId = nodelist.length() - 1;
				for (int i = 0; i < nodelist.length(); i++) {
					JSONObject node = nodelist.getJSONObject(i);
					if (i == 0) {
						ll_node1.setVisibility(View.VISIBLE);
						tv_ntitle.setText(node.optString("title"));
						tv_ntime.setText((String) DateUtil
								.getDateLongToString(node.optLong("endTime"),
										"yyyy-MM-dd"));
					} else if (i == 1 && i != lastId) {
						String nodeStatus = node.optString("status");
						if ("1".equals(nodeStatus)) {
							ll_node2.setBackgroundResource(R.drawable.notice_procedure_two);
						} else {
							ll_node2.setBackgroundResource(R.drawable.notice_procedure_three);
						}
						ll_node2.setVisibility(View.VISIBLE);
						tv_ntitle2.setText(node.optString("title"));
						tv_ntime2.setText((String) DateUtil
								.getDateLongToString(node.optLong("endTime"),
										"yyyy-MM-dd"));
						// A second node that is not the last sets the title to response_rate.
						tv_eval_title.setText(getString(R.string.response_rate));
					} else if (i == 2 && i != lastId) {
						String nodeStatus = node.optString("status");
						if ("1".equals(nodeStatus)) {
							ll_node3.setBackgroundResource(R.drawable.notice_procedure_two);
						} else {
							ll_node3.setBackgroundResource(R.drawable.notice_procedure_three);
						}
						ll_node3.setVisibility(View.VISIBLE);
						tv_ntitle3.setText(node.optString("title"));
						tv_ntime3.setText((String) DateUtil
								.getDateLongToString(node.optLong("endTime"),
										"yyyy-MM-dd"));
					} else if (i == 3 && i != lastId) {
						String nodeStatus = node.optString("status");
						if ("1".equals(nodeStatus)) {
							ll_node4.setBackgroundResource(R.drawable.notice_procedure_two);
						} else {
							ll_node4.setBackgroundResource(R.drawable.notice_procedure_three);
						}
						ll_node4.setVisibility(View.VISIBLE);
						tv_ntitle4.setText(node.optString("title"));
						tv_ntime4.setText((String) DateUtil
								.getDateLongToString(node.optLong("endTime"),
										"yyyy-MM-dd"));
						// A fourth node that is not the last replaces that title with
						// profession_rate.
						tv_eval_title.setText(getString(R.string.profession_rate));
					} else if (i == lastId) {
						// The last node uses notice_procedure_access for status "1", otherwise
						// notice_procedure_four, and does not change the title.
						String nodeStatus = node.optString("status");
						if ("1".equals(nodeStatus)) {
							ll_node5.setBackgroundResource(R.drawable.notice_procedure_access);
						} else {
							ll_node5.setBackgroundResource(R.drawable.notice_procedure_four);
						}
						ll_node5.setVisibility(View.VISIBLE);
						tv_ntitle5.setText(node.optString("title"));
						tv_ntime5.setText((String) DateUtil
								.getDateLongToString(node.optLong("endTime"),
										"yyyy-MM-dd"));
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		return ll_view;
	}

}
