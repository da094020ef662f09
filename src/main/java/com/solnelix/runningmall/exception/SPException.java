/*
 * Exception carrying either a literal message or a string resource id, and able to show whichever
 * it holds as a short toast on a given handler's thread.
 */
package com.solnelix.runningmall.exception;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class SPException extends Exception{
	private static final long serialVersionUID = -5333745547651166329L;
		int stringId = 0;
		String msg = null;
		

	    public SPException(int id) {
	    	stringId = id;
	    }

	    public SPException(String msg) {
	       super(msg);
	       this.msg = msg;
	    }
	    
	    public int getExceptionStringId(){
	    	return stringId;
	    }
	    
	    /**
	     * The toast is built inside the posted Runnable, so it appears on the handler's looper
	     * thread; a non-null msg wins, and the id constructor leaves msg null so the resource
	     * string is looked up.
	     */
	    public void showExceptionByToast(final Context context, Handler handler) {
	        handler.post(new Runnable() {
	            public void run() {
	            	String message = null;
	            	if (msg != null) {
	            		message = msg;
	                }else {
	                	message = context.getString(stringId);
	        		}
	            	Toast.makeText(context, message
	                    , Toast.LENGTH_SHORT).show();
	            }
	        });
	    }
	    
	    
	    
	}
