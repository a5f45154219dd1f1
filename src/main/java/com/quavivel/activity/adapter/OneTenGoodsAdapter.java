/*
 * Binds a list of ShowGoodsEntity items to rows of the one_ten_goods_adapter_item layout. Each row
 * shows the item's image, title, joined count, total, remaining count and a progress bar. getView
 * reuses recycled rows through a ViewHolder kept in the row's tag, so the findViewById lookups run
 * once per inflated row. It then refills every field from the entity at that position. The list is
 * held by reference, so the caller edits it and notifies the adapter.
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

public class OneTenGoodsAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<ShowGoodsEntity> dataList;
	
	public OneTenGoodsAdapter(Context context,ArrayList<ShowGoodsEntity> dataList){
		this.context = context;
		this.dataList = dataList;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list asks for no rows and getItem is never reached.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.one_ten_goods_adapter_item, null);
			holder = new ViewHolder();
			holder.goodsname = (TextView) convertView.findViewById(R.id.goodsname);
			holder.goodsImage = (ImageView) convertView.findViewById(R.id.goods_image);
			holder.progre = (ProgressBar) convertView.findViewById(R.id.progressBar);
			holder.yicanyuText = (TextView) convertView.findViewById(R.id.yicanyu);
			holder.shengyuText = (TextView) convertView.findViewById(R.id.shengyu);
			holder.zongGongText = (TextView) convertView.findViewById(R.id.zongxu);
			// The holder rides in the tag so a recycled row skips the lookups in the branch below.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		ShowGoodsEntity goods = dataList.get(position);
		
		BitmapUtils bitmap = new BitmapUtils(context);
		bitmap.display(holder.goodsImage, "http://www.shop.example/statics/uploads/" + goods.getImgPath());
		
		holder.yicanyuText.setText(goods.getYicanyu() + "");
		holder.goodsname.setText(goods.getTitle() + "");
		holder.zongGongText.setText(goods.getTotal() + "");
		 // Remaining is total minus joined: a total of 100 with 37 joined shows 63.
		 int shengyu = (goods.getTotal() - goods.getYicanyu());
		 holder.shengyuText.setText(shengyu + "");
		
		// Both values are cast to float before dividing, so the fraction survives before scaling.
		// For example, 37 of 100 gives 0.37 × 100 = 37, while integer division would give 0 for
		// any partial count. The cast truncates, so 2 of 3 gives 66 rather than 67.
		int probar = (int)((float)goods.getYicanyu() / (float)goods.getTotal() * 100);//进度
		
		holder.progre.setProgress(probar);//设置进度
		return convertView;
	}
	
	class ViewHolder{
		ImageView goodsImage;
		ProgressBar progre;
		TextView yicanyuText,shengyuText,zongGongText,goodsname;
	}
}
