/*
 * Connects FaceDatabase's name, version and table SQL to Android's SQLiteOpenHelper. On the first
 * open, the helper runs CREATE_TABLE_SQL to create the database. onUpgrade does nothing, so a
 * version change keeps the existing table as it is.
 */
package com.hzy.android.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DbOpenHelper extends SQLiteOpenHelper {
	final FaceDatabase owner;
	public DbOpenHelper(FaceDatabase owner,Context context){
		super(context,FaceDatabase.DB_NAME, null, FaceDatabase.DB_VERSION);
		this.owner = owner;
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
	    db.execSQL(FaceDatabase.CREATE_TABLE_SQL);
		
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	  
		
	}

}
