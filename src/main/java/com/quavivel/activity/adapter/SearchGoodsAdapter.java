/*
 * Binds GoodsEntity search results to rows of search_goods_adapter_item with the goods image,
 * title, joined, total and remaining counts and a progress bar. getView reuses recycled rows via a
 * ViewHolder in the row's tag and then fills the views from the entity at that position. The count
 * and progress are both derived from the entity's total and joined values. The list is read by
 * reference, so changes made by the caller appear after the adapter is notified.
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

public class SearchGoodsAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<GoodsEntity> dataList;
	
	public SearchGoodsAdapter(Context context,ArrayList<GoodsEntity> dataList){
		this.context = context;
		this.dataList = dataList;
	}
	
	@Override
	public int getCount() {
		// A null list is treated as an empty one, giving zero rows.
		return ((dataList == null)?0:dataList.size());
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
		ViewHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.search_goods_adapter_item, null);
			holder = new ViewHolder();
			holder.tenYuanImage = (ImageView) convertView.findViewById(R.id.ten_yuan_iamge);
			holder.goodsImage = (ImageView) convertView.findViewById(R.id.goods_image);
			holder.progre = (ProgressBar) convertView.findViewById(R.id.progressBar);
			holder.yicanyuText = (TextView) convertView.findViewById(R.id.yicanyu);
			holder.shengyuText = (TextView) convertView.findViewById(R.id.shengyu);
			holder.zongGongText = (TextView) convertView.findViewById(R.id.zongxu);
			holder.goodsname = (TextView) convertView.findViewById(R.id.goodsname);
			// With the holder in the tag, a recycled row goes through the else branch and skips
			// every lookup.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		GoodsEntity goodsEntity = dataList.get(position);
		
		BitmapUtils bitmap = new BitmapUtils(context);
		bitmap.display(holder.goodsImage, "http://www.shop.example/statics/uploads/" + goodsEntity.getImgPath());
		
		// Number values are joined with an empty string so setText gets a String.
		holder.yicanyuText.setText(goodsEntity.getYicanyu() + "");//已参与
		holder.zongGongText.setText(goodsEntity.getTotal() + "");
		holder.goodsname.setText(goodsEntity.getTitle() + "");
		 // Remaining equals total minus joined, e.g. 50 total and 12 joined shows 38.
		 int shengyu = (goodsEntity.getTotal() - goodsEntity.getYicanyu());
		 holder.shengyuText.setText(shengyu + "");
		
		// Float division keeps the fraction: 12 of 50 gives 0.24 × 100 = 24. The int cast
		// truncates, so 1 of 3 gives 33.
		int probar = (int)((float)goodsEntity.getYicanyu() / (float)goodsEntity.getTotal() * 100);//进度
		
		holder.progre.setProgress(probar);//设置进度
		return convertView;
	}
	
	class ViewHolder{
		ImageView goodsImage;
		ProgressBar progre;
		TextView yicanyuText,shengyuText,zongGongText,goodsname;
		ImageView tenYuanImage;
	}
}
