/*
 * Lists the time zones named in an XML resource, each with a localized title and a "GMT +h:mm"
 * offset, and returns the one the user taps. initData parses the resource into TimeZoneInfo items
 * and hands the list to the adapter. The view holder's click puts the chosen item in the result
 * intent under RESULT_INFO with result code 10 and finishes the activity.
 */
package com.app.jagles.sdk.activity.setting;

import app.resources.ViewIds;

import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.LayoutIds;
import app.resources.ArrayIds;

import com.app.jagles.sdk.activity.base.BaseActivity;
import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.decoration.SettingItemDecoration;
import com.app.jagles.sdk.utils.ResFormatUtil;
import com.app.jagles.sdk.widget.JARecyclerView;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParserException;

public class TimeZoneActivity extends BaseActivity {
    private static final String TAG = "TimeZoneActivity";
    /**
     * Extras key for the selected TimeZoneInfo in the result intent.
     */
    public static final String RESULT_INFO = "result_info";

    @BindView(ViewIds.recycler_view)
    JARecyclerView mRecyclerView;

    private TimeZoneRecyclerAdapter mAdapter;
    private List<TimeZoneInfo> mTmpData = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.main_activity_setting_timezone);
        ButterKnife.bind(this);
        bindFinish();

        setBaseTitle(getSourceString(SrcStringManager.SRC_setting_select_time));
        initData();
    }

    private void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new SettingItemDecoration(this, new SettingItemDecoration.OnPaddingListener() {
            @Override
            public boolean enablePadding(int position) {
                return true;
            }

            @Override
            public boolean enableDivider(int position) {
                return true;
            }
        }));
        mAdapter = new TimeZoneRecyclerAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // Walks the parse events. Only start tags named "timezone" add an entry, and their first
        // attribute is used as the zone ID; TimeZone.getTimeZone gives GMT for an ID it does not
        // know.
        XmlResourceParser xrp = getResources().getXml(ArrayIds.timezones);
        try
        {
            mTmpData.clear();
            while (xrp.getEventType()!=XmlResourceParser.END_DOCUMENT)
            {
                if(xrp.getEventType()==XmlResourceParser.START_TAG)
                {
                    if(xrp.getName().equals("timezone")){
                        TimeZone timeZone = TimeZone.getTimeZone(xrp.getAttributeValue(0));
                        // Integer division of the raw offset in ms by 36000 gives hundredths of an
                        // hour, and dividing by 100 gives hours: +5:30 is 19800000 ms, which
                        // becomes 550 and then 5.5.
                        float result = ((timeZone.getRawOffset() / 36000) * 1.0f) / 100;
                        // Whole hours times 100, plus the fractional hour as minutes: 5.5 becomes
                        // 500 + 30 = 530, and -3.5 becomes -300 - 30 = -330.
                        int index = ((int)result) * 100 + (int)((result - ((int)result)) * 60);
                        Log.d(TAG, "initData: ------->" + xrp.getAttributeValue(0) + "---" + timeZone.getDisplayName() + "--" + index);

                        TimeZoneInfo info = new TimeZoneInfo();
                        info.setOffsetTime(index);
                        info.setId(xrp.getAttributeValue(0));
                        // The title resource name is the zone ID with every "/" replaced by "_".
                        info.setTitle(ResFormatUtil.getResString(this, info.getId().replaceAll("/", "_")));
                        // Zero and positive offsets get an explicit "+", and negatives keep the
                        // minus sign that handleTimeStr leaves in, as in "GMT -3:30".
                        if(index >= 0)
                            info.setContent("GMT +" + handleTimeStr(index));
                        else
                            info.setContent("GMT " + handleTimeStr(index));
                        mTmpData.add(info);
                    }
                }
                xrp.next();
            }
            // Reached only when parsing completes; a parse exception skips it and leaves the list
            // empty.
            mAdapter.setData(mTmpData);
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            xrp.close();
        }
    }

    /**
     * Splits the value before its last two digits: 530 gives "5:30", -330 gives "-3:30" and 1000
     * gives "10:00". Zero is returned as "0:00" directly.
     */
    private String handleTimeStr(int time){
        if(time == 0)
            return "0:00";

        String tempStr = String.valueOf(time);
        return tempStr.substring(0, tempStr.length() - 2) + ":" + tempStr.substring(tempStr.length() - 2);
    }

    public class TimeZoneRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<TimeZoneInfo> mData = new ArrayList<>();

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            TimeZoneInfo info = mData.get(i);

            TimeZoneViewHolder holder = (TimeZoneViewHolder) viewHolder;
            holder.itemContentTv.setText(info.getContent());
            holder.itemTitleTv.setText(info.getTitle());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TimeZoneViewHolder(LayoutInflater.from(TimeZoneActivity.this).inflate(LayoutIds.main_item_setting_timezone, parent, false));
        }

        /**
         * Keeps the given list itself rather than a copy and redraws every row.
         */
        public void setData(List<TimeZoneInfo> data) {
            mData = data;
            notifyDataSetChanged();
        }

        public class TimeZoneViewHolder extends RecyclerView.ViewHolder {
            @BindView(ViewIds.item_title_tv)
            TextView itemTitleTv;
            @BindView(ViewIds.item_content_tv)
            TextView itemContentTv;

            public TimeZoneViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @OnClick(ViewIds.item_bg_ll)
            void onClickBg(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // getAdapterPosition picks the row's current item. The result code is
                // REQUEST_CODE_TIMEZONE, not RESULT_OK, so callers must check for it.
                bundle.putSerializable(RESULT_INFO, mData.get(getAdapterPosition()));
                intent.putExtras(bundle);
                setResult(DeviceSettingActivity.REQUEST_CODE_TIMEZONE, intent);
                finish();
            }
        }
    }

    /**
     * Serializable so it can travel in the result Bundle; offsetTime holds hours times 100 plus
     * minutes, with the sign on both parts.
     */
    public static class TimeZoneInfo implements Serializable {
        private String title;
        private String content;
        private String id;
        private int offsetTime;

        public String getContent() {
            return content;
        }

        public String getId() {
            return id;
        }

        public int getOffsetTime() { return offsetTime; }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOffsetTime(int offsetTime) { this.offsetTime = offsetTime;}

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
