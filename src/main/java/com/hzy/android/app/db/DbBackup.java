/*
 * Copies the app's faceage SQLite file to an AgePic folder on external storage and merges such a
 * copy back into the live database. backup copies the file byte by byte and overwrites any earlier
 * copy. restore opens the external copy only if it exists and reads every facepic row. It then
 * inserts each row through FaceDatabase with insert or ignore, so a row whose _id already exists
 * keeps its current values. dbDir is derived once in the constructor from the context's database
 * path.
 */
package com.hzy.android.app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class DbBackup {
	/**
	 * This is the directory of the live database with a trailing slash, so dbName can be appended
	 * directly.
	 */
	private String dbDir;
    private String dbName= "faceage";
    private SQLiteDatabase db;
    private FaceDatabase dbHelper;
    private int version;
    private Context context;
    
    public DbBackup(Context context) {
          this.context=context;
          this.dbDir=context.getDatabasePath(dbName).getParent()+"/";
    }
    /**
     * Returns null when the backup file is absent or opening fails. openOrCreateDatabase is
     * reached only for an existing file, so no empty backup is created.
     */
    private static SQLiteDatabase openDb(String dbName) {
       SQLiteDatabase _db = null;
 
       try {
           String path = Environment.getExternalStorageDirectory() + "/AgePic/" + dbName;
           File file = new File(path);
 
           if (file.exists()) {
              _db = SQLiteDatabase.openOrCreateDatabase(path, null);
           }
       } catch (Exception e) {
           e.printStackTrace();
       }
 
       return _db;
    }
    public void restore()
    {
    	db = openDb(dbName);
    	// A null db means there is no backup copy, and restore then does nothing.
    	if(db != null) {
               dbHelper = new FaceDatabase(context);
               version = db.getVersion();
                try {
                    restoreRecords();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The helper is closed whether or not restoreRecords threw.
                dbHelper.close();
                if(db != null) {
                   db.close();
                   Log.i("BackupHelper", "restoreDB is " + db.isOpen());
                }
                if(db != null) {
                   db.close();
                }
            }
        }
    
    /**
     * rawQuery sits outside the try, so a backup without a facepic table throws into restore's
     * catch. Otherwise this returns true even when a row fails partway, because success is set
     * after the catch.
     */
    private boolean restoreRecords() {
        boolean success = false;
        if(db != null) {
            Cursor cursor = this.db.rawQuery
            			("select * from facepic",null);
            try{
                if(cursor != null) {
                    if(cursor.moveToFirst()) 
                    {	
                    	do {
                    		  // Columns are read by position, so the backup table must hold _id,
                    		  // age, tackTime and picPath in the order CREATE_TABLE_SQL defines.
                    		  dbHelper.execute("insert or ignore into facepic (_id,age,tackTime,picPath) values(?,?,?,?)", new Object[] {
                    				  cursor.getString(0),
                    				  cursor.getString(1),
                    				  cursor.getString(2),
                    				  cursor.getString(3)
                    						  }
                    		  );
                    		
						} while (cursor.moveToNext());
                        
                    }
                }
            } catch (Exception e) {
                // a failing row ends the restore; rows copied so far are kept
            } finally {
                if(cursor != null)
                    cursor.close();
            }
            success = true;
        }
        return success;
}
    
    public boolean backup(){
    	boolean success= false;
    	FileInputStream  in= null;
    	FileOutputStream out = null;
    	Log.i("backup","backup");
    	// dbDir plus dbName names the same file that DbOpenHelper opens through
    	// FaceDatabase.DB_NAME.
    	File dbFile= new File(dbDir+dbName);
    	File exportDir = new File(Environment.getExternalStorageDirectory()+"/AgePic");
    	if(!exportDir.exists()){
    		exportDir.mkdir();
    	}
    	Log.i("direxists","direxists");
    	// The copy takes the same file name as the live database.
    	File backup = new File(exportDir+"/"+dbName);
    	if(dbFile.exists()){
    		Log.i("dbFileexitsts",dbFile.getPath()+"***********");
    	} 
    	// If dbFile is missing, the FileInputStream constructor throws, the catch swallows it, and
    	// backup returns false.
    	try {
			in = new FileInputStream(dbFile);
			out = new FileOutputStream(backup,false);
			int i ;
			// Copies until read returns -1 at end of file.
			while((i = in.read())!=-1){
				out.write(i);
				
			}
			out.flush();
			success = true;
			
		} catch (Exception e) {
			 
		}finally{
			try {
				if(in!=null){
					in.close();
				}
				if(out!=null){
					out.close();
				}
				
			} catch (IOException e) {
				
			}
		}
    	return success;
    } 
	

}
