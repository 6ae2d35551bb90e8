/*
 * Reads the facepic table through FaceDatabase. count returns the number of rows. queryPage maps
 * one ten-row page, newest tackTime first, into FaceRecord objects. Both close their cursor in
 * finally, and any exception becomes 0 for count or null for queryPage.
 */
package com.hzy.android.app.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public final class FaceQuery {
    // 返回查询到的记录总数
	public static int count(FaceDatabase db){
		Cursor cursor = null;
		try {
			cursor = db.query("select count(_id) from facepic",null);
			if(!cursor.moveToFirst()){
				return 0;
			}
			// The count is read as a string and parsed back to an int.
			return Integer.parseInt(cursor.getString(0));
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
			  cursor.close();
			}
		}
		return 0;
		
	}
	public static List<FaceRecord> queryPage(FaceDatabase db,int page){
		List<FaceRecord> list = new ArrayList<>();
		Cursor cursor = null;
		try {
			// Pages start at 1. Page 3 gives start 20, so rows 21 to 30 of the sorted list; page 0
			// would give offset -10.
			int start=(page-1)*10;
			int pageSize = 10;
			String startStr = String.valueOf(start);
			String pageSizeStr = String.valueOf(pageSize);
			
			// The LIMIT offset,count form skips start rows and returns at most pageSize rows.
			cursor = db.query("select * from facepic order by tackTime desc limit ?,?", new 
					String[] {
					  startStr,
					  pageSizeStr}
			);
			if(cursor != null){
				while(cursor.moveToNext()){
					FaceRecord faceRecord = new FaceRecord();
					faceRecord.id = cursor.getInt(cursor.getColumnIndex("_id"));
					faceRecord.age = cursor.getString(cursor.getColumnIndex("age"));
					faceRecord.tackTime = cursor.getString(cursor.getColumnIndex("tackTime"));
					faceRecord.picPath = cursor.getString(cursor.getColumnIndex("picPath"));
					list.add(faceRecord);
				}
				// A page past the end gives an empty list; null comes only from an error.
				return list;
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
			  cursor.close();
			}
		}
		return null;
	}

}
