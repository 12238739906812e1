/*
 * Callback contract for a day's recording query: either the list of recordings or a bare failure.
 */
package com.welteren.gcd10000.core;

import com.welteren.gcd10000.core.entity.RecordListVO;

import java.util.List;

public class DevRetCallback {

	public interface GetRecordInfoByDayListener {
		public void onSuccess(List<RecordListVO> mRecordingList);

		public void onFail();
	}
}
