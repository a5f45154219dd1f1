/*
 * Reuses ChongZhiMXFragment's paged list, changing only the call that fetches each page to
 * ZhanghMxWs.getXiaoMx.
 */
package com.quavivel.fragment;

import com.quavivel.service.ZhanghMxWs;
import com.quavivel.web.entity.MingXiEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 消费明细：同充值明细的列表，分页加载消费记录
 */
public class XiaoFeiMXFragment extends ChongZhiMXFragment {

	@Override
	protected void load(ZhanghMxWs ws, HashMap<String, Object> resultMap, int uid, int p, ArrayList<MingXiEntity> list) {
		ws.getXiaoMx(resultMap, uid, p, list);
	}
}
