/*
 * Settings screen that inflates a layout of tappable rows and sends every tap to one click
 * handler. The back row closes the host activity, the video-set row shows a reusable dialog, and
 * each other row launches its own activity for the blacklist or the uploaded or downloaded audio
 * and video lists. Views are looked up in onActivityCreated, so onClick relies on that callback
 * having run.
 */
package com.veltelio.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelio.applicant.R;
import com.veltelio.chat.widget.MDVideoChatDialog;

public class SettingsFragment extends Fragment implements View.OnClickListener{
	/**
	 * Row containers found in onActivityCreated; each row's view id selects its case in onClick.
	 */
	private LinearLayout blacklistContainer;
	private LinearLayout uploadedAudioListContainer;
	private LinearLayout uploadedVideoListContainer;
	private LinearLayout downloadAudioListContainer;
	private LinearLayout downloadVideoListContainer;
	
	private LinearLayout linearLayoutBackBtn;
	private TextView textViewTitle;
	
	/**
	 * Built on the first tap of the video-set row and kept, so later taps show the same dialog
	 * instance.
	 */
	private MDVideoChatDialog dialog;
	
	private LinearLayout ll_voideo_set;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.em_fragment_conversation_settings, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView() returns the view made in onCreateView; an id missing from the layout gives
		// null, and the listener call below would then throw.
		blacklistContainer = (LinearLayout) getView().findViewById(R.id.ll_black_list);
		uploadedAudioListContainer = (LinearLayout) getView().findViewById(R.id.ll_uploaded_audio_to_server_list);
		uploadedVideoListContainer = (LinearLayout) getView().findViewById(R.id.ll_uploaded_video_to_server_list);
		downloadAudioListContainer = (LinearLayout) getView().findViewById(R.id.ll_download_audio_to_local_list);
		downloadVideoListContainer = (LinearLayout) getView().findViewById(R.id.ll_download_video_to_local_list);
		ll_voideo_set = (LinearLayout) getView().findViewById(R.id.ll_voideo_set);
		
		// Every row shares this fragment as its listener, so onClick tells rows apart only by view
		// id.
		blacklistContainer.setOnClickListener(this);
		ll_voideo_set.setOnClickListener(this);
		uploadedAudioListContainer.setOnClickListener(this);
		uploadedVideoListContainer.setOnClickListener(this);
		downloadAudioListContainer.setOnClickListener(this);
		downloadVideoListContainer.setOnClickListener(this);
		
		//初始化顶部Title
		linearLayoutBackBtn = (LinearLayout) getView().findViewById(R.id.backBtn);
		linearLayoutBackBtn.setOnClickListener(this);
		textViewTitle = (TextView) getView().findViewById(R.id.title);
		// The title text comes from the easeui library's resources rather than this app's R class.
		textViewTitle.setText(getString(com.easemob.easeui.R.string.set));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			// The back row finishes the whole host activity instead of popping this fragment.
			getActivity().finish();
			break;
		case R.id.ll_black_list:
			startActivity(new Intent(getActivity(), BlacklistActivity.class));
			break;
		case R.id.ll_voideo_set:
			if(dialog==null){
				dialog = new MDVideoChatDialog(getActivity());
			}
			dialog.show();
			break;
		case R.id.ll_uploaded_audio_to_server_list:
			startActivity(new Intent(getActivity(), MDUploadAudioActivity.class));
			break;
			
		case R.id.ll_uploaded_video_to_server_list:
			startActivity(new Intent(getActivity(), MDUploadVideoActivity.class));
			break;
			
		case R.id.ll_download_audio_to_local_list:
			startActivity(new Intent(getActivity(), MDDownloadAudioActivity.class));
			break;
			
		case R.id.ll_download_video_to_local_list:
			startActivity(new Intent(getActivity(), MDDownloadVideoActivity.class));
			break;
		// Clicks from any view not listed above do nothing.
		default:
			break;
		}
	}
	
}
