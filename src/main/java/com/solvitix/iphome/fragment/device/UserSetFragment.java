/*
 * Shows a device's user list: six placeholder entries (admin plus user1 to user5) are shown at
 * first, then replaced by the device's answer to a "GET /System/Users" request sent through
 * DevicesManage.cmd902. setUpView registers receiverCallback and sends the first request. The
 * receiver parses the XML reply into UserVO objects, keeps the user named "urmetiotc" aside in
 * hideUser instead of listing it, and pads the list back to six with placeholders. Tapping a row
 * opens UserSetActivity with request code 2000, and a returned result code 2000 replaces the row
 * with the same username. userList is shared by the adapter, the click handler and the receiver.
 */
package com.solvitix.iphome.fragment.device;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.activity.UserSetActivity;
import com.solvitix.iphome.adapter.UserAdapter;
import com.solvitix.iphome.entity.UserVO;
import com.solvitix.iphome.fragment.BaseFragment;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.welteren.gcd10000.core.global.DevicesManage;
import com.welteren.core.utils.PublicFunction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UserSetFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private final static String TAG = UserSetFragment.class.getName();

    private UserAdapter userAdapter;

    private ListView lv_user_list;

    /**
     * Set by regFilter so onDestroy unregisters the receiver only if it was registered.
     */
    private boolean isRegFilter = false;
    /**
     * True while the loading dialog from setUpView is showing; the first broadcast of either
     * action clears it and dismisses the dialog once.
     */
    private boolean progressShow = false;

    private ProgressDialog pd;
    private Context mcontext;

    private String currentChannel = "0";
    private String DID;
    /**
     * 用户列表
     */
    private List<UserVO> userList = new ArrayList<UserVO>();

    private UserVO hideUser;

    /**
     * Stays true until a UserList reply has been parsed, and gates the repeat request in onResume.
     */
    private boolean isFirstRequest = true;

    @Override
    protected void initView() {
        // mcontext is also used by setUpView and onDestroy, so initView must run before them.
        mcontext = getActivity();
        tv_page_title.setText(getString(R.string.set_user));
        Bundle arguments = getArguments();
        DID = arguments.getString("DID");
        lv_user_list = (ListView) getView().findViewById(R.id.lv_user_list);

        // Placeholders fill the list until the device answers: ids "0", "2" to "6", usernames
        // admin and user1 to user5.
        userList = getUserList(0, 6);
        userAdapter = new UserAdapter(getActivity(), userList);
        lv_user_list.setAdapter(userAdapter);
        lv_user_list.setOnItemClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2000 is the result code UserSetActivity returns with the edited user under "userVO".
        if (resultCode == 2000) {
            Bundle bundle = data.getExtras();
            UserVO userVO = (UserVO) bundle.get("userVO");
            int i = 0;
            // Finds the index of the first entry whose username matches the edited user, then
            // overwrites that entry.
            for (UserVO user : userList) {
                if (userVO.getUsername().equals(user.getUsername())) {
                    break;
                }
                i++;
            }
            userList.set(i, userVO);
            userAdapter.update(userList);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (Utils.isFastDoubleClick()) {
            return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_user, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRegFilter) {
            mcontext.unregisterReceiver(receiverCallback);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserVO user = userList.get(position);
        if (user != null) {
            Intent intent = new Intent(mcontext, UserSetActivity.class);
            intent.putExtra("userVO", user);
            intent.putExtra("DID", DID);
            intent.putExtra("hideUser", hideUser);
            // The cast works because userList is only ever assigned ArrayList instances, and
            // ArrayList is Serializable.
            intent.putExtra("userList", (Serializable) userList);
            startActivityForResult(intent, 2000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The repeat request runs only after a UserList reply has cleared isFirstRequest, so
        // coming back from UserSetActivity refreshes the list.
        if (!isFirstRequest) { // 获取用户列表
            DevicesManage.getInstance().cmd902(DID, "GET /System/Users HTTP/1.0", "");
        }
    }

    /**
     * 注册
     */
    public void regFilter() {
        isRegFilter = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.welteren.gcd10000.RET_DEVICEINFO");
        intentFilter.addAction("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP");
        // Both actions are handled by the same receiver, which tells them apart by action string.
        PublicFunction.registerNotExported(mcontext, receiverCallback, intentFilter);
    }

    @Override
    protected void setUpView() {
        progressShow = true;
        pd = Utils.loading(mcontext, getString(R.string.loading));
        regFilter();
        Bundle arguments = getArguments();
        DID = arguments.getString("DID");
        // Device info and the user list are both requested here; their replies arrive as
        // broadcasts to receiverCallback.
        DevicesManage.getInstance().getDeviceInfo(DID);
        DevicesManage.getInstance().cmd902(DID, "GET /System/Users HTTP/1.0", ""); // 获取用户列表
    }

    /**
     * Builds placeholders for indices i up to max-1. Index 0 is the administrator with id "0"; any
     * other index i gets id i+1 and name "user"+i, so getUserList(4, 6) gives ids "5" and "6"
     * named user4 and user5. It returns an empty list when i >= max.
     */
    private List<UserVO> getUserList(int i, int max) {
        List<UserVO> mlist = new ArrayList<UserVO>();
        for (; i < max; i++) {
            UserVO user;
            if (i == 0) {
                user = new UserVO(String.valueOf(i), "admin", "", "0", "Administrator");
            } else {
                user = new UserVO(String.valueOf(i + 1), "user" + i, "", "0", "Normal");
            }

            mlist.add(user);
        }
        return mlist;
    }

    BroadcastReceiver receiverCallback = new BroadcastReceiver() {
        @SuppressLint("NewApi")
        @Override
        public void onReceive(Context context, Intent intent) {
            if (progressShow) {
                progressShow = false;
                pd.dismiss();
            }
            String action = intent.getAction();
            if ("com.welteren.gcd10000.RET_DEVICEINFO".equals(action)) {

            } else if ("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP".equals(action)) {
                String result = intent.getStringExtra("result");
                String http = intent.getStringExtra("http");
                if (result.equals("ok")) {
                    MyLog.e(TAG, "http=" + http);
                    String xml = "";
                    int flag = 0;
                    if (http.contains("<UserList ") || http.contains("<UserList>")) {
                        flag = 1;
                        // Cuts the reply from the first "<UserList" tag to its end, dropping any
                        // HTTP header before it so only XML goes to the parser.
                        xml = http.substring(http.indexOf("<UserList"), http.length());
                        // 已经执行过GET获取用户信息
                        isFirstRequest = false;
                    } else if (http.contains("<ResponseStatus ") || http.contains("<ResponseStatus>")) {
                        flag = 2;
                        xml = http.substring(http.indexOf("<ResponseStatus"), http.length());
                    }
                    // A reply that has neither tag is ignored.
                    if (flag == 0) {
                        return;
                    }
                    NodeList nodeList = Utils.getNodeList(xml);
                    if (nodeList == null) {
                        return;
                    }
                    if (flag == 1) { // 用户信息
                        // The placeholders are dropped, and the list is rebuilt only from User
                        // nodes.
                        userList.clear();
                        for (int i = 0; i < nodeList.getLength(); i++) {
                            Node node = nodeList.item(i);
                            if (node.getNodeName().equals("User")) {
                                NodeList nodelist = node.getChildNodes();
                                UserVO user = new UserVO();
                                // Any child element not named here is ignored, and each named
                                // element overwrites the earlier one.
                                for (int j = 0; j < nodelist.getLength(); j++) {
                                    Node n = nodelist.item(j);
                                    String nodename = n.getNodeName();
                                    if (nodename.equals("UserName")) {
                                        user.setUsername(n.getTextContent());
                                    }
                                    if (nodename.equals("ID")) {
                                        user.setId(n.getTextContent());
                                    }
                                    if (nodename.equals("IPAddress")) {
                                        user.setIpAddress(n.getTextContent());
                                    }
                                    if (nodename.equals("MACAddress")) {
                                        user.setMacAddress(n.getTextContent());
                                    }
                                    if (nodename.equals("UserLevel")) {
                                        user.setLevel(n.getTextContent());
                                    }
                                }
                                user.setType("1");
                                user.setEnable(true);

                                // Turns the device ID into a list index: IDs above 1 drop by one
                                // ("3" becomes 2), while "0" and "1" stay as they are. The ID text
                                // must parse as an int.
                                Integer j = Integer.parseInt(user.getId()) > 1 ? Integer.parseInt(user.getId()) - 1 : Integer.parseInt(user.getId());

                                // the hidden system user is kept aside instead of being listed
                                if (user.getUsername().equals("urmetiotc")) {
                                    // Only when more than five users have been collected so far,
                                    // the entry at index j is removed before the hidden user is
                                    // stored.
                                    if (userList.size() > 5) {
                                        UserVO user1 = userList.get(j - 0);
                                        userList.remove(user1);
                                    }
                                    hideUser = user;
                                } else {
                                    userList.add(user);
                                }
                            }
                        }
                        // Tops the list up to six rows with placeholders; if six or more users
                        // were parsed, nothing is added.
                        int max = userList.size();
                        userList.addAll(getUserList(max, 6));
                        userAdapter.update(userList);
                    } else if (flag == 2) { // 响应信息

                    }
                } else {
                    MyLog.e(TAG, "get audio set failed,http=" + http);
                }
            }
        }
    };
}
