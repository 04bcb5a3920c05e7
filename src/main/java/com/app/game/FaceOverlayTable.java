/*
 * Maps a face expression, a face region and a damage degree to an image path, and lists every
 * non-empty path as a resource child. Four static tables, one per expression, each map a region
 * name to a three-slot path array indexed by degree, where an empty string means nothing is drawn
 * at that degree. The constructor files these tables under expression names in
 * overlaysByExpression, and overlayPath reads through both levels. Callers turn indices into names
 * with regionName and expressionName, which return null outside the arrays.
 */
package com.app.game;

import com.core.resource.Resource;
import com.d.ImmutableList;
import com.d.MutableList;
import com.d.Text;

import java.util.HashMap;
import java.util.Iterator;

public class FaceOverlayTable extends Resource {

	// Looked up by index through regionName and expressionName
	private static final String[] regionNames = {
		"LeftEye"
		,"RightEye"
		,"Nose"
		,"Mouth"
		,"Forehead"
		,"Chin"
	};
	/**
	 * The order matters: the constructor's switch pairs index 0 with neutralOverlays, 1 with
	 * sadOverlays, 2 with angryOverlays and 3 with happyOverlays, so reordering these names must
	 * be matched there.
	 */
	private static final String[] expressionNames = {
		"Neutral"
		,"Sad"
		,"Angry"
		,"Happy"
	};
	
	/**
	 * Slot 0 is empty for every region here, so a neutral face with no damage gets no overlay;
	 * slots 1 and 2 hold the two damage images.
	 */
	private static final HashMap neutralOverlays = new HashMap();
	static {
		neutralOverlays.put("LeftEye", new String[]{"", "image:/FaceBruiseLeftEye01", "image:/FaceBlackEyeLeftEye02"});
		neutralOverlays.put("RightEye", new String[]{"", "image:/FaceBruiseRightEye01", "image:/FaceBlackEyeRightEye02"});
		neutralOverlays.put("Nose", new String[]{"", "image:/FaceBruiseNose01", "image:/FaceBrokenNoseNose02"});
		neutralOverlays.put("Mouth", new String[]{"", "image:/FaceMissingTeethMouth01", "image:/FaceFatLipMouth02"});
		neutralOverlays.put("Forehead", new String[]{"", "image:/FaceBruiseForehead01", "image:/FaceBandaidForehead02"});
		neutralOverlays.put("Chin", new String[]{"", "image:/FaceBruiseChin01", "image:/FaceBandaidChin02"});
	};

	/**
	 * Differs from the neutral table only in slot 0 of both eyes and the mouth, which carry
	 * expression images; both eyes share one path.
	 */
	private static final HashMap sadOverlays;
	static {
		sadOverlays = new HashMap();
		sadOverlays.put("LeftEye", new String[]{"image:/FaceSadEyes0", "image:/FaceBruiseLeftEye01", "image:/FaceBlackEyeLeftEye02"});
		sadOverlays.put("RightEye", new String[]{"image:/FaceSadEyes0", "image:/FaceBruiseRightEye01", "image:/FaceBlackEyeRightEye02"});
		sadOverlays.put("Nose", new String[]{"", "image:/FaceBruiseNose01", "image:/FaceBrokenNoseNose02"});
		sadOverlays.put("Mouth", new String[]{"image:/FaceSadMouth0", "image:/FaceMissingTeethMouth01", "image:/FaceFatLipMouth02"});
		sadOverlays.put("Forehead", new String[]{"", "image:/FaceBruiseForehead01", "image:/FaceBandaidForehead02"});
		sadOverlays.put("Chin", new String[]{"", "image:/FaceBruiseChin01", "image:/FaceBandaidChin02"});
	};

	/**
	 * Only the two eyes get an expression image in slot 0; the mouth slot 0 stays empty here.
	 */
	private static final HashMap angryOverlays;
	static {
		angryOverlays = new HashMap();
		angryOverlays.put("LeftEye", new String[]{"image:/FaceAngryEyes0", "image:/FaceBruiseLeftEye01", "image:/FaceBlackEyeLeftEye02"});
		angryOverlays.put("RightEye", new String[]{"image:/FaceAngryEyes0", "image:/FaceBruiseRightEye01", "image:/FaceBlackEyeRightEye02"});
		angryOverlays.put("Nose", new String[]{"", "image:/FaceBruiseNose01", "image:/FaceBrokenNoseNose02"});
		angryOverlays.put("Mouth", new String[]{"", "image:/FaceMissingTeethMouth01", "image:/FaceFatLipMouth02"});
		angryOverlays.put("Forehead", new String[]{"", "image:/FaceBruiseForehead01", "image:/FaceBandaidForehead02"});
		angryOverlays.put("Chin", new String[]{"", "image:/FaceBruiseChin01", "image:/FaceBandaidChin02"});
	};
	
	/**
	 * Like the sad table, both eyes and the mouth carry an expression image in slot 0.
	 */
	private static final HashMap happyOverlays;
	static {
		happyOverlays = new HashMap();
		happyOverlays.put("LeftEye", new String[]{"image:/FaceHappyEyes0", "image:/FaceBruiseLeftEye01", "image:/FaceBlackEyeLeftEye02"});
		happyOverlays.put("RightEye", new String[]{"image:/FaceHappyEyes0", "image:/FaceBruiseRightEye01", "image:/FaceBlackEyeRightEye02"});
		happyOverlays.put("Nose", new String[]{"", "image:/FaceBruiseNose01", "image:/FaceBrokenNoseNose02"});
		happyOverlays.put("Mouth", new String[]{"image:/FaceHappyMouth0", "image:/FaceMissingTeethMouth01", "image:/FaceFatLipMouth02"});
		happyOverlays.put("Forehead", new String[]{"", "image:/FaceBruiseForehead01", "image:/FaceBandaidForehead02"});
		happyOverlays.put("Chin", new String[]{"", "image:/FaceBruiseChin01", "image:/FaceBandaidChin02"});
	};
	
	/**
	 * overlaysByExpression is initialized by its field initializer before this body runs, even
	 * though it is declared last, so the puts below land in a ready map. Every instance points at
	 * the same static tables.
	 */
	public FaceOverlayTable() {
		for(int expression = 0; expression < expressionNames.length; expression++) {
			HashMap parts = null;
			switch(expression) {
			case 0: parts = neutralOverlays; break;
			case 1: parts = sadOverlays; break;
			case 2: parts = angryOverlays; break;
			case 3: parts = happyOverlays; break;
			}
			overlaysByExpression.put(expressionName(expression), parts);
		}
	}
	
	String regionName(int region) {
		return (region >= 0) && (region < regionNames.length) ? regionNames[region] : null;
	}
	
	String expressionName(int expression) {
		return (expression >= 0) && (expression < expressionNames.length) ? expressionNames[expression] : null;
	}
	
	String overlayPath(String expressionName, String regionName, int degree) {
		HashMap parts = (HashMap)overlaysByExpression.get(expressionName);
		// An unknown expressionName leaves parts null and this line throws NullPointerException;
		// an unknown regionName makes overlayDesc null and the next line throws.
		String[] overlayDesc = (String[])parts.get(regionName);
		// Degree must be 0, 1 or 2. Example: ("Sad", "Mouth", 0) gives "image:/FaceSadMouth0",
		// while ("Neutral", "Mouth", 0) gives "", meaning no overlay.
		return overlayDesc[degree];
	}
	
	@Override
	public ImmutableList getChildren() {
		MutableList children = new MutableList();
		// Walks expression tables, then regions, then degrees; HashMap iteration order is
		// unspecified, so the order of the returned list is too.
		Iterator i = overlaysByExpression.values().iterator();
		while(i.hasNext()) {
			HashMap parts = (HashMap)i.next();
			Iterator j = parts.values().iterator();
			while(j.hasNext()){
				String[] paths = (String[])j.next();
				for(int k = 0; k < paths.length; k++) {
					// Empty slots are skipped but repeats are not: "image:/FaceBruiseNose01"
					// appears in all four tables and is appended four times.
					if(paths[k].length() > 0) {
						children.appendItem(new Text(paths[k]));
					}
				}
			}
		}
		return children;
	}
	

	private HashMap overlaysByExpression = new HashMap();
}
