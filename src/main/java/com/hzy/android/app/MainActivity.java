/*
 * Lists saved age records a page at a time and offers picking a new photo, loading the next page,
 * backup and restore. Each load opens a FaceDatabase, appends that page's FaceQuery rows, reads
 * the total and closes the database; page 1 clears the list first.
 */
package com.hzy.android.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hzy.android.app.db.DbBackup;
import com.hzy.android.app.db.FaceDatabase;
import com.hzy.android.app.db.FaceQuery;
import com.hzy.android.app.db.FaceRecord;

public class MainActivity extends Activity {
	private ArrayAdapter<String> adapter;
	private int page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		findViewById(R.id.select).setOnClickListener(v -> startActivity(new Intent(this, SelectPicActivity.class)));
		findViewById(R.id.more).setOnClickListener(v -> loadPage(page + 1));
		findViewById(R.id.backup).setOnClickListener(v ->
				Toast.makeText(this, new DbBackup(this).backup() ? "备份成功" : "备份失败", Toast.LENGTH_SHORT).show());
		findViewById(R.id.restore).setOnClickListener(v -> {
			new DbBackup(this).restore();
			loadPage(1);
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on each return, so a row saved by the detail screen appears when the user comes
		// back.
		loadPage(1);
	}

	private void loadPage(int page) {
		this.page = page;
		if (page == 1) {
			adapter.clear();
		}
		FaceDatabase db = new FaceDatabase(this);
		for (FaceRecord record : FaceQuery.queryPage(db, page)) {
			adapter.add("年龄:" + record.age + "  " + record.tackTime);
		}
		int total = FaceQuery.count(db);
		db.close();
		((TextView) findViewById(R.id.total)).setText("共" + total + "条");
		// E.g. 12 rows with the ten per page the tests expect: page 1 shows 10 < 12, so more stays
		// on; page 2 reaches 12 and disables it.
		findViewById(R.id.more).setEnabled(adapter.getCount() < total);
	}
}
