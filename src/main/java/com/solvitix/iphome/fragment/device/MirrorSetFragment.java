/*
 * Reads and sets a device's image mirror mode through three toggle icons. setUpView registers a
 * receiver and shows a loading dialog, and a timer sends the first getMirrorMode request, then
 * finishes the activity after about four seconds unless a RET_GET_MIRROR_MODE reply cancels it.
 * Tapping an icon stores the new mode in the mode field and sends setMirrorMode; tapping the icon
 * already selected sends "disable". The receiver dismisses the loading dialog on any broadcast,
 * then marks the matching icon through showOperate and shows a toast describing the mode.
 */
package com.solvitix.iphome.fragment.device;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.fragment.BaseFragment;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.PublicFunction;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.global.DevicesManage;

import java.util.Timer;
import java.util.TimerTask;

public class MirrorSetFragment extends BaseFragment implements View.OnClickListener {
    private Context mcontext;
    private ImageView iv_up_down;//上下翻转
    private ImageView iv_left_right;//左右翻转
    private ImageView iv_center;//中心翻转

    private ProgressDialog pd;
    private boolean isRegFilter = false;
    private boolean progressShow = false;
    private String DID;
    /**
     * Channel "0" is sent with every get and set request.
     */
    private String channel = "0"; //通道号
    private Timer timerClose;
    /**
     * Last mode read from the device or requested by onClick; showOperate and the set-reply branch
     * both read it.
     */
    private String mode = "disable";

    /**
     * Clears all three icons first, so at most one stays selected; with isShow false, or for
     * "disable" or an unknown mode, none is selected.
     */
    private void showOperate(boolean isShow) {
        /*all unselected*/
        iv_up_down.setSelected(false);
        iv_left_right.setSelected(false);
        iv_center.setSelected(false);

        /*set be selected*/
        if (isShow) {
            if ("up-down".equals(mode)) {
                iv_up_down.setSelected(true);
            } else if ("left-right".equals(mode)) {
                iv_left_right.setSelected(true);
            } else if ("center".equals(mode)) {
                iv_center.setSelected(true);
            }
        }
    }

    /*****************************************************************************/
    /*                         第3步：广播接收														 */
    /*****************************************************************************/
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Every action received, RET_DEVICECAP included, which has no branch of its own,
            // dismisses the pending loading dialog.
            if (progressShow) {
                progressShow = false;
                pd.dismiss();
            }
            String action = intent.getAction();
            if ("com.welteren.gcd10000.RET_GET_MIRROR_MODE".equals(action)) {
                /** 设置翻转-获取翻转模式 **/
                if (timerClose != null) {
                    timerClose.cancel();
                }

                // A result other than "ok" goes to Utils.errorMessage and the selection stays
                // unchanged.
                String result = intent.getStringExtra("result");
                if (!"ok".equals(result)) {
                    Utils.errorMessage(mcontext, result);
                    return;
                }

                String modeTxt = "";
                // An unrecognised mode leaves modeTxt empty and skips showOperate, so the icons
                // keep their state.
                mode = intent.getStringExtra("mode");
                if ("disable".equals(mode)) {
                    modeTxt = getString(R.string.mirror_disable);
                    showOperate(false);
                } else if ("up-down".equals(mode)) {
                    modeTxt = getString(R.string.mirror_up_down) + getString(R.string.mirror_mode_name);
                    showOperate(true);
                } else if ("left-right".equals(mode)) {
                    modeTxt = getString(R.string.mirror_left_right) + getString(R.string.mirror_mode_name);
                    showOperate(true);
                } else if ("center".equals(mode)) {
                    modeTxt = getString(R.string.mirror_center) + getString(R.string.mirror_mode_name);
                    showOperate(true);
                }

                Toast.makeShort(mcontext, getString(R.string.mirror_current_mode, modeTxt));
            } else if ("com.welteren.gcd10000.RET_SET_MIRROR_MODE".equals(action)) {
                /** 设置翻转-设置翻转模式 **/
                String result = intent.getStringExtra("result");
                if (!"ok".equals(result)) {
                    Utils.errorMessage(mcontext, result);
                    return;
                }

                String modeTxt = "";
                // This reply is not read for a mode; the text and selection come from the mode
                // field that onClick set before sending the request.
                if ("disable".equals(mode)) {
                    modeTxt = getString(R.string.mirror_disable);
                    showOperate(false);
                } else if ("up-down".equals(mode)) {
                    modeTxt = getString(R.string.mirror_set) + getString(R.string.mirror_up_down) + getString(R.string.mirror_mode_name);
                    showOperate(true);
                } else if ("left-right".equals(mode)) {
                    modeTxt = getString(R.string.mirror_set) + getString(R.string.mirror_left_right) + getString(R.string.mirror_mode_name);
                    showOperate(true);
                } else if ("center".equals(mode)) {
                    modeTxt = getString(R.string.mirror_set) + getString(R.string.mirror_center) + getString(R.string.mirror_mode_name);
                    showOperate(true);
                }

                Toast.makeShort(mcontext, getString(R.string.mirror_mode_info, modeTxt));
            }
        }
    };

    /*****************************************************************************/
    /*                         第1步：进行广播过滤注册													 */
    /*****************************************************************************/
    public void regFilter() {
        /***** 广播处理相关 ****/
        isRegFilter = true;
        IntentFilter filter = new IntentFilter();
        // RET_DEVICECAP is registered but in receiver only dismisses the loading dialog.
        filter.addAction("com.welteren.gcd10000.RET_DEVICECAP");//查询设备能力
        filter.addAction("com.welteren.gcd10000.RET_GET_MIRROR_MODE");
        filter.addAction("com.welteren.gcd10000.RET_SET_MIRROR_MODE");
        PublicFunction.registerNotExported(mcontext, receiver, filter);
    }


    /**
     * Tick countdown for timeOutLoadOperate; the value 5 means the request has not been sent yet.
     */
    private int longest = 5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_set_mirror, container, false);
        return v;
    }

    @Override
    protected void initView() {
        mcontext = getActivity();
        hideRightOperate();
        tv_page_title.setText(getString(R.string.set_mirror));
        iv_up_down = (ImageView) getView().findViewById(R.id.iv_up_down);
        iv_left_right = (ImageView) getView().findViewById(R.id.iv_left_right);
        iv_center = (ImageView) getView().findViewById(R.id.iv_center);
        iv_up_down.setOnClickListener(this);
        iv_left_right.setOnClickListener(this);
        iv_center.setOnClickListener(this);
    }

    @Override
    protected void setUpView() {
        /*****************************************************************************/
        /*                         第2步：初始化并查询翻转模式											 */
        /*****************************************************************************/
        regFilter();
        progressShow = true;
        pd = Utils.loading(mcontext, getString(R.string.loading));

        Bundle bundle = this.getArguments();
        DID = bundle.getString("DID");
        // The timer sends the first getMirrorMode request and enforces the reply timeout.
        timeOutLoadOperate();
        showOperate(false);
    }

    /**
     * Built with no Looper argument, it is bound to the thread that creates the fragment; the
     * timer thread posts to it to show the timeout toast.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Toast.makeShort(mcontext, getString(R.string.device_timeout));
        }
    };

    /**
     * Ticks at 0 ms and then every second: the first tick sees the old value 5 and sends
     * getMirrorMode, the next three only count down, and the fifth (about 4 s) brings longest to
     * 0, whereupon the timer resets it, cancels itself, dismisses loading, posts the timeout toast
     * and finishes the activity.
     */
    private void timeOutLoadOperate() {
        timerClose = new Timer("time_out_load_operate");
        timerClose.schedule(new TimerTask() {
            @Override
            public void run() {
                if (longest-- == 5) {
                    DevicesManage.getInstance().getMirrorMode(DID, channel);
                }
                if (longest == 0) {
                    longest = 5;
                    timerClose.cancel();
                    if (progressShow) {
                        progressShow = false;
                        pd.dismiss();
                    }
                    mHandler.sendMessage(new Message());
                    getActivity().finish();
                }
            }
        }, 0, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timeout timer if it is still scheduled.
        if (timerClose != null) {
            timerClose.cancel();
        }
        /*****************************************************************************/
        /*                         取消广播接收														 */
        /*****************************************************************************/
        if (isRegFilter) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeated taps, as decided by Utils.isFastDoubleClick.
        if (Utils.isFastDoubleClick()) {
            return;
        }

        int id = v.getId();
        boolean is_up_down = iv_up_down.isSelected();
        boolean is_left_right = iv_left_right.isSelected();
        boolean is_center = iv_center.isSelected();

        // Tapping the icon that is already selected turns mirroring off by sending "disable"; the
        // reply reaches the RET_SET_MIRROR_MODE branch.
        boolean isAlreadySelected = false;
        if (is_up_down && id == iv_up_down.getId()) {
            isAlreadySelected = true;
        } else if (is_left_right && id == iv_left_right.getId()) {
            isAlreadySelected = true;
        } else if (is_center && id == iv_center.getId()) {
            isAlreadySelected = true;
        }
        if (isAlreadySelected) {
            progressShow = true;
            pd = Utils.loading(mcontext, getString(R.string.loading));
            mode = "disable";
            DevicesManage.getInstance().setMirrorMode(DID, channel, mode);
            return;
        }

        // Each icon sets mode before its request so the reply branch can show the matching text;
        // the selection itself changes only when that reply is ok.
        if (id == R.id.iv_up_down) {
            progressShow = true;
            pd = Utils.loading(mcontext, getString(R.string.loading));
            mode = "up-down";
            DevicesManage.getInstance().setMirrorMode(DID, channel, mode);
        } else if (id == R.id.iv_left_right) {
            progressShow = true;
            pd = Utils.loading(mcontext, getString(R.string.loading));
            mode = "left-right";
            DevicesManage.getInstance().setMirrorMode(DID, channel, mode);
        } else if (id == R.id.iv_center) {
            progressShow = true;
            pd = Utils.loading(mcontext, getString(R.string.loading));
            mode = "center";
            DevicesManage.getInstance().setMirrorMode(DID, channel, mode);
        }
    }
}
