/*
 * Builds and switches a paged grid of video cells inside a given LinearLayout, all in code.
 * createMonitor makes allChannels / total pages, each a vertical layout of two or three horizontal
 * rows, and each cell is a RelativeLayout stacking a Monitor, a black cover, a progress bar and a
 * name label. Every view gets a fixed base ID plus its page or channel index, and the other
 * methods find views again through the activity with the same sums. So createMonitor must run
 * first, and every later call must pass the same allChannels and total. viewSingle and viewMore
 * then show one cell or one page and hide the rest.
 */
package com.solvitix.iphome.widget.device;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.entity.ChannelVO;
import com.welteren.core.utils.PublicFunction;
import com.welteren.gcd10000.core.device.custom.Monitor;

import java.util.ArrayList;
import java.util.List;

public class MonitorView {


    /**
     * Page-level views use base plus page index; cell-level views use base plus channel index.
     * Example: with total 4, channel 5 is on page 1, so its cell is 13005 and its Monitor 14005.
     */
    public static final int MAIN_ID = 11000;

    /**
     * Row bases are only 100 apart, so page indices must stay below 100 to keep the up, down and
     * bottom rows distinct.
     */
    public static final int FORMAT_UP_ID = 12000;
    public static final int FORMAT_DOWN_ID = 12100;
    public static final int FORMAT_BUTTOM_ID = 12200;

    /**
     * Cell bases are 1000 apart, so channel indices must stay below 1000.
     */
    public static final int MONITOR_RL_ID = 13000;
    public static final int MONITOR_ID = 14000;
    public static final int HEADER_ID = 15000;
    public static final int PROGRESSBAR_ID = 16000;
    public static final int TEXT_ID = 17000;

    /**
     * Every lookup goes through this activity, so the grid must be inside its content view.
     */
    private Activity activity;

    private int singleWidth;
    private int singleHeight;

    public MonitorView(Activity activity) {
        this.activity = activity;
    }

    /***
     * 视频的主要为线性布局
     * @param index 第几个
     * @param showType 是否显示
     * @param mainHeight 高度
     * @return
     */
    private LinearLayout addMainLL(int index, int showType, int mainHeight) {
        LinearLayout mainLayout = new LinearLayout(activity);
        // Width fills the container; height is the value passed in, which createMonitor takes from
        // the container's own layout params.
        LinearLayout.LayoutParams mainLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mainHeight);
        mainLayoutParam.gravity = Gravity.CENTER_VERTICAL;
        mainLayout.setLayoutParams(mainLayoutParam);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setId(MAIN_ID + index);
        // showType is a View visibility constant here.
        mainLayout.setVisibility(showType);
        return mainLayout;
    }

    /**
     * 视频的格式
     * @param index 第几个
     * @param formatId  id类别
     * @param showType 是否显示
     * @return
     */
    private LinearLayout addFormatLL(int index,int formatId, int showType) {
        LinearLayout llFormat = new LinearLayout(activity);
        // Weight 1 on every row splits the page height equally: two rows in four-cell mode, three
        // in nine-cell mode.
        llFormat.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f)); //设置weight
        llFormat.setOrientation(LinearLayout.HORIZONTAL);
        llFormat.setVisibility(showType);
        llFormat.setId(formatId + index);
        return llFormat;
    }

    @SuppressLint("NewApi")
    private RelativeLayout addRelative(int index, int showType) {
        RelativeLayout relative = new RelativeLayout(activity);
        // Weight 1 inside a horizontal row splits its width equally among the cells, e.g. three
        // per row in nine-cell mode.
        LinearLayout.LayoutParams relativeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        relative.setLayoutParams(relativeParams);
        relative.setBackgroundColor(activity.getResources().getColor(R.color.white));
        // The white background showing through the 1dp padding forms the cell's border;
        // isSelectedChannel swaps it for the highlight drawable.
        int padding = PublicFunction.dip2px(activity, 1);
        relative.setPadding(padding, padding, padding, padding);
        relative.setId(MONITOR_RL_ID + index);
        relative.setVisibility(showType);
        return relative;
    }

    @SuppressLint("ClickableViewAccessibility")
    private Monitor addMonitor(int index, String did, int channel, int showType) {
        Monitor monitor = new Monitor(activity, null);
        RelativeLayout.LayoutParams monitorParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        monitor.setLayoutParams(monitorParams);
        monitor.setId(MONITOR_ID + index);
        monitor.setVisibility(showType);
        // Zoom starts off; viewSingle turns it on only for the cell shown alone.
        monitor.support_zoom = false;
        monitor.setDID(did);
        monitor.setMchannel(channel);
        // The channel index as text, e.g. "5" for the sixth cell.
        monitor.setContentDescription(String.valueOf(index));
        return monitor;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private TextView addHeaderView(int index, int showType) {
        TextView headView = new TextView(activity, null);
        RelativeLayout.LayoutParams headViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Full-size black view added after the Monitor, so when visible it covers the cell;
        // viewMore shows it for cells without a device ID.
        headView.setBackgroundColor(activity.getResources().getColor(R.color.black));
        headView.setLayoutParams(headViewParams);
        headView.setId(HEADER_ID + index);
        headView.setVisibility(showType);
        return headView;
    }

    private TextView addText(int index, String textName, int showType) {
        TextView textView = new TextView(activity, null);
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textView.setLayoutParams(tvParams);
        textView.setPadding(10, 0, 0, 20);
        textView.setId(TEXT_ID + index);
        // Example: a cell at index 0 with no name reads "Cam1-0 KB/s".
        textView.setText(textName == null ? "Cam" + (index + 1) + "-0 KB/s" : textName);
        textView.setTextColor(activity.getResources().getColor(R.color.white));
        int tvSize = PublicFunction.dip2px(activity, 4);
        textView.setTextSize(tvSize);
        textView.setVisibility(showType);
        return textView;
    }

    private ProgressBar addProgressBar(int index, int showType) {
        ProgressBar progressBar = new ProgressBar(activity);
        // Square size from a dimension resource; the bar is centred over the cell.
        int wh = (int) activity.getResources().getDimension(R.dimen.progress_width_height);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(wh, wh);
        progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(progressParams);
        progressBar.setIndeterminateDrawable(activity.getResources().getDrawable(R.anim.progress_monitor_waite));
        progressBar.setIndeterminate(true);
        progressBar.setId(PROGRESSBAR_ID + index);
        progressBar.setVisibility(showType);
        return progressBar;
    }


    /**
     * Converts the screen size from pixels to dp, e.g. 1080 pixels at density 3 gives singleWidth
     * 360.
     */
    private void getScreenWidth() {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int mScreenWidth = metrics.widthPixels;
        int mScreenHeight = metrics.heightPixels;
        float density = metrics.density;

        singleWidth = (int) (mScreenWidth / density);
        singleHeight = (int) (mScreenHeight / density);
    }


    /**
     * 隐藏所有显示控件(视频，header，进度条，name)
     *
     * @param allChannels
     * @param total
     */
    private void hideAllView(int allChannels, int total) {
        LinearLayout mainLayout;
        LinearLayout llLayoutFormatUp;
        LinearLayout llLayoutFormatMiddle;
        LinearLayout llLayoutFormatButtom;

        RelativeLayout rlLayout;
        Monitor monitor;
        TextView header;
        ProgressBar progressBar;
        TextView name;
        // allChannels / total is the page count; integer division drops a partial page, e.g. 10
        // channels at 4 per page give 2 pages.
        for (int i = 0; i < allChannels / total; i++) {
            mainLayout = (LinearLayout) activity.findViewById(MAIN_ID + i);
            llLayoutFormatUp = (LinearLayout) activity.findViewById(FORMAT_UP_ID + i);
            llLayoutFormatMiddle = (LinearLayout) activity.findViewById(FORMAT_DOWN_ID + i);
            llLayoutFormatButtom = (LinearLayout) activity.findViewById(FORMAT_BUTTOM_ID + i);
            for (int j = i * total; j < (i + 1) * total; j++) {
                rlLayout = (RelativeLayout) activity.findViewById(MONITOR_RL_ID + j);
                monitor = (Monitor) activity.findViewById(MONITOR_ID + j);
                header = (TextView) activity.findViewById(HEADER_ID + j);
                progressBar = (ProgressBar) activity.findViewById(PROGRESSBAR_ID + j);
                name = (TextView) activity.findViewById(TEXT_ID + j);

                monitor.setVisibility(View.GONE);
                header.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                name.setVisibility(View.GONE);
                rlLayout.setVisibility(View.GONE);
                // Zoom is cleared so no hidden cell keeps it.
                monitor.support_zoom = false;
            }
            llLayoutFormatUp.setVisibility(View.GONE);
            llLayoutFormatMiddle.setVisibility(View.GONE);
            // The bottom row is attached to a page only in nine-cell mode, so it is touched only
            // then.
            if (ChannelTotal.NINE == total) {
                llLayoutFormatButtom.setVisibility(View.GONE);
            }
            mainLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置单视频显示
     *
     * @param position
     * @param allChannels
     * @param isLoading   视频是否加载，是否显示进度
     * @param total
     */
    public void viewSingle(int position, int allChannels, boolean isLoading, int total) {
        LinearLayout mainLayout;
        LinearLayout llLayoutFormatUp;
        LinearLayout llLayoutFormatMiddle;
        // Stays null unless total is nine; that null then selects the two-row branch below.
        LinearLayout llLayoutFormatButtom = null;

        RelativeLayout rlLayout;
        Monitor monitor;
        TextView header;
        ProgressBar progressBar;
        TextView name;

        // Example: total 9 and position 13 give page 1 and rest 4, so only page 1's middle row
        // stays visible.
        int index = position / total;
        int rest = position % total;
        int i = 0;
        for (i = 0; i < allChannels / total; i++) {
            mainLayout = (LinearLayout) activity.findViewById(MAIN_ID + i);
            llLayoutFormatUp = (LinearLayout) activity.findViewById(FORMAT_UP_ID + i);
            llLayoutFormatMiddle = (LinearLayout) activity.findViewById(FORMAT_DOWN_ID + i);
            if (ChannelTotal.NINE == total) {
                llLayoutFormatButtom = (LinearLayout) activity.findViewById(FORMAT_BUTTOM_ID + i);
            }
            for (int j = i * total; j < (i + 1) * total; j++) {
                rlLayout = (RelativeLayout) activity.findViewById(MONITOR_RL_ID + j);
                monitor = (Monitor) activity.findViewById(MONITOR_ID + j);
                header = (TextView) activity.findViewById(HEADER_ID + j);
                progressBar = (ProgressBar) activity.findViewById(PROGRESSBAR_ID + j);
                name = (TextView) activity.findViewById(TEXT_ID + j);

                // Only the chosen cell stays visible, with zoom on and its progress bar following
                // isLoading.
                if (position == j) {
                    monitor.setVisibility(View.VISIBLE);
                    monitor.support_zoom = true;
                    progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
                    rlLayout.setVisibility(View.VISIBLE);
                } else {
                    monitor.setVisibility(View.GONE);
                    rlLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    monitor.support_zoom = false;
                }
                header.setVisibility(View.GONE);
                // Labels are set visible on every cell, but those in hidden cells stay unseen
                // because their parent cell is gone.
                name.setVisibility(View.VISIBLE);
            }

            /*
             * 等于当前布局，只显示所选视频所在的一行*/
            if (index == i) {
                if (llLayoutFormatButtom != null) {
                    // Rows of three: rest 0 to 2 is the up row, 3 to 5 the middle, 6 to 8 the
                    // bottom.
                    if (rest < 3) {
                        llLayoutFormatUp.setVisibility(View.VISIBLE);
                        llLayoutFormatMiddle.setVisibility(View.GONE);
                        llLayoutFormatButtom.setVisibility(View.GONE);
                    } else if (rest >= 3 && rest < 6) {
                        llLayoutFormatUp.setVisibility(View.GONE);
                        llLayoutFormatMiddle.setVisibility(View.VISIBLE);
                        llLayoutFormatButtom.setVisibility(View.GONE);
                    } else {
                        llLayoutFormatUp.setVisibility(View.GONE);
                        llLayoutFormatMiddle.setVisibility(View.GONE);
                        llLayoutFormatButtom.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Rows of two: rest 0 or 1 is the up row, anything else the middle.
                    if (rest < 2) {
                        llLayoutFormatUp.setVisibility(View.VISIBLE);
                        llLayoutFormatMiddle.setVisibility(View.GONE);
                    } else {
                        llLayoutFormatUp.setVisibility(View.GONE);
                        llLayoutFormatMiddle.setVisibility(View.VISIBLE);
                    }
                }
                mainLayout.setVisibility(View.VISIBLE);
            } else {
                llLayoutFormatUp.setVisibility(View.GONE);
                llLayoutFormatMiddle.setVisibility(View.GONE);
                if (llLayoutFormatButtom != null) {
                    llLayoutFormatButtom.setVisibility(View.GONE);
                }
                mainLayout.setVisibility(View.GONE);
            }
        }
    }

    public void viewMore(int position, int allChannels, boolean isLoading, int total) {
        LinearLayout mainLayout;
        LinearLayout llLayoutFormatUp;
        LinearLayout llLayoutFormatMiddle;
        LinearLayout llLayoutFormatButtom = null;

        RelativeLayout rlLayout;
        Monitor monitor;
        TextView header;
        ProgressBar progressBar;
        TextView name;

        // Only the page containing position is shown, with all its cells visible.
        int index = position / total;
        for (int i = 0; i < allChannels / total; i++) {
            mainLayout = (LinearLayout) activity.findViewById(MAIN_ID + i);
            llLayoutFormatUp = (LinearLayout) activity.findViewById(FORMAT_UP_ID + i);
            llLayoutFormatMiddle = (LinearLayout) activity.findViewById(FORMAT_DOWN_ID + i);
            if (ChannelTotal.NINE == total) {
                llLayoutFormatButtom = (LinearLayout) activity.findViewById(FORMAT_BUTTOM_ID + i);
            }
            for (int j = i * total; j < (i + 1) * total; j++) {
                rlLayout = (RelativeLayout) activity.findViewById(MONITOR_RL_ID + j);
                monitor = (Monitor) activity.findViewById(MONITOR_ID + j);
                header = (TextView) activity.findViewById(HEADER_ID + j);
                progressBar = (ProgressBar) activity.findViewById(PROGRESSBAR_ID + j);
                name = (TextView) activity.findViewById(TEXT_ID + j);

                if (index == i) {//等于当前布局，显示
                    String did = monitor.getDID();
                    // A cell with no device ID shows the black cover instead of the Monitor and no
                    // progress bar.
                    if (did == null || "".equals(did)) {
                        BitmapFactory.decodeResource(activity.getResources(), R.drawable.info_backgound);
                        monitor.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        header.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
                        monitor.setVisibility(View.VISIBLE);
                        header.setVisibility(View.GONE);
                    }
                    name.setVisibility(View.VISIBLE);
                    rlLayout.setVisibility(View.VISIBLE);
                } else {
                    monitor.setVisibility(View.GONE);
                    rlLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    header.setVisibility(View.GONE);
                    name.setVisibility(View.GONE);
                    // Zoom is cleared on cells of hidden pages; cells on the shown page keep
                    // whatever zoom they had.
                    monitor.support_zoom = false;
                }
            }

            if (index == i) {//等于当前布局，依然显示
                // All rows of the shown page become visible; the bottom row is looked up only in
                // nine-cell mode.
                llLayoutFormatUp.setVisibility(View.VISIBLE);
                llLayoutFormatMiddle.setVisibility(View.VISIBLE);
                if (llLayoutFormatButtom != null) {
                    llLayoutFormatButtom.setVisibility(View.VISIBLE);
                }
                mainLayout.setVisibility(View.VISIBLE);
            } else {
                llLayoutFormatUp.setVisibility(View.GONE);
                llLayoutFormatMiddle.setVisibility(View.GONE);
                if (llLayoutFormatButtom != null) {
                    llLayoutFormatButtom.setVisibility(View.GONE);
                }
                mainLayout.setVisibility(View.GONE);
            }
        }
    }


    @SuppressLint("NewApi")
    public void isSelectedChannel(int position, int total) {
        RelativeLayout l = null;
        // Only the page holding position is repainted, e.g. total 4 and position 6 cover cells 4
        // to 7, and cell 6 gets the border drawable.
        int index = position / total;
        for (int i = index * total; i < (index + 1) * total; i++) {
            l = (RelativeLayout) this.findView(MONITOR_RL_ID, i);
            if (i == position) {
                l.setBackground(activity.getResources().getDrawable(R.drawable.border_device_color));
            } else {
                l.setBackgroundColor(activity.getResources().getColor(R.color.white));
            }
        }
    }

    /***
     *
     * @param main    存放布局的地方
     * @param monitorList    各通道的信息
     * @return 创建的所有视频控件
     */
    @SuppressLint("NewApi")
    public List<Monitor> createMonitor(LinearLayout main, List<ChannelVO> monitorList, int showType, int allChannels, int total) {
        List<Monitor> allMonitorList = new ArrayList<>();
        int monitorSize = monitorList.size();
        // Page count; channels past the last full page get no cell.
        int index = allChannels / total;

        for (int i = 0; i < index; i++) {

            // showType is the selected channel position here, not a visibility value: page
            // showType / total is made visible and cell showType gets the highlight. Example: 16
            // channels, 4 per page, showType 5 give 4 pages with page 1 shown.
            int mainShowType = i == showType / total ? LinearLayout.VISIBLE : LinearLayout.GONE;
            LinearLayout mainLayout = addMainLL(i, mainShowType, main.getLayoutParams().height);
            LinearLayout llLayoutFormatUp = addFormatLL(i,FORMAT_UP_ID,mainShowType);
            LinearLayout llLayoutFormatMiddle = addFormatLL(i,FORMAT_DOWN_ID,mainShowType);
            // The bottom row is always built but attached to the page only in nine-cell mode.
            LinearLayout llLayoutFormatButtom = addFormatLL(i,FORMAT_BUTTOM_ID,mainShowType);

            for (int j = i * total; j < (i + 1) * total; j++) {
                RelativeLayout rl = addRelative(j,mainShowType);
                if (j == showType) {
                    rl.setBackground(activity.getResources().getDrawable(R.drawable.border_device_color));
                }
                String did = null;
                int channel = 0;
                String name = null;
                // Cells past the end of monitorList get a null device ID, channel 0, the default
                // label and a hidden progress bar.
                if (monitorSize > j) {
                    ChannelVO channelVO = monitorList.get(j);
                    did = channelVO.getDid();
                    channel = channelVO.getChannel();
                    name = channelVO.getName();
                }

                Monitor monitor = addMonitor(j,did,channel,mainShowType);

                TextView headView = addHeaderView(j,mainShowType);

                ProgressBar progressBar = addProgressBar(j, monitorSize > j ? mainShowType : View.GONE);

                TextView textView = addText(j,name,mainShowType);

                // Adding order sets stacking: the Monitor is drawn first, then cover, progress bar
                // and label above it.
                rl.addView(monitor);
                rl.addView(headView);
                rl.addView(progressBar);
                rl.addView(textView);


                // Cell j goes by j % total, e.g. j 6 with total 4 gives 2, the middle row; only
                // four and nine per page place the cell into a row.
                if (ChannelTotal.FOUR == total) {
                    if (j % total < 2) {
                        llLayoutFormatUp.addView(rl);
                    } else {
                        llLayoutFormatMiddle.addView(rl);
                    }
                } else if (ChannelTotal.NINE == total) {
                    int temp = j % total;
                    if (temp < 3) {
                        llLayoutFormatUp.addView(rl);
                    } else if (temp >= 3 && temp < 6) {
                        llLayoutFormatMiddle.addView(rl);
                    } else {
                        llLayoutFormatButtom.addView(rl);
                    }
                }
                // Monitors are returned in channel order, so list index equals channel index.
                allMonitorList.add(monitor);
            }
            mainLayout.addView(llLayoutFormatUp);
            mainLayout.addView(llLayoutFormatMiddle);
            if (ChannelTotal.NINE == total) {
                mainLayout.addView(llLayoutFormatButtom);
            }
            // Pages are appended in order, each taking the container's height.
            main.addView(mainLayout);
        }
        return allMonitorList;
    }

    @SuppressLint("NewApi")
    public void createMonitor(LinearLayout main, List<Monitor> monitorList,
                              List<ChannelVO> monList, int selPosition, int allChannels, int total) {
        // Same build as the method above, but it appends to the caller's monitorList and starts
        // every progress bar hidden.
        int mSize = monList.size();
        int index = allChannels / total;
        for (int i = 0; i < index; i++) {
            int mainShowType = i == selPosition / total ? LinearLayout.VISIBLE : LinearLayout.GONE;

            LinearLayout mainLayout = addMainLL(i, mainShowType, main.getLayoutParams().height);
            LinearLayout llLayoutFormatUp = addFormatLL(i, FORMAT_UP_ID, mainShowType);
            LinearLayout llLayoutFormatMiddle = addFormatLL(i, FORMAT_DOWN_ID, mainShowType);
            LinearLayout llLayoutFormatButtom = addFormatLL(i, FORMAT_BUTTOM_ID, mainShowType);

            for (int j = i * total; j < (i + 1) * total; j++) {
                RelativeLayout rl = addRelative(j, mainShowType);
                if (j == selPosition) {
                    rl.setBackground(activity.getResources().getDrawable(R.drawable.border_device_color));
                }
                String did = null;
                int channel = 0;
                String monitorName = null;
                if (mSize > j) {
                    ChannelVO monitorChanne = monList.get(j);
                    did = monitorChanne.getDid();
                    channel = monitorChanne.getChannel();
                    monitorName = monitorChanne.getName();
                }

                Monitor monitor = addMonitor(j, did, channel, mainShowType);
                rl.addView(monitor);
                rl.addView(addHeaderView(j, mainShowType));
                rl.addView(addProgressBar(j, View.GONE));
                rl.addView(addText(j, monitorName, mainShowType));

                // A total other than FOUR or NINE matches no case, so the cell joins no row.
                switch (total) {
                    case ChannelTotal.FOUR:
                        if (j % total < 2) {
                            llLayoutFormatUp.addView(rl);
                        } else {
                            llLayoutFormatMiddle.addView(rl);
                        }
                        break;
                    case ChannelTotal.NINE:
                        int temp = j % total;
                        if (temp < 3) {
                            llLayoutFormatUp.addView(rl);
                        } else if (temp >= 3 && temp < 6) {
                            llLayoutFormatMiddle.addView(rl);
                        }else{
                            llLayoutFormatButtom.addView(rl);
                        }
                        break;
                }
                monitorList.add(monitor);
            }

            mainLayout.addView(llLayoutFormatUp);
            mainLayout.addView(llLayoutFormatMiddle);
            if (ChannelTotal.NINE == total) {
                mainLayout.addView(llLayoutFormatButtom);
            }

            main.addView(mainLayout);
        }
    }

    public View findView(int viewId, int position) {
        // Adds position to the base, e.g. findView(MONITOR_RL_ID, 3) finds view 13003.
        return activity.findViewById(viewId + position);
    }


    public void fullScreenView(int allChannels, boolean isFullScreen, int total) {
        LinearLayout mainLayout;
        LinearLayout.LayoutParams mainLayoutParam;
        int index = allChannels / total;
        for (int i = 0; i < index; i++) {
            mainLayout = (LinearLayout) activity.findViewById(MAIN_ID + i);
            // Each page's params are replaced: full height when isFullScreen, otherwise the
            // device_img_h360 dimension.
            mainLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    isFullScreen ? LinearLayout.LayoutParams.MATCH_PARENT
                            : (int) activity.getResources().getDimension(R.dimen.device_img_h360));
            mainLayout.setLayoutParams(mainLayoutParam);
        }
    }


    /**
     * Cells per page; only FOUR and NINE have row layouts in this class.
     */
    public interface ChannelTotal {
        int FOUR = 4;
        int SIX = 6;
        int NINE = 9;
        int EIGHT = 8;
        int SIXTEEN = 16;
    }

    @SuppressLint("NewApi")
    public void viewMoreOld(int position, int allChannels, boolean isLoading, int total) {
        // Everything is hidden first, so below only the chosen page and its cells need to be
        // shown.
        hideAllView(allChannels, total);

        int index = position / total;
        LinearLayout mainLayout = (LinearLayout) activity.findViewById(MAIN_ID + index);
        LinearLayout llLayoutFormatUp = (LinearLayout) activity.findViewById(FORMAT_UP_ID + index);
        LinearLayout llLayoutFormatMiddle = (LinearLayout) activity.findViewById(FORMAT_DOWN_ID + index);

        mainLayout.setVisibility(View.VISIBLE);
        llLayoutFormatUp.setVisibility(View.VISIBLE);
        llLayoutFormatMiddle.setVisibility(View.VISIBLE);
        if (ChannelTotal.NINE == total) {
            LinearLayout llLayoutFormatButtom = (LinearLayout) activity.findViewById(FORMAT_BUTTOM_ID + index);
            llLayoutFormatButtom.setVisibility(View.VISIBLE);
        }
        for (int i = index * total; i < (index + 1) * total; i++) {
            RelativeLayout rlLayout = (RelativeLayout) activity.findViewById(MONITOR_RL_ID + i);
            Monitor monitor = (Monitor) activity.findViewById(MONITOR_ID + i);
            ProgressBar progressBar = (ProgressBar) activity.findViewById(PROGRESSBAR_ID + i);
            TextView name = (TextView) activity.findViewById(TEXT_ID + i);

            rlLayout.setVisibility(View.VISIBLE);
            monitor.setVisibility(View.VISIBLE);
            name.setVisibility(View.VISIBLE);

            String did = monitor.getDID();
            // A cell with no device ID gets the background image passed to updateMoreVFrame
            // together with the empty ID and the cell index.
            if (did == null || "".equals(did)) {
                Bitmap backImage = BitmapFactory.decodeResource(activity.getResources(), R.drawable.info_backgound);
                monitor.updateMoreVFrame(did, i, backImage);
                progressBar.setVisibility(View.GONE);
            } else {
                // No else branch is needed: hideAllView has already hidden every progress bar.
                if (isLoading) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 单视频预览时，需要隐藏 不需要的控件、布局
     *
     * @param position
     * @param allChannels
     */
    @SuppressLint("NewApi")
    public void viewSingleOld(int position, int allChannels, boolean isLoading, int total) {
        hideAllView(allChannels, total);

        int index = position / total;
        LinearLayout mainLayout = (LinearLayout) activity.findViewById(MAIN_ID + index);

        // rest picks the row by the same ranges as viewSingle.
        int rest = position % total;
        LinearLayout llLayoutFormat;
        if (ChannelTotal.NINE == total) {
            if (rest < 3) {
                llLayoutFormat = (LinearLayout) activity.findViewById(FORMAT_UP_ID + index);
            } else if (rest >= 3 && rest < 6) {
                llLayoutFormat = (LinearLayout) activity.findViewById(FORMAT_DOWN_ID + index);
            } else {
                llLayoutFormat = (LinearLayout) activity.findViewById(FORMAT_BUTTOM_ID + index);
            }
        } else {
            if (rest < 2) {
                llLayoutFormat = (LinearLayout) activity.findViewById(FORMAT_UP_ID + index);
            } else {
                llLayoutFormat = (LinearLayout) activity.findViewById(FORMAT_DOWN_ID + index);
            }
        }

        RelativeLayout rlLayout = (RelativeLayout) activity.findViewById(MONITOR_RL_ID + position);
        Monitor monitor = (Monitor) activity.findViewById(MONITOR_ID + position);
        ProgressBar progressBar = (ProgressBar) activity.findViewById(PROGRESSBAR_ID + position);
        TextView name = (TextView) activity.findViewById(TEXT_ID + position);

        mainLayout.setVisibility(View.VISIBLE);
        llLayoutFormat.setVisibility(View.VISIBLE);

        rlLayout.setVisibility(View.VISIBLE);
        // Zoom is on only for this cell; hideAllView cleared it on all others.
        monitor.support_zoom = true;
        monitor.setVisibility(View.VISIBLE);
        name.setVisibility(View.VISIBLE);

        String did = monitor.getDID();
        if (did == null || "".equals(did)) {
            Bitmap backImage = BitmapFactory.decodeResource(activity.getResources(), R.drawable.info_backgound);
            monitor.updateMoreVFrame(did, position, backImage);
            progressBar.setVisibility(View.GONE);
        } else {
            if (isLoading) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }
}
