/*
 * Settings screen whose alarm toggle flips the "isAlarm" flag in the default SharedPreferences,
 * read as true when absent. The alarm row is hidden when "isLocal" is true. onCreate obtains the
 * preferences before setUpView reads them.
 */
package com.solvitix.iphome.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvitix.iphome.R;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.Toast;

public class SetActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = SetActivity.class.getSimpleName();

    private Context mcontext;
    private SharedPreferences session;
    private LinearLayout ll_alarm_set;
    private ImageView iv_alarm_set;

    private LinearLayout ll_mcodec_set;
    private ImageView iv_mcodec_set;

    private void initView() {
        tv_page_title.setText(getString(R.string.set));
        ll_alarm_set = (LinearLayout) findViewById(R.id.ll_alarm_set);
        iv_alarm_set = (ImageView) findViewById(R.id.iv_alarm_set);
        ll_mcodec_set = (LinearLayout) findViewById(R.id.ll_mcodec_set);
        iv_mcodec_set = (ImageView) findViewById(R.id.iv_mcodec_set);
        ll_alarm_set.setVisibility(View.VISIBLE);
        ll_mcodec_set.setVisibility(View.VISIBLE);
    }

    /**
     * The icon's selected state shows the stored alarm flag when the screen opens.
     */
    private void setUpView() {
        iv_alarm_set.setOnClickListener(this);
        boolean alarm = session.getBoolean("isAlarm", true);
        iv_alarm_set.setSelected(alarm);

        iv_mcodec_set.setOnClickListener(this);
        boolean local = session.getBoolean("isLocal", false);
        if(local){
            ll_alarm_set.setVisibility(View.GONE);
        }
    }

	@Override
	public void onClick(View v) {
        if(Utils.isFastDoubleClick()){
            return;
        }

		if (v.getId() == R.id.iv_alarm_set) {
			// The new value is derived from the stored flag, not the icon state. Example: a stored
			// true becomes false, the icon is deselected and the off toast shows. commit() writes
			// synchronously.
			boolean alarm = !session.getBoolean("isAlarm", true);
			int msg = alarm ? R.string.on : R.string.off;
			iv_alarm_set.setSelected(alarm);
			Toast.makeShort(mcontext, getString(msg));
			session.edit().putBoolean("isAlarm", alarm).commit();
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        Log.i(TAG, "on create");
        mcontext = this;
        session = PreferenceManager.getDefaultSharedPreferences(this);
        initTitleView();
        initView();
        setUpView();
    }
}
