/*
 * SQLiteOpenHelper subclass that lets the framework manage its own placeholder database, but hands
 * out separate read-only and read-write connections to worte.db. That file lives in a directory
 * resolved from the app's install location. Each getter first calls the framework getter, which
 * opens the placeholder and runs onCreate or onUpgrade on it. It then resolves the path again and
 * returns a cached connection, reopening it only when that connection is null or closed. close
 * releases the placeholder and both cached connections.
 */
package eu.belnelia.androggle.database;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public final class DictionaryHelper extends SQLiteOpenHelper
{
	public Context context;
	/**
	 * Static, so it is shared by all instances and holds the last resolved directory.
	 */
	private static String databasePath;
	/**
	 * Each connection is cached separately; callers share the returned instances and should not
	 * close them between uses.
	 */
	private SQLiteDatabase readableDatabase = null;
	private SQLiteDatabase writableDatabase = null;

	public DictionaryHelper(final Context ctx)
	{
		// The name and version 8 apply only to the framework-managed placeholder file, not to
		// worte.db.
		super(ctx, "fake.db", null, 8);
		this.context = ctx;
		resolvePath();
	}

	// Pfad wird bei jedem Getter neu ermittelt
	private void resolvePath()
	{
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
		// If lookup fails, databasePath keeps its previous value; if it was never set, the string
		// concatenation in the getters starts with the text "null".
		if (ai != null)
		{
			File externalDir = new File(this.context.getExternalFilesDir(null), "");
			File internalDir = new File(this.context.getFilesDir(), "");
			if ((ai.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0)
			{
				if (externalDir.exists())
				{
					// Auf externalStorage
					databasePath = externalDir.getAbsolutePath() + "/databases/";
				}
				else
				{
					// Auf externalStorage, aber nicht mehr in externalDir
					databasePath = internalDir.getAbsolutePath() + "/databases/";
				}
			}
			else
			{
				// Auf internalStorage
				databasePath = internalDir.getAbsolutePath() + "/databases/";
			}
		}
	}

	@Override
	public void onCreate(final SQLiteDatabase db)
	{
		// Methode benötigt, um die abstrakte Klasse SQLiteOpenHelper zu implementieren
	}

	@Override
	public synchronized SQLiteDatabase getReadableDatabase()
	{
		// The returned placeholder connection is discarded; the call is kept so that the
		// framework's create and upgrade callbacks still run.
		super.getReadableDatabase();
		this.resolvePath();
		
		final String dbPath = databasePath + "worte.db";

		// A connection that is still open is reused even if the resolved path has changed since it
		// was opened.
		if (this.readableDatabase == null)
		{
			// Opened read-only, so writes through this connection fail; openDatabase throws if
			// worte.db does not exist yet.
			this.readableDatabase = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
		}
		else if (this.readableDatabase != null)
		{
			if (!this.readableDatabase.isOpen())
			{
				this.readableDatabase = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
			}
		}
		return this.readableDatabase;
	}

	@Override
	public synchronized SQLiteDatabase getWritableDatabase()
	{
		super.getWritableDatabase();
		this.resolvePath();
		
		final String dbPath = databasePath + "worte.db";

		if (this.writableDatabase == null)
		{
			// Kept apart from the read-only connection, so a caller holding one never receives the
			// other.
			this.writableDatabase = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
		}
		else if (this.writableDatabase != null)
		{
			if (!this.writableDatabase.isOpen())
			{
				this.writableDatabase = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
			}
		}
		return this.writableDatabase;
	}

	/**
	 * db here is the placeholder database passed in by the framework, so these drops do not touch
	 * worte.db.
	 */
	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion)
	{
		// Tabelle löschen
		db.execSQL("DROP TABLE IF EXISTS worte");
		// Highscore Tabellen löschen
		db.execSQL("DROP TABLE IF EXISTS hs_normal4x4");
		db.execSQL("DROP TABLE IF EXISTS hs_diagonal4x4");
		db.execSQL("DROP TABLE IF EXISTS hs_frei4x4");
		db.execSQL("DROP TABLE IF EXISTS hs_normal5x5");
		db.execSQL("DROP TABLE IF EXISTS hs_diagonal5x5");
		db.execSQL("DROP TABLE IF EXISTS hs_frei5x5");
		this.onCreate(db);
	}

	@Override
	public synchronized void close()
	{
		// The placeholder is closed first, then each cached connection that is still open; the
		// fields keep their objects, and the getters reopen them on the next call.
		super.close();

		if (this.readableDatabase != null && this.readableDatabase.isOpen())
		{
			this.readableDatabase.close();
		}
		if (this.writableDatabase != null && this.writableDatabase.isOpen())
		{
			this.writableDatabase.close();
		}
	}
}
