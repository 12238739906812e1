/*
 * Adapter for album rows. Each row shows a device's id text, name, and last capture time split
 * into date and time. The thumbnail area is chosen by the row's type: four channels of one device,
 * up to four child cameras, a single circular image, or a single rounded image. Each branch resets
 * the visibility of the three thumbnail containers, so recycled rows switch layout correctly.
 */
package com.solvitix.iphome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.entity.DevListVO;
import com.solvitix.iphome.widget.image.CircleImageView;
import com.solvitix.iphome.widget.image.RoundImageView;

import java.util.List;

public class AlbumAdapter extends BaseAdapter {

    /**
     * The list must be non-null, because getCount calls size() on it directly.
     */
    private List<DevListVO> list;
    private Context context;

    public AlbumAdapter(Context context, List<DevListVO> devices) {
        this.list = devices;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumViewHolder holder;
        if (convertView == null) {
            holder = new AlbumViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_album_list, parent, false);
            holder.lastDateText = (TextView) convertView.findViewById(R.id.tv_last_date);
            holder.lastTimeText = (TextView) convertView.findViewById(R.id.tv_last_time);
            holder.image = (RoundImageView) convertView.findViewById(R.id.iv_image);
            holder.device3dImage = (CircleImageView) convertView.findViewById(R.id.iv_device_img_3d);

            holder.moreCameraLayout = (LinearLayout) convertView.findViewById(R.id.ll_more_camera);
            holder.device0Image = (RoundImageView) convertView.findViewById(R.id.iv_device_img0);
            holder.device1Image = (RoundImageView) convertView.findViewById(R.id.iv_device_img1);
            holder.device2Image = (RoundImageView) convertView.findViewById(R.id.iv_device_img2);
            holder.device3Image = (RoundImageView) convertView.findViewById(R.id.iv_device_img3);

            holder.idText = (TextView) convertView.findViewById(R.id.tv_id);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }
        DevListVO devListVO = list.get(position);
        String did = devListVO.getDid();
        String name = devListVO.getName();
        // type is unboxed by the switch, so a null type throws.
        Integer type = devListVO.getType();
        String lastTime = devListVO.getLastTime();
        final String idInfo = context.getResources().getString(R.string.device_id_info, did);
        final String nameInfo = context.getResources().getString(R.string.device_name_info, name);

        // Every branch sets image, device3dImage and moreCameraLayout explicitly, because a
        // recycled row may still show another type's container.
        switch (type) {
            case 1:
                //NVR
                holder.image.setVisibility(View.GONE);
                holder.device3dImage.setVisibility(View.GONE);
                holder.moreCameraLayout.setVisibility(View.VISIBLE);

                // All four slots load from the same did with channels "0" to "3", and all are made
                // visible, since a recycled type-2 row may have hidden some.
                holder.device0Image.updateImage(did, "0");
                holder.device1Image.updateImage(did, "1");
                holder.device2Image.updateImage(did, "2");
                holder.device3Image.updateImage(did, "3");
                holder.device0Image.setVisibility(View.VISIBLE);
                holder.device1Image.setVisibility(View.VISIBLE);
                holder.device2Image.setVisibility(View.VISIBLE);
                holder.device3Image.setVisibility(View.VISIBLE);

                break;
            case 2:
                //一拖四
                holder.idText.setVisibility(View.GONE);

                holder.image.setVisibility(View.GONE);
                holder.device3dImage.setVisibility(View.GONE);
                holder.moreCameraLayout.setVisibility(View.VISIBLE);
                //以通道的方式展示，分别加载每个通道的图片
                int cameraCount = devListVO.getList() != null ? devListVO.getList().size() : 0;
                holder.device0Image.setVisibility(cameraCount > 0 ? View.VISIBLE : View.INVISIBLE);
                holder.device1Image.setVisibility(cameraCount > 1 ? View.VISIBLE : View.INVISIBLE);
                holder.device2Image.setVisibility(cameraCount > 2 ? View.VISIBLE : View.INVISIBLE);
                holder.device3Image.setVisibility(cameraCount > 3 ? View.VISIBLE : View.INVISIBLE);

                if (devListVO.getList() != null && devListVO.getList().size() > 0) {
                    List<DevListVO> cameraList = devListVO.getList();
                    // Each slot uses its child's own did and channel; children past the fourth are
                    // not shown.
                    for (int i=0; i<cameraList.size();i++){
                        DevListVO camera = cameraList.get(i);
                        String cDid = camera.getDid();
                        String channel = camera.getChannel();
                        if(i==0){
                            holder.device0Image.updateImage(cDid, channel);
                        }else if(i==1){
                            holder.device1Image.updateImage(cDid, channel);
                        }else if(i==2){
                            holder.device2Image.updateImage(cDid, channel);
                        }else if(i==3){
                            holder.device3Image.updateImage(cDid, channel);
                        }
                    }
                }
                break;
            case 3:
                //双目
                holder.device3dImage.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.GONE);
                holder.moreCameraLayout.setVisibility(View.GONE);
                // The 3D layout uses the circular image and loads channel "0" of the row's own
                // did.
                holder.device3dImage.updateImage(did, "0");
                break;
            default:
                holder.image.setVisibility(View.VISIBLE);
                holder.device3dImage.setVisibility(View.GONE);
                holder.moreCameraLayout.setVisibility(View.GONE);

                // Any other type shows one rounded image for channel "0".
                holder.image.updateImage(did, "0");
                break;
        }
        // lastTime must have at least 11 characters. For "YYYY-MM-DD hh:mm:ss", the first 10 give
        // the date, the character at index 10 is skipped as the separator, and the rest from index
        // 11 give the time.
        holder.lastDateText.setText(lastTime.substring(0, 10));
        holder.lastTimeText.setText(context.getString(R.string.last_time_img,lastTime.substring(11)));

        holder.idText.setText(idInfo);

        //门铃设备不显示通道号
        holder.idText.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
        if(!ResponseChecker.isEmpty(devListVO.getDtype())
                && "2".equals(devListVO.getDtype())){
            holder.idText.setVisibility(View.GONE);
        }

        holder.nameText.setText(nameInfo);

        return convertView;
    }

    class AlbumViewHolder {
        RoundImageView image;
        TextView lastDateText;
        TextView lastTimeText;
        TextView idText;
        TextView nameText;

        CircleImageView device3dImage;
        LinearLayout moreCameraLayout;
        RoundImageView device0Image;
        RoundImageView device1Image;
        RoundImageView device2Image;
        RoundImageView device3Image;
    }

    /**
     * The new list reference replaces the old one before the redraw.
     */
    public void update(List<DevListVO> devices) {
        this.list = devices;
        notifyDataSetChanged();
    }

}
