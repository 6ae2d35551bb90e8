/*
 * Opens the gallery picker on creation, turns the picked image into a file path, compresses it
 * with FaceApi and starts a FaceSearchThread under a progress dialog. handler, progressDialog and
 * imagePath are package-private, and both SelectPicHandler and the thread are handed this
 * activity.
 */
package com.hzy.android.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.hzy.android.app.face.FaceApi;

public class SelectPicActivity extends Activity {
	final SelectPicHandler handler = new SelectPicHandler(this);
	ProgressDialog progressDialog;
	String imagePath;

	/**
	 * Null means FaceApi found no network; otherwise it is the active network's type, e.g.
	 * ConnectivityManager.TYPE_WIFI.
	 */
	static Integer getNetworkType(Context context) {
		if (!FaceApi.isNetworkAvailable(context)) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo().getType();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在识别年龄...");
		startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick ends the screen without starting anything.
		if (resultCode != RESULT_OK || data == null) {
			finish();
			return;
		}
		// The URI's own path is kept when the query gives no cursor or no row, e.g. for a file:
		// URI.
		String path = data.getData().getPath();
		Cursor cursor = getContentResolver().query(data.getData(), new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		imagePath = FaceApi.compressImage(path);
		if (imagePath == null) {
			Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		progressDialog.show();
		new FaceSearchThread(this, imagePath).start();
	}
}
