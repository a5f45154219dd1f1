/*
 * Uses the HuodXiaofMXAdapter binding of time, amount and channel with mingxi_adapter_item rows,
 * so that layout needs the time, money and qudao ids.
 */
package com.quavivel.activity.adapter;

import android.content.Context;

import valvadex.ai_8554938.new2.R;

import com.quavivel.activity.HuodXiaofMXAdapter;
import com.quavivel.web.entity.MingXiEntity;

import java.util.ArrayList;

/**
 * 账户明细列表，行同 HuodXiaofMXAdapter
 */
public class MingXiAdapter extends HuodXiaofMXAdapter {

	public MingXiAdapter(Context context, ArrayList<MingXiEntity> dataList) {
		super(context, dataList, R.layout.mingxi_adapter_item);
	}
}
