/*
 * Hosts the shop's mobile site in a WebView under a native bottom tab bar and turns page alerts
 * into WeChat shares. onCreate registers the WeChat API, builds the views through initView and
 * starts an update check. Tab clicks load a fixed URL, retitle the header and swap the icons,
 * while refresh and back act on the WebView. Any JavaScript alert opens a two-button popup, and
 * the alert text, kept in Mymessage, becomes the link that is shared. The hardware back key walks
 * the WebView history before leaving the activity.
 */
package com.quavivel.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import valvadex.ai_8554938.new2.R;

import com.qihoo.appstore.updatelib.UpdateManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class MainActivity extends Activity implements View.OnClickListener {

	
	private static final String TAG = "LocalBrowser";
	ProgressBar mprogressBar;
	// 浏览器主界面的views
	WebView mWebView;
	ArrayAdapter<String> histroy_adapter;
	Handler handler = new Handler();
	/**
	 * Last alert text from the page, written in onJsAlert and read by share as the link, so a
	 * share always uses the most recent alert.
	 */
	protected String Mymessage;
	private Context context;
	
	ImageView btn_home;
	ImageView btn_start;
	ImageView btn_jixi;
	ImageView btn_gowu;
	ImageView btn_user;
	ImageView btn_back;
	ImageView btn_refresh;
	
	/**
	 * Replaced by a new popup on every alert and dismissed by its own click listener.
	 */
	SelectPicPopupWindow menuWindow;
	private static final String appid = "YOUR_WECHAT_APP_ID";
	/**
	 * Created and registered in onCreate before the views exist, so share can call sendReq at any
	 * later point.
	 */
	private IWXAPI wxApi;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 启用进度条特性
		this.getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.activity_main);
		
		
		  wxApi = WXAPIFactory.createWXAPI(this, appid);
	        wxApi.registerApp(appid);
	      // Set before initView because initView passes context to MyWebViewClient; moved after
	      // it, the client would receive null.
	      context = this;  
		initView();
		UpdateManager.checkUpdate(this);
	}

	/**
	 * 初始化控件
	 */
	@SuppressLint("JavascriptInterface")
	private void initView() {
		// Binds the seven toolbar images to this activity's onClick, then configures the WebView
		// and exposes WebAppInterface to pages under the name "Android".
		mprogressBar = (ProgressBar) findViewById(R.id.mProgress);
		
		btn_home =(ImageView) findViewById(R.id.home);
		btn_home.setOnClickListener(this);
		btn_start =(ImageView) findViewById(R.id.start);
		btn_start.setOnClickListener(this);
		btn_jixi =(ImageView) findViewById(R.id.jixi);
		btn_jixi.setOnClickListener(this);
		btn_gowu =(ImageView) findViewById(R.id.gowu);
		btn_gowu.setOnClickListener(this);
		btn_user =(ImageView) findViewById(R.id.user);
		btn_user.setOnClickListener(this);
		btn_refresh =(ImageView) findViewById(R.id.refresh);
		btn_refresh.setOnClickListener(this);
		btn_back =(ImageView) findViewById(R.id.back);
		btn_back.setOnClickListener(this);
		
		

		mWebView = (WebView) findViewById(R.id.web);
		mWebView.getSettings().setJavaScriptEnabled(true); // 设置支持javascrpt
		/* 设置支持页面缩放 */
		mWebView.getSettings().setBuiltInZoomControls(true);
		// 将图片调整到适合webview的大小
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// 提高渲染优先级
		mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 与js交互
		mWebView.addJavascriptInterface(new WebAppInterface(MainActivity.this), "Android");
		mWebView.loadData("", "text/html", null);
		// Same URL as the home tab in onClick, so startup and the home button show the same page.
		mWebView.loadUrl("https://www.shop-host.example/app/index.php/mobile/mobile/");
		mWebView.setWebViewClient(new MyWebViewClient(context,mprogressBar,mWebView));
		mWebView.setWebChromeClient(new WebChromeClient() {
			
			@SuppressWarnings("deprecation")
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
			    // Replaces the browser's alert dialog. It shows the share popup at the bottom
			    // centre of R.id.main and saves the message. confirm() then completes the alert so
			    // the page script carries on, and returning true suppresses the default dialog.
			    menuWindow = new SelectPicPopupWindow(MainActivity.this, itemsOnClick);
	            //显示窗口
	            menuWindow.showAtLocation((View) MainActivity.this.findViewById(R.id.main), 
	                    Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
				Mymessage = message;
				result.confirm();
				return true;
			}
			
			
	        //为弹出窗口实现监听类
	        private View.OnClickListener  itemsOnClick = new View.OnClickListener(){

				@Override
				public void onClick(View v) {
	             // Dismissed before the switch, so the popup closes whichever view was hit,
	             // including ids the switch ignores.
	             menuWindow.dismiss();
	                switch (v.getId()) {
	                case R.id.btn_take_photo:
	                    //分享给好友
	                    share(0);
	                    break;
	                case R.id.btn_pick_photo:
	                    //分享到朋友圈
	                    share(1);
	                    break;
	                default:
	                    break;
	                }				
				}
	        };
	  	// flag 0 sends to a single chat (WXSceneSession), and any other value goes to the
	  	// timeline. Title, description and the erweimas thumbnail are fixed, so only the link
	  	// varies. The boolean from sendReq is only printed.
	  	private void share(int flag) {
	        //初始化一个WXWebpageObject对象
	        WXWebpageObject webpage = new WXWebpageObject();
	        webpage.webpageUrl = Mymessage;

	        //用WXWebpageObject对象初始化一个WXMediaMessage对象
	        WXMediaMessage msg = new WXMediaMessage(webpage);
	        msg.title = "1元买到苹果6";
	        msg.description = "1元买到苹果6，快来抢呀";
	        //缩略图
	        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.erweimas);
	        msg.setThumbImage(thumb);

	        //构造一个Req
	        SendMessageToWX.Req req = new SendMessageToWX.Req();
	        req.transaction = buildTransaction("webpage"); //transaction字段用于唯一标识一个请求
	        req.message = msg;
	        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

	        //调用api接口发送数据到微信
	        boolean fla = wxApi.sendReq(req);
	        System.out.println("fla=" + fla);

	    }
	    
	    private String buildTransaction(final String type) {
	        // The timestamp suffix tells requests apart: type "webpage" at 1000 ms yields
	        // "webpage1000", while a null type yields just "1000".
	        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	    }
	});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	public void onClick(View v) {
		// Each tab case loads its URL, sets the header text and gives only its own icon the _pre
		// drawable, the rest _nor. Refresh and back leave the title and icons unchanged.
		TextView title =(TextView) findViewById(R.id.title);
	    switch (v.getId()) {
	    case R.id.home:
	    	 mWebView.loadUrl("https://www.shop-host.example/app/index.php/mobile/mobile/");
	    	 title.setText("首页");
	       btn_home.setImageResource(R.drawable.icon_home_pre);
	       btn_start.setImageResource(R.drawable.icon_shop_nor);
	       btn_jixi.setImageResource(R.drawable.icon_jixi_nor);
	       btn_gowu.setImageResource(R.drawable.icon_gowu_nor);
	       btn_user.setImageResource(R.drawable.icon_user_nor);
	        break;
	    case R.id.start:
	    	 mWebView.loadUrl("https://www.shop-host.example/app/index.php/mobile/mobile/glist");
	    	 title.setText("全部");
	       btn_home.setImageResource(R.drawable.icon_home_nor);
	       btn_start.setImageResource(R.drawable.icon_shop_pre);
	       btn_jixi.setImageResource(R.drawable.icon_jixi_nor);
	       btn_gowu.setImageResource(R.drawable.icon_gowu_nor);
	       btn_user.setImageResource(R.drawable.icon_user_nor);
	        break;
	    case R.id.jixi:
	    	mWebView.loadUrl("https://www.shop-host.example/app/index.php/mobile/mobile/lottery");
	    	title.setText("揭晓");
	       btn_home.setImageResource(R.drawable.icon_home_nor);
	       btn_start.setImageResource(R.drawable.icon_shop_nor);
	       btn_jixi.setImageResource(R.drawable.icon_jixi_pre);
	       btn_gowu.setImageResource(R.drawable.icon_gowu_nor);
	       btn_user.setImageResource(R.drawable.icon_user_nor);
	        break;
	    case R.id.gowu:
	    	mWebView.loadUrl("https://www.shop-host.example/app/index.php/mobile/cart/cartlist");
	    	title.setText("购物车");
	       btn_home.setImageResource(R.drawable.icon_home_nor);
	       btn_start.setImageResource(R.drawable.icon_shop_nor);
	       btn_jixi.setImageResource(R.drawable.icon_jixi_nor);
	       btn_gowu.setImageResource(R.drawable.icon_gowu_pre);
	       btn_user.setImageResource(R.drawable.icon_user_nor);
	        break;
	    case R.id.user:
	    	mWebView.loadUrl("https://www.shop-host.example/app/index.php/mobile/user/login");
	    	title.setText("我的");
	       btn_home.setImageResource(R.drawable.icon_home_nor);
	       btn_start.setImageResource(R.drawable.icon_shop_nor);
	       btn_jixi.setImageResource(R.drawable.icon_jixi_nor);
	       btn_gowu.setImageResource(R.drawable.icon_gowu_nor);
	       btn_user.setImageResource(R.drawable.icon_user_pre);
	        break;
	    case  R.id.refresh:
	    	  mWebView.reload();//刷新
	    	  break;
	    case  R.id.back:
	    	 mWebView.goBack();//返回上一页
	     	 break;
	    }
		
	}
	
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through WebView history while any is left; only on the first page does
		// default handling run, which finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
	
	
	
}
