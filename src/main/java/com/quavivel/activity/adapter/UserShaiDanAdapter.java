/*
 * Binds UserShaiDEntity posts to rows of user_shai_dan_adapter_item. Each row shows an image, a
 * title prefixed with the period number, the post text and its time. Rows are recycled through a
 * ViewHolder in the tag, and every bind refills all four views from the entity at that position.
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
import com.quavivel.web.entity.UserShaiDEntity;

import java.util.ArrayList;

/**
 * 用户晒单列表适配器
 */
public class UserShaiDanAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<UserShaiDEntity> dataList;
	
	
	public UserShaiDanAdapter(Context context,ArrayList<UserShaiDEntity> dataList){
		this.context = context;
		this.dataList = dataList;
	}
	
	@Override
	public int getCount() {
		// A null list reports zero rows.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.user_shai_dan_adapter_item, null);
			holder = new ViewHolder();
			holder.sdTitle = (TextView) convertView.findViewById(R.id.publish_title);
			holder.sdContent = (TextView) convertView.findViewById(R.id.publish_text);
			holder.sdTime = (TextView) convertView.findViewById(R.id.sd_time);
			holder.sdImage = (ImageView) convertView.findViewById(R.id.sd_img);
			// Keeping the holder in the tag lets recycled rows skip the four lookups.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		UserShaiDEntity shaiDan = dataList.get(position);
		
		BitmapUtils bitmap = new BitmapUtils(context);
		// A new BitmapUtils per bind loads the post image from the upload base URL plus the
		// entity's image path.
		bitmap.display(holder.sdImage, "http://www.shop.example/statics/uploads/" + shaiDan.getSdImg());
		// The period number goes inside the bracketed label before the title: period 7 and title T
		// give (第7期)T.
		holder.sdTitle.setText("(第" + shaiDan.getQishu() + "期)" + shaiDan.getTitle());
		holder.sdContent.setText(shaiDan.getSdContent());
		holder.sdTime.setText(shaiDan.getSdTime());
		return convertView;
	}
	
	class ViewHolder{
		ImageView sdImage;
		TextView sdTitle,sdContent,sdTime;
	}
}
