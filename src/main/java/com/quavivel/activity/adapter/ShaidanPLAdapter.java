/*
 * Binds ShaidanPLEntity comments to rows of shaidan_pl_adapter_item. Each row shows an avatar,
 * name, comment title, time, text and up to three images. The image paths arrive as one JSON array
 * string, which getImgPath parses into a list before getView decides which image views to show.
 * Tapping an avatar starts UserCenterActivity with that row's uid as a string extra. Rows are
 * recycled through a ViewHolder in the tag, so each bind sets every visibility again.
 */
package com.quavivel.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import valvadex.ai_8554938.new2.R;

import com.lidroid.xutils.BitmapUtils;
import com.quavivel.activity.UserCenterActivity;
import com.quavivel.web.entity.ShaidanPLEntity;
import com.quavivel.web.utils.RoundImage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ShaidanPLAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<ShaidanPLEntity> dataList;
	
	public ShaidanPLAdapter(Context context,ArrayList<ShaidanPLEntity> dataList){
		this.context = context;
		this.dataList = dataList;
	}
	@Override
	public int getCount() {
		// A null list gives zero rows.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.shaidan_pl_adapter_item, null);
			holder = new ViewHolder();
			
			holder.userPhoto = (RoundImage) convertView.findViewById(R.id.user_photo);
			holder.userName = (TextView) convertView.findViewById(R.id.user_name);
			holder.commentTitle = (TextView) convertView.findViewById(R.id.comment_title);
			holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
			holder.comment = (TextView) convertView.findViewById(R.id.comment);
			
			holder.imgLayout = (LinearLayout) convertView.findViewById(R.id.img_layout);
			holder.sdImg1 = (ImageView) convertView.findViewById(R.id.sd_image1);
			holder.sdImg2 = (ImageView) convertView.findViewById(R.id.sd_image2);
			holder.sdImg3 = (ImageView) convertView.findViewById(R.id.sd_image3);
			
			// The holder stored here is read back in the else branch when the list hands over a
			// recycled view.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		ShaidanPLEntity shaidanPLEntity = dataList.get(position);
		BitmapUtils bitmap = new BitmapUtils(context);
		bitmap.display(holder.userPhoto, "http://www.shop.example/statics/uploads/" + shaidanPLEntity.getUserPhoto());
		// The position is written into the avatar's tag on every bind. The click handler reads it
		// when the tap happens, so a recycled view opens the user it currently shows, not the row
		// it was first built for.
		holder.userPhoto.setTag(position);

		// Each bind replaces the previous listener. The lookup in dataList happens at click time,
		// so it indexes the list's contents at that moment.
		holder.userPhoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int tag = (Integer) v.getTag();
				Intent intent = new Intent(context,UserCenterActivity.class);
				// The uid is turned into a String by concatenation before being put in the extra.
				intent.putExtra("uid", dataList.get(tag).getUid() + "");
				context.startActivity(intent);
			}
		});
		holder.userName.setText(shaidanPLEntity.getUserName());
		holder.commentTitle.setText(shaidanPLEntity.getCommentTitle());
		holder.timeText.setText(shaidanPLEntity.getTime());
		holder.comment.setText(shaidanPLEntity.getComment());
		
		ArrayList<String> imgList = getImgPath(shaidanPLEntity.getImgPath());//晒单图片
		
		// getImgPath always returns a list, so this branch hides the whole image strip when there
		// are no paths.
		if((null == imgList) || (imgList.size() == 0)){//没有晒单图片
			holder.imgLayout.setVisibility(View.GONE);
		}
		// Images two and three are reset to GONE before the later checks show them again. This way
		// a recycled row that earlier showed three images now shows only as many as this entry
		// has; two paths leave sdImg3 hidden.
		if(imgList.size() >= 1){
			holder.imgLayout.setVisibility(View.VISIBLE);
			holder.sdImg1.setVisibility(View.VISIBLE);
			holder.sdImg2.setVisibility(View.GONE);
			holder.sdImg3.setVisibility(View.GONE);
			bitmap.display(holder.sdImg1, "http://www.shop.example/statics/uploads/" + imgList.get(0));
		}
		if(imgList.size() >= 2){
			holder.sdImg2.setVisibility(View.VISIBLE);
			bitmap.display(holder.sdImg2, "http://www.shop.example/statics/uploads/" + imgList.get(1));
		}
		// Paths after the third are parsed but not shown.
		if(imgList.size() >= 3){
			holder.sdImg3.setVisibility(View.VISIBLE);
			bitmap.display(holder.sdImg3, "http://www.shop.example/statics/uploads/" + imgList.get(2));
		}
		return convertView;
	}
	
	/**
	 * Parses a JSON array string into a list of paths: ["a.jpg","b.jpg"] yields two entries. On a
	 * JSONException the trace is printed and an empty list is returned, which makes getView hide
	 * the image strip.
	 */
	public ArrayList<String> getImgPath(String imgpath){
		ArrayList<String> list = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(imgpath);
			if(null != array){
				for(int i=0;i<array.length();i++){
					// Each element is cast to String, so every entry must be a JSON string.
					list.add((String) array.get(i));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	class ViewHolder{
		RoundImage userPhoto;
		TextView userName,commentTitle,timeText,comment;
		ImageView sdImg1,sdImg2,sdImg3;
		LinearLayout imgLayout;
	}
}
