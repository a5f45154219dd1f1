/*
 * Shows one user's profile header and three tabs whose content lives in fragments that share a
 * single container. The uid comes from a String intent extra. UserInfoTask loads that user's data
 * into userInfo on a background thread, and reFreshUI then fills in the photo, the name and two
 * counters. A tab click calls lineView to highlight the tab and showFragment to hide every
 * fragment and show the chosen one, creating it on first use with tag 1, 2 or 3. Fragments are
 * hidden rather than removed, so each keeps its state while another tab is open.
 */
package com.quavivel.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import valvadex.ai_8554938.new2.R;

import com.lidroid.xutils.BitmapUtils;
import com.quavivel.fragment.GetGoodsFragment;
import com.quavivel.fragment.ShaiDanUserFragment;
import com.quavivel.fragment.YunGouJiLuFragment;
import com.quavivel.service.UserWS;
import com.quavivel.web.entity.UserEntity;
import com.quavivel.web.utils.NetworkUtil;
import com.quavivel.web.utils.RoundImage;

import java.util.HashMap;

public class UserCenterActivity extends FragmentActivity implements
        View.OnClickListener {

    private Context context;
    private ImageView backImage;
    private RelativeLayout yunGouJilu;
    private RelativeLayout getGoods;
    private RelativeLayout shaiDan;
    private TextView yunGouJiluText;
    private TextView getGoodsText;
    private TextView shaiDanText;
    private View lineView1;
    private View lineView2;
    private View lineView3;
    private RoundImage userPhoto;
    private TextView userName;
    private TextView fufen;
    private TextView jingyanzhi;
    /**
     * Each stays null until its tab is first opened or a fragment with its tag is restored.
     * showFragment uses null to decide between adding and showing.
     */
    private YunGouJiLuFragment mYunGouJiLuFragment;
    private GetGoodsFragment mGetGoodsFragment;
    private ShaiDanUserFragment mShaiDanUserFragment;
    private UserWS mUserWS;
    private HashMap<String, Object> resultMap;
    /**
     * Parsed from the uid extra and given to UserWS and to every tab fragment.
     */
    private int uid;
    /**
     * Filled by UserInfoTask in the background and read by reFreshUI afterwards.
     */
    private UserEntity userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center_activity);
        context = this;
        // The extra must be a numeric String. Integer.parseInt throws NumberFormatException on
        // null or on other text, which ends onCreate.
        uid = Integer.parseInt(getIntent().getStringExtra("uid"));
        mUserWS = new UserWS(context);
        userInfo = new UserEntity();
        resultMap = new HashMap<String, Object>();
        initView();
        initEvent();
        initData();
        // Fragments that a rebuilt screen restored are taken again, so none is added twice.
        mYunGouJiLuFragment = (YunGouJiLuFragment) getSupportFragmentManager().findFragmentByTag("1");
        mGetGoodsFragment = (GetGoodsFragment) getSupportFragmentManager().findFragmentByTag("2");
        mShaiDanUserFragment = (ShaiDanUserFragment) getSupportFragmentManager().findFragmentByTag("3");
        // Opens the first tab at start: it is shown if it was restored, or created and added
        // otherwise.
        showFragment(1);
    }

    private void initView() {
        backImage = (ImageView) findViewById(R.id.back_image);
        yunGouJilu = (RelativeLayout) findViewById(R.id.yungoujilu);
        getGoods = (RelativeLayout) findViewById(R.id.get_goods);
        shaiDan = (RelativeLayout) findViewById(R.id.shaidan);
        yunGouJiluText = (TextView) findViewById(R.id.yungoujilu_text);
        getGoodsText = (TextView) findViewById(R.id.get_goods_text);
        shaiDanText = (TextView) findViewById(R.id.shaidan_text);
        lineView1 = findViewById(R.id.red_line_view1);
        lineView2 = findViewById(R.id.red_line_view2);
        lineView3 = findViewById(R.id.red_line_view3);
        userPhoto = (RoundImage) findViewById(R.id.user_photo);
        userName = (TextView) findViewById(R.id.user_name);
        fufen = (TextView) findViewById(R.id.fufen_num);
        jingyanzhi = (TextView) findViewById(R.id.experience_num);
    }

    private void initEvent() {
        backImage.setOnClickListener(this);
        yunGouJilu.setOnClickListener(this);
        getGoods.setOnClickListener(this);
        shaiDan.setOnClickListener(this);
    }

    private void initData() {
        if (NetworkUtil.IsNet(context)) {
            // Offline, reFreshUI never runs and only a toast appears.
            new UserInfoTask().execute();
        } else {
            Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 刷新界面
     */
    private void reFreshUI() {
        BitmapUtils bitmap = new BitmapUtils(context);
        // The image name is appended to a fixed uploads URL, so a null name gives a path ending in
        // null.
        bitmap.display(userPhoto, "http://www.shop.example/statics/uploads/" + userInfo.getUserImg());
        userName.setText(userInfo.getUserName());
        // The numbers are turned into Strings first, because TextView.setText(int) would treat an
        // int as a resource id.
        fufen.setText(userInfo.getFufen() + "");
        jingyanzhi.setText(userInfo.getJingyanzhi() + "");
    }

    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        // Back closes the screen. Each tab updates the highlight and switches to the fragment with
        // the same index.
        switch (v.getId()) {
            case R.id.back_image:
                finish();
                break;
            case R.id.yungoujilu:
                lineView(1);
                showFragment(1);
                break;
            case R.id.get_goods:
                lineView(2);
                showFragment(2);
                break;
            case R.id.shaidan:
                lineView(3);
                showFragment(3);
                break;
            default:
                break;
        }
    }

    /**
     * For example, opening tab 2 for the first time hides fragment 1, adds a new GetGoodsFragment
     * tagged 2 and commits. Going back to tab 1 then hides both and shows fragment 1 again without
     * rebuilding it.
     */
    private void showFragment(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        // Every existing fragment is hidden first, the chosen one included, and then the chosen
        // one is shown in the same transaction. The operations apply in order, so exactly one
        // fragment ends up visible.
        hideFragment(fragmentTransaction);
        switch (index) {
            case 1:
                if (mYunGouJiLuFragment == null) {
                    mYunGouJiLuFragment = new YunGouJiLuFragment(uid);
                    // Tag 1 is what onCreate looks up to reuse this fragment when the screen is
                    // rebuilt.
                    fragmentTransaction.add(R.id.user_fragment,
                            mYunGouJiLuFragment, "1");
                } else {
                    fragmentTransaction.show(mYunGouJiLuFragment);
                }
                break;
            case 2:
                if (mGetGoodsFragment == null) {
                    mGetGoodsFragment = new GetGoodsFragment(uid);
                    fragmentTransaction.add(R.id.user_fragment, mGetGoodsFragment, "2");
                } else {
                    fragmentTransaction.show(mGetGoodsFragment);
                }
                break;
            case 3:
                if (mShaiDanUserFragment == null) {
                    mShaiDanUserFragment = new ShaiDanUserFragment(uid);
                    fragmentTransaction.add(R.id.user_fragment,
                            mShaiDanUserFragment, "3");
                } else {
                    fragmentTransaction.show(mShaiDanUserFragment);
                }
                break;
            default:
                break;
        }
        // One commit applies the hides and the add or show together.
        fragmentTransaction.commit();
    }

    private void hideFragment(FragmentTransaction fragmentTransaction) {
        if (mYunGouJiLuFragment != null) {
            fragmentTransaction.hide(mYunGouJiLuFragment);
        }
        if (mGetGoodsFragment != null) {
            fragmentTransaction.hide(mGetGoodsFragment);
        }
        if (mShaiDanUserFragment != null) {
            fragmentTransaction.hide(mShaiDanUserFragment);
        }
    }

    /**
     * All three labels are first set to the normal color and all underlines hidden. Then only the
     * chosen tab gets the highlight color and its underline. A type other than 1 to 3 leaves no
     * tab highlighted.
     */
    private void lineView(int type) {

        yunGouJiluText
                .setTextColor(getResources().getColor(R.color.black_font_color_696969));
        getGoodsText
                .setTextColor(getResources().getColor(R.color.black_font_color_696969));
        shaiDanText
                .setTextColor(getResources().getColor(R.color.black_font_color_696969));
        lineView1.setVisibility(View.GONE);
        lineView2.setVisibility(View.GONE);
        lineView3.setVisibility(View.GONE);
        switch (type) {
            case 1:
                lineView1.setVisibility(View.VISIBLE);
                yunGouJiluText
                        .setTextColor(getResources().getColor(R.color.red_font_color_eb6176));
                break;
            case 2:
                getGoodsText
                        .setTextColor(getResources().getColor(R.color.red_font_color_eb6176));
                lineView2.setVisibility(View.VISIBLE);
                break;
            case 3:
                shaiDanText
                        .setTextColor(getResources().getColor(R.color.red_font_color_eb6176));
                lineView3.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * doInBackground passes userInfo to UserWS.getUserInfo off the main thread. onPostExecute runs
     * on the main thread, where views may be touched, and redraws from userInfo.
     */
    class UserInfoTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            mUserWS.getUserInfo(resultMap, uid, userInfo);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            reFreshUI();
        }
    }

}
