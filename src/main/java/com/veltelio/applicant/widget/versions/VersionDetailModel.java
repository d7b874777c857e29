package com.veltelio.applicant.widget.versions;

/**
 * Latest app version (p/getversion).
 */
public class VersionDetailModel {

	/** Version code; higher than the installed one offers an update */
	private int code;
	/** 1 = forced update */
	private int status;
	/** Version name, e.g. 1.2.0 */
	private String version;
	/** Change log, lines separated by # */
	private String content;
	/** Relative APK path */
	private String path;

	public int getCode() {
		return code;
	}

	public int getStatus() {
		return status;
	}

	public String getVersion() {
		return version;
	}

	public String getContent() {
		return content;
	}

	public String getPath() {
		return path;
	}
}
