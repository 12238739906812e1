/*
 * A start-page activity. On the first launch it shows a three-page welcome pager with a dot
 * indicator for 3 seconds; on later launches it shows one welcome image for 1 second. It then
 * calls startMainActivity. A first-start flag in the default shared preferences decides which view
 * to show. Subclasses override the getWelecomPic hooks to supply drawable ids, where -1 keeps the
 * layout's own image, and override init, startMainActivity and doClick, which do nothing here.
 */
package com.welteren.core.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvitix.iphome.R;

import java.util.ArrayList;

public class BaseStartPageActivity extends Activity {
	
	private RelativeLayout rl_first_install;
	private RelativeLayout rl_sencond_show;
	private ImageView iv_welecome;
	/**
	 * A missing key reads as true, so a fresh install counts as a first start.
	 */
	public static final String IS_FIRST_START = "is_first_start";
	protected SharedPreferences session;
	private Context mContext;
	private ViewPager vp_welecome;
	private ArrayList<View> listWelcomeView;
	private MyPagerAdapter adapterWelcome;
	private ImageView iv_point1;
	private ImageView iv_point2;
	private ImageView iv_point3;
	private ImageView welcome_pic1;
	private ImageView welcome_pic2;
	private ImageView welcome_pic3;
	
	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams") 
	private void initView() {
		rl_first_install=(RelativeLayout) findViewById(R.id.rl_first_install);
		rl_sencond_show=(RelativeLayout) findViewById(R.id.rl_sencond_show);
		vp_welecome=(ViewPager) findViewById(R.id.vp_welecome);
		iv_welecome=(ImageView) findViewById(R.id.iv_welecome);
		
		// Inflated with no parent; the pager attaches them itself in instantiateItem.
		View view_welcome_page1 = getLayoutInflater().inflate(R.layout.layout_welcome_page1, null);
		View view_welcome_page2 = getLayoutInflater().inflate(R.layout.layout_welcome_page2, null);
		View view_welcome_page3 = getLayoutInflater().inflate(R.layout.layout_clicktouse, null);
		welcome_pic1 = (ImageView) view_welcome_page1.findViewById(R.id.welcome_pic1);
		welcome_pic2 = (ImageView) view_welcome_page2.findViewById(R.id.welcome_pic2);
		welcome_pic3 = (ImageView) view_welcome_page3.findViewById(R.id.welcome_pic3);
		
		int welecomPicFirst1 = getWelecomPicFirst1();
		int welecomPicLogo = getWelecomPicLogo();
		// When a logo is supplied, all four images show it with 200-pixel side padding, and any
		// background set below still shows around it.
		if (-1 != welecomPicLogo) {
			iv_welecome.setImageDrawable(getResources().getDrawable(welecomPicLogo));
			welcome_pic1.setImageDrawable(getResources().getDrawable(welecomPicLogo));
			welcome_pic2.setImageDrawable(getResources().getDrawable(welecomPicLogo));
			welcome_pic3.setImageDrawable(getResources().getDrawable(welecomPicLogo));
			iv_welecome.setPadding(200, 0, 200, 0);
			welcome_pic1.setPadding(200, 0, 200, 0);
			welcome_pic2.setPadding(200, 0, 200, 0);
			welcome_pic3.setPadding(200, 0, 200, 0);
		}
		// Each background hook is checked on its own, so a subclass can replace any subset of
		// pages.
		if (-1 != welecomPicFirst1) {
			welcome_pic1.setBackgroundResource(welecomPicFirst1);
		}
		int welecomPicFirst2 = getWelecomPicFirst2();
		if (-1 != welecomPicFirst2) {
			welcome_pic2.setBackgroundResource(welecomPicFirst2);
		}
		int welecomPicFirst3 = getWelecomPicFirst3();
		if (-1 != welecomPicFirst3) {
			welcome_pic3.setBackgroundResource(welecomPicFirst3);
		}
		
		int welecomPicSecond = getWelecomPicSecond();
		if (-1 != welecomPicSecond) {
			iv_welecome.setBackgroundResource(welecomPicSecond);
		}
		iv_point1 = (ImageView) findViewById(R.id.iv_point1);
		iv_point2 = (ImageView) findViewById(R.id.iv_point2);
		iv_point3 = (ImageView) findViewById(R.id.iv_point3);
		listWelcomeView=new ArrayList<>();
		listWelcomeView.add(view_welcome_page1);
		listWelcomeView.add(view_welcome_page2);
		listWelcomeView.add(view_welcome_page3);
		adapterWelcome=new MyPagerAdapter(listWelcomeView,this);
		vp_welecome.setAdapter(adapterWelcome);
		vp_welecome.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// point_pic2 marks the current page and point_pic1 the others; positions beyond 2
				// change nothing.
				switch (position) {
				case 0:
					iv_point1.setImageResource(R.drawable.point_pic2);
					iv_point2.setImageResource(R.drawable.point_pic1);
					iv_point3.setImageResource(R.drawable.point_pic1);
					break;
				case 1:
					iv_point1.setImageResource(R.drawable.point_pic1);
					iv_point2.setImageResource(R.drawable.point_pic2);
					iv_point3.setImageResource(R.drawable.point_pic1);
					break;
				case 2: 
					iv_point1.setImageResource(R.drawable.point_pic1);
					iv_point2.setImageResource(R.drawable.point_pic1);
					iv_point3.setImageResource(R.drawable.point_pic2);
					break;
				default:
					break;
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}

	/**
	 * Serves a fixed list of prebuilt views: each page view is added to the pager when
	 * instantiated and removed when destroyed. Because instantiateItem returns the view itself,
	 * isViewFromObject can compare by identity.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		ArrayList<View> viewList;
		Activity activity;
		public MyPagerAdapter(ArrayList<View> listWelcomeView, 
				Activity baseStartPageActivity) {
			// Keeps the caller's list itself, so later changes to that list change the pages.
			this.viewList=listWelcomeView;
			this.activity=baseStartPageActivity;
		}
		@Override
		public void destroyItem( View container, int position,
				Object object) {
			
			ViewPager pViewPager = ((ViewPager) container);							
			pViewPager.removeView(viewList.get(position));	
		}

		@Override
		public void finishUpdate(View container) {
			
		}

		@Override
		public int getCount() {

			return viewList.size();
	
		}

		@Override
		public Object instantiateItem(View container, int position) {
			
			ViewPager pViewPager = ((ViewPager) container);			
			View pView =viewList.get(position);
			pViewPager.addView(pView);					
			
			return viewList.get(position);
		}
		/**
		 * Replaces the list and tells the pager its data changed.
		 */
		public void updatePager(ArrayList<View> viewList){
			this.viewList=viewList;
			notifyDataSetChanged();
		}

		@Override		
		public boolean isViewFromObject(View view, Object object) {			
			return view == object;
			
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
			
		}

		@Override
		public Parcelable saveState() {

			// Nothing is saved, so the pager restores no adapter state.
			return null;
			
		}

		@Override
		public void startUpdate(View container) {
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_page);
		this.mContext = this;
		session = PreferenceManager.getDefaultSharedPreferences(this);
		initView();
		// The subclass hook runs after the views exist and before the first-start check.
		init();
		int startTime = 1000;
		// The flag is committed at once, so the next launch takes the else branch even if this one
		// ends before the delay runs out.
		if (session.getBoolean(IS_FIRST_START, true)) {
			session.edit().putBoolean(IS_FIRST_START, false).commit();
			rl_sencond_show.setVisibility(View.GONE);
			rl_first_install.setVisibility(View.VISIBLE);
			startTime = 3000;
		} else {
			rl_sencond_show.setVisibility(View.VISIBLE);
			rl_first_install.setVisibility(View.GONE);
		}
		
		// For example, the first launch waits 3000 ms before startMainActivity and later launches
		// wait 1000 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startMainActivity();
			}
		}, startTime);
	}
	
	public void init() {
		
	}
	
	public void startMainActivity() {
		
	}
	
	public void doClick(View view) {
		
	}
	
	public int getWelecomPicFirst1() {
		// -1 means no override, so initView leaves the layout's image in place.
		return -1;
	}
	
	public int getWelecomPicFirst2() {
		return -1;
	}
	
	public int getWelecomPicFirst3() {
		return -1;
	}
	
	public int getWelecomPicLogo() {
		return -1;
	}

	public int getWelecomPicSecond() {
		return -1;
	}
}
