/*
 * Plain holder for one facepic row, filled column by column in FaceQuery.queryPage.
 */
package com.hzy.android.app.db;

public final class FaceRecord {
	public int id;
	public String age;
	public String tackTime;
	public String picPath;

}
