/*
 * Reads every goods row from the local DBManagerGoods store once, in the constructor, and loads
 * each row's image path into its ImageView through xUtils BitmapUtils. Rows added to the store
 * later appear only in a newly built adapter.
 */
package com.quavivel.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import valvadex.ai_8554938.new2.R;

import com.lidroid.xutils.BitmapUtils;
import com.quavivel.web.dao.DBManagerGoods;
import com.quavivel.web.entity.GoodsEntity;

import java.util.ArrayList;

/**
 * 商品图片横向列表：本地数据库中商品的图片
 */
public class GoosImageAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Filled only by the constructor's findAll, so counts and positions reflect the store at that
	 * moment.
	 */
	private ArrayList<GoodsEntity> dataList = new ArrayList<GoodsEntity>();

	public GoosImageAdapter(Context context) {
		super();
		this.context = context;
		new DBManagerGoods(context).findAll(dataList);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.goosimage_adapter_item, null);
		}
		// The image loads in the background into the view; a recycled row is pointed at the
		// current row's path.
		BitmapUtils bitmap = new BitmapUtils(context);
		bitmap.display((ImageView) convertView.findViewById(R.id.goods_image), dataList.get(position).getImgPath());
		return convertView;
	}
}
