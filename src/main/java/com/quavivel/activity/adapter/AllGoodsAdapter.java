/*
 * Binds goods entities to rows that show the goods image, the title, a progress bar of how much of
 * the total is taken, and the total, joined and remaining counts as text. A row is inflated only
 * when no recycled view arrives, and its child views are cached in a ViewHolder set as the tag.
 * getCount treats a null list as empty.
 */
package com.quavivel.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import valvadex.ai_8554938.new2.R;

import com.lidroid.xutils.BitmapUtils;
import com.quavivel.web.entity.GoodsEntity;

import java.util.ArrayList;

public class AllGoodsAdapter extends BaseAdapter {

	private ArrayList<GoodsEntity> dataList;
	private Context context;

	public AllGoodsAdapter(Context context, ArrayList<GoodsEntity> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {

		return dataList == null ? 0 : dataList.size();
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
		ViewHolder viewHolder = new ViewHolder();

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.allgoods_adapter_item, null);
			viewHolder = new ViewHolder();
			viewHolder.goodsImage = (ImageView) convertView.findViewById(R.id.goods_image);
			viewHolder.goodsTitle = (TextView) convertView.findViewById(R.id.goods_name);
			viewHolder.progre = (ProgressBar) convertView.findViewById(R.id.progressBar);
			viewHolder.totalText = (TextView) convertView.findViewById(R.id.zongxu);
			viewHolder.yicanyuText = (TextView) convertView.findViewById(R.id.yicanyu);
			viewHolder.shengyuText = (TextView) convertView.findViewById(R.id.shengyu);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		GoodsEntity goodsEntity = dataList.get(position);
		// The image path is appended to a fixed upload base address and loaded by a fresh
		// BitmapUtils.
		BitmapUtils bitmap = new BitmapUtils(context);
		bitmap.display(viewHolder.goodsImage, "http://www.cloudshop.example/statics/uploads/" + goodsEntity.getImgPath());

		String goodsTitle = goodsEntity.getTitle();
		viewHolder.goodsTitle.setText(goodsTitle);
		int zongrenshu = goodsEntity.getTotal();
		int yicanyu = goodsEntity.getYicanyu();
		// The cast makes this float division, so 30 of 120 gives 0.25 and progress 25, where
		// integer division would give 0. A zero total does not throw here, since float division
		// yields NaN or infinity before the cast.
		float ratio = (float) yicanyu/zongrenshu;
		int barNum = (int)(ratio * 100);
		viewHolder.progre.setProgress(barNum);
		viewHolder.totalText.setText(zongrenshu + "");
		viewHolder.yicanyuText.setText(yicanyu + "");
		// Remaining is read from the entity rather than derived from the two counts above.
		viewHolder.shengyuText.setText(goodsEntity.getShengyu() + "");

		return convertView;
	}

	class ViewHolder {
		ImageView goodsImage;
		TextView goodsTitle;
		ProgressBar progre;
		TextView totalText;
		TextView yicanyuText;
		TextView shengyuText;
	}
}
