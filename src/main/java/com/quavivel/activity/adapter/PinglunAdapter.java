/*
 * Binds CommentEntity items to rows of pinglun_adapter_item, showing the commenter's avatar in a
 * RoundImage, plus the name, text and time. Rows are recycled through a ViewHolder stored in the
 * row's tag. Every bind sets all four views, so nothing from the row's previous item stays on
 * screen.
 */
package com.quavivel.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import valvadex.ai_8554938.new2.R;

import com.lidroid.xutils.BitmapUtils;
import com.quavivel.web.entity.CommentEntity;
import com.quavivel.web.utils.RoundImage;

import java.util.ArrayList;

public class PinglunAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<CommentEntity> dataList;
	
	public PinglunAdapter(Context context,ArrayList<CommentEntity> dataList){
		this.context = context;
		this.dataList = dataList;
	}
	@Override
	public int getCount() {
		// A null list reports zero rows, so getView and getItem are not called for it.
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
		
		ViewHolder holder = new ViewHolder();
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.pinglun_adapter_item, null);
			holder = new ViewHolder();
			holder.userPhoto = (RoundImage) convertView.findViewById(R.id.user_photo);
			holder.userName = (TextView) convertView.findViewById(R.id.user_name);
			holder.plContent = (TextView) convertView.findViewById(R.id.pl_content);
			holder.plTime = (TextView) convertView.findViewById(R.id.pl_time);
			// Storing the holder lets later binds of this recycled view skip the four lookups.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		CommentEntity commentEntity = dataList.get(position);
		
		BitmapUtils bitmap = new BitmapUtils(context);
		// A fresh BitmapUtils is made on each bind. It loads the avatar from the upload base URL
		// followed by the user's image path.
		bitmap.display(holder.userPhoto, "http://www.shop.example/statics/uploads/" + commentEntity.getUserImg());
		holder.userName.setText(commentEntity.getUserName());
		holder.plContent.setText(commentEntity.getContent());
		holder.plTime.setText(commentEntity.getTime());
		
		return convertView;
	}
	
	class ViewHolder{
		RoundImage userPhoto;
		TextView userName,plContent,plTime;
	}
	
}
