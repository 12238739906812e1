/*
 * Lists the user's devices that have locally saved screenshots or recordings, one row per device,
 * newest first, with two tabs that switch between images and videos. Switching tabs, showing the
 * fragment or resuming it calls initDeviceList, directly or through loadDevInfo. That scan reads
 * ConstantsCore.SCREENSHOT_DIR through getFileList, keeps the latest file per device, removes
 * database entries for files that are gone, and pushes the sorted rows to the shared AlbumAdapter.
 * The type field set by selectedImage or selectedVideo drives both the scan filter and which
 * activity a row click opens. initView must run before setUpView, because setUpView binds the
 * adapter to the list view and selects the image tab.
 */
package com.solvitix.iphome.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.activity.AlbumActivity;
import com.solvitix.iphome.activity.VideoActivity;
import com.solvitix.iphome.adapter.AlbumAdapter;
import com.solvitix.iphome.db.DBManager;
import com.solvitix.iphome.entity.DevListVO;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.entity.FileVO;
import com.solvitix.iphome.global.FList;
import com.welteren.core.ui.widget.calendar.DateConvertUtils;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.ValidateUtil;
import com.welteren.gcd10000.core.global.ConstantsCore;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>@description:  首页相册显示类 </p>
 */
public class AlbumFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener{
    private static final String TAG = AlbumFragment.class.getSimpleName();
    //相册类型：相册
    private static final int ALBUM_TYPE = 0;
    //相册类型：录像
    private static final int VIDEO_TYPE = 1;
    //相册类型，默认为图片类型
    private int type = 0;

    private ListView lv_album_device;
    private AlbumAdapter albumAdapter;
    /**
     * Row data that albumAdapter is built on and that onItemClick indexes by position;
     * initDeviceList clears and refills it.
     */
    private List<DevListVO> list = new ArrayList<DevListVO>();
    private ProgressDialog pd;
    private Integer start = 0;
    private Integer limit = 10;
    /**
     * True while pd is showing, so initDeviceList dismisses the dialog only once on whichever
     * return path it takes.
     */
    private boolean progressShow = false;
    private LinearLayout ll_image, ll_video;
    private TextView tv_image, tv_video;
    private TextView tv_image_line,tv_video_line;
    private LinearLayout ll_nothing_album;
    private TextView tv_list_explain;
    private ImageView iv_list_explain;

    /**
     * Starts true, so onResume does nothing until setUpView clears it; onHiddenChanged keeps it in
     * step with visibility afterwards.
     */
    private boolean isHidden = true;

    /**
     * 根据设备列表查询文件列表
     */
    private List<FileVO> getFileList(List<String> dids, int type){
        // Collects matching media under the screenshot folder in two layouts: flat files whose
        // names carry a device id, a millisecond timestamp and an optional channel, and picture*
        // or video* folders holding one subfolder per device id. Only devices in dids and only the
        // current tab's kind are kept. A missing or empty folder gives an empty list.
        List<FileVO> pathList = new ArrayList<FileVO>();
        File fileFolder = new File(ConstantsCore.SCREENSHOT_DIR);
        //不存在文件夹，则返回
        if(!fileFolder.exists()) return pathList;
        //已有文件列表
        File[] fileList = fileFolder.listFiles();
        if(fileList != null && fileList.length > 0){
            for(File file : fileList){
                String fileName = file.getName();
                String filePath = file.getAbsolutePath();
                //判断是否为文件
                if(file.isFile()){
                    //格式化文件，
                    String[] fileValue = Utils.formatCtrl(fileName);
                    if(fileValue == null) continue;
                    String did = fileValue[0];
                    //判断名称后面是否为时间戳
                    if(fileValue.length > 1){
                        String nameSuffix = fileValue[1];
                        //判断是否为数字
                        if(ValidateUtil.check("^[0-9]+$", nameSuffix)){
                            // The all-digit check above means parseLong never meets letters here;
                            // the value is treated as epoch milliseconds.
                            long time = Long.parseLong(nameSuffix);
                            String channel = fileValue.length > 2 ? fileValue[2] : null;
                            //判断集合中是否包含文件名前缀的did
                            if(dids.contains(did)){
                                //判断，如果为图片，则只能是图片类型，否则只能是视频类型
                                if((this.type == type && this.type == 0 && !fileName.endsWith(".mp4"))
                                        || (this.type == type && this.type == 1 && fileName.endsWith(".mp4"))){
                                    // Formats the stamp as yyyy-MM-dd HH:mm:ss, the text that
                                    // initDeviceList compares and sorts as a string.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    String recordTime = sdf.format(new Date(time));
                                    FileVO fileVO = new FileVO();
                                    fileVO.setPath(filePath);
                                    fileVO.setType(this.type);
                                    fileVO.setDid(did);
                                    fileVO.setDate(recordTime);
                                    pathList.add(fileVO);
                                }
                            }
                        }
                    }
                }else{//判断是否存在
                    if(!file.exists()) continue;
                    //判断是否以video, picture开头
                    int fileType = 0;
                    if(fileName.startsWith("video") && this.type == 1){
                        fileType = 1;
                    }else if(fileName.startsWith("picture") && this.type == 0){
                        fileType = 0;
                    }else{
                        continue;
                    }
                    File[] deviceFileList = file.listFiles();
                    for(File deviceFile : deviceFileList){
                        if(!deviceFile.exists()) continue;
                        // fileName now holds the device folder name, which must be one of the ids
                        // in dids and becomes the entry's did.
                        fileName = deviceFile.getName();
                        if(!dids.contains(fileName)) continue;
                        File[] records = deviceFile.listFiles();
                        for(File record : records){
                            String recordName = record.getName();
                            String recordPath = record.getAbsolutePath();
                            //变为字符数组
                            String[] recordValue = Utils.formatCtrl(recordName);
                            // A record name needs at least two parts, the second being a
                            // yyyyMMddHHmmss stamp.
                            if(recordValue == null || recordValue.length <= 1) continue;
                            if(recordValue[1] == null) continue;
                            String recordTime = recordValue[1];
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                            FileVO fileVO = new FileVO();
                            try {
                                // Reformats the compact stamp to yyyy-MM-dd HH:mm:ss. On a parse
                                // failure the error is logged and the entry is still added without
                                // a date, and initDeviceList later treats it as dateless.
                                fileVO.setDate(DateConvertUtils.convertDate(sdf.parse(recordTime), "yyyy-MM-dd HH:mm:ss"));
                            } catch (ParseException e) {
                                MyLog.e(AlbumFragment.TAG, e.getMessage(), e);
                            }
                            // Channel is the optional third part of the record name.
                            fileVO.setChannel(recordValue.length > 2 ? recordValue[2] : null);
                            fileVO.setPath(recordPath);
                            fileVO.setType(fileType);
                            fileVO.setDid(fileName);
                            pathList.add(fileVO);
                        }
                    }
                }
            }
        }
        return pathList;
    }

    /**
     * Switches to the image tab: sets type 0 and highlights the image tab and its underline. It
     * does not reload; callers follow it with initDeviceList when needed.
     */
    private void selectedImage() {
        this.type = 0;
        tv_image.setSelected(true);
        tv_video.setSelected(false);

        tv_image_line.setBackgroundColor(getResources().getColor(R.color.title_color));
        tv_video_line.setBackgroundColor(getResources().getColor(R.color.gray_middle));
        iv_list_explain.setImageDrawable(getResources().getDrawable(R.drawable.device_home_alert));
        tv_list_explain.setText(getString(R.string.device_album_explain));
    }

    /**
     * Video counterpart of selectedImage: sets type 1 and shows the video explanation text.
     */
    private void selectedVideo() {
        this.type = 1;
        tv_image.setSelected(false);
        tv_video.setSelected(true);

        tv_image_line.setBackgroundColor(getResources().getColor(R.color.gray_middle));
        tv_video_line.setBackgroundColor(getResources().getColor(R.color.title_color));
        iv_list_explain.setImageDrawable(getResources().getDrawable(R.drawable.device_home_alert));
        tv_list_explain.setText(getString(R.string.device_video_explain));
    }

    /**
     * Rebuilds the row list for the current type. The work is posted to a Handler on the calling
     * thread, so the loading dialog appears first and the scan runs on a later turn of that
     * thread's message loop, where it can update views directly.
     */
    @SuppressLint("DefaultLocale")
    public void initDeviceList(){
        progressShow = true;
        pd = Utils.loading(getActivity(), getString(R.string.data_loading));
        // Cleared before posting, so every reload starts from an empty list.
        list.clear();
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                List<DeviceVO> deviceList = FList.getInstance().list();
                List<FileVO> fileList = new ArrayList<FileVO>();
                List<String> dids = new ArrayList<String>();
                Map<String, DeviceVO> deviceMap = new HashMap<String, DeviceVO>();
                // deviceMap supplies the display name and dtype for each device id, and dids
                // limits the scan to devices in FList.
                for(DeviceVO device : deviceList){
                    deviceMap.put(device.getDid(), device);
                    fileList.add(new FileVO(device.getDid(), type));
                    dids.add(device.getDid());
                }
                List<FileVO> pathList = getFileList(dids, type);
                // With no files, the dialog closes, the empty layout appears and the cleared list
                // is pushed to the adapter so old rows disappear.
                if(pathList == null || pathList.isEmpty()){
                    if(progressShow) {
                        progressShow = false;
                        pd.dismiss();
                    }
                    //判断当前空布局是否存在
                    if(ll_nothing_album != null) {
                        ll_nothing_album.setVisibility(View.VISIBLE);
                    }
                    if(albumAdapter != null) {
                        albumAdapter.update(list);
                    }
                    return;
                }
                //存储分组
                Map<String, FileVO> fileVOMap = new HashMap<String, FileVO>();
                for(FileVO vo : pathList){
                    String path = vo.getPath();
                    File device = new File(path);
                    //判断是否存在且为文件，否则删除
                    if(device.exists() && device.isFile()){
                        FileVO old = fileVOMap.get(vo.getDid());
                        if(old == null || ResponseChecker.isEmpty(old.getDate())
                                || (!ResponseChecker.isEmpty(vo.getDate()) && vo.getDate().compareTo(old.getDate()) > 0)){
                            fileVOMap.put(vo.getDid(), vo);
                        }
                    }else{
                        // A path that no longer exists, or is not a file, has its database record
                        // removed by path.
                        FileVO deleVO = new FileVO();
                        deleVO.setPath(path);
                        DBManager.deleteFileInfo(getActivity(), deleVO);
                    }
                }
                //循环遍历
                for(Map.Entry<String, FileVO> entry : fileVOMap.entrySet()){
                    FileVO fileVO = entry.getValue();
                    String date = fileVO.getDate();
                    // A dateless entry gets the current time, so it sorts as the newest.
                    if(ResponseChecker.isEmpty(date)){
                        date = DateConvertUtils.convertDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                    }
                    String did = fileVO.getDid();
                    // Row type comes from the device id: 1 when Utils.isChannelType matches N, 3
                    // when it matches Q, otherwise 0.
                    int deviceType = 0;
                    if(Utils.isChannelType(did, "N")){//NVR设备
                        deviceType = 1;
                    }else if(Utils.isChannelType(did, "Q")){//QVR设备
                        deviceType = 3;
                    }
                    DevListVO devList = new DevListVO();
                    devList.setId(fileVO.getDid());
                    devList.setDid(fileVO.getDid());

                    //设置设备名称
                    DeviceVO deviceVO = deviceMap.get(fileVO.getDid());
                    devList.setName(deviceVO.getName());
                    devList.setLastTime(date);
                    devList.setType(deviceType);
                    devList.setDtype(deviceVO.getDtype());
                    list.add(devList);
                }
                //排序
                Collections.sort(list, new Comparator<DevListVO>() {
                    @Override
                    public int compare(DevListVO devListVO, DevListVO devListVO2) {
                        if(ResponseChecker.isEmpty(devListVO.getLastTime()) || ResponseChecker.isEmpty(devListVO2.getLastTime())){
                            return 0;
                        }
                        Date date = DateConvertUtils.convertStrByDate(devListVO.getLastTime(), "yyyy-MM-dd HH:mm:ss");
                        Date date2 = DateConvertUtils.convertStrByDate(devListVO2.getLastTime(), "yyyy-MM-dd HH:mm:ss");
                        if (date.getTime() > date2.getTime()) {
                            return -1;
                        }
                        if (date.getTime() < date2.getTime()) {
                            return 1;
                        }
                        return 0;
                    }
                });

                // Same single dismissal as on the empty path.
                if(progressShow) {
                    progressShow = false;
                    pd.dismiss();
                }

                //判断当前空布局是否存在
                if(ll_nothing_album != null) {
                    ll_nothing_album.setVisibility(View.GONE);
                    if (list.isEmpty()) {
                        ll_nothing_album.setVisibility(View.VISIBLE);
                    }
                }

                if(albumAdapter != null) {
                    albumAdapter.update(list);
                }
            }
        });
    }

    /**
     * Reloads two seconds later through a Handler on the calling thread; start becomes limit + 1,
     * which is 11 with the default limit of 10.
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
     * Binds the views and click listeners; must run before setUpView, which uses lv_album_device
     * and the tab views.
     */
    @Override
    protected void initView() {
        //隐藏左侧标题
        hideLeftOperate();
        //隐藏右侧操作
        hideRightOperate();
        tv_page_title.setText(getString(R.string.album));

        ll_nothing_album = (LinearLayout) getView().findViewById(R.id.ll_nothing_album);
        tv_list_explain = ((TextView) getView().findViewById(R.id.tv_list_explain));
        iv_list_explain = ((ImageView) getView().findViewById(R.id.iv_list_explain));

        ll_image = (LinearLayout) getView().findViewById(R.id.ll_image);
        tv_image = (TextView) getView().findViewById(R.id.tv_image);
        tv_image_line = (TextView) getView().findViewById(R.id.tv_image_line);

        ll_video = (LinearLayout) getView().findViewById(R.id.ll_video);
        tv_video = (TextView) getView().findViewById(R.id.tv_video);
        tv_video_line = (TextView) getView().findViewById(R.id.tv_video_line);

        ll_image.setOnClickListener(this);
        ll_video.setOnClickListener(this);

        lv_album_device = (ListView) getView().findViewById(R.id.lv_album_device);
        lv_album_device.setOnItemClickListener(this);
        Log.i(TAG, "initView");
    }

    /**
     * Every load request ends in initDeviceList, which rescans the whole folder.
     */
    @SuppressLint("DefaultLocale")
    public void loadDevInfo(int start, int limit) {
        initDeviceList();
    }

    @Override
    public void onClick(View view) {
        // Ignores rapid repeated taps so that one click does not start two reloads.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        // Each tab switch sets type first, because initDeviceList reads it when its posted task
        // runs.
        switch (view.getId()) {
            case R.id.ll_image:
                selectedImage();
                initDeviceList();
                break;
            case R.id.ll_video:
                selectedVideo();
                initDeviceList();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_album, container, false);
    }

    /**
     * Records visibility for onResume and reloads the list whenever the fragment is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        this.isHidden = hidden;
        if(!hidden) {
            //初始化相册列表
            loadDevInfo(0, Integer.MAX_VALUE);
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(Utils.isFastDoubleClick()){
            return;
        }
        // On the image tab the row's device id and name go to AlbumActivity, on the video tab to
        // VideoActivity, under the DID and name extras; position indexes list, the list the
        // adapter was given.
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
        // Reloads only after setUpView has created the adapter and cleared isHidden, and only
        // while the fragment is visible.
        if(this.albumAdapter != null && !isHidden) {
            loadDevInfo(0, 10);
        }
    }

    @Override
    protected void setUpView() {
        // Marks the fragment visible so that later onResume calls reload.
        this.isHidden = false;
        albumAdapter = new AlbumAdapter(getActivity(), list);
        lv_album_device.setAdapter(albumAdapter);
        // Selects the image tab without starting a load.
        selectedImage();
    }
}
