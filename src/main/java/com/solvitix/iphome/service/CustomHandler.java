/*
 * Turns a push broadcast into a stored record and a visible Android notification.
 * customNotification Base64-decodes the payload and hands it to ipcNotification, which reads
 * either a JSON payload or an older '#'-separated one into a NotificationVO. It then records the
 * push and bumps the launcher badge. operateNotification takes that object, picks the screen a tap
 * opens from the device type, may download a picture, and posts the notification; on Android 8 and
 * later a doorbell call goes through a channel with its own ring. The public steps are meant to
 * run in that order, since only customNotification fills in the notify id that operateNotification
 * posts under.
 */
package com.solvitix.iphome.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.velleno.pushcore.PushLog;

import com.solvitix.iphome.R;
import com.solvitix.iphome.activity.DeviceInfoActivity;
import com.solvitix.iphome.activity.DoorbellLiveActivity;
import com.solvitix.iphome.db.DBManager;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.entity.FileVO;
import com.solvitix.iphome.entity.NotificationVO;
import com.solvitix.iphome.entity.PageVO;
import com.solvitix.iphome.entity.PushVO;
import com.solvitix.iphome.global.FList;
import com.welteren.core.ui.widget.calendar.DateConvertUtils;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.BadgeCountUtils;
import com.welteren.core.utils.Base64Util;
import com.welteren.core.utils.PublicFunction;
import com.welteren.gcd10000.core.global.ConstantsCore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class CustomHandler
{
    private static final String TAG = CustomHandler.class.getName();
    /**
     * Shared instance handed out by getInstance; it is created once and then refreshed on every
     * call.
     */
    private static CustomHandler customHandler;
    Context context;
    String userId;
    /**
     * Reads the signed-in account from default preferences, falling back to "-1", for the device
     * lookups in ipcNotification.
     */
    public CustomHandler(Context context)
    {
        this.context = context;
        SharedPreferences session = PreferenceManager.getDefaultSharedPreferences(context);
        userId = session.getString("account", "-1");
    }

    /**
     * Lazily creates the single instance, then overwrites its context and account on each call, so
     * the newest caller's context and the current login are used.
     */
    public static CustomHandler getInstance(Context context)
    {
        if (customHandler == null)
        {
            customHandler = new CustomHandler(context);
        }
        customHandler.context = context;
        customHandler.userId = PreferenceManager.getDefaultSharedPreferences(context).getString("account", "-1");
        return customHandler;
    }

    public NotificationVO customNotification(Intent intent)
    {
        // Falls back to 10000 when the sender put no id; CustomService sets one from the clock
        // before calling.
        int notifyID = intent.getIntExtra("notifyID",10000);
        String all = intent.getStringExtra("all");
        String content = intent.getStringExtra("content");
        String payload = intent.getStringExtra("payload");
        String url = intent.getStringExtra("imgUrl");
        // The payload extra arrives Base64-encoded; the decoded text is what ipcNotification
        // checks for surrounding braces.
        byte[] decode = Base64Util.decode(payload.getBytes());
        String realPayload  = new String(decode);
        NotificationVO notificationVO = ipcNotification(all,content,realPayload,url);
        // A null result comes only from the JSON path, when there is no device id or parsing
        // fails, so nothing is stored or shown.
        if (notificationVO == null) return null;
        notificationVO.setNotifyId(notifyID);
        // Saves the push and updates the badge before the caller posts anything, so the history
        // gets the entry before display is attempted.
        notification(notificationVO.getDate(), notificationVO.getType(), notificationVO.getDid(), notificationVO.getTitle(), notificationVO.getContent());
        return notificationVO;
    }
    /**
     * Builds and posts the system notification for an object from customNotification. Its notify
     * id serves as both the notification id and the PendingIntent request code, so each posted
     * notification keeps its own tap extras instead of sharing one updated PendingIntent.
     */
    public void operateNotification(Context context,NotificationVO notificationVO)
    {
        int notifyID = notificationVO.getNotifyId();
        String title = notificationVO.getTitle();
        String content = notificationVO.getContent();
        String url = notificationVO.getUrl();
        String date = notificationVO.getDate();
        String did = notificationVO.getDid();
        String pushType = notificationVO.getPushType();
        PushLog.i(TAG, "title = " + title +" content = " + content + " url = " + url + " date = "+date+" did = "+did + " pushtype = " + pushType);
   //如果did等于空直接退出
        if(did == null) return;
        Intent mIntent = new Intent();
        // Looked up in the in-memory device list; a null result means the tap opens
        // DeviceInfoActivity and no doorbell channel is used.
        DeviceVO deviceVOById = FList.getInstance().getDeviceVOById(did);
        mIntent.putExtra("DID",did);
        mIntent.putExtra("type",0);
        mIntent.putExtra("pushType",pushType);
        mIntent.putExtra("channel", "0");
        mIntent.putExtra("time", date);
        mIntent.putExtra("content", content);
        // Devices whose type is "DB" open the doorbell live screen; any other or unknown device
        // opens the device info screen.
        if (deviceVOById != null && "DB".equals(deviceVOById.getDevType()))
        {
            mIntent.setClass(context, DoorbellLiveActivity.class);
        }
        else
        {
            PushLog.i(TAG,"-----66666---start DeviceInfoActivity");
            mIntent.setClass(context, DeviceInfoActivity.class);
        }

        // SINGLE_TOP lets an instance already on top receive the new extras through onNewIntent
        // instead of a second copy being stacked.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent intentActivity = PendingIntent.getActivity(context, notifyID, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews view_custom = new RemoteViews(context.getPackageName(), R.layout.layout_title_push);
        view_custom.setTextViewText(R.id.tv_title,title);
        view_custom.setTextViewText(R.id.tv_content,date+" "+content);
        // The launcher icon is the default picture; a downloaded image replaces it only when the
        // fetch returns a bitmap.
        Bitmap oldmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        if (url != null)
        {
            if (url.length()>0)
            {
                // Downloads on the calling thread and, as a side effect, saves the image to the
                // gallery and file table.
                Bitmap pushmap = getBitmap(url,did,date);
                if (pushmap != null) oldmap = pushmap;
               // The layout's image view is set only when a non-empty URL was given; the large
               // icon below is set either way.
               view_custom.setImageViewBitmap(R.id.iv_push_msg,oldmap);
            }
        }

        Notification notification = null;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26)
        {
            // Built on every call; creating a channel whose id already exists leaves the user's
            // settings for it in place, so repeat calls do not reset it.
            NotificationChannel channel = new NotificationChannel("UrmetView", "HomeView",NotificationManager.IMPORTANCE_HIGH); //如果是这个值，则在桌面上提示每一条消息
            PushLog.d(TAG,"--22--pushtype = " + pushType);
            if (deviceVOById != null) PushLog.d(TAG, deviceVOById.getDid() + " getDevType = " + deviceVOById.getDevType());
            if (deviceVOById != null && deviceVOById.getDevType() != null && "DB".equals(deviceVOById.getDevType()))
            {
                // Only push types "01" and "11" (calls on channel 1 and 2, per ipcNotification)
                // get the ringing channel; hang-up, answer and alarm pushes from a doorbell use
                // the default one.
                if ("01".equals(pushType)||"11".equals(pushType))
                {
                    PushLog.d(TAG,"config dobell sound");
                    // A separate channel id is needed because Android ignores sound changes to a
                    // channel that already exists; the sound plays the bundled doorbell_ring with
                    // alarm usage.
                    channel = new NotificationChannel("UrmetViewDoorbell", "HomeView", NotificationManager.IMPORTANCE_HIGH);
                    channel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + R.raw.doorbell_ring),  new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_ALARM)
                            .build());
                    // Plays the ring directly as well, on its own thread, in addition to the
                    // channel sound.
                    playSound(context);
                }



            }
            else
            {
                PushLog.d(TAG,"push not dobell.....");
            }
            manager.createNotificationChannel(channel);
            // The builder is tied to whichever channel was chosen above, so doorbell calls post on
            // the ringing one.
            Notification.Builder builder = new Notification.Builder(context,channel.getId());
            builder.setContentIntent(intentActivity);
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setContentTitle(title);
            builder.setContentText(date+" "+content);
            //自定义设置通知消息的标题和内容
            builder.setCustomContentView(view_custom);
            // The same custom view serves both the collapsed and the expanded state.
            builder.setCustomBigContentView(view_custom);
            builder.setLargeIcon(oldmap);
            builder.setAutoCancel(true);

            long when = System.currentTimeMillis();
            // This result is replaced by the later build, so the visibility, priority, category
            // and full-screen intent set in between are part of what gets posted.
            notification = builder.setWhen(when).build();
            if (Build.VERSION.SDK_INT >= 21)
            {
                builder.setVisibility(Notification.VISIBILITY_PUBLIC);
                builder.setPriority(Notification.PRIORITY_HIGH);
                builder.setCategory(Notification.CATEGORY_MESSAGE);//设置设置全屏Intent,可以让Notification悬浮于屏幕中间
                // The full-screen intent reuses the tap PendingIntent, so when the system shows it
                // full screen it launches the same activity with the same extras.
                builder.setFullScreenIntent(intentActivity, true); //true使用通知提醒通知,
            }
            notification = builder.build();
        }
        else
        {
            PushLog.d(TAG, "is less thean api 26, android 8.....");
                // Before Android 8 there are no channels, so neither the doorbell sound nor the
                // custom layout is applied; setOnlyAlertOnce stops a repost under the same id from
                // alerting again.
                Notification.Builder builderLess = new Notification.Builder(context)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(date+" "+content)
                        .setLargeIcon(oldmap)
                        .setOnlyAlertOnce(true)
                        .setDefaults(8)
                        .setContentIntent(intentActivity);
                notification = builderLess.build();
        }
        // Posting under an existing id replaces that notification; CustomService uses clock-based
        // ids, so each push normally gets a new entry.
        manager.notify(notifyID, notification);

    }
    /**
     * Keeps a running push count. It reads the newest stored push (time descending, first row
     * only), adds one to its count, shows that on the launcher badge and saves the new push with
     * it. Example: a newest count of "4" gives badge 5 and the new row stores "5"; an empty table
     * gives 1.
     */
    private  void notification(String date,String type,String did,String title,String content)
    {
        List<PushVO> pushVOS = DBManager.findBatchPush(context, new PushVO(), new PageVO("time", "desc"), 0, 1);
        int temp = 0;
        if(!pushVOS.isEmpty())
        {
            temp = Integer.parseInt(pushVOS.get(0).getCount());
        }
        temp++;
        BadgeCountUtils.setBadgeCount(context,temp );
        DBManager.addPush(context, new PushVO(type, did, "0", title, date, content, String.valueOf(temp)));
    }
    /**
     * Downloads the image into a cache file named after the current time in milliseconds, decodes
     * it from that file and saves a copy to the gallery. A malformed URL or I/O error is logged
     * and null is returned, which leaves the caller's launcher icon in place.
     */
    private Bitmap getBitmap(String url,String did,String date)
    {
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        FileOutputStream fos = null;
        InputStream is = null;
        try
        {
            URL url1 = new URL(url);
            conn = (HttpURLConnection) url1.openConnection();
            conn.setRequestMethod("GET");
            // Only the read timeout is set, at five seconds; connecting uses the connection's
            // default.
            conn.setReadTimeout(5000);
            conn.setDoInput(true);
            File file = new File(Utils.g_CACHE_PATH, String.valueOf(System.currentTimeMillis()));
            fos = new FileOutputStream(file);
            is = conn.getInputStream();
            String path = file.getAbsolutePath();
            PushLog.w(TAG, "run: path---" + path);
            byte[] b = new byte[2048];
            int len = 0;
            // Copies in 2048-byte chunks until read returns -1 at the end of the stream.
            while ((len = is.read(b))!=-1)
            {
                fos.write(b,0,len);
            }
            // The streams are closed before decoding so the file is complete on disk; the finally
            // block closes them again, which does nothing for streams already closed.
            is.close();
            fos.close();
           bitmap = BitmapFactory.decodeFile(path);
            savePicture(bitmap,did,date);
        }
        catch (MalformedURLException e)
        {
            PushLog.d(TAG, e.toString());
        }
        catch (IOException e)
        {
            PushLog.d(TAG, e.toString());
        }
        finally
        {
            try
            {
                if (is != null) is.close();
            }
            catch (IOException e)
            {
                PushLog.d(TAG, e.toString());
            }
            try
            {
                if (fos != null) fos.close();
            }
            catch (IOException e)
            {
                PushLog.d(TAG, e.toString());
            }
            // Disconnecting releases the connection whether or not the download succeeded.
            if (conn != null) conn.disconnect();
        }
        return  bitmap;
    }
    /**
     * Names the gallery copy after the device id and the push time in epoch milliseconds, so the
     * date must match yyyy-MM-dd HH:mm:ss. For example, DEV01 with a time of 1000 ms gives
     * DEV01_1000.png. The stored path is then recorded against the device in the file table.
     */
    private void savePicture(Bitmap bitmap,String did,String date)
    {
        PushLog.i(TAG,"did = "+did+" data = "+date);
        Date dateStr = DateConvertUtils.convertStrByDate(date, "yyyy-MM-dd HH:mm:ss");
        String fileName = did + "_" + dateStr.getTime() + ".png";
        String info = ConstantsCore.SCREENSHOT_DIR + fileName;
        PublicFunction.saveImageToGallery(context,
                bitmap, ConstantsCore.SCREENSHOT_DIR,
                fileName);

        DBManager.addFileInfo(context,new FileVO(did, info,0));
    }
    /**
     * Parses the decoded payload into a NotificationVO. Text wrapped in braces is read as JSON,
     * with the raw "all" extra supplying the title; anything else is split on '#'. Defaults are
     * type "5", channel 1 and empty strings, so any field that no branch sets stays empty.
     */
    private NotificationVO ipcNotification(String all,String content,String payload,String url)
    {
        NotificationVO notificationVO = new NotificationVO();
        String date = "";
        String did = "";
        String title = "";
        String type = "5";
        String pushType = "";
        String msg = "";
        int channel = 1;
        PushLog.i(TAG, "newpayload = " + payload);
        String newpayload = payload;
        // Only the brace check decides the format; a JSON payload that then fails to parse lands
        // in the catch and yields null.
        if (newpayload != null && newpayload.startsWith("{") && newpayload.endsWith("}"))
        {
            try
            {
                // The title comes from the "all" extra, not the payload. With more than two
                // space-separated words, the last word is Base64-decoded as the title; for
                // example, three words use the third. Fewer words leave the title empty for the
                // device-name lookup below.
                JSONObject jsonObject = new JSONObject(all);
                String description = jsonObject.optString("title");
                String base64Str = "";
                if (description != null && description.length() > 0)
                {
                    String[] split = description.split(" ");
                    if (split.length > 2)
                    {
                        base64Str = description.split(" ")[description.split(" ").length - 1];
                        byte[] decode = Base64Util.decode(base64Str.getBytes("UTF-8"));
                        String decodeValue = new String(decode);
                        title = decodeValue;
                    }
                }
                JSONObject jsonObj = new JSONObject(newpayload);
                 pushType = jsonObj.optString("PushType");
                String msgid = jsonObj.optString("MSGID");
                 date = jsonObj.optString("Time");
                if (pushType != null && pushType.length() > 0)
                {
                    // The device id is the part of MSGID before the first underscore, e.g.
                    // "DEV01_42" gives "DEV01". An empty id, including one from a missing MSGID,
                    // returns null.
                    did = msgid.split("_")[0];
                    if (did == null || did.length() <= 0)
                    {
                       return null;
                    }

                    // "01" to "03" are doorbell call, hang-up and answered on channel 1, and "11"
                    // to "13" the same on channel 2, with the channel number filling the string's
                    // placeholder. "04" is a doorbell alarm. These and unknown codes get type "9",
                    // "100" gets type "1" and "204" keeps the default "5"; an unknown code leaves
                    // the message empty.
                    switch (pushType)
                    {
                        case "01":
                            type = "9";
                            channel = 1;
                            msg = context.getString(R.string.doorbell_call, channel + "");
                            break;
                        case "02":
                            type = "9";
                            channel = 1;
                            msg = context.getString(R.string.doorbell_hungup, channel + "");
                            break;
                        case "03":
                            type = "9";
                            channel = 1;
                            msg = context.getString(R.string.doorbell_answered, channel + "");
                            break;
                        case "11":
                            type = "9";
                            channel = 2;
                            msg = context.getString(R.string.doorbell_call, channel + "");
                            break;
                        case "12":
                            type = "9";
                            channel = 2;
                            msg = context.getString(R.string.doorbell_hungup, channel + "");
                            break;
                        case "13":
                            type = "9";
                            channel = 2;
                            msg = context.getString(R.string.doorbell_answered, channel + "");
                            break;
                        case "204":
                            msg = context.getString(R.string.list_push_msg_human);
                            break;
                        case "04":
                            msg = context.getString(R.string.doorbell_margin_alarm);
                            type = "9";
                            break;
                        case "100":
                            type = "1";
                            msg = context.getString(R.string.list_push_msg_motion);
                            break;
                        default:
                            type = "9";
                            break;
                    }
                }
                else
                {
                    // Without a PushType the push is treated as a general one with no device, so
                    // the title lookup below searches with an empty id.
                    type = "1";
                    msg = "";
                    did = "";
                }

                // Title fallback order: the account's stored device name, then the in-memory
                // device list, then the raw device id.
                if (title.length() <= 0)
                {
                    List<DeviceVO> deviceVOS = DBManager.findDevices(context, new DeviceVO(userId, did));
                    if (!deviceVOS.isEmpty())
                    {
                        title = deviceVOS.get(0).getName();
                    }
                    else
                    {
                        DeviceVO deviceVO = FList.getInstance().getDeviceVOById(did);
                        if (deviceVO != null)
                        {
                            title = deviceVO.getName();
                        }
                        else
                        {
                            title = did;
                        }
                    }
                }
                notificationVO.setType(type);
                notificationVO.setDid(did);
                notificationVO.setDate(date);
                notificationVO.setName(title);
                notificationVO.setUrl(url);
                notificationVO.setTitle(title);
                notificationVO.setContent(msg);
                notificationVO.setPushType(pushType);
            }
            catch (Exception e)
            {
                // Any parse or lookup failure yields null, which customNotification treats as
                // nothing to show.
                MyLog.e("CustomeService", e.getMessage(), e);
                return null;
            }
            return  notificationVO;
        }
       else
        {
            String tmpStr = "";
            // Without a '#' there are no fields to read: only the type is set, to "1", and
            // everything else stays empty.
            String[] result = payload.contains("#") ? payload.split("#") : null;
            int resultLen = result != null ? result.length : 0;
            int index = 0;
            String displayName = "";
            if (result != null)
            {
                // The device id sits in the third field after a four-character prefix and ends at
                // the first comma, e.g. "xxx=DEV01,rest" gives "DEV01". It is only read when there
                // are more than three fields; otherwise the lookup below uses an empty id.
                if (resultLen > 3)
                {
                    int i = result[2].indexOf(",");
                    did = result[2].substring(4, i);
                }
                List<DeviceVO> deviceVOS = DBManager.findDevices(context, new DeviceVO(userId, did));
                if (!deviceVOS.isEmpty())
                {
                    title = deviceVOS.get(0).getName();
                }
                else
                {
                    DeviceVO deviceVO = FList.getInstance().getDeviceVOById(did);
                    if (deviceVO != null)
                    {
                        title = deviceVO.getName();
                    }
                    else
                    {
                        title = did;
                    }
                }

                if (resultLen >= 2)
                {
                    tmpStr = result[1];
                }
                PushLog.i(TAG, "tmpStr is " + tmpStr);

                // The second field holds the time after a three-character prefix. Of what remains,
                // characters 0 to 8 become yyyy-MM-dd. If at least 15 characters remain, the "T"
                // turned space plus the hour, then minutes and seconds are joined with colons, so
                // yyyyMMddTHHmmss becomes yyyy-MM-dd HH:mm:ss; shorter text keeps its tail after
                // the day unchanged.
                if (tmpStr.length() >= 11)
                {
                    int startIndex = 3;
                    String tmpTime = tmpStr.substring(startIndex).replace("T", " ");
                    date = tmpTime.substring(0, 4) + "-" + tmpTime.substring(4, 6) + "-" + tmpTime.substring(6, 8);

                    date += tmpTime.length() >= 15 ? tmpTime.substring(8, 11) + ":"
                            + tmpTime.substring(11, 13) + ":"
                            + tmpTime.substring(13, 15) : tmpTime.substring(8);
                }
                PushLog.i(TAG, "date is " + date);

                // 获取推送消息类型
                tmpStr = (resultLen >= 5) ? result[4] : "";
                int cmdIdLen = 3;
                // The fifth field carries the command number after a three-character prefix, e.g.
                // "xx=205" gives 205. A field of three characters or fewer gives 0 and falls to
                // the motion default, and a non-numeric tail throws NumberFormatException out of
                // this method, since this branch has no catch.
                int cmdID = tmpStr.length() > cmdIdLen ? Integer.valueOf(tmpStr.substring(cmdIdLen)) : 0;
                // 204 keeps the default type "5", 100 gives "4", 206 "6" and 205 "7"; any other
                // number gives "1" with the motion text.
                if (cmdID == 204)
                {
                    msg = context.getString(R.string.list_push_msg_human);
                }
                else if (cmdID == 100)
                {
                    type = "4";
                    msg = context.getString(R.string.list_push_msg_motion);
                }
                else if (cmdID == 206)
                {
                    type = "6";
                    msg = context.getString(R.string.list_push_msg_black_list);
                }
                else if (cmdID == 205)
                {
                    type = "7";
                    msg = context.getString(R.string.list_push_msg_abnormal_body);

                    // 非法入侵（陌生人闯入）
                    if (content.contains("Unknown person"))
                    {
                        msg = context.getString(R.string.list_push_msg_unknown_person);
                    }
                } else
                {
                    type = "1";
                    msg = context.getString(R.string.list_push_msg_motion);
                }

                // 解析触发移动侦测的监控点
                index = content.indexOf("[param=");
                if (index > -1)
                {
                    // Skips the seven characters of "[param=" so the name runs up to the next "]".
                    index += 7;
                    displayName = content.substring(index, content.indexOf("]", index));
                    // Appends the six characters before the content's last one, e.g. content
                    // ending in "(123456)" adds "123456", and then puts the monitoring point's
                    // name in front.
                    msg += " " + content.substring(content.length() - 7, content.length() - 1);
                    msg = displayName + " " + msg;
                }
            }
            else
            {
                type = "1";
            }
            notificationVO.setDid(did);
            notificationVO.setTitle(title);
            notificationVO.setContent(msg);
            notificationVO.setType(type);
            notificationVO.setDate(date);
            notificationVO.setName(title);
            notificationVO.setUrl(url);
    }
        return notificationVO;
    }
    /**
     * Plays the bundled doorbell_ring on a new thread so the caller is not blocked; any failure,
     * including a null ringtone, is caught and logged.
     */
    public void playSound(final Context context)
    {
        Thread soundth = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    PushLog.w("customService", "----------初始化铃声----------");
                    Uri ringerUri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + R.raw.doorbell_ring); //加载文件目录下的指定铃声
                    final Ringtone systemRt = RingtoneManager.getRingtone(context.getApplicationContext(), ringerUri);
                    if (!systemRt.isPlaying())
                    {
                        PushLog.w("customService","--------------播放铃声---------------"+systemRt.isPlaying());
                        systemRt.play();
                    }
                }
                catch (Exception e)
                {
                    PushLog.w("CustomService", e.toString());
                }
            }
        });
        soundth.start();
    }
}
