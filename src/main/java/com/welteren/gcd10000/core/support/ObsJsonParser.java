/*
 * Converts server JSON replies into OBS_AUTH, OBS_FILE and time lists, and converts OBS_FILE lists
 * into RecordListVO. Each parser accepts a reply only when its "code" is the string "200". The
 * parser then reads "data" and, for list parsers, its "entries" array. A non-200 code or any
 * JSONException makes the parser return null, so callers must treat null as failure and an empty
 * list as no results.
 */
package com.welteren.gcd10000.core.support;

import com.welteren.gcd10000.core.entity.OBS_AUTH;
import com.welteren.gcd10000.core.entity.OBS_FILE;
import com.welteren.gcd10000.core.entity.RecordListVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObsJsonParser {

	/**
	 * Reads the endpoint, bucket and key fields from the data object; a missing field becomes an
	 * empty string through optString.
	 */
	public static OBS_AUTH parseAuth(String source) {
		OBS_AUTH obsAuth = new OBS_AUTH();
		try {
			JSONObject mainObject=new JSONObject(source);
			String code = mainObject.optString("code");
			if("200".equals(code)){
			    String clipArray = mainObject.optString("data");
			    // Reading data with optString and parsing it again works both when data is a
			    // nested object and when it is a JSON string. A missing data value gives an empty
			    // string, which throws and yields null.
			    JSONObject object=new JSONObject(clipArray);

                obsAuth.endpoint = object.optString("endpoint");
                obsAuth.bucket = object.optString("bucket");
                obsAuth.accesskey = object.optString("accesskey");
                obsAuth.secretkey = object.optString("secretkey");
            }else {
                obsAuth = null;
            }
		} catch (JSONException e) {
			e.printStackTrace();
			obsAuth = null;
		}
		return obsAuth;
	}

	/**
	 * 区间回放-获得录制文件列表
	 *
	 */
	public static List<OBS_FILE> parseFileList(String source){
		// Starts as an empty list, so a 200 reply whose entries array is empty returns an empty
		// list rather than null.
		List<OBS_FILE> fileList = new ArrayList<>();
		try {
            JSONObject mainObject=new JSONObject(source);
            String code = mainObject.optString("code");
            if("200".equals(code)){
				String clipArray = mainObject.optString("data");
				JSONObject object=new JSONObject(clipArray);
				// The entries value is also read as text and parsed again as an array.
				JSONArray array = new JSONArray(object.optString("entries"));
				for(int i=0;i<array.length();i++){
					JSONObject fileObj = array.optJSONObject(i);
					OBS_FILE file = new OBS_FILE();
                    // Defaults when a key is absent: duration, size and pos become 0, type becomes
                    // 1, other numbers 0, strings empty.
                    file.duration = fileObj.optInt("duration",0);
                    file.size = fileObj .optLong("size",0);
                    file.indexes = fileObj.optString("indexes");
                    file.endtime = fileObj.optLong("endtime");
                    file.fileUrl = fileObj.optString("fileUrl");
                    file.beginTime = fileObj.optLong("beginTime");
                    file.dueTime = fileObj.optString("dueTime");
                    file.type = fileObj.optInt("type",1);
                    file.pos = fileObj .optLong("pos",0);
                    file.i = fileObj.optLong("i");
                    file.time = fileObj.optLong("time");
					fileList.add(file);
				}
			}else {
                // Discards the empty list so that a non-200 code reads as failure.
                fileList = null;
            }
		} catch (JSONException e) {
			e.printStackTrace();
			fileList = null;
		}
		return fileList;
	}

	/**
	 * Same envelope as parseFileList, but keeps only each entry's "time" value as a string.
	 */
	public static List<String> parseTimeList(String source){
		List<String> timelist = new ArrayList<>();
		try {
			JSONObject mainObject=new JSONObject(source);
			String code = mainObject.optString("code");
			if("200".equals(code)){
				String clipArray = mainObject.optString("data");
				JSONObject object=new JSONObject(clipArray);
				JSONArray array = new JSONArray(object.optString("entries"));
				for(int i=0;i<array.length();i++){
					timelist.add(array.optJSONObject(i).optString("time"));
				}
			}else {
                timelist = null;
            }
		} catch (JSONException e) {
			e.printStackTrace();
			timelist = null;
		}
		return timelist;
	}

	/**
	 * Here data is the file object itself with no entries array, and it uses the same field
	 * defaults as parseFileList.
	 */
	public static OBS_FILE parseFile(String source){
		OBS_FILE obsFile = new OBS_FILE();
		try {
			JSONObject mainObject=new JSONObject(source);
			String code = mainObject.optString("code");
			if("200".equals(code)){
				String clipArray = mainObject.optString("data");
				JSONObject fileObj=new JSONObject(clipArray);
				obsFile.duration = fileObj.optInt("duration",0);
                obsFile.size = fileObj .optLong("size",0);
                obsFile.indexes = fileObj.optString("indexes");
                obsFile.endtime = fileObj.optLong("endtime");
                obsFile.fileUrl = fileObj.optString("fileUrl");
                obsFile.beginTime = fileObj.optLong("beginTime");
                obsFile.dueTime = fileObj.optString("dueTime");
                obsFile.type = fileObj.optInt("type",1);
                obsFile.pos = fileObj .optLong("pos",0);
                obsFile.i = fileObj.optLong("i");
                obsFile.time = fileObj.optLong("time");
			}else {
                obsFile = null;
            }
		} catch (JSONException e) {
			e.printStackTrace();
			obsFile = null;
		}
		return obsFile;
	}

	/**
	 * A null or empty input gives an empty list, never null.
	 */
	public static List<RecordListVO> toRecordList(List<OBS_FILE> obsFileList){

		List<RecordListVO> recordListVOS = new ArrayList<>();

		if(obsFileList!=null && obsFileList.size()>0){
			for(int i=0;i<obsFileList.size();i++){

				OBS_FILE obsFile = obsFileList.get(i);
				// The first argument is always the empty string; type, beginTime and endtime
				// become decimal strings, so type 1 and beginTime 1600 give "1" and "1600".
				RecordListVO recordListVO = new RecordListVO("",obsFile.type+"",
						obsFile.beginTime+"",obsFile.endtime+"",obsFile.fileUrl);
				recordListVOS.add(recordListVO);
			}
		}

		return recordListVOS;
	}
 
}
