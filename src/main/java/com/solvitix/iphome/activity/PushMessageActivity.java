/*
 * Shows the alarm push messages stored in the local database as a paged list, newest first, with
 * pull-to-refresh, load-more and a delete mode for removing one or several entries. On creation it
 * passes the ids of all devices in FList to DBManager.removeExistPush, loads the first page,
 * counts all stored pushes and clears the badge. Later pages are appended by initTask through
 * onLoad, and onRefresh reloads from offset zero. The activity and PushAdapter share one list
 * object, and isDelete decides whether each row shows its selection icon. List view positions are
 * treated as one ahead of list indexes, so rows are read at position - 1.
 */
package com.solvitix.iphome.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.db.DBManager;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.entity.PageVO;
import com.solvitix.iphome.entity.PushVO;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.utils.Utils;
import com.solvitix.iphome.widget.AutoListView;
import com.solvitix.iphome.widget.image.CircleImageView;
import com.solvitix.iphome.widget.image.RoundImageView;
import com.welteren.core.utils.BadgeCountUtils;
import com.welteren.core.utils.Toast;
import app.common.util.text.check.ResponseChecker;

import java.util.ArrayList;
import java.util.List;

public class PushMessageActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		AutoListView.OnLoadListener, AutoListView.OnRefreshListener {
	private Context mcontext;
	private SharedPreferences session;
	private AutoListView lv_push_message;
	private AlertDialog dialog;
	private Button btn_cancel;
	private Button btn_selectall;
	private ImageView iv_delete_one;
	private RelativeLayout rl_screen_alldelete;
	private LinearLayout ll_explain;

	/**
	 * Backing rows for the adapter. setUpView replaces this object once; after that it is only
	 * changed in place, so the adapter's reference stays valid.
	 */
	private List<PushVO> list = new ArrayList<PushVO>();

	private PushAdapter pushMsgAdapter;
	/**
	 * Offset of the next page query; onRefresh resets it to 0 and onLoad moves it past the rows
	 * already loaded.
	 */
	private int start = 0;
	/**
	 * Page size for every query, also given to the list view through setPageSize.
	 */
	private int limit = 10;
	/**
	 * True while delete mode is on; btn_cancel turns it off.
	 */
	private boolean isDelete = false;
	/**
	 * Count of all stored pushes, lowered on each deletion so onLoad can cap the next offset.
	 */
	private int total = 0;

	/**
	 * Reads only the newest push (offset 0, one row, time descending), writes its count back as
	 * "0", then removes the launcher badge. With an empty table only the badge is removed.
	 */
	private void clearBadge() {
		List<PushVO> items = DBManager.findBatchPush(mcontext, new PushVO(), new PageVO("time", "desc"), 0, 1);
		if(!items.isEmpty()){
			PushVO push = items.get(0);
			push.setCount(String.valueOf(0));
			DBManager.updatePush(mcontext, push);
		}

		BadgeCountUtils.removeBadge(mcontext);
	}

	// 删除选中记录
	private void deletePush() {
		// A null selected flag counts as not selected, here and everywhere else in this class.
		final List<PushVO> selectedItems = new ArrayList<PushVO>();
		for (PushVO item : list) {
			Boolean selected = item.getSelected();
			if (selected != null && selected) {
				selectedItems.add(item);
			}
		}

		// With nothing selected a toast is shown and no dialog opens.
		if (selectedItems.size() <= 0) {
			Toast.makeShort(PushMessageActivity.this, getString(R.string.un_selected_data));
			return;
		}

        // The listener gets clicks from the dialog's buttons; only btn_ok deletes, and any click
        // that gets past the double-click guard dismisses.
        dialog = Utils.dialog(PushMessageActivity.this, getString(R.string.alert_info), getString(R.string.delete_device_ok), false, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(Utils.isFastDoubleClick()){
                    return;
                }

                if(v.getId() == R.id.btn_ok){
                    // Rows leave the in-memory list by the same selected test, and selectedItems,
                    // a snapshot taken before the dialog, goes to the database. Example: 10 rows
                    // loaded with 3 selected leaves 7 rows and lowers total by 3.
                    list.removeIf(item -> item.getSelected() != null && item.getSelected());
                    pushMsgAdapter.updateData(list);
                    total -= selectedItems.size();
                    DBManager.removePush(mcontext, selectedItems);
                    // The empty hint is only shown here, since a deletion cannot make the list
                    // non-empty.
                    if(list.isEmpty()){
                        ll_explain.setVisibility(View.VISIBLE);
                    }
                }

                dialog.dismiss();
            }
        });
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_message);
		session = PreferenceManager.getDefaultSharedPreferences(this);
		initTitleView();
		mcontext = this;
		initView();
		setUpView();
	}

	/**
	 * Fetches the page at start with size limit, fills each row's device name from FList when the
	 * device is known, appends the rows and refreshes the adapter. The list view receives this
	 * page's row count through setResultSize.
	 */
	private void initTask(String prompt){
		final List<PushVO> items = DBManager.findBatchPush(this, new PushVO(), new PageVO("time", "desc"), start, limit);
		for(PushVO item : items){
			DeviceVO device = FList.getInstance().getDeviceVOById(item.getDid());
			if(device != null){
				item.setDevName(device.getName());
			}
		}
		list.addAll(items);
		int ll_visibility = list.isEmpty() ? View.VISIBLE : View.GONE;
		ll_explain.setVisibility(ll_visibility);
		pushMsgAdapter.updateData(list);
		lv_push_message.setResultSize(items.size());

		// The Handler is bound to the calling thread's looper, so both completion calls run after
		// this method returns.
		Handler handler = new Handler();
		handler.post(new Runnable() {

			@Override
			public void run() {
				lv_push_message.onLoadComplete();
				lv_push_message.onRefreshComplete();
			}
		});
	}
	
	private void initView() {
        tv_page_title.setText(getString(R.string.alarm_message));
        showRightOperate();
        modifyRightImage(R.drawable.btn_delete_operate, null, "65", "65");

		lv_push_message = (AutoListView) findViewById(R.id.lv_push_message);
		// 操作按钮块
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_selectall = (Button) findViewById(R.id.btn_selectall);
		iv_delete_one = (ImageView) findViewById(R.id.iv_delete_one);
		rl_screen_alldelete = (RelativeLayout) findViewById(R.id.rl_screen_alldelete);
		
		ll_explain = (LinearLayout) findViewById(R.id.ll_explain);
		
		btn_cancel.setOnClickListener(this);
		btn_selectall.setOnClickListener(this);
		iv_delete_one.setOnClickListener(this);

		right_operate.setOnClickListener(this);
		
		// With no stored USER_ID the user is sent to LoginActivity and this screen finishes.
		String userid = session.getString("USER_ID", "");
		if (ResponseChecker.isEmpty(userid)) {
			Toast.makeShort(mcontext, getString(R.string.login_lookup_alarm));
			Intent intent = new Intent(mcontext, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	private void setUpView() {
		// Collects the ids of every device in FList and hands them to removeExistPush before
		// anything is read.
		List<String> dids = new ArrayList<String>();
		for(DeviceVO device : FList.getInstance().list()){
			dids.add(device.getDid());
		}
		DBManager.removeExistPush(mcontext, dids);

		// Pushes whose device is not in FList keep an empty device name, and their rows show the
		// did instead.
		list = DBManager.findBatchPush(this, new PushVO(), new PageVO("time", "desc"), start, limit);
		for(PushVO push : list){
			DeviceVO dev = FList.getInstance().getDeviceVOById(push.getDid());
			if(dev == null) continue;
			push.setDevName(dev.getName());
		}

		total = DBManager.getCountPush(this, new PushVO());

		// The adapter receives this same list object, which later in-place changes rely on.
		pushMsgAdapter = new PushAdapter(this, list);
		lv_push_message.setAdapter(pushMsgAdapter);
		lv_push_message.setPageSize(limit);
		lv_push_message.setOnItemLongClickListener(this);
		lv_push_message.setOnItemClickListener(this);
		lv_push_message.setOnLoadListener(this); // 加载更多
		lv_push_message.setOnRefreshListener(this); // 刷新
		if (list.isEmpty()) {
			ll_explain.setVisibility(View.VISIBLE);
		}

		clearBadge();
	}

    @Override
	public void onClick(View v) {
        if(Utils.isFastDoubleClick()){
            return;
        }

		// Entering delete mode only redraws rows so their selection icons appear; a repeated press
		// is ignored.
		if (v.getId() == R.id.right_operate) {
			if (isDelete) {
				return;
			}
			isDelete = true;
			rl_screen_alldelete.setVisibility(View.VISIBLE);
			pushMsgAdapter.notifyDataSetChanged();
		} else if (v.getId() == R.id.btn_cancel) {
			// Leaving delete mode clears every row's selection, so selections do not carry over
			// into the next delete mode.
			isDelete = false;
			rl_screen_alldelete.setVisibility(View.GONE);
			for (PushVO item : list) {
				item.setSelected(false);
			}
			pushMsgAdapter.updateData(list);
		} else if (v.getId() == R.id.btn_selectall) {
			// select all unless every item is already selected
			boolean next = false;
			// next becomes true if any row is unselected. Example: 3 rows with 2 selected gives
			// next true and all 3 become selected; with all 3 selected, all are cleared. An empty
			// list changes nothing.
			for (PushVO item : list) {
				Boolean selected = item.getSelected();
				if (selected == null || !selected) {
					next = true;
					break;
				}
			}
			for (PushVO item : list) {
				if (next) {
					item.setSelected(true);
				} else {
					item.setSelected(false);
				}
			}
			pushMsgAdapter.updateData(list);
		} else if (v.getId() == R.id.iv_delete_one) {// 批量删除
			deletePush();
		}
	}

	/**
	 * Adapter over whatever list reference it holds; the activity always passes its own list, so
	 * updateData mostly just triggers a redraw.
	 */
	class PushAdapter extends BaseAdapter {
		private List<PushVO> items;
		private Context context;

		public PushAdapter(Context context, List<PushVO> items) {
			this.context = context;
			this.items = items;
		}

		public void updateData(List<PushVO> items) {
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so they do not stay with a row after deletions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// Recycled rows keep their child views in a ViewHolder tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_push_message_list, parent, false);
				holder.roundImage = (RoundImageView) convertView.findViewById(R.id.iv_img);
				holder.circleImage = (CircleImageView) convertView.findViewById(R.id.iv_img_3d);
				holder.didText = (TextView) convertView.findViewById(R.id.tv_did);
				holder.operateImage = (ImageView) convertView.findViewById(R.id.iv_operate);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
				holder.codeText = (TextView) convertView.findViewById(R.id.tv_code);
				holder.typeText = (TextView) convertView.findViewById(R.id.tv_type);
				holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			PushVO push = items.get(position);
			// The selection icon is visible only in delete mode, and its selected state mirrors
			// the push's flag.
			if (isDelete) {
				holder.operateImage.setVisibility(View.VISIBLE);
			} else {
				holder.operateImage.setVisibility(View.GONE);
			}

			// did, name, type, code, time
			String did = push.getDid();
			String name = push.getDevName();
			String name_ = push.getName();
			String type = push.getType();
			String time = push.getTime();
			String code = push.getCode();
			Boolean selected = push.getSelected();
			if (selected != null && selected) {
				holder.operateImage.setSelected(true);
			} else {
				holder.operateImage.setSelected(false);
			}

			String mototype = "";
			String codetype = "";

			// Type values "1", "2" and "3" pick a motion label resource, and code values "1" and
			// "2" pick enter or leave. Any other value, including null (which concatenates to
			// "null"), leaves that label empty.
			if ("2".equals(type + "")) {
				mototype = PushMessageActivity.this.getResources().getString(
						R.string.motion_infrared);// 红外报警
			} else if ("3".equals(type + "")) {
				mototype = PushMessageActivity.this.getResources().getString(
						R.string.motion_cry_alarm);// 哭声报警
			} else if ("1".equals(type + "")) {
				mototype = PushMessageActivity.this.getResources().getString(
						R.string.motion_detection_alarm);// 移动侦测
			}
			if ("1".equals(code + "")) {
				codetype = PushMessageActivity.this.getResources().getString(
						R.string.alarm_enter);// 进入
			} else if ("2".equals(code + "")) {
				codetype = PushMessageActivity.this.getResources().getString(
						R.string.alarm_leave);// 离开
			}

			// Falls back to the device id when no device name was filled in.
			if(ResponseChecker.isEmpty(push.getDevName())){
				name = did;
			}

			holder.didText.setText(name);
			holder.nameText.setText(name_);
			// nameText receives the push name but is always hidden.
			holder.nameText.setVisibility(View.GONE);
			holder.codeText.setText(codetype);
			holder.typeText.setText(mototype);
			holder.timeText.setText(time);
			return convertView;
		}

		class ViewHolder {
			ImageView operateImage;
			RoundImageView roundImage;
			CircleImageView circleImage;
			TextView didText;
			TextView nameText;
			TextView codeText;
			TextView typeText;
			TextView timeText;
		}
	}

	/**
	 * On an empty list a tap resets the offset and reloads the first page. Otherwise the tap only
	 * toggles the row's selection, and only in delete mode.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        if(Utils.isFastDoubleClick()){
            return;
        }

		if(list.isEmpty()){
			start = 0;
			initTask(getString(R.string.getting_update_later));
			return ;
		}

		PushVO push = list.get(position - 1);
		if (isDelete) {
			Boolean selected = push.getSelected();
			if (selected != null && selected) {
				push.setSelected(false);
			} else {
				push.setSelected(true);
			}
			list.set(position-1, push);
			pushMsgAdapter.updateData(list);
		}
	}

	/**
	 * After confirmation, deletes the single row at position - 1 (position is captured as final
	 * for the listener) from the list and the database. The method returns false, so the long
	 * press is not reported as consumed.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		dialog = Utils.dialog(PushMessageActivity.this, getString(R.string.alert_info), getString(R.string.delete_device_ok), false, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                if(Utils.isFastDoubleClick()){
                    return;
                }

                if(v.getId() == R.id.btn_ok){
                    List<PushVO> toremove = new ArrayList<>();
                    // list.remove returns the removed push, which is wrapped in a one-element list
                    // for removePush.
                    toremove.add(list.remove(position - 1));
                    DBManager.removePush(mcontext, toremove);
                    total--;
                    pushMsgAdapter.updateData(list);
                    int ll_visibility = list.isEmpty() ? View.VISIBLE : View.GONE;
                    ll_explain.setVisibility(ll_visibility);
                }

                dialog.dismiss();
			}
		});

		return false;
	}

	@Override
	public void onRefresh() {
		clearBadge();

		start = 0;
		list.clear();
		initTask(getString(R.string.getting_update_later));
	}

	@Override
	public void onLoad() {
		// 加载分页数据
		start = list.size() >= total ? total : list.size();
		initTask(getString(R.string.getting_update_later));
	}
}
