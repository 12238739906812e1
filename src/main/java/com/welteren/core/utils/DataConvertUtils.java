/*
 * Converts between separator-joined strings and lists of integers or strings, using the separator
 * string from a SignEnum. Splitting methods return an empty list for null or empty input, joining
 * methods return an empty string for a null or empty list, and any failure inside is rethrown as a
 * RuntimeException.
 */
package com.welteren.core.utils;

import java.util.ArrayList;
import java.util.List;

public class DataConvertUtils {
	/**
	 * 
	 * @param sign  分割标记
	 * @param data  分割字符串
	 * @return      返回分割集合
	 */
	public static List<Integer> getIntByStr(SignEnum sign, String data){
		List<Integer> results = new ArrayList<>();
		try {
			if(data!=null && data.length()>0){
				// String.split treats the separator as a regular expression and drops trailing
				// empty pieces; " 1, 2,3" with a comma gives [1, 2, 3], while "1,,2" fails on the
				// empty piece.
				String[] datas = data.split(sign.getValue());
				for(String da : datas){
					// Integer.valueOf on a non-numeric piece throws, which the catch wraps.
					results.add(Integer.valueOf(da.trim()));
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("class:IntByStrUtils->method:getIntByStr String type conversion integer type failure");
		}
		return results;
	}
	
	/**
	 * 
	 * @param sign  分割标记
	 * @param data  分割字符串
	 * @return      返回分割集合
	 */
	public static List<String> getStrByStr(SignEnum sign, String data){
		List<String> results = new ArrayList<>();
		try {
			if(data!=null && data.length()>0){
				String[] datas = data.split(sign.getValue());
				for(String da : datas){
					results.add(da.trim());
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("class:IntByStrUtils->method:getIntByStr String type conversion integer type failure");
		}
		return results;
	}
	
	/**
	 * 
	 * @param sign  分割标记
	 * @param datas  组合数组
	 * @return      组合字符串
	 */
	public static String getStrByInt(SignEnum sign, List<Integer> datas){
		String result = "";
		try {
			if(datas!=null && datas.size()>0){
				int i = 0;
				// The counter marks the last element, which gets no trailing separator: [1, 2, 3]
				// becomes "1,2,3".
				for(Integer da : datas){
					i++;
					if(datas.size()>0 && i!=datas.size()){
						result += da+sign.getValue();
					}else{
						result += String.valueOf(da);
					}
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("class:IntByStrUtils->method:getIntByStr String type conversion integer type failure");
		}
		return result;
	}
	
	/**
	 * 
	 * @param sign  分割标记
	 * @param datas  组合数组
	 * @return      组合字符串
	 */
	public static String getStrByStr(SignEnum sign, List<String> datas){
		String result = "";
		try {
			if(datas!=null && datas.size()>0){
				int i = 0;
				for(String da : datas){
					++i;
					if(datas.size()>0 && i!=datas.size()){
						result += da+sign.getValue();
					}else{
						// Only the last element is trimmed; earlier ones are kept with their
						// spaces.
						result += da.trim();
					}
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("class:DataConvertUtils->method:getStrByStr String type conversion String type failure");
		}
		return result;
	}
	
	/**
	 * 将每项用单引号括起并以分割标记连接，用于SQL语句
	 * @param sign  分割标记
	 * @param datas  组合数组
	 * @return      组合字符串
	 */
	public static  String getSqlStrByStr(SignEnum sign, List<String> datas){
		String result = "";
		try {
			if(datas!=null && datas.size()>0){
				int i = 0;
				for(String da : datas){
					++i;
					// 单引号转义为两个单引号
					String escaped = String.valueOf(da).replace("'", "''");
					if(datas.size()>0 && i!=datas.size()){
						result += "'"+escaped+"'"+sign.getValue();
						
					}else{
						result += "'"+escaped+"'";
					}
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("class:DataConvertUtils->method:getSqlStrByStr String type conversion String type failure");
		}
		return result;
	}
}
