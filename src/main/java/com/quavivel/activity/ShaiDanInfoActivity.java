/*
 * Shows the detail of one shared post. onCreate reads the post id and the login state, then two
 * background tasks fetch the post and its comment list through ShaiDanWS and render them on the UI
 * thread. Taps drive a one-time like, a comment panel whose submission posts the comment and
 * reloads the list, a jump to the poster's page, and a share sheet built from the loaded post. All
 * four tasks share mShaiDanWS and resultMap. SdIfoTask fills shaiDanInfo in place, so until
 * refreshUI runs it holds the fields of a freshly constructed entity.
 */
package com.quavivel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import valvadex.ai_8554938.new2.R;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.lidroid.xutils.BitmapUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quavivel.activity.adapter.PinglunAdapter;
import com.quavivel.service.ShaiDanWS;
import com.quavivel.web.entity.CommentEntity;
import com.quavivel.web.entity.ShaiDanInfoEntity;
import com.quavivel.web.utils.MyListView;
import com.quavivel.web.utils.NetworkUtil;
import com.quavivel.web.utils.RoundImage;
import com.quavivel.web.utils.TextColor;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 晒单详情
 */
public class ShaiDanInfoActivity extends Activity implements View.OnClickListener {

	/**
	 * Parsed from the "sid" string extra; Integer.parseInt throws NumberFormatException if that
	 * extra is absent or not a decimal integer, which ends onCreate.
	 */
	private int sdId;//晒单ID
	
	/**
	 * Stays 0 unless stateCode is "2"; it is sent with each posted comment.
	 */
	private int uid;//用户ID
	
	/**
	 * Web address of this post, built from sdId and used as the share link.
	 */
	private String URl;//分享路径
	
	private Context context;//环境
	
	/**
	 * Only the value "2" counts as logged in here: it gates both reading uid and opening the
	 * comment panel.
	 */
	private String stateCode;//登录
	
	private ShaiDanWS mShaiDanWS;
	
	private ShaiDanInfoEntity shaiDanInfo;//晒单详情
	
	/**
	 * Passed to every ShaiDanWS call made by the four tasks.
	 */
	private HashMap<String, Object> resultMap;
	
	/**
	 * Handed to PinglunAdapter and changed only on the UI thread, in the onPostExecute of
	 * CommetTask and PingLunTask.
	 */
	private ArrayList<CommentEntity> dataList; //评论数据
	
	
	private ArrayList<String> imgList;//图片地址
	
	private PinglunAdapter mPinglunAdapter;//评论适配器

	/**
	 * Written in onClick just before PingLunTask starts, and read from that task's background
	 * thread.
	 */
	private String commentStr = "";//评论
	
	private IWXAPI wxApi;							//微信分享
	private static final String appid = "YOUR_WECHAT_APP_ID";

	
	private ImageView backImage;//返回
	
	private ScrollView scroll;
	
	private RoundImage userPhto;//获奖者头像
	
	private TextView luckyUser;//获奖者名字
	
	private TextView luckyCode;//幸运号码
	
	private TextView buyNum;//购买次数
	
	private TextView openTime;//揭晓时间
	
	private TextView sdTitle;//晒单标题

	private TextView sdTime;//晒单时间
	
	private TextView sdContent;//晒单内容
	
	private LinearLayout sdImgLayoyt;//晒单图片布局
	
	private TextView sdZanNum;//晒单赞
	
	private TextView sdPlNum;//评论数
	
	private RelativeLayout zanLayout;
	
	private RelativeLayout plLayout;
	
	private RelativeLayout fxiangLayout;
	
	private LinearLayout publishLayout;
	
	private TextView cancelText;
	
	private TextView publishText;
	
	private EditText editCommet;
	
	private MyListView listView;
	
	/**
	 * True until the first tap on the like area; after that, further taps only repaint the
	 * background.
	 */
	private boolean isZan = true;
	
	/**
	 * Seeded from the server count in refreshUI and raised by one locally on the first like,
	 * without waiting for ZanTask.
	 */
	private int zanNum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shai_dan_info_activity);
		context  = this;
		
		imgList = new ArrayList<String>();
		
		mShaiDanWS = new ShaiDanWS(context);
		
		shaiDanInfo = new ShaiDanInfoEntity();
		
		resultMap = new HashMap<String, Object>();
		
		dataList = new ArrayList<CommentEntity>();
		
		sdId = Integer.parseInt(getIntent().getStringExtra("sid"));
		
		URl = "https://www.shop.example/app/index.php/mobile/shaidan/detail/"+sdId;
		
		// Both "code" and "uid" come from the private "user" preferences; a missing code yields
		// "", which is not "2", so uid stays 0.
		stateCode = getSharedPreferences("user", MODE_PRIVATE).getString("code", "");
		if(stateCode.equals("2")){
			uid =getSharedPreferences("user", MODE_PRIVATE).getInt("uid", 0);
		}
		
		wxApi = WXAPIFactory.createWXAPI(context, appid);
		wxApi.registerApp(appid);
		
		// The order matters: initEvent registers listeners on the views that initView looks up,
		// and initData's tasks later write to those views and to the adapter created in initView.
		initView();
		
		initEvent();
		
		initData();
		
	}
	
	
	/**
	 * 初始化
	 */
	private void initView() {
		backImage = (ImageView)findViewById(R.id.back_image);
		scroll = (ScrollView)findViewById(R.id.scroll);
		scroll.smoothScrollTo(0, 0);
		userPhto = (RoundImage)findViewById(R.id.user_photo);
		luckyUser = (TextView)findViewById(R.id.user_name);
		luckyCode = (TextView)findViewById(R.id.lucky_code);
		buyNum = (TextView)findViewById(R.id.buy_num);
		openTime = (TextView)findViewById(R.id.open_time);
		sdTitle = (TextView)findViewById(R.id.sd_title);
		sdTime = (TextView)findViewById(R.id.sd_time);
		sdContent = (TextView)findViewById(R.id.sd_content);
		sdImgLayoyt = (LinearLayout)findViewById(R.id.sd_img_layout);
		sdZanNum = (TextView)findViewById(R.id.zan_num);
		sdPlNum = (TextView)findViewById(R.id.pinglun);
		zanLayout = (RelativeLayout)findViewById(R.id.zan_layout);
		plLayout = (RelativeLayout)findViewById(R.id.pl_layout);
		fxiangLayout = (RelativeLayout)findViewById(R.id.fenxiang_layout);
		
		publishLayout = (LinearLayout)findViewById(R.id.publish_layout);
		
		cancelText = (TextView)findViewById(R.id.quxiao);
		publishText = (TextView)findViewById(R.id.publish);
		
		editCommet = (EditText)findViewById(R.id.edit_commet);
		
		listView = (MyListView)findViewById(R.id.pinglun_list);
		// The tasks refresh this list by changing dataList and then calling notifyDataSetChanged.
		mPinglunAdapter = new PinglunAdapter(context, dataList);
		listView.setAdapter(mPinglunAdapter);
	}
	
	/**
	 * 注册监听
	 */
	private void initEvent() {
		userPhto.setOnClickListener(this);
		backImage.setOnClickListener(this);
		zanLayout.setOnClickListener(this);
		plLayout.setOnClickListener(this);
		fxiangLayout.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		publishText.setOnClickListener(this);
	}

	/**
	 * 请求数据
	 */
	private void initData() {
		
		// The post and the comments are requested by two independent tasks, each after its own
		// connectivity check, so they may finish in either order; when offline, each shows its own
		// toast.
		if(NetworkUtil.IsNet(context)){
			new SdIfoTask().execute();
		}else{
			Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
		}
		
		if(NetworkUtil.IsNet(context)){
			new CommetTask().execute();
		}else{
			Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	
	/**
	 * Runs on the UI thread after SdIfoTask has filled shaiDanInfo.
	 */
	private void refreshUI() {
		BitmapUtils bitmap = new BitmapUtils(context);
		bitmap.display(userPhto, "http://www.shop.example/statics/uploads/"+shaiDanInfo.getUserphoto());
		// The offsets are the length of the eight-character prefix "幸运获得者 : " (five characters
		// plus " : ") and that length plus the name's length; for the name "abc" they are 8 and
		// 11.
		SpannableString sp1 = new TextColor().getTextColor("幸运获得者 : "+shaiDanInfo.getUserName(), 8, 8+shaiDanInfo.getUserName().length(), "#4fc0fc");
		luckyUser.setText(sp1);
		
		SpannableString sp2 = new TextColor().getTextColor("幸运云购码 : "+shaiDanInfo.getLuckyCode(), 8, 8+shaiDanInfo.getLuckyCode().length(), "#D2406F");
		luckyCode.setText(sp2);
		
		String num = shaiDanInfo.getBuyNum()+"";
		// This prefix, "本期云购 : ", is seven characters long, hence 7 instead of 8.
		SpannableString sp3 = new TextColor().getTextColor("本期云购 : "+num, 7, 7+num.length(), "#D2406F");
		buyNum.setText(sp3);
		
		openTime.setText("揭晓时间 : "+shaiDanInfo.getOpenTime());
		
		sdTitle.setText(shaiDanInfo.getTitle());
		
		sdTime.setText(shaiDanInfo.getShaidanDate());
		
		sdContent.setText(shaiDanInfo.getContent());
		
		// Parsed paths are appended to imgList, and image rows are inflated only when at least one
		// path was parsed.
		getImgPath(shaiDanInfo.getSdImgList());
		
		if(imgList.size()>0){
			sdImageLayout();
		}
		
		zanNum = shaiDanInfo.getSdZanNum();
		sdZanNum.setText("羡慕嫉妒恨( "+zanNum+" )");
		
		sdPlNum.setText("共 "+shaiDanInfo.getSdPLNum()+" 条评论");
	}

	
	
	/**
	 * Expects a JSON array of strings; on malformed JSON the constructor throws, the exception is
	 * only printed, and imgList stays unchanged.
	 */
	private void getImgPath(String imgStr) {
		try {
			// 首先变成一个JsonArray对象
			JSONArray array = new JSONArray(imgStr);
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					String str = (String)array.get(i);
					imgList.add(str);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	private void sdImageLayout() {
		// Inflates one row per path and appends the rows in list order to sdImgLayoyt; each row
		// loads its image from the uploads directory by its relative path.
		for(int i=0;i<imgList.size();i++){
			View view = LayoutInflater.from(context).inflate(R.layout.sd_image_layout_item, null);
			ImageView sdImage = (ImageView)view.findViewById(R.id.sd_image);
			BitmapUtils bitmap = new BitmapUtils(context);
			bitmap.display(sdImage, "http://www.shop.example/statics/uploads/"+imgList.get(i));
			sdImgLayoyt.addView(view);
		}
	}
	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_image:
			finish();
			break;
		case R.id.user_photo:
			Intent intent = new Intent(context,UserCenterActivity.class);
			intent.putExtra("uid", shaiDanInfo.getUserId()+"");
			startActivity(intent);
			break;
		case R.id.zan_layout:
			// The background changes on every tap, but the count and the request happen only once
			// per screen, because isZan is cleared after the first tap.
			zanLayout.setBackgroundResource(R.drawable.round_gray_bg);
			if(isZan){
				// The count is shown at once; when offline no request is sent, yet isZan is still
				// cleared, so the shown increment stays local.
				zanNum+=1;
				sdZanNum.setText("羡慕嫉妒恨( "+zanNum+" )");
				if(NetworkUtil.IsNet(context)){
					new ZanTask().execute();
				}else{
					Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
				}
				isZan=false;
			}
			break;
		case R.id.pl_layout:
			// Without login the panel never opens, so PingLunTask can only start from a session
			// whose uid was read from preferences.
			if(stateCode.equals("2")){
				publishLayout.setVisibility(View.VISIBLE);
			}else {
				Toast.makeText(context, "请登录", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.fenxiang_layout:
			showShare();
			break;
		case R.id.quxiao:
			publishLayout.setVisibility(View.GONE);
			break;
		case R.id.publish:
			// The panel is hidden before validation, so an empty submission closes it and shows a
			// toast, while the typed text stays in editCommet.
			publishLayout.setVisibility(View.GONE);
			commentStr = editCommet.getText().toString();
			if(commentStr.equals("")){
				Toast.makeText(context, "请输入评论内容", Toast.LENGTH_SHORT).show();
			}else{
				if(NetworkUtil.IsNet(context)){
					new PingLunTask().execute();
				}else{
					Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
		
	}
	
	
	/**
	 * Loads comments into its own rows list in the background and appends them to dataList
	 * afterwards; each run starts with a fresh rows list.
	 */
	class CommetTask extends AsyncTask<String, Integer, String> {
		private ArrayList<CommentEntity> rows = new ArrayList<CommentEntity>();

		@Override
		protected String doInBackground(String... params) {
			// getCommet fills the task's own list; the rows move into dataList, the adapter's
			// list, only afterwards, on the UI thread.
			mShaiDanWS.getCommet(resultMap, sdId, rows);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dataList.addAll(rows);
			mPinglunAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * getShaiDanInfo fills the shared shaiDanInfo in place on the worker thread; refreshUI reads
	 * it only afterwards, on the UI thread.
	 */
	class SdIfoTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			mShaiDanWS.getShaiDanInfo(resultMap, sdId, shaiDanInfo);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			refreshUI();
		}
	}
	
	
	/**
	 * The result is ignored; the displayed count was already raised in onClick.
	 */
	class ZanTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			mShaiDanWS.setZan(resultMap, sdId);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}
	
	/**
	 * After posting, dataList is cleared before CommetTask reloads; CommetTask only appends, so
	 * without the clear the existing comments would show twice.
	 */
	class PingLunTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			mShaiDanWS.sendPinglun(resultMap, sdId, uid, commentStr);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dataList.clear();
			mPinglunAdapter.notifyDataSetChanged();
			if(NetworkUtil.IsNet(context)){
				new CommetTask().execute();
			}else{
				Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	/**
	 * Reads shaiDanInfo at tap time, so sharing before SdIfoTask finishes uses the fields of the
	 * freshly constructed entity.
	 */
	private void showShare() {
		ShareSDK.initSDK(context);	//  分享sdk
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 

		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle(shaiDanInfo.getTitle());
		// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl(URl);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(shaiDanInfo.getContent());
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// 微博分享时Text字段为这个
				if ("SinaWeibo".equals(platform.getName())) {
					// For this platform the text carries the post link appended to the content.
					paramsToShare.setText(shaiDanInfo.getContent() + URl);
				}
			}
		});
		// imageUrl是分享图片的网络地址
		oks.setImageUrl("http://www.shop.example/statics/uploads/"+shaiDanInfo.getGoodsImg());
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(URl);
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(URl);
		// 启动分享GUI
		oks.show(context);
	}
	
}
