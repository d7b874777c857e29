package com.veltelio.applicant.widget.image;

import com.veltelio.applicant.util.Constants;

/**
 * The crop screen for the resume photo. Same as CropperHelper (clip, upload, RESULT_OK on
 * success), but the clipped image goes to Constants.PRESONPROTRAIT, which ResumePersonInfo
 * decodes to show the new photo.
 */
public class CropperResumeHelper extends CropperHelper {

	@Override
	protected String outputPath() {
		return Constants.PRESONPROTRAIT;
	}
}
