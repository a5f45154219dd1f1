/*
 * Binds goods records to rows showing the image, the issue number with the title, the price, the
 * lucky code label with the code itself coloured, and the reveal time. A row is inflated only when
 * no recycled view is passed, its child views are cached in a ViewHolder tag, and a null list
 * counts as empty. formatData turns a millisecond timestamp into text using a given pattern.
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
import com.quavivel.web.entity.GetGoodsEntity;
import com.quavivel.web.utils.TextColor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GetGoodsAdapter extends BaseAdapter {

	private ArrayList<GetGoodsEntity> dataList;
	private Context context;

	public GetGoodsAdapter(Context context, ArrayList<GetGoodsEntity> dataList) {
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
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.get_goods_adapter_item, null);
			viewHolder = new ViewHolder();
			viewHolder.goodsImage = (ImageView) convertView.findViewById(R.id.goods_image);
			viewHolder.title = (TextView) convertView.findViewById(R.id.goods_qishu_text);
			viewHolder.price = (TextView) convertView.findViewById(R.id.jiage_text);
			viewHolder.luckyCode = (TextView) convertView.findViewById(R.id.lucky_code_text);
			viewHolder.openTime = (TextView) convertView.findViewById(R.id.jiexiao_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		GetGoodsEntity goodsEntity = dataList.get(position);

		BitmapUtils bitmap = new BitmapUtils(context);
		bitmap.display(viewHolder.goodsImage, "http://www.cloudshop.example/statics/uploads/" + goodsEntity.getGoodsImg());
		viewHolder.title.setText("第(" + goodsEntity.getQishu() +"期)"+goodsEntity.getTitle());
		viewHolder.price.setText("价格 : ￥" + goodsEntity.getPrice());
		
		TextColor textColor = new TextColor();
		// The label before the code is eight characters long (five characters, a space, a colon
		// and a space), so colouring starts at 8; a code of length 8 gets indices 8 to 16. The
		// code must be non-null, as its length is taken.
		SpannableString sp = textColor.getTextColor("幸运云购码 : "+goodsEntity.getLuckyCode(), 8, 8+goodsEntity.getLuckyCode().length(), "#D2406F");
		viewHolder.luckyCode.setText(sp);
		viewHolder.openTime.setText("揭晓时间 : " + goodsEntity.getOpenTime());

		return convertView;
	}

	/**
	 * Returns an empty string for a zero timestamp. Any other timestamp is formatted with the
	 * given SimpleDateFormat pattern in the default time zone and locale; for example, pattern
	 * "yyyy-MM-dd" gives only the date.
	 */
	public String formatData(String dataFormat, long timeStamp) {
		String result = "";
		if (timeStamp == 0) {
			result = "";
		} else {
			SimpleDateFormat format = new SimpleDateFormat(dataFormat);
			result = format.format(new Date(timeStamp));
		}
		return result;
	}

	class ViewHolder {
		ImageView goodsImage;
		TextView title;
		TextView price;
		TextView luckyCode;
		TextView openTime;
	}

}
