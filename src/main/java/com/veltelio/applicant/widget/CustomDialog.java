/*
 * A Builder collects the texts, listeners and an optional content view, and create() makes the
 * dialog. build() then inflates a fresh layout, fills it, hides each part whose value is null, and
 * sets the layout as the dialog's content. Subclasses reuse build() through its generic type and
 * get their own dialog class back.
 */
package com.veltelio.applicant.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltelio.applicant.R;

/**
 * Confirmation dialog on custom_dialog_layout: an optional title, a message or a custom content
 * view, and up to two buttons. A button only reports (dialog, BUTTON_POSITIVE / BUTTON_NEGATIVE)
 * to its listener; the listener decides whether to dismiss. MDCustomDialog and DialogKeyWord are
 * built by the same Builder.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
		// requestWindowFeature must run before setContentView, which build() calls after
		// construction, so the title bar is removed here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static class Builder {
		protected final Context context;
		protected String title;
		protected String message;
		/**
		 * The base Builder has no setter for this field; DialogKeyWord.Builder sets it.
		 */
		protected View contentView;
		/**
		 * A null text hides the matching button; a null listener keeps the button shown but makes
		 * taps do nothing.
		 */
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Calling this again replaces both the earlier text and the earlier listener.
		 */
		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			return build(new CustomDialog(context));
		}

		/** Fills dialog with this builder's title, message or content view and buttons. */
		protected <T extends CustomDialog> T build(final T dialog) {
			// Inflated without a parent, so each call builds a new view tree. A content view can
			// have only one parent, so a builder that has one set can serve a single build.
			View layout = LayoutInflater.from(context).inflate(R.layout.custom_dialog_layout, null);
			TextView titleView = (TextView) layout.findViewById(R.id.dialog_title);
			// A null title is set to GONE, so it leaves no empty space; an empty string still
			// takes a line.
			if (title != null) {
				titleView.setText(title);
			} else {
				titleView.setVisibility(View.GONE);
			}
			TextView messageView = (TextView) layout.findViewById(R.id.dialog_message);
			if (message != null) {
				messageView.setText(message);
			} else {
				messageView.setVisibility(View.GONE);
			}
			// The content view goes in beside the message, so both show when both are set.
			if (contentView != null) {
				FrameLayout content = (FrameLayout) layout.findViewById(R.id.dialog_content);
				content.addView(contentView);
			}
			// Example: with positive text "OK" and no negative text, only OK is visible, and it
			// reports BUTTON_POSITIVE.
			bindButton(dialog, (Button) layout.findViewById(R.id.dialog_positive), positiveText,
					positiveListener, DialogInterface.BUTTON_POSITIVE);
			bindButton(dialog, (Button) layout.findViewById(R.id.dialog_negative), negativeText,
					negativeListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}

		private void bindButton(final Dialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no listener the click is ignored and the dialog stays open.
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
		}
	}
}
