/*
 * Robolectric tests of the history list, paging and backup/restore, on twelve facepic rows
 * inserted before MainActivity is built, so its first load already sees them.
 */
package com.hzy.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;
import android.widget.TextView;

import com.hzy.android.app.db.FaceDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
	private MainActivity main;

	@Before
	public void setUp() {
		FaceDatabase db = new FaceDatabase(RuntimeEnvironment.getApplication());
		// i from 10 to 21 gives 12 rows whose age matches the seconds of their time, so age 21 is
		// the newest.
		for (int i = 10; i < 22; i++) {
			db.execute("insert into facepic (age,tackTime,picPath) values(?,?,?)", new Object[] {i, "2026-01-01 00:00:" + i, "/p" + i});
		}
		db.close();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private String total() {
		return ((TextView) main.findViewById(R.id.total)).getText().toString();
	}

	private ListView list() {
		return main.findViewById(R.id.list);
	}

	@Test
	public void historyPagesTheNewestTenFirst() {
		assertEquals("共12条", total());
		assertEquals(10, list().getCount());
		assertEquals("年龄:21  2026-01-01 00:00:21", list().getItemAtPosition(0));
		main.findViewById(R.id.more).performClick();
		// Clicking more appends page 2's two rows; with 12 shown of 12, more is disabled.
		assertEquals(12, list().getCount());
		assertEquals("年龄:10  2026-01-01 00:00:10", list().getItemAtPosition(11));
		assertFalse(main.findViewById(R.id.more).isEnabled());
	}

	@Test
	public void restoreBringsBackEveryBackedUpRow() {
		main.findViewById(R.id.backup).performClick();
		assertEquals("备份成功", ShadowToast.getTextOfLatestToast());
		// Only the backup holds the rows once the live database is deleted.
		main.deleteDatabase(FaceDatabase.DB_NAME);
		main.findViewById(R.id.restore).performClick();
		assertEquals("共12条", total());
	}

	@Test
	public void restoreWithoutBackupKeepsTheList() {
		// No backup exists in this test, so restore must leave all rows and the first page as they
		// were.
		main.findViewById(R.id.restore).performClick();
		assertEquals("共12条", total());
		assertEquals(10, list().getCount());
	}
}
