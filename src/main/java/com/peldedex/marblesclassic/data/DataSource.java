/*
 * Builds the level list from the gameData.xml asset, then overlays saved progress and the sound
 * flag from private shared preferences. The constructor calls loadData, which hands a pull parser
 * to parseXML. parseXML adds the levels in document order and only then calls loadSavedPrefs,
 * because that step indexes into levels. The save methods update the in-memory level and write
 * through to preferences, but only when the new value is higher.
 */
package com.peldedex.marblesclassic.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.PointF;
import android.util.Log;

import com.peldedex.marblesclassic.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DataSource{
	
	private static final String TAG = "DataSource";
    /**
     * Filled in XML order, so a level's position here is the index used in preference keys such as
     * level3.
     */
    public ArrayList<LevelData> levels = new ArrayList<LevelData>();
    
    //save data
    private int lastOpenLevelIndex = 0;
    private boolean isSoundOn = true;
    private boolean isBackGroundSoundOn = true;
    
    private Context context; 
    
    public DataSource(Context context){
    	
    	this.context = context;
		loadData();
	}
    
    public boolean getIsSoundOn() {
		return isSoundOn;
	}

	public void setIsSoundOn(boolean isSoundOn) {
		this.isSoundOn = isSoundOn;
		saveSoundStatus();
	}
    
    /**
     * Unlocks every level from 0 through the saved lastOpenLevelIndex and restores its stars,
     * which default to 0. For example, a saved index of 2 unlocks levels 0, 1 and 2.
     */
    private void loadSavedPrefs(){
    	SharedPreferences sp = context.getSharedPreferences(context.getString(R.string.savedPref), Context.MODE_PRIVATE);
    	lastOpenLevelIndex = sp.getInt("lastOpenLevelIndex", 0);
    	isSoundOn = sp.getBoolean("isSoundOn", true);
    	
    	for (int i = 0; i <= lastOpenLevelIndex; i++) {
    		LevelData ld = levels.get(i);
			ld.starCount = sp.getInt("level" + i, 0);
			ld.isLocked = false;
		}
    }
    
    private Editor getPrefEditor(){
    	SharedPreferences sp = context.getSharedPreferences(context.getString(R.string.savedPref), Context.MODE_PRIVATE);
    	return sp.edit();
    }
    
    /**
     * Keeps only the best result: if level 4 holds 2 stars, a call with 1 does nothing, while a
     * call with 3 updates memory and writes key level4.
     */
    public void saveLevelStar(int levelIndex, int starCount) {
    	LevelData ld = levels.get(levelIndex);
    	if(ld.starCount < starCount){
    		ld.starCount = starCount;
    		Editor editor = getPrefEditor();
    		editor.putInt("level" + levelIndex, starCount);
    		editor.commit();
    	}
	}
    
    /**
     * Only moves forward, unlocking and persisting the new index; an equal or lower index is
     * ignored, and levels between the old and new index are not unlocked here.
     */
    public void saveLastOpenLevelIndex(int levelIndex){
    	if(lastOpenLevelIndex < levelIndex){
    		lastOpenLevelIndex = levelIndex;
    		LevelData ld = levels.get(lastOpenLevelIndex);
    		ld.isLocked = false;
    		Editor editor = getPrefEditor();
    		editor.putInt("lastOpenLevelIndex", lastOpenLevelIndex);
    		editor.commit();
    	}
    }
    
    public boolean getIsBackGroundSoundOn() {
		return isBackGroundSoundOn;
	}

	public void setIsBackGroundSoundOn(boolean isBackGroundSoundOn) {
		this.isBackGroundSoundOn = isBackGroundSoundOn;
		saveSoundStatus();
	}
	
	public void saveSoundStatus(){
		Editor editor = getPrefEditor();
		editor.putBoolean("isSoundOn", isSoundOn);
		editor.commit();
	}
	
	private float calcMinScale(PointF screenSize){
		float scaleX, scaleY;    	
    	scaleX = 800/screenSize.x;
    	scaleY = 480/screenSize.y;
    	
    	return scaleX < scaleY ? scaleX : scaleY;
	}

	private void loadData() {
		XmlPullParserFactory parserFactory;
		try {
			// A parse or I/O failure is logged and swallowed; levels keep whatever was added so
			// far, and loadSavedPrefs is skipped.
			parserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = parserFactory.newPullParser();
			InputStream is = context.getAssets().open("gameData.xml");
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(is, null);
			parseXML(parser);
			is.close();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			Log.d("Test XML", "error");
		} catch (IOException e) {
			e.printStackTrace();
			Log.d("Test XML", "error");
		}

	}

	private void parseXML(XmlPullParser parser) throws XmlPullParserException,
			IOException {
		Log.d(TAG, "parseXML");

		// Acts on start tags only; ball, stricker and block tags attach to the most recent level
		// tag, so they must follow one.
		int eventType = parser.getEventType();
		LevelData currentLevel = null;
		String name = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				name = parser.getName();
				
				// Attributes are read by position, not name: 0 is the striker count and 1 the star
				// thresholds.
				if (name.equals("level")) {
					currentLevel = new LevelData();
					
					//stricker count
					currentLevel.strickerCount = Integer.parseInt(parser.getAttributeValue(0));
					
					//stars
					String stars = parser.getAttributeValue(1);
					// A value such as "1,2,3" fills successStars with 1, 2 and 3; the array has
					// three slots.
					String[] starForSuccess = stars.split(",");
					for (int i = 0; i < starForSuccess.length; i++) {
						currentLevel.successStars[i] = Integer.parseInt(starForSuccess[i]);
					}
					levels.add(currentLevel);
					
				} else if (name.equals("ball")) {
					
					BallData bd = new BallData(Float.parseFloat(parser.getAttributeValue(0)), Float.parseFloat(parser.getAttributeValue(1)));
					currentLevel.balls.add(bd);
					
				}else if (name.equals("stricker")) {
					
					currentLevel.strickerData = new StrickerData(Integer.parseInt(parser.getAttributeValue(0)));
					
				}else if (name.equals("block")) {
					
					BlockData blockd = new BlockData(Float.parseFloat(parser.getAttributeValue(0)), Float.parseFloat(parser.getAttributeValue(1)));
					currentLevel.blocks.add(blockd);
					
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			eventType = parser.next();
		}
		
		// Runs after parsing so that every level exists before saved progress is applied.
		loadSavedPrefs();
	}
	
	@SuppressWarnings("unused")
	private void generateArrowBowStructures(){
	}
	
    
    
}
