package com.veltelio.applicant.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.veltelio.applicant.R;

/**
 * Date picker for the end of a job: as DateTimePickDialogUtil, plus a "Now" button that writes
 * the text of R.string.now (the job is current; the form saves it as endDate -1).
 */
public class DateTimePickDialogUtilJobExp extends DateTimePickDialogUtil {

	public DateTimePickDialogUtilJobExp(Activity activity, String initDate) {
		super(activity, initDate);
	}

	@Override
	protected void addButtons(AlertDialog.Builder builder, final TextView inputDate) {
		builder.setNeutralButton(R.string.now, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				inputDate.setText(activity.getString(R.string.now));
			}
		});
	}
}
