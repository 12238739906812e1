/*
 * Edits one user account on a device and sends the change to it. onCreate takes the device id, the
 * user being edited, the other users and a hidden user from the intent extras, then fills the form
 * and registers a broadcast receiver. save checks the form, builds a User XML body and sends it
 * through DevicesManage.cmd902 as an HTTP-style request. The verb depends on the user's stored
 * type, level and chosen activation state. The receiver dismisses the loading dialog, which save
 * and the receiver share through pd and progressShow. It then parses the ResponseStatus reply and,
 * when statusCode is "0", returns the edited user with result code 2000.
 */
package com.solvitix.iphome.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.entity.ItemVO;
import com.solvitix.iphome.entity.UserVO;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.PublicFunction;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.global.DevicesManage;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UserSetActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener{

	private static final String TAG = UserSetActivity.class.getSimpleName();
	 SharedPreferences session;
	    Activity mContext;
	    Button btn_save;
	    EditText et_username,et_password;
	    Spinner s_activate;
	    TextView tv_type_line;
	    LinearLayout ll_type;
	    ItemSpinnerAdapter mySpinnerAdapter;
	    ProgressDialog pd;
	    /**
	     * Set to true in save just before the loading dialog opens; the receiver clears it so the
	     * dialog is dismissed once per request.
	     */
	    boolean progressShow=true;
	    /**
	     * Set by regFilter so that onDestroy unregisters the receiver only after it was
	     * registered.
	     */
	    boolean isRegFilter=false;

	    /**
	     * Device id from the extras; it is the target of every cmd902 call.
	     */
	    String DID="";
	    DeviceVO vo=null;
	    UserVO userVO =null;
	    /**
	     * An account outside userList whose username is still taken; save rejects a name equal to
	     * it.
	     */
	    UserVO hideUser=null;


	    /**
	     * Filled in initView with the "0" entry at index 0 and the "1" entry at index 1. Spinner
	     * positions are used directly as indexes here, and setUpView selects by parsing the type,
	     * so the positions must match the ids.
	     */
	    List<ItemVO> activateList=new ArrayList<ItemVO>();

	    List<UserVO> userList=new ArrayList<UserVO>();


	    /**
	     * Runs the checks in order (nothing to submit, duplicate name, password length). It then
	     * shows the loading dialog and sends one cmd902 request; the result arrives later through
	     * receiverCallback.
	     */
	    private void save(){
	        String username=et_username.getText().toString();
	        String password=et_password.getText().toString();
	        // Name of the entry at the current spinner position; "0" here is treated below as the
	        // disabled choice.
	        String type=activateList.get(s_activate.getSelectedItemPosition()).getName();
	        userVO.setUsername(username);
	        userVO.setPassword(password);

	        // A user whose stored type is "0" and who is saved again as "0" is never sent; only a
	        // toast is shown.
	        if("0".equals(userVO.getType())&&"0".equals(type)){
	            //新建并且设置为未激活，不提交执行
	            Toast.makeShort(mContext, getString(R.string.user_create_info));
	            return;
	        }

	        // Another enabled user with a different id and the same name blocks the save, and so
	        // does hideUser's name. For example, renaming id "3" to "admin" while enabled id "1"
	        // is "admin" sets isExit. Disabled users may share names.
	        boolean isExit = false;
	        //如果是新增用户或者修改用户名，则判断用户名是否存在，存在，
	        for (UserVO us : userList) {
	            if(!us.isEnable()){//未激活的账号，可以 用户名相同
	                continue;
	            }
	            if(!us.getId().equals(userVO.getId()) && us.getUsername().equals(userVO.getUsername())) {//不是本身，并且用户名重名
	                isExit = true;
	            }
	        }
	        if(hideUser!=null && hideUser.getUsername()!=null && hideUser.getUsername().equals(userVO.getUsername())){
	            isExit = true;
	        }
	        if(isExit) {
	            Toast.makeShort(mContext, getString(R.string.user_create_exist));
	            return;
	        }
	        else if(password!=null&&password.length()>16){
	            Toast.makeShort(mContext, getString(R.string.old_pwd_too_long));
	            return;
	        }else if(password!=null&&password.length()>16){
	            Toast.makeShort(mContext, getString(R.string.new_pwd_too_long));
	            return;
	        }
	        // Reset so that the next broadcast dismisses this new dialog.
	        progressShow=true;
	        pd = Utils.loading(mContext, getString(R.string.loading));
	        // Username and password go through TextUtils.htmlEncode, so characters such as & or <
	        // cannot break the XML. The id and level are inserted unescaped.
	        StringBuffer buffer = new StringBuffer();
	        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
	        buffer.append("<User>");
	        buffer.append("<ID>").append(userVO.getId()).append("</ID>");
	        buffer.append("<UserName>").append(TextUtils.htmlEncode(username)).append("</UserName>");
	        buffer.append("<Password>").append(TextUtils.htmlEncode(password)).append("</Password>");
	        buffer.append("<UserLevel>").append(userVO.getLevel()).append("</UserLevel>");
	        buffer.append("</User>");
	        // Stored type "0" sends POST. An Administrator gets PUT, with id "0" sent as "1".
	        // Other users get PUT, or Delete when "0" is chosen. For example, a normal user with
	        // id "4" switched to disabled sends "Delete /System/Users/4" followed by the body.
	        if ("0".equals(userVO.getType())) {
	            DevicesManage.getInstance().cmd902(DID, "POST /System/Users/" + userVO.getId() + " \r \n \r \n " + buffer.toString(), "");
	        } else {

	            if ("Administrator".equals(userVO.getLevel())) {
	                String id = userVO.getId();
	                if (id != null) {
	                    if ("0".equals(id)) {
	                        id = "1";
	                    }
	                }
	                DevicesManage.getInstance().cmd902(DID, "PUT /System/Users/" + id + " \r \n \r \n " + buffer.toString(), "");
	            } else {
	                String mothod = "PUT";
	                if ("0".equals(type)) {
	                    mothod = "Delete";
	                }
	                DevicesManage.getInstance().cmd902(DID, mothod + " /System/Users/" + userVO.getId() + " \r \n \r \n " + buffer.toString(), "");
	            }
	        }
	        // The new type is stored on userVO before the reply arrives; on success the receiver
	        // returns this same object to the caller.
	        userVO.setType(type);
	    }

	    /**
	     * Registers the receiver before filling the form. The spinner position is Integer.parseInt
	     * of the type, so the type must be "0" or "1". An active user's name is locked, and ids
	     * below 1 hide the activation row. A non-numeric type or id throws NumberFormatException.
	     */
	    private void setUpView(){
	        regFilter();
	        if(userVO!=null){
	            et_username.setText(userVO.getUsername());
	            s_activate.setSelection(Integer.parseInt(userVO.getType()), true);
	            if("1".equals(userVO.getType())){
	                et_username.setEnabled(false);
	            }
	            if(Integer.parseInt(userVO.getId())<1){
	                ll_type.setVisibility(View.GONE);
	                tv_type_line.setVisibility(View.GONE);
	            }
	        }
	    }

	    /**
	     * Binds the views and builds the two activation choices; it must run before setUpView,
	     * which selects in this spinner.
	     */
	    public void initView()
	    {
	        tv_page_title.setText(getString(R.string.set_user));
	        ll_type=(LinearLayout) findViewById(R.id.ll_type);
	        tv_type_line=(TextView)findViewById(R.id.tv_type_line);
	        s_activate=(Spinner)findViewById(R.id.s_activate);
	        s_activate.setOnItemSelectedListener(this);
	        et_username=(EditText)findViewById(R.id.et_username);
	        et_password=(EditText)findViewById(R.id.et_password);
	        btn_save=(Button)findViewById(R.id.btn_save);
	        btn_save.setOnClickListener(this);

	        ItemVO item1=new ItemVO("0", getString(R.string.user_disable));
	        activateList.add(item1);
	        ItemVO item2=new ItemVO("1", getString(R.string.user_normal));
	        activateList.add(item2);

	        mySpinnerAdapter = new ItemSpinnerAdapter(this,activateList);

	        s_activate.setAdapter(mySpinnerAdapter);

	    }

	    @Override
	    public void onClick(View v) {

	        // Drops taps that come too fast after the previous one, so a double tap does not send
	        // the request twice.
	        if(Utils.isFastDoubleClick()){
	            return;
	        }
	        switch (v.getId()) {
	            case R.id.btn_save:
	                save();
	                break;

	            default:
	                break;
	        }
	    }

	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_set_user);
	        session = PreferenceManager.getDefaultSharedPreferences(this);
	        mContext=this;

	        // The extras must carry DID, userVO, userList and hideUser. save uses userVO and
	        // userList without null checks.
	        Bundle bundle = getIntent().getExtras();
	        DID=bundle.getString("DID");
	        vo = FList.getInstance().getDeviceVOById(DID);
	        userVO=(UserVO) bundle.get("userVO");
	        userList=(List<UserVO>) bundle.get("userList");
	        hideUser=(UserVO) bundle.get("hideUser");
	        // Order matters: title views first, then the form views, then setUpView, which needs
	        // both the views and the adapter.
	        initTitleView();
	        initView();
	        setUpView();
	    }

	    /**
	     * Handles replies to cmd902; it is registered in regFilter and removed in onDestroy.
	     */
	    BroadcastReceiver receiverCallback = new BroadcastReceiver()
	    {

	        @Override
	        public void onReceive(Context context, Intent intent)
	        {
	            // Every received broadcast closes the loading dialog, whatever its action or
	            // result.
	            if(progressShow){
	                progressShow=false;
	                if(pd!=null){
	                    pd.dismiss();
	                }
	            }

	            String action = intent.getAction();

	            // This action is registered but nothing is done with it.
	            if ("com.welteren.gcd10000.RET_DEVICEINFO".equals(action))
	            {
	            } else if ("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP".equals(action)) {
	                String result = intent.getStringExtra("result");
	                String http=intent.getStringExtra("http");
	                // A result other than "ok" is only logged; the dialog is already gone and the
	                // form stays open.
	                if(!result.equals("ok")) {
	                    MyLog.e(TAG, "get audio set failed,http="+http);
	                }else {
	                    MyLog.e(TAG, "http="+http);
	                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	                    try {
	                        // Forbids DOCTYPE declarations in the reply; if the parser does not
	                        // support the feature, parsing goes on with its defaults.
	                        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	                    } catch (ParserConfigurationException e) {
	                        // 解析器不支持该特性时按默认方式解析
	                    }
	                    Document dom=null;
	                    // Only replies containing a ResponseStatus element are handled. Everything
	                    // before it, such as a status line and headers, is cut off so the parser
	                    // starts at that element.
	                    if(http.contains("<ResponseStatus ")||http.contains("<ResponseStatus>")) {
	                        http = http.substring(http.indexOf("<ResponseStatus"), http.length());
	                        try{
	                            DocumentBuilder db = factory.newDocumentBuilder();
	                            InputStream is = new ByteArrayInputStream(http.getBytes("UTF-8"));
	                            dom = db.parse(is);
	                        }catch(Exception e) {
	                            MyLog.e(TAG, e.getMessage(), e);
	                            Toast.makeShort(mContext, getString(R.string.setting_save_failed));
	                            return;
	                        }
	                        Element rootElement = dom.getDocumentElement();
	                        NodeList items = rootElement.getChildNodes();
	                        // Defaults to "-1", so a reply without a statusCode child counts as a
	                        // failure. Only direct children of the root are checked, and the last
	                        // match wins.
	                        String statusCode="-1";
	                        for (int i = 0; i < items.getLength(); i++) {
	                            Node subNode = items.item(i);
	                            if (subNode.getNodeName().equals("statusCode")) {
	                                statusCode = subNode.getFirstChild().getNodeValue();
	                            }

	                        }
	                        if(!"0".equals(statusCode)) {
	                            Toast.makeShort(mContext, getString(R.string.setting_save_failed));
	                        }else {
	                            Toast.makeShort(mContext, getString(R.string.save_success));
	                            Intent intentResult = new Intent();
	                            intentResult.putExtra("userVO", userVO);
	                            // Result code 2000 returns the updated userVO, including the type
	                            // set in save.
	                            mContext.setResult(2000, intentResult);
	                            finish();
	                        }
	                    }
	                }
	            }
	        }
	    };

	    @Override
	    public void onDestroy() {
	        super.onDestroy();
	        if(isRegFilter){
	            mContext.unregisterReceiver(receiverCallback);
	        }

	    }
	    /**
	     * Registers the receiver, not exported, for the two device actions and records that
	     * registration happened.
	     */
	    public void regFilter() {
	        isRegFilter = true;
	        IntentFilter filter = new IntentFilter();
	        filter.addAction("com.welteren.gcd10000.RET_DEVICEINFO");
	        filter.addAction("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP");
	        PublicFunction.registerNotExported(mContext, receiverCallback, filter);
	    }

	    /**
	     * The selection is read directly from the spinner in save, so nothing is needed here.
	     */
	    @Override
	    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {

	    }

	    @Override
	    public void onNothingSelected(AdapterView<?> arg0) {

	    }

	    /**
	     * Shows each ItemVO's getValue text in spinner_item. Both getView and getDropDownView
	     * inflate a new view on each call instead of reusing convertView. The adapter holds the
	     * same list instance as activateList.
	     */
	    class ItemSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
	        private List<ItemVO> items;
	        private Context context;
	        public ItemSpinnerAdapter(Context context,List<ItemVO> items) {
	            this.context=context;
	            this.items=items;

	        }


	        @Override
	        public int getCount() {
	            return items.size();
	        }

	        @Override
	        public View getDropDownView(int position, View convertView, ViewGroup parent) {
	            final LayoutInflater inflater = LayoutInflater.from(context);
	            convertView = inflater.inflate(R.layout.spinner_item, null);

	            final TextView textView = (TextView) convertView.findViewById(R.id.itemText);

	            final ItemVO item = getItem(position);
	            textView.setText(item.getValue());
	            return convertView;
	        }

	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	            final LayoutInflater inflater = LayoutInflater.from(context);
	            convertView = inflater.inflate(R.layout.spinner_item, null);

	            final TextView textView = (TextView) convertView.findViewById(R.id.itemText);

	            final ItemVO item = getItem(position);
	            textView.setText(item.getValue());
	            return convertView;
	        }

	        @Override
	        public ItemVO getItem(int position) {
	            return items.get(position);
	        }

	        @Override
	        public long getItemId(int i) {
	            // The id is simply the position.
	            return i;
	        }

	    }

	}
