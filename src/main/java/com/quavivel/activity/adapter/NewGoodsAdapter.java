/*
 * Binds goods to rows showing the name, the image, a ten-yuan badge, a progress bar, and the
 * joined, total and remaining counts. A row is inflated only when no recycled view arrives, and
 * its views are cached in a ViewHolder tag. The badge visibility is set on every bind, so recycled
 * rows do not keep a stale badge. Remaining and progress are both derived from the total and
 * joined counts.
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
import com.quavivel.web.entity.ShowGoodsEntity;

import java.util.ArrayList;

public class NewGoodsAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ShowGoodsEntity> dataList;

	public NewGoodsAdapter(Context context, ArrayList<ShowGoodsEntity> dataList) {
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
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.goods_adapter_item, null);
			viewHolder = new ViewHolder();
			viewHolder.goodsname = (TextView) convertView.findViewById(R.id.goodsname);

			viewHolder.tenYuanImage = (ImageView) convertView.findViewById(R.id.ten_yuan_iamge);

			viewHolder.goodsImage = (ImageView) convertView.findViewById(R.id.goods_image);
			viewHolder.progre = (ProgressBar) convertView.findViewById(R.id.progressBar);
			viewHolder.yicanyuText = (TextView) convertView.findViewById(R.id.yicanyu);
			viewHolder.shengyuText = (TextView) convertView.findViewById(R.id.shengyu);
			viewHolder.zongGongText = (TextView) convertView.findViewById(R.id.zongxu);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// getPrice must be non-null, since equals is called on it.
		ShowGoodsEntity goodsEntity = dataList.get(position);

		// The price is matched as exact text: only "10.00" shows the ten-yuan badge; any other
		// price hides it, also on a recycled row.
		if (goodsEntity.getPrice().equals("1.00")) {
			viewHolder.tenYuanImage.setVisibility(View.GONE);
		}
		if (goodsEntity.getPrice().equals("10.00")) {
			viewHolder.tenYuanImage.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tenYuanImage.setVisibility(View.GONE);
		}
		
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		// The image path goes after a fixed upload base address, and a new BitmapUtils loads it on
		// each bind.
		bitmapUtils.display(viewHolder.goodsImage, "http://www.cloudshop.example/statics/uploads/" + goodsEntity.getImgPath());

		viewHolder.yicanyuText.setText(goodsEntity.getYicanyu() + "");
		viewHolder.zongGongText.setText(goodsEntity.getTotal() + "");
		viewHolder.goodsname.setText(goodsEntity.getTitle() + "");
		// Remaining is computed here as total minus joined; for example, 200 and 33 give 167.
		int shengyu = goodsEntity.getTotal() - goodsEntity.getYicanyu();
		viewHolder.shengyuText.setText(shengyu + "");
		
		// This is float division followed by truncation in the cast: 33 of 200 is 16.5, shown as
		// 16. A zero total gives NaN or infinity before the cast rather than an exception.
		int probar = (int) ((float)goodsEntity.getYicanyu() / goodsEntity.getTotal() * 100);
		viewHolder.progre.setProgress(probar);

		return convertView;
	}

	class ViewHolder {
		TextView goodsname;
		ImageView tenYuanImage;
		ImageView goodsImage;
		ProgressBar progre;
		TextView yicanyuText;
		TextView zongGongText;
		TextView shengyuText;
	}

}
