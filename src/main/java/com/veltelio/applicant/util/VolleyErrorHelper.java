/*
 * Turns a Volley error object into a localized message for the user. Timeouts, and server or auth
 * failures that carry a response, give the server-down text; network and no-connection errors give
 * the no-internet text. Anything else, including null or a non-Volley object, falls through to the
 * generic error text.
 */
package com.veltelio.applicant.util;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.veltelio.applicant.R;

public class VolleyErrorHelper {

	public static String getMessage(Object error, Context context) {
		if (error instanceof TimeoutError) {
			return context.getResources().getString(R.string.generic_server_down);
		}
		else if (isServerProblem(error)){
			return handleServerError(error, context);
		}
		else if (isNetworkProblem(error)){
			return context.getString(R.string.no_internet);
		}
		return context.getResources().getString(R.string.generic_error);
	}

	private static boolean isNetworkProblem(Object error) {
		return (error instanceof NetworkError) || (error instanceof NoConnectionError);
	}

	private static boolean isServerProblem(Object error) {
		return (error instanceof ServerError) || (error instanceof AuthFailureError);
	}

	private static String handleServerError(Object error, Context context) {
		// The cast cannot fail here because only ServerError or AuthFailureError, both VolleyError
		// subclasses, reach this method.
		VolleyError volleyError = (VolleyError) error;
		NetworkResponse response = volleyError.networkResponse;

		// 有响应时统一提示服务器错误
		if (response != null) {
			return context.getResources().getString(R.string.generic_server_down);
		}
		// A server-side error without a response body falls back to the generic message rather
		// than server-down.
		return context.getResources().getString(R.string.generic_error);
	}
}
