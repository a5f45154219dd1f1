/*
 * Creates and versions the SQLite file db_goodsInfo, which holds the single goods table used by
 * DBManagerGoods.
 */
package com.quavivel.web.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final int VERSION = 4;

	public DatabaseHelper(Context context) {
		super(context, "db_goodsInfo", null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table goods(id INTEGER PRIMARY KEY AUTOINCREMENT, goodsId integer,imgPath varchar,title varchar,total varchar,surplus varchar,buynum varchar,qishu varchar,price varchar)");
	}

	/**
	 * Any version increase drops goods and recreates it empty, so every stored row is lost on
	 * upgrade.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql= "DROP TABLE IF EXISTS goods";
		db.execSQL(sql);
		onCreate(db);
	}

}
