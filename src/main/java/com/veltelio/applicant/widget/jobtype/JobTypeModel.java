package com.veltelio.applicant.widget.jobtype;

import com.veltelio.applicant.dbModel.JobType;

/**
 * A job type as stored in the database model (element of JobTypeModelList).
 */
public class JobTypeModel extends JobType {

	private static final long serialVersionUID = 1L;
}
