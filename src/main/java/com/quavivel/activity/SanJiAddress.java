/*
 * Reads a province, city and district tree from the region.json asset into a JSONArray and feeds
 * it into three chained spinners. Choosing a province refills the city list and the district list
 * for its first city; choosing a city refills the districts. Confirm stores the three selected
 * names under "Sheng", "Shi" and "Xian" through SpUtils and closes.
 */
package com.quavivel.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import valvadex.ai_8554938.new2.R;

import com.quavivel.web.entity.SpUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 省市区三级选择：地区数据来自 assets/region.json，选好后保存为 "Sheng"、"Shi"、"Xian"
 */
public class SanJiAddress extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	private Context context;
	private ImageView back_image;
	private Spinner provinceSpinner, citySpinner, districtSpinner;
	private Button btn_confirm;
	private JSONArray regions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addresssanji);
		context = this;
		initView();
		initData();
	}

	private void initView() {
		back_image = (ImageView) findViewById(R.id.back_image);
		provinceSpinner = (Spinner) findViewById(R.id.id_province);
		citySpinner = (Spinner) findViewById(R.id.id_city);
		districtSpinner = (Spinner) findViewById(R.id.id_district);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		back_image.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		provinceSpinner.setOnItemSelectedListener(this);
		citySpinner.setOnItemSelectedListener(this);
	}

	private void initData() {
		try {
			InputStream in = getAssets().open("region.json");
			// The buffer is sized from available() and filled by a single read; any read or parse
			// error leaves an empty array, so the province spinner shows no entries.
			byte[] bytes = new byte[in.available()];
			in.read(bytes);
			in.close();
			regions = new JSONArray(new String(bytes, "UTF-8"));
		} catch (Exception e) {
			regions = new JSONArray();
		}
		setItems(provinceSpinner, regions);
	}

	/**
	 * 列表中每一项的名称放入选择框
	 */
	private void setItems(Spinner spinner, JSONArray items) {
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < items.length(); i++) {
			Object item = items.opt(i);
			// A JSONObject contributes its "name" field, and any other value is shown as its
			// string form.
			names.add(item instanceof JSONObject ? ((JSONObject) item).optString("name") : String.valueOf(item));
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	private JSONArray cities() {
		// Looks up the city array by the province spinner's position, which works because setItems
		// fills that spinner in the same order as regions.
		return regions.optJSONObject(provinceSpinner.getSelectedItemPosition()).optJSONArray("city");
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (parent == provinceSpinner) {
			// The district list is reset to the first city's areas, the city the refilled city
			// spinner starts on, so it never keeps districts of the previous province.
			setItems(citySpinner, cities());
			setItems(districtSpinner, cities().optJSONObject(0).optJSONArray("area"));
		} else {
			// Only citySpinner reaches this branch, since districtSpinner has no listener;
			// position is the city index within the selected province.
			setItems(districtSpinner, cities().optJSONObject(position).optJSONArray("area"));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image:
			finish();
			break;
		case R.id.btn_confirm:
			// Names are saved only when a district is selected; the screen closes either way, and
			// earlier saved values stay when nothing is saved.
			if (districtSpinner.getSelectedItem() != null) {
				SpUtils.saveData(context, "Sheng", (String) provinceSpinner.getSelectedItem());
				SpUtils.saveData(context, "Shi", (String) citySpinner.getSelectedItem());
				SpUtils.saveData(context, "Xian", (String) districtSpinner.getSelectedItem());
			}
			finish();
			break;
		}
	}
}
