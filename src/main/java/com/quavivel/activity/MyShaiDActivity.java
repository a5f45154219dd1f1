/*
 * Shows one of two fragments, YiShaidanFragment or WeiShaidanFragment, in a single container,
 * switched by two header layouts. onCreate binds the views and listeners and shows fragment 1.
 * Each header click calls textColor to restyle both headers and then fragmentShow to swap the
 * visible fragment. Fragments are created lazily on first selection; after that they stay added
 * and are only hidden and shown, so switching back does not rebuild them.
 */
package com.quavivel.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valvadex.ai_8554938.new2.R;

import com.quavivel.fragment.WeiShaidanFragment;
import com.quavivel.fragment.YiShaidanFragment;

public class MyShaiDActivity extends FragmentActivity implements View.OnClickListener{
	private ImageView backImage;
	private RelativeLayout yiSdLayout,weiSdLayout;
	private YiShaidanFragment mYiShaidan;
	private WeiShaidanFragment mWeiShaidan;

	private TextView yiEngText,yiChiText;
	private TextView weiEngText,weiChiText;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to be called before setContentView, which is why it comes first.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.my_shaid_activity);
		context = this;
		initView();
		initEvent();
		// The first fragment is shown at start without calling textColor, so the header styling
		// begins as the layout defines it.
		fragmentShow(1);
	}
	private void initView() {
		backImage = (ImageView) findViewById(R.id.back_image);
		yiSdLayout = (RelativeLayout) findViewById(R.id.yi_shai_dan);
		weiSdLayout = (RelativeLayout) findViewById(R.id.wei_shai_dan);
		yiEngText = (TextView) findViewById(R.id.yi_eng_text);
		yiChiText = (TextView) findViewById(R.id.yi_chi_text);
		weiEngText = (TextView) findViewById(R.id.wei_eng_text);
		weiChiText = (TextView) findViewById(R.id.wei_chi_text);
	}
	private void initEvent() {
		backImage.setOnClickListener(this);
		yiSdLayout.setOnClickListener(this);
		weiSdLayout.setOnClickListener(this);
	}
	/**
	 * Hides every fragment created so far, then adds the chosen one on first use or shows it
	 * otherwise, all in one transaction. Any value other than 1 or 2 commits with both fragments
	 * hidden.
	 */
	private void fragmentShow(int i) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();  
		hideFragment(ft);  
		switch (i) {
		case 1:
			if(mYiShaidan==null){
				mYiShaidan = new YiShaidanFragment();
				ft.add(R.id.shaidan_fragment, mYiShaidan);
			}else{
				ft.show(mYiShaidan);
			}
			break;
		case 2:
			if(mWeiShaidan==null){
				mWeiShaidan = new WeiShaidanFragment();
				ft.add(R.id.shaidan_fragment, mWeiShaidan);
			}else{
				ft.show(mWeiShaidan);
			}
			break;
		}
		ft.commit();  
	}
	/**
	 * A null field means that fragment was never added, so it is skipped rather than passed to
	 * hide.
	 */
	private void hideFragment(FragmentTransaction ft) {
		if (mYiShaidan != null) {  
            ft.hide(mYiShaidan);  
        } 
		if (mWeiShaidan != null) {  
            ft.hide(mWeiShaidan);  
        } 
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image:
			finish();
			break;
		case R.id.yi_shai_dan:
			textColor(1);
			fragmentShow(1);
			break;
		case R.id.wei_shai_dan:
			textColor(2);
			fragmentShow(2);
			break;
		}
	}
	/**
	 * Resets both headers to the gray gradient and gray text, then gives the selected one a white
	 * background and red text. Any value other than 1 or 2 leaves both headers gray.
	 */
	public void textColor(int i) {
		yiSdLayout.setBackgroundResource(R.drawable.white_gray_gradient_bg);
		weiSdLayout.setBackgroundResource(R.drawable.white_gray_gradient_bg);
		yiEngText.setTextColor(getResources().getColor(R.color.gray_font_color_787878));
		yiChiText.setTextColor(getResources().getColor(R.color.gray_font_color_787878));
		weiEngText.setTextColor(getResources().getColor(R.color.gray_font_color_787878));
		weiChiText.setTextColor(getResources().getColor(R.color.gray_font_color_787878));
		switch (i) {
		case 1:
			yiSdLayout.setBackgroundResource(R.color.white_bg);
			yiEngText.setTextColor(getResources().getColor(R.color.red_font_color_eb6176));
			yiChiText.setTextColor(getResources().getColor(R.color.red_font_color_eb6176));
			break;
		case 2:
			weiSdLayout.setBackgroundResource(R.color.white_bg);
			weiEngText.setTextColor(getResources().getColor(R.color.red_font_color_eb6176));
			weiChiText.setTextColor(getResources().getColor(R.color.red_font_color_eb6176));
			break;
		}
		
	}
	
	
}
