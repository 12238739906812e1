/*
 * Shows the screenshots stored for one device in a grid and lets the user open or delete them. The
 * device id comes from the "DID" intent extra. onCreate wires the title bar and views, then
 * setUpView scans the screenshot directory through getFileList, fills the shared list and binds it
 * to ImageScreenAdapter. Every later change edits that same list and calls update on the adapter.
 * A tap opens the item (video player, ImagesActivity for device type "DB", or a viewer dialog), or
 * toggles its selection while isDeleteOperate is true; deleting removes both the database row and
 * the file, and an emptied list closes the page after a short delay.
 */
package com.solvitix.iphome.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.solvitix.iphome.R;
import com.solvitix.iphome.adapter.ImageScreenAdapter;
import com.solvitix.iphome.db.DBManager;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.entity.FileInfoVO;
import com.solvitix.iphome.entity.FileVO;
import com.solvitix.iphome.global.FList;
import com.welteren.core.ui.widget.calendar.DateConvertUtils;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.solvitix.iphome.widget.MyImageViewDialog;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.global.ConstantsCore;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 相册页面
 */

public class AlbumActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private GridView gv_list_grid;
    private Button btn_cancel, btn_selectall;    // 取消、全选按钮
    private RelativeLayout rl_screen_alldelete;    // 全选删除
    private ImageView iv_delete_one;            // 选择删除
    private ImageScreenAdapter imageScreenAdapter;
    AlertDialog dialog;
    AlertDialog imageDialog;
    ImageLoader mImageLoader;
    /**
     * Vibration pattern for Vibrator.vibrate: start after 0 ms, then vibrate for 100 ms. It is
     * used with repeat index -1, so it plays once.
     */
    private long[] pattern = {0, 100};
    private Vibrator vibrator;
    private String DID;            // 设备id
    /**
     * Backing data for the grid. The adapter, the viewer dialog and every handler share this one
     * instance, so it is cleared and refilled rather than replaced.
     */
    private List<FileInfoVO> list = new ArrayList<FileInfoVO>();
    private int start = 0;
    private int limit = 100;
    private Context mcontext;
    /**
     * True while the delete bar is visible. It switches item taps from opening to toggling
     * selection, and it blocks re-entry from the right button or a long press.
     */
    private boolean isDeleteOperate = false;    //是否删除操作
    private DeviceVO deviceVO;

    protected void initView() {
        showLeftOpreate();
        tv_page_title.setText(getString(R.string.album_title));
        modifyRightImage(R.drawable.btn_delete_operate, null, "65", "65");
        showRightOperate();
        right_operate.setOnClickListener(this);
        gv_list_grid = (GridView) findViewById(R.id.gv_list_grid);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_selectall = (Button) findViewById(R.id.btn_selectall);
        iv_delete_one = (ImageView) findViewById(R.id.iv_delete_one);
        rl_screen_alldelete = (RelativeLayout) findViewById(R.id.rl_screen_alldelete);
        btn_cancel.setOnClickListener(this);
        btn_selectall.setOnClickListener(this);
        iv_delete_one.setOnClickListener(this);
        gv_list_grid.setOnItemLongClickListener(this);
        gv_list_grid.setOnItemClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only result code 2000 triggers a rescan, so the grid picks up changes made in the screen
        // started with request code 2000.
        if (resultCode == 2000) {
            initLoadData();
        }
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps, so a double tap cannot, for example, open two confirm dialogs.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.right_operate:
                if (isDeleteOperate) {
                    return;
                }
                isDeleteOperate = true;
                rl_screen_alldelete.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_cancel:
                // Leaving delete mode also clears every selection, so a later delete starts with
                // nothing selected.
                isDeleteOperate = false;
                rl_screen_alldelete.setVisibility(View.GONE);
                for (FileInfoVO fileInfoVO : list) {
                    fileInfoVO.setIsSelected(false);
                }
                imageScreenAdapter.update(list);
                break;
            case R.id.btn_selectall:
                // 存在未选中项则全选，否则全部取消
                boolean flag = false;
                for (FileInfoVO fileInfoVO : list) {
                    if (fileInfoVO.getIsSelected() == false) {
                        flag = true;
                        break;
                    }
                }
                // With three items where one is unselected, flag is true and all three become
                // selected. Pressing again with all selected sets flag to false and clears them
                // all. On an empty list nothing changes.
                for (FileInfoVO fileInfoVO : list) {
                    if (flag) {
                        fileInfoVO.setIsSelected(true);
                    } else {
                        fileInfoVO.setIsSelected(false);
                    }
                }
                imageScreenAdapter.update(list);
                break;
            case R.id.iv_delete_one:
                deleteFileInfo();
                break;
            default:
                break;
        }
    }

    /**
     * 删除选中的截图
     */
    private void deleteFileInfo() {
        // Selected items are copied out first, so the confirm callback acts on the set chosen now.
        // A single removeAll afterwards avoids changing list while iterating it.
        final List<FileInfoVO> selected = new ArrayList<FileInfoVO>();
        for (FileInfoVO fileInfoVO : list) {
            if (fileInfoVO.getIsSelected()) {
                selected.add(fileInfoVO);
            }
        }
        if (selected.size() > 0) {
            dialog = Utils.dialog(this, getString(R.string.alert_info), getString(R.string.delete_device_ok), false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isFastDoubleClick()) {
                        return;
                    }
                    if (v.getId() == R.id.btn_ok) {
                        for (FileInfoVO fileInfoVO : selected) {
                            deleteImageScreen(fileInfoVO);
                        }
                        //更新列表，删除已经删除的数据
                        list.removeAll(selected);
                        imageScreenAdapter.update(list);

                        // When the last item is gone, allDelete shows a notice and closes the
                        // page.
                        if (list.isEmpty()) {
                            allDelete();
                        }
                    }
                    // Any button dismisses the dialog; only btn_ok deletes.
                    dialog.dismiss();
                }
            });
        } else {
            Toast.makeShort(this, getString(R.string.un_selected_img));
        }
    }

    /**
     * 删除截图文件及其数据库记录
     */
    private void deleteImageScreen(FileInfoVO fileInfoVO) {
        // The database row is removed before the file, keyed by the page's DID and the item path.
        DBManager.deleteFileInfo(this, new FileVO(DID, fileInfoVO.getPath(), 0));
        File delFile = new File(fileInfoVO.getPath());
        // A file that is already missing is skipped, so its database row is still cleaned up.
        if (delFile.exists()) {
            delFile.delete();
        }
    }

    /**
     * 全部删除后提示并关闭页面
     */
    private void allDelete() {
        // The Handler binds to the calling thread, here the UI thread inside click and delete
        // callbacks. After 500 ms it shows the notice and finishes the activity.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Toast.makeShort(mcontext, getString(R.string.pic_all_delete));
                finish();
            }
        }, 500L);
    }

    /**
     * 播放视频录像
     *
     * @param path 视频文件路径
     */
    private void play(String path) {
        String mVideoUri = "file://" + path;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(mVideoUri), "video/*");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        mcontext = this;
        Intent intent = getIntent();
        if (intent != null) {
            // deviceVO stays null when FList has no device with this id. Later checks then treat
            // the device as not of type "DB".
            String id = intent.getStringExtra("DID");
            DID = id;
            deviceVO = FList.getInstance().getDeviceVOById(id);
        }
        // initTitleView must run after setContentView so the title views exist, and before
        // initView, which uses tv_page_title and right_operate.
        initTitleView();
        initView();
        setUpView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (Utils.isFastDoubleClick()) {
            return;
        }
        FileInfoVO fileInfoVO = list.get(position);
        if (isDeleteOperate) {
            if (fileInfoVO.getIsSelected()) {
                fileInfoVO.setIsSelected(false);
            } else {
                fileInfoVO.setIsSelected(true);
            }
            list.set(position, fileInfoVO);
            imageScreenAdapter.update(list);
        } else {
            String path = fileInfoVO.getPath();
            // Items ending in ".mp4" go to an external player. Other items open in ImagesActivity
            // for "DB" devices, or in the viewer dialog otherwise.
            if (path.endsWith(".mp4")) {
                play(path);
            } else {
                if (deviceVO != null && "DB".equals(deviceVO.getDevType())) {
                    // Keeps the part after the last slash, e.g. "/a/b/c.jpg" gives "c.jpg". With
                    // no slash, lastIndexOf returns -1 and the whole path is used.
                    String name = path.substring(path.lastIndexOf("/") + 1, path.length());
                    Intent intent = new Intent(mcontext, ImagesActivity.class);
                    intent.putExtra("DID", DID);
                    intent.putExtra("name", name);
                    intent.putExtra("path", path);
                    intent.putExtra("devType", deviceVO.getDevType());
                    // The reply comes back through onActivityResult, which reloads the grid for
                    // result code 2000.
                    startActivityForResult(intent, 2000);
                } else {
                    imageViewDialog(position);
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Already in delete mode: there is no vibration and the state is left alone.
        if (isDeleteOperate) {
            return false;
        }
        // vibrator is set in setUpView during onCreate, so it is ready before any long press.
        vibrator.vibrate(pattern, -1);
        isDeleteOperate = true;
        rl_screen_alldelete.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any vibration still running when the page leaves the screen.
        vibrator.cancel();
    }

    protected void setUpView() {
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // loadData runs before the adapter is built, so the adapter starts with the scanned items.
        list.clear();
        loadData(start, limit);
        imageScreenAdapter = new ImageScreenAdapter(this, list);
        gv_list_grid.setAdapter(imageScreenAdapter);
    }

    /**
     * 重新加载列表
     */
    private void initLoadData() {
        // Refills the same list object the adapter holds, then tells the adapter to redraw.
        list.clear();
        loadData(start, limit);
        imageScreenAdapter.update(list);
    }

    /**
     * 初始化列表
     *
     * @param start
     * @param limit
     */
    private void loadData(int start, int limit) {
        // Converts each scanned FileVO into a FileInfoVO carrying the path, device id and image
        // type, keeping the scan order.
        List<FileVO> fileList = getFileList(DID);
        for (FileVO fileVO : fileList) {
            list.add(new FileInfoVO(fileVO.getPath(), fileVO.getDid(), fileVO.getImgType()));
        }
    }

    /**
     * 图片点击查看
     *
     * @param position
     */
    private void imageViewDialog(int position) {
        boolean isDoorBell = deviceVO != null && "DB".equals(deviceVO.getDevType());
        // The dialog gets the shared list itself along with the tapped position, so it works on
        // the same entries the grid shows.
        MyImageViewDialog myImageViewDialog = new MyImageViewDialog(this, position, list, DID, isDoorBell);
        myImageViewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        myImageViewDialog.setOnDeleteListener(new MyImageViewDialog.onDeleteListener() {
            @Override
            public void delete(int position) {
                // This listener does not change list itself. It redraws from the list as it now
                // stands and closes the page once nothing is left.
                imageScreenAdapter.update(list);
                if (list.isEmpty()) {
                    allDelete();
                }
            }
        });
        myImageViewDialog.show();
    }

    private BitmapFactory.Options getOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 1 keeps full resolution. RGB_565 stores 2 bytes per pixel instead of the 4
        // of ARGB_8888, halving memory for images without alpha.
        options.inSampleSize = 1;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return options;
    }

    /**
     * 获得存储的截图或者图片
     *
     * @param did 设备id
     * @return 根据设备ID获取存在sd卡下以DID命名的文件夹里的文件数据
     */
    private List<FileVO> getFileList(String did) {
        List<FileVO> fileVOs = new ArrayList<FileVO>();
        // A missing directory yields an empty list, and the grid then shows nothing.
        File dir = new File(ConstantsCore.SCREENSHOT_DIR);
        if (!dir.exists()) {
            return fileVOs;
        }
        // Two layouts are read: image files directly in the screenshot directory, and files inside
        // picture* folders under a subfolder named exactly after the device id.
        File[] files = dir.listFiles();
        for (File file : files) {
            String fileName = file.getName();
            if (file.isFile()) {
                String path = file.getAbsolutePath();
                // Utils.formatCtrl splits the file name. Here result[0] is used as the device id
                // and result[1] as epoch milliseconds.
                String[] result = Utils.formatCtrl(fileName);
                // Top-level ".mp4" files and names that formatCtrl returns null for are skipped.
                if (result != null && !fileName.endsWith(".mp4")) {
                    String tempDid = result[0];
                    // This is a substring match: the name only has to contain did somewhere. A
                    // null did accepts nothing.
                    if (did != null && fileName.contains(did)) {
                        if (result.length > 1) {
                            if (result[1] != null) {
                                // result[1] must be a decimal millisecond count. It is rendered as
                                // yyyy-MM-dd HH:mm:ss in the default time zone.
                                long timeMillis = Long.parseLong(result[1]);
                                String screenTime = result[1];
                                SimpleDateFormat formats2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String time = formats2.format(new Date(timeMillis));
                                FileVO fileVO = new FileVO();
                                fileVO.setPath(path);
                                fileVO.setType(0);
                                fileVO.setDid(tempDid);
                                fileVO.setDate(time);
                                fileVOs.add(fileVO);
                            }
                        }
                    }
                }
            } else {
                // 文件夹
                String files_name;
                if (file.exists() && (files_name = file.getName()).startsWith("picture")) {
                    File[] files_s = file.listFiles();
                    for (File ffile : files_s) {
                        if (ffile.exists()) {
                            String tempDid = ffile.getName();
                            // Here the folder name must equal did exactly, unlike the contains
                            // test used for top-level files.
                            if (did.equals(tempDid)) {
                                File[] ffiles = ffile.listFiles();
                                for (File fffile : ffiles) {
                                    String imgName = fffile.getName();
                                    String path = fffile.getAbsolutePath();
                                    String[] result = Utils.formatCtrl(imgName);
                                    // Nested names need at least three parts, because result[2]
                                    // becomes the channel; result[1] is read as a yyyyMMddHHmmss
                                    // stamp.
                                    if (result != null && result.length > 2 && result[1] != null) {
                                        String screenTime = result[1];
                                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                                        FileVO fileVO = new FileVO();
                                        try {
                                            Date parse = format.parse(screenTime);
                                            screenTime = DateConvertUtils.convertDate(parse, "yyyy-MM-dd HH:mm:ss");
                                            fileVO.setDate(screenTime);
                                        } catch (ParseException e) {
                                            MyLog.e("AlbumActivity", e.getMessage(), e);
                                        }
                                        fileVO.setChannel(result[2]);
                                        fileVO.setPath(path);
                                        fileVO.setType(0);
                                        fileVO.setDid(tempDid);
                                        fileVOs.add(fileVO);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The order follows FileVO's own compareTo.
        Collections.sort(fileVOs);
        return fileVOs;
    }
}
