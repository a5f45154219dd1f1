/*
 * Binds ShaiDanEntity items to rows of shai_dan_adapter_item. Each row shows an image, user name
 * and date, a title made of the period number and shop name, a lucky code, and a post title and
 * content. Rows are recycled through a ViewHolder kept in the row's tag. Every bind rewrites each
 * view from the entity at that position. The image URL is built from the entity path with its last
 * character removed.
 */
package com.quavivel.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import valvadex.ai_8554938.new2.R;

import com.lidroid.xutils.BitmapUtils;
import com.quavivel.web.entity.ShaiDanEntity;

import java.util.ArrayList;

public class ShaiDanAdapter extends BaseAdapter{
	private ArrayList<ShaiDanEntity> dataList;
	private Context context;
	
	public ShaiDanAdapter(Context context,ArrayList<ShaiDanEntity> dataList){
		this.context = context;
		this.dataList = dataList;
	}
	
	@Override
	public int getCount() {
		// A null list gives a count of zero, so no row is requested.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.shai_dan_adapter_item, null);
			
			holder = new ViewHolder();
			holder.goodsImage = (ImageView) convertView.findViewById(R.id.goods_image);
			holder.userName = (TextView) convertView.findViewById(R.id.user_name);
			holder.dateText = (TextView) convertView.findViewById(R.id.date_text);
			holder.shopName = (TextView) convertView.findViewById(R.id.title_text);
			holder.luckyCode = (TextView) convertView.findViewById(R.id.lucky_code);
			holder.publishTitle = (TextView) convertView.findViewById(R.id.publish_title);
			holder.publishContent = (TextView) convertView.findViewById(R.id.publish_content);
			// The holder is kept in the tag so that recycled rows reach the else branch without
			// new lookups.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		ShaiDanEntity shaiDanEntity = dataList.get(position);
		BitmapUtils bitmap = new BitmapUtils(context);
		
		String url = shaiDanEntity.getImgPath();
		// The base URL is prefixed before trimming. The string is therefore never empty, and the
		// substring on the next line always has a valid end index.
		url = "http://www.shop.example/statics/uploads/" + url;
		// Only the last character of the whole URL is dropped: a stored path of a.jpg; becomes the
		// base URL plus a.jpg.
		url = url.substring(0, url.length() - 1);//去掉路径末尾的一个字符
		
		bitmap.display(holder.goodsImage,url);
		holder.userName.setText(shaiDanEntity.getUserName());
		holder.dateText.setText(shaiDanEntity.getShaidanDate());
		
		// The period number is wrapped in the bracketed label ahead of the shop name: period 12
		// and shop name X give (第12期)X.
		String shopNameStr = "(第" + shaiDanEntity.getQishu() + "期" + ")" + shaiDanEntity.getShopName();
		holder.shopName.setText(shopNameStr);
		
		holder.luckyCode.setText(shaiDanEntity.getLuckyCode());
		holder.publishTitle.setText(shaiDanEntity.getTitle());
		holder.publishContent.setText(shaiDanEntity.getContent());
		
		return convertView;
	}
	
	
	class ViewHolder{
		ImageView goodsImage;
		TextView userName,dateText,shopName,luckyCode,publishTitle,publishContent;
	}
}
