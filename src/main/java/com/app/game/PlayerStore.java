/*
 * Reads and writes player profiles and the last chosen player selection in two SQLite tables,
 * PlayerProfile and LastChosenPlayer, through the connection from DatabaseHelper. Profiles map
 * OpponentState fields to columns. Booleans are put as Boolean values and read back by comparing
 * the integer to 0. The portrait is stored as a PNG blob and decoded again with BitmapFactory, and
 * the fought and used lists travel as strings through the profile's own getters and setters. Most
 * reads catch and print exceptions and fall back to 0, -1, null or an empty list, while
 * insertProfile, updateProfile, deleteProfile and lastInsertId have no handler of their own.
 */
package com.app.game;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.app.data.ChosenPlayer;
import com.engine.DatabaseHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PlayerStore
{	
	private final int maxCount = 20;
	private final int pageSize = 20;
	
	Activity activity;	
	/**
	 * Comes from DatabaseHelper.getInstance rather than being built here, so closeDatabase closes
	 * whatever instance that call returned.
	 */
	DatabaseHelper database = null;
	
	public PlayerStore(Activity context)
	{
		activity = context;
		database = DatabaseHelper.getInstance(activity);
	}
	
	public int countProfiles()
	{
		int count = 0;		
		try
		{
			// Any failure returns 0, the same result as an empty table.
			SQLiteStatement query = database.compileStatement("SELECT COUNT(*) FROM PlayerProfile;");			
			count = (int)query.simpleQueryForLong();
			query.clearBindings();
			query.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return count;
	}
	
	public void closeDatabase()
	{
		if(database != null)
		{
			database.close();
		}
	}
	
	public void insertProfile(OpponentState profile)
	{		
		ContentValues profileData = new ContentValues();
		ByteArrayOutputStream imageBytes = null;
		
		// A null portrait leaves PlayerImage out of the insert entirely instead of writing a null
		// blob.
		if(profile.portrait != null)
		{
			imageBytes = new ByteArrayOutputStream();		
			// PNG is lossless, so the quality argument of 100 has no effect on the bytes.
			profile.portrait.compress(Bitmap.CompressFormat.PNG, 100, imageBytes);					
			profileData.put("PlayerImage", imageBytes.toByteArray());
		}
		
		profileData.put("PlayerName", profile.name);
		// Booleans go in as Boolean values, which SQLite stores as the integers 1 and 0.
		profileData.put("IsActive", profile.isActive);
		profileData.put("UseVibration", profile.useVibration);
		profileData.put("UseMusic", profile.useMusic);
		profileData.put("UseSound", profile.useSound);
		// The Flag column holds furyTutorialFlag, and the reads bring it back with getInt.
		profileData.put("Flag", profile.furyTutorialFlag);
		profileData.put("IsTempImage", profile.isTempImage);	
		profileData.put("TwitterName", profile.twitterName);
		profileData.put("TwitterPassword", profile.twitterPassword);
		profileData.put("TotalWins", profile.totalWins);
		profileData.put("TotalLoses", profile.totalLoses);
		profileData.put("TotalCreatedFoes", profile.totalCreatedFoes);
		profileData.put("TotalDefeatedFoeSharesViaEmail", profile.totalEmailShares);
		profileData.put("TotalDefeatedFoeSharesViaTwitter", profile.totalTwitterShares);
		profileData.put("TotalDefeatedFoeSharesViaFacebook", profile.totalFacebookShares);	
		profileData.put("PreMadeOpponentsFoughtNames", profile.getPremadeFoughtIds());
		profileData.put("OpponentsFoughtNames", profile.getFoughtIds());
		profileData.put("FuriesUsedNames", profile.getFuriesUsed());
		profileData.put("ImmortalJudgementsUsedNames", profile.getJudgementsUsed());		
				
		database.getDatabase().insert("PlayerProfile", null, profileData);	
		
		if(imageBytes != null) {try { imageBytes.close(); } catch(Exception e) { e.printStackTrace(); } }
	}
	
	/**
	 * Call this right after insertProfile. last_insert_rowid() gives the rowid of the newest
	 * insert on this connection, FROM PlayerProfile repeats that value once per row, and
	 * simpleQueryForLong reads the first. On an empty table there is no row, so simpleQueryForLong
	 * throws SQLiteDoneException, which is not caught here.
	 */
	public int lastInsertId()
	{
		SQLiteStatement query = database.compileStatement("SELECT last_insert_rowid() FROM PlayerProfile;");			
		int id = (int)query.simpleQueryForLong();
		query.clearBindings();
		query.close();
		return id;
	}
	
	// A null updateIndices writes every column; otherwise only the listed fields are written.
	public void updateProfile(OpponentState profile, int[] updateIndices)
	{		
		ContentValues profileData = new ContentValues();
		ByteArrayOutputStream imageBytes = null;
		// The full write covers the same column set as insertProfile.
		if(updateIndices == null)
		{
			if(profile.portrait != null)
			{
				imageBytes = new ByteArrayOutputStream();		
				profile.portrait.compress(Bitmap.CompressFormat.PNG, 100, imageBytes);								
				profileData.put("PlayerImage", imageBytes.toByteArray());
			}
			
			profileData.put("PlayerName", profile.name);
			profileData.put("IsActive", profile.isActive);
			profileData.put("UseVibration", profile.useVibration);
			profileData.put("UseMusic", profile.useMusic);
			profileData.put("UseSound", profile.useSound);
			profileData.put("Flag", profile.furyTutorialFlag);
			profileData.put("IsTempImage", profile.isTempImage);	
			profileData.put("TwitterName", profile.twitterName);
			profileData.put("TwitterPassword", profile.twitterPassword);
			profileData.put("TotalWins", profile.totalWins);
			profileData.put("TotalLoses", profile.totalLoses);
			profileData.put("TotalCreatedFoes", profile.totalCreatedFoes);
			profileData.put("TotalDefeatedFoeSharesViaEmail", profile.totalEmailShares);
			profileData.put("TotalDefeatedFoeSharesViaTwitter", profile.totalTwitterShares);
			profileData.put("TotalDefeatedFoeSharesViaFacebook", profile.totalFacebookShares);			
			profileData.put("PreMadeOpponentsFoughtNames", profile.getPremadeFoughtIds());
			profileData.put("OpponentsFoughtNames", profile.getFoughtIds());
			profileData.put("FuriesUsedNames", profile.getFuriesUsed());
			profileData.put("ImmortalJudgementsUsedNames", profile.getJudgementsUsed());
		}
		else
		{			
			// Each index picks one column; for example, {0, 8} writes only IsActive and TotalWins.
			// Unknown values are skipped. PlayerName, TwitterPassword and
			// PreMadeOpponentsFoughtNames have no index, so only a full write changes them. An
			// empty array leaves profileData empty, which SQLiteDatabase.update rejects with
			// IllegalArgumentException.
			for(int i = 0; i < updateIndices.length; i++)
			{
				switch(updateIndices[i])
				{
					case 0:	{ profileData.put("IsActive", profile.isActive); } break;
					case 1: { profileData.put("UseVibration", profile.useVibration); } break;
					case 2: { profileData.put("UseMusic", profile.useMusic); } break;
					case 3: { profileData.put("UseSound", profile.useSound); } break;					
					// Index 4 requires a non-null portrait, since the portrait is compressed
					// directly.
					case 4: { imageBytes = new ByteArrayOutputStream(); profile.portrait.compress(Bitmap.CompressFormat.PNG, 100, imageBytes); profileData.put("PlayerImage", imageBytes.toByteArray()); } break;
					case 5: { profileData.put("Flag", profile.furyTutorialFlag); } break;
					case 6: { profileData.put("IsTempImage", profile.isTempImage); } break;	
					case 7: { profileData.put("TwitterName", profile.twitterName); } break;			
					case 8: { profileData.put("TotalWins", profile.totalWins); } break;
					case 9: { profileData.put("TotalLoses", profile.totalLoses); } break;
					case 10: { profileData.put("TotalCreatedFoes", profile.totalCreatedFoes); } break;
					case 11: { profileData.put("TotalDefeatedFoeSharesViaEmail", profile.totalEmailShares); } break;
					case 12: { profileData.put("TotalDefeatedFoeSharesViaTwitter", profile.totalTwitterShares); } break;
					case 13: { profileData.put("TotalDefeatedFoeSharesViaFacebook", profile.totalFacebookShares); } break;
					case 14: { profileData.put("OpponentsFoughtNames", profile.getFoughtIds()); } break;
					case 15: { profileData.put("FuriesUsedNames", profile.getFuriesUsed()); } break;
					case 16: { profileData.put("ImmortalJudgementsUsedNames", profile.getJudgementsUsed()); } break;
				}
			}
		}
		// Matches by profileId; an id with no row updates nothing and raises no error.
		database.getDatabase().update("PlayerProfile", profileData, "ProfileID="+profile.profileId, null);		
		
		if(imageBytes != null) {try { imageBytes.close(); } catch(Exception e) { e.printStackTrace(); } }				
	}
	
	public List getProfiles(int count)
	{		
		// Zero or negative counts return null, not an empty list.
		if(count <= 0) return null;
		List result = new ArrayList();
		
		// Values are read through getColumnIndex(columns[n]), so the n used for each field must
		// match this array's order; the table's own column order does not matter.
		String[] columns = 
		{
			"ProfileID",
			"PlayerName", 
			"IsActive",
			"UseVibration",
			"UseMusic",
			"UseSound",
			"PlayerImage",
			"Flag",
			"IsTempImage",
			"TwitterName",
			"TwitterPassword",
			"TotalWins",
			"TotalLoses",
			"TotalCreatedFoes",
			"TotalDefeatedFoeSharesViaEmail",
			"TotalDefeatedFoeSharesViaTwitter",
			"TotalDefeatedFoeSharesViaFacebook",
			"PreMadeOpponentsFoughtNames",
			"OpponentsFoughtNames",
			"FuriesUsedNames",
			"ImmortalJudgementsUsedNames"
		};
		
		Cursor cursor = null;
		
		try
		{
			// Returns at most count profiles, sorted by PlayerName, with count passed as the LIMIT
			// string.
			cursor = database.getDatabase().query("PlayerProfile", columns, null, null, null, null, "PlayerName ASC", Integer.toString(count));
		}catch(Exception e) { e.printStackTrace(); }
		
		try
		{
			// If the query failed, cursor is null and moveToFirst throws; that exception is
			// caught, so the method returns an empty list. An exception partway through returns
			// the profiles read so far.
			if(cursor.moveToFirst())
			{
				do
				{
					OpponentState profile = new OpponentState();
										
					profile.profileId = cursor.getInt(cursor.getColumnIndex(columns[0]));					
					profile.name = cursor.getString(cursor.getColumnIndex(columns[1]));
					// Any nonzero integer reads as true.
					profile.isActive = cursor.getInt(cursor.getColumnIndex(columns[2])) == 0 ? false : true;
					profile.useVibration = cursor.getInt(cursor.getColumnIndex(columns[3])) == 0 ? false : true;
					profile.useMusic = cursor.getInt(cursor.getColumnIndex(columns[4])) == 0 ? false : true;
					profile.useSound = cursor.getInt(cursor.getColumnIndex(columns[5])) == 0 ? false : true;
										
					// A null blob means no portrait was stored; decodeStream also yields null for
					// bytes it cannot decode.
					byte[] imageBytes = cursor.getBlob(cursor.getColumnIndex(columns[6]));
					if(imageBytes != null)
					{
						profile.portrait = BitmapFactory.decodeStream(new ByteArrayInputStream(imageBytes));
					}
					else
					{
						profile.portrait = null;
					}
					
					profile.furyTutorialFlag = cursor.getInt(cursor.getColumnIndex(columns[7]));				
					profile.isTempImage = cursor.getInt(cursor.getColumnIndex(columns[8])) == 0 ? false : true;					
					profile.twitterName = cursor.getString(cursor.getColumnIndex(columns[9]));					
					profile.twitterPassword = cursor.getString(cursor.getColumnIndex(columns[10]));					
					profile.totalWins = cursor.getInt(cursor.getColumnIndex(columns[11]));
					profile.totalLoses = cursor.getInt(cursor.getColumnIndex(columns[12]));
					profile.totalCreatedFoes = cursor.getInt(cursor.getColumnIndex(columns[13]));
					profile.totalEmailShares = cursor.getInt(cursor.getColumnIndex(columns[14]));
					profile.totalTwitterShares = cursor.getInt(cursor.getColumnIndex(columns[15]));
					profile.totalFacebookShares = cursor.getInt(cursor.getColumnIndex(columns[16]));					
					profile.setPremadeFoughtIds(cursor.getString(cursor.getColumnIndex(columns[17])));
					profile.setFoughtIds(cursor.getString(cursor.getColumnIndex(columns[18])));
					profile.setFuriesUsed(cursor.getString(cursor.getColumnIndex(columns[19])));
					profile.setJudgementsUsed(cursor.getString(cursor.getColumnIndex(columns[20])));					
					
					result.add(profile);
				}
				while(cursor.moveToNext());						
			}
		}catch(Exception e) { e.printStackTrace(); }
		
		// The cursor is closed in its own try, so a failure while reading rows still closes it.
		try{ if(cursor != null && !cursor.isClosed()) { cursor.close(); } }catch(Exception e) { e.printStackTrace(); }
		
		return result;
	}
	
	public OpponentState getProfile(int id)
	{
		String[] columns = 
		{
			"ProfileID",
			"PlayerName", 
			"IsActive",
			"UseVibration",
			"UseMusic",
			"UseSound",
			"PlayerImage",
			"Flag",
			"IsTempImage",
			"TwitterName",
			"TwitterPassword",
			"TotalWins",
			"TotalLoses",
			"TotalCreatedFoes",
			"TotalDefeatedFoeSharesViaEmail",
			"TotalDefeatedFoeSharesViaTwitter",
			"TotalDefeatedFoeSharesViaFacebook",
			"PreMadeOpponentsFoughtNames",
			"OpponentsFoughtNames",
			"FuriesUsedNames",
			"ImmortalJudgementsUsedNames"
		};
		
		Cursor cursor = null;
		
		try
		{
			// ProfileID is bound as a parameter, and only the first matching row is read.
			cursor = database.getDatabase().query("PlayerProfile", columns, "ProfileID=?", new String[]{ Integer.toString(id) }, null, null, null);
		}catch(Exception e) { e.printStackTrace(); }
		
		// Stays null when no row matches or when the query or read fails.
		OpponentState profile = null;
		
		try
		{
			if(cursor.moveToFirst())
			{
				profile = new OpponentState();
									
				profile.profileId = cursor.getInt(cursor.getColumnIndex(columns[0]));				
				profile.name = cursor.getString(cursor.getColumnIndex(columns[1]));
				profile.isActive = cursor.getInt(cursor.getColumnIndex(columns[2])) == 0 ? false : true;
				profile.useVibration = cursor.getInt(cursor.getColumnIndex(columns[3])) == 0 ? false : true;
				profile.useMusic = cursor.getInt(cursor.getColumnIndex(columns[4])) == 0 ? false : true;
				profile.useSound = cursor.getInt(cursor.getColumnIndex(columns[5])) == 0 ? false : true;
									
				byte[] imageBytes = cursor.getBlob(cursor.getColumnIndex(columns[6]));						
				if(imageBytes == null)
				{
					profile.portrait = null;
				}
				else
				{
					profile.portrait = BitmapFactory.decodeStream(new ByteArrayInputStream(imageBytes));
				}				
				
				profile.furyTutorialFlag = cursor.getInt(cursor.getColumnIndex(columns[7]));				
				profile.isTempImage = cursor.getInt(cursor.getColumnIndex(columns[8])) == 0 ? false : true;
				profile.twitterName = cursor.getString(cursor.getColumnIndex(columns[9]));					
				profile.twitterPassword = cursor.getString(cursor.getColumnIndex(columns[10]));				
				profile.totalWins = cursor.getInt(cursor.getColumnIndex(columns[11]));
				profile.totalLoses = cursor.getInt(cursor.getColumnIndex(columns[12]));
				profile.totalCreatedFoes = cursor.getInt(cursor.getColumnIndex(columns[13]));
				profile.totalEmailShares = cursor.getInt(cursor.getColumnIndex(columns[14]));
				profile.totalTwitterShares = cursor.getInt(cursor.getColumnIndex(columns[15]));
				profile.totalFacebookShares = cursor.getInt(cursor.getColumnIndex(columns[16]));					
				profile.setPremadeFoughtIds(cursor.getString(cursor.getColumnIndex(columns[17])));
				profile.setFoughtIds(cursor.getString(cursor.getColumnIndex(columns[18])));
				profile.setFuriesUsed(cursor.getString(cursor.getColumnIndex(columns[19])));
				profile.setJudgementsUsed(cursor.getString(cursor.getColumnIndex(columns[20])));
			}
		}catch(Exception e) { e.printStackTrace(); }
		
		try{ if(cursor != null && !cursor.isClosed()) { cursor.close(); } }catch(Exception e) { e.printStackTrace(); }
		
		return profile;
	}
	
	public void deleteProfile(int id)
	{
		// Deletes by id with no handler; an id with no row deletes nothing.
		database.getDatabase().delete("PlayerProfile", "ProfileID="+id, null);
	}
	
	public void saveLastChosen(ChosenPlayer p)
	{
		// Emptying the table first leaves at most this one selection, which loadLastChosen and
		// lastChosenProfileId then read.
		database.getDatabase().execSQL("DELETE FROM LastChosenPlayer"); //clear
		
		// TransactionID is not put, so its value comes from the table itself.
		ContentValues data = new ContentValues();
		
		data.put("ProfileID", p.profileId);
		data.put("DifficultyLevel", p.difficultyLevel);
		data.put("WeaponID", p.weaponId);
		data.put("JudgementID", p.judgementId);
		data.put("LocationID", p.locationId);
		data.put("SelectedKOIndex", p.selectedKoIndex);
		// Stored explicitly as 1 or 0, and loadLastChosen treats only 1 as true.
		data.put("HasGoneToHomeWhenGameWasInProgress", p.hasGoneToHome ? 1 : 0);
		data.put("FightState", p.fightState);
		data.put("LandedCount", p.landedCount);
		data.put("ComboCount", p.comboCount);
		data.put("BlockCount", p.blockCount);
		data.put("LegendaryCount", p.legendaryCount);
		data.put("PlayerHealth", p.playerHealth);
		data.put("FuryMeter", p.furyMeter);
		
		database.getDatabase().insert("LastChosenPlayer", null, data);
	}
	
	public void updateLastChosen(ChosenPlayer p)
	{
		// ProfileID serves only as the match key and is not written. This changes the saved row
		// only while p keeps the same profileId; otherwise no row matches and nothing changes,
		// whereas saveLastChosen replaces the row.
		ContentValues data = new ContentValues();
				
		data.put("DifficultyLevel", p.difficultyLevel);
		data.put("WeaponID", p.weaponId);
		data.put("JudgementID", p.judgementId);
		data.put("LocationID", p.locationId);
		data.put("SelectedKOIndex", p.selectedKoIndex);
		data.put("HasGoneToHomeWhenGameWasInProgress", p.hasGoneToHome ? 1 : 0);
		data.put("FightState", p.fightState);
		data.put("LandedCount", p.landedCount);
		data.put("ComboCount", p.comboCount);
		data.put("BlockCount", p.blockCount);
		data.put("LegendaryCount", p.legendaryCount);
		data.put("PlayerHealth", p.playerHealth);
		data.put("FuryMeter", p.furyMeter);
		
		try{ database.getDatabase().update("LastChosenPlayer", data, "ProfileID="+p.profileId, null); }catch(Exception e) { e.printStackTrace(); }
	}
	
	public ChosenPlayer loadLastChosen()
	{
		String[] columns = 
		{
			"TransactionID",
			"ProfileID", 
			"DifficultyLevel",
			"WeaponID",
			"JudgementID",
			"LocationID",
			"SelectedKOIndex",
			"HasGoneToHomeWhenGameWasInProgress",
			"FightState",
			"LandedCount",
			"ComboCount",
			"BlockCount",
			"LegendaryCount",
			"PlayerHealth",
			"FuryMeter"			
		};
		
		Cursor cursor = null;
		
		try
		{			
			// Takes the newest row by TransactionID, limit 1; saveLastChosen leaves at most one
			// row anyway.
			cursor = database.getDatabase().query("LastChosenPlayer", columns, null, null, null, null, "TransactionID DESC", Integer.toString(1));
		}catch(Exception e) { e.printStackTrace(); }
		
		// Null when the table is empty or the read fails.
		ChosenPlayer record = null;
		
		try
		{
			if(cursor.moveToFirst())
			{
				record = new ChosenPlayer();
									
				record.transactionId = cursor.getInt(cursor.getColumnIndex(columns[0]));
				record.profileId = cursor.getInt(cursor.getColumnIndex(columns[1]));				
				record.difficultyLevel = cursor.getInt(cursor.getColumnIndex(columns[2]));
				record.weaponId = cursor.getInt(cursor.getColumnIndex(columns[3]));
				record.judgementId = cursor.getInt(cursor.getColumnIndex(columns[4]));
				record.locationId = cursor.getInt(cursor.getColumnIndex(columns[5]));
				record.selectedKoIndex = cursor.getInt(cursor.getColumnIndex(columns[6]));
				// Only exactly 1 counts as true here, unlike the profile booleans, where any
				// nonzero value does.
				record.hasGoneToHome = 1 == cursor.getInt(cursor.getColumnIndex(columns[7]));
				record.fightState = cursor.getInt(cursor.getColumnIndex(columns[8]));
				record.landedCount = cursor.getInt(cursor.getColumnIndex(columns[9]));
				record.comboCount = cursor.getInt(cursor.getColumnIndex(columns[10]));
				record.blockCount = cursor.getInt(cursor.getColumnIndex(columns[11]));
				record.legendaryCount = cursor.getInt(cursor.getColumnIndex(columns[12]));
				record.playerHealth = cursor.getInt(cursor.getColumnIndex(columns[13]));	
				// FuryMeter is the one real-valued column, so it is read with getFloat.
				record.furyMeter = cursor.getFloat(cursor.getColumnIndex(columns[14]));
			}
		}catch(Exception e) { e.printStackTrace(); }
		
		try{ if(cursor != null && !cursor.isClosed()) { cursor.close(); } }catch(Exception e) { e.printStackTrace(); }
		
		return record;
	}
	
	public int lastChosenProfileId()
	{
		// -1 stands for no selection. On an empty table simpleQueryForLong throws
		// SQLiteDoneException, which lands in the catch below; with several rows it reads the
		// first.
		int profileId = -1;
		try
		{
			SQLiteStatement query = database.compileStatement("SELECT ProfileID FROM LastChosenPlayer;");			
			profileId = (int)query.simpleQueryForLong();
			query.clearBindings();
			query.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return profileId;
	}
}
