/*
 * Hosts the local-mode main screen, where four tabs switch among fragments that share one
 * container. The previously shown fragment is hidden, and the chosen one is added the first time
 * it is used. currentIndex is the requested tab and historyTabIndex is the one on screen; initTab
 * reconciles the two and is run by tab clicks and by onResume, which can also take the tab from an
 * "index" Intent extra. A background loop, controlled by the volatile isRunning flag, reads the
 * push count every second and hands it to a main-thread Handler for the badge. Leaving with Back
 * stops the loop, disconnects every listed device and clears the device list.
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
import com.solvitix.iphome.fragment.MyFragment;
import com.solvitix.iphome.fragment.PlaybackFragment;
import com.solvitix.iphome.fragment.local.HomeLocalFragment;
import com.solvitix.iphome.global.Constants;
import com.solvitix.iphome.global.FList;
import com.welteren.gcd10000.core.global.DevicesManage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends FragmentActivity {
    /**
     * These indices are positions in fragments, iv_tabHosts and tv_tabHosts, so all three arrays
     * must keep the same order.
     */
    public static final int INDEX_HOME = 0;
    public static final int INDEX_MESSAGE = 1;
    public static final int INDEX_ALBUM = 2;
    public static final int INDEX_MY = 3;

    /**
     * The tab currently on screen; initTab compares it with currentIndex to decide whether the
     * fragment container must change.
     */
    private int historyTabIndex = 0;
    /**
     * The requested tab, set by tab clicks or the "index" extra before initTab runs, and also read
     * by onActivityResult.
     */
    public int currentIndex = 0;

    private SharedPreferences session;

    private HomeLocalFragment homeFragment;
    private AlbumFragment albumFragment;
    private PlaybackFragment playbackFragment;
    private MyFragment myFragment;

    private FragmentTransaction transaction;
    private Fragment[] fragments;
    private ImageView[] iv_tabHosts;//图标集合
    private TextView[] tv_tabHosts;//字体集合

    public LinearLayout ll_push_msg;
    public TextView tv_push_msg;
    /**
     * Read and written by the UI thread and by worker threads, hence volatile; false ends the
     * badge loop once its current pass is done.
     */
    private volatile boolean isRunning = true;

    /**
     * Written by the badge thread and read in the Handler on the main thread.
     */
    private int badgeCount = 0;

    @SuppressLint("HandlerLeak")
    private Handler m_handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (tv_push_msg != null) {
                tv_push_msg.setText(String.valueOf(badgeCount));
                int visibility = badgeCount == 0 ? View.GONE : View.VISIBLE;
                tv_push_msg.setVisibility(visibility);
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Right after this, isLocal is written true with commit(), which writes synchronously, so
        // screens reading the flag afterwards see local mode; MainBakActivity writes false to the
        // same key.
        session = PreferenceManager.getDefaultSharedPreferences(this);
        //设置Local
        session.edit().putBoolean("isLocal", true).commit();
        //初始化tab图标
        initView();

    }

    //初始化tab图标
    private void initView() {
        //初始化
        iv_tabHosts = new ImageView[]{(ImageView) findViewById(R.id.iv_tab_home), (ImageView) findViewById(R.id.iv_tab_message), (ImageView) findViewById(R.id.iv_tab_album), (ImageView) findViewById(R.id.iv_tab_my)};
        tv_tabHosts = new TextView[]{(TextView) findViewById(R.id.tv_tab_home), (TextView) findViewById(R.id.tv_tab_message), (TextView) findViewById(R.id.tv_tab_album), (TextView) findViewById(R.id.tv_tab_my)};
        tv_tabHosts[1].setText(R.string.playback); // this screen's second tab lists the cameras for playback; the layout's word is the cloud screen's messages
        //默认第一个tab按钮可见
        iv_tabHosts[historyTabIndex].setSelected(true);
        tv_tabHosts[historyTabIndex].setSelected(true);
        ll_push_msg = (LinearLayout) findViewById(R.id.ll_push_msg);
        tv_push_msg = (TextView) findViewById(R.id.tv_push_msg);
        //初始化tabfragment
        initFragment();
        //获取推送信息
        initbadge();
    }

    //初始化tabfragment
    private void initFragment() {
        this.homeFragment = new HomeLocalFragment();
        this.albumFragment = new AlbumFragment();
        this.playbackFragment = new PlaybackFragment();
        this.myFragment = new MyFragment();
        // Array position is the tab index, so position 1 is playbackFragment and position 2 is
        // albumFragment, following the tab views' order rather than the creation order above.
        this.fragments = new Fragment[]{homeFragment, playbackFragment, albumFragment, myFragment};
        transaction = getSupportFragmentManager().beginTransaction();//获取fragment，准备开启一个事务
        // Only the home fragment is added up front, tagged with the home string; initTab adds each
        // of the others the first time its tab is chosen.
        transaction.add(R.id.rl_frag_container, this.homeFragment, getString(R.string.home)).show(this.homeFragment).commit();
    }

    //跳转
    private void initTab() {
        //如果新选择不是当前的，则修改容器中的fragment
        if (this.historyTabIndex != currentIndex) {
            // Hiding rather than removing keeps the old fragment's views and state alive, so
            // switching back does not rebuild it.
            this.transaction = this.getSupportFragmentManager().beginTransaction();//开启事务
            transaction.hide(fragments[this.historyTabIndex]);//当前fragment隐藏
            // The isAdded check stops the same fragment from being added to the container a second
            // time when its tab is revisited.
            if (!this.fragments[currentIndex].isAdded()) {//新选择的fragment如果没添加到容器中
                transaction.add(R.id.rl_frag_container, fragments[currentIndex]);//增加到容器
            }
            transaction.show(fragments[currentIndex]).commit();//新的fragment显示，然后提交
        }
        //修改图标和字体
        iv_tabHosts[this.historyTabIndex].setSelected(false);
        // This reset runs even when the index did not change; clearing and then setting the same
        // index leaves that tab highlighted.
        tv_tabHosts[this.historyTabIndex].setSelected(false);
        //新选择的tab可见
        iv_tabHosts[currentIndex].setSelected(true);
        tv_tabHosts[currentIndex].setSelected(true);
        //替换新的index为当前index
        historyTabIndex = currentIndex;

    }

    //tab点击监听事件
    public void onTabClick(View view) {
        int id = view.getId();
        // A view id not listed here leaves currentIndex as it was, so initTab changes only the
        // highlight.
        if (id == R.id.ll_tab_home) {
            currentIndex = INDEX_HOME;
        } else if (id == R.id.ll_tab_message) {
            currentIndex = INDEX_MESSAGE;
        } else if (id == R.id.ll_tab_album) {
            currentIndex = INDEX_ALBUM;
        } else if (id == R.id.ll_tab_my) {
            currentIndex = INDEX_MY;
        }
        this.initTab();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // getRepeatCount() == 0 acts only on the first key-down of a press, so holding Back does
        // not run clearData repeatedly.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getRepeatCount() == 0) {
            this.clearData();
            this.finish();
            // Returning true consumes the key, so the default back handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 清除数据
    public void clearData() {
        // The work runs on a new thread, so the activity can finish before the devices are
        // disconnected.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // The flag is cleared on this worker thread, so the badge loop keeps running until
                // this thread gets to this line.
                isRunning = false;
                HashMap<String, DeviceVO> devs = FList.getInstance().map();
                String[] dids;
                // Disconnecting is skipped for an empty map; the ids sent are the map's keys.
                if (devs.size() > 0) {
                    dids = devs.keySet().toArray(new String[0]);
                    DevicesManage.getInstance().disconnectDevice(dids);
                }
                // The list is cleared only after the disconnect, so the ids were read while the
                // list still held them.
                FList.getInstance().clear();
            }
        });
        thread.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new badge loop starts only if the last one was stopped; on the first resume isRunning
        // is still true from initView, so no second loop is started.
        if (!isRunning)
            initbadge();
        // Falls back to the current tab when there is no extra; for example, an Intent carrying
        // index 2 opens the album tab.
        currentIndex = getIntent().getIntExtra("index", currentIndex);
        // Removing the extra makes a later resume keep the tab the user picked instead of jumping
        // back to the extra's tab.
        getIntent().removeExtra("index");
        this.initTab();

    }

    //调节线程调整小红点
    private void initbadge() {
        // Set before the thread starts, so onResume's check already sees the loop as running.
        isRunning = true;
        new Thread(new Runnable() {
            // Counts the passes of this loop only; each call to initbadge starts a new count from
            // 0.
            int loopCount = 0;

            @Override
            public void run() {
                while (isRunning) {
                    try {
                        // The sleep comes first, so the badge first updates about one second after
                        // the loop starts.
                        Thread.sleep(1000);
                        List<String> dids = new ArrayList<String>();
                        List<DeviceVO> list = FList.getInstance().list();
                        for (DeviceVO vo : list) {
                            dids.add(vo.getDid());
                        }

                        // Asks for up to 10 push rows matching the listed dids, ordered by time
                        // descending; only the first row is used.
                        List<PushVO> childs = DBManager.findMorePush(MainActivity.this,
                                "did", dids, new PageVO("time", "desc"), 0, 10);
                        // The badge is the first row's count parsed as an integer, or 0 when no
                        // rows come back; for example, a first row with count "3" shows 3. A count
                        // that fails to parse throws, and that pass leaves the badge unchanged.
                        int tempBadge = -1;
                        if (!childs.isEmpty()) {
                            tempBadge = Integer.parseInt(childs.get(0).getCount());
                        } else {
                            tempBadge = 0;
                        }
                        if (badgeCount != tempBadge) {
                            badgeCount = tempBadge;
                        }
                        // Sent on every pass, even when the count is unchanged, so the view is
                        // redrawn each second.
                        m_handler.sendEmptyMessage(0);

                        // Because of the post-increment, loopCount % 6 == 5 holds on passes 6, 12,
                        // 18 and so on, so offline devices are rechecked about every six seconds.
                        if (loopCount++ % 6 == 5) {
                            list = FList.getInstance().list();
                            for (DeviceVO vo : list) {
                                // Only devices whose online state equals OFFLINE get a checkStatus
                                // request.
                                if (vo.getIsOnline().intValue() == Constants.DeviceState.OFFLINE) {
                                    DevicesManage.getInstance().checkStatus(vo.getDid());
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the badge loop so it stops polling for this destroyed activity; the thread exits
        // after its current pass.
        isRunning = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach homeFragment only while the home tab is current; super is not called, so
        // on other tabs they go nowhere.
        if (null != homeFragment && currentIndex == INDEX_HOME) {
            homeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
