/*
 * Makes sure the word database worte.db exists where the app's install location expects it,
 * extracting it from a zipped asset when needed, and records the result as a DatabaseStatus code.
 * The constructor picks a primary and a fallback directory. checkDatabase then looks for a valid
 * file in the primary and, when that cannot be opened, for any file in the fallback. initDatabase
 * reads the flags checkDatabase set, so checkDatabase has to be called first. Callers read the
 * outcome through getStatus.
 */
package eu.belnelia.androggle.database;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipInputStream;

public final class DatabaseInitializer
{
	/**
	 * Set only by checkDatabase; true when the primary file has the expected version and the table
	 * has a row.
	 */
	public boolean databaseReady = false;
	/**
	 * Set to true only by checkDatabase, when the primary file could not be opened but a file in
	 * the fallback directory could.
	 */
	public boolean fallbackReady = false;
	public Context context;
	/**
	 * Both paths are static, so every instance shares them and the last constructor to run sets
	 * them.
	 */
	private static String fallbackPath;
	private static String databasePath;
	/**
	 * Starts as PENDING and is set again by copyDatabase and checkDatabase.
	 */
	private int status = DatabaseStatus.PENDING;

	public DatabaseInitializer(final Context context)
	{
		super();
		this.context = context;
		PackageManager pm = this.context.getPackageManager();
		ApplicationInfo ai = null;
		try
		{
			ai = pm.getApplicationInfo(this.context.getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		// If getApplicationInfo fails, the static paths keep whatever value they already had.
		if (ai != null)
		{
			File externalDir = new File(this.context.getExternalFilesDir(null), "");
			File internalDir = new File(this.context.getFilesDir(), "");
			// The fallback is always the other of the two directories, so a copy left in the
			// location the app used before can still be found.
			if ((ai.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0)
			{
				if (externalDir.exists())
				{
					// Auf externalStorage
					databasePath = externalDir.getAbsolutePath() + "/databases/";
					fallbackPath = internalDir.getAbsolutePath() + "/databases/";
				}
				else
				{
					// Auf externalStorage, aber nicht mehr in externalDir
					databasePath = internalDir.getAbsolutePath() + "/databases/";
					fallbackPath = externalDir.getAbsolutePath() + "/databases/";
				}
			}
			else
			{
				// Auf internalStorage
				databasePath = internalDir.getAbsolutePath() + "/databases/";
				fallbackPath = externalDir.getAbsolutePath() + "/databases/";
			}
		}
	}

	public final void initDatabase()
	{
		// Both branches extract a new copy from the asset into the primary path; the fallback file
		// itself is not read. Only the logged message and the highscore helper step differ.
		if (this.fallbackReady)
		{
			try
			{
				this.copyDatabase();
			}
			catch (Exception e)
			{
				Crashlytics.log("DBInitialisierer initDB() verschoben");
				Crashlytics.logException(e);
			}
			
		}
		else
		{
	    	final HighscoreDatabaseHelper dummy = new HighscoreDatabaseHelper(this.context);
	    	dummy.close();
			
			try
			{
				this.copyDatabase();
			}
			catch (Exception e)
			{
				Crashlytics.log("DBInitialisierer initDB() Neuinstallation");
				Crashlytics.logException(e);
			}
		}
	}

	private void copyDatabase()
	{
		// Resets the status first, so an earlier READY does not survive a failed copy; an
		// exception other than IOException leaves the status PENDING.
		this.status = DatabaseStatus.PENDING;
		
		String db = databasePath;
		File dir = new File(db);
		// The result of mkdirs is ignored; if the directory is still missing, opening the output
		// stream throws an IOException and the status becomes COPY_ERROR.
		dir.mkdirs();
		db += "worte.db";

		try (ZipInputStream myInput = new ZipInputStream(this.context.getAssets().open("databases/worte.zip"));
				OutputStream myOutput = new FileOutputStream(db))
		{
			byte[] buffer = new byte[1024];
			int length;
			// Only the first entry of the archive is extracted. If there is none, an empty file is
			// left and the status still becomes READY.
			if (myInput.getNextEntry() != null)
			{
				while ((length = myInput.read(buffer)) > 0)
				{
					myOutput.write(buffer, 0, length);
				}
			}
			this.status = DatabaseStatus.READY;
		}
		catch (IOException e)
		{
			// A full disk is told apart from other errors only by the text of the exception
			// message.
			if (e.getMessage().contains("ENOSPC"))
			{
				this.status = DatabaseStatus.NO_SPACE;
			}
			else
			{
				Crashlytics.log("DBInitialisierer initDB() copyDataBase(): anderer Fehler als ENOSPC");
				Crashlytics.logException(e);
				this.status = DatabaseStatus.COPY_ERROR;
			}
		}
	}
	
	public final boolean checkDatabase()
	{
		// Reset first, so a failed check always returns false even after an earlier success.
		this.databaseReady = false;
		
		final String dbPath = databasePath + "worte.db";
		SQLiteDatabase checkDB = null;

		try
		{
			checkDB = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
		}
		catch (Exception e)
		{
			// Datenbank existiert noch nicht...
		}

		if (checkDB != null)
		{
			// Any other version leaves databaseReady false and the status unchanged, so the caller
			// copies the file again.
			if (checkDB.getVersion() == 18)
			{
				// With limit 1, a count of 1 means the table exists and holds at least one row; a
				// missing table makes rawQuery throw before the try.
				final Cursor cursor = checkDB.rawQuery("select * from worte_xyz limit 1", null); 
				try
				{
					if (cursor != null && cursor.getCount() == 1)
					{
						this.databaseReady = true;
						this.status = DatabaseStatus.READY;
					}
				}
				catch (Exception e)
				{
					this.status = DatabaseStatus.READ_ERROR;
					this.databaseReady = false;
				}
				finally
				{
					if (cursor != null)
					{
						cursor.close();
					}
				}
			}
			checkDB.close();
		}
		else // Nicht im neuen Pfad gefunden, prüfe fallback
		{
			// Reached only when the primary file could not be opened at all. Here opening is
			// enough: the version and contents are not checked.
			final String fb = fallbackPath + "worte.db";
			checkDB = null;
			try 
			{
				checkDB = SQLiteDatabase.openDatabase(fb, null, SQLiteDatabase.OPEN_READONLY);
			}
			catch (Exception e)
			{
				// Datenbank existiert noch nicht...
			}
			
			if (checkDB != null)
			{
				this.fallbackReady = true;
				checkDB.close();
			}
		}
		// Finding only the fallback file still returns false, so InitTask goes on to call
		// initDatabase.
		return this.databaseReady;
	}

	public final int getStatus()
	{
		return this.status;
	}
}
