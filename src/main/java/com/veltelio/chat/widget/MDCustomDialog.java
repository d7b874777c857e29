/*
 * Adds builder overloads that take string resource ids instead of text, resolving each through the
 * builder's context, and makes create() return this dialog subclass.
 */
package com.veltelio.chat.widget;

import android.content.Context;
import android.content.DialogInterface;

import com.veltelio.applicant.widget.CustomDialog;

/**
 * CustomDialog for the chat file screens, built from string resources: a title (the question)
 * and two buttons.
 */
public class MDCustomDialog extends CustomDialog {

	public MDCustomDialog(Context context) {
		super(context);
	}

	public static class Builder extends CustomDialog.Builder {

		public Builder(Context context) {
			super(context);
		}

		/**
		 * Writes the inherited title field directly, resolved from the resource id.
		 */
		public Builder setTitle(int resId) {
			title = context.getString(resId);
			return this;
		}

		/**
		 * Resolves the id, then delegates to the inherited text overload; returning this keeps
		 * calls chainable.
		 */
		public Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
			setPositiveButton(context.getString(resId), listener);
			return this;
		}

		public Builder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
			setNegativeButton(context.getString(resId), listener);
			return this;
		}

		@Override
		public MDCustomDialog create() {
			// Hands a new instance of this subclass to the inherited build step, so the dialog
			// produced is an MDCustomDialog.
			return build(new MDCustomDialog(context));
		}
	}
}
