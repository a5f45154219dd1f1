/*
 * Shows the locally stored shopping list in a ListView and lets the user change per-item counts,
 * delete selected rows and check out. Every change is written through DBManagerGoods, and then
 * initData reloads dataList from it and recomputes the total and the checkout label, so the
 * database rather than the in-memory list holds the truth. The adapter rows, the edit toggle and
 * the delete dialog share type, isAll and deleteIdList for edit mode and selection. Checkout runs
 * in two passes: the first posts the goods ids to fetch counts already bought, and the reply fills
 * array and clicks the checkout button again. The second pass trims or removes items against a cap
 * of a tenth of each total, then opens ConfirmPayActivity.
 */
package com.quavivel.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import valvadex.ai_8554938.new2.R;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.quavivel.activity.ConfirmPayActivity;
import com.quavivel.activity.GoodsInformActivity;
import com.quavivel.activity.QuavivelActivity;
import com.quavivel.service.GouwuCheWS;
import com.quavivel.service.HTTPService;
import com.quavivel.web.dao.DBManagerGoods;
import com.quavivel.web.entity.GoodsEntity;
import com.quavivel.web.entity.SpUtils;
import com.quavivel.web.entity.TotalQuantityEntity;
import com.quavivel.web.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class QingDanFragment extends Fragment {
	private View view;
	private Context context;
	private ListView listView;
	private MyAdapter mMyAdapter;
	private ImageView iv_meiyou;// 没有数据时显示的页面
	private TextView jieSuan;
	private RelativeLayout totalPriceLayout; // 总价的总布局
	private TextView totalPriceText; // 总价
	private TextView bainjiText; // 添加编辑
	private CheckBox quanxunBox; // 全选框
	private TextView deleteText; // 删除
	private boolean isEmpty;
	/**
	 * 0 is normal mode with the total bar shown; 1 is edit mode with row checkboxes and the delete
	 * button shown.
	 */
	private int type = 0; // 添加编辑
	/**
	 * When true in edit mode, every row's checkbox is drawn checked, whatever deleteIdList holds.
	 */
	private boolean isAll = false;
	private String idStr = "";
	/**
	 * Whole-yuan sum rebuilt by initData; it is shown with ".00" appended.
	 */
	private int totalPrice = 0;
	private TotalQuantityEntity entity; // 商品数量有关的实体
	private int mPosition;
	/**
	 * dataList backs the adapter and is refilled from the database on each reload, so row
	 * positions index into it.
	 */
	private ArrayList<GoodsEntity> dataList,gouwucheList;
	private boolean isShow = true;
	private GouwuCheWS mGouwuCheWS;
	
	private String goodsid;
	private int uid; 
	/**
	 * Read once from the "user" preferences when the view is created; checkout goes ahead only
	 * when it equals "2", otherwise the user is sent to log in.
	 */
	private String stateCode;
	InputMethodManager imm;
	private HashMap<String, String> goodsidMap;
	private HashMap<String,Object> resultMap;
	private HashMap<String,Integer> idMap;
	/**
	 * Counts already bought, one per item in dataList order; null means they have not been fetched
	 * for the current checkout tap.
	 */
	private JSONArray array;
	/**
	 * Holds local row ids (getId), not goods ids, because those are what DBManagerGoods.delete
	 * takes.
	 */
	private ArrayList<Integer> deleteIdList;
	
	private Dialog editDialog;
	
	/**
	 * beforeBuyNum is the row's count when its number is tapped; the edit dialog works from the
	 * difference to the typed value.
	 */
	private int beforeBuyNum;
	private int afterBuyNum;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.gouwuche_fragment, null);
		context = getActivity();

		isEmpty = true;

		dataList = new ArrayList<GoodsEntity>();
		mGouwuCheWS = new GouwuCheWS(context);

		gouwucheList = new ArrayList<GoodsEntity>();
		editDialog = new Dialog(context,R.style.dialog);
		deleteIdList = new ArrayList<Integer>();
		SharedPreferences preferences = context.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		stateCode = preferences.getString("code", "");
		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		resultMap = new HashMap<>();
		initView();
		initEvent();
		return view;
	}

	private void initView() {
		iv_meiyou = (ImageView) view.findViewById(R.id.iv_meiyou);
		jieSuan = (TextView) view.findViewById(R.id.jiesuan);
		totalPriceText = (TextView) view.findViewById(R.id.total_price);
		totalPriceLayout = (RelativeLayout) view
				.findViewById(R.id.totel_price_layout);
		bainjiText = (TextView) view.findViewById(R.id.bianji_text);
		quanxunBox = (CheckBox) view.findViewById(R.id.quan_xuan);
		deleteText = (TextView) view.findViewById(R.id.delete_text);

		listView = (ListView) view.findViewById(R.id.gwche_list);

		mMyAdapter = new MyAdapter();
		listView.setAdapter(mMyAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				Intent intent = new Intent(context, GoodsInformActivity.class);
				intent.putExtra("id", dataList.get(position).getGoodsId() + "");
				startActivity(intent);
			}
		});

	}

	private void initEvent() {

		jieSuan.setOnClickListener(new View.OnClickListener() {
			// A field of this listener rather than a local so the confirm dialog below can set it;
			// each tap starts it at true.
			boolean isSkip = true;
			@Override
			public void onClick(View v) {
				isSkip = true;
				if(stateCode.equals("2")){
					SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
					uid = preferences.getInt("uid", 0);
					// An empty list stops here with a toast and sends no request.
					if (mMyAdapter.getCount() != 0) {
						StringBuffer buffer = new StringBuffer();
						// Joins goods ids with commas and no trailing comma, e.g. ids 7, 9, 12
						// give "7,9,12", which is the ids parameter of the request.
						for (int i = 0; i < dataList.size(); i++) {
							if (i != dataList.size()- 1) {
								buffer.append(dataList.get(i).getGoodsId() + ",");
							}else{
								buffer.append(dataList.get(i).getGoodsId());
							}
						}
						goodsid = buffer.toString();
						// The counts already bought are asked first; their answer taps 结算 again.
						if (array == null) {
							// With no network the tap ends after the toast and array stays null,
							// so the next tap asks again.
							if (NetworkUtil.IsNet(context)) {
								send2parameter();
							}else{
								Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
							}
							return;
						}
						for(int i = 0;i<dataList.size();i++){
							// The cap is a tenth of the item's total, using integer division: a
							// total of 95 gives 9.
							int buyNums = dataList.get(i).getTotal()/10;
							int danxiaNum = dataList.get(i).getYungoucishu();
							int position = dataList.get(i).getId();
							if(buyNums < danxiaNum){
								isSkip = false;
								DBManagerGoods dg = new DBManagerGoods(context);
								dg.updateBuynumToShare(dataList.get(i));
							}
							try {
								// Pairs the i-th reply entry with the i-th row. If the entry is
								// missing or not an integer, the exception is printed and only the
								// local cap applies to that row.
								int yigouciNum = (Integer) array.get(i);
								if( buyNums < danxiaNum + yigouciNum){
									// cut to what is left of the member's share once the slots already bought count
									isSkip = false;
									dataList.get(i).setYungoucishu(buyNums - yigouciNum);
									DBManagerGoods dg = new DBManagerGoods(context);
									dg.update(dataList.get(i));
								}
								// Trace: total 100 gives a cap of 10. If 7 are in the list and 5
								// were already bought, 10 < 12, so the count becomes 5. If 12 were
								// already bought, the count becomes -2 and then the row is deleted
								// by its local id.
								if( buyNums < yigouciNum){
									DBManagerGoods db = new DBManagerGoods(context);
									db.delete(position);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// used once: the next tap asks again
						array = null;
						// When any row was changed, the pay screen opens only from the dialog's
						// confirm button, and the lists are cleared so initData shows the
						// corrected rows.
						if(!isSkip){
							new AlertDialog.Builder(context).setTitle("购买次数超限").setMessage("亲爱的客户您好，你购买的商品中，有些商品购买次数已经超出原本商品总数的10%，点击确认之后我们会帮你修改到最大购买上限！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									isSkip = true;
									startActivity(new Intent(context, ConfirmPayActivity.class));
								}
							}).show();
							deleteIdList.clear();
							dataList.clear();
						}
						initData();
						if(isSkip){
							Intent intent = new Intent(context, ConfirmPayActivity.class);
							startActivity(intent);
						}
					} else {
						Toast.makeText(context, "亲，清单中暂无商品哦！快去购物吧！", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(context, "请登录", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(context, QuavivelActivity.class);
					SpUtils.saveData(context, "index", 5);
					startActivity(intent);
				}
			}
		});

		deleteText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog opens only when at least one row is selected.
				if(deleteIdList.size()>0){
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("确定要删除吗？");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	
						@Override
						public void onClick(DialogInterface dialog, int which) {
	
							// Each selected local id is removed on its own; afterwards the list is
							// reloaded from the database so the rows and the total match what
							// remains.
							for (int i = 0; i < deleteIdList.size(); i++) {
								DBManagerGoods db = new DBManagerGoods(context);
								db.delete(deleteIdList.get(i));
							}
							deleteIdList.clear();
							dataList.clear();
							initData();
							
							if (mMyAdapter.getCount() == 0) {
								totalPriceText.setText("0.00");
								jieSuan.setText("结算(0)");
							}
	
							// After deleting, the screen returns to normal mode, the same state
							// the edit toggle's second branch sets.
							type = 0;
							bainjiText.setText("编辑");
							isAll = true;
							quanxunBox.setChecked(true);
							quanxunBox.setVisibility(View.GONE);
							totalPriceLayout.setVisibility(View.VISIBLE);
							deleteText.setVisibility(View.GONE);
						}
					});
					
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					AlertDialog ad = builder.create();
					ad.show();
				}else{
					Toast.makeText(context, "请选择要删除的商品", Toast.LENGTH_SHORT).show();
				}
			}
		});

		bainjiText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With nothing listed the toggle disables itself; initData turns it back on once
				// rows exist.
				if (dataList.size() == 0) {
					bainjiText.setEnabled(false);
				} else {
					if (type == 0) {
						type = 1;
						bainjiText.setText("完成");
						isAll = false;
						quanxunBox.setChecked(false);
						quanxunBox.setVisibility(View.VISIBLE);
						totalPriceLayout.setVisibility(View.GONE);
						deleteText.setVisibility(View.VISIBLE);
						// Each mode switch drops any earlier selection, so a row checked in one
						// edit session is not deleted in the next.
						deleteIdList.clear();
					} else {
						type = 0;
						bainjiText.setText("编辑");
						isAll = true;
						quanxunBox.setChecked(true);
						quanxunBox.setVisibility(View.GONE);
						totalPriceLayout.setVisibility(View.VISIBLE);
						deleteText.setVisibility(View.GONE);
						deleteIdList.clear();
					}

					initData();
					mMyAdapter.notifyDataSetChanged();
				}

			}
		});

		quanxunBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Turning select-all off empties the selection; turning it on appends every row's
				// local id.
				if (isAll) {
					isAll = false;
					deleteIdList.clear();
				} else {
					isAll = true;

					for (int i = 0; i < dataList.size(); i++) {
						deleteIdList.add(dataList.get(i).getId());
					}
				}
				mMyAdapter.notifyDataSetChanged();
			}
		});
	}

	private void initData() {
		// Rebuilds dataList from the database. The total counts a row priced "1.00" at one yuan
		// per unit and any other row at ten: 3 units at "1.00" plus 2 units otherwise gives 3 + 20
		// = 23, shown as "23.00".
		dataList.clear();
		totalPrice = 0;
		DBManagerGoods dbManage = new DBManagerGoods(context);
		dbManage.findAll(dataList);
		
		dataList.clear();
		idStr = "";
		for (int i = 0; i < dataList.size(); i++) {
			idStr += dataList.get(i).getGoodsId() + ",";
		}
		
		new GouWuCheTask().execute();
		DBManagerGoods db = new DBManagerGoods(context);
		db.findAll(dataList);
		mMyAdapter.notifyDataSetChanged();

		if (dataList.size() > 0) {
			iv_meiyou.setVisibility(View.GONE);
			bainjiText.setEnabled(true);
			for (int i = 0; i < dataList.size(); i++) {
				if(dataList.get(i).getPrice().equals("1.00")){
					totalPrice +=dataList.get(i).getYungoucishu();
				}else{
					totalPrice +=dataList.get(i).getYungoucishu()*10;
				}
			}
			totalPriceText.setText(totalPrice + ".00");
			jieSuan.setText("结算( " + dataList.size() + " )");

		} else {
			// The empty-list image is shown, but the total and the checkout label keep their last
			// text; callers reset them when the count is zero.
			iv_meiyou.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Opens the shared editDialog with a number field prefilled with beforeBuyNum; position picks
	 * the row in dataList that the typed count applies to.
	 */
	private void editDialogShow(final int position){
		View view = LayoutInflater.from(context).inflate(R.layout.edit_dialog_show, null);
		final EditText editText = (EditText) view.findViewById(R.id.edit_num);
		Button cancel = (Button) view.findViewById(R.id.cancel);
		Button determine = (Button) view.findViewById(R.id.determine);
		
		editText.setText(beforeBuyNum+"");
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editDialog.dismiss();
			}
		});
		
		// The field and the row position travel in the confirm button's tags, and the click
		// handler reads them back from there.
		determine.setTag(R.id.edit_num, editText);
		determine.setTag(R.string.position, position);
		determine.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int p = (Integer) v.getTag(R.string.position);
				EditText et = (EditText) v.getTag(R.id.edit_num);
				// empty or zero leaves the count; a number past an int asks for all that is left
				if(!et.getText().toString().matches("0*")){
				// Ten or more digits map to Integer.MAX_VALUE, so parseInt only sees up to nine
				// digits, which always fit an int.
				afterBuyNum = et.getText().length() > 9 ? Integer.MAX_VALUE : Integer.parseInt(et.getText().toString());
				DBManagerGoods dbManger = new DBManagerGoods(context);
				int num = afterBuyNum - beforeBuyNum;
				// An increase of at least the remaining stock moves all of it into the count.
				// Example: count 3, 5 left, typed 10: num is 7 ≥ 5, so the count becomes 8 and 0
				// are left.
				if(num>0 && num >= dataList.get(p).getShengyu()){
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
					// A fresh entity carrying only the id and the two counts is what update
					// receives.
					GoodsEntity entity = new GoodsEntity();
					entity.setId(dataList.get(p).getId());
					entity.setShengyu(0);
					int yungou = dataList.get(p).getYungoucishu();
					entity.setYungoucishu(dataList.get(p).getShengyu()+yungou);
					dbManger.update(entity);
					initData();
				}else if(num!=0){
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
					GoodsEntity entity = new GoodsEntity();
					entity.setId(dataList.get(p).getId());
					entity.setShengyu(dataList.get(p).getShengyu() - num);
					entity.setYungoucishu(dataList.get(p).getYungoucishu() + num);
					dbManger.update(entity);
					refreshUI();
				}
				}
				// The dialog closes on every confirm, including input that changed nothing.
				editDialog.dismiss();
			}
		});
		editDialog.setCanceledOnTouchOutside(true);
		editDialog.setContentView(view);
		editDialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears the rows and shows zero placeholders first, then initData reloads from the
		// database, so returning to this tab picks up items added elsewhere.
		dataList.clear();

		mMyAdapter.notifyDataSetChanged();
		if (mMyAdapter.getCount() == 0) {
			totalPriceText.setText("0");
			jieSuan.setText("结算(0)");
		}
		initData();
	}

	class MyAdapter extends BaseAdapter {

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
			// Inflated rows keep their child views in a ViewHolder in the tag, so recycled rows
			// skip findViewById.
			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(
						R.layout.gouwuche_adapter_item, null);

				viewHolder = new ViewHolder();

				viewHolder.goodsImage = (ImageView) convertView
						.findViewById(R.id.goods_image);
				viewHolder.shiyuanImage = (ImageView) convertView.findViewById(R.id.ten_yuan_iamge);
				viewHolder.goodsName = (TextView) convertView
						.findViewById(R.id.goods_name);
				viewHolder.totalNum = (TextView) convertView
						.findViewById(R.id.total_num);
				viewHolder.surplusNum = (TextView) convertView
						.findViewById(R.id.surplus);

				viewHolder.subtractButt = (TextView) convertView
						.findViewById(R.id.jian);
				viewHolder.addButt = (TextView) convertView
						.findViewById(R.id.jia);
				viewHolder.editNum = (TextView) convertView
						.findViewById(R.id.num);
				
				viewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.check_image);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final GoodsEntity goodsEntity = dataList.get(position);

			BitmapUtils bitmapUtils = new BitmapUtils(context);

			if (type == 0) { // 正常模式
				viewHolder.checkBox.setVisibility(View.GONE);
			} else if (type == 1) { // 编辑模式
				viewHolder.checkBox.setVisibility(View.VISIBLE);
				if (isAll) {
					viewHolder.checkBox.setChecked(true);
				} else {
					// Checked state comes from deleteIdList on every bind, so a recycled row does
					// not keep another row's tick.
					viewHolder.checkBox.setChecked(deleteIdList.contains(goodsEntity.getId()));
				}
			}
			int id = goodsEntity.getId();
			// The local id rides in the checkbox tag so the click handler acts on the row now
			// bound, not the one first inflated.
			viewHolder.checkBox.setTag(id);
			viewHolder.checkBox.setOnClickListener( new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int id = (Integer) v.getTag();
				
					if (((CheckBox) v).isChecked()) {
						deleteIdList.add(id);
					} else {
						// Unchecking removes only the first matching id.
						for (int i = 0; i < deleteIdList.size(); i++) {
							if (id == deleteIdList.get(i)) {
								deleteIdList.remove(i);
								break;
							}
						}
					}
				}
			});
			bitmapUtils.display(viewHolder.goodsImage, goodsEntity.getImgPath());
			// The ten-yuan badge shows for any price text other than "1.00", matching the ×10 rule
			// in initData.
			if(goodsEntity.getPrice().equals("1.00")){
				viewHolder.shiyuanImage.setVisibility(View.GONE);
			}else{
				viewHolder.shiyuanImage.setVisibility(View.VISIBLE);
			}
			viewHolder.goodsName.setText(goodsEntity.getTitle());
			viewHolder.totalNum.setText(goodsEntity.getTotal() + "");
			viewHolder.surplusNum.setText(goodsEntity.getShengyu() + "");
			viewHolder.editNum.setText(goodsEntity.getYungoucishu() + "");

			viewHolder.goodsName.setTag(position);

			viewHolder.goodsName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					int position = (Integer) v.getTag();

					Intent intent = new Intent(context,
							GoodsInformActivity.class);
					intent.putExtra("id", dataList.get(position).getGoodsId()
							+ "");
					startActivity(intent);
				}
			});

			viewHolder.subtractButt.setTag(R.string.position, position);
			viewHolder.subtractButt.setTag(R.id.num, viewHolder.editNum);
			viewHolder.subtractButt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					int p = (Integer) v.getTag(R.string.position);

					TextView editNum = (TextView) v.getTag(R.id.num);

					// An empty count text is read as 1, so the decrease does nothing.
					int count = 1;

					if (editNum.getText().toString() != null
							&& !"".equals(editNum.getText().toString())) {
						count = Integer.parseInt(editNum.getText()
								.toString());
					}

					// The count never drops below 1 here; one unit goes back to the remaining
					// stock.
					if (count > 1) {
						DBManagerGoods dbManger = new DBManagerGoods(context);
						GoodsEntity entity = new GoodsEntity();
						entity.setId(dataList.get(p).getId());
						entity.setShengyu(dataList.get(p).getShengyu() + 1);
						entity.setYungoucishu(dataList.get(p).getYungoucishu() -1);
						dbManger.update(entity);
					}
					
					refreshUI();
				}
			});

			// The remaining stock is stored when the row is bound; a tap checks that stored value,
			// not a fresh read.
			viewHolder.addButt.setTag(R.string.shengyu, goodsEntity.getShengyu());
			viewHolder.addButt.setTag(R.string.position, position);
			viewHolder.addButt.setTag(R.id.num, viewHolder.editNum);
			viewHolder.addButt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					int p = (Integer) v.getTag(R.string.position);

					TextView editNum = (TextView) v.getTag(R.id.num);

					int shengyu = (Integer) v.getTag(R.string.shengyu);

					// One unit moves from remaining to count only while some stock is left and the
					// count text is not empty.
					if (editNum.getText().toString() != null && !"".equals(editNum.getText().toString())
							&& shengyu > 0) {
						DBManagerGoods dbManger = new DBManagerGoods(context);

						GoodsEntity entity = new GoodsEntity();

						entity.setId(dataList.get(p).getId());
						entity.setShengyu(dataList.get(p).getShengyu() -1);
						entity.setYungoucishu(dataList.get(p).getYungoucishu() +1);

						dbManger.update(entity);
						
						refreshUI();
					}

				}
			});
			
			viewHolder.editNum.setTag(position);
			viewHolder.editNum.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int p = (Integer) v.getTag();
					// Stores the row's current count before the dialog opens, because the confirm
					// handler works from the difference.
					beforeBuyNum = Integer.parseInt(((TextView) v).getText().toString());
					editDialogShow(p);
				}
			});
			
			return convertView;
		}

		class ViewHolder {

			ImageView goodsImage;
			ImageView shiyuanImage;
			TextView goodsName;
			TextView totalNum;
			TextView surplusNum;
			TextView subtractButt;
			TextView addButt;
			TextView editNum;
			CheckBox checkBox;
		}
	}

	class GouWuCheTask extends AsyncTask<String, Integer, String> {
		int bunNum = 0;

		@Override
		protected String doInBackground(String... params) {

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
		
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Reloads the rows and redraws the list; initData clears and reloads dataList again itself.
	 */
	public void refreshUI(){
		dataList.clear();
		
		DBManagerGoods db =  new DBManagerGoods(context);
		db.findAll(dataList);
		
		initData();
		mMyAdapter.notifyDataSetChanged();
	}

	
	/**
	 * Runs FirstJson in doInBackground, so the HTTPService POST happens off the UI thread; the
	 * result is left in array and resultMap.
	 */
	class Send2parameter extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			FirstJson(resultMap, uid, goodsid);
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
		
			super.onPostExecute(result);
		}
		
	}
	/**
	 * Posts uid and the joined ids, using the values the checkout tap has just set. A reply that
	 * parses as a JSON array is stored in array and then clicks checkout again to run the second
	 * pass.
	 */
	private void send2parameter() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid",uid+"");
		params.addBodyParameter("ids", goodsid);
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/goufantian/index.php/myapp/index/yigourenci",
				params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result != null) {
							String jsonStr = responseInfo.result;
							if (jsonStr != null) {
								try {
									array = new JSONArray(jsonStr);
									jieSuan.performClick();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						
					}
				});
	}
	
	
	
	/**
	 * Calls the same endpoint through HTTPService. A null reply puts "msg" = "100" into the map;
	 * otherwise the reply is parsed into array, and a parse error is only printed.
	 */
	private void FirstJson(HashMap<String, Object> resultMap,int userId,String id) {
		HTTPService httpService = new HTTPService();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", userId + "");
		map.put("ids", id);
		String httpURL = "https://www.shop.example/goufantian/index.php/myapp/index/yigourenci";
		String jsonStr = httpService.getJsonByPost(httpURL, map, context);
		if (jsonStr == null) {
			resultMap.put("msg", "100");
		} else if (jsonStr != null) {
			try {
				array = new JSONArray(jsonStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
