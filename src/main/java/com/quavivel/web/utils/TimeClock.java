package com.quavivel.web.utils;

import android.os.Handler;
import android.os.SystemClock;
import android.widget.TextView;

/**
 * 夺宝倒计时
 */
public class TimeClock {
	private int min = 4;
	private int ss = 59;
	/**
	 * ms is the hundredths of the time left; the start shows 04:59:30.
	 */
	private int ms = 30;
	/** uptimeMillis at which the countdown reaches 00:00:00, set by setClock. */
	private long end;
	private TextView textView;
	Handler handler = new Handler();
	public TimeClock(TextView v){
		textView = v;
		// Only the newest clock on a TextView writes to it; an older one stops at its next tick.
		v.setTag(this);
	}
	/**
	 * 时间参数
	 * @param valuemin--分钟
	 * @param valuess--秒
	 */
	public void setData(int valuemin,int valuess){
		// ms is not reset, so the next countdown continues from its current value.
		min = valuemin;
		ss = valuess;
	}
	public void setClock(){
		end = SystemClock.uptimeMillis() + (min * 60 + ss) * 1000L + ms * 10L;
		handler.postDelayed(runnable, 10);
	}
	
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if(textView.getTag() != TimeClock.this){
				return;
			}
			if(min>=0){
				// The time left is the time set less the time really passed, however often this runs.
				long left = Math.max(0, end - SystemClock.uptimeMillis());
				min = (int) (left / 60000);
				ss = (int) (left / 1000 % 60);
				ms = (int) (left / 10 % 100);
				// Reposted before the zero check so that removeCallbacks cancels this very post at
				// 00:00:00.
				handler.postDelayed(this, 10);
				if(min == 0 && ss == 0 && ms == 0){
					handler.removeCallbacks(this);
				}
			}else{
				handler.removeCallbacks(this);
			}
			
			// Each field is padded to two digits, e.g. min 4, ss 5, ms 7 gives "04:05:07".
			if(min < 10){
				if(ss < 10){
					if(ms < 10){
						textView.setText("0"+min+":0"+ss+":0"+ms);
					}else{
						textView.setText("0"+min+":0"+ss+":"+ms);						
					}
				}else{
					if(ms < 10){
						textView.setText("0"+min+":"+ss+":0"+ms);
						
					}else{
						textView.setText("0"+min+":"+ss+":"+ms);
					}
					
				}
			}else{
				if(ss < 10){
					if(ms < 10){
						textView.setText(min+":0"+ss+":0"+ms);
					}else{
						textView.setText(min+":0"+ss+":"+ms);						
					}
				}else{
					if(ms < 10){
						textView.setText(min+":"+ss+":0"+ms);
					}else{
						textView.setText(min+":"+ss+":"+ms);
						
					}
					
				}
				
			}
		}	
	};
}
