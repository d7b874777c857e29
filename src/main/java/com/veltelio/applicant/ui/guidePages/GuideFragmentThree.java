/*
 * Last guide page: a tap on its guidPage view either ends the guide in MainActivity or simply
 * finishes the host activity.
 */
package com.veltelio.applicant.ui.guidePages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltelio.applicant.R;
import com.veltelio.applicant.ui.MainActivity;
import com.veltelio.applicant.util.GlobalStates;
import com.veltelio.applicant.widget.GlobalApplication;

public class GuideFragmentThree extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,

							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View fragment = inflater.inflate(R.layout.fragment_3, container, false);

		fragment.findViewById(R.id.guidPage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// LaunchAdvActivity resets WELCOMEORLOADING to 0 on start; in that case openApp is
				// recorded so later launches skip the guide, and any other value only finishes the
				// host activity.
				if(GlobalStates.WELCOMEORLOADING==0){
					GlobalApplication.getInstance().setOpenApp(true);
					startActivity(new Intent(getActivity(), MainActivity.class));
					getActivity().finish();
				}else{
					getActivity().finish();
				}
			}
		});
		return fragment;
	}
}
