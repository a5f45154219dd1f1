/*
 * Returns the given text as a SpannableString with one range of it colored.
 */
package com.quavivel.web.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class TextColor {
	/**
	 * 单元方法：textView中文本颜色
	 */
	public SpannableString getTextColor(String textStr,int textStart,int textEnd,String colorR){
		SpannableString sp=new SpannableString(textStr);
		// The end index is exclusive, so ("Total: 12", 7, 9, "#FF0000") colors just "12"; a color
		// string that parseColor cannot read throws IllegalArgumentException.
		sp.setSpan(new ForegroundColorSpan(Color.parseColor(colorR)), textStart, textEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		return sp;
	}
	
}
