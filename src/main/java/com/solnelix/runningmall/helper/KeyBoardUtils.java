/*
 * Static helpers that hide or show the soft keyboard for an Activity's window and report whether
 * the input method is active. Each looks up the InputMethodManager from the Activity passed in.
 */
package com.solnelix.runningmall.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardUtils{

	/**
	 * 隐藏虚拟键盘
	 */
	public static void HideSoftInput(Activity context) {
		  // peekDecorView returns null while the window has no decor view yet, and in that case
		  // nothing is hidden.
		  View view=context.getWindow().peekDecorView();
		  	    if (view != null) 
		  	    { 
		  	        InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE); 
		  	        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0); 
			  	} 
	}
	/**
	 * 判断输入法是否处于激活状态
	 */
	public static boolean IsActive(Activity context){
		InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE); 
		// Called with no view argument, this reports whether any input method is active rather
		// than whether the keyboard is open for a particular field.
		return  inputmanger.isActive();
		
	}

	/**
	 * 弹出虚拟键盘
	 */
	public static void ShowSoftInput(Activity context){
		   View view=context.getWindow().peekDecorView();
		  	    if (view != null) 
		  	    {   
		  	        InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		  	        inputmanger.showSoftInput(view, 0);
			  	} 
		
	}
	
}
