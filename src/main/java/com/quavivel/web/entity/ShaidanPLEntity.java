/*
 * Mutable holder of two int ids and six String fields, each with a getter and setter. Unlike
 * CommentEntity, both ids can be read back.
 */
package com.quavivel.web.entity;

public class ShaidanPLEntity {

	int id;
	int uid;
	String userPhoto;
	String userName;
	/**
	 * commentTitle and comment are separate fields set independently, and nothing here requires
	 * either to be present.
	 */
	String commentTitle;
	String comment;
	/**
	 * time is kept as text, and nothing parses or orders it.
	 */
	String time;
	String imgPath;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getUserPhoto() {
		return userPhoto;
	}
	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getCommentTitle() {
		return commentTitle;
	}
	public void setCommentTitle(String commentTitle) {
		this.commentTitle = commentTitle;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
}
