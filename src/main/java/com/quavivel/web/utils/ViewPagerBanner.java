/*
 * Builds a five-page image carousel with a row of dot indicators. The constructor only stores the
 * pager, the dot container and the image names. setBanner needs a non-empty list and an Activity
 * context: it pads the names to five, loads each into an inflated page, adds five dots, and
 * attaches the adapter and this listener. Each page change then reaches onPageSelected, which
 * recolors the dots so that the current page's dot is red.
 */
package com.quavivel.web.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import valvadex.ai_8554938.new2.R;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

/**
 * 首页Banner
 */
public class ViewPagerBanner implements ViewPager.OnPageChangeListener {

	private Context context;
	private MyViewPager mViewPager;
	private ViewGroup mViewGroup;
	private ArrayList<String> imageList;
	private ArrayList<String> imageListTmp;
	private ArrayList<View > viewList;
	private LayoutInflater inflater;
	private View view1;
	private View view2;
	private View view3;
	private View view4;
	private View view5;
	private ImageView image1;
	private ImageView image2;
	private ImageView image3;
	private ImageView image4;
	private ImageView image5;
	private ImageView[] tips;
	
	
	/**
	 * Serves the five prebuilt views from viewList by index, so setBanner must fill viewList
	 * before the adapter is attached.
	 */
	PagerAdapter mPagerAdapter = new PagerAdapter() {
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as its key, so an identity comparison
			// matches each key to its page.
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			// Fixed at five to match the five inflated views and the five dots, whatever the
			// length of the list.
			return 5;
		}
		
		@Override
		public void destroyItem(View view, int arg1, Object arg2) {
			((ViewPager) view).removeView(viewList.get(arg1));
		}

		@Override
		public Object instantiateItem(View view, int arg1) {
			((ViewPager) view).addView(viewList.get(arg1));
			return viewList.get(arg1);
		}
	};
	
	public ViewPagerBanner(Context context,MyViewPager viewPager,ViewGroup viewGroup,ArrayList<String> arrayList){
		this.context = context;
		mViewPager = viewPager;
		mViewGroup = viewGroup;
		imageList = arrayList;
		imageListTmp = new ArrayList<String>();
	}
	
	public void setBanner(){
		// With an empty list nothing is built or attached, so the pager stays without an adapter.
		if(imageList.size() > 0){
			// The cast fails unless context is an Activity.
			inflater=((Activity)context).getLayoutInflater();
			view1=inflater.inflate(R.layout.viewpager1, null); 
			view2=inflater.inflate(R.layout.viewpager1, null); 
			view3=inflater.inflate(R.layout.viewpager1, null); 
			view4=inflater.inflate(R.layout.viewpager1, null);
			view5=inflater.inflate(R.layout.viewpager1, null);
			image1=(ImageView)view1.findViewById(R.id.image);
			image2=(ImageView)view2.findViewById(R.id.image);
			image3=(ImageView)view3.findViewById(R.id.image);
			image4=(ImageView)view4.findViewById(R.id.image);
			image5=(ImageView)view5.findViewById(R.id.image);
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			//循环轮播
			int iCount = imageList.size();
			int iTmp = 0;
			for(int i = 0; i < iCount ; i++){
				imageListTmp.add(imageList.get(i));
			}
			// Repeats names from the start until there are five, so two names a and b become a, b,
			// a, b, a. With five or more names this loop runs zero times and only the first five
			// are shown.
			for(int i = 0; i < 5 - iCount; i++){
				if(iTmp == iCount){
					iTmp = 0;
				}
				imageListTmp.add(imageList.get(iTmp));
				iTmp ++ ;
			}
			bitmapUtils.display(image1, ValueUtil.IMGURL + imageListTmp.get(0));
			bitmapUtils.display(image2, ValueUtil.IMGURL + imageListTmp.get(1));
			bitmapUtils.display(image3, ValueUtil.IMGURL + imageListTmp.get(2));
			bitmapUtils.display(image4, ValueUtil.IMGURL + imageListTmp.get(3));
			bitmapUtils.display(image5, ValueUtil.IMGURL + imageListTmp.get(4));
			
			viewList = new ArrayList<View>();// 将要分页显示的View装入数组中
			viewList.add(view1);
			viewList.add(view2);
			viewList.add(view3);
			viewList.add(view4);
			viewList.add(view5);
			
			//将点点加入到ViewGroup中
			tips = new ImageView[5];
			for(int i=0 ; i < tips.length ; i ++){
				ImageView imageView = new ImageView(context);
				tips[i] = imageView;
				if(i == 0){
					tips[i].setBackgroundResource(R.drawable.red_point);
				}else{
					tips[i].setBackgroundResource(R.drawable.white_point);
				}
				// Each dot is 15 by 15 pixels, with 5 pixels of margin on each side.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new android.view.ViewGroup.LayoutParams(15,15));
				layoutParams.leftMargin = 5;
				layoutParams.rightMargin = 5;
				mViewGroup.addView(tips[i],layoutParams);
			}
			
			
			mViewPager.setAdapter(mPagerAdapter);
			mViewPager.setOnPageChangeListener(this);

		}
	}

	@Override
	public void onPageScrollStateChanged(int index) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// getCount keeps the position between 0 and 4, so the remainder leaves it unchanged and
		// inside tips.
		setImageBackground(position % 5);
	}
	
	/**
	 * 设置底部小点选中状态
	 */
	private void setImageBackground(int selectItems){
		// Only the dot at selectItems turns red, and every other dot turns white.
		for(int i=0; i<tips.length; i++){
			if(i == selectItems){
				tips[i].setBackgroundResource(R.drawable.red_point);
			}else{
				tips[i].setBackgroundResource(R.drawable.white_point);
			}
		}
	}
	
}
