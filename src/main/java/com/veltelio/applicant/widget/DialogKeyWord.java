/*
 * Same dialog as CustomDialog, with a builder that can set the content view; covariant overrides
 * keep chained calls typed as this Builder.
 */
package com.veltelio.applicant.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * CustomDialog around a caller's content view (e.g. an input field) with two buttons.
 */
public class DialogKeyWord extends CustomDialog {

	public DialogKeyWord(Context context) {
		super(context);
	}

	public static class Builder extends CustomDialog.Builder {

		public Builder(Context context) {
			super(context);
		}

		public Builder setContentView(View view) {
			contentView = view;
			return this;
		}

		@Override
		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			super.setPositiveButton(text, listener);
			return this;
		}

		@Override
		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			super.setNegativeButton(text, listener);
			return this;
		}

		@Override
		public DialogKeyWord create() {
			// Passing a DialogKeyWord lets the generic build() return that type unchanged.
			return build(new DialogKeyWord(context));
		}
	}
}
