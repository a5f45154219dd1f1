/*
 * Shows one product round, picked by the "id" extra, and lets the user add it to a local cart.
 * onCreate binds the views and the click handlers, then posts the id to a detail endpoint. On
 * success, fuzhi copies the JSON reply into goodsInfoData, getGoodsImg fills imgData for the
 * picture banner, and refreshUI shows one of three panels. These are buying while places remain, a
 * countdown while no winner is set, or the current winner. onClick and addGoodsDB read that same
 * goodsInfoData, so most of their actions need a finished load.
 */
package com.quavivel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.quavivel.service.GoodsInfoWS;
import com.quavivel.web.dao.DBManagerGoods;
import com.quavivel.web.entity.GoodsEntity;
import com.quavivel.web.entity.GoodsInfoEntity;
import com.quavivel.web.entity.SpUtils;
import com.quavivel.web.utils.LunBoTuUtils;
import com.quavivel.web.utils.MyViewPager;
import com.quavivel.web.utils.RoundImage;
import com.quavivel.web.utils.TextColor;
import com.quavivel.web.utils.TimeClock;
import com.quavivel.web.utils.ViewPagerBanner;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that a single switch in onClick handles every view registered in
 * initEvent.
 */
public class GoodsInformActivity extends FragmentActivity implements View.OnClickListener{
	
	private Context context;
	/**
	 * Only passed to GoodsInfoWS by GoodsInfoTask; nothing else here reads it.
	 */
	private HashMap<String, Object> resultMap;
	/**
	 * Created empty in onCreate and filled in place by fuzhi; click handlers treat getId() above
	 * zero as proof that a load has filled it.
	 */
	private GoodsInfoEntity goodsInfoData;
	private MyViewPager mViewPager;
	private ViewGroup mViewGroup;
	private GoodsInfoWS mGoodsInfoWS;
	/**
	 * Parsed from the intent; addGoodsDB matches cart rows against it.
	 */
	private int goodsId;
	private RelativeLayout allBuyRecord,chartWordInfo,shaidanPinglun,wangqiYungou;
	private ImageView backImage,gouwuche;
	private TextView titleText,priceText,totalText,shengyuText,canyuText,addGoods,nowBuy;
	private TextView shandanNum,publishNum,userName,buyNum,luckyCode,openTime,buyTime;
	private ProgressBar probar;
	private RoundImage userImg;
	/**
	 * Picture URLs appended by getGoodsImg; the list is never cleared, so each further load adds
	 * to it.
	 */
	private ArrayList<String> imgData;
	private RelativeLayout lastWinner;
	private LinearLayout buyLayout,countdownLayout;
	private RelativeLayout winnerLayout;
	private RoundImage bqUserPhoto;
	private TextView bqLuckyCode,bqUserName,bqBuyNum,bqOpenTime;
	/**
	 * Set by getUserInfo from the winner JSON; they stay null until a parse succeeds.
	 */
	private String bqPhotoPath,bqUserNameStr;
	private LunBoTuUtils mLunBoTuUtils;
	private TextView timeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_informa_ctivity);
		
		context = this;
		
		Intent intent = getIntent();
		String good_id = intent.getStringExtra("id");
		// Integer.parseInt throws NumberFormatException on a missing or non-numeric extra, which
		// ends onCreate with that exception.
		goodsId = Integer.parseInt(good_id);
		
		mGoodsInfoWS = new GoodsInfoWS(context);
		goodsInfoData = new GoodsInfoEntity();
		resultMap = new HashMap<String, Object>();
		imgData = new ArrayList<String>();
		
		// initView must come before initEvent, which sets listeners on the found views, and before
		// initData, whose callback writes into them.
		initView();
		initEvent();
		initData();

	}

	private void initView() {
		backImage = (ImageView) findViewById(R.id.back_image);
		mViewPager = (MyViewPager) findViewById(R.id.iamge_viewpager);
		mViewGroup = (ViewGroup) findViewById(R.id.point_layout);
		gouwuche = (ImageView) findViewById(R.id.gouwuche);
		
		titleText = (TextView) findViewById(R.id.goods_qishu_text);
		priceText = (TextView) findViewById(R.id.jiage_text);
		totalText = (TextView) findViewById(R.id.zongxu);
		shengyuText = (TextView) findViewById(R.id.shengyu);
		canyuText = (TextView) findViewById(R.id.yicanyu);
		probar = (ProgressBar) findViewById(R.id.progressBar);
		
		addGoods = (TextView) findViewById(R.id.add_goods);
		nowBuy = (TextView) findViewById(R.id.now_buy);
		
		shandanNum = (TextView) findViewById(R.id.lucky_user_num);
		publishNum = (TextView) findViewById(R.id.discuss_user_num);
		
		lastWinner = (RelativeLayout) findViewById(R.id.last_winner);
		userImg = (RoundImage) findViewById(R.id.user_photo);
		userName = (TextView) findViewById(R.id.user_name);
		buyNum = (TextView) findViewById(R.id.buy_num);
		luckyCode = (TextView) findViewById(R.id.lucky_code);
		openTime = (TextView) findViewById(R.id.jiexiao_date);
		buyTime = (TextView) findViewById(R.id.yungou_date);
		
		allBuyRecord = (RelativeLayout) findViewById(R.id.all_buy_record_layout);
		chartWordInfo = (RelativeLayout) findViewById(R.id.chart_word_info);
		shaidanPinglun = (RelativeLayout) findViewById(R.id.shaidan_pinglun);
		wangqiYungou = (RelativeLayout) findViewById(R.id.wangqi_yungou);
		
		buyLayout = (LinearLayout) findViewById(R.id.layout1);
		winnerLayout = (RelativeLayout) findViewById(R.id.layout2);
		
		bqUserPhoto = (RoundImage) findViewById(R.id.winner);
		bqLuckyCode = (TextView) findViewById(R.id.bq_lucky_code);
		bqUserName = (TextView) findViewById(R.id.bq_winner);
		bqBuyNum = (TextView) findViewById(R.id.bq_canyurenqi);
		bqOpenTime = (TextView) findViewById(R.id.bq_open_time);

		countdownLayout = (LinearLayout) findViewById(R.id.layout3);
		timeText = (TextView) findViewById(R.id.time_text);
	}

	private void initEvent() {
		backImage.setOnClickListener(this);
		addGoods.setOnClickListener(this);
		nowBuy.setOnClickListener(this);
		allBuyRecord.setOnClickListener(this);
		chartWordInfo.setOnClickListener(this);
		shaidanPinglun.setOnClickListener(this);
		wangqiYungou.setOnClickListener(this);
		userImg.setOnClickListener(this);
		gouwuche.setOnClickListener(this);
	}

	private void initData() {
		// Loads through the HTTP request only; GoodsInfoTask is not started here.
		getDatas();
	}
	
	//获取数据
	private void getDatas(){
		
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
	    params.addBodyParameter("id", goodsId+"");
	    httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/goufantian/index.php/myapp/index/getDetail",params,
		new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A null body skips every update and shows no message.
				if(responseInfo.result!=null){
					String json = responseInfo.result;
					// Order matters: fuzhi fills the entity, getGoodsImg reads its picture array
					// into imgData, goodsImg builds the banner from imgData, and refreshUI reads
					// the rest.
					fuzhi(json);
					getGoodsImg();
					goodsImg();
					refreshUI();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure only a toast appears; the views keep their layout defaults.
				Toast.makeText(context, "网络连接异常" , Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	//数据赋值
	private void fuzhi(String json){
		// Any exception, such as a missing key, a wrong type or malformed JSON, is swallowed, so
		// fields set before the failing key keep their new values and later ones keep their old
		// ones.
		try {
			if(json!=null){
				JSONObject object = new JSONObject(json);
				if(object!=null){
					goodsInfoData.setId(object.getInt("id"));
					goodsInfoData.setSid(object.getInt("sid"));
					
					// Winner fields are taken only when the JSON holds them as strings; any other
					// type gives the defaults: uid -1, empty strings, count 0. getInt parses a
					// numeric string and throws on any other, which ends fuzhi.
					if(object.get("q_uid") instanceof String){
						goodsInfoData.setBqUid(object.getInt("q_uid"));
					}else{
						goodsInfoData.setBqUid(-1);
					}
					
					// Kept as raw text: getUserInfo later parses it as a JSON object, and
					// refreshUI treats "" or "false" as no winner yet.
					if(object.get("q_user1") instanceof String){
						goodsInfoData.setBqUser(object.getString("q_user1"));
					}else{
						goodsInfoData.setBqUser("");
					}
					
					if(object.get("q_user_code") instanceof String){
						goodsInfoData.setBqLuckyCode(object.getString("q_user_code"));
					}else{
						goodsInfoData.setBqLuckyCode("");
					}
					
					if(object.get("kj_time1") instanceof String){
						goodsInfoData.setBqOpenTime(object.getString("kj_time1"));
					}else{
						goodsInfoData.setBqOpenTime("");
					}
					
					if(object.get("yungoucishu") instanceof String){
						goodsInfoData.setBqBuyNum(object.getInt("yungoucishu"));
					}else{
						goodsInfoData.setBqBuyNum(0);
					}
					
					// From here every key is required; the first missing one throws and leaves the
					// remaining setters unrun.
					goodsInfoData.setImgPath(object.getString("thumb"));
					// Stored as unparsed JSON text; getGoodsImg turns it into the URL list.
					goodsInfoData.setImgPathArray(object.getString("picarr1"));
					goodsInfoData.setQishu(object.getInt("qishu"));
					goodsInfoData.setTitle(object.getString("title"));
					goodsInfoData.setPrice(object.getString("money"));
					goodsInfoData.setYunjiage(object.getString("yunjiage"));
					goodsInfoData.setTotal(object.getInt("zongrenshu"));
					goodsInfoData.setShengyu(object.getInt("shenyurenshu"));
					goodsInfoData.setCanyu(object.getInt("canyurenshu"));
					goodsInfoData.setMaxQishu(object.getInt("maxqishu"));
					goodsInfoData.setShaiDanNum(object.getInt("shai_num"));
					goodsInfoData.setPublishNum(object.getInt("hui_num"));
					goodsInfoData.setSqUid(object.getInt("last_uid"));
					goodsInfoData.setUserPhotoPath(object.getString("last_img"));
					goodsInfoData.setUserName(object.getString("last_name"));
					goodsInfoData.setBuyNum(object.getInt("last_gonumber"));
					goodsInfoData.setLuckyCode(object.getString("last_huode"));
					goodsInfoData.setBuyTime(object.getString("last_time"));
					goodsInfoData.setOpenTime(object.getString("last_time1"));
				}
			}
		} catch (Exception e) {
		}

	}
	
	/**
	 * Alternative loader: getGoodsInfo fills the shared entity and map off the UI thread, and
	 * onPostExecute then runs the same three steps as the HTTP callback.
	 */
	class GoodsInfoTask extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			//获取商品信息
			mGoodsInfoWS.getGoodsInfo(resultMap, goodsId, goodsInfoData);
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			getGoodsImg();
			goodsImg();
			refreshUI();

		}
	}
	
	private void refreshUI() {
		// For example, round 3 of title X reads "(第3期)X".
		titleText.setText("(第" + goodsInfoData.getQishu() + "期)" + goodsInfoData.getTitle());
		shandanNum.setText(goodsInfoData.getShaiDanNum()+"");
		publishNum.setText(goodsInfoData.getPublishNum()+"");
		// Any remaining places show the buying panel and hide the winner and countdown panels.
		if(goodsInfoData.getShengyu()!=0){
			buyLayout.setVisibility(View.VISIBLE);
			winnerLayout.setVisibility(View.GONE);
			countdownLayout.setVisibility(View.GONE);
			
			priceText.setText(goodsInfoData.getPrice());
			totalText.setText(goodsInfoData.getTotal()+"");
			shengyuText.setText(goodsInfoData.getShengyu()+"");
			canyuText.setText(goodsInfoData.getCanyu()+"");
			// Float division keeps the fraction before scaling: 30 joined out of 120 gives 0.25,
			// times 100, truncated to 25.
			int progress = (int) (((float)goodsInfoData.getCanyu()/(float)goodsInfoData.getTotal())*100);
			probar.setProgress(progress);
		}else{
			// Sold out with no winner recorded, so the countdown panel shows.
			if(goodsInfoData.getBqUser().equals("")||goodsInfoData.getBqUser().equals("false")){
				buyLayout.setVisibility(View.GONE);
				winnerLayout.setVisibility(View.GONE);
				countdownLayout.setVisibility(View.VISIBLE);
				
				// Now is formatted and then parsed back in the same pattern, so both times compare
				// at whole seconds in the device's default time zone.
				String timeStr = formatData("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
				Long timeLong = time(goodsInfoData.getBqOpenTime(), timeStr);
				// Zero covers both an open time already reached and an open time that time() could
				// not parse, such as the "" default.
				if(timeLong>0){
					// Whole minutes and seconds: 90000 ms starts the clock at 1 and 30. An hour or
					// more stays in the minutes.
					TimeClock mTimeClock = new TimeClock(timeText);
					mTimeClock.setData((int) (timeLong / 60000), (int) (timeLong / 1000 % 60));
					mTimeClock.setClock();
				}else{
					timeText.setText("正在计算，请稍后...");
				}
			}else{
				buyLayout.setVisibility(View.GONE);
				winnerLayout.setVisibility(View.VISIBLE);
				countdownLayout.setVisibility(View.GONE);
				
				// Must run before the next lines, which read bqPhotoPath and bqUserNameStr.
				getUserInfo();
				
				BitmapUtils bitmap = new BitmapUtils(context);
				bitmap.display(bqUserPhoto, "http://www.shop.example/statics/uploads/"+bqPhotoPath);		
				
				// The colour span starts after the nine-character prefix and covers just the code:
				// an 8-character code spans 9 to 17.
				SpannableString sp1 = new TextColor().getTextColor("本期中奖号码 : "+goodsInfoData.getBqLuckyCode(), 9, 9+(goodsInfoData.getBqLuckyCode().length()), "#D2406F");
				bqLuckyCode.setText(sp1);
				
				// Same scheme with a six-character prefix; the count line below uses seven.
				bqUserName.setText(new TextColor().getTextColor("获奖者 : "+bqUserNameStr, 6, 6+bqUserNameStr.length(), "#D2406F"));
				String buynum = goodsInfoData.getBqBuyNum()+"";
				bqBuyNum.setText(new TextColor().getTextColor("参与人次 : "+buynum+" 人次", 7, 7+buynum.length(), "#D2406F"));
				bqOpenTime.setText("揭晓时间 : "+goodsInfoData.getBqOpenTime());
				
				// Set again on each refresh; it opens the winner's user centre with BqUid as a
				// string.
				bqUserPhoto.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent1 = new Intent(context, UserCenterActivity.class);
						intent1.putExtra("uid", goodsInfoData.getBqUid()+"");
						startActivity(intent1);
					}
				});
			}
		}

		// Round 1 or lower has no previous winner, so that section is hidden.
		if(goodsInfoData.getQishu()<=1){
			lastWinner.setVisibility(View.GONE);
		}else{
			lastWinner.setVisibility(View.VISIBLE);
			
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.display(userImg, "http://www.shop.example/statics/uploads/"+goodsInfoData.getUserPhotoPath());
			userName.setText("上期获奖者："+goodsInfoData.getUserName());
			buyNum.setText(goodsInfoData.getBuyNum()+"");
			luckyCode.setText(goodsInfoData.getLuckyCode());
			openTime.setText(goodsInfoData.getOpenTime());
			buyTime.setText(goodsInfoData.getBuyTime());	
		}
	}
	
	/**
	 * Formats in the device's default time zone and locale; a zero timestamp returns "" without
	 * formatting.
	 */
	public static String formatData(String dataFormat, long timeStamp) {    
	    String result = "";    
	    if (timeStamp == 0) {    
	        return "";    
	    }    
	    if (result == null || "".equals(result)) {    
	        SimpleDateFormat format = new SimpleDateFormat(dataFormat);    
	        result = format.format(new Date(timeStamp));    
	    }    
	    return result;    
	}  
	
	/**
	 * Returns time1 minus time2 in milliseconds: an open time 90 seconds after now gives 90000. If
	 * either string fails to parse, it prints the trace and returns 0, which refreshUI cannot tell
	 * apart from equal times.
	 */
	public Long time(String time1, String time2){
	  DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	  Date d1;
	  Date d2;
	  long diff;
		try {
			d1 = df.parse(time1);
			d2 = df.parse(time2);
			diff = d1.getTime() - d2.getTime();
		    return diff;
		} catch (ParseException e) {
			e.printStackTrace();
		}
	  return 0l;
	}
	
	/**
	 * Builds a new banner from the current contents of imgData each time it is called.
	 */
	private void goodsImg(){
		
		if(imgData!=null){
			ViewPagerBanner viewPagerBanner = new ViewPagerBanner(context,mViewPager,mViewGroup,imgData);
			viewPagerBanner.setBanner();
		}
	}
	
	private void getGoodsImg(){
		
		// Expects a JSON array of strings; a null or empty value adds nothing. Each element is
		// cast to String and appended, and a JSONException stops the loop, keeping the URLs added
		// so far.
		String img = goodsInfoData.getImgPathArray();
		try {
			if(img!=null&&!img.equals("")){
				JSONArray array = new JSONArray(img);
				if(array !=null){
					String str;
					for (int i = 0; i < array.length(); i++) {
						str = (String) array.get(i);
						imgData.add(str);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Parses the winner text as an object with "img" and "username"; an empty string or a parse
	 * error leaves both fields at their previous values.
	 */
	private void getUserInfo(){
		String userInfo = goodsInfoData.getBqUser();
		try {
			if(userInfo!=null){
				if(!userInfo.equals("")){
					JSONObject mObject = new JSONObject(userInfo);
					bqPhotoPath = mObject.getString("img");
					bqUserNameStr = mObject.getString("username");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// One branch per view id registered in initEvent.
		switch (v.getId()){
		
		case R.id.back_image:
			finish();
			break;
		
		case R.id.user_photo:
			// Opens the previous winner's user centre with SqUid, but only once data has loaded.
			if(goodsInfoData!=null&&goodsInfoData.getId()>0){
				Intent intent3 = new Intent(context, UserCenterActivity.class);
				intent3.putExtra("uid", goodsInfoData.getSqUid()+"");
				startActivity(intent3);
			}
			break;
			
		// Stores 4 under "index" through SpUtils before starting QuavivelActivity; the now_buy
		// branch does the same.
		case R.id.gouwuche://获得购物车组件
			Intent intent1 = new Intent(context, QuavivelActivity.class);
			SpUtils.saveData(context, "index", 4);
			startActivity(intent1);
			break;
			
		case R.id.add_goods:
			addGoodsDB();
			break;
			
		case R.id.now_buy:
			// Adds to the cart, then moves to QuavivelActivity and closes this screen; addGoodsDB
			// does nothing before data loads, yet the navigation still happens.
			addGoodsDB();
			Intent mIntent = new Intent();
			mIntent.setClass(context, QuavivelActivity.class);
			SpUtils.saveData(context, "index", 4);
			startActivity(mIntent);
			finish();
			break;
			
		case R.id.all_buy_record_layout:
			if(goodsInfoData!=null&&goodsInfoData.getId()>0){
				Intent intent = new Intent();
				intent.setClass(context, AllBuyRecordActivity.class);
				intent.putExtra("qishu", goodsInfoData.getQishu()+"");
				intent.putExtra("goodsId", goodsInfoData.getId()+"");
				startActivity(intent);
			}
			break;
			
		case R.id.chart_word_info:
			if(goodsInfoData!=null&&goodsInfoData.getId()>0){
				Intent intent4 = new Intent(context,GoodsInfoWebActivity.class);
				intent4.putExtra("id", goodsInfoData.getId()+"");
				startActivity(intent4);
			}
			break;
			
		case R.id.shaidan_pinglun:
			if(goodsInfoData!=null&&goodsInfoData.getId()>0){
				// With no shared orders and no comments, a toast replaces navigation.
				if(goodsInfoData.getShaiDanNum()<=0&&goodsInfoData.getPublishNum()<=0){
					Toast.makeText(context, "没有更多的晒单或评论哦，亲！", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent2 = new Intent(context, ShaidanPLActivity.class);
					intent2.putExtra("sid", goodsInfoData.getSid()+"");
					startActivity(intent2);
				}
			}
			break;
			
		case R.id.wangqi_yungou:
			// Needs loaded data and a positive previous-winner uid; in every other case, including
			// before loading, the first-round toast shows.
			if(goodsInfoData!=null&&goodsInfoData.getId()>0&goodsInfoData.getSqUid()>0){
				Intent intent5 = new Intent(context, WangqiYGActivity.class);
				intent5.putExtra("sid", goodsInfoData.getSid()+"");
				intent5.putExtra("qishu", goodsInfoData.getQishu()+"");
				startActivity(intent5);
			}else{
				Toast.makeText(context, "我是第一期哦，亲！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	/**
	 * Reads every cart row, then either updates the row whose goods id matches goodsId or inserts
	 * a new one. For a match with 5 remaining and a count of 2, the row becomes 4 and 3; at 1 or
	 * fewer remaining the counts stay as they are, but the update and the toast still run.
	 */
	public void addGoodsDB(){
		ArrayList<GoodsEntity> goodsList  = new ArrayList<GoodsEntity>();
		int n = 0;
		DBManagerGoods mBDManage = new DBManagerGoods(context);
		mBDManage.findAll(goodsList);
		// Nothing happens before a load has set a positive id.
		if(goodsList != null&&goodsInfoData.getId()>0){
			for (int i = 0; i < goodsList.size(); i++) {
				if(goodsId == goodsList.get(i).getGoodsId()){//id相同 数量+1
					DBManagerGoods db = new DBManagerGoods(context);
					GoodsEntity goodsEntity = new GoodsEntity();
					goodsEntity.setId(goodsList.get(i).getId());
					if(goodsList.get(i).getShengyu()>1){
						goodsEntity.setShengyu(goodsList.get(i).getShengyu()-1);
						goodsEntity.setYungoucishu(goodsList.get(i).getYungoucishu()+1);
					}else{
						goodsEntity.setShengyu(goodsList.get(i).getShengyu());
						goodsEntity.setYungoucishu(goodsList.get(i).getYungoucishu());
					}
					db.update(goodsEntity);
					Toast.makeText(context, "添加成功" , Toast.LENGTH_SHORT).show();
					n++;
					break;
				}
			}
			// n stays 0 when no row matched, which includes an empty table.
			if(n == 0 || goodsList.size() == 0){
				DBManagerGoods db = new DBManagerGoods(context);
				GoodsEntity goodsEntity = new GoodsEntity();
				goodsEntity.setId(goodsInfoData.getId());
				// The stored image path is the relative thumb prefixed with the server's uploads
				// path.
				goodsEntity.setImgPath("http://www.shop.example/statics/uploads/"+goodsInfoData.getImgPath());
				goodsEntity.setTitle(goodsInfoData.getTitle());
				goodsEntity.setTotal(goodsInfoData.getTotal());
				
				// A new row starts with one purchase taken from the server's remaining count.
				goodsEntity.setShengyu(goodsInfoData.getShengyu()-1);
				goodsEntity.setYungoucishu(1);
				
				goodsEntity.setQishu(goodsInfoData.getQishu());
				// The stored price is yunjiage, not the money field shown in priceText.
				goodsEntity.setPrice(goodsInfoData.getYunjiage());
				db.insert(goodsEntity);
				Toast.makeText(context, "添加成功" , Toast.LENGTH_SHORT).show();
			}
		}
	}
}
