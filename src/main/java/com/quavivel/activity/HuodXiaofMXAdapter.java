/*
 * Binds MingXiEntity records to rows showing time, amount with a currency sign, and channel,
 * caching the three TextViews in a ViewHolder stored as the row's tag. The row layout is fixed at
 * construction, so subclasses such as MingXiAdapter reuse this binding with another layout.
 */
package com.quavivel.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import valvadex.ai_8554938.new2.R;

import com.quavivel.web.entity.MingXiEntity;

import java.util.ArrayList;

/**
 * 明细列表：时间、金额、渠道
 */
public class HuodXiaofMXAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MingXiEntity> dataList;
	private int itemLayout;

	public HuodXiaofMXAdapter(Context context, ArrayList<MingXiEntity> dataList) {
		this(context, dataList, R.layout.huod_xiaof_mx_adapter_item);
	}

	/**
	 * Protected so subclasses can supply their own row layout, which must contain time, money and
	 * qudao TextViews for getView to bind.
	 */
	protected HuodXiaofMXAdapter(Context context, ArrayList<MingXiEntity> dataList, int itemLayout) {
		super();
		this.context = context;
		this.dataList = dataList;
		this.itemLayout = itemLayout;
	}

	@Override
	public int getCount() {
		// A null list counts as empty instead of throwing, so getItem and getView are not asked
		// for any row.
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
			convertView = LayoutInflater.from(context).inflate(itemLayout, null);
			viewHolder = new ViewHolder();
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.money = (TextView) convertView.findViewById(R.id.money);
			viewHolder.qudao = (TextView) convertView.findViewById(R.id.qudao);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row already carries the ViewHolder set in its tag when it was first
			// inflated.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MingXiEntity mingXi = dataList.get(position);
		viewHolder.time.setText(mingXi.getTime());
		viewHolder.money.setText("￥" + mingXi.getMoney());
		viewHolder.qudao.setText(mingXi.getQudao());
		return convertView;
	}

	class ViewHolder {
		TextView time;
		TextView money;
		TextView qudao;
	}
}
