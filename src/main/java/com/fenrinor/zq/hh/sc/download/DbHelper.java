/*
 * Creates and versions the SQLite table that records download progress. Each row holds a url,
 * package, apk name, advert id, thread id and downloaded size, and all names come from
 * StringConstants.
 */
package com.fenrinor.zq.hh.sc.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.strings.StringConstants;

public class DbHelper extends SQLiteOpenHelper {

	public DbHelper(Context context) {
		// The schema version is 1; raising it makes onUpgrade run against existing databases.
		super(context, StringConstants.dbName, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(StringConstants.sqlCreateTable + " " + StringConstants.tableName + StringConstants.sqlColumnsStart + 
                StringConstants.columnUrl + " " + StringConstants.sqlTextType + StringConstants.columnPackage + " " + 
				StringConstants.sqlTextType + StringConstants.columnApkName + " " + StringConstants.sqlTextType + StringConstants.columnAdvertId + " " + 
                StringConstants.sqlIntType + "," + StringConstants.columnThreadId + " " + StringConstants.sqlIntType + "," + 
				StringConstants.columnDownloadedSize + " " + StringConstants.sqlIntType + ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops the table and rebuilds it, so every saved progress row is discarded.
		db.execSQL(StringConstants.sqlDropTable + " " + StringConstants.tableName);
		onCreate(db);
	}
}
