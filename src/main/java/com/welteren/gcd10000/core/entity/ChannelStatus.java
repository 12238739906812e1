/*
 * Serializable value pairing a device channel number with its status, both as strings and set only
 * by the constructor.
 */
package com.welteren.gcd10000.core.entity;

import java.io.Serializable;

/**
 * 前端设备通道状态（通道号、状态）
 */
public class ChannelStatus implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ch;
	private String status;

	public ChannelStatus(String ch, String status) {
		this.ch = ch;
		this.status = status;
	}

}
