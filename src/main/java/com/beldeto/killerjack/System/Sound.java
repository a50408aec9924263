/*
 * Wraps one SoundPool sound ID and remembers the stream it last started, so that volume, loop and
 * stop calls act on that stream.
 */
package com.beldeto.killerjack.System;

import android.media.SoundPool;

public class Sound {
	int soundID;
	SoundPool player;
	float volume;
	boolean isPlaying;
	int streamID; //Sound stream
	
	public Sound(int soundID, SoundPool player) {
		this.soundID = soundID;
		this.player = player;
		this.volume = 1f;
		isPlaying = false;
		streamID = 0;
	}
	
	public void setVolume(float volume) {
		this.volume = volume;
		player.setVolume(streamID, this.volume, this.volume);
	}
	
	public void play(boolean loop, float speed) {
		if(loop) {
			// A looping play starts only if no loop is marked as playing, until stopLooping or
			// stop clears the flag. Each one-shot play replaces streamID, so later calls affect
			// only the newest stream.
			if(isPlaying == false)
				streamID = player.play(soundID, volume, volume, 1, -1, speed);
		
			isPlaying = true;
		}else if (!loop) {
			streamID = player.play(soundID, volume, volume, 1, 0, speed);
		}
	}
	
	public void stopLooping() {
		player.setLoop(streamID, 0);
		isPlaying = false;
	}
	
	public void stop() {
		player.stop(streamID);
		isPlaying = false;
	}
}
