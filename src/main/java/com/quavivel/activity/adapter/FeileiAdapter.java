/*
 * Binds category entities to rows of an icon and a name, inflating a row only when no recycled
 * view is given and caching its views in a ViewHolder tag. Each entity's image field holds JSON
 * text. getImagePath extracts its thumb value, which getView appends to a fixed upload base
 * address before BitmapUtils loads it.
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
import com.quavivel.web.entity.FeiLeiEntity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FeileiAdapter extends BaseAdapter{

	private ArrayList<FeiLeiEntity> dataList;
	private Context context;
	
	public FeileiAdapter(Context context, ArrayList<FeiLeiEntity> dataList) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.feilei_adapter_item, null);
			viewHolder = new ViewHolder();
			viewHolder.feileiImage = (ImageView) convertView.findViewById(R.id.feilei_iamge);
			viewHolder.feileiName  = (TextView) convertView.findViewById(R.id.feilei_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		BitmapUtils bitmap = new BitmapUtils(context);
		bitmap.display(viewHolder.feileiImage, "http://www.cloudshop.example/statics/uploads/"+getImagePath(dataList.get(position).getImgPath()));
		viewHolder.feileiName.setText(dataList.get(position).getName());
		return convertView;
	}
	
	/**
	 * Returns the string under "thumb" in the given JSON text. If the text is not valid JSON or
	 * lacks that key, the JSONException is printed and an empty string is returned instead of an
	 * exception being thrown.
	 */
	public String getImagePath(String info) {
		String imgPath = "";
		try {
			JSONObject jsonObject = new JSONObject(info);
			imgPath = jsonObject.getString("thumb");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return imgPath;
	}
	
	class ViewHolder {
		ImageView feileiImage;
		TextView  feileiName;
	}

}
