package com.veltelio.applicant.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.veltelio.applicant.R;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date picker dialog for the resume forms. It opens on the given date (yyyy-MM-dd; today when
 * the text is null, empty or unreadable) and writes the confirmed date into a TextView as yyyy-MM-dd,
 * the format the forms parse back.
 */
public class DateTimePickDialogUtil {
	protected static final String FORMAT = "yyyy-MM-dd";

	protected final Activity activity;
	private final String initDate;

	public DateTimePickDialogUtil(Activity activity, String initDate) {
		this.activity = activity;
		this.initDate = initDate;
	}

	/** Shows the dialog; Confirm writes the picked date into inputDate. */
	public void dateTimePicKDialog(final TextView inputDate) {
		View layout = activity.getLayoutInflater().inflate(R.layout.common_datetime, null);
		final DatePicker datePicker = (DatePicker) layout.findViewById(R.id.date_picker);
		// In add mode the forms pass null or an empty text: the picker then starts on today.
		Calendar calendar = Calendar.getInstance();
		Date date = initDate == null ? null
				: new SimpleDateFormat(FORMAT).parse(initDate, new ParsePosition(0));
		if (date != null) {
			calendar.setTime(date);
		}
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));

		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(layout)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Calendar picked = Calendar.getInstance();
						picked.clear();
						picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
						inputDate.setText(new SimpleDateFormat(FORMAT).format(picked.getTime()));
					}
				}).setNegativeButton(R.string.cancel, null);
		addButtons(builder, inputDate);
		builder.show();
	}

	/** Hook for further dialog buttons; none here. */
	protected void addButtons(AlertDialog.Builder builder, TextView inputDate) {
	}
}
