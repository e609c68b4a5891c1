/*
 * SQLiteOpenHelper for highscore.db that creates six score tables, one for each combination of
 * normal, diagonal and frei with 4x4 and 5x5. It seeds each table with ten placeholder entries.
 * The framework calls onCreate when it first opens a new file and onUpgrade when the version
 * passed to super is higher than the stored one. onUpgrade drops the tables and runs onCreate
 * again.
 */
package eu.belnelia.androggle.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class HighscoreDatabaseHelper extends SQLiteOpenHelper
{
	public Context context;
	
	public HighscoreDatabaseHelper(final Context context)
	{
		super(context, "highscore.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(final SQLiteDatabase db)
	{
		// Highscore Tabellen anlegen
		final Cursor tables = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name like 'hs_%'", null); 
		if (tables != null)
		{
			if (tables.getCount() <= 0)
			{
				db.execSQL("CREATE TABLE hs_normal4x4 (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, punkte INTEGER NOT NULL)");
				db.execSQL("CREATE TABLE hs_diagonal4x4 (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, punkte INTEGER NOT NULL)");
				db.execSQL("CREATE TABLE hs_frei4x4 (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, punkte INTEGER NOT NULL)");
				db.execSQL("CREATE TABLE hs_normal5x5 (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, punkte INTEGER NOT NULL)");
				db.execSQL("CREATE TABLE hs_diagonal5x5 (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, punkte INTEGER NOT NULL)");
				db.execSQL("CREATE TABLE hs_frei5x5 (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, punkte INTEGER NOT NULL)");
			}
			tables.close();
			
			// Befülle Platz 1-10, falls leer
			final Cursor highscore = db.rawQuery("select * from hs_diagonal4x4 limit 1", null);
			// Only hs_diagonal4x4 is checked; if it already has rows, none of the six tables are
			// seeded.
			if (highscore != null)
			{
				if (highscore.getCount() > 0)
				{
					highscore.moveToFirst();
				}
				else
				{
					final ContentValues values = new ContentValues();
					// One ContentValues object is reused; each put replaces the previous value, so
					// every table receives the same ten rows.
					for (int i = 1; i <= 10; i++)
					{
						values.put("name", "aaa");
						// The score is passed as text, for example "3", and SQLite's INTEGER
						// affinity stores it as the number 3.
						values.put("punkte", String.valueOf(i));
						db.insert("hs_frei4x4", null, values);
						db.insert("hs_diagonal4x4", null, values);
						db.insert("hs_normal4x4", null, values);
						
						db.insert("hs_frei5x5", null, values);
						db.insert("hs_diagonal5x5", null, values);
						db.insert("hs_normal5x5", null, values);
					}
				}
				highscore.close();
			}
		}
	}
	
	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion)
	{
		// Highscore Tabellen löschen und neu anlegen
		db.execSQL("DROP TABLE IF EXISTS hs_normal4x4");
		db.execSQL("DROP TABLE IF EXISTS hs_diagonal4x4");
		db.execSQL("DROP TABLE IF EXISTS hs_frei4x4");
		db.execSQL("DROP TABLE IF EXISTS hs_normal5x5");
		db.execSQL("DROP TABLE IF EXISTS hs_diagonal5x5");
		db.execSQL("DROP TABLE IF EXISTS hs_frei5x5");
		// Because the tables were just dropped, onCreate finds none, so it creates and seeds all
		// six again.
		this.onCreate(db);
	}
}
