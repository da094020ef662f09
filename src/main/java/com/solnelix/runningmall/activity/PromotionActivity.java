/*
 * Runs the invite-friends screen. setupViews fetches the user's promotion data by GET, using the
 * stored uid as token, and puts the invite code, text and QR image into the views. The parsed
 * PromotionBin is kept in bin, and the save and share actions check bin first, so they do nothing
 * until that request has succeeded. The ok button downloads the QR image through AsyncFileTask.
 * The two share icons set the share content, then register a WEIXIN or SMS handler and share
 * directly, and the copy label copies the code as shown.
 */
package com.solnelix.runningmall.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.solnelix.runningmall.R;
import com.solnelix.runningmall.bean.PromotionBin;
import com.solnelix.runningmall.global.Common;
import com.solnelix.runningmall.helper.AppManager;
import com.solnelix.runningmall.helper.AsyncFileTask;
import com.solnelix.runningmall.helper.SDCardUtils;
import com.solnelix.runningmall.helper.ToastUtils;
import com.solnelix.runningmall.net.FeatureFunction;
import com.solnelix.runningmall.net.GlobalInterface;
import com.solnelix.runningmall.net.ParamsKey;
import com.cynora.framework.XZImageLoader;
import com.cynora.framework.api.CallBack;

import java.util.ArrayList;
import java.util.List;

public class PromotionActivity extends IndexActivity {
	private TextView tvCode;
	private TextView tvContent;
	private ImageView imgEwm;
	private ImageView imgWx;
	private ImageView imgSms;
	private XZImageLoader imageLoader;
	private TextView tvCopy;
	private PromotionBin bin;
	public static final String DESCRIPTOR = "com.umeng.share";
	/**
	 * The social service is obtained once per instance under DESCRIPTOR; setSharedContent writes
	 * the content into it, and both platform methods share from it.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService(DESCRIPTOR);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yqhy);
		AppManager.getAppManager().addActivity(this);
	}
	
	@Override
	public void setupViews() {
		imageLoader = new XZImageLoader(mContext);
		setRightTextTitleContent(R.drawable.back_btn, "", "邀请好友");
		setTitleBg(R.color.login_title_color);
		setTitleTextColor(getResources().getColor(R.color.application_black));
		mLeftLayout.setOnClickListener(this);
		mRightLayout.setOnClickListener(this);
		tvCode = (TextView) findViewById(R.id.tv_code);
		tvContent = (TextView) findViewById(R.id.tv_content);
		tvCopy = (TextView) findViewById(R.id.tv_copy);
		imgEwm = (ImageView) findViewById(R.id.image_ewm);
		imgWx = (ImageView) findViewById(R.id.image_wx);
		imgWx.setOnClickListener(this);
		imgSms = (ImageView) findViewById(R.id.image_sms);
		imgSms.setOnClickListener(this);
		findViewById(R.id.ok_btn).setOnClickListener(this);
		tvCopy.setOnClickListener(this);
		// The request starts only after every view is found, because its callback writes into
		// tvCode, tvContent and imgEwm.
		getValue();
	}
	
	private void getValue(){
		String uid = Common.getUid(mContext);
		// Without a stored uid, no request is made and bin stays null, which disables both share
		// icons and the save button.
		if(!TextUtils.isEmpty(uid)){
			List<ParamsKey> params = new ArrayList<>();
			params.add(new ParamsKey(true, "token", uid));
			showProgressDialog();
			getNetDataByGet(new CallBack<JSONObject>() {
				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
				}
				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					if(isSuccess){
						// A result of an empty JSON array means there is no promotion data, so the
						// views keep their layout text and bin stays null.
						if(!t.getString("result").equals("[]")){
							// fastjson maps the result string onto PromotionBin; the code, text
							// and qrcode_url fields fill the views.
							bin = JSONObject.parseObject(t.getString("result"), PromotionBin.class);
							if(bin!=null){
								tvCode.setText(bin.getCode());
								tvContent.setText(bin.getText());
								imageLoader.loadImage(imgEwm, bin.getQrcode_url(), 0);
							}
						}
					}
				}
			}, " https://app.service.example/cus"+GlobalInterface.PROMOTIONLIST, FeatureFunction.spellGetParams(params));  
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;
		case R.id.ok_btn:
			// The download runs only when a promotion has loaded and carries a QR image URL.
			if(bin!=null&&bin.getQrcode_url()!=null)
			AsyncFileTask.asyncloadFile(bin.getQrcode_url(), mContext);
			break;
		case R.id.image_wx:
			if(bin!=null){
				// The content has to be set before the platform method shares, or the share would
				// carry whatever the service held before.
				setSharedContent();
				addWXPlatform();
			}
			break;
		case R.id.image_sms:
			if(bin!=null){
				setSharedContent();
				addSmsPlatform();
			}
			break;
		case R.id.tv_copy:
			// Copies the text currently in tvCode, so before a successful load it copies the
			// layout's own text.
			SDCardUtils.copy(tvCode.getText().toString(), mContext);
			ToastUtils.showShort(mContext, "已复制");
			break;
		}
	}
	
	private void setSharedContent(){
		if(bin!=null){
			// The shared message is the promotion text with the URL appended directly, so text
			// "Join" and URL "u" give "Joinu".
			mController.setShareContent(bin.getText()+bin.getUrl());
			mController.getConfig().closeToast();
		}
	}
	
	private void addWXPlatform() {
		// A new handler is built and added to the SDK on every tap, using the app id and secret
		// held by RunningManApp.
		UMWXHandler wxHandler = new UMWXHandler(mContext,RunningManApp.WX_APPID,RunningManApp.WX_APPSECRET);
		wxHandler.addToSocialSDK();
		mController.directShare(mContext, SHARE_MEDIA.WEIXIN, mSnsPostListener);
	}
	
	private void addSmsPlatform() {
		 SmsHandler smsHandler = new SmsHandler();
		 smsHandler.addToSocialSDK();
		 mController.directShare(mContext, SHARE_MEDIA.SMS, mSnsPostListener);
	}
	 
	 /**
	  * Both direct shares report to this listener, and its callbacks are empty, so share results
	  * are ignored.
	  */
	 private SocializeListeners.SnsPostListener mSnsPostListener  = new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {}

			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode,SocializeEntity entity) {}
		};
}
