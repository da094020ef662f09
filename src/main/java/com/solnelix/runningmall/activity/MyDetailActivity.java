/*
 * Shows the logged-in user's avatar, name, nickname, sex and phone, read from
 * Common.getLoginResult, and lets the user change everything except the phone. Each edit first
 * writes into the cached `user` and then runs a SaveTask. The task sends name, nickname, gender
 * and an avatar path to RunManInfo.completeInfo off the UI thread. On success the returned User is
 * stored with Common.saveLoginResult and a broadcast notifies MineActivity. A new avatar goes from
 * the camera or the gallery through onActivityResult into a JPEG in the cache directory, and that
 * file's path is passed to SaveTask. showValue runs after every save, so the screen is refilled
 * from the stored login result whether or not the save succeeded.
 */
package com.solnelix.runningmall.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solnelix.runningmall.R;
import com.solnelix.runningmall.bean.RunManInfo;
import com.solnelix.runningmall.bean.User;
import com.solnelix.runningmall.exception.RunManException;
import com.solnelix.runningmall.global.Common;
import com.solnelix.runningmall.helper.AppManager;
import com.solnelix.runningmall.widget.CircleImageView;
import com.cynora.framework.XZImageLoader;
import com.cynora.framework.view.XZToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 个人资料：头像、姓名、昵称、性别，每次修改都通过RunManInfo.completeInfo保存
 */
public class MyDetailActivity extends IndexActivity {

	/**
	 * Request codes that let onActivityResult tell a camera result from a gallery pick.
	 */
	private static final int CAMERA = 1;
	private static final int PICTURE = 2;
	/**
	 * Indexed by gender - 1, so gender 1 shows 男 and gender 2 shows 女. A gender of 0 is shown as
	 * an empty string (see showValue).
	 */
	private static final String[] SEX = { "男", "女" };

	private CircleImageView imgHead;
	private TextView tvName, tvNick, tvSex, tvPhone;
	/**
	 * The cached login user; the edit dialogs change its fields directly before SaveTask reads
	 * them.
	 */
	private User user;
	private XZImageLoader mImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_head);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	public void setupViews() {
		mImageLoader = new XZImageLoader(mContext);
		setTitleContent(R.drawable.back_btn, 0, "个人资料");
		setTitleBg(R.color.login_title_color);
		setTitleTextColor(getResources().getColor(R.color.application_black));
		findViewById(R.id.headLayout).setOnClickListener(this);
		findViewById(R.id.nameLayout).setOnClickListener(this);
		findViewById(R.id.netnameLayout).setOnClickListener(this);
		findViewById(R.id.sexLayout).setOnClickListener(this);
		imgHead = (CircleImageView) findViewById(R.id.headimage);
		tvName = (TextView) findViewById(R.id.name);
		tvNick = (TextView) findViewById(R.id.netname);
		tvSex = (TextView) findViewById(R.id.sex);
		tvPhone = (TextView) findViewById(R.id.phone);
		showValue();
	}

	private void showValue() {
		user = Common.getLoginResult(mContext);
		if (user != null) {
			tvName.setText(user.getName());
			tvNick.setText(user.getNick());
			// Example: getGender() = 2 gives SEX[1] = "女"; 0 skips the array and shows "".
			tvSex.setText(user.getGender() > 0 ? SEX[user.getGender() - 1] : "");
			tvPhone.setText(user.getMobile());
			if (!TextUtils.isEmpty(user.getAvatar())) {
				mImageLoader.loadImage(mContext, imgHead, user.getAvatar());
			} else
				imgHead.setImageResource(R.drawable.ico_head);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.headLayout:
			new AlertDialog.Builder(mContext).setItems(R.array.camer_item, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Item 0 of the dialog opens the camera; any other item opens the gallery
					// picker.
					if (which == 0)
						startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
					else
						startActivityForResult(new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICTURE);
				}
			}).show();
			break;
		case R.id.nameLayout:
			editText("姓名", tvName);
			break;
		case R.id.netnameLayout:
			editText("昵称", tvNick);
			break;
		case R.id.sexLayout:
			new AlertDialog.Builder(mContext).setItems(SEX, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// `which` is 0-based, so the +1 maps the first item to gender 1, matching the
					// SEX lookup in showValue.
					user.gender = which + 1;
					new SaveTask().execute("");
				}
			}).show();
			break;
		case R.id.leftlayout:
			finish();
			break;
		}
	}

	/** 弹出输入框修改姓名或昵称 */
	private void editText(String title, final TextView textView) {
		final EditText edit = new EditText(mContext);
		edit.setText(textView.getText());
		new AlertDialog.Builder(mContext).setTitle(title).setView(edit).setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The check compares object references, so only tvName updates `name`;
						// every other TextView passed in updates `nick`.
						if (textView == tvName)
							user.name = edit.getText().toString();
						else
							user.nick = edit.getText().toString();
						new SaveTask().execute("");
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture or pick, or one with no returned data, leaves the profile untouched.
		if (resultCode != RESULT_OK || data == null)
			return;
		// A single cache file is reused, so each new avatar overwrites the last one.
		File file = new File(getCacheDir(), "head.jpg");
		try {
			// The camera returns a Bitmap in the "data" extra, while the gallery returns a content
			// Uri that is decoded. decodeStream returns null for non-images, and that is turned
			// into an IOException so a single catch reports every read failure.
			Bitmap bitmap = requestCode == CAMERA ? (Bitmap) data.getExtras().get("data")
					: BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
			if (bitmap == null)
				throw new IOException("not an image");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			new SaveTask().execute(file.getPath());
		} catch (IOException e) {
			new XZToast(mContext, "读取图片失败");
		}
	}

	/** 在后台提交资料（头像为本地图片路径，空串表示不改头像），成功后保存用户并通知个人中心 */
	private class SaveTask extends AsyncTask<String, Void, User> {

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected User doInBackground(String... head) {
			try {
				// SaveTask is always executed with exactly one argument, so head[0] is either the
				// avatar path or "".
				return new RunManInfo().completeInfo(user.getName(), user.getNick(), user.getGender(), head[0]);
			} catch (RunManException e) {
				// A RunManException becomes a null result, which onPostExecute reports as "修改失败".
				return null;
			}
		}

		@Override
		protected void onPostExecute(User result) {
			hideProgressDialog();
			if (result != null) {
				// The result is saved before showValue runs below, so the refreshed fields come
				// from the server's copy.
				Common.saveLoginResult(mContext, result);
				Intent intent = new Intent(MineActivity.USERUPDATEACTION);
				intent.putExtra("updata", true);
				sendBroadcast(intent);
				new XZToast(mContext, "修改成功");
			} else
				new XZToast(mContext, "修改失败");
			// This runs on both outcomes, replacing `user` with whatever Common.getLoginResult now
			// returns.
			showValue();
		}
	}
}
