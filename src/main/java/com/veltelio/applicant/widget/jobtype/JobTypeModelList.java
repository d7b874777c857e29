/*
 * Serializable holder for a list of job type models, with a labelled string form for display or
 * logging.
 */
package com.veltelio.applicant.widget.jobtype;

import java.io.Serializable;
import java.util.List;

public class JobTypeModelList implements Serializable {
    private static final long serialVersionUID = 1L;
    List<JobTypeModel> jobTypeModelList;

    public List<JobTypeModel> getJobTypeModelList() {
        return jobTypeModelList;
    }

    public void setJobTypeModelList(List<JobTypeModel> jobTypeModelList) {
        this.jobTypeModelList = jobTypeModelList;
    }

    @Override
    public String toString() {

        // Produces, for example, jobTypeModelList [student=[...]] using the list's own toString,
        // or student=null if the list was never set.
        return "jobTypeModelList [student=" + jobTypeModelList + "]";
    }
}
