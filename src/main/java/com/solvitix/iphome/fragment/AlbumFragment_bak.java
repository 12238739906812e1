/*
 * Album screen variant that shows the local device list in both an image and a video list view and
 * appends device groups fetched from a server. loadDevInfo starts GroupLoadTask, which posts the
 * stored account and the app key in the background. Its onPostExecute rebuilds list from FList,
 * refreshes both adapters, then adds one type-2 row per returned group with that group's devices
 * as a sublist. Both adapters share the single list, and the tabs only swap which ListView is
 * visible. initView opens the loading dialog and must run before setUpView, which binds the
 * adapters and starts the first load.
 */
package com.solvitix.iphome.fragment;

import com.welteren.core.utils.HttpOperate;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.config.AppConfig;

import com.solvitix.iphome.R;
import com.solvitix.iphome.activity.AlbumActivity;
import com.solvitix.iphome.activity.VideoActivity;
import com.solvitix.iphome.adapter.AlbumAdapter;
import com.solvitix.iphome.adapter.PlaybackAdapter;
import com.solvitix.iphome.entity.DevListVO;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.common.util.text.check.ResponseChecker;

/**
 * <p>@description:  首页相册显示类 </p>
 */
public class AlbumFragment_bak extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener{
    private static final String TAG = AlbumFragment_bak.class.getSimpleName();
    //相册类型：相册
    private static final int ALBUM_TYPE = 0;
    //相册类型：录像
    private static final int VIDEO_TYPE = 1;
    //相册类型，默认为图片类型
    private int type = 0;

    private ListView lv_album_device;
    private AlbumAdapter albumAdapter;
    private List<DevListVO> list = new ArrayList<DevListVO>();
    private PlaybackAdapter videoAdapter;
    /**
     * Default shared preferences, read in GroupLoadTask for the saved account.
     */
    private SharedPreferences session;
    private ProgressDialog pd;
    private ListView lv_video_device;
    private Integer start = 0;
    private Integer limit = 10;
    private boolean progressShow = false;

    private LinearLayout ll_image, ll_video;
    private TextView tv_image, tv_video;
    private TextView tv_image_line,tv_video_line;

    @SuppressLint("DefaultLocale")
    private void initDeviceList(){
        // Appends one row per device in FList without clearing list, so callers clear it first.
        // Row type is 1 when the sixth character of the did, upper-cased, is N, and 0 otherwise;
        // for example abcden12 has n at index 5 and gets type 1.
        List<DeviceVO> deviceList = FList.getInstance().list();
        for(DeviceVO device : deviceList){
        	int type = 0;
            //判断是否为NVR设备
            String did = device.getDid();
            if(!ResponseChecker.isEmpty(did)) {
                String did_type = did.substring(5, 6).toUpperCase();
                if (did_type.equals("N")) {
                    type = 1;
                }
            }
        	DevListVO vo = new DevListVO();
        	vo.setId(device.getDid());
        	vo.setDid(device.getDid());
        	vo.setName(device.getName());
        	vo.setType(type);
        	list.add(vo);
        }
    }

    /**
     * Shows the album list and hides the video list; both show the same rows, and only the tab
     * state, title and colours differ.
     */
    private void selectedImage() {
        this.type = 0;
        tv_image.setSelected(true);
        tv_video.setSelected(false);
        tv_image_line.setBackgroundColor(getResources().getColor(R.color.tab_red));
        tv_video_line.setBackgroundColor(getResources().getColor(R.color.gray_middle));
        tv_page_title.setText(getString(R.string.album_title));
        lv_album_device.setVisibility(View.VISIBLE);
        lv_video_device.setVisibility(View.GONE);
    }

    private void selectedVideo() {
        this.type = 1;
        tv_image.setSelected(false);
        tv_video.setSelected(true);
        tv_image_line.setBackgroundColor(getResources().getColor(R.color.gray_middle));
        tv_video_line.setBackgroundColor(getResources().getColor(R.color.tab_red));
        tv_page_title.setText(getString(R.string.my_video));
        lv_album_device.setVisibility(View.GONE);
        lv_video_device.setVisibility(View.VISIBLE);
    }

    /**
     * After two seconds, sets start to limit + 1 (11 by default) and runs the group load again.
     */
    public void initTask(String msg) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                start = limit + 1;
                loadDevInfo(start, limit);

            }
        }, 2000 /* 延迟2秒 */);
    }

    /**
     * After two seconds, refreshes only the video adapter with the current list.
     */
    public void initTaskVideo(String msg) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                start = limit + 1;
                videoAdapter.update(list);
            }
        }, 2000 /* 延迟2秒 */);
    }

    @Override
    protected void initView() {
        //隐藏左侧标题
        hideLeftOperate();
        //隐藏右侧操作
        hideRightOperate();

        ll_image = (LinearLayout) getView().findViewById(R.id.ll_image);
        tv_image = (TextView) getView().findViewById(R.id.tv_image);
        tv_image_line = (TextView) getView().findViewById(R.id.tv_image_line);

        ll_video = (LinearLayout) getView().findViewById(R.id.ll_video);
        tv_video = (TextView) getView().findViewById(R.id.tv_video);
        tv_video_line = (TextView) getView().findViewById(R.id.tv_video_line);

        ll_image.setOnClickListener(this);
        ll_video.setOnClickListener(this);

        session = PreferenceManager.getDefaultSharedPreferences(getActivity());

        lv_album_device = (ListView) getView().findViewById(R.id.lv_album_device);
        lv_album_device.setOnItemClickListener(this);

        // The dialog opened here is closed in GroupLoadTask.onPostExecute.
        progressShow = true;
        pd = Utils.loading(getActivity(), getString(R.string.data_loading));
        // lv_video_device must be bound before selectedImage runs, because selectedImage changes
        // its visibility.
        initViewVideo();
        selectedImage();
    }

    protected void initViewVideo() {
        lv_video_device = (ListView) getView().findViewById(R.id.lv_video_device);
        lv_video_device.setOnItemClickListener(this);
    }

    @SuppressLint("DefaultLocale")
    public void loadDevInfo(int start, int limit) {
        // Each call starts a new GroupLoadTask.
        new GroupLoadTask().execute();
    }

    @Override
    public void onClick(View view) {
        if (Utils.isFastDoubleClick()) {
            return;
        }
        // Tab clicks only switch visibility and title; they do not trigger a reload.
        switch (view.getId()) {
            case R.id.ll_image:
                selectedImage();
                break;
            case R.id.ll_video:
                selectedVideo();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_album, container, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(Utils.isFastDoubleClick()){
            return;
        }
        // Opens AlbumActivity or VideoActivity depending on the current tab, passing the row's id
        // and name; for group rows the id is the group id.
        switch(this.type){
            case ALBUM_TYPE:
                DevListVO vo = list.get(position);
                final String devId = vo.getId();
                String name = vo.getName();
                Intent intent = new Intent(getActivity(), AlbumActivity.class);
                intent.putExtra("DID", devId);
                intent.putExtra("name", name);
                getActivity().startActivity(intent);
                break;
            case VIDEO_TYPE:
                DevListVO _vo = list.get(position);
                String deviceId = _vo.getId();
                String deviceName = _vo.getName();
                Intent in = new Intent(getActivity(), VideoActivity.class);
                in.putExtra("DID", deviceId);
                in.putExtra("name", deviceName);
                getActivity().startActivity(in);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads once setUpView has created the adapters.
        if(this.albumAdapter != null) {
            loadDevInfo(0, 10);
        }
    }

    @Override
    protected void setUpView() {
        albumAdapter = new AlbumAdapter(getActivity(), list);
        lv_album_device.setAdapter(albumAdapter);
        // Both adapters are built on the same list, so each update shows the same rows in both
        // views.
        videoAdapter = new PlaybackAdapter(getActivity(), list);
        lv_video_device.setAdapter(videoAdapter);
        // Starts the first load, then selects the image tab.
        loadDevInfo(start , limit);
        selectedImage();
    }

    /**
     * Fetches device groups off the main thread in doInBackground and merges them into list in
     * onPostExecute on the main thread.
     */
    class GroupLoadTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected Object doInBackground(Object... arg0) {
            StringBuffer sb = new StringBuffer();
            sb.append("http://erp.example:8080/p6s/api/mgr/group/findGroup");
            JSONObject object = new JSONObject();
            // A missing account is sent as an empty string; a JSON error here is logged and the
            // request still goes out with whatever fields were added.
            try{
                object.accumulate("account", session.getString("account", ""));
                object.accumulate("sn", AppConfig.appKey);
            }catch (Exception e){
                MyLog.e(TAG, e.toString(), e);
            }

            // 调用post请求获取
            return HttpOperate.post(sb.toString(), object.toString());
        }

        @Override
        protected void onPostExecute(Object result) {
            // Stops if the fragment is no longer attached, because the steps below call
            // getActivity and getString.
            if(!isAdded()) {
                return;
            }
            if(progressShow) {
                pd.dismiss();
            }
            // Local devices are restored and shown before the response is checked, so they remain
            // visible even when the request fails.
            list.clear();
            initDeviceList();
            albumAdapter.update(list);
            videoAdapter.update(list);
                // A null result means no usable reply, and a toast reports it.
                if(result == null) {
                    Toast.makeShort(getActivity(), getString(R.string.server_data_exception));
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result.toString());
                    String code = json.getString("code");
                    // Only code 0 is handled. Each group becomes a type-2 row whose id serves as
                    // both id and did, with its devices as a sublist whose ids are their gid
                    // values.
                    if("0".equals(code)){
                        JSONArray array = json.getJSONArray("data");
                        for(int i = 0; i < array.length(); i++){
                            DevListVO vo = new DevListVO();
                            JSONObject obj = array.getJSONObject(i);
                            String name = obj.getString("name");
                            int id = obj.getInt("id");
                            List<DevListVO> subList = new ArrayList<DevListVO>();
                            JSONArray deviceList = obj.getJSONArray("devices");
                            for(int j = 0; j < deviceList.length(); j++){
                                DevListVO mtree = new DevListVO();
                                JSONObject _mobj = deviceList.getJSONObject(j);
                                int gid = _mobj.getInt("gid");
                                String alias = _mobj.getString("alias");
                                String channel = _mobj.getString("channel");
                                String did = _mobj.getString("did");
                                mtree.setName(alias);
                                mtree.setDid(did);
                                mtree.setChannel(channel);
                                mtree.setId(String.valueOf(gid));
                                subList.add(mtree);
                            }
                            vo.setName(name);
                            vo.setId(String.valueOf(id));
                            vo.setDid(String.valueOf(id));
                            vo.setList(subList);
                            vo.setType(2);
                            list.add(vo);
                        }
                        albumAdapter.update(list);
                        videoAdapter.update(list);
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing key is logged, and rows appended before the
                    // error stay in list.
                    MyLog.e(TAG, e.toString(), e);
                }
        }
    }
}
