/*
 * Gathers recorded segments from a search, keeps the parts inside the window set in
 * searchStartTime and searchEndTime, and sorts them into timed and motion lists of time-bar
 * entries in milliseconds. It also totals the kept seconds and tracks the earliest kept start and
 * the latest raw start and end. Callers set the window fields before adding segments; clear()
 * resets everything else.
 */
package com.app.jagles.sdk.helper.display;

import com.app.jagles.sdk.widget.DateTimeBarView;

import java.util.ArrayList;
import java.util.List;

public class DisplayRecordCollection
{
	private List<DateTimeBarView.TimeBarInfo> mTimingRecordList = new ArrayList<>();
	private List<DateTimeBarView.TimeBarInfo> mMotionRecordList = new ArrayList<>();
	public int searchStartTime = 0;
	public int searchEndTime = 0;
	public int minStartTime = 0;
	public int recordTimeOfDay = 0;
	public boolean endFlagReceived = false;
	public int maxStartTime = -1;
	public int maxEndTime = -1;
	private void recordMaxTime(int startTime, int endTime)
	{
		// -1 means unset: the first call seeds both values, and later only non-empty segments
		// raise them, using the times from before clipping.
		if (maxStartTime == -1)
		{
			maxStartTime = startTime;
		}
		if (maxEndTime == -1)
		{
			maxEndTime = endTime;
		}
		if (startTime >= maxStartTime)
		{
			if (startTime < endTime)
			{
				maxStartTime = startTime;
			}
		}
		if (endTime >= maxEndTime)
		{
			if (startTime < endTime)
			{
				maxEndTime = endTime;
			}
		}
	}
	public void addRecordSeg(int startTime, int endTime, int type)
	{
		recordMaxTime(startTime, endTime);
		// Clips to the window: with window 100–200, segment 50–150 becomes 100–150 and adds 50 to
		// recordTimeOfDay; a segment wholly outside is left as is and dropped by the check below.
		if(startTime < searchStartTime && endTime > searchStartTime)
		{
			startTime=searchStartTime;
		}
		if(startTime < searchEndTime && endTime > searchEndTime)
		{
			endTime=searchEndTime;
		}
		if (endTime > startTime)
		{
			if (startTime >= searchStartTime && endTime <= searchEndTime)
			{
				if (minStartTime == 0)
				{
					minStartTime = startTime;
				}
				if (minStartTime > startTime)
				{
					minStartTime = startTime;
				}
				recordTimeOfDay += (endTime - startTime);
				DateTimeBarView.TimeBarInfo timeBarInfo = new DateTimeBarView.TimeBarInfo();
				// Seconds become milliseconds; the long literal keeps large values from
				// overflowing int.
				timeBarInfo.setStartTime(startTime * 1000L);
				timeBarInfo.setEndTime(endTime * 1000L);
				// bit 0: timed recording, bit 1: motion recording; anything else counts as timed
				if (((type & 0x01) == 1))
				{
					mTimingRecordList.add(timeBarInfo);
				}
				else if ((((type >> 1) & 0x01) == 1))
				{
					mMotionRecordList.add(timeBarInfo);
				}
				else
				{
					mTimingRecordList.add(timeBarInfo);
				}
			}
		}
	}
	public void clear()
	{
		mTimingRecordList.clear();
		mMotionRecordList.clear();
		recordTimeOfDay = 0;
		minStartTime = 0;
		endFlagReceived = false;
		maxStartTime = -1;
		maxEndTime = -1;
	}
	public List<DateTimeBarView.TimeBarInfo> getMotionRecordList()
	{
		return mMotionRecordList;
	}
	public List<DateTimeBarView.TimeBarInfo> getTimingRecordList()
	{
		return mTimingRecordList;
	}
	public boolean isRecordEmpty()
	{
		return mTimingRecordList.isEmpty() && mMotionRecordList.isEmpty();
	}
}
