/*
 * Wraps the shared DatabaseHelper. open fetches it for a context, select runs an ordered, limited
 * query and copies every row into a list of strings before closing the cursor, and compile hands
 * back prepared statements on the same database.
 */
package com.engine;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Table reads and statements over the game's database, for the high scores.
 */
public class GameDatabase
{
	private final DatabaseHelper database;

	private GameDatabase(DatabaseHelper database)
	{
		this.database = database;
	}

	public static GameDatabase open(Context context)
	{
		return new GameDatabase(DatabaseHelper.getInstance(context));
	}

	/**
	 * Returns up to limit rows ordered by orderBy, each a List of the first columnCount columns as
	 * Strings.
	 */
	public List select(String table, String[] columns, int columnCount, String orderBy, boolean descending, int limit)
	{
		List rows = new ArrayList();
		// Every column is read with getString, so numbers come back as text. columnCount must not
		// be more than the columns the query returns.
		Cursor cursor = database.getDatabase().query(table, columns, null, null, null, null,
				orderBy + (descending ? " DESC" : " ASC"), Integer.toString(limit));
		while (cursor.moveToNext())
		{
			List row = new ArrayList();
			for (int i = 0; i < columnCount; i++)
			{
				row.add(cursor.getString(i));
			}
			rows.add(row);
		}
		cursor.close();
		return rows;
	}

	public SQLiteStatement compile(String sql)
	{
		return database.compileStatement(sql);
	}

	public void close()
	{
		database.close();
	}
}
