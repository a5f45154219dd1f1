/*
 * Runs a goods keyword search screen. A query comes from the edit box's search action or from one
 * of nine suggestion labels and is stored in editStr. A SearchTask then fetches page pg through
 * SearchWS into its own batch list, and onPostExecute merges that batch into dataList. A fresh
 * search resets pg to 1 and replaces the results, while pulling from the end of the grid appends
 * the next page. The suggestion panel and the result layout swap visibility, and tapping a result
 * opens GoodsInformActivity with that item's id.
 */
package com.quavivel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import valvadex.ai_8554938.new2.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quavivel.activity.adapter.SearchGoodsAdapter;
import com.quavivel.service.SearchWS;
import com.quavivel.web.entity.GoodsEntity;
import com.quavivel.web.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchGoodsActivity extends Activity implements View.OnClickListener {

	/**
	 * Passed to every getSearchGoods call; this class never reads it itself.
	 */
	private HashMap<String, Object> resultMap;
	/**
	 * Backing list shared with SearchGoodsAdapter; only onPostExecute changes it, and item clicks
	 * index into it by grid position.
	 */
	private ArrayList<GoodsEntity> dataList;
	private ArrayList<GoodsEntity> dataListTmp;
	private PullToRefreshGridView goodsList;
	private Context context;
	private SearchGoodsAdapter mSearchGoodsAdapter;

	private ImageView backImage;
	private EditText searchText;
	private LinearLayout guessYouLike;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;
	private TextView textView5;
	private TextView textView6;
	private TextView textView7;
	private TextView textView8;
	private TextView textView9;
	private ImageView cleanImage;
	private LinearLayout listLayout;
	/**
	 * The query the next SearchTask sends; it is set from the edit box or a tapped suggestion
	 * before the task starts.
	 */
	private String editStr;
	private SearchWS mSearchWS;

	/**
	 * Page for the next request. Fresh searches reset it to 1 and every finished task increments
	 * it, so a fresh search then two pulls request pages 1, 2 and 3 and leave it at 4.
	 */
	private int pg = 1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_goods_activity);
		this.context = this;

		this.dataList = new ArrayList<GoodsEntity>();
		mSearchWS = new SearchWS(context);
		resultMap = new HashMap<String, Object>();

		initView();
		initEvent();
	}

	private void initView() {

		this.backImage = (ImageView) findViewById(R.id.back_image);
		this.cleanImage = (ImageView) findViewById(R.id.clean_img);
		this.searchText = (EditText) findViewById(R.id.edit_text);
		this.guessYouLike = (LinearLayout) findViewById(R.id.guess_you_like);

		this.textView1 = (TextView) findViewById(R.id.text1);
		this.textView2 = (TextView) findViewById(R.id.text2);
		this.textView3 = (TextView) findViewById(R.id.text3);
		this.textView4 = (TextView) findViewById(R.id.text4);
		this.textView5 = (TextView) findViewById(R.id.text5);
		this.textView6 = (TextView) findViewById(R.id.text6);
		this.textView7 = (TextView) findViewById(R.id.text7);
		this.textView8 = (TextView) findViewById(R.id.text8);
		this.textView9 = (TextView) findViewById(R.id.text9);
		this.listLayout = (LinearLayout) findViewById(R.id.list_layout);

		goodsList = (PullToRefreshGridView) this
				.findViewById(R.id.goods_list);
		// The adapter holds this same dataList instance, so notifyDataSetChanged after a merge is
		// enough to redraw the grid.
		mSearchGoodsAdapter = new SearchGoodsAdapter(this.context, dataList);
		goodsList.setAdapter(mSearchGoodsAdapter);
		// With PULL_FROM_END only a pull past the last row fires onRefresh, which loads the next
		// page instead of restarting the search.
		goodsList.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_END);
		goodsList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// A pull runs a non-fresh task, keeping pg and the current results;
						// without a connection only the network-error toast shows.
						if (NetworkUtil.IsNet(context)) {
							new SearchTask(false).execute();
						} else {
							Toast.makeText(context, "网络连接异常",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		goodsList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						Intent intent = new Intent();
						// The id is turned into a String by concatenation, so the receiving screen
						// gets a string extra, not a number.
						intent.putExtra("id", dataList.get(position).getId() + "");
						intent.setClass(context, GoodsInformActivity.class);
						startActivity(intent);
					}
				});

	}

	private void initEvent() {

		this.backImage.setOnClickListener(this);
		this.textView1.setOnClickListener(this);
		this.textView2.setOnClickListener(this);
		this.textView3.setOnClickListener(this);
		this.textView4.setOnClickListener(this);
		this.textView5.setOnClickListener(this);
		this.textView6.setOnClickListener(this);
		this.textView7.setOnClickListener(this);
		this.textView8.setOnClickListener(this);
		this.textView9.setOnClickListener(this);

		this.searchText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// Shows the clear icon once the text is non-empty; the icon is hidden only by its
				// own click handler, not when the text is deleted.
				editStr = searchText.getText().toString();
				if (editStr != null && !editStr.equals("")) {
					cleanImage.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				editStr = searchText.getText().toString();
				// Empty input shows the empty-keyword toast for any editor action, while a
				// non-empty query searches only on IME_ACTION_SEARCH. Returning false leaves the
				// action to default handling.
				if ((editStr != null)&&(!(editStr.equals("")))) {
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								searchText.getWindowToken(), 0);
						// The suggestion panel hides at once, but listLayout becomes visible only
						// when onPostExecute runs.
						guessYouLike.setVisibility(View.GONE);
						if (NetworkUtil.IsNet(context)) {
							new SearchTask(true).execute();
						} else {
							Toast.makeText(context, "网络连接异常",
									Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(context, "关键字不能为空",
							Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		});
		
		this.cleanImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Returns to the suggestion state; dataList and pg stay as they are until the next
				// fresh search replaces them.
				cleanImage.setVisibility(View.GONE);
					searchText.setText("");
				searchText.setHint("Search...");
				listLayout.setVisibility(View.GONE);
				guessYouLike.setVisibility(View.VISIBLE);
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image:
			// Back first leaves the results for the suggestion panel; only a second press, with
			// results hidden, finishes the activity.
			if (listLayout.getVisibility() == View.VISIBLE) {
				listLayout.setVisibility(View.GONE);
				guessYouLike.setVisibility(View.VISIBLE);
			} else {
				finish();
			}
			break;
		// Each suggestion case copies its label into editStr before starting a fresh search, then
		// echoes the text into the edit box. That setText fires the TextWatcher, which shows the
		// clear icon.
		case R.id.text1:
			guessYouLike.setVisibility(View.GONE);
			editStr = textView1.getText().toString();
			if (NetworkUtil.IsNet(context)) {
				new SearchTask(true).execute();
			} else {
				Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
			}
			searchText.setText(editStr);
			break;
			
		case R.id.text3:
			guessYouLike.setVisibility(View.GONE);
			editStr = textView3.getText().toString();
			if (NetworkUtil.IsNet(context)) {
				new SearchTask(true).execute();
			} else {
				Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
			}
			searchText.setText(editStr);
			break;

		case R.id.text2:
			guessYouLike.setVisibility(View.GONE);
			editStr = textView2.getText().toString();
			if (NetworkUtil.IsNet(context)) {
				new SearchTask(true).execute();
			} else {
				Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
			}
			searchText.setText(editStr);
			break;
			
		case R.id.text4:
			guessYouLike.setVisibility(View.GONE);
			editStr = textView4.getText().toString();
			if (NetworkUtil.IsNet(context)) {
				new SearchTask(true).execute();
			} else {
				Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
			}
			searchText.setText(editStr);
			break;
			
		case R.id.text5:
			guessYouLike.setVisibility(View.GONE);
			editStr = textView5.getText().toString();
			if (NetworkUtil.IsNet(context)) {
				new SearchTask(true).execute();
			} else {
				Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
			}
			searchText.setText(editStr);
			break;
			
		case R.id.text6:
			guessYouLike.setVisibility(View.GONE);
			editStr = textView6.getText().toString();
			if (NetworkUtil.IsNet(context)) {
				new SearchTask(true).execute();
			} else {
				Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
			}
			searchText.setText(editStr);
			break;
			
		case R.id.text7:
			guessYouLike.setVisibility(View.GONE);
			editStr = textView7.getText().toString();
			if (NetworkUtil.IsNet(context)) {
				new SearchTask(true).execute();
			} else {
				Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
			}
			searchText.setText(editStr);
			break;
			
		case R.id.text8:
			guessYouLike.setVisibility(View.GONE);
			editStr = textView8.getText().toString();
			if (NetworkUtil.IsNet(context)) {
				new SearchTask(true).execute();
			} else {
				Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
			}
			searchText.setText(editStr);
			break;
			
		case R.id.text9:
			guessYouLike.setVisibility(View.GONE);
			editStr = textView9.getText().toString();
			if (NetworkUtil.IsNet(context)) {
				new SearchTask(true).execute();
			} else {
				Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
			}
			searchText.setText(editStr);
			break;

		default:
			break;
		}
	}

	/**
	 * Fetches one page for editStr off the UI thread: true starts a new search at page 1 and
	 * replaces the results, false appends the page at pg. Callers build a new instance for every
	 * run.
	 */
	class SearchTask extends AsyncTask<String, Integer, String> {

		private boolean mIsFresh;
		// Each run keeps its own batch, so a later run cannot swap it before onPostExecute reads it.
		private ArrayList<GoodsEntity> dataListTmp;

		public SearchTask(boolean isFresh) {
			this.mIsFresh = isFresh;
		}

		@Override
		protected String doInBackground(String... params) {
			// Both branches allocate a new batch and call the service with the same arguments; the
			// fresh one differs only by resetting pg first.
			if (mIsFresh) {
				pg = 1;
				dataListTmp = new ArrayList<GoodsEntity>();
				mSearchWS.getSearchGoods(resultMap, editStr, pg,
						dataListTmp);
			} else {
				dataListTmp = new ArrayList<GoodsEntity>();
				mSearchWS.getSearchGoods(resultMap, editStr, pg, dataListTmp);
			}
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// An empty batch shows the no-more-goods toast but does not return early: pg still
			// advances, the result layout is shown and the refresh indicator stops.
			if (dataListTmp.size() == 0) {
				Toast.makeText(context, "没有更多商品", Toast.LENGTH_SHORT).show();
			}
			// a fresh search empties the list here, on the UI thread that draws it
			if (mIsFresh) {
				dataList.clear();
			}
			for (GoodsEntity goodsEntity : dataListTmp) {
				dataList.add(goodsEntity);
			}
			// Advances after every completed task, whether or not the batch held any goods.
			pg++;
			listLayout.setVisibility(View.VISIBLE);
			mSearchGoodsAdapter.notifyDataSetChanged();
			goodsList.onRefreshComplete();
		}

	}
}
