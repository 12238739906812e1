/*
 * Enum of separator strings; its single constant holds a comma.
 */
package com.welteren.core.utils;

/**
 * 分割标记
 */
public enum SignEnum {
	SIGN_1(",");

	private final String value;

	SignEnum(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
