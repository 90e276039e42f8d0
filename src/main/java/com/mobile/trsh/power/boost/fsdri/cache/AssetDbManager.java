/*
 * Copies a bundled asset database into a directory under the app's files folder and opens it with
 * SQLite, keeping each opened handle in a map keyed by the asset name. Before each open it may
 * move a legacy file into place, and it skips that move when the checked destination exists or the
 * source is missing. The constructor must run first because it sets the static directory template
 * that both the copy and the move rely on.
 */
package com.mobile.trsh.power.boost.fsdri.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.mobile.trsh.power.boost.common.StringDecryptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class AssetDbManager {
	private Context context = null;
	private static AssetDbManager instance = null;
	/**
	 * Opened databases keyed by asset file name; opening the same name again replaces the earlier
	 * entry.
	 */
	private Map databases = new HashMap();
	private static String cachePrefix = StringDecryptor.decode("");
	/**
	 * Static, so every instance shares the template set by the most recently constructed instance;
	 * it stays empty until a constructor has run.
	 */
	private static String filesDirPath = "";

	public AssetDbManager(Context context) {
		this.context = context;
		File filesDir = context.getFilesDir();
		filesDirPath = filesDir.getAbsolutePath()
				+ StringDecryptor.decode("");
	}

	private String getDatabaseDir() {
		// The stored path is used as a format template, with the package name as its only
		// argument.
		return String.format(filesDirPath, context.getApplicationInfo().packageName);
	}

	/**
	 * Streams the asset in 1 KB chunks over any existing file at the target path and returns true
	 * only if the whole copy finished without an exception; a failure while closing is printed but
	 * does not change the result.
	 */
	private boolean copyAsset(String assetName, String databaseFullPath) {
		InputStream is = null;
		OutputStream dbOS = null;
		boolean copied = false;
		try {
			is = context.getAssets().open(assetName);
			dbOS = new FileOutputStream(databaseFullPath);
			byte buffer[] = new byte[1024];
			int len;
			while ((len = is.read(buffer)) > 0) {
				dbOS.write(buffer, 0, len);
			}
			copied = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
				if (dbOS != null)
					dbOS.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return copied;
	}

	public final SQLiteDatabase openDatabase(String databaseFileName) {
		if (context == null)
			return null;
		// Runs on every open, but returns after at most two existence checks once the move has
		// been done or has nothing to move.
		migrateLegacyDb();
		String dbDir = getDatabaseDir();
		// The asset name is reused as the file name inside the database directory.
		String dbFullPath = getDatabaseDir()
				+ StringDecryptor.decode("")+ databaseFileName;
		// Stays null, and null is returned, when the directory cannot be created or the copy
		// fails, so callers must handle a null database.
		SQLiteDatabase db = null;
		File dir = new File(dbDir);
		// the asset is copied over the database file on every open
		if ((dir.exists() || dir.mkdirs()) && copyAsset(databaseFileName, dbFullPath)) {
			// NO_LOCALIZED_COLLATORS opens the file without setting up a locale collator, so it
			// needs no android_metadata table.
			db = SQLiteDatabase.openDatabase(dbFullPath, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			if (db != null)
				databases.put(databaseFileName, db);
		}
		return db;
	}

	/**
	 * Moves one file from the files directory to a destination built around the package name, by
	 * copying it and then deleting the source.
	 */
	public final void migrateLegacyDb() {
		String dataDest = StringDecryptor
				.decode("")
				+ context.getPackageName()
				+ StringDecryptor.decode("");

		File destFile = new File(StringDecryptor.decode(""));
		File sourceFile = new File(filesDirPath + StringDecryptor.decode(""));
		if (destFile.exists()) {
			return;
		}
		if (!sourceFile.exists()) {
			return;
		}

		byte buffer[] = new byte[1444];

		FileInputStream srcInput = null;
		FileOutputStream destOutput = null;
		try {
			srcInput = new FileInputStream(sourceFile.getAbsolutePath());
			destOutput = new FileOutputStream(dataDest);
			int readCount;
			while ((readCount = srcInput.read(buffer)) != -1) {
				destOutput.write(buffer, 0, readCount);
			}
			srcInput.close();
			destOutput.close();
			// The source is deleted only when the copy loop and both closes succeed, so a failed
			// copy leaves it in place for the next call.
			sourceFile.delete();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// After a successful copy the streams are already closed and closing them again is
			// harmless; this block matters when an exception skipped the closes above.
			try {
				if (srcInput != null)
					srcInput.close();
				if (destOutput != null)
					destOutput.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
