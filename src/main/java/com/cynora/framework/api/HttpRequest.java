/*
 * Sends HTTP requests through a shared Volley queue and turns each string response into a fastjson
 * object handed to a CallBack. One instance is built on the first getInstance call and reused, so
 * the Context from that first call is the one kept. Each request method picks GET when the
 * parameter map is null and POST otherwise, and returns that map from getParams as the form data.
 * The three working methods decide success differently: requestJSON reads a nested state object,
 * requestJson reads top-level errno and errmsg, and requestWithCookie reads a success flag and
 * also sends a cookie.
 */
package com.cynora.framework.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.CookieRequest;
import com.android.volley.toolbox.StringRequest;
import com.cynora.framework.XzStringRequest;
import com.cynora.framework.view.XZToast;

import java.util.Map;

public class HttpRequest  extends BaseRequest{
	private static HttpRequest mInstance=null;
	
	private HttpRequest(){		
	}

	private HttpRequest(Context context){
		super(context);		
	}
	
	/**
	 * Later calls ignore their context argument and return the instance built on the first call.
	 */
	public synchronized static HttpRequest getInstance(Context context){
		if(mInstance==null){
			synchronized(HttpRequest.class){
				if(mInstance ==null){
					mInstance =new HttpRequest(context);
				}
			}
		}
		return mInstance;
	}
	
	
	public void requestJSON(final CallBack<JSONObject> callBack,String url,final Map<String, String> paramatar) {
		// 0 = GET, 1 = POST
		int method = Request.Method.GET;
		// Any map, even an empty one, makes the request a POST; Volley sends getParams as the body
		// only for POST, so a GET carries no parameters.
		if(paramatar != null){
			method = Request.Method.POST;
		}
        StringRequest postRequest = new StringRequest(method, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) { 
                    	System.out.println("__response:"+response);
                    	// Text before the first brace is dropped, so "abc{...}" parses as "{...}";
                    	// a body with no brace is parsed whole.
                    	int start = response.indexOf("{");
                    	String result = response.substring(Math.max(start, 0));
                    	
                    	JSONObject obj = null;
                        try {
                        	obj = JSON.parseObject(result);
         				} catch (Exception e) {
         					e.printStackTrace();
         				}
                        // A parse failure, or a body that yields null, shows a toast and reports a
                        // generic data error with only errorMsg set.
                        if(obj==null){
    						new XZToast(mContext,"加载错误");
    						VolleyError error = new VolleyError();
    						error.errorMsg = "返回数据错误";
    						callBack.onError(error);
    					}else{
    						// A missing state object is also reported as a data error, but unlike
    						// the parse failure it shows no toast.
    						JSONObject state = obj.getJSONObject("state");
    						VolleyError error = new VolleyError();
    						if(state == null){
    							error.errorMsg = "返回数据错误";
    							callBack.onError(error);
    						}else{
	    						// fastjson's getIntValue gives 0 when code is absent, so a state
	    						// with no code counts as success; e.g.
	    						// {"state":{"code":3,"msg":"x"}} reports errorCode 3 and errorMsg
	    						// x, while {"state":{"code":0}} completes with the whole object.
	    						int resp_code = state.getIntValue("code");
	    						String resp_msg = state.getString("msg");
	    						if(resp_code != 0){
	    							error.errorCode = resp_code;
	    							error.errorMsg = resp_msg;
	    							callBack.onError(error);
	    						}else{
	    							callBack.onComplete(true, obj);
	    						}
    						}
    					}
                    }
                },
                new  Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    	// Only server, timeout and no-connection errors get a fixed message here;
                    	// any other VolleyError reaches the callback with its errorMsg as it came.
                    	if (error instanceof ServerError) {
                    		error.errorMsg = "服务器没有响应";
				        } else if (error instanceof TimeoutError) {
				        	error.errorMsg = "网络响应超时";
				        } else if (error instanceof NoConnectionError) {
				        	error.errorMsg = "请检查你的网络连接";
				        }  				    
                        callBack.onError(error);
                    }
                }){
                @Override  
                protected Map<String, String> getParams() throws AuthFailureError {  
                   return paramatar;  
                } 
        };
        // Adding to the queue starts the request; the listeners above run later, when Volley
        // delivers the response or the error.
        mRequestQueue.add(postRequest);
	}
	
	public void requestWithCookie(final CallBack<JSONObject> callBack,String url,final Map<String, String> paramatar,String cookieStr) {
		// 0 = GET, 1 = POST
		int method = Request.Method.GET;
		if(paramatar != null){
			method = Request.Method.POST;
		}
        CookieRequest postRequest = new CookieRequest(method, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) { 
                    	int start = response.indexOf("{");
                    	// As in requestJSON, a body with no brace is parsed whole; one that does
                    	// not parse completes with false and no object.
                    	JSONObject obj = null;
                        try {
                        	obj = JSON.parseObject(response.substring(Math.max(start, 0)));
         				} catch (Exception e) {
         					e.printStackTrace();
         				}
                        // getBooleanValue gives false when success is absent, so {"data":1}
                        // completes with false and the parsed object, while {"success":true}
                        // completes with true.
                        if(obj != null && obj.getBooleanValue("success")){
                        	callBack.onComplete(true, obj);
                        }else{
                        	callBack.onComplete(false, obj);
                        }
                    }
                },
                new  Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    	// Unlike requestJSON, no toast is shown and transport errors reach the
                    	// callback without any message mapping.
                    	callBack.onError(error);
                    }
                }){
                @Override  
                protected Map<String, String> getParams() throws AuthFailureError {  
                   return paramatar;  
                } 
        };
        // The cookie is set before the request is queued, so it is in place when the queue sends
        // it.
        postRequest.setCookie(cookieStr);
        mRequestQueue.add(postRequest);
	}
	
	
	public void requestJson(final CallBack<JSONObject> callBack,String url,final Map<String, String> paramatar) {
		// 0 = GET, 1 = POST
		int method = Request.Method.GET;
		if(paramatar != null){
			method = Request.Method.POST;
		}	
		System.out.println("__paramatar:"+paramatar);
        XzStringRequest xzReq = new XzStringRequest(method, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) { 
                    	System.out.println("__response:"+response);

                    	JSONObject obj = null;
                        try {
                        	// The body is parsed whole, so leading text before the first brace is
                        	// not dropped as it is in requestJSON.
                        	obj = JSON.parseObject(response);
         				} catch (Exception e) {
         					e.printStackTrace();
         				}
                        if(obj==null){
    						new XZToast(mContext,"加载错误");
    						VolleyError error = new VolleyError();
    						error.errorMsg = "返回数据错误";
    						callBack.onError(error);
    					}else{
    						VolleyError error = new VolleyError();
    						// Success is read from top-level errno rather than a nested state; an
    						// absent errno reads as 0, so {"errmsg":"x"} completes with true.
    						int resp_code = obj.getIntValue("errno");
    						String resp_msg = obj.getString("errmsg");
    						if(resp_code != 0){
    							error.errorCode = resp_code;
    							error.errorMsg = resp_msg;
    							callBack.onError(error);
    						}else{
    							callBack.onComplete(true, obj);
    						}
    					}
                    }
                },
                new  Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    	if (error instanceof ServerError) {
                    		error.errorMsg = "服务器没有响应";
				        } else if (error instanceof TimeoutError) {
				        	error.errorMsg = "网络响应超时";
				        } else if (error instanceof NoConnectionError) {
				        	error.errorMsg = "请检查你的网络连接";
				        }  				    
                        callBack.onError(error);
                    }
                }){
                @Override  
                protected Map<String, String> getParams() throws AuthFailureError {  
                   return paramatar;  
                } 
        };
        mRequestQueue.add(xzReq);
	}
	
	public void requestJsons(final CallBack<JSONObject> callBack,String url,final Map<String, String> paramatar) {

		System.out.println("__paramatar:"+paramatar);
	}
}
