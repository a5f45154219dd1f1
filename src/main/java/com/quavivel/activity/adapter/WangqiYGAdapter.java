/*
 * Binds WangqiYGEntity records of past periods to rows of wangqiyg_activity_item. Each row shows a
 * winner avatar, a period label, the lucky code, the winner's name, the participation count and
 * the open time. Three of these lines go through setSpannableString, which keeps the label plain
 * and colors only the value. Tapping the avatar opens UserCenterActivity with that row's uid. Rows
 * are recycled through a ViewHolder in the tag, so every bind sets all texts and the click target
 * again.
 */
package com.quavivel.activity.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.quavivel.activity.UserCenterActivity;
import com.quavivel.web.entity.WangqiYGEntity;
import com.quavivel.web.utils.RoundImage;

import java.util.ArrayList;

/**
 * 往期云购listview适配器
 */
public class WangqiYGAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<WangqiYGEntity> dataList;
	
	public WangqiYGAdapter(Context context,ArrayList<WangqiYGEntity> dataList){
		this.context = context;
		this.dataList = dataList;
	}
	
	@Override
	public int getCount() {
		// A null list gives a count of zero.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.wangqiyg_activity_item, null);
			holder = new ViewHolder();
			holder.userPhoto = (RoundImage) convertView.findViewById(R.id.user_photo);
			holder.qishuText = (TextView) convertView.findViewById(R.id.qishu);
			holder.luckyCode = (TextView) convertView.findViewById(R.id.lucky_code);
			holder.userName = (TextView) convertView.findViewById(R.id.user_name);
			holder.canyucishu = (TextView) convertView.findViewById(R.id.buy_num);
			holder.openTime = (TextView) convertView.findViewById(R.id.open_time);
			// The holder is saved so that recycled rows come back through the else branch without
			// lookups.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		WangqiYGEntity wangqiYGEntity = dataList.get(position);
		
		BitmapUtils bitmap = new BitmapUtils(context);
		bitmap.display(holder.userPhoto, "http://www.shop.example/statics/uploads/" + wangqiYGEntity.getUserPhoto());
		// The position is stored in the tag on every bind, and the listener reads it at click
		// time. A recycled avatar therefore opens the user now shown in it. The uid lookup in
		// dataList also happens at click time.
		holder.userPhoto.setTag(position);
		holder.userPhoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int tag = (Integer) v.getTag();
				Intent intent = new Intent(context,UserCenterActivity.class);
				intent.putExtra("uid", dataList.get(tag).getUid() + "");
				context.startActivity(intent);
			}
		});
		
		// The period number is wrapped in its label: 5 gives 第5期.
		holder.qishuText.setText("第" + wangqiYGEntity.getQishu() + "期");
		
		setSpannableString("本期中奖号码 : ", wangqiYGEntity.getLuckyCode(), holder.luckyCode);
		setSpannableString("获得者 : ", wangqiYGEntity.getUserName(), holder.userName);
		// The count is turned into a String so setSpannableString can measure its length.
		setSpannableString("参与人次 : ", wangqiYGEntity.getCanyucishu() + "", holder.canyucishu);
		// Open time is set as plain text, with no colored span.
		holder.openTime.setText("揭晓时间 : " + wangqiYGEntity.getOpenTime());
		
		return convertView;
	}
	
	/**
	 * Joins the label and value and colors only the value. The span starts at the label's length
	 * and ends at the combined length. For example, a six-character label 获得者 : with the value abc
	 * gives a span over characters 6 to 9.
	 */
	public void setSpannableString(String startStr,String endStr,TextView textView){
		SpannableString sp = new SpannableString(startStr + endStr);
		sp.setSpan(new ForegroundColorSpan(Color.parseColor("#D2406F")), startStr.length()
				, startStr.length() + endStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		textView.setText(sp);
	}

	class ViewHolder{
		RoundImage userPhoto;
		TextView qishuText,luckyCode,userName,canyucishu,openTime;
	}
}
