/*
 * Builds one SoundPool of up to 15 streams, using AudioAttributes on API 21 and later or the older
 * constructor otherwise. It loads asset files from the game into that pool and wraps each returned
 * sound ID in a Sound that shares the pool.
 */
package com.beldeto.killerjack.System;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.beldeto.killerjack.Game.Game;

import java.io.IOException;

/**
 * Creates sounds from asset files using a shared SoundPool.
 *
 */
public class SoundFactory {
	Game game;
    SoundPool soundPool;
    
    public SoundFactory(Game game) {
    	if (Build.VERSION.SDK_INT >= 21) {      
    	    AudioAttributes audioAttrib = new AudioAttributes.Builder()
    	        .setUsage(AudioAttributes.USAGE_GAME)
    	        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
    	        .build();
    	    
    	    SoundPool.Builder builder= new SoundPool.Builder();
    	    builder.setAudioAttributes(audioAttrib).setMaxStreams(15);

    	    this.soundPool = builder.build();
    	} else {
    	    this.soundPool = new SoundPool(15, AudioManager.STREAM_MUSIC, 0);
    	}
    	
    	this.game = game;
    }

    public Sound createSound(String filePath) {
    	Sound sound = null;
    	try {
    		// Returns null if the asset file cannot be opened, so callers must check the result.
    		sound = new Sound(this.soundPool.load(game.getAssets().openFd(filePath), 1), this.soundPool);
    	} catch(IOException e) {
    		e.printStackTrace();
    	}
    	return sound;
    }
    
	/**
	 * Sounds created by this factory keep using this same pool after it is released.
	 */
	public void release() {
		soundPool.release();
	}
}
