/*
 * Registration screen with phone and email tabs, each a fragment shown in a ViewPager. The phone
 * fragment is added only when Utils.isZh is true; otherwise only the email fragment exists, the
 * title becomes email_register and the tab bar is hidden. Tab clicks and page swipes both end in
 * showPhone or showEmail, which recolor the tab labels and underlines and set the current page.
 * onCreate runs its setup in order because each step uses views found by the one before.
 */
package com.solvitix.iphome.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.adapter.MainFragmentAdapter;
import com.solvitix.iphome.fragment.register.EmailFragment;
import com.solvitix.iphome.fragment.register.PhoneFragment;
import com.solvitix.iphome.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends BaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener{
    private LinearLayout ll_cut_operate;
    private LinearLayout ll_cut_operate_line;

    RelativeLayout phone_register;
    RelativeLayout email_register;
    Context mcontext;

    private TextView tv_phone;
    private TextView tv_email;
    private View v_phone_line;
    private View v_email_line;
    private LinearLayout ll_phone;
    private LinearLayout ll_email;

    private ViewPager viewPager;
    private List<Fragment> fragments;
    private PhoneFragment phoneFragment;
    private EmailFragment emailFragment;
    private FragmentManager fragmentManager;

    /**
     * showPhone selects page 0, which is the email fragment when the phone tab was not added.
     */
    private void initData() {
        fragmentManager = getSupportFragmentManager();
        MainFragmentAdapter adapter = new MainFragmentAdapter(fragmentManager,
                fragments);
        viewPager.setAdapter(adapter);
        showPhone();
    }

    /**
     * In the non-isZh branch this sets the title and hides the tab views, so initComponent must
     * already have run.
     */
    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setOnPageChangeListener(this);
        fragments = new ArrayList<Fragment>();
        phoneFragment = new PhoneFragment();
        emailFragment = new EmailFragment();
        if(Utils.isZh(mcontext)){
            fragments.add(phoneFragment);
        }else{
            tv_page_title.setText(getString(R.string.email_register));
            ll_cut_operate_line.setVisibility(View.GONE);
            ll_cut_operate.setVisibility(View.GONE);
        }
        fragments.add(emailFragment);
    }

    /**
     * Maps a page index to its tab styling; any other index is ignored.
     */
    private void showBtn(int currentPage) {
        switch (currentPage) {
            case 0:
                showPhone();
                break;
            case 1:
                 showEmail();
                break;

        }
    }

    private void showEmail() {
        phoneChangeGray();
        emailChangeRed();
        // When the page changes, onPageSelected calls back into this method; that second
        // setCurrentItem targets the page already shown, so no further page change is reported.
        viewPager.setCurrentItem(1);
    }

    private void showPhone() {
        phoneChangeRed();
        emailChangeGray();
        viewPager.setCurrentItem(0);
    }

    /**
     * Selected tab style: the label and underline both take title_color.
     */
    void phoneChangeRed() {
        tv_phone.setTextColor(getResources().getColor(R.color.title_color));
        v_phone_line.setBackgroundColor(getResources()
                .getColor(R.color.title_color));
    }

    /**
     * Unselected tab style: a radar_hui label over a white underline.
     */
    void phoneChangeGray() {
        tv_phone.setTextColor(getResources().getColor(R.color.radar_hui));
        v_phone_line.setBackgroundColor(getResources().getColor(R.color.white));
    }

    void emailChangeRed() {
        tv_email.setTextColor(getResources().getColor(R.color.title_color));
        v_email_line.setBackgroundColor(getResources().getColor(
                R.color.title_color));
    }

    void emailChangeGray() {
        tv_email.setTextColor(getResources().getColor(R.color.radar_hui));
        v_email_line.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Sets the default wizard title, which initViewPager may overwrite, and finds the tab views
     * that the later setup steps use.
     */
    public void initComponent(){
        hideRightOperate();
        tv_page_title.setText(getString(R.string.wizard));
        ll_cut_operate = (LinearLayout) findViewById(R.id.ll_cut_operate);
        ll_cut_operate_line = (LinearLayout) findViewById(R.id.ll_cut_operate_line);
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        ll_email = (LinearLayout) findViewById(R.id.ll_email);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_email = (TextView) findViewById(R.id.tv_email);
        v_phone_line = (View) findViewById(R.id.v_phone_line);
        v_email_line = (View) findViewById(R.id.v_email_line);

        ll_phone.setOnClickListener(this);
        ll_email.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(Utils.isFastDoubleClick()){
            return;
        }

        switch (v.getId()){
            case R.id.ll_phone:
                showPhone();
                break;
            case R.id.ll_email:
                showEmail();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mcontext = this;
        initTitleView();
        initComponent();
        initViewPager();
        initData();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Keeps tab styling in step with swipes, not only with tab clicks.
     */
    @Override
    public void onPageSelected(int arg0) {
        showBtn(arg0);
    }

}
