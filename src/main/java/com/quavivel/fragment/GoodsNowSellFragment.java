/*
 * Shows the goods on sale as a horizontal image strip, plus an add button that writes a fixed
 * sample goods record to the local database through DBManagerGoods and confirms with a toast.
 * onCreateView builds the database manager before initView and initEvent, so the click handler
 * already has it when the button is wired up.
 */
package com.quavivel.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import valvadex.ai_8554938.new2.R;

import com.quavivel.activity.adapter.GoosImageAdapter;
import com.quavivel.web.dao.DBManagerGoods;
import com.quavivel.web.entity.GoodsEntity;
import com.quavivel.web.utils.HorizontalListView;

/**
 * 正在出售的商品 Fragment
 * 
 */
public class GoodsNowSellFragment extends Fragment implements View.OnClickListener {

	private View view;

	private Context context;

	private HorizontalListView goodsImageList;

	private TextView addGoods;

	private DBManagerGoods BDManage;

	private GoosImageAdapter mGoosImageAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.goods_now_sell_fragment, null);
		context = getActivity();
		BDManage = new DBManagerGoods(context);
		initView();
		initEvent();
		return view;
	}

	private void initView() {
		goodsImageList = (HorizontalListView) view
				.findViewById(R.id.goodsimage_list);
		mGoosImageAdapter = new GoosImageAdapter(context);
		goodsImageList.setAdapter(mGoosImageAdapter);
		addGoods = (TextView) view.findViewById(R.id.add_goods);

	}

	private void initEvent() {
		addGoods.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Only the add_goods view is handled; clicks from any other view fall through to the
		// default case.
		switch (v.getId()) {
		case R.id.add_goods:
			addGoodsDB();
			break;
		default:
			break;
		}
	}

	/**
	 * Each tap builds a new entity with the same hard-coded id, image path, title and counts and
	 * passes it to insert.
	 */
	public void addGoodsDB() {
		GoodsEntity goodsEntity = new GoodsEntity();
		goodsEntity.setId(2464);
		goodsEntity
				.setImgPath("http://www.shop.example/statics/templates/default/images/app/a.jpg");
		goodsEntity.setTitle("iPhone6s Plus");
		goodsEntity.setTotal(7564);
		goodsEntity.setShengyu(1234);
		goodsEntity.setYungoucishu(45);
		BDManage.insert(goodsEntity);
		// The toast is shown as soon as insert returns, without checking its outcome.
		Toast.makeText(context, "向数据库插入一条数据", Toast.LENGTH_SHORT).show();

	}
}
