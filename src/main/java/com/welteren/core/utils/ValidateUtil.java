/*
 * Reports whether an entire string matches a regular expression, compiling the pattern anew on
 * each call.
 */
package com.welteren.core.utils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class ValidateUtil {

	/** 整串是否匹配正则；null 不匹配 */
	public static boolean check(String regex, String input) {
		return input != null && Pattern.compile(regex).matcher(input).matches();
	}
}
