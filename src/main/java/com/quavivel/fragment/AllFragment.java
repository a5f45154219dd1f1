/*
 * Builds the all-goods screen: a ListView backed by AllGoodsAdapter, plus five tab labels whose
 * clicks only change which label is drawn in the highlight colour. onCreateView inflates the
 * layout, initView binds the views and the adapter, and then initEvent registers this fragment as
 * the click listener. initEvent must follow initView because it uses the fields that initView
 * sets. In the code shown, clicking a tab does not reload or reorder the list.
 */
package com.quavivel.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import valvadex.ai_8554938.new2.R;

import com.quavivel.activity.adapter.AllGoodsAdapter;
import com.quavivel.web.entity.GoodsEntity;

import java.util.ArrayList;

public class AllFragment extends Fragment implements View.OnClickListener{

	private TextView zuixinText;
	private TextView jjJiexioaText;
	private TextView renqiText;
	private TextView jiageText;
	private TextView spFenleiText;
	private Context context;
	private View view;
	private ArrayList<GoodsEntity> dataList;
	private AllGoodsAdapter mAllGoodsAdapter;
	private ListView allGoodsList;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=LayoutInflater.from(getActivity()).inflate(R.layout.all_fragemnt, null);
		// context must be set before initView runs, because initView passes it to the adapter.
		context =getActivity();
		initView();
		initEvent();
		return view;
	}

	private void initView() {
		zuixinText=(TextView) view.findViewById(R.id.zuixin_text);
		jjJiexioaText=(TextView) view.findViewById(R.id.jj_jiexiao);
		renqiText=(TextView) view.findViewById(R.id.renqi_text);
		jiageText=(TextView) view.findViewById(R.id.jiage_text);
		spFenleiText=(TextView) view.findViewById(R.id.sp_fenlei_text);
		
		allGoodsList=(ListView) view.findViewById(R.id.all_goods_list);
		// The adapter receives the dataList field, which this class itself never fills.
		mAllGoodsAdapter=new AllGoodsAdapter(context,dataList);
		allGoodsList.setAdapter(mAllGoodsAdapter);
	}
	
	private void initEvent() {
		zuixinText.setOnClickListener(this);
		jjJiexioaText.setOnClickListener(this);
		renqiText.setOnClickListener(this);
		jiageText.setOnClickListener(this);
		spFenleiText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each tab id maps to a number from 1 to 5 that selectorColor uses to pick the label to
		// highlight; any other id is ignored.
		switch (v.getId()) {
		case R.id.zuixin_text:
			selectorColor(1);
			break;
		case R.id.jj_jiexiao:
			selectorColor(2);
			break;
		case R.id.renqi_text:
			selectorColor(3);
			break;
		case R.id.jiage_text:
			selectorColor(4);
			break;
		case R.id.sp_fenlei_text:
			selectorColor(5);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Resets all five labels to black first and then colours only the one chosen by type red, so
	 * at most one tab is highlighted. Type 3 leaves renqiText red and the rest black, and a type
	 * outside 1 to 5 leaves all five black.
	 */
	private void selectorColor(int type){
		zuixinText.setTextColor(getResources().getColor(R.color.black_font_color_000000));
		jjJiexioaText.setTextColor(getResources().getColor(R.color.black_font_color_000000));
		renqiText.setTextColor(getResources().getColor(R.color.black_font_color_000000));
		jiageText.setTextColor(getResources().getColor(R.color.black_font_color_000000));
		spFenleiText.setTextColor(getResources().getColor(R.color.black_font_color_000000));
		
		switch (type) {
		case 1:
			zuixinText.setTextColor(getResources().getColor(R.color.red_font_color_eb6176));
			break;
		case 2:
			jjJiexioaText.setTextColor(getResources().getColor(R.color.red_font_color_eb6176));
			break;
		case 3:
			renqiText.setTextColor(getResources().getColor(R.color.red_font_color_eb6176));
			break;
		case 4:
			jiageText.setTextColor(getResources().getColor(R.color.red_font_color_eb6176));
			break;
		case 5:
			spFenleiText.setTextColor(getResources().getColor(R.color.red_font_color_eb6176));
			break;
		default:
			break;
		}
	}
}
