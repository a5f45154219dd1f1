/*
 * Plain holder of two int ids and four String fields, filled through setters, with no logic.
 */
package com.quavivel.web.entity;

public class CommentEntity {

	int id;
	int uid;
	String userImg;
	String userName;
	String content;
	String time;
	/**
	 * id and uid have setters but no getters, so code outside this package can write them but not
	 * read them.
	 */
	public void setId(int id) {
		this.id = id;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getUserImg() {
		return userImg;
	}
	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
