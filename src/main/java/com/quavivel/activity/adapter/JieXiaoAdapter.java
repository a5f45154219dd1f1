/*
 * Binds entries to rows that switch between two layouts. The announced layout shows the winner's
 * name and IP in colour, the lucky code, the end time and the count; the pending layout shows a
 * countdown. getView picks the layout from the user-info field and parses that field as JSON when
 * it is present. Otherwise it measures the time from now to the entry's countdown time, using
 * formatData and time, and starts a TimeClock on the row's text. Rows are recycled through a
 * ViewHolder tag, so both branches set the visibility of both layouts.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import valvadex.ai_8554938.new2.R;

import com.lidroid.xutils.BitmapUtils;
import com.quavivel.web.entity.JiexiaoEntity;
import com.quavivel.web.utils.TimeClock;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class JieXiaoAdapter extends BaseAdapter {

	private ArrayList<JiexiaoEntity> dataList;
	private Context context;

	public JieXiaoAdapter(Context context, ArrayList<JiexiaoEntity> dataList) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.jiexiao_adapter_item, null);
			viewHolder = new ViewHolder();

			viewHolder.goodsImage = (ImageView) convertView.findViewById(R.id.goods_image);
			viewHolder.qishuTitle = (TextView) convertView.findViewById(R.id.qishu);
			viewHolder.soonAnnou = (LinearLayout) convertView.findViewById(R.id.soon_annou);
			viewHolder.timeText = (TextView) convertView.findViewById(R.id.time_text);
			viewHolder.alreadyAnnou = (LinearLayout) convertView.findViewById(R.id.already_annou);
			viewHolder.userInfo = (TextView) convertView.findViewById(R.id.user_info);
			viewHolder.luckyCode = (TextView) convertView.findViewById(R.id.lucky_code);
			viewHolder.yungoucishu = (TextView) convertView.findViewById(R.id.buy_num);
			viewHolder.endTime = (TextView) convertView.findViewById(R.id.end_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		JiexiaoEntity goodsEntity = dataList.get(position);
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.display(viewHolder.goodsImage, "http://www.cloudshop.example/statics/uploads/" + goodsEntity.getImgPath());

		String qishuTitle = "(第" + goodsEntity.getQishu() + "期)" + goodsEntity.getTitle();
		viewHolder.qishuTitle.setText(qishuTitle);
		// A null user info or the literal text "false" means the pending layout; anything else is
		// parsed as JSON with username and user_ip keys.
		if (goodsEntity.getUserInfo() != null && !goodsEntity.getUserInfo().equals("false")) {
			viewHolder.soonAnnou.setVisibility(View.GONE);
			viewHolder.alreadyAnnou.setVisibility(View.VISIBLE);
			
			String userName = "";
			String userIP   = "";
			// If parsing fails, the values read so far remain. userIP is assigned only after
			// user_ip is read, so a missing key leaves it empty and its green span has zero
			// length.
			try {
				JSONObject object = new JSONObject(goodsEntity.getUserInfo());
				userName = object.getString("username");
				userIP = "(" + object.getString("user_ip") + ")";
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// "恭喜" is two characters, so the name starts at index 2 and the bracketed IP follows
			// it. For example, a 3-character name and a 9-character IP colour 2 to 5 red and 5 to
			// 14 green.
			SpannableString sp = new SpannableString("恭喜"+userName+userIP+"获得该奖品");
			sp.setSpan(new ForegroundColorSpan(Color.parseColor("#D61C4D")), 2, 2+userName.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE); 
			sp.setSpan(new ForegroundColorSpan(Color.parseColor("#56990B")), 2+userName.length(), 2+userName.length()+userIP.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			viewHolder.userInfo.setText(sp);

			viewHolder.luckyCode.setText(goodsEntity.getLuckyCode());
			viewHolder.endTime.setText(goodsEntity.getEndTime());
			viewHolder.yungoucishu.setText(goodsEntity.getYungoucishu() + "");

		} else {
			viewHolder.soonAnnou.setVisibility(View.VISIBLE);
			viewHolder.alreadyAnnou.setVisibility(View.GONE);
			// Now is formatted to whole seconds with the same pattern that time parses, so the
			// difference is in whole seconds and both sides use the default time zone.
			String timeStr1 = formatData("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
			// If the countdown time cannot be parsed, time returns 0, which falls through to the
			// calculating message below, as does a countdown that has already passed.
			Long timeLong = time(goodsEntity.getCountdownTime(), timeStr1);
			if (timeLong > 0) {
				// Whole minutes and seconds of the duration, whatever the zone; an hour or more
				// stays in the minutes. For example, 125,000 ms gives setData(2, 5).
				TimeClock mTimeClock = new TimeClock(viewHolder.timeText);
				mTimeClock.setData((int) (timeLong / 60000), (int) (timeLong / 1000 % 60));
				mTimeClock.setClock();
			} else {
				viewHolder.timeText.setText("正在计算，请稍后...");
			}
		}
		return convertView;
	}

	/**
	 * Builds the same sentence as getView, with the name and bracketed IP between the fixed text,
	 * but without colour spans. It returns an empty string if the JSON is invalid or lacks either
	 * key.
	 */
	public String getJsonStr(String str) {
		String result = "";
		JSONObject object;
		try {
			object = new JSONObject(str);
			String userName = object.getString("username");
			String userIP = object.getString("user_ip");
			result = "恭喜" + userName + "(" + userIP + ")获得该奖品";

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	// Difference time1 - time2 in milliseconds
	public Long time(String time1, String time2) {
		// A parse failure on either string is printed and leaves diff at 0, which callers cannot
		// tell apart from equal times. An end one minute and five seconds after now gives 65,000.
		long diff = 0;
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date d1 = df.parse(time1);
			Date d2 = df.parse(time2);
			diff = d1.getTime() - d2.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return diff;
	}

	/**
	 * Zero gives an empty string; any other timestamp is formatted with the given pattern in the
	 * default time zone.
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
		TextView qishuTitle;
		LinearLayout soonAnnou;
		TextView timeText;
		LinearLayout alreadyAnnou;
		TextView userInfo;
		TextView luckyCode;
		TextView endTime;
		TextView yungoucishu;
	}
}
