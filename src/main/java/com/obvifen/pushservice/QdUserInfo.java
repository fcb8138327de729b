/*
 * Serializable bean that holds three integer ids, a device id and a push URL and port. Each field
 * starts at zero or an empty string, so a fresh object returns no null until a setter stores one.
 */
package com.obvifen.pushservice;

import java.io.Serializable;

public class QdUserInfo implements Serializable {
	/**
	 * Fixed serialization id: changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -4296906223898600143L;
	private int     sid  = 0;
	private int     pid  = 0;
	private int     rid  = 0;
	private String  deviceId  = "";
	private String  pushUrl = "";
	private int     pushPort = 0;
	
	
	public String getDeviceId() {
		return deviceId;
	}
	public int getPid() {
		return pid;
	}
	public int getPushPort() {
		return pushPort;
	}
	public String getPushUrl() {
		return pushUrl;
	}
	public int getRid() {
		return rid;
	}
	public int getSid() {
		return sid;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}
	public void setPushPort(int pushPort) {
		this.pushPort = pushPort;
	}
	public void setPushUrl(String pushUrl) {
		this.pushUrl = pushUrl;
	}
	public void setRid(int rid) {
		this.rid = rid;
	}
	public void setSid(int sid) {
		this.sid = sid;
	}
}
