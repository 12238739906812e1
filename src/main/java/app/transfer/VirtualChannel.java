/*
 * Sends a file to a device in fixed-size packets through ConnectCtxsHelper.send, with all work
 * done on one private HandlerThread. The Builder constructs the channel, which starts that thread
 * at once. requestTransfer queues message 10, whose handler reads the file chunk by chunk, puts a
 * nine-int header on each chunk and retries each send until it succeeds. When the loop ends it
 * queues message 102, which calls the completion listener. requestResend queues message 11, which
 * rereads a single packet by index and sends it once.
 */
package app.transfer;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.sdk.resources.connect.ConnectCtxsHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VirtualChannel {
    private String deviceId;
    private String filePath;
    private int packetSize;
    private CompletionListener completionListener;
    /**
     * 100 means idle and 101 means a transfer or resend is in progress; the value is 0 until the
     * first run ends.
     */
    private int state;
    private HandlerThread transferThread;
    private Handler handler;
    private String tag = "VirtualChannel";

    /**
     * Cleared by stop to end both the read loop and the per-packet retry loop.
     */
    private volatile boolean running = true;

    /**
     * These five fields fill header slots 0, 1, 2, 4 and 8; of them only type can change after
     * construction, through setType.
     */
    private int magic;
    private int version;
    private int type;
    private int extra;
    private int offset;

    private VirtualChannel(String deviceId, String filePath, int packetSize) {
        this.magic = 1986228078;
        this.version = 1;
        this.type = 1;
        this.extra = 0;
        this.offset = 0;
        this.deviceId = deviceId;
        this.filePath = filePath;
        this.packetSize = packetSize;
        // The handler thread starts here, so handler is already set when the Builder hands the
        // channel out.
        start();
    }

    public int getVersion() {
        return version;
    }

    public interface CompletionListener {
        void onComplete();
    }

    /**
     * Runs on the handler thread and returns silently if the file is missing; state goes back to
     * 100 whether the loop ends normally or through an I/O error.
     */
    private void transferFile() {
        File file = new File(filePath);
        if (file.exists() == false) {
            return;
        }
        running = true;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file.getAbsoluteFile());
            int index = 0;
            int packageSize = packetSize;
            byte[] buffer = new byte[packageSize];
            // Header layout by index: 0 magic, 1 version, 2 type, 3 frame type, 4 extra, 5 total
            // file size, 6 bytes in this packet, 7 packet index, 8 offset.
            List<Integer> vtcHeaderInfo = new ArrayList<>();
            vtcHeaderInfo.add(getMagic());//头字段
            vtcHeaderInfo.add(getVersion());//版本
            vtcHeaderInfo.add(getType());//类型
            vtcHeaderInfo.add(0);//帧类型
            vtcHeaderInfo.add(getExtra());//	MD5标签，暂时为0
            vtcHeaderInfo.add((int) file.length());//文件总大小
            vtcHeaderInfo.add(0);//本帧字节数
            vtcHeaderInfo.add(0);// idx 帧序号
            vtcHeaderInfo.add(getOffset());
            int len = 0;
            long haveInSize = 0;
            int[] header = new int[vtcHeaderInfo.size()];
            final int STREAM_RESEND = 4;
            state = 101;//传输中
            // The read happens before running is checked, so a chunk read after stop is never
            // sent.
            while ((len = fileInputStream.read(buffer)) != -1 && running) {
                // Frame type is 0 for the first packet, 1 for middle packets and 2 for the last,
                // and a file that fits in one packet gets 2. With a 2500-byte file and packets of
                // 1000: haveInSize 0 gives 0, 1000 leaves 1500 and gives 1, and 2000 leaves 500
                // and gives 2.
                if (haveInSize == 0 && file.length() - haveInSize <= packageSize) {
                    vtcHeaderInfo.set(3, 2);
                } else if (haveInSize == 0) {
                    vtcHeaderInfo.set(3, 0);
                } else if (file.length() - haveInSize <= packageSize) {
                    vtcHeaderInfo.set(3, 2);
                } else {
                    vtcHeaderInfo.set(3, 1);
                }
                // The whole buffer is passed to send every time, so slot 6 tells how many of its
                // bytes this read actually filled.
                vtcHeaderInfo.set(6, len);
                // The int array is refilled from the list for each packet because send takes an
                // int[].
                for (int i = 0; i < vtcHeaderInfo.size(); i++) {
                    header[i] = vtcHeaderInfo.get(i);
                }
                // Retries every 100 ms until send returns 0 or stop clears running; after a stop,
                // the outer condition ends the loop on its next pass.
                while (running) {
                    int result = ConnectCtxsHelper.send(deviceId, header, buffer);
                    if (result != 0) {
                        vtcHeaderInfo.set(3, STREAM_RESEND);
                        try {
                            Log.d(tag, "重发");
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        break;
                    }
                }
                Log.d(tag, "发送成功:" + index + " packageSize:" + len);
                index++;
                // Slot 7 counts packets from 0, the same numbering that requestResend expects.
                vtcHeaderInfo.set(7, index);
                // Advances by the full packet size rather than len, which matches the last-packet
                // test above.
                haveInSize += packageSize;
            }
            // Queued even when stop ended the loop early; stop also clears the listener, so no
            // callback fires in that case.
            handler.sendEmptyMessage(102);//传输完成
            fileInputStream.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            state = 100;//空闲
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Called from the constructor; calling it again would start a second thread and replace
     * handler.
     */
    public void start() {
        transferThread = new HandlerThread(this.tag);
        transferThread.start();
        handler = new ChannelHandler(transferThread.getLooper());
    }

    /**
     * running is cleared before the looper quits so that a transfer loop already in progress
     * exits; quitSafely still runs messages that are already due.
     */
    public void stop() {
        running = false;
        completionListener = null;
        if (transferThread != null)
            transferThread.quitSafely();
    }

    /**
     * Ignored while state is 101, and state is set on the handler thread only once a transfer or
     * resend actually starts.
     */
    public void requestTransfer() {
        if (state == 101) {
            return;
        }
        handler.sendEmptyMessage(10);//请求传输
    }

    /**
     * Creates the channel, and with it the thread, in the constructor; withType changes header
     * slot 2 before any transfer is requested.
     */
    public static class Builder {
        private VirtualChannel sender;

        public Builder(String deviceId, String filePath, int packetSize) {
            this.sender = new VirtualChannel(deviceId, filePath, packetSize);
        }

        public VirtualChannel getSender() {
            return sender;
        }

        public Builder withType(int type) {
            this.sender.setType(type);
            return this;
        }

    }



    /**
     * Runs on transferThread's looper, so transfers, resends and completion callbacks run one at a
     * time on that thread.
     */
    private class ChannelHandler extends Handler {
        public ChannelHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 102://传输完成
                    if (completionListener != null) {
                        completionListener.onComplete();
                    }
                    break;
                case 10://请求传输
                    transferFile();
                    break;
                case 11://请求重发
                    Bundle data = msg.getData();
                    // The default of -1 when the key is absent makes resendPackage return without
                    // doing anything.
                    int index = data.getInt("msg_buffer_index", -1);
                    resendPackage(index);
                    break;
            }
        }
    }


    /**
     * The work is posted back onto the same handler, so it runs after any messages already queued.
     */
    private void resendPackage(final int index) {
        if (index < 0) {
            return;
        }
        final File file = new File(filePath);
        if (file.exists() == false) {
            return;
        }
        if (handler == null) {
            return;
        }
        Log.d(tag, "重发---->resendPackage:" + index);
        handler.post(new Runnable() {
            @Override
            public void run() {
                FileInputStream fileInputStream = null;
                try {
                    state = 101;
                    fileInputStream = new FileInputStream(file);
                    // Packet n starts at n times packetSize. With packets of 1000 and a 2500-byte
                    // file, index 2 skips 2000 and reads 500 bytes, while index 3 needs 3000 and
                    // returns without sending.
                    int skipSize = index * packetSize;
                    if (skipSize <= fileInputStream.available()) {
                        fileInputStream.skip(skipSize);
                    } else {
                        return;
                    }
                    int len = 0;
                    byte[] buffer = new byte[packetSize];
                    // Same nine slots as a transfer header, with frame type fixed at 4 and slot 7
                    // set to the requested index.
                    int[] header = new int[9];
                    if ((len = fileInputStream.read(buffer)) != -1) {
                        header[0] = getMagic();//头字段
                        header[1] = getVersion();//版本
                        header[2] = getType();//类型
                        final int STREAM_RESEND = 4;
                        header[3] = STREAM_RESEND;//帧类型
                        header[4] = getExtra();//	MD5标签，暂时为0
                        header[5] = (int) file.length();//文件总大小
                        header[6] = len;//本帧字节数
                        header[7] = index;// idx 帧序号
                        header[8] = getOffset();
                        // Sent once; the result is not checked and there is no retry.
                        ConnectCtxsHelper.send(deviceId, header, buffer);
                    }
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }  finally {
                    // Returns the channel to idle even when the skip check returned early.
                    state = 100;
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    public int getOffset() {
        return offset;
    }

    /**
     * May be called from any thread; the index travels to the handler in a bundle under
     * msg_buffer_index.
     */
    public void requestResend(int index) {
        Message message = new Message();
        message.what = 11;
        Bundle data = new Bundle();
        data.putInt("msg_buffer_index", index);
        message.setData(data);
        handler.sendMessage(message);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMagic() {
        return magic;
    }

    public void setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public int getExtra() {
        return extra;
    }

}
