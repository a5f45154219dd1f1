/*
 * Shows a list of UserShaiDEntity records as rows of wei_shai_dan_adapter_item. getView reuses a
 * recycled row through the ViewHolder kept in its tag, then fills the image, title, code and time
 * from the entity at that position. The list is kept by reference, so callers change dataList and
 * then notify the adapter.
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

public class WeiShaiDanAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<UserShaiDEntity> dataList;

	public WeiShaiDanAdapter(Context context,
			ArrayList<UserShaiDEntity> dataList) {
		super();
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows instead of failing.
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
		ViewHolder viewHolder = null;
		// Only a newly inflated row looks up its views; a recycled row gets them back from the tag
		// set below, which keeps findViewById out of scrolling.
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.wei_shai_dan_adapter_item, null);
			
			viewHolder=new ViewHolder();
			viewHolder.sdTitle=(TextView) convertView.findViewById(R.id.publish_title);
			viewHolder.sdContent=(TextView) convertView.findViewById(R.id.publish_text);
			viewHolder.sdTime=(TextView) convertView.findViewById(R.id.sd_time);
			viewHolder.sdImage=(ImageView) convertView.findViewById(R.id.sd_img);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		UserShaiDEntity shaiDan=dataList.get(position);
		
		BitmapUtils bitmap=new BitmapUtils(context);
		// The image path from the entity is appended to a fixed upload folder address.
		bitmap.display(viewHolder.sdImage, "http://www.shop.example/statics/uploads/"+shaiDan.getSdImg());
		
		// The title shows the getQishu value in parentheses, then the item title.
		viewHolder.sdTitle.setText("(第"+shaiDan.getQishu()+"期)"+shaiDan.getTitle());
		viewHolder.sdContent.setText("幸运云购码 ： "+shaiDan.getLuckyCode());
		
		viewHolder.sdTime.setText("揭晓时间 ： "+shaiDan.getJxTime());
		return convertView;
	}

	class ViewHolder{
		TextView sdTitle;
		TextView sdContent;
		TextView sdTime;
		ImageView sdImage;
	}
}
