/*
 * Shows a measured photo with its age and capture time, taken from the launching intent's extras,
 * and saves them as a facepic row.
 */
package com.hzy.android.app;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.hzy.android.app.db.FaceDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FacePicDetailActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);
		String age = getIntent().getStringExtra(AppConstants.ageKey);
		String picPath = getIntent().getStringExtra(AppConstants.picPathKey);
		// A missing time extra defaults to 0 millis; the row stores this formatted text, not the
		// number.
		String tackTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(getIntent().getLongExtra(AppConstants.tackTimeKey, 0)));
		((ImageView) findViewById(R.id.pic)).setImageBitmap(BitmapFactory.decodeFile(picPath));
		((TextView) findViewById(R.id.age)).setText("年龄:" + age);
		((TextView) findViewById(R.id.tackTime)).setText(tackTime);
		// Null only on a fresh start, so recreating the screen, e.g. after rotation, does not
		// insert a second row.
		if (savedInstanceState == null) {
			FaceDatabase db = new FaceDatabase(this);
			db.execute("insert into facepic (age,tackTime,picPath) values(?,?,?)", new Object[] {age, tackTime, picPath});
			db.close();
		}
	}
}
