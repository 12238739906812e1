/*
 * Shows the stored push messages for the one device whose DID arrives in the launching intent,
 * reading them from the local database newest first, ten at a time. setUpView loads the first page
 * and the total count and binds PushMessageAdapter. Pull-to-refresh and load-more then call
 * initTask, which appends further pages to the same list. The activity and the adapter share that
 * list, the total count and the isEdit flag. Edit mode lets rows be selected, marked read or
 * deleted, with each change written back through DBManager. Each row also opens a dialog that
 * starts live preview or playback for the device.
 */
package com.solvitix.iphome.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.db.DBManager;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.entity.DownLoadVO;
import com.solvitix.iphome.entity.PageVO;
import com.solvitix.iphome.entity.PushVO;
import com.solvitix.iphome.global.Constants;
import com.solvitix.iphome.global.FList;
import com.welteren.core.ui.widget.calendar.DateConvertUtils;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.solvitix.iphome.widget.AutoListView;
import com.solvitix.iphome.widget.image.CircleImageView;
import com.solvitix.iphome.widget.image.RoundImageView;
import com.welteren.core.utils.BadgeCountUtils;
import com.welteren.core.utils.PublicFunction;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.global.ConstantsCore;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, AutoListView.OnLoadListener, AutoListView.OnRefreshListener {
    /**
     * Assigned in onCreate before setUpView runs, because setUpView and clearBadge pass it to
     * DBManager.
     */
    private Context mcontext;
    /**
     * After setUpView this is the same list object the adapter holds, so in-place changes here are
     * what the rows display.
     */
    private List<PushVO> list = new ArrayList<PushVO>();
    private PushMessageAdapter pushMsgAdapter;

    private AutoListView lv_push_message;

    /**
     * Offset of the next page to read. It is reset to 0 on refresh and recomputed from the list
     * size in onLoad.
     */
    private int start = 0;
    private int limit = 10;
    /**
     * Device id taken from the intent extra "DID". It filters every query and is passed on to the
     * preview and playback screens.
     */
    private String DID;
    private boolean isDelete = false;

    private AlertDialog dialog;

    private SharedPreferences session;
    private Button btn_cancel;
    private Button btn_all_read;
    private ImageView iv_delete_one;
    /**
     * When true, the adapter shows the per-row selection icon.
     */
    private boolean isEdit = false;
    /**
     * Mirrors the selected state of the right title button. That state decides whether the next
     * tap clears or selects every row.
     */
    private boolean isSelected = false;
    private LinearLayout ll_explain;
    private RelativeLayout rl_screen_alldelete;
    /**
     * Database count of this device's messages. Deletes reduce it by hand so onLoad's offset stays
     * within the remaining rows.
     */
    private int total = 0;
    /**
     * The live/playback dialog currently shown from a row. Any click in it dismisses it and sets
     * this back to null.
     */
    AlertDialog fileOperate;

    /**
     * 清除app角标
     */
    private void clearBadge() {
        // Reads only the single newest message, with an empty filter and so across all devices,
        // and resets its count to "0" before clearing the launcher badge.
        List<PushVO> pushVos = DBManager.findBatchPush(mcontext, new PushVO(), new PageVO("time", "desc"), 0, 1);
        if (!pushVos.isEmpty()) {
            PushVO pushVO = pushVos.get(0);
            pushVO.setCount(String.valueOf(0));
            DBManager.updatePush(mcontext, pushVO);
        }
        BadgeCountUtils.removeBadge(mcontext);
    }

    /**
     * 删除消息
     */
    private void deletePush() {
        final List<PushVO> selectedList = new ArrayList<PushVO>();
        for (PushVO pushVO : list) {
            // The Boolean is checked for null first, so a message never selected is treated as
            // unselected.
            if (pushVO.getSelected() != null && pushVO.getSelected() == true) {
                selectedList.add(pushVO);
            }
        }
        if (selectedList.size() > 0) {
            dialog = Utils.dialog(this, getString(R.string.alert_info), getString(R.string.delete_device_ok), false,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Utils.isFastDoubleClick()) {
                                return;
                            }
                            switch (v.getId()) {
                                case R.id.btn_ok:
                                    // The filter here is the same one used to build selectedList,
                                    // so memory and database lose the same rows.
                                    list.removeIf(pushVO -> pushVO.getSelected() != null && pushVO.getSelected());
                                    pushMsgAdapter.setItems(list);
                                    // Keeps total in step with the database so the next onLoad
                                    // offset does not run past the remaining rows.
                                    total = total - selectedList.size();
                                    DBManager.removePush(mcontext, selectedList);
                                    if (list.isEmpty()) {
                                        ll_explain.setVisibility(View.VISIBLE);
                                    }

                                    break;
                                default:
                                    break;
                            }
                            dialog.dismiss();
                        }
                    });
        } else {
            Toast.makeShort(this, getString(R.string.un_selected_data));
        }
    }

    /**
     * 文件操作窗口
     *
     * @param name    名称
     * @param listenr 监听事件
     * @param values  按钮文字，0：预览，1：下载
     */
    @SuppressLint({"InflateParams", "NewApi"})
    public static AlertDialog dialogOperate(Context context, String name, View.OnClickListener listenr, String... values) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        try {
            // 创建dialog标题
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The no-title feature is requested before show, since window features can't be
            // requested after the content is added. The custom view is set after show so it
            // replaces the dialog's default content.
            dialog.show();
            View view = LayoutInflater.from(context).inflate(R.layout.layout_file_download_operate, null, false);
            TextView tv_title = ((TextView) view.findViewById(R.id.tv_title));
            TextView tv_content = ((TextView) view.findViewById(R.id.tv_content));
            tv_title.setText(ResponseChecker.isEmpty(name) ? context.getString(R.string.alert_info) : name);
            tv_content.setVisibility(View.VISIBLE);
            TextView tv_preview = (TextView) view.findViewById(R.id.tv_preview);
            // values[0] labels the preview entry and values[1] the download entry. A missing value
            // leaves that entry's text from the layout.
            if (values != null && values.length > 0) {
                tv_preview.setText(values[0]);
            }
            TextView tv_download = (TextView) view.findViewById(R.id.tv_download);
            if (values != null && values.length > 1) {
                tv_download.setText(values[1]);
            }
            Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
            tv_preview.setOnClickListener(listenr);
            tv_download.setOnClickListener(listenr);
            // All three views share one listener, which tells them apart by view id.
            btn_ok.setOnClickListener(listenr);

            dialog.setContentView(view);
        } catch (Exception e) {
            // Any failure is only logged, and the dialog, possibly only partly set up, is still
            // returned to the caller.
            MyLog.e("MessageActivity", e.toString(), e);
        }
        return dialog;
    }

    private void initTask(String message) {
        PushVO param = new PushVO();
        param.setDid(DID);
        // Fetches one page of this device's messages, newest first, starting at offset start, with
        // at most limit rows.
        List<PushVO> data = DBManager.findBatchPush(this, param, new PageVO("time", "desc"), start, limit);
        for (PushVO pushVO : data) {
            DeviceVO device = new DeviceVO();
            device.setDid(DID);
            // The device lookup uses DID rather than the message's own did. A message whose device
            // is not in the database keeps its stored name.
            List<DeviceVO> devices = DBManager.findDevices(this, device);
            if (devices.isEmpty()) {
                continue;
            }
            pushVO.setDevName(devices.get(0).getName());
        }

        list.addAll(data);
        // The empty-state panel shows only when nothing at all has been loaded, not when just this
        // page is empty.
        ll_explain.setVisibility(!list.isEmpty() ? View.GONE : View.VISIBLE);
        pushMsgAdapter.setItems(list);

        // Reports how many rows this page returned, for example 10 for a full page and 3 for a
        // last partial one.
        lv_push_message.setResultSize(data.size());
        // The load and refresh completion calls are posted to run after this call returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                lv_push_message.onLoadComplete();
                lv_push_message.onRefreshComplete();
            }
        });
    }

    protected void initView() {
        tv_page_title.setText(getString(R.string.message));
        showRightOperate();
        modifyRightImage(R.drawable.edit_white, null, "65", "65");
        lv_push_message = (AutoListView) findViewById(R.id.lv_push_message);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_all_read = (Button) findViewById(R.id.btn_all_read);
        iv_delete_one = (ImageView) findViewById(R.id.iv_delete_one);
        rl_screen_alldelete = (RelativeLayout) findViewById(R.id.rl_screen_alldelete);
        ll_explain = (LinearLayout) findViewById(R.id.ll_explain);
        btn_cancel.setOnClickListener(this);
        btn_all_read.setOnClickListener(this);
        iv_delete_one.setOnClickListener(this);
        // The right title button toggles edit mode and selection, and the three bottom controls
        // act on the selected rows.
        right_operate.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are ignored so one gesture is not handled twice.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.right_operate:
                isEdit = true;
                // First tap: the button is not yet selected, so isSelected becomes true, every row
                // is cleared and the label offers "select all". The next tap reverses this and
                // selects every row.
                isSelected = !right_operate.isSelected();// 控制全选状态
                right_operate.setSelected(isSelected);
                rl_screen_alldelete.setVisibility(View.VISIBLE);
                if (isSelected) {
                    modifyRightImage(0, getString(R.string.selectAll), "120", "120");
                    for (PushVO pushVO : list) {
                        pushVO.setSelected(false);
                    }
                } else {
                    modifyRightImage(0, getString(R.string.unselect_all), "300", "120");
                    for (PushVO pushVO : list) {
                        pushVO.setSelected(true);
                    }
                }
                pushMsgAdapter.setItems(list);
                break;
            case R.id.btn_cancel:
                // Leaves edit mode, clears every selection and restores the edit icon, which hides
                // the row selection icons on redraw.
                isEdit = false;
                isSelected = false;
                modifyRightImage(R.drawable.edit_white, "", "65", "65");
                rl_screen_alldelete.setVisibility(View.GONE);
                for (PushVO pushVO : list) {
                    pushVO.setSelected(false);
                }
                pushMsgAdapter.setItems(list);
                break;
            case R.id.btn_all_read:
                List<PushVO> selectedList = new ArrayList<PushVO>();
                for (PushVO pushVO : list) {
                    if (pushVO.getSelected() != null && pushVO.getSelected() == true) {
                        selectedList.add(pushVO);
                    }
                }
                if (selectedList.size() > 0) {
                    for (PushVO pushVO : selectedList) {
                        // Marks each selected message as read and saves it. Redrawing turns its
                        // text from red to gray, and the selections stay.
                        pushVO.setLookup(true);
                        DBManager.updatePush(mcontext, pushVO);
                    }
                    pushMsgAdapter.setItems(list);
                } else {
                    Toast.makeShort(this, getString(R.string.un_selected_data));
                }
                break;
            case R.id.iv_delete_one:
                deletePush();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        session = PreferenceManager.getDefaultSharedPreferences(this);
        DID = getIntent().getStringExtra("DID");

        initTitleView();

        mcontext = this;
        initView();
        // initView runs before setUpView, so the list view and empty panel exist before the
        // adapter and listeners are attached.
        setUpView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (Utils.isFastDoubleClick()) {
            return;
        }
        // With nothing loaded, a tap reloads from offset 0 instead of opening a message.
        if (list.isEmpty()) {
            start = 0;
            initTask(getString(R.string.getting_update_later));
            return;
        }
        // The tapped position is shifted down by one before indexing, so the first message is
        // expected at list position 1.
        PushVO pushVO = list.get(position - 1);
        pushVO.setLookup(true);
        list.set(position - 1, pushVO);
        DBManager.updatePush(mcontext, pushVO);
        pushMsgAdapter.setItems(list);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Long-press asks for confirmation, then deletes just that one message from memory and the
        // database.
        dialog = Utils.dialog(this, getString(R.string.alert_info), getString(R.string.delete_device_ok), false,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Utils.isFastDoubleClick()) {
                            return;
                        }
                        switch (v.getId()) {
                            case R.id.btn_ok:
                                List<PushVO> deletelist = new ArrayList<PushVO>();
                                // Uses the same position-minus-one mapping as onItemClick.
                                deletelist.add(list.remove(position - 1));
                                DBManager.removePush(mcontext, deletelist);
                                total = total - 1;
                                pushMsgAdapter.setItems(list);
                                ll_explain.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                                break;
                            default:
                                break;
                        }
                        dialog.dismiss();
                    }
                });
        // Returning true consumes the long click, so the normal item click does not also fire.
        return true;
    }

    @Override
    public void onLoad() {
        // Next offset is the loaded count, capped at total. With total 25 and 20 loaded, start is
        // 20 and the query returns the last 5.
        start = list.size() >= total ? total : list.size();
        initTask(getString(R.string.getting_update_later));
    }

    @Override
    public void onRefresh() {
        clearBadge();
        // Refresh resets the offset and empties the shared list, then reloads the first page, and
        // clears the badge on each refresh.
        start = 0;
        list.clear();
        initTask(getString(R.string.getting_update_later));
    }

    public void playback(DownLoadVO vo) {
        DeviceVO data = FList.getInstance().getDeviceVOById(DID);
        // Proceeds only when the cached device exists and its online flag equals the ONLINE state.
        // Otherwise a toast reports the device offline.
        if (data != null && data.getIsOnline() != null && Constants.DeviceState.ONLINE == data.getIsOnline().intValue()) {
            Intent intent = null;
            // Device type "DB" opens the doorbell live screen, and any other type opens the device
            // info screen.
            if ("DB".equals(data.getDevType())) {
                intent = new Intent(MessageActivity.this, DoorbellLiveActivity.class);
            } else {
                intent = new Intent(MessageActivity.this, DeviceInfoActivity.class);
            }
            intent.putExtra("downloadVO", vo);
            intent.putExtra("DID", DID);
            // type 1 marks playback, and the DownLoadVO carries the time window built in the row
            // dialog.
            intent.putExtra("type", 1);
            intent.putExtra("channel", 0);
            startActivity(intent);

        } else {
            Toast.makeShort(this, getString(R.string.device_offline));
        }
    }

    public void preview() {
        DeviceVO data = FList.getInstance().getDeviceVOById(DID);
        if (data != null && data.getIsOnline() != null && Constants.DeviceState.ONLINE == data.getIsOnline().intValue()) {
            Intent intent = null;
            if ("DB".equals(data.getDevType())) {
                intent = new Intent(MessageActivity.this, DoorbellLiveActivity.class);
            } else {
            	Log.d("MessageActivity", "-----3333---start DeviceInfoActivity");
                intent = new Intent(MessageActivity.this, DeviceInfoActivity.class);
            }
            // Preview passes an empty DownLoadVO with type 0, where playback passes a filled one
            // with type 1.
            intent.putExtra("downloadVO", new DownLoadVO());
            intent.putExtra("DID", DID);
            intent.putExtra("type", 0);
            intent.putExtra("channel", 0);
            startActivity(intent);
        } else {
            Toast.makeShort(this, getString(R.string.device_offline));
        }
    }

    protected void setUpView() {
        PushVO vo = new PushVO();
        vo.setDid(DID);
        // Replaces the list object with the first page, which the adapter below then shares.
        list = DBManager.findBatchPush(mcontext, vo, new PageVO("time", "desc"), start, limit);
        for (PushVO pushVO : list) {
            // Names here come from the in-memory FList device cache keyed by each message's own
            // did. Pages loaded later use the database lookup in initTask.
            DeviceVO dv = FList.getInstance().getDeviceVOById(pushVO.getDid());
            if (dv == null) {
                continue;
            }
            pushVO.setDevName(dv.getName());
        }
        // The total is taken once here and afterwards only adjusted by the delete paths.
        total = DBManager.getCountPush(MessageActivity.this, vo);
        pushMsgAdapter = new PushMessageAdapter(this, list);
        lv_push_message.setAdapter(pushMsgAdapter);
        // The page size given to the list matches limit, the number of rows each query requests.
        lv_push_message.setPageSize(limit);
        lv_push_message.setOnItemLongClickListener(this);
        lv_push_message.setOnItemClickListener(this);
        lv_push_message.setOnLoadListener(this);
        lv_push_message.setOnRefreshListener(this);
        if (list.isEmpty()) {
            ll_explain.setVisibility(View.VISIBLE);
        }
        // Opening the screen clears the badge, as each refresh does too.
        clearBadge();
    }

    /**
     * PushMessage Adapter
     */
    class PushMessageAdapter extends BaseAdapter {
        private Context context;
        /**
         * Replaced wholesale by setItems. The activity always passes its own list, so both refer
         * to the same data.
         */
        private List<PushVO> items; // 数据集合

        /**
         * 构造函数
         */
        public PushMessageAdapter(Context context, List<PushVO> data) {
            this.context = context;
            this.items = data;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the row position as its id, so ids are not stable across deletions.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Inflates and caches the child views only for a new row. Recycled rows reuse the
            // holder kept in the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_push_message_list, parent, false);
                viewHolder.image = (RoundImageView) convertView.findViewById(R.id.iv_img);
                viewHolder.image3d = (CircleImageView) convertView.findViewById(R.id.iv_img_3d);
                viewHolder.did = (TextView) convertView.findViewById(R.id.tv_did);
                viewHolder.live = (ImageView) convertView.findViewById(R.id.iv_live);
                viewHolder.operate = (ImageView) convertView.findViewById(R.id.iv_operate);
                viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.code = (TextView) convertView.findViewById(R.id.tv_code);
                viewHolder.type = (TextView) convertView.findViewById(R.id.tv_type);
                viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final PushVO pushVo = items.get(position);
            // The selection icon shows only in edit mode, and it is re-evaluated on every redraw.
            if (isEdit) {
                viewHolder.operate.setVisibility(View.VISIBLE);
            } else {
                viewHolder.operate.setVisibility(View.GONE);
            }
            String did = pushVo.getDid();
            String name = pushVo.getDevName();
            String deviceName = pushVo.getName();
            // With no device name set, the message's own name is used. If it contains "kList", six
            // characters are cut from its end, so "Front_kList" becomes "Front".
            if (name == null || name.length() <= 0) {
                if (deviceName.lastIndexOf("kList") > -1) {
                    deviceName = deviceName.substring(0, deviceName.length() - 6);
                }
            } else {
                deviceName = name;
            }
            String type = pushVo.getType();
            String time = pushVo.getTime();
            String code = pushVo.getCode();
            // 改变文字颜色
            Boolean lookup = pushVo.getLookup();
            Boolean selected = pushVo.getSelected();
            // A null selection counts as unselected, the same rule the activity uses when
            // collecting selected rows.
            if (selected != null && selected == true) {
                viewHolder.operate.setSelected(true);
            } else {
                viewHolder.operate.setSelected(false);
            }
            // Toggling flips the message's flag in place and calls setItems to redraw, so the
            // icon's selected state follows the flag.
            viewHolder.operate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Boolean selected = pushVo.getSelected();
                    if (selected != null && selected == true) {
                        pushVo.setSelected(false);
                    } else {
                        pushVo.setSelected(true);
                    }
                    items.set(position, pushVo);
                    pushMsgAdapter.setItems(items);
                }
            });
            int color = R.color.gray_most;
            // Unread messages, where lookup is null or false, are drawn red, and read ones gray.
            if (lookup == null || !lookup) {
                color = R.color.red;
            }
            viewHolder.did.setTextColor(mcontext.getResources().getColor(color));
            viewHolder.code.setTextColor(mcontext.getResources().getColor(color));
            viewHolder.name.setTextColor(mcontext.getResources().getColor(color));
            viewHolder.type.setTextColor(mcontext.getResources().getColor(color));
            viewHolder.time.setTextColor(mcontext.getResources().getColor(color));

            // Type codes "2" to "9" each map to their own label. Any other value, including null,
            // gets the motion detection label.
            if ("2".equals(type)) {
                type = getResources().getString(R.string.motion_infrared);
            } else if ("3".equals(type)) {
                type = getResources().getString(R.string.motion_cry_alarm);
            } else if ("5".equals(type)) {
                type = getString(R.string.record_human);
            } else if ("4".equals(type)) {
                type = getString(R.string.record_alarm);
            } else if("6".equals(type)){
                type = getString(R.string.list_push_msg_black_list);
            } else if("7".equals(type)){
                type = getString(R.string.list_push_msg_abnormal_body);
            } else if("8".equals(type)){
                type = getString(R.string.list_push_msg_unknown_person);
            } else if("9".equals(type)){
                type = getString(R.string.doorbell_push_alarm);
            } else {
                type = getString(R.string.motion_detection_alarm);
            }
            // Codes "1" and "2" become the enter and leave labels. Any other code is shown as
            // stored.
            if ("1".equals(code)) {
                code = getResources().getString(R.string.alarm_enter);
            } else if ("2".equals(code)) {
                code = getResources().getString(R.string.alarm_leave);
            }

            Date date = DateConvertUtils.convertStrByDate(time, "yyyy-MM-dd HH:mm:ss");
            // The image is cleared first so a recycled row never keeps the previous message's
            // screenshot.
            viewHolder.image.setImageDrawable(null);
            if (date != null) {
                // The screenshot file name joins the device id, an underscore and the message time
                // in epoch milliseconds, for example did "A" and 5000 ms give "A_5000.png".
                String imgName = did + "_" + date.getTime() + ".png";
                File file = new File(ConstantsCore.SCREENSHOT_DIR + imgName);
                if (file.exists()) {
                    Bitmap bitmap = PublicFunction.getLoacalBitmap(file.getAbsolutePath());
                    viewHolder.image.setImageBitmap(bitmap);
                }
            }

            viewHolder.live.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog's two entries are labelled live and playback. Preview starts live
                    // view, and download starts playback for this message's day.
                    fileOperate = dialogOperate(mcontext, pushVo.getName(), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_preview:
                                    preview();
                                    break;
                                case R.id.tv_download:
                                    DownLoadVO vo = new DownLoadVO();
                                    if (pushVo.getTime() != null && pushVo.getTime().length() > 0) {
                                        // Dashes are removed from the stored time, so "yyyy-MM-dd
                                        // HH:mm:ss" becomes "yyyyMMdd HH:mm:ss". The window then
                                        // runs from that moment to 23:59:59 of the same day.
                                        String query_time = pushVo.getTime().replaceAll("-", "");
                                        String date = query_time.split(" ")[0];
                                        vo.setStartTime(query_time);
                                        vo.setStopTime(date + " 23:59:59");
                                    }
                                    playback(vo);
                                    break;
                            }
                            // Every click closes the dialog, including the OK button, which the
                            // switch leaves unhandled.
                            fileOperate.dismiss();
                            fileOperate = null;
                        }
                    }, getString(R.string.live), getString(R.string.playback));
                }
            });
            viewHolder.did.setText(did);
            viewHolder.name.setText(deviceName);
            viewHolder.type.setText(type);
            viewHolder.code.setText(code);
            viewHolder.time.setText(time);

            return convertView;
        }

        /**
         * Every state change in this screen goes through here to trigger a full redraw of the
         * visible rows.
         */
        public void setItems(List<PushVO> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * Caches the row's child views so findViewById runs only once per inflated row.
         */
        class ViewHolder {
            RoundImageView image;
            CircleImageView image3d;
            TextView did;
            ImageView operate;
            ImageView live;
            TextView name;
            TextView code;
            TextView type;
            TextView time;
        }
    }
}
