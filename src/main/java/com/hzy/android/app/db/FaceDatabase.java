/*
 * Holds the app's SQLite connection and reopens it when needed. The constructor opens the database
 * once, which makes DbOpenHelper create the facepic table if it is missing, and then closes it.
 * query and execute reopen a writable connection whenever the current one is closed, and close
 * ends it.
 */
package com.hzy.android.app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class FaceDatabase {
	
	public static String DB_NAME = "faceage";
	
	public static String TABLE_NAME = "facepic";
	
	public static int DB_VERSION = 1;
	/**
	 * _id autoincrements, and age and tackTime are stored as text.
	 */
	public static String CREATE_TABLE_SQL = "create table "+TABLE_NAME+"(_id integer primary key autoincrement," +
	                    "age text,tackTime text,picPath text);";
	
	
	private SQLiteDatabase db;
	private Context context;
	private DbOpenHelper helper;
		
	public FaceDatabase(Context context){
		this.context= context;
		this.helper = new DbOpenHelper(this,context);
		db = helper.getWritableDatabase();
		db.close();
		
	}
	
    public Cursor query(String sql,String[] params){
    	if(!db.isOpen()){
    		db=helper.getWritableDatabase();
    	}
    	return db.rawQuery(sql, params);
    }
    public void execute(String sql,Object[] params){
    	if(!db.isOpen()){
    		db=helper.getWritableDatabase();
    	}
    	db.execSQL(sql, params);
    }
    public void close(){
    	if(db.isOpen()){
    		db.close();
    	}
    }
	
}
