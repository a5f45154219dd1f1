/*
 * Runs the shop's home tab: a looping banner pager, three latest-draw slots that show a countdown
 * or a winner, and a paged grid of goods that four sort tabs can reorder. onCreateView creates the
 * service objects and lists, binds the views, wires the listeners and then starts the banner, draw
 * and goods requests. Banner URLs come from LunBoTuWs on an AsyncTask, while draw and goods data
 * come from HttpUtils POST callbacks that parse JSON into mJXDataList and mFeiLeiListTmp. Refresh,
 * load-more and the tab clicks all share pg, select and mFeiLeiListTmp, and each successful goods
 * response appends the staged items to mFeiLeiList and advances pg. A Handler message loop,
 * started in onResume and cleared in onStop, moves the banner on every three seconds.
 */
package com.quavivel.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import valvadex.ai_8554938.new2.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.quavivel.activity.GoodsInformActivity;
import com.quavivel.activity.NewGoodsActivity;
import com.quavivel.activity.SearchGoodsActivity;
import com.quavivel.activity.ShiyuanActivity;
import com.quavivel.activity.YiyuanActivity;
import com.quavivel.activity.QuavivelActivity;
import com.quavivel.activity.adapter.YunGouAdapter;
import com.quavivel.service.FeiLeiWS;
import com.quavivel.service.JieXiaoWS;
import com.quavivel.service.LunBoTuWs;
import com.quavivel.web.entity.ShowGoodsEntity;
import com.quavivel.web.entity.ZuikuaiEntity;
import com.quavivel.web.utils.MyGridView;
import com.quavivel.web.utils.MyViewPager;
import com.quavivel.web.utils.NetworkUtil;
import com.quavivel.web.utils.TimeClock;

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
 * The fragment is its own page-change, click and touch listener, so the banner pager, the shared
 * top button, the menu, the entry tiles and the sort tabs all call into the methods below.
 */
public class YunGouFragment extends Fragment implements ViewPager.OnPageChangeListener,
		View.OnClickListener,android.view.View.OnTouchListener{
	private View view;
	private MyViewPager viewPager;
	private ViewGroup group;
	private ImageView searchImage;
	private ImageView fastImage;
	private ImageView priceSort;
	private MyGridView gridView;
	private RelativeLayout oneYuanLayout;
	private RelativeLayout tenYuanLayout;
	private RelativeLayout newGoodsLayut;
	
	private RelativeLayout menuLayout;
	
	private PullToRefreshScrollView refreshScrollView;
	
	private RelativeLayout hotLayot;
	private TextView hotText;
	private TextView hotTextEng;
	private RelativeLayout newLayot;
	private TextView newText;
	private TextView newTextEng;
	private RelativeLayout packLayot;
	private TextView packText;
	private TextView packTextEng;
	private RelativeLayout priceLayot;
	private TextView priceText;
	private TextView priceTextEng;
	
	private ImageView goodsImage1;
	private ImageView goodsImage2;
	private ImageView goodsImage3;
	private TextView qishuText1;
	private TextView qishuText2;
	private TextView qishuText3;
	private TextView timeText1;
	private TextView timeText2;
	private TextView timeText3;
	
	private LinearLayout timeLayout1;
	private RelativeLayout timeLayout2;
	private RelativeLayout timeLayout3;
	
	private TextView userText1;
	private TextView userText2;
	private TextView userText3;

	/**
	 * Found in the host activity's layout, not in this fragment's view; clicking it scrolls the
	 * list to the top and hides the button.
	 */
	private Button stick; // 置顶按钮
	private ScrollView scrollView;

	/**
	 * Page to request next. A refresh resets it to 1 and each successful response adds 1, so once
	 * page 1 has arrived a pull-up asks for page 2. A failed request leaves it unchanged, so the
	 * next pull-up asks for the same page again.
	 */
	private int pg = 1; //页码
	/**
	 * Sent as the "select" body parameter. Each sort tab overwrites it before a fresh load, and
	 * the price tab switches it between 40 and 50.
	 */
	private int select = 10;
	/**
	 * With 0 the next price tap sends 40 and sets 1; with 1 it sends 50 and sets 0.
	 */
	private int type=0; //价格排序用于切换升序降序

	/**
	 * One ImageView per banner image. The pager reuses these same instances for every virtual
	 * position, picking the index position % length.
	 */
	private  ImageView[] mImageViews;
	
	/**
	 * One indicator dot per banner image, kept in step with the selected page by
	 * setImageBackground.
	 */
	private ImageView[] tips;
	private String[] imgIdArray;
	
	private Context context;
	
	private LunBoTuWs mLunBoTuWs;
	/**
	 * Filled by LunBoTuWs on LunBoTuTask's background thread, then read on the main thread by
	 * initHeaderView.
	 */
	ArrayList<String> imageList;
	private JieXiaoWS mJieXiaoWS;
	/**
	 * Entries from the latest-draw request; zuiKJXiaoUI shows at most the first three.
	 */
	private ArrayList<ZuikuaiEntity> mJXDataList;
	private FeiLeiWS mFeiLeiWS;
	private YunGouAdapter mYunGouAdapter;
	private ArrayList<ShowGoodsEntity> mFeiLeiList;
	/**
	 * Staging list: feileiParse appends a response's items here, and feileiUi moves them into
	 * mFeiLeiList and then replaces this with a new empty list.
	 */
	private ArrayList<ShowGoodsEntity> mFeiLeiListTmp;
	
	/**
	 * Handed through to the service calls together with the result lists.
	 */
	private HashMap<String, Object> resultMap_feilei;
	private HashMap<String, Object> resultMap_zuikuai;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root view gets no layout params from the container.
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.home_fragment, null);
		context = getActivity();
		mLunBoTuWs = new LunBoTuWs(context);
		mJieXiaoWS = new JieXiaoWS(context);
		imageList = new ArrayList<String>();
		mJXDataList = new ArrayList<ZuikuaiEntity>();
		mFeiLeiWS = new FeiLeiWS(context);
		// This must exist before initView, which gives this same instance to YunGouAdapter. Later
		// code clears it and appends to it, and never replaces it, so the adapter keeps seeing the
		// current data.
		mFeiLeiList = new ArrayList<ShowGoodsEntity>();
		mFeiLeiListTmp = new ArrayList<ShowGoodsEntity>();
		
		resultMap_feilei = new HashMap<String,Object>();
		resultMap_zuikuai = new HashMap<String,Object>();
		
		// If the host layout has no view with this id, findViewById returns null and the next line
		// throws NullPointerException.
		stick=(Button)getActivity().findViewById(R.id.stick);
		stick.setOnClickListener(this);
		// The order matters: initView binds the fields, initEvent attaches listeners to them, and
		// initData starts requests whose callbacks write into those views.
		initView();
		initEvent();

		initData();
		return view;

	}

//初始化数据
	private void initData() {

		// The goods list and the banner each check the connection on their own and show a toast
		// when offline.
		if (NetworkUtil.IsNet(context)) {  //非最快揭晓数据
			feiLeiTast(true);
		}else {
			Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
		}
		
		
		
		if (NetworkUtil.IsNet(context)) {
			new LunBoTuTask().execute();// 轮播图
		} else {
			Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
		}
		// Sent without a connection check; if the request fails, its callback shows the same
		// toast.
		ZuiKuaiJXTask();// 最快揭晓

	}




	private void initView() {
		viewPager = (MyViewPager) view.findViewById(R.id.iamge_viewpager);
		group = (ViewGroup) view.findViewById(R.id.point_layout);

		searchImage = (ImageView) view.findViewById(R.id.search_image);

		refreshScrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.refresh_view);
		scrollView = refreshScrollView.getRefreshableView();
		// BOTH turns on pull-down, which reloads goods from page 1 and the draw slots, and
		// pull-up, which loads the next page of goods.
		refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				
				if (NetworkUtil.IsNet(context)) {
					feiLeiTast(true);
				}else {
					Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
					// When offline no request is sent, so no callback will end the refresh; it is
					// ended here instead.
					refreshScrollView.onRefreshComplete();
				}
				
				if (NetworkUtil.IsNet(context)) {
					ZuiKuaiJXTask();
				}else {
					Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
				}
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				if (NetworkUtil.IsNet(context)) {
					feiLeiTast(false);
				}else {
					Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
					// Ends the refresh here for the same reason as in the pull-down branch.
					refreshScrollView.onRefreshComplete();
				}
			}
		});
		gridView = (MyGridView) view.findViewById(R.id.home_list);
		gridView.setFocusable(false);
		gridView.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT)); //透明的选中背景
		mYunGouAdapter = new YunGouAdapter(context, mFeiLeiList);
		gridView.setAdapter(mYunGouAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// position indexes mFeiLeiList, the same list the adapter shows; the goods id
				// travels as the string extra "id".
				intent.putExtra("id", mFeiLeiList.get(position).getId() + "");
				intent.setClass(context, GoodsInformActivity.class);
				startActivity(intent);
			}
		});
		menuLayout = (RelativeLayout) view.findViewById(R.id.menu_layout);

		oneYuanLayout = (RelativeLayout) view.findViewById(R.id.yiyuan_layout);

		tenYuanLayout = (RelativeLayout) view.findViewById(R.id.shouji_layout);

		newGoodsLayut = (RelativeLayout) view
				.findViewById(R.id.new_goods_layout);

		fastImage = (ImageView) view.findViewById(R.id.fast_annou_image);

		goodsImage1 = (ImageView) view.findViewById(R.id.goods_image1);
		goodsImage2 = (ImageView) view.findViewById(R.id.goods_image2);
		goodsImage3 = (ImageView) view.findViewById(R.id.goods_image3);

		qishuText1 = (TextView) view.findViewById(R.id.goods_name1);
		qishuText2 = (TextView) view.findViewById(R.id.goods_name2);
		qishuText3 = (TextView) view.findViewById(R.id.goods_name3);

		timeText1 = (TextView) view.findViewById(R.id.time_text);
		timeText2 = (TextView) view.findViewById(R.id.time_text2);
		timeText3 = (TextView) view.findViewById(R.id.time_text3);

		timeLayout1 = (LinearLayout) view.findViewById(R.id.time_layout1);
		userText1 = (TextView) view.findViewById(R.id.uset_text1);
		timeLayout2 = (RelativeLayout) view.findViewById(R.id.time_layout2);
		userText2 = (TextView) view.findViewById(R.id.uset_text2);
		timeLayout3 = (RelativeLayout) view.findViewById(R.id.time_layout3);
		userText3 = (TextView) view.findViewById(R.id.uset_text3);

		hotLayot = (RelativeLayout) view.findViewById(R.id.hottest_layout);
		newLayot = (RelativeLayout) view.findViewById(R.id.newest_layout);
		packLayot = (RelativeLayout) view.findViewById(R.id.pack_layout);
		priceLayot = (RelativeLayout) view.findViewById(R.id.price_layout);
		
		hotText = (TextView) view.findViewById(R.id.hottest_text);
		newText = (TextView) view.findViewById(R.id.newest_text);
		packText = (TextView) view.findViewById(R.id.pack_text);
		priceText = (TextView) view.findViewById(R.id.price_text);
		
		hotTextEng = (TextView) view.findViewById(R.id.hottest_text_eng);
		newTextEng = (TextView) view.findViewById(R.id.newest_text_eng);
		packTextEng = (TextView) view.findViewById(R.id.pack_text_eng);
		priceTextEng = (TextView) view.findViewById(R.id.price_text_eng);
		
		priceSort = (ImageView) view.findViewById(R.id.price_sort_image);
		
	}

	private void initEvent() {
		
		searchImage.setOnClickListener(this);
		menuLayout.setOnClickListener(this);
		
		oneYuanLayout.setOnClickListener(this);
		tenYuanLayout.setOnClickListener(this);
		newGoodsLayut.setOnClickListener(this);
		
		fastImage.setOnClickListener(this);
		
		hotLayot.setOnClickListener(this);
		newLayot.setOnClickListener(this);
		packLayot.setOnClickListener(this);
		priceLayot.setOnClickListener(this);
	}

	/**
	 * 图片轮播
	 */
	private void initHeaderView() {
		// With an empty image list nothing is built and the pager gets no adapter, so the
		// auto-advance message does nothing.
		if (imageList.size() > 0) {
			imgIdArray = new String[imageList.size()];
			for (int i = 0; i < imageList.size(); i++) {
				imgIdArray[i] = "http://" + imageList.get(i);
			}

			tips = new ImageView[imgIdArray.length];
			for (int i = 0; i < tips.length; i++) {
				ImageView imageView = new ImageView(context);

				tips[i] = imageView;
				// The first dot starts red because the start page set below maps to image index 0.
				if (i == 0) {
					tips[i].setBackgroundResource(R.drawable.red_point);

				} else {
					tips[i].setBackgroundResource(R.drawable.white_point);

				}
				// The dot size and the margins are raw pixel values, not dp.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						new ViewGroup.LayoutParams(15, 15));
				layoutParams.leftMargin = 5;
				layoutParams.rightMargin = 5;
				// Every call appends its dots to group.
				group.addView(tips[i], layoutParams);
			}

			// 将图片装载到数组中
			mImageViews = new ImageView[imgIdArray.length];
			for (int i = 0; i < mImageViews.length; i++) {
				ImageView imageView = new ImageView(context);
				mImageViews[i] = imageView;
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);

				// A new BitmapUtils is made for each image, and display loads that URL into the
				// view.
				BitmapUtils bitmapUtils = new BitmapUtils(context);
				bitmapUtils.display(imageView, imgIdArray[i]);
			}
			// 设置Adapter
			MyAdapter adapter = new MyAdapter();
			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(this); // 设置监听器
			// Starting at length * 100 leaves room to swipe backwards from the first image.
			// Because the start is a multiple of the length, it maps to index 0 and matches the
			// red first dot. With 4 images the start is 400, and 400 % 4 = 0. The pager jumps there
			// without scrolling, also when it is already laid out.
			viewPager.setCurrentItem(mImageViews.length * 100, false);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Folds the virtual pager position back to an image index; with 4 images, position 401
		// selects dot 1.
		int z = position % mImageViews.length;
		setImageBackground(z);

	}

	/**
	 * Makes exactly the dot at selectItems red and every other dot white.
	 */
	private void setImageBackground(int selectItems) {
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.red_point);
			} else {
				tips[i].setBackgroundResource(R.drawable.white_point);
			}
		}
	}

	// 用PagerAdapter
	public class MyAdapter extends PagerAdapter {

		/**
		 * A count of Integer.MAX_VALUE makes the pager practically endless. Every position is
		 * folded onto a real image by modulo, so one ImageView serves many positions.
		 */
		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity check is
			// enough.
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// The outgoing view is detached only when there are more than three images; otherwise
			// it stays in the pager.
			if (mImageViews.length > 3) {
				((ViewPager) container).removeView(mImageViews[position
						% mImageViews.length]);
			}

		}

		/**
		 * 载入图片进去，用当前的position除以图片数组长度取余数是關鍵
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			// Adding a view that still has a parent throws IllegalStateException. It is caught and
			// ignored here, and the view that is already attached is returned as the page.
			try {
				((ViewPager) container).addView(mImageViews[position
						% mImageViews.length], 0);
			} catch (Exception e) {
			}

			// With 4 images, virtual position 402 returns mImageViews[2].
			return mImageViews[position % mImageViews.length];
		}

	}

	/**
	 * 每隔固定秒切换图片
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Message 1 moves the banner one page with animation and posts itself again after 3000
			// ms. If no banner URLs exist yet, the chain stops and only the next onResume starts
			// it again.
			switch (msg.what) {
			case 1:
				if (imgIdArray != null && imgIdArray.length > 0) {
					int totalcount = mImageViews.length;
					int currentItem = viewPager.getCurrentItem();
					int nextcount;
					// It wraps to 0 only when the next position equals the image count. From the
					// start page of length * 100 it just moves forward, for example from 400 to
					// 401 with 4 images.
					if ((currentItem + 1) == totalcount) {
						nextcount = 0;
					} else {
						nextcount = currentItem + 1;
					}

					viewPager.setCurrentItem(nextcount, true);
					mHandler.sendEmptyMessageDelayed(1, 3000);
				}
				break;

			default:
				break;
			}

		};
	};

	@Override
	public void onResume() {
		super.onResume();
		// Starts the three-second loop; onStop removes any pending message 1, which ends the loop.
		mHandler.sendEmptyMessageDelayed(1, 3000);
	}

	@Override
	public void onStop() {
		super.onStop();
		mHandler.removeMessages(1);
	}


	/**
	 * 轮播图
	 */
	class LunBoTuTask extends AsyncTask<String, Integer, String> {

		/**
		 * Runs the blocking service call off the main thread, clearing and refilling imageList;
		 * onPostExecute then builds the pager on the main thread.
		 */
		@Override
		protected String doInBackground(String... params) {
			imageList.clear();
			mLunBoTuWs.getLunbotu(imageList);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			initHeaderView();
		}

	}

	/**
	 * 最快揭晓
	 */
	class ZuiKuaiJXTask extends AsyncTask<String, Integer, String> {

		/**
		 * Same fill-then-show pattern for the draw entries, using the service object instead of
		 * HttpUtils; it shares mJXDataList with the ZuiKuaiJXTask() method.
		 */
		@Override
		protected String doInBackground(String... params) {
			mJXDataList.clear();
			mJieXiaoWS.getZuiKuaiJieXiao(resultMap_zuikuai, mJXDataList);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			zuiKJXiaoUI();
		}

	}

	//网络请求
	private void ZuiKuaiJXTask(){
		// Cleared as soon as the request goes out, so the list stays empty until the response
		// arrives. The slots keep their old content until zuiKJXiaoUI redraws them.
		mJXDataList.clear();
		HttpUtils httpUtils=new HttpUtils();
		RequestParams paras=new RequestParams();
		// A POST with an empty parameter set; the reply is read as a JSON array of draw entries.
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/goufantian/index.php/myapp/index/getLottery1", paras,new RequestCallBack<String>(){

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
			if(responseInfo.result!=null){
				String json=responseInfo.result; //解析字符串
				
				if(json!=null){
					try {
						// A missing key or a wrong type throws JSONException and ends the loop.
						// Entries parsed before that point stay in the list and are still shown.
						JSONArray jsonArray=new JSONArray(json);
						for (int i = 0; i < jsonArray.length(); i++) {
							ZuikuaiEntity goodsEntity = new ZuikuaiEntity();
							JSONObject childJsonObject = (JSONObject) jsonArray.get(i);
							goodsEntity.setId(childJsonObject.getInt("id")); // 产品id  商品详情页用到
							goodsEntity.setOpenTime(childJsonObject.getString("wc_time")); //揭晓时间 
							goodsEntity.setImgPath(childJsonObject.getString("thumb"));     //揭晓图片
							goodsEntity.setCountdownTime(childJsonObject.getString("kj_time1"));  //倒计时
							goodsEntity.setQishu(childJsonObject.getInt("qishu")); //期数
							goodsEntity.setTitle(childJsonObject.getString("title")); //商品标题  商品详情页用到
							goodsEntity.setContent(childJsonObject.getString("content"));  //备注信息
							goodsEntity.setWinning(childJsonObject.getString("q_user1"));   //是否有中奖信息
							mJXDataList.add(goodsEntity);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}	
			
				// Runs even after a parse failure, so it shows whatever entries were parsed.
				zuiKJXiaoUI(); //页面显示
				
			}	
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Only shows a toast; unlike the goods request, it never ends a pull-to-refresh.
				Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
			}
			
		});
		
	
	}

	/*
	 * 最快揭晓界面显示
	 */
	private void zuiKJXiaoUI() {
		// Fills up to three slots from mJXDataList in order. A slot beyond the list size is left
		// unchanged, so with two entries the third slot keeps its old content.
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		String qishu;
		String title;
		String goodsIfo;
		String winUser;
		// In each slot, a getWinning value that is non-null and not "false" shows the winner line.
		// Otherwise the slot shows a countdown while the draw time is still ahead, and a
		// "calculating" message once it has passed or could not be parsed.
		if (mJXDataList.size() >= 1) {
			bitmapUtils.display(goodsImage1,
					"http://www.shop.example/statics/uploads/"
							+ mJXDataList.get(0).getImgPath());
			qishu = mJXDataList.get(0).getQishu() + "";
			title = mJXDataList.get(0).getTitle();
			goodsIfo = "(第" + qishu + "期)" + title;
			qishuText1.setText(goodsIfo);
			
			winUser = mJXDataList.get(0).getWinning();
			// The current time is formatted to whole seconds and then parsed again by time(), so
			// both sides use the same pattern and the milliseconds drop out.
			String nowTime=formatData("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
			// This is 0 when either string fails to parse, and 0 leads into the "calculating"
			// branch below.
			Long lastTime = time(mJXDataList.get(0).getCountdownTime(),nowTime );
			
			if (winUser != null && !winUser.equals("false")) {
				timeLayout1.setVisibility(View.GONE);
				userText1.setVisibility(View.VISIBLE);
				getText(winUser, userText1);

			} else {
				timeLayout1.setVisibility(View.VISIBLE);
				userText1.setVisibility(View.GONE);

				if (lastTime > 0 ) {
				
					// Whole minutes and seconds; an hour or more stays in the minutes. 150000 ms
					// gives TimeClock minutes 2 and seconds 30.
					TimeClock mTimeClock = new TimeClock(timeText1);
					mTimeClock.setData((int) (lastTime / 60000), (int) (lastTime / 1000 % 60));
					mTimeClock.setClock();
				
				} else {
					// When lastTime is 0 or less, the countdown layout is hidden and the text line
					// shows the "calculating" message instead.
					timeLayout1.setVisibility(View.GONE);
					userText1.setVisibility(View.VISIBLE);
					userText1.setText("正在计算，请稍后...");
				}
			}
			// The click handler opens the entry shown here, even after a refresh empties the
			// list.
			final int id1 = mJXDataList.get(0).getId();
			goodsImage1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("id", id1 + "");
					intent.setClass(context, GoodsInformActivity.class);
					startActivity(intent);
				}
			});
		}
		if (mJXDataList.size() >= 2) {

			
			// Second slot, filled from entry 1 by the same rules as the first.
			bitmapUtils.display(goodsImage2,
					"http://www.shop.example/statics/uploads/"
							+ mJXDataList.get(1).getImgPath());
			qishu = mJXDataList.get(1).getQishu() + "";
			title = mJXDataList.get(1).getTitle();
			goodsIfo = "(第" + qishu + "期)" + title;
			qishuText2.setText(goodsIfo);
			winUser = mJXDataList.get(1).getWinning();
			String nowTime=formatData("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
			Long lastTime = time(mJXDataList.get(1).getCountdownTime(),nowTime );
			if (winUser != null && !winUser.equals("false")) {
				timeLayout2.setVisibility(View.GONE);
				userText2.setVisibility(View.VISIBLE);
				getText(winUser, userText2);
			} else {
				timeLayout2.setVisibility(View.VISIBLE);
				userText2.setVisibility(View.GONE);
				if (lastTime >0) {
					//用TimeClock
					TimeClock mTimeClock = new TimeClock(timeText2);
					mTimeClock.setData((int) (lastTime / 60000), (int) (lastTime / 1000 % 60));
					mTimeClock.setClock();
				} else {
					timeLayout2.setVisibility(View.GONE);
					userText2.setVisibility(View.VISIBLE);
					userText2.setText("正在计算，请稍后...");
				}
			}
			// Captured now for the same reason as id1.
			final int id2 = mJXDataList.get(1).getId();
			goodsImage2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("id", id2 + "");
					intent.setClass(context, GoodsInformActivity.class);
					startActivity(intent);
				}
			});
		}
		if (mJXDataList.size() >= 3) {

			// Third slot, filled from entry 2 by the same rules.
			bitmapUtils.display(goodsImage3,
					"http://www.shop.example/statics/uploads/"
							+ mJXDataList.get(2).getImgPath());
			qishu = mJXDataList.get(2).getQishu() + "";
			title = mJXDataList.get(2).getTitle();
			goodsIfo = "(第" + qishu + "期)" + title;
			qishuText3.setText(goodsIfo);
			winUser = mJXDataList.get(2).getWinning();
			String nowTime=formatData("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
			Long lastTime = time(mJXDataList.get(2).getCountdownTime(),nowTime );
			if (winUser != null && !winUser.equals("false")) {
				timeLayout3.setVisibility(View.GONE);
				userText3.setVisibility(View.VISIBLE);
				getText(winUser, userText3);
			} else {
				timeLayout3.setVisibility(View.VISIBLE);
				userText3.setVisibility(View.GONE);
				if (lastTime >0) {
					//用TimeClock
					TimeClock mTimeClock = new TimeClock(timeText3);
					mTimeClock.setData((int) (lastTime / 60000), (int) (lastTime / 1000 % 60));
					mTimeClock.setClock();
				} else {
					timeLayout3.setVisibility(View.GONE);
					userText3.setVisibility(View.VISIBLE);
					userText3.setText("正在计算，请稍后...");
				}
			}
			final int id3 = mJXDataList.get(2).getId();
			goodsImage3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("id", id3 + "");
					intent.setClass(context, GoodsInformActivity.class);
					startActivity(intent);
				}
			});
		}
	}
	//计算两个时间差，返回毫秒数
	public Long time(String time1,String time2){ 
		// Both strings are parsed with the pattern yyyy-MM-dd HH:mm:ss and the result is time1
		// minus time2 in milliseconds, negative when time1 is earlier. If either string fails to
		// parse, the stack trace is printed and diff stays 0.
		long diff = 0;
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		  try {
			Date d1 = df.parse(time1);
			 Date d2 = df.parse(time2);
			 // For example, 12:02:30 minus 12:00:00 on the same day gives 150000.
			 diff = d1.getTime()- d2.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return diff;
	}
	 /**
	  * Formats a millisecond timestamp with the given pattern in the default time zone; a
	  * timestamp of exactly 0 returns an empty string instead.
	  */
	 public static String formatData(String dataFormat,long timeStamp) { 
	       	if(timeStamp == 0){
	       		return "";
	       	}
	        SimpleDateFormat sdf = new SimpleDateFormat(dataFormat); 
	        return sdf.format(new Date(timeStamp));
	    }
	// 最快揭晓中奖用户的名字
	public void getText(String textStr, TextView textView) {
		// textStr is read as a JSON object with a "username" field. On any parse error the name
		// stays empty and only the text around the name is shown.
		String userName = "";
		try {
			JSONObject jsonObject = new JSONObject(textStr);
			userName = jsonObject.getString("username");
		} catch (Exception e) {
			
		}
			SpannableString sp = new SpannableString("恭喜" + userName + "获得");
			// The span starts at 2, just after the two-character prefix, and covers the name; a
			// 5-character name is coloured at indices 2 to 7.
			sp.setSpan(new ForegroundColorSpan(Color.parseColor("#D61C4D")), 2,
					userName.length() + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			textView.setText(sp);
	}


	
	/**
	 * AsyncTask form of the goods load. mIsFresh chooses between reloading from page 1 and
	 * fetching the next page; the service fills mFeiLeiListTmp in the background, and
	 * onPostExecute merges it the same way feileiUi does.
	 */
	class FeiLeiTast extends AsyncTask<String, Integer, String> {
		private boolean mIsFresh;

		public FeiLeiTast(boolean isFresh) {
			super();
			this.mIsFresh = isFresh;
		}

		@Override
		protected String doInBackground(String... params) {
			if (mIsFresh) {
				pg = 1;
				mFeiLeiList.clear();
				// A fresh load swaps in a new staging list, so no items staged from an earlier
				// page get merged.
				mFeiLeiListTmp = new ArrayList<ShowGoodsEntity>();
				mFeiLeiWS.getFeiLei(resultMap_feilei, select, pg,
						mFeiLeiListTmp);
			} else {
				mFeiLeiWS.getFeiLei(resultMap_feilei, select, pg,
						mFeiLeiListTmp);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			for (ShowGoodsEntity showGoodsEntity : mFeiLeiListTmp) {
				mFeiLeiList.add(showGoodsEntity);
			}
			mFeiLeiListTmp = new ArrayList<ShowGoodsEntity>();
			pg++;
			mYunGouAdapter.notifyDataSetChanged();
			refreshScrollView.onRefreshComplete();

			super.onPostExecute(result);
		}

	}
	
	/**
	 * true reloads from page 1: pg is reset, the visible list is emptied and redrawn at once, and
	 * the staging list is replaced. false asks for the current pg and appends the items on
	 * success.
	 */
	private void feiLeiTast(boolean b){ // true 刷新 false 上拉加载
				if (b) {
					pg = 1;
					mFeiLeiList.clear();
					mYunGouAdapter.notifyDataSetChanged();
					mFeiLeiListTmp = new ArrayList<ShowGoodsEntity>();
					feileiData();
				
				} else {
					feileiData();
				}

		
	}
	// 非最快揭晓网络请求
	private void feileiData(){
		HttpUtils httpUtils=new HttpUtils();
		RequestParams paras=new RequestParams();
		// Both values are sent as strings: select chooses the sort and pg the page.
		paras.addBodyParameter("select", select +"");  //请求参数转为String
		paras.addBodyParameter("p", pg + "");     //请求参数转为String
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/goufantian/index.php/myapp/index/getShoplist1", paras, new RequestCallBack<String>(){

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if(responseInfo.result!=null){
					String json=responseInfo.result; //解析字符串
					// Parses the reply and then merges it, and feileiUi also ends the refresh. If
					// result is null nothing is merged and the refresh is not ended here.
					feileiParse(json);
					feileiUi();// 界面显示
				}
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
				// Ends the refresh; pg and the list are unchanged, so a retry asks for the same
				// page again.
				refreshScrollView.onRefreshComplete();
			}
			
		});
		
	}

	/**
	 * Each array element must have id, yunjiage, thumb, zongrenshu, title and canyurenshu. A
	 * missing or wrongly typed field throws JSONException and stops the loop, keeping the items
	 * already staged. An empty array stages nothing, yet feileiUi still advances pg.
	 */
	private void feileiParse(String json) {
		try {
			if (json != null) {
				JSONArray jsonArray = new JSONArray(json);
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = (JSONObject) jsonArray.get(i);
						ShowGoodsEntity goodsEntity = new ShowGoodsEntity();
						goodsEntity.setId(jsonObject.getInt("id"));
						goodsEntity.setPrice(jsonObject.getString("yunjiage"));
						goodsEntity.setImgPath(jsonObject.getString("thumb"));
						goodsEntity.setTotal(jsonObject.getInt("zongrenshu"));
						goodsEntity.setTitle(jsonObject.getString("title"));
						goodsEntity.setYicanyu(jsonObject
								.getInt("canyurenshu"));
						mFeiLeiListTmp.add(goodsEntity);
					}
				}
			}
		} catch (JSONException e1) {

			e1.printStackTrace();
		}
	
	
	}

	/**
	 * Moves the staged items into the list the adapter shows, advances pg, redraws the grid and
	 * ends the pull-to-refresh. With an empty staging list, only pg changes and the refresh ends.
	 */
	private void feileiUi() {
		for (ShowGoodsEntity showGoodsEntity : mFeiLeiListTmp) {
			mFeiLeiList.add(showGoodsEntity);//数组拷贝
		}
		mFeiLeiListTmp = new ArrayList<ShowGoodsEntity>(); //释放临时变量
		pg++;
		mYunGouAdapter.notifyDataSetChanged();//界面显示
		refreshScrollView.onRefreshComplete(); //刷新完成
	
	
	}
	
	// 置顶按钮各页共用：本页重新显示时再接管它
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			stick.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Menu, search and the three entry tiles open other screens. Each of the four sort tabs
		// sets select, empties the grid at once, reloads from page 1 when online and highlights
		// itself. fast_annou_image does nothing.
		Intent intent;
		switch (v.getId()) {
		// The host is cast to QuavivelActivity; any other host activity would throw
		// ClassCastException here.
		case R.id.menu_layout:
			((QuavivelActivity) getActivity()).slidingMenu.showMenu();
			break;
		case R.id.search_image:
			intent = new Intent();
			intent.setClass(context, SearchGoodsActivity.class);
			startActivity(intent);
			break;
		case R.id.yiyuan_layout:
			intent = new Intent();
			intent.setClass(context, YiyuanActivity.class);
			startActivity(intent);
			break;
		case R.id.shouji_layout:
			intent = new Intent();
			intent.setClass(context, ShiyuanActivity.class);
			startActivity(intent);
			break;
		case R.id.new_goods_layout:
			intent = new Intent();
			intent.setClass(context, NewGoodsActivity.class);
			startActivity(intent);
			break;
			
			
		case R.id.hottest_layout:
				select = 10;
				// Cleared and redrawn before the connection check, so the grid empties even when
				// offline; when online, feiLeiTast(true) clears it again.
				mFeiLeiList.clear();
				mYunGouAdapter.notifyDataSetChanged();
				if (NetworkUtil.IsNet(context)) {
					feiLeiTast(true);
				}else {
					Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
				}
				setColor(1); //显示界面
		
			break;
		case R.id.newest_layout:
				select = 20;
				mFeiLeiList.clear();
				mYunGouAdapter.notifyDataSetChanged();
				if (NetworkUtil.IsNet(context)) {
					feiLeiTast(true);
				}else {
					Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
				}
				setColor(2); //显示界面
			
			break;
		case R.id.pack_layout:
				select = 30;
				mFeiLeiList.clear();
				mYunGouAdapter.notifyDataSetChanged();
				if (NetworkUtil.IsNet(context)) {
					feiLeiTast(true);
				}else {
					Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
				}
				setColor(3); //显示界面
		
			break;
		case R.id.price_layout:
			// The first tap sends 40 and the second sends 50, and they keep alternating; the
			// highlighted sort icon is the same for both.
			if(type==0){
				select=40;
				type=1;
			}else{
				select=50;
				type=0;
			}
				mFeiLeiList.clear();
				mYunGouAdapter.notifyDataSetChanged();
				if (NetworkUtil.IsNet(context)) {
					feiLeiTast(true);
				}else {
					Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
				}
				setColor(4); //显示界面
		
			break;
		case R.id.fast_annou_image:
			
			break;
		case R.id.stick:  //点击置顶按钮事件
			// Scrolls the ScrollView inside the pull-to-refresh container.
			scrollView.scrollTo(0, 0);
			stick.setVisibility(View.GONE);	
			break;
		default:
			break;
		}
	}
	//点击切换商品类别后显示设置
	private void setColor(int type) {
		// Resets all four tabs to gray text, the gradient background and the plain price icon,
		// then highlights only the chosen tab. The parameter hides the type field and holds a tab
		// number from 1 to 4; any other value leaves every tab plain.
		hotText.setTextColor(getResources().getColor(R.color.gray_font_color_787878));
		newText.setTextColor(getResources().getColor(R.color.gray_font_color_787878));
		packText.setTextColor(getResources().getColor(R.color.gray_font_color_787878));
		priceText.setTextColor(getResources().getColor(R.color.gray_font_color_787878));
	
		hotTextEng.setTextColor(getResources().getColor(R.color.gray_font_color_787878));
		newTextEng.setTextColor(getResources().getColor(R.color.gray_font_color_787878));
		packTextEng.setTextColor(getResources().getColor(R.color.gray_font_color_787878));
		priceTextEng.setTextColor(getResources().getColor(R.color.gray_font_color_787878));
		
		hotLayot.setBackgroundResource(R.drawable.white_gray_gradient_bg);
		newLayot.setBackgroundResource(R.drawable.white_gray_gradient_bg);
		packLayot.setBackgroundResource(R.drawable.white_gray_gradient_bg);
		priceLayot.setBackgroundResource(R.drawable.white_gray_gradient_bg);
		
		priceSort.setImageResource(R.drawable.price_sort);
		switch (type) {
		case 1:
			hotText.setTextColor(getResources().getColor(R.color.red_font_color_eb6176));
			hotTextEng.setTextColor(getResources().getColor(R.color.red_font_color_eb6176));
			
			hotLayot.setBackgroundResource(R.color.white_bg);
			
			break;
			
		case 2:
			newText.setTextColor(getResources().getColor(R.color.red_font_color_eb6176));
			newTextEng.setTextColor(getResources().getColor(R.color.red_font_color_eb6176));
			
			newLayot.setBackgroundResource(R.color.white_bg);
			break;
		case 3:
			packText.setTextColor(getResources().getColor(R.color.red_font_color_eb6176));
			packTextEng.setTextColor(getResources().getColor(R.color.red_font_color_eb6176));
			
			packLayot.setBackgroundResource(R.color.white_bg);
			
			break;
		case 4:
			priceText.setTextColor(getResources().getColor(R.color.red_font_color_eb6176));
			priceTextEng.setTextColor(getResources().getColor(R.color.red_font_color_eb6176));
			
			priceLayot.setBackgroundResource(R.color.white_bg);
			
			// Only the price tab switches to the pressed sort icon.
			priceSort.setImageResource(R.drawable.price_sort_pre);
			break;
		default:
			break;
		}
	}

	/**
	 * Returning false means the touch is never consumed, so normal handling goes on.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
