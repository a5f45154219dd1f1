/*
 * Maps GoodsEntity objects to rows of the goods table created by DatabaseHelper, and reads them
 * back. The constructor opens a writable database, and each method that touches it closes it
 * afterward. So an instance serves one database call, and a fresh DBManagerGoods is needed for the
 * next.
 */
package com.quavivel.web.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavivel.web.entity.GoodsEntity;

import java.util.ArrayList;

public class DBManagerGoods {
	private DatabaseHelper helper;
	private SQLiteDatabase db;
	
	public DBManagerGoods(Context context) {
		helper = new DatabaseHelper(context);
		db = helper.getWritableDatabase();
	}
	
	
	/**
	 * The entity's id goes into the goodsId column, while the row's own id column is assigned by
	 * AUTOINCREMENT.
	 */
	public void insert(GoodsEntity entity) {
		db.execSQL("INSERT INTO goods(goodsId,imgPath,title,total,surplus,buynum,qishu,price) VALUES(?,?,?,?,?,?,?,?)",
		new Object[]{entity.getId(),entity.getImgPath(),entity.getTitle(),entity.getTotal(),entity.getShengyu(),entity.getYungoucishu(),entity.getQishu(),entity.getPrice()});
		db.close();
	}
	
	public void delete(Integer id) {
		db.execSQL("delete from goods where id=?",new Object[]{id.toString()});
		db.close();
	}
	
	/**
	 * Matches on the local row id, so the entity should carry the id that findAll read back.
	 */
	public void update(GoodsEntity entity) {
		db.execSQL("update goods set surplus=?,buynum=? where id=?",new Object[]{entity.getShengyu(),entity.getYungoucishu(),entity.getId()});
		db.close();
	}
	
	public void update2(GoodsEntity entity) {
		db.execSQL("update goods set goodsId=?,surplus=?,buynum=?,qishu=? where id=?",new Object[]{entity.getGoodsId(),entity.getShengyu(),entity.getYungoucishu(),entity.getQishu(),entity.getId()});
		db.close();
	}
	/**
	 * Writes total/10 into buynum using integer division, e.g. total 25 stores 2 and total 9
	 * stores 0.
	 */
	public void updateBuynumToShare(GoodsEntity entity) {
		db.execSQL("update goods set goodsId=?,surplus=?,buynum=?,qishu=? where id=?",new Object[]{entity.getGoodsId(),entity.getShengyu(),entity.getTotal()/10,entity.getQishu(),entity.getId()});
		db.close();
	}
	
	public void findById(int id) {}
	
	/**
	 * Appends to the caller's list without clearing it, so an empty table leaves the list
	 * unchanged.
	 */
	public void  findAll(ArrayList<GoodsEntity> list) {
		Cursor c = db.rawQuery("select * from goods", null);
		while (c.moveToNext()) {
			GoodsEntity entity = new GoodsEntity();
			entity.setId(c.getInt(c.getColumnIndex("id")));
			entity.setGoodsId(c.getInt(c.getColumnIndex("goodsId")));
			entity.setImgPath(c.getString(c.getColumnIndex("imgPath")));
			entity.setTitle(c.getString(c.getColumnIndex("title")));
			entity.setTotal(c.getInt(c.getColumnIndex("total")));
			entity.setShengyu(c.getInt(c.getColumnIndex("surplus")));
			entity.setYungoucishu(c.getInt(c.getColumnIndex("buynum")));
			entity.setQishu(c.getInt(c.getColumnIndex("qishu")));
			entity.setPrice(c.getString(c.getColumnIndex("price")));
			list.add(entity);
		}
		c.close();
		db.close();
	}
}
