/*
 * Holds one player's settings and running tallies, plus four string sets: opponents fought,
 * premade opponents fought, and fury and judgement items used. Each set is null until a setter or
 * mark method creates it, and is saved and restored as one string: the getters join entries with
 * ", " and the setters split on ", " and replace the contents. Lookups compare without regard to
 * case by scanning the whole set, and the mark methods use those lookups so an id is not recorded
 * twice.
 */
package com.app.game;

import android.graphics.Bitmap;

import java.util.HashSet;

public class OpponentState {
	public final char startMarker = 1;
	public final char endMarker = 2;
	
	public int profileId = -1;
	public String name = null;
	public boolean isActive = true;
	public boolean useVibration = true;
	public boolean useMusic = true;
	public boolean useSound = true;
	public Bitmap portrait = null;
	/**
	 * -1 is the starting value; getFuryTutorialFlag returns this field unchanged.
	 */
	public int furyTutorialFlag = -1;
	public boolean isTempImage = false;
	public String twitterName = null;
	public String twitterPassword = null;
	public int totalWins = 0;
	public int totalLoses = 0;
	public int totalCreatedFoes = 0;
	public int totalEmailShares = 0;
	public int totalTwitterShares = 0;
	public int totalFacebookShares = 0;
	
	/**
	 * All four sets hold String entries only; the getters cast every element to String.
	 */
	private HashSet foughtIds = null;
	private HashSet premadeFoughtIds;
	private HashSet furiesUsed = null;
	private HashSet judgementsUsed = null;
	
	public int getFuryTutorialFlag()
	{
		return furyTutorialFlag;
	}
	
	/**
	 * An empty set and a null set both give null, since result is only assigned inside the loop.
	 * For {"3", "7"} the result is "3, 7" or "7, 3", because HashSet order is unspecified.
	 */
	public String getFoughtIds()
	{
		String result = null;
		
		if(foughtIds == null)
			result = null;
		else
		{
			Object[] arr = foughtIds.toArray();
			
			for(int i = 0; i < arr.length; ++i)
			{
				if(result == null)
					result = (String)arr[i];
				else
					result += (String)arr[i];
				
				// The separator goes after every entry but the last, so no trailing ", " is
				// written.
				if(i != arr.length - 1)
					result += ", ";
			}
		}
		
		return result;
	}
	
	public String getPremadeFoughtIds()
	{
		String result = null;
		
		if(premadeFoughtIds == null)
			result = null;
		else
		{
			Object[] arr = premadeFoughtIds.toArray();
			
			for(int i = 0; i < arr.length; ++i)
			{
				if(result == null)
					result = (String)arr[i];
				else
					result += (String)arr[i];
				
				if(i != arr.length - 1)
					result += ", ";
			}
		}
		
		return result;
	}

	/**
	 * A null argument leaves the current ids unchanged. Input is split on ", ", the separator
	 * getFoughtIds writes, and "" yields one empty-string id.
	 */
	public void setFoughtIds(String ids)
	{
		if(ids != null)
		{
			if(foughtIds == null)
				foughtIds = new HashSet();
			
			// Round trip: "3, 7" splits into "3" and "7"; a trailing ", " adds no entry because
			// split drops trailing empty strings.
			String[] arr = ids.split(", ");
			foughtIds.clear();
			
			for(int i = 0; i < arr.length; ++i)
			{
				foughtIds.add(arr[i]);
			}
		}
	}
	
	/**
	 * Parses like setFoughtIds: null is ignored and old entries are cleared before new ones are
	 * added.
	 */
	public void setPremadeFoughtIds(String ids)
	{
		if(ids != null)
		{
			if(premadeFoughtIds == null)
				premadeFoughtIds = new HashSet();
			
			String[] arr = ids.split(", ");
			premadeFoughtIds.clear();
			
			for(int i = 0; i < arr.length; ++i)
			{
				premadeFoughtIds.add(arr[i]);
			}
		}		
	}
	
	public boolean containsFoughtId(String id)
	{
		if(foughtIds != null)
		{
			Object[] arr = foughtIds.toArray();
			
			for(Object i : arr)
			{
				String str = (String)i;
				// equalsIgnoreCase returns false for a null id, so a null id is never reported as
				// present.
				if(str.equalsIgnoreCase(id))
					return true;
			}			
			
			return false;
		}
	
		return false;
	}
	
	public boolean containsPremadeFoughtId(String id)
	{
		if(premadeFoughtIds != null)
		{
			Object[] arr = premadeFoughtIds.toArray();
			
			for(Object i : arr)
			{
				String str = (String)i;
				if(str.equalsIgnoreCase(id))
					return true;
			}			
			
			return false;
		}
	
		return false;
	}

	/**
	 * Ids are the decimal form of index. When premade is true, the id is added to premadeFoughtIds even if
	 * it was already used. Returns false only when the id was already in foughtIds.
	 */
	public boolean markFought(int index, boolean premade)
	{
		if(foughtIds == null)
			foughtIds = new HashSet();

		// Index 12 becomes "12"; an id loaded as "012" would not match it.
		String strIndex = Integer.toString(index);
		
		if(premade)
		{
			if(!containsPremadeFoughtId(strIndex))
			{
				if(premadeFoughtIds == null)
					premadeFoughtIds = new HashSet();
				
				premadeFoughtIds.add(strIndex);
			}
		}
		
		if(true == containsFoughtId(strIndex))		
			return false;
		else
			foughtIds.add(strIndex);
		
		return true;
	}
	
	public String getFuriesUsed()
	{
		String result = null;
		
		if(furiesUsed == null)
			result = null;
		else
		{
			Object[] arr = furiesUsed.toArray();
			
			for(int i = 0; i < arr.length; ++i)
			{
				if(result == null)
					result = (String)arr[i];
				else
					result += (String)arr[i];
				
				if(i != arr.length - 1)
					result += ", ";
			}
		}
		
		return result;
	}
	
	public void setFuriesUsed(String ids)
	{
		if(ids != null)
		{
			if(furiesUsed == null)
				furiesUsed = new HashSet();
			
			// Entries are added without the case check of addUsedFury, so loaded text can hold
			// "wrench" and "Wrench" side by side.
			String[] arr = ids.split(", ");
			furiesUsed.clear();
			
			for(int i = 0; i < arr.length; ++i)
			{
				furiesUsed.add(arr[i]);
			}
		}
	}
	
	public boolean hasUsedFury(String id)
	{
		if(furiesUsed != null)
		{
			Object[] arr = furiesUsed.toArray();
			
			for(Object i : arr)
			{
				String str = (String)i;
				if(str.equalsIgnoreCase(id))
					return true;
			}			
			
			return false;
		}
	
		return false;
	}

	/**
	 * Returns false when the fury is already recorded, compared without regard to case.
	 */
	private boolean addUsedFury(String id)
	{
		if(furiesUsed == null)
			furiesUsed = new HashSet();

		// A match that differs only in case blocks the add, so "wrench" is refused once "Wrench"
		// is stored.
		if(true == hasUsedFury(id))		
			return false;
		else
			furiesUsed.add(id);
		
		return true;
	}
	
	/**
	 * Valid indices are 0..13. Any other index records nothing and returns false. hasUsedFury compares
	 * against these exact strings.
	 */
	public boolean markFuryUsed(int index)
	{
		// Example: markFuryUsed(2) stores "Frying_Pan" and returns true; a second call returns
		// false.
		boolean result = false;
		switch(index)
		{
			case 0:	result = addUsedFury("Wrench");         break;
			case 1:	result = addUsedFury("Chicken");      break;
			case 2:	result = addUsedFury("Frying_Pan");        break;
			case 3:	result = addUsedFury("Hammer");         break;
			case 4:	result = addUsedFury("Fly_Swatter");         break;
			case 5:	result = addUsedFury("Paddle");      break;
			case 6:	result = addUsedFury("Ukelali");    break;
			case 7:	result = addUsedFury("High_Heel");      break;
			case 8:	result = addUsedFury("Barbell");     break;
			case 9:	result = addUsedFury("Lollipop");        break;
			case 10:	result = addUsedFury("Rolling_Pin");         break;
			case 11: result = addUsedFury("Mic");      break;
			case 12: result = addUsedFury("Fish");      break;
			case 13: result = addUsedFury("Bottle");      break;
		}
		
		return result;
	}

	public String getJudgementsUsed()
	{
		String result = null;
		
		if(judgementsUsed == null)
			result = null;
		else
		{
			Object[] arr = judgementsUsed.toArray();
			
			for(int i = 0; i < arr.length; ++i)
			{
				if(result == null)
					result = (String)arr[i];
				else
					result += (String)arr[i];
				
				if(i != arr.length - 1)
					result += ", ";
			}
		}
		
		return result;
	}
	
	public void setJudgementsUsed(String ids)
	{
		if(ids != null)
		{
			if(judgementsUsed == null)
				judgementsUsed = new HashSet();
			
			// Same parsing as setFoughtIds: null is ignored, otherwise the set is replaced.
			String[] arr = ids.split(", ");
			judgementsUsed.clear();
			
			for(int i = 0; i < arr.length; ++i)
			{
				judgementsUsed.add(arr[i]);
			}
		}
	}
	
	public boolean hasUsedJudgement(String id)
	{
		if(judgementsUsed != null)
		{
			Object[] arr = judgementsUsed.toArray();
			
			for(Object i : arr)
			{
				String str = (String)i;
				if(str.equalsIgnoreCase(id))
					return true;
			}			
			
			return false;
		}
	
		return false;
	}

	private boolean addUsedJudgement(String id)
	{
		if(judgementsUsed == null)
			judgementsUsed = new HashSet();

		if(true == hasUsedJudgement(id))		
			return false;
		else
			judgementsUsed.add(id);
		
		return true;
	}
	
	/**
	 * Valid indices are 0..13. Any other index records nothing and returns false. hasUsedJudgement compares
	 * against these exact strings.
	 */
	public boolean markJudgementUsed(int index)
	{
		// Example: markJudgementUsed(10) stores "Nuke" and returns true the first time and false
		// afterwards.
		boolean result = false;
		switch(index)
		{
			case 0:		result = addUsedJudgement("Boulder");              break;
			case 1:		result = addUsedJudgement("Ten_Kick");           break;
			case 2:		result = addUsedJudgement("Lightning");             break;
			case 3:		result = addUsedJudgement("Wild_Beast");           break;
			case 4:		result = addUsedJudgement("Piranhas");          break;
			case 5:		result = addUsedJudgement("UFP_Abduction");         break;
			case 6:		result = addUsedJudgement("Drag_To_Hell");            break;
			case 7:		result = addUsedJudgement("Speeding_Train");           break;
			case 8:		result = addUsedJudgement("Pterodactyl");             break;
			case 9:		result = addUsedJudgement("Trash_Compactor");         break;
			case 10:	result = addUsedJudgement("Nuke");              break;
			case 11: 	result = addUsedJudgement("Giant_Ape");           break;
			case 12: 	result = addUsedJudgement("Beehive");           break;
			case 13: 	result = addUsedJudgement("Mallet");           break;
		}
		
		return result;
	}
}
