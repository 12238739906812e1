/*
 * Hosts the account-mode main screen, with five tabs: home, video, message, album and my. Tab
 * clicks or an "index" Intent extra set currentIndex, and initTab then hides the shown fragment
 * and adds or shows the chosen one. A background loop guarded by the volatile isRunning flag reads
 * the push count every second and passes it to a main-thread Handler for the badge. The screen
 * marks the session as account mode, makes the video tab visible, and closes itself after cleanup
 * when a child screen returns result code 1000.
 */
package com.solvitix.iphome.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.db.DBManager;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.entity.PageVO;
import com.solvitix.iphome.entity.PushVO;
import com.solvitix.iphome.fragment.AlbumFragment;
import com.solvitix.iphome.fragment.HomeFragment;
import com.solvitix.iphome.fragment.MessageFragment;
import com.solvitix.iphome.fragment.MyFragment;
import com.solvitix.iphome.fragment.VideoFragment;
import com.solvitix.iphome.global.FList;
import com.welteren.gcd10000.core.global.DevicesManage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 登录账号后的主界面: 设备(云端列表)、录像、消息、相册、我的
 */
public class MainBakActivity extends FragmentActivity {
    /**
     * These are positions in fragments, iv_tabHosts and tv_tabHosts; here the message tab is index
     * 2, not 1 as on the local screen.
     */
    public static final int INDEX_HOME = 0;
    public static final int INDEX_VIDEO = 1;
    public static final int INDEX_MESSAGE = 2;
    public static final int INDEX_ALBUM = 3;
    public static final int INDEX_MY = 4;

    /**
     * The tab on screen; initTab swaps fragments only when it differs from currentIndex.
     */
    private int historyTabIndex = 0;
    public int currentIndex = 0;

    private SharedPreferences session;
    private HomeFragment homeFragment;
    private Fragment[] fragments;
    private ImageView[] iv_tabHosts;
    private TextView[] tv_tabHosts;

    public LinearLayout ll_push_msg;
    public TextView tv_push_msg;
    /**
     * Volatile because the UI thread and worker threads both touch it; the badge loop exits once
     * it reads false.
     */
    private volatile boolean isRunning = true;
    private int badgeCount = 0;

    @SuppressLint("HandlerLeak")
    private Handler m_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (tv_push_msg != null) {
                tv_push_msg.setText(String.valueOf(badgeCount));
                tv_push_msg.setVisibility(badgeCount == 0 ? View.GONE : View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Right after this, isLocal is written false with commit(), the opposite of the local
        // screen, so screens reading the flag see account mode.
        session = PreferenceManager.getDefaultSharedPreferences(this);
        // 账号设备
        session.edit().putBoolean("isLocal", false).commit();
        // Uses the same layout as the local screen, which never touches the video tab; here that
        // tab is made visible.
        findViewById(R.id.ll_tab_video).setVisibility(View.VISIBLE);
        iv_tabHosts = new ImageView[]{(ImageView) findViewById(R.id.iv_tab_home), (ImageView) findViewById(R.id.iv_tab_video),
                (ImageView) findViewById(R.id.iv_tab_message), (ImageView) findViewById(R.id.iv_tab_album), (ImageView) findViewById(R.id.iv_tab_my)};
        tv_tabHosts = new TextView[]{(TextView) findViewById(R.id.tv_tab_home), (TextView) findViewById(R.id.tv_tab_video),
                (TextView) findViewById(R.id.tv_tab_message), (TextView) findViewById(R.id.tv_tab_album), (TextView) findViewById(R.id.tv_tab_my)};
        iv_tabHosts[historyTabIndex].setSelected(true);
        tv_tabHosts[historyTabIndex].setSelected(true);
        ll_push_msg = (LinearLayout) findViewById(R.id.ll_push_msg);
        tv_push_msg = (TextView) findViewById(R.id.tv_push_msg);
        homeFragment = new HomeFragment();
        // Array position equals tab index; only homeFragment is added now, and each of the rest is
        // added the first time it is selected.
        fragments = new Fragment[]{homeFragment, new VideoFragment(), new MessageFragment(), new AlbumFragment(), new MyFragment()};
        getSupportFragmentManager().beginTransaction()
                .add(R.id.rl_frag_container, homeFragment, getString(R.string.home)).show(homeFragment).commit();
        initbadge();
    }

    private void initTab() {
        if (historyTabIndex != currentIndex) {
            // A new transaction is used for each switch; the previous fragment is hidden, not
            // removed, so its state survives.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(fragments[historyTabIndex]);
            // Keeps a fragment that is already in the container from being added twice.
            if (!fragments[currentIndex].isAdded()) {
                transaction.add(R.id.rl_frag_container, fragments[currentIndex]);
            }
            transaction.show(fragments[currentIndex]).commit();
        }
        // This runs even when nothing was switched, so re-selecting the same index just keeps it
        // highlighted.
        iv_tabHosts[historyTabIndex].setSelected(false);
        tv_tabHosts[historyTabIndex].setSelected(false);
        iv_tabHosts[currentIndex].setSelected(true);
        tv_tabHosts[currentIndex].setSelected(true);
        historyTabIndex = currentIndex;
    }

    // tab点击监听事件(布局的 onClick)
    public void onTabClick(View view) {
        // Ids not listed here leave currentIndex unchanged.
        int id = view.getId();
        if (id == R.id.ll_tab_home) {
            currentIndex = INDEX_HOME;
        } else if (id == R.id.ll_tab_video) {
            currentIndex = INDEX_VIDEO;
        } else if (id == R.id.ll_tab_message) {
            currentIndex = INDEX_MESSAGE;
        } else if (id == R.id.ll_tab_album) {
            currentIndex = INDEX_ALBUM;
        } else if (id == R.id.ll_tab_my) {
            currentIndex = INDEX_MY;
        }
        initTab();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a Back press clears data and finishes; returning true skips
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            clearData();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 断开设备并清除缓存
    public void clearData() {
        // Cleared on the calling thread before the cleanup thread starts, so the badge loop is
        // told to stop at once.
        isRunning = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, DeviceVO> devs = FList.getInstance().map();
                if (devs.size() > 0) {
                    // Every did in the map is disconnected in one call; the call is skipped when
                    // the map is empty.
                    DevicesManage.getInstance().disconnectDevice(devs.keySet().toArray(new String[0]));
                }
                // Cleared after the disconnect, so the keys were read first.
                FList.getInstance().clear();
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the badge loop only when it was stopped, so a normal resume does not add a
        // second loop.
        if (!isRunning)
            initbadge();
        // The extra is never removed, so each resume returns to the tab it names; for example,
        // index 3 brings back the album tab even after another tab was chosen.
        currentIndex = getIntent().getIntExtra("index", currentIndex);
        initTab();
    }

    @Override
    protected void onDestroy() {
        // Stops the badge loop before teardown; the thread ends after its current pass.
        isRunning = false;
        super.onDestroy();
    }

    // 每秒统计设备的推送条数, 显示在消息的小红点
    private void initbadge() {
        // Set before the thread starts, so an onResume that follows sees the loop as running.
        isRunning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRunning) {
                    try {
                        // Sleeping first delays the first badge update by about a second.
                        Thread.sleep(1000);
                        List<String> dids = new ArrayList<String>();
                        for (DeviceVO vo : FList.getInstance().list()) {
                            dids.add(vo.getDid());
                        }
                        List<PushVO> childs = DBManager.findMorePush(MainBakActivity.this,
                                "did", dids, new PageVO("time", "desc"), 0, 10);
                        // Uses the first row's count parsed as an int, or 0 when no rows come
                        // back; for example, a first row with count "5" shows 5. A non-numeric
                        // count throws, and the badge keeps its old value.
                        badgeCount = childs.isEmpty() ? 0 : Integer.parseInt(childs.get(0).getCount());
                        // Posted on every pass, so the view is redrawn each second even when
                        // nothing changed.
                        m_handler.sendEmptyMessage(0);
                    } catch (Exception e) {
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1000) { // the account's password was changed (AccountInfoActivity): the login screen is open
            clearData();
            // clearData stops the badge loop and disconnects the devices before this screen
            // closes.
            finish();
        } else if (homeFragment != null && currentIndex == INDEX_HOME) {
            homeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
