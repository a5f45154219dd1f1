/*
 * Lists YungoujiLuEntity records in rows of user_center_adapter_item. Each row shows the user
 * photo, the getGoucode value, the period and title, the price, and either the lucky code with its
 * open time or a fixed placeholder when no code exists. Rows are reused through a ViewHolder kept
 * in the view tag. The code text is coloured by TextColor over a character range that starts after
 * its label.
 */
package com.quavivel.activity.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import valvadex.ai_8554938.new2.R;

import com.lidroid.xutils.BitmapUtils;
import com.quavivel.web.entity.YungoujiLuEntity;
import com.quavivel.web.utils.TextColor;

import java.util.ArrayList;

public class YungouJiluAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<YungoujiLuEntity> dataList;

	public YungouJiluAdapter(Context context, ArrayList<YungoujiLuEntity> dataList) {
		super();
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
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater
					.from(context).inflate(
							R.layout.user_center_adapter_item,
							null);

			viewHolder = new ViewHolder();
			viewHolder.yungm = (TextView) convertView
					.findViewById(R.id.my_yungm);
			viewHolder.goodsImg = (ImageView) convertView
					.findViewById(R.id.goods_image);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.goods_qishu_text);
			viewHolder.price = (TextView) convertView
					.findViewById(R.id.jiage_text);
			viewHolder.openTime = (TextView) convertView
					.findViewById(R.id.open_time);
			viewHolder.luckyCode = (TextView) convertView
					.findViewById(R.id.lucky_code_text);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		YungoujiLuEntity YGjiLuEntity = dataList.get(position);
		BitmapUtils bitmap = new BitmapUtils(context);
		// The photo value is used as the image address as it is, with no folder prefix.
		bitmap.display(viewHolder.goodsImg,
				 YGjiLuEntity.getUserphoto());
		viewHolder.yungm.setText("我的云购码 :"
				+ YGjiLuEntity.getGoucode());
		viewHolder.title.setText("第("
				+ YGjiLuEntity.getQishu() + "期)"
				+ YGjiLuEntity.getTitle());
		viewHolder.price.setText("价值 : ￥"
				+ YGjiLuEntity.getPrice());
		// A missing code can arrive as null, as the literal text "null" or as an empty string. All
		// three take the placeholder branch, which also replaces the open time, so a recycled row
		// never keeps an old time.
		if (YGjiLuEntity.getLuckyCode() == null
				|| YGjiLuEntity.getLuckyCode().equals("null")
				|| YGjiLuEntity.getLuckyCode().equals("")) {
			TextColor textColor = new TextColor();
			// highlight the "not drawn yet" placeholder after the 8-char label
			SpannableString sp = textColor.getTextColor("幸运云购码 : " + "暂未开奖", 8,
					"暂未开奖".length() + 8, "#D2406F");
			viewHolder.luckyCode.setText(sp);
			viewHolder.openTime.setText("揭晓时间 : " + "暂未开奖");
		} else {
			TextColor textColor = new TextColor();
			// The label "幸运云购码 : " is 8 characters long, so the range from 8 to 8 plus the code
			// length covers only the code; a code of length 8 is coloured from index 8 to 16.
			SpannableString sp = textColor.getTextColor("幸运云购码 : "
					+ YGjiLuEntity.getLuckyCode(), 8, YGjiLuEntity.getLuckyCode()
					.length() + 8, "#D2406F");
			viewHolder.luckyCode.setText(sp);
			viewHolder.openTime.setText("揭晓时间 : " + YGjiLuEntity.getOpenTime());
		}
		return convertView;
	}

	/**
	 * Holds the six views, which are found once for each inflated row.
	 */
	class ViewHolder {
		TextView yungm;
		ImageView goodsImg;
		TextView title;
		TextView price;
		TextView openTime;
		TextView luckyCode;
	}

}
