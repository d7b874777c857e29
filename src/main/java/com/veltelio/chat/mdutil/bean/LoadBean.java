package com.veltelio.chat.mdutil.bean;

/**
 * A file in the upload/download lists: a server file (id, fileName) or a local one (fileName only).
 */
public class LoadBean {

	private int id;
	private String fileName;

	public int getId() {
		return id;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
