/*
 * Stand-in for the ORM library's ActiveAndroid entry point: a small replacement over
 * android.database.sqlite, since the library itself is not served by any registry.
 */
package air.com.llingo.activeandroid;

import air.com.llingo.utils.AssetLoader;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the lesson database for the whole app. On the first start the database is copied from the
 * decrypted asset into the app's database path; later starts open that copy.
 */
public final class ActiveAndroid {

	private static String databaseName = "llingo.db";
	private static SQLiteDatabase database;

	public static void initialize(final Context context) {
		File databaseFile = context.getDatabasePath(databaseName);
		if (!databaseFile.exists()) {
			databaseFile.getParentFile().mkdirs();
			try {
				InputStream in = AssetLoader.openLlingoDb(context);
				FileOutputStream out = new FileOutputStream(databaseFile);
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
				out.close();
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The decrypted copy in the cache is no longer needed once the database is in place.
			AssetLoader.deleteLlingoDb(context);
		}
		// The file is opened directly rather than through an SQLiteOpenHelper as in ActiveAndroid,
		// so no model tables are created or upgraded here.
		database = SQLiteDatabase.openDatabase(databaseFile.getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	public static SQLiteDatabase getDatabase() {
		return database;
	}

	public static void dispose() {
		if (database != null) {
			database.close();
			database = null;
		}
	}
}
