/*
 * Shows ShowGoodsEntity items as rows of home_adapter_item, each with an image, a name, three
 * counts and a progress bar. getView reuses rows through a ViewHolder kept in the view tag. It
 * derives the remaining count and the bar percentage from getTotal and getYicanyu. The list is
 * kept by reference, so changes to it appear after the adapter is notified.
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

public class YunGouAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<ShowGoodsEntity> dataList;
	public YunGouAdapter(Context context,ArrayList<ShowGoodsEntity> dataList) {
		this.context=context;
		this.dataList=dataList;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty.
		return dataList==null?0:dataList.size();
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
		ViewHolder viewHolder = null;
			if (convertView==null) {
				convertView=LayoutInflater.from(context).inflate(R.layout.home_adapter_item, null);
				viewHolder= new ViewHolder();
				viewHolder.tenYuanImage=(ImageView) convertView.findViewById(R.id.ten_yuan_iamge);
				viewHolder.goodsImage=(ImageView) convertView.findViewById(R.id.goods_image);
				viewHolder.progre=(ProgressBar) convertView.findViewById(R.id.progressBar);
				viewHolder.yicanyuText=(TextView) convertView.findViewById(R.id.yicanyu);
				viewHolder.shengyuText=(TextView) convertView.findViewById(R.id.shengyu);
				viewHolder.zongGongText=(TextView) convertView.findViewById(R.id.zongxu);
				viewHolder.goodsname=(TextView) convertView.findViewById(R.id.goodsname);
				
				convertView.setTag(viewHolder);
				
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
			}
			
			ShowGoodsEntity showGoodsEntity=dataList.get(position);
			// Only the exact price strings "1.00" and "10.00" change the tenYuanImage visibility;
			// any other price leaves the visibility the recycled row last had.
			if (showGoodsEntity.getPrice().equals("1.00")) {
				viewHolder.tenYuanImage.setVisibility(View.GONE);
			}
			
			if (showGoodsEntity.getPrice().equals("10.00")) {
				viewHolder.tenYuanImage.setVisibility(View.VISIBLE);
			}
			
			BitmapUtils bitmapUtils=new BitmapUtils(context);
			bitmapUtils.display(viewHolder.goodsImage, "http://www.shop.example/statics/uploads/"+showGoodsEntity.getImgPath());
			viewHolder.yicanyuText.setText(showGoodsEntity.getYicanyu()+"");
			viewHolder.zongGongText.setText(showGoodsEntity.getTotal()+"");
			viewHolder.goodsname.setText(showGoodsEntity.getTitle()+"");
			
			// The remaining count is the total minus getYicanyu, for example 120 and 30 give 90.
			int shengyu=showGoodsEntity.getTotal()-showGoodsEntity.getYicanyu();
			viewHolder.shengyuText.setText(shengyu+"");
			// Both values are floats, so the ratio is not cut to 0 by integer division; the
			// product is truncated once at the end, so 1 of 3 gives 33.33 and a bar value of 33.
			float yicanyu=showGoodsEntity.getYicanyu();
			float total=showGoodsEntity.getTotal();
			int probar=(int) ((yicanyu/total)*100);
			viewHolder.progre.setProgress(probar);
			
			return convertView;
	}
		/**
		 * Caches the row's views so that a recycled row skips findViewById.
		 */
		class ViewHolder{
			ProgressBar progre;
			TextView yicanyuText;
			TextView shengyuText;
			TextView zongGongText;
			TextView goodsname;
			ImageView tenYuanImage;
			ImageView goodsImage;
		}
}
