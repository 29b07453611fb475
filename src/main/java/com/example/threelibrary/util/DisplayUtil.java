package com.example.threelibrary.util;

import android.content.Context;
import android.util.TypedValue;

public class DisplayUtil {

	/**
	 * 把DIP转成像素
	 * 
	 * @param context 上下文
	 * @param dip dip值
	 * @return 像素值
	 */
	public static int dipToPix(Context context, int dip) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
	}

	
	


}
