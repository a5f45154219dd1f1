/*
 * Binds a list of purchase records to list rows, each showing the buyer's photo, name, bracketed
 * IP, a purchase count with the number in red, and the purchase time. getCount reports zero for a
 * null list. getView inflates a row only when no recycled view is passed, and keeps the row's
 * child views in a ViewHolder stored as the view's tag so later binds skip the lookups. Each bind
 * overwrites every field of the holder, so a recycled row keeps nothing from its previous record.
 */
package com.quavivel.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import valvadex.ai_8554938.new2.R;

import com.lidroid.xutils.BitmapUtils;
import com.quavivel.web.entity.YungoujiLuEntity;
import com.quavivel.web.utils.CircularImage;

import java.util.ArrayList;

public class AllBuyRecordAdapter extends BaseAdapter{

	private ArrayList<YungoujiLuEntity> dataList;
	private Context context;
	
	public AllBuyRecordAdapter(Context context, ArrayList<YungoujiLuEntity> dataList) {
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
		// Ids are just positions, so they change whenever the list is reordered or edited.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.all_buy_record_adapter_item, null);
			viewHolder  = new ViewHolder();
			viewHolder.userPhoto = (CircularImage) convertView.findViewById(R.id.user_photo);
			viewHolder.userName  = (TextView) convertView.findViewById(R.id.user_name);
			viewHolder.userIp    = (TextView) convertView.findViewById(R.id.user_ip);
			viewHolder.buyNum    = (TextView) convertView.findViewById(R.id.buy_num);
			viewHolder.buyTime   = (TextView) convertView.findViewById(R.id.buy_time);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		YungoujiLuEntity yungoujiLuEntity = dataList.get(position);
		// A new BitmapUtils is made on each bind, and it loads the image whose photo path is
		// appended to a fixed upload base address.
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.display(viewHolder.userPhoto, "http://www.cloudshop.example/statics/uploads/"+yungoujiLuEntity.getUserphoto());
		
		viewHolder.userName.setText(yungoujiLuEntity.getUserName());
		viewHolder.userIp.setText("("+yungoujiLuEntity.getIp()+")");
		
		// The fixed prefix is three characters, so the red span starts at index 3; a count of 12
		// colours indices 3 to 5.
		SpannableString sp = new SpannableString("云购了"+yungoujiLuEntity.getBuyNum()+"人次");
		String buyNum = yungoujiLuEntity.getBuyNum()+"";
		// buyNum repeats the same concatenation, so its length matches the digits in sp.
		sp.setSpan(new ForegroundColorSpan(Color.parseColor("#D61C4D")), 3, 3+buyNum.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE); 
		viewHolder.buyNum.setText(sp);
		viewHolder.buyTime.setText(yungoujiLuEntity.getBuyTime());
		
		
		return convertView;
	}
	
	class ViewHolder {
		CircularImage userPhoto;
		TextView userName;
		TextView userIp;
		TextView buyNum;
		TextView buyTime;
	}

}
