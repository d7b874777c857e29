/*
 * Holds a set of résumé state values as a serializable bean. The seven int fields default to 0 and
 * the two String fields to null when unset. Every field is public as well as having a getter and
 * setter, so other code can change it directly without going through the setters.
 */
package com.veltelio.applicant.bean;

import java.io.Serializable;

public class ResumeStateVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * A primitive int, like the six fields after it, so a value never set and one set to 0 both
	 * read as 0.
	 */
	public int hasVideo;

	public int info;

	public int selfIntroduction;

	public int intention;

	public int exp;

	public int language;

	public int edu;

	/**
	 * newBrowse and refreshTime are Strings, so any date or count they hold is plain text that
	 * readers have to parse themselves.
	 */
	public String newBrowse;

	public String getNewBrowse() {
		return newBrowse;
	}

	public void setNewBrowse(String newBrowse) {
		this.newBrowse = newBrowse;
	}

	public String refreshTime;

	public String getRefreshTime() {
		return refreshTime;
	}

	public void setRefreshTime(String refreshTime) {
		this.refreshTime = refreshTime;
	}

	public int getHasVideo() {
		return hasVideo;
	}

	public void setHasVideo(int hasVideo) {
		this.hasVideo = hasVideo;
	}

	public int getInfo() {
		return info;
	}

	public void setInfo(int info) {
		this.info = info;
	}

	public int getSelfIntroduction() {
		return selfIntroduction;
	}

	public void setSelfIntroduction(int selfIntroduction) {
		this.selfIntroduction = selfIntroduction;
	}

	public int getIntention() {
		return intention;
	}

	public void setIntention(int intention) {
		this.intention = intention;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public int getLanguage() {
		return language;
	}

	public void setLanguage(int language) {
		this.language = language;
	}

	public int getEdu() {
		return edu;
	}

	public void setEdu(int edu) {
		this.edu = edu;
	}

}
