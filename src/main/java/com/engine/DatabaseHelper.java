/*
 * Process-wide SQLiteOpenHelper over facefighter.db at schema version 1. getInstance returns the
 * cached helper while it belongs to the same application context and makes a new one otherwise.
 * The first getDatabase or compileStatement opens the file through getWritableDatabase. For a new
 * file, onCreate then creates the five tables and inserts the built-in opponents before any caller
 * sees the database.
 */
package com.engine;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.cyvelin.facefighterlite.R;

/**
 * The game's one SQLite database: player profiles, opponents, the last choices and high scores.
 * close() closes the connection; the next call opens it again.
 */
public class DatabaseHelper extends SQLiteOpenHelper
{
	/**
	 * Executed in array order by onCreate. onCreate runs only when the file is first created, so
	 * an edit here reaches only databases created afterwards.
	 */
	private static final String[] TABLES =
	{
		"CREATE TABLE PlayerProfile (ProfileID INTEGER PRIMARY KEY AUTOINCREMENT, PlayerName TEXT, IsActive INTEGER, "
			+ "UseVibration INTEGER, UseMusic INTEGER, UseSound INTEGER, PlayerImage BLOB, Flag INTEGER, IsTempImage INTEGER, "
			+ "TwitterName TEXT, TwitterPassword TEXT, TotalWins INTEGER, TotalLoses INTEGER, TotalCreatedFoes INTEGER, "
			+ "TotalDefeatedFoeSharesViaEmail INTEGER, TotalDefeatedFoeSharesViaTwitter INTEGER, TotalDefeatedFoeSharesViaFacebook INTEGER, "
			+ "PreMadeOpponentsFoughtNames TEXT, OpponentsFoughtNames TEXT, FuriesUsedNames TEXT, ImmortalJudgementsUsedNames TEXT)",
		"CREATE TABLE LastChosenPlayer (TransactionID INTEGER PRIMARY KEY AUTOINCREMENT, ProfileID INTEGER, DifficultyLevel INTEGER, "
			+ "WeaponID INTEGER, JudgementID INTEGER, LocationID INTEGER, SelectedKOIndex INTEGER, HasGoneToHomeWhenGameWasInProgress INTEGER, "
			+ "FightState INTEGER, LandedCount INTEGER, ComboCount INTEGER, BlockCount INTEGER, LegendaryCount INTEGER, "
			+ "PlayerHealth INTEGER, FuryMeter REAL)",
		"CREATE TABLE OpponentProfile (SpecID INTEGER PRIMARY KEY AUTOINCREMENT, OpponentName TEXT, FaceID INTEGER, FaceImage BLOB, "
			+ "IsPlayable INTEGER, FightStyle TEXT, AchievementID TEXT, IsDeleteable INTEGER)",
		"CREATE TABLE LastChosenOpponent (TransactionID INTEGER PRIMARY KEY AUTOINCREMENT, ProfileID INTEGER, OpponentHealth INTEGER, "
			+ "ExpressionID INTEGER, LocationID_0 INTEGER, LevelID_0 INTEGER, LocationID_1 INTEGER, LevelID_1 INTEGER, "
			+ "LocationID_2 INTEGER, LevelID_2 INTEGER)",
		"CREATE TABLE HighScores (WinnerProfileID INTEGER, IsPlayerTheWinner INTEGER, Winner TEXT, Loser TEXT, Score INTEGER)"
	};

	// The lite build's two fixed opponents, SpecID 1 and 2; the replace-face dialog falls back to 2.
	private static final String[] BUILT_IN_NAMES = { "Crew Cut", "Mullet Guy" };
	/**
	 * Parallel to BUILT_IN_NAMES by index. onCreate walks both with one index bounded by the
	 * names, so the two arrays must stay the same length.
	 */
	private static final int[] BUILT_IN_FACES = { R.drawable.crewcutguy, R.drawable.mulletguy };

	private static DatabaseHelper instance = null;

	private final Context context;

	private DatabaseHelper(Context context)
	{
		// Passes version 1 to SQLiteOpenHelper. A higher number would send existing files through
		// onUpgrade.
		super(context, "facefighter.db", null, 1);
		this.context = context;
	}

	public static synchronized DatabaseHelper getInstance(Context context)
	{
		// Compares by reference against the stored context. The constructor always receives the
		// application context, so calls from any component of the same process reuse the helper.
		if (instance == null || instance.context != context.getApplicationContext())
		{
			instance = new DatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	public SQLiteDatabase getDatabase()
	{
		// Opens the database on the first call, creating it if needed. Later calls return the same
		// connection until close.
		return getWritableDatabase();
	}

	public SQLiteStatement compileStatement(String sql)
	{
		// Compiles a new statement on each call, and the caller is left to close it.
		return getWritableDatabase().compileStatement(sql);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		for (String table : TABLES)
		{
			db.execSQL(table);
		}
		for (int i = 0; i < BUILT_IN_NAMES.length; i++)
		{
			ContentValues opponent = new ContentValues();
			opponent.put("OpponentName", BUILT_IN_NAMES[i]);
			opponent.put("FaceID", BUILT_IN_FACES[i]);
			// The booleans reach these INTEGER columns as 1 and 0.
			opponent.put("IsPlayable", true);
			opponent.put("FightStyle", "alias:/AppyFuStyleOpponent");
			opponent.put("AchievementID", "");
			opponent.put("IsDeleteable", false);
			// No SpecID is given, so AUTOINCREMENT numbers the rows 1 and 2 in insert order on the
			// freshly created table.
			db.insert("OpponentProfile", null, opponent);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
}
