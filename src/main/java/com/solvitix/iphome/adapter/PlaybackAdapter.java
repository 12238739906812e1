/*
 * Binds playback list rows in one of four layouts chosen by DevListVO.getType, followed by the
 * device's name and, for most types, its id. Type 1 shows four channel thumbnails of one device,
 * type 2 shows up to four member devices of a group, type 3 shows a single panorama image, and any
 * other value shows a single image. showSlots controls which of the four grid slots are visible,
 * and every branch sets the visibility of all three image areas so recycled rows do not keep an
 * earlier layout.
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
import com.solvitix.iphome.widget.HeaderView;

import java.util.List;

/**
 * 监视列表
 */
public class PlaybackAdapter extends BaseAdapter {

    private Context context;
    private List<DevListVO> list;

    public PlaybackAdapter(Context context, List<DevListVO> list) {
        this.list = list;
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

    /**
     * Held as the row's tag. The grid slots and the panorama view share the row with the single
     * image, and only one of these is visible at a time.
     */
    class PlaybackViewHolder {
        HeaderView image;
        TextView nameText;
        TextView idText;

        //多路摄像头显示
        LinearLayout moreCameraLayout;  //多路摄像头layout
        HeaderView deviceImage0;       //图1
        HeaderView deviceImage1;        //图2
        HeaderView deviceImage2;        //图3
        HeaderView deviceImage3;        //图4
        HeaderView deviceImage3d;       //3d 全景
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        //监视列表实体类
        PlaybackViewHolder holder;
        View item = convertView;
        if (item == null) {

            holder = new PlaybackViewHolder();
            item = LayoutInflater.from(context).inflate(R.layout.item_playback_list, viewGroup, false);
            holder.image = (HeaderView) item.findViewById(R.id.iv_image);
            holder.moreCameraLayout = (LinearLayout) item.findViewById(R.id.ll_more_camera);
            holder.deviceImage0 = (HeaderView) item.findViewById(R.id.iv_device_img0);
            holder.deviceImage1 = (HeaderView) item.findViewById(R.id.iv_device_img1);
            holder.deviceImage2 = (HeaderView) item.findViewById(R.id.iv_device_img2);
            holder.deviceImage3 = (HeaderView) item.findViewById(R.id.iv_device_img3);
            holder.deviceImage3d = (HeaderView) item.findViewById(R.id.iv_device_img_3d);
            holder.nameText = (TextView) item.findViewById(R.id.tv_name);
            holder.idText = (TextView) item.findViewById(R.id.tv_id);
            item.setTag(holder);
        } else {
            holder = (PlaybackViewHolder) item.getTag();
        }

        DevListVO mDevListVO = list.get(position);
        String did = mDevListVO.getDid();
        String name = mDevListVO.getName();
        //显示不同的封面菜单类型 2:表示设备组合
        Integer type = mDevListVO.getType();
        // The id and name lines are formatted from string resources with the did and name as
        // arguments.
        String id = context.getResources().getString(R.string.device_id_info, did);
        String nameInfo = context.getResources().getString(R.string.device_name_info, name);
        switch (type) {

            // Channels 0 to 3 of the same did fill the four slots, and showSlots(4) makes all of
            // them visible.
            case 1://多路
                holder.image.setVisibility(View.GONE);
                holder.deviceImage3d.setVisibility(View.GONE);
                holder.moreCameraLayout.setVisibility(View.VISIBLE);
                showSlots(holder, 4);
                holder.deviceImage0.updateImage(did, "0");
                holder.deviceImage1.updateImage(did, "1");
                holder.deviceImage2.updateImage(did, "2");
                holder.deviceImage3.updateImage(did, "3");
                break;
            // One slot is shown per member. For example, 2 members show slots 0 and 1, while slots
            // 2 and 3 are made invisible. Members beyond the fourth are not drawn.
            case 2://组合设备
                holder.idText.setVisibility(View.GONE);
                holder.image.setVisibility(View.GONE);
                holder.deviceImage3d.setVisibility(View.GONE);
                holder.moreCameraLayout.setVisibility(View.VISIBLE);
                showSlots(holder, mDevListVO.getList() == null ? 0 : mDevListVO.getList().size());
                if (mDevListVO.getList() != null && mDevListVO.getList().size() > 0) {
                    List<DevListVO> list = mDevListVO.getList();
                    for (int i = 0; i < list.size(); i++) {
                        DevListVO vo = list.get(i);
                        String memberDid = vo.getDid();
                        String ch = vo.getChannel();
                        if (i == 0) {
                            holder.deviceImage0.updateImage(memberDid, ch);
                        } else if (i == 1) {
                            holder.deviceImage1.updateImage(memberDid, ch);
                        } else if (i == 2) {
                            holder.deviceImage2.updateImage(memberDid, ch);
                        } else if (i == 3) {
                            holder.deviceImage3.updateImage(memberDid, ch);
                        }
                    }
                }
                break;
            // The panorama view loads channel 0 of the device.
            case 3://3d 全景
                holder.image.setVisibility(View.GONE);
                holder.deviceImage3d.setVisibility(View.VISIBLE);
                holder.moreCameraLayout.setVisibility(View.GONE);
                holder.deviceImage3d.updateImage(did, "" + 0);
                break;
            // Any type other than 1, 2 or 3 falls here and loads channel 0 into the single image.
            default:
                holder.image.setVisibility(View.VISIBLE);
                holder.deviceImage3d.setVisibility(View.GONE);
                holder.moreCameraLayout.setVisibility(View.GONE);
                holder.image.updateImage(did, "" + 0);
                break;
        }

        holder.idText.setText(id);
        // Set on every bind so a recycled group row does not leave the id hidden for a device row.
        holder.idText.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
        // A dtype of "2" also hides the id, whatever the type.
        if (!ResponseChecker.isEmpty(mDevListVO.getDtype()) && "2".equals(mDevListVO.getDtype())) {
            holder.idText.setVisibility(View.GONE);
        }
        holder.nameText.setText(nameInfo);


        return item;
    }

    /**
     * Slots at index below count are visible and the rest are INVISIBLE, which keeps their space
     * in the layout. For example, a count of 3 hides only slot 3, and a count above 4 shows all
     * four.
     */
    private void showSlots(PlaybackViewHolder holder, int count) {
        HeaderView[] slots = {holder.deviceImage0, holder.deviceImage1, holder.deviceImage2, holder.deviceImage3};
        for (int i = 0; i < slots.length; i++) {
            slots[i].setVisibility(i < count ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 更新数据
     *
     * @param list
     */
    public void update(List<DevListVO> list) {
        // Replaces the list used by getCount and getView, then redraws.
        this.list = list;
        notifyDataSetChanged();
    }


}
