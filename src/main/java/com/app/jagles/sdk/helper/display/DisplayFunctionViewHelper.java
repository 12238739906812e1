/*
 * Keeps one FunctionViewInfo per function id for the preview toolbars and tracks which recycler
 * adapters currently list each one, so a state change refreshes only the adapters that show it.
 * The constructor registers every portrait and landscape function once. bindView and unbindView
 * then add or remove those shared info objects in a target list, while bindAdapter2View and
 * updateAdapterData rebuild the id-to-adapter links from each adapter's getData(). Press and
 * enable changes mutate the shared info and call notifyRelativeAdapter, which refreshes each
 * linked adapter through notifyDataSetChanged. Because the same info instance sits in every list
 * that shows it, one mutation is visible in all of them after the refresh.
 */
package com.app.jagles.sdk.helper.display;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;

import app.resources.ColorRes;
import app.resources.DrawableIds;
import app.resources.MipmapIds;

import com.app.jagles.sdk.adapter.DisplayFunctionRecyclerAdapter;
import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.pojo.FunctionViewInfo;

import java.util.ArrayList;
import java.util.List;

public class DisplayFunctionViewHelper
{
	/**
	 * Function ids double as the keys of mBinderMap; portrait ids are multiples of 3 and most
	 * landscape ids are their portrait id plus 1, which setPressStatus pairing and
	 * syncPortAndLandPressStatus rely on.
	 */
	public static final int FUNCTION_EMPTY = 0;
	public static final int FUNCTION_DEFINITION = 6;
	public static final int FUNCTION_DEFINITION_LAND = 7;
	public static final int FUNCTION_PTZ = 18;
	public static final int FUNCTION_PTZ_LAND = 19;
	public static final int FUNCTION_SNAPSHOT = 21;
	public static final int FUNCTION_SNAPSHOT_LAND = 22;
	public static final int FUNCTION_SOUND = 24;
	public static final int FUNCTION_SOUND_LAND = 25;
	public static final int FUNCTION_RECORD = 27;
	public static final int FUNCTION_RECORD_LAND = 28;
	public static final int FUNCTION_HANGUP_CALL = 30;
	public static final int FUNCTION_HANGUP_CALL_LAND = 31;
	public static final int FUNCTION_PRESS_2_TALK = 33;
	public static final int FUNCTION_PRESS_2_TALK_LAND = 34;
	public static final int FUNCTION_INSTALL_MODE = 36;
	public static final int FUNCTION_PANORAMA_MODE = 39;
	public static final int FUNCTION_PANORAMA_MODE_LAND = 40;
	public static final int FUNCTION_PTZ_RETURN = 42;
	public static final int FUNCTION_PTZ_RETURN_LAND = 43;
	public static final int FUNCTION_PTZ_PRESET = 45;
	public static final int FUNCTION_PTZ_PRESET_LAND = 46;
	public static final int FUNCTION_PTZ_SPEED = 48;
	public static final int FUNCTION_PTZ_SPEED_LAND = 49;
	public static final int FUNCTION_PTZ_ADJUST = 51;
	public static final int FUNCTION_PTZ_ADJUST_FOCUS_LAND = 55;
	public static final int FUNCTION_PTZ_ADJUST_ZOOM_LAND = 58;
	public static final int FUNCTION_PTZ_ADJUST_SCALE_LAND = 61;
	public static final int FUNCTION_CALL = 15;
	public static final int FUNCTION_CALL_LAND = 16;
	public static final int FUNCTION_SPLIT = 12;
	public static final int FUNCTION_ASPECT = 3;
	public static final int FUNCTION_PLAYBACK = 60;
	public static final int FUNCTION_DISPLAY_MODE = 9;
	public static final int FUNCTION_LIGHT = 66;
	public static final int FUNCTION_LIGHT_LAND = 67;
	public static final int FUNCTION_PLAYBACK_CHANNEL = 69;
	public static final int FUNCTION_REALTIME = 63;
	public static final int FUNCTION_DISPLAY_MODE_LAND = 10;
	/**
	 * Pairs a function's shared info with the adapters whose data contains it; adapters stays null
	 * until the first bind, so every reader checks for null.
	 */
	private static class BinderEntry
	{
		public FunctionViewInfo info;
		public List<DisplayFunctionRecyclerAdapter> adapters;
	}
	/**
	 * Last value given to setEnableStatus(boolean), reported by isSetEnable.
	 */
	private boolean mSetEnable = false;
	/**
	 * Keyed by function id (FunctionViewInfo.getKey()), which is how every lookup here finds an
	 * entry.
	 */
	private final SparseArray<BinderEntry> mBinderMap = new SparseArray<>();
	/**
	 * Every adapter ever passed through bindAdapter2View; nothing removes from it, and it only
	 * decides the early return when forceBind is false.
	 */
	private final List<RecyclerView.Adapter> mAdapters = new ArrayList<>();
	public DisplayFunctionViewHelper()
	{
		// Portrait entries are registered first, then landscape ones; the ids don't overlap, so
		// neither pass overwrites the other.
		initPortView();
		initLandView();
	}
	private void add2Map(FunctionViewInfo info)
	{
		// On a repeated key the existing entry is kept and only its info is swapped, so adapters
		// already linked stay linked.
		BinderEntry itemEntry = mBinderMap.get(info.getKey());
		if (itemEntry == null)
		{
			itemEntry = new BinderEntry();
			itemEntry.info = info;
			mBinderMap.put(info.getKey(), itemEntry);
		}
		else
		{
			itemEntry.info = info;
		}
	}
	private void initLandView()
	{
		// Most landscape entries hide their content text; the PTZ return, preset, speed and adjust
		// variants do not.
		add2Map(new FunctionViewInfo(FUNCTION_DEFINITION_LAND).setImageResId(DrawableIds.hp_standard_clearing_icon).setPressedImageResId(DrawableIds.hp_standardclearing_normal_icon)
			.setSswitch(true).setSize(0).setHideContent(true));
		add2Map(new FunctionViewInfo(FUNCTION_DISPLAY_MODE_LAND).setImageResId(DrawableIds.standardclearing_icon).setPressedImageResId(DrawableIds.album).setSswitch(false).setSize(0).setHideContent(true));
		add2Map(new FunctionViewInfo(FUNCTION_CALL_LAND).setImageResId(DrawableIds.hp_talkback_normal_icon).setSswitch(false).setSize(0).setHideContent(true));
		add2Map(new FunctionViewInfo(FUNCTION_PTZ_LAND).setImageResId(DrawableIds.hp_yuntai_normal_icon).setPressedImageResId(DrawableIds.hp_yuntai_normal_icon).setSswitch(false)
			.setSize(0).setHideContent(true));
		add2Map(new FunctionViewInfo(FUNCTION_SNAPSHOT_LAND).setImageResId(DrawableIds.hp_screenshot_normal_icon).setPressedImageResId(DrawableIds.hp_screenshot_normal_icon).setSswitch(false)
			.setSize(0).setHideContent(true));
		add2Map(new FunctionViewInfo(FUNCTION_SOUND_LAND).setImageResId(DrawableIds.qj_hp_voice_fobidden_icon).setPressedImageResId(DrawableIds.hp_voice_normal_icon).setSswitch(true).setSize(0)
			.setHideContent(true));
		add2Map(new FunctionViewInfo(FUNCTION_RECORD_LAND).setImageResId(DrawableIds.hp_videotape_normal_icon).setPressedImageResId(DrawableIds.hp_videotape_selected_icon).setSswitch(true)
			.setSize(0).setHideContent(true));
		add2Map(new FunctionViewInfo(FUNCTION_PTZ_RETURN_LAND).setImageResId(DrawableIds.return_icon).setPressedImageResId(DrawableIds.return_icon).setSswitch(false).setSize(0));
		add2Map(new FunctionViewInfo(FUNCTION_PTZ_PRESET_LAND).setImageResId(DrawableIds.presetposition_normal_icon).setPressedImageResId(DrawableIds.presetposition_normal_icon)
			.setContentResId(SrcStringManager.SRC_preview_Preset).setContentColorResId(ColorRes.src_white).setSswitch(false).setSize(0));
		add2Map(new FunctionViewInfo(FUNCTION_PTZ_SPEED_LAND).setImageResId(DrawableIds.speedgrade_normal_icon).setPressedImageResId(DrawableIds.speedgrade_normal_icon)
			.setContentResId(SrcStringManager.SRC_preview_ptz_speed_grade).setContentColorResId(ColorRes.src_white).setSswitch(false).setSize(0));
		add2Map(new FunctionViewInfo(FUNCTION_PTZ_ADJUST_FOCUS_LAND).setImageResId(DrawableIds.focallength_normal_icon).setPressedImageResId(DrawableIds.focallength_normal_icon)
			.setContentResId(SrcStringManager.SRC_play_ptz_focus).setContentColorResId(ColorRes.src_white).setSswitch(false).setSize(0));
		add2Map(new FunctionViewInfo(FUNCTION_PTZ_ADJUST_ZOOM_LAND).setImageResId(DrawableIds.zoom_normal_icon).setPressedImageResId(DrawableIds.zoom_normal_icon)
			.setContentResId(SrcStringManager.SRC_play_ptz_zoom).setContentColorResId(ColorRes.src_white).setSswitch(false).setSize(0));
		add2Map(new FunctionViewInfo(FUNCTION_PTZ_ADJUST_SCALE_LAND).setImageResId(DrawableIds.icon_scaling_hp).setPressedImageResId(DrawableIds.icon_scaling_hp_pre)
			.setContentResId(SrcStringManager.SRC_play_ptz_scale).setContentColorResId(ColorRes.src_white).setSswitch(false).setSize(0));
		add2Map(new FunctionViewInfo(FUNCTION_HANGUP_CALL_LAND).setImageResId(DrawableIds.no_hangup_icon).setPressedImageResId(DrawableIds.hangup_pressed_icon).setSswitch(false)
			.setSize(1).setHideContent(true));
		add2Map(new FunctionViewInfo(FUNCTION_PRESS_2_TALK_LAND).setImageResId(DrawableIds.talkback_no_pressed_icon).setPressedImageResId(DrawableIds.talkback_pressed_icon)
			.setSswitch(false).setSize(0).setHideContent(true));
		add2Map(new FunctionViewInfo(FUNCTION_PANORAMA_MODE_LAND).setImageResId(DrawableIds.qj_qj_pattern_normal_icon).setHideContent(true));
		add2Map(new FunctionViewInfo(FUNCTION_LIGHT_LAND).setImageResId(DrawableIds.qj_hp_lampcontrol_icon).setHideContent(true));
	}
	private void initPortView()
	{
		// The empty placeholder has no image or text and is marked not touchable.
		FunctionViewInfo functionViewInfo = new FunctionViewInfo(FUNCTION_EMPTY).setHideContent(true);
		functionViewInfo.setTouchEnable(false);
		add2Map(functionViewInfo);
		add2Map(new FunctionViewInfo(FUNCTION_ASPECT).setImageResId(DrawableIds.proportion_icon).setContentResId(SrcStringManager.SRC_preview_proportion));
		add2Map(new FunctionViewInfo(FUNCTION_DEFINITION).setImageResId(DrawableIds.highdefinition_icon).setPressedImageResId(DrawableIds.standardclearing_icon)
			.setContentResId(SrcStringManager.SRC_SD).setPressedContentResId(SrcStringManager.SRC_HD).setSswitch(true).setSize(0));
		add2Map(new FunctionViewInfo(FUNCTION_DISPLAY_MODE).setImageResId(DrawableIds.ic_launcher).setContentResId(SrcStringManager.SRC_HD));
		add2Map(new FunctionViewInfo(FUNCTION_SPLIT).setImageResId(DrawableIds.icon_windows).setContentResId(SrcStringManager.SRC_preview_window).setSize(0));
		add2Map(new FunctionViewInfo(FUNCTION_CALL).setImageResId(DrawableIds.talkback_icon).setContentResId(SrcStringManager.SRC_preview_intercom));
		add2Map(new FunctionViewInfo(FUNCTION_PTZ).setImageResId(DrawableIds.yuntai_icon).setPressedImageResId(DrawableIds.yuntai_selected_icon).setContentResId(SrcStringManager.SRC_preview_ptz)
			.setSswitch(false).setSize(1));
		add2Map(new FunctionViewInfo(FUNCTION_SNAPSHOT).setImageResId(DrawableIds.screenshot_icon).setPressedImageResId(DrawableIds.screenshot_load_icon).setContentResId(SrcStringManager.SRC_photos)
			.setSswitch(false).setSize(1));
		add2Map(new FunctionViewInfo(FUNCTION_SOUND).setImageResId(DrawableIds.voice_fobidden_icon).setPressedImageResId(DrawableIds.voice_icon).setContentResId(SrcStringManager.SRC_preview_sound)
			.setSswitch(true).setSize(1));
		add2Map(new FunctionViewInfo(FUNCTION_RECORD).setImageResId(DrawableIds.videotape_disabled_icon).setPressedImageResId(DrawableIds.videotape_selected_icon)
			.setContentResId(SrcStringManager.SRC_record).setContentColorResId(ColorRes.src_text_c2).setPressedContentColorResId(ColorRes.src_c11).setSswitch(true).setSize(1));
		add2Map(new FunctionViewInfo(FUNCTION_HANGUP_CALL).setImageResId(DrawableIds.no_hangup_icon).setPressedImageResId(DrawableIds.hangup_pressed_icon)
			.setContentResId(SrcStringManager.SRC_preview_speak_hang_up).setSswitch(false).setSize(1));
		add2Map(new FunctionViewInfo(FUNCTION_PRESS_2_TALK).setImageResId(DrawableIds.talkback_no_pressed_icon).setPressedImageResId(DrawableIds.talkback_pressed_icon)
			.setContentResId(SrcStringManager.SRC_preview_hold_intercom).setSswitch(false).setSize(0));
		add2Map(new FunctionViewInfo(FUNCTION_PTZ_RETURN).setImageResId(MipmapIds.ptz_previousstep_selector).setSize(0));
		add2Map(new FunctionViewInfo(FUNCTION_PTZ_PRESET).setImageResId(DrawableIds.presetposition_icon).setPressedImageResId(DrawableIds.presetposition_hover_icon)
			.setContentResId(SrcStringManager.SRC_preview_Preset).setContentColorResId(ColorRes.src_text_c2).setPressedContentColorResId(ColorRes.src_c1).setSswitch(true).setSize(0));
		add2Map(new FunctionViewInfo(FUNCTION_PTZ_SPEED).setImageResId(MipmapIds.ptz_speedgrade_selector).setContentResId(SrcStringManager.SRC_preview_ptz_speed_grade).setSize(0));
		add2Map(new FunctionViewInfo(FUNCTION_PTZ_ADJUST).setImageResId(DrawableIds.regulation_icon).setPressedImageResId(DrawableIds.regulation_hover_icon)
			.setContentResId(SrcStringManager.SRC_preview_ptz_data_control).setContentColorResId(ColorRes.src_text_c2).setPressedContentColorResId(ColorRes.src_c1).setSswitch(true)
			.setSize(0));
		add2Map(new FunctionViewInfo(FUNCTION_REALTIME).setImageResId(DrawableIds.realtime_icon).setContentResId(SrcStringManager.SRC_play_realTime).setSize(0));
		add2Map(new FunctionViewInfo(FUNCTION_PLAYBACK).setImageResId(DrawableIds.playback_icon).setContentResId(SrcStringManager.SRC_devicelis_playback).setSize(0));
		add2Map(new FunctionViewInfo(FUNCTION_PLAYBACK_CHANNEL).setImageResId(DrawableIds.playbackchannel_icon).setContentResId(SrcStringManager.SRC_preview_playback_channel).setSize(0));
		add2Map(new FunctionViewInfo(FUNCTION_INSTALL_MODE).setImageResId(DrawableIds.qj_pattern_icon).setPressedImageResId(DrawableIds.qj_pattern_right_icon).setContentResId(SrcStringManager.SRC_mode).setSswitch(true));
		add2Map(new FunctionViewInfo(FUNCTION_PANORAMA_MODE).setImageResId(DrawableIds.qj_display_icon).setContentResId(SrcStringManager.SRC_display));
		add2Map(new FunctionViewInfo(FUNCTION_LIGHT).setImageResId(DrawableIds.qj_lampcontrol_icon).setPressedImageResId(DrawableIds.qj_lampcontrol_load_icon).setContentResId(SrcStringManager.SRC_play_lamp_control).setSswitch(false).setSize(1));
	}
	public void bindAdapter2View(DisplayFunctionRecyclerAdapter adapter)
	{
		// Always force-binds, so the adapter is linked to every registered function in its current
		// getData() even if it was bound before.
		bindAdapter2View(adapter, true);
	}
	// Portrait function ids are multiples of 3; each landscape variant follows its portrait id.
	public static boolean isLandscapeFunction(int functionId)
	{
		return functionId % 3 != 0;
	}
	private void unbindAdapterFromViews(DisplayFunctionRecyclerAdapter adapter, List<FunctionViewInfo> data)
	{
		// Drops the adapter from the entry of each item in data and leaves it in mAdapters;
		// unknown ids and null data are ignored.
		if (data == null)
		{
			return;
		}
		for (FunctionViewInfo functionViewInfo : data)
		{
			BinderEntry itemEntry = mBinderMap.get(functionViewInfo.getKey());
			if (itemEntry == null)
			{
				continue;
			}
			if (itemEntry.adapters != null)
			{
				itemEntry.adapters.remove(adapter);
			}
		}
	}
	public boolean bindView(int functionId, List<FunctionViewInfo> target, DisplayFunctionRecyclerAdapter adapter)
	{
		// Appends the function if it is absent, the same as pos -1, replace false, repeatable
		// false.
		return bindView(functionId, target, -1, false, adapter);
	}
	public boolean bindView(int functionId, List<FunctionViewInfo> target, int pos, boolean replace, DisplayFunctionRecyclerAdapter adapter)
	{
		return bindView(functionId, target, pos, replace, false, adapter);
	}
	public boolean bindView(int functionId, List<FunctionViewInfo> target, int pos, boolean replace, boolean repeatable, DisplayFunctionRecyclerAdapter adapter)
	{
		// Returns true only when target was changed. Unless repeatable, a function already in
		// target is rejected. With pos >= 0, replace needs pos < size and insert allows pos ==
		// size; with pos < 0, replace overwrites the last item (failing on an empty list) and
		// insert appends. Example: with size 3 and pos 3, replace true returns false while replace
		// false adds at index 3.
		FunctionViewInfo functionViewInfo = getFunctionView(functionId);
		if (functionViewInfo == null || target == null || adapter == null)
		{
			return false;
		}
		if (repeatable || !target.contains(functionViewInfo))
		{
			if (pos >= 0)
			{
				if (replace)
				{
					if (pos >= target.size())
					{
						return false;
					}
					target.set(pos, functionViewInfo);
				}
				else
				{
					if (pos > target.size())
					{
						return false;
					}
					target.add(pos, functionViewInfo);
				}
			}
			else
			{
				if (replace)
				{
					if (target.size() == 0)
					{
						return false;
					}
					target.set(target.size() - 1, functionViewInfo);
				}
				else
				{
					target.add(functionViewInfo);
				}
			}
			// When isBound2Adapter is true the entry and its adapter list exist, so the second
			// check cannot hit null. Binding walks adapter.getData(), so the new item is linked
			// only if it also appears there.
			if (!isBound2Adapter(functionViewInfo) || !mBinderMap.get(functionViewInfo.getKey()).adapters.contains(adapter))
			{
				bindAdapter2View(adapter);
			}
			// Refreshes every adapter linked to this function, including one that was just bound.
			notifyRelativeAdapter(functionViewInfo);
			return true;
		}
		return false;
	}
	public FunctionViewInfo getFunctionView(int functionId)
	{
		// Null for an id that was never registered; bindView and unbindView treat that as nothing
		// to do.
		BinderEntry binderEntry = mBinderMap.get(functionId);
		return binderEntry != null ? binderEntry.info : null;
	}
	public boolean isBound2Adapter(FunctionViewInfo functionViewInfo)
	{
		BinderEntry itemEntry = mBinderMap.get(functionViewInfo.getKey());
		return itemEntry != null && itemEntry.adapters != null && !itemEntry.adapters.isEmpty();
	}
	public boolean isSetEnable()
	{
		return mSetEnable;
	}
	public void notifyRelativeAdapter(FunctionViewInfo... functionViewInfos)
	{
		// With more than one info, an adapter shared by several functions is refreshed once,
		// tracked in adapters; with a single info that list stays null and each linked adapter is
		// refreshed directly. That has no repeats, because binding never adds an adapter twice to
		// an entry. Ids with no entry or no adapters are skipped.
		List<DisplayFunctionRecyclerAdapter> adapters = null;
		if (functionViewInfos.length > 1)
		{
			adapters = new ArrayList<>();
		}
		for (FunctionViewInfo functionViewInfo : functionViewInfos)
		{
			BinderEntry binderEntry = mBinderMap.get(functionViewInfo.getKey());
			if (binderEntry == null || binderEntry.adapters == null)
			{
				continue;
			}
			for (DisplayFunctionRecyclerAdapter adapter : binderEntry.adapters)
			{
				if (adapters != null)
				{
					if (adapters.contains(adapter))
					{
						continue;
					}
					adapters.add(adapter);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}
	public void setEnableStatus(FunctionViewInfo functionViewInfo)
	{
		// Always enables, whatever the current state, then refreshes the adapters showing it.
		functionViewInfo.setEnabled(true);
		notifyRelativeAdapter(functionViewInfo);
	}
	public void setEnableStatus(List<FunctionViewInfo> functionViewInfos)
	{
		for (FunctionViewInfo functionViewInfo : functionViewInfos)
		{
			functionViewInfo.setEnabled(true);
		}
		// Passed as one array so an adapter that shows several of these is refreshed once when the
		// list holds more than one.
		notifyRelativeAdapter(functionViewInfos.toArray(new FunctionViewInfo[0]));
	}
	public void setEnableStatus(boolean enabled)
	{
		// Changes only entries whose state differs, gathers their adapters without repeats, and
		// refreshes each once after all updates; if nothing differs, no adapter is refreshed.
		List<DisplayFunctionRecyclerAdapter> adapters = new ArrayList<>();
		mSetEnable = enabled;
		for (int i = 0; i < mBinderMap.size(); i++)
		{
			BinderEntry binderEntry = mBinderMap.valueAt(i);
			if (binderEntry.info.isEnabled() != enabled)
			{
				binderEntry.info.setEnabled(enabled);
				if (binderEntry.adapters != null)
				{
					for (DisplayFunctionRecyclerAdapter adapter : binderEntry.adapters)
					{
						if (!adapters.contains(adapter))
						{
							adapters.add(adapter);
						}
					}
				}
			}
		}
		for (DisplayFunctionRecyclerAdapter adapter : adapters)
		{
			adapter.notifyDataSetChanged();
		}
	}
	public void setPressStatus(int functionId, boolean pressed, boolean withPair)
	{
		// Covers functionId and, with withPair, functionId + 1; e.g. (27, true, true) presses
		// FUNCTION_RECORD 27 and FUNCTION_RECORD_LAND 28. Unknown ids and unchanged states cause
		// no refresh.
		for (int i = functionId; i < functionId + (withPair ? 2 : 1); i++)
		{
			FunctionViewInfo functionViewInfo = getFunctionView(i);
			if (functionViewInfo != null && functionViewInfo.isPressed() != pressed)
			{
				functionViewInfo.setPressed(pressed);
				notifyRelativeAdapter(functionViewInfo);
			}
		}
	}
	public void setPressStatus(FunctionViewInfo functionViewInfo, boolean pressed, boolean withPair)
	{
		setPressStatus(functionViewInfo.getKey(), pressed, withPair);
	}
	public void syncPortAndLandPressStatus(int functionId, boolean pressed)
	{
		// Copies the state onto the other orientation only, leaving functionId itself as is: 19 is
		// landscape (19 % 3 = 1), so 18 is set; 18 is portrait, so 19 is set.
		if (isLandscapeFunction(functionId))
		{
			setPressStatus(functionId - 1, pressed, false);
		}
		else
		{
			setPressStatus(functionId + 1, pressed, false);
		}
	}
	public void syncPortAndLandPressStatus(FunctionViewInfo functionViewInfo, boolean pressed)
	{
		syncPortAndLandPressStatus(functionViewInfo.getKey(), pressed);
	}
	private void unbindAllAdapterFromView(int functionId)
	{
		BinderEntry binderEntry = mBinderMap.get(functionId);
		if (binderEntry != null)
		{
			if (binderEntry.adapters != null)
			{
				// Clears every adapter link for the id, not just one adapter's.
				binderEntry.adapters.clear();
			}
		}
	}
	public void unbindView(int functionId, List<FunctionViewInfo> target)
	{
		FunctionViewInfo functionViewInfo = getFunctionView(functionId);
		if (functionViewInfo != null && target != null)
		{
			// The notify comes before the unlink because the refresh goes through the entry's
			// adapters, which the next call empties.
			if (target.remove(functionViewInfo))
			{
				notifyRelativeAdapter(functionViewInfo);
			}
			unbindAllAdapterFromView(functionId);
		}
	}
	public void updateAdapterData(DisplayFunctionRecyclerAdapter adapter, List<FunctionViewInfo> data)
	{
		updateAdapterData(adapter, data, false);
	}
	public void updateAdapterData(DisplayFunctionRecyclerAdapter adapter, List<FunctionViewInfo> data, boolean forceNotify)
	{
		// Read before setData so the previous items can still be unlinked afterwards.
		List<FunctionViewInfo> last = adapter.getData();
		// When setData returns true, the adapter is moved from its old items' entries to its new
		// ones and a refresh is forced; otherwise it refreshes only if forceNotify is set.
		if (adapter.setData(data))
		{
			unbindAdapterFromViews(adapter, last);
			bindAdapter2View(adapter);
			forceNotify = true;
		}
		if (forceNotify)
		{
			adapter.notifyDataSetChanged();
		}
	}
	public void bindAdapter2View(DisplayFunctionRecyclerAdapter adapter, boolean forceBind)
	{
		// With forceBind false, an adapter already in mAdapters is skipped entirely; otherwise it
		// is recorded and linked to each registered function in its current data, creating the
		// adapter list on first use and never adding it twice. Old links are not removed here.
		if (!forceBind)
		{
			if (mAdapters.contains(adapter))
			{
				return;
			}
		}
		if (!mAdapters.contains(adapter))
		{
			mAdapters.add(adapter);
		}
		List<FunctionViewInfo> data = adapter.getData();
		for (FunctionViewInfo functionViewInfo : data)
		{
			BinderEntry itemEntry = mBinderMap.get(functionViewInfo.getKey());
			if (itemEntry == null)
			{
				continue;
			}
			if (itemEntry.adapters == null)
			{
				itemEntry.adapters = new ArrayList<>();
			}
			if (!itemEntry.adapters.contains(adapter))
			{
				itemEntry.adapters.add(adapter);
			}
		}
	}
}
