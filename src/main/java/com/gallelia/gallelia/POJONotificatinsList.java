/*
 * Holds one parsed notification for the list: subject, message body, date text, read status and
 * numeric id, each with a getter and setter.
 */
package com.gallelia.gallelia;

public class POJONotificatinsList {

	String subjectdata, messagebodymain, datevalue;
	/**
	 * Both hold the integers parsed from readStatus and notificationId.
	 */
	int readstatus, notificationId;
	
	public int getNotificationId() {
		return notificationId;
	}

	public void setNotificationId(int notificationId) {
		this.notificationId = notificationId;
	}

	public int getReadstatus() {
		return readstatus;
	}

	public void setReadstatus(int readstatus) {
		this.readstatus = readstatus;
	}

	/**
	 * Argument order is subject, body, date, read status, id, matching the call in
	 * getNotificationList; swapping the two int parameters would still compile.
	 */
	public POJONotificatinsList(String subjectdata, String messagebodymain,
			String datevalue, int readstatus, int notificationId) {
		
		this.subjectdata = subjectdata;
		this.messagebodymain = messagebodymain;
		this.datevalue = datevalue;
		this.readstatus = readstatus;
		this.notificationId = notificationId;
	}

	public String getSubjectdata() {
		return subjectdata;
	}

	public void setSubjectdata(String subjectdata) {
		this.subjectdata = subjectdata;
	}

	public String getMessagebodymain() {
		return messagebodymain;
	}

	public void setMessagebodymain(String messagebodymain) {
		this.messagebodymain = messagebodymain;
	}

	public String getDatevalue() {
		return datevalue;
	}

	public void setDatevalue(String datevalue) {
		this.datevalue = datevalue;
	}
}
