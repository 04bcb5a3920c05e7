/*
 * Stores and reads opponent profiles in the OpponentProfile table and the last chosen fight setup
 * in the LastChosenOpponent table, through a DatabaseHelper obtained from the activity. Reads copy
 * each row's columns into an OpponentProfile or FighterRecordData. The load and count methods
 * catch and print exceptions, so callers get an empty list, null or 0 instead of an error.
 * saveLastChosen empties its table before inserting, and loadLastChosen takes the row with the
 * highest TransactionID.
 */
package com.app.game;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.app.data.FighterRecordData;
import com.engine.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class OpponentDatabase 
{	
	private final int maxProfiles = 20;
	private final int maxChoices = 20;
	Activity activity;
	DatabaseHelper database;
	
	public OpponentDatabase(Activity activity)
	{
		this.activity = activity;
		database = DatabaseHelper.getInstance(activity);
	}

	/**
	 * num becomes the SQL LIMIT and inOrder picks ascending or descending SpecID; for example (3,
	 * false) returns the three highest SpecIDs, highest first. A table with fewer rows returns
	 * fewer profiles.
	 */
	public List loadProfiles(int num, boolean inOrder)
	{
		List profiles = new ArrayList();
		String[] columns = {
				"SpecID",
				"OpponentName",
				"FaceID",
				"FaceImage",
				"IsPlayable",
				"FightStyle",
				"AchievementID",
				"IsDeleteable"};
		
		Cursor c = null;
		try
		{
			if(inOrder)
				c = database.getDatabase().query("OpponentProfile", columns, null, null, null, null, "SpecID ASC", Integer.toString(num));
			else
				c = database.getDatabase().query("OpponentProfile", columns, null, null, null, null, "SpecID DESC", Integer.toString(num));
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		try
		{
			// When the query failed, c is null; the exception from moveToFirst is caught below and
			// an empty list is returned.
			if(c.moveToFirst())
			{
				do
				{
					OpponentProfile p = new OpponentProfile();
					p.specId = c.getInt(c.getColumnIndex("SpecID"));
					p.opponentName = c.getString(c.getColumnIndex("OpponentName"));
					p.faceId = c.getInt(c.getColumnIndex("FaceID"));
					p.faceImage = c.getBlob(c.getColumnIndex("FaceImage"));
					// Booleans are stored as integers; any nonzero value reads as true.
					p.playable = c.getInt(c.getColumnIndex("IsPlayable")) != 0;
					p.fightStyle = c.getString(c.getColumnIndex("FightStyle"));
					p.achievementId = c.getString(c.getColumnIndex("AchievementID"));
					p.deletable = c.getInt(c.getColumnIndex("IsDeleteable")) != 0;
					profiles.add(p);
				} while(c.moveToNext());
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		// Runs after both blocks so the cursor is closed whether or not reading the rows failed.
		try
		{
			if(c != null && !c.isClosed())
				c.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return profiles;
	}
	
	public void saveProfile(OpponentProfile profile)
	{
		// SpecID is not put, so the insert leaves that column to the table; the two booleans go in
		// through the Boolean overload of put.
		ContentValues values = new ContentValues();
		values.put("FaceImage", profile.faceImage);
		values.put("OpponentName", profile.opponentName);
		values.put("FaceID", profile.faceId);
		values.put("IsPlayable", profile.playable);
		values.put("FightStyle", profile.fightStyle);
		values.put("AchievementID", profile.achievementId);
		values.put("IsDeleteable", profile.deletable);
		
		database.getDatabase().insert("OpponentProfile", null, values);
	}
	
	/**
	 * Returns null when no row has this SpecID or the query fails; only the first matching row is
	 * read.
	 */
	public OpponentProfile loadProfile(int specId)
	{
		OpponentProfile profile = null;
		String[] columns = {
				"SpecID",
				"OpponentName",
				"FaceID",
				"FaceImage",
				"IsPlayable",
				"FightStyle",
				"AchievementID",
				"IsDeleteable"};

		String[] args = {Integer.toString(specId)};

		Cursor c = null;
		try
		{
			c = database.getDatabase().query("OpponentProfile", columns, "SpecID=?", args, null, null, null);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		try
		{
			if(c.moveToFirst())
			{
				profile = new OpponentProfile();
				profile.specId = c.getInt(c.getColumnIndex("SpecID"));
				profile.opponentName = c.getString(c.getColumnIndex("OpponentName"));
				profile.faceId = c.getInt(c.getColumnIndex("FaceID"));
				profile.faceImage = c.getBlob(c.getColumnIndex("FaceImage"));
				profile.playable = c.getInt(c.getColumnIndex("IsPlayable")) != 0;
				profile.fightStyle = c.getString(c.getColumnIndex("FightStyle"));
				profile.achievementId = c.getString(c.getColumnIndex("AchievementID"));
				profile.deletable = c.getInt(c.getColumnIndex("IsDeleteable")) != 0;
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		try
		{
			if(c != null && !c.isClosed())
				c.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return profile;
	}
	
	public OpponentProfile loadLatestProfile()
	{
		// Takes the profile with the highest SpecID. At least one row must exist, since get(0) on
		// an empty list throws IndexOutOfBoundsException.
		return (OpponentProfile)loadProfiles(1, false).get(0);
	}
	
	public void deleteProfile(int specId)
	{
		// Deleting an id that has no row changes nothing.
		database.getDatabase().delete("OpponentProfile", "SpecID="+specId, null);
	}

	public int countProfiles()
	{
		int count = 0;
		try
		{
			// Any exception while compiling or running the count leaves count at 0.
			SQLiteStatement s = database.compileStatement("SELECT COUNT(*) FROM OpponentProfile;");
			count = (int) s.simpleQueryForLong();
			s.clearBindings();
			s.close();			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return count;
	}
	
	public int countFixedProfiles()
	{
		int count = 0;
		try
		{
			// Counts only rows with IsDeleteable 0, the ones loadProfiles reads as deletable ==
			// false.
			SQLiteStatement s = database.compileStatement("SELECT COUNT(*) FROM OpponentProfile WHERE IsDeleteable=0;");
			count = (int) s.simpleQueryForLong();
			s.clearBindings();
			s.close();			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return count;
	}

	public void saveLastChosen(FighterRecordData data)
	{
		// Emptying the table first means that after a successful insert it holds just this one
		// record.
		database.getDatabase().execSQL("DELETE FROM LastChosenOpponent");
		ContentValues values = new ContentValues();
		values.put("ProfileID", data.profileId);
		values.put("OpponentHealth", data.opponentHealth);
		values.put("ExpressionID", data.expressionId);
		values.put("LocationID_0", data.locationId0);
		values.put("LevelID_0", data.levelId0);
		values.put("LocationID_1", data.locationId1);
		values.put("LevelID_1", data.levelId1);
		values.put("LocationID_2", data.locationId2);
		values.put("LevelID_2", data.levelId2);

		database.getDatabase().insert("LastChosenOpponent", null, values);
	}

	public void updateLastChosen(FighterRecordData data)
	{
		ContentValues values = new ContentValues();
		values.put("ProfileID", data.profileId);
		values.put("OpponentHealth", data.opponentHealth);
		values.put("ExpressionID", data.expressionId);
		values.put("LocationID_0", data.locationId0);
		values.put("LevelID_0", data.levelId0);
		values.put("LocationID_1", data.locationId1);
		values.put("LevelID_1", data.levelId1);
		values.put("LocationID_2", data.locationId2);
		values.put("LevelID_2", data.levelId2);
		
		// Only rows whose ProfileID equals data.profileId change; if the stored row belongs to
		// another profile nothing is written, so switching profiles goes through saveLastChosen.
		database.getDatabase().update("LastChosenOpponent", values, "ProfileID="+data.profileId, null);
	}
	
	public FighterRecordData loadLastChosen()
	{
		FighterRecordData result = null;
		String[] columns = {
				"TransactionID",
				"ProfileID",
				"OpponentHealth",
				"ExpressionID",
				"LocationID_0",
				"LevelID_0",
				"LocationID_1",
				"LevelID_1",
				"LocationID_2",
				"LevelID_2"};
		
		Cursor c = null;
		try
		{
			// TransactionID DESC with LIMIT 1 picks the newest row; this class reads TransactionID
			// but never writes it.
			c = database.getDatabase().query("LastChosenOpponent", columns, null, null, null, null, "TransactionID DESC", Integer.toString(1));
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		try
		{
			if(c.moveToFirst())
			{
				result = new FighterRecordData();
				result.transactionId = c.getInt(c.getColumnIndex("TransactionID"));
				result.profileId = c.getInt(c.getColumnIndex("ProfileID"));
				result.opponentHealth = c.getInt(c.getColumnIndex("OpponentHealth"));
				result.expressionId = c.getInt(c.getColumnIndex("ExpressionID"));
				result.locationId0 = c.getInt(c.getColumnIndex("LocationID_0"));
				result.levelId0 = c.getInt(c.getColumnIndex("LevelID_0"));
				result.locationId1 = c.getInt(c.getColumnIndex("LocationID_1"));
				result.levelId1 = c.getInt(c.getColumnIndex("LevelID_1"));
				result.locationId2 = c.getInt(c.getColumnIndex("LocationID_2"));
				result.levelId2 = c.getInt(c.getColumnIndex("LevelID_2"));
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	
		try
		{
			if(c != null && !c.isClosed())
				c.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return result;
	}
	
	public void close()
	{
		if(database != null)
			database.close();
	}
}
