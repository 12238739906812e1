/*
 * Describes one device channel: its identity (UID, name, online status), its connection settings
 * (address, channel, port, credentials, protocol) and device details that are set later. Every
 * value is a String held exactly as given, and nothing is parsed or validated.
 */
package com.welteren.gcd10000.core.entity;

import java.io.Serializable;

public class ChannalInfo implements Serializable{
	private String UID;
	private String deviceName;
	private String status;//在线状态

	private String ip;
	private String ch;
	private String port;
	private String username;
	private String password;
	private String proto;

	/**
	 * DevType, SoftwareVersion, TutkEnable, SubnetMask and TutkStatus are filled by no
	 * constructor, so they stay null until their setters run.
	 */
	private String DevType;
	private String SoftwareVersion;
	private String TutkEnable;
	private String SubnetMask;
	private String TutkStatus;


	/**
	 * Short form that fills only UID, name and status and leaves all connection fields null.
	 */
	public ChannalInfo(String UID, String deviceName, String status){
		this.UID = UID;
		this.deviceName = deviceName;
		this.status = status;
	}

	/**
	 * The argument order differs from the three-argument constructor: the device name comes first
	 * and the UID second, so passing them in the other order silently stores each value in the
	 * other's field.
	 */
	public ChannalInfo(String deviceName, String UID, String IP, String ch, String port, String userName, String passWord, String proto, String status){
		this.UID = UID;
		this.deviceName = deviceName;
		this.status = status;

		// IP goes into ip, and userName and passWord go into username and password; the password
		// is kept as plain text inside a Serializable object.
		this.ip = IP;
		this.ch = ch;
		this.port = port;
		this.username = userName;
		this.password = passWord;
		this.proto = proto;
	}

	public String getCh() {
		return ch;
	}
	public String getDevType() {
		return DevType;
	}
	public String getDeviceName() {
		return deviceName;
	}
	public String getIp() {
		return ip;
	}
	public String getPassword() {
		return password;
	}
	public String getPort() {
		return port;
	}
	public String getProto() {
		return proto;
	}
	public String getSoftwareVersion() {
		return SoftwareVersion;
	}
	public String getStatus() {
		return status;
	}
	public String getSubnetMask() {
		return SubnetMask;
	}
	public String getTutkEnable() {
		return TutkEnable;
	}
	public String getTutkStatus() {
		return TutkStatus;
	}
	public String getUID() {
		return UID;
	}
	public String getUsername() {
		return username;
	}
	public void setCh(String ch) {
		this.ch = ch;
	}
	public void setDevType(String devType) {
		DevType = devType;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setPort(String port) {
		this.port = port;
	}
	public void setProto(String proto) {
		this.proto = proto;
	}
	public void setSoftwareVersion(String softwareVersion) {
		SoftwareVersion = softwareVersion;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setSubnetMask(String subnetMask) {
		SubnetMask = subnetMask;
	}
	public void setTutkEnable(String tutkEnable) {
		TutkEnable = tutkEnable;
	}
	public void setTutkStatus(String tutkStatus) {
		TutkStatus = tutkStatus;
	}
	public void setUID(String uID) {
		UID = uID;
	}
	public void setUsername(String username) {
		this.username = username;
	}
}
