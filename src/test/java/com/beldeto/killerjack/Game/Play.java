package com.beldeto.killerjack.Game;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: runs the game in its host and plays the script named by -Dplay.script, one command a
 * line (wait S, tap X Y, down|move|up ID X Y, pause, resume, restart, print save), printing what
 * the game holds after each.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	@Test
	public void play() throws Exception {
		GameHost host = new GameHost();
		System.out.println("start: " + host.state());
		for (String line : Files.readAllLines(Paths.get(System.getProperty("play.script")))) {
			String[] word = line.trim().split("\\s+");
			switch (word[0]) {
				case "wait": host.run(Float.parseFloat(word[1])); break;
				case "tap": host.tap(Float.parseFloat(word[1]), Float.parseFloat(word[2])); break;
				case "down": case "move": case "up":
					int action = word[0].equals("down") ? MotionEvent.ACTION_DOWN : word[0].equals("up") ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
					host.touch(action, Integer.parseInt(word[1]), Float.parseFloat(word[2]), Float.parseFloat(word[3]));
					host.frame();
					break;
				case "pause": host.pause(); break;
				case "resume": host.resume(); break;
				case "restart": host.restart(); break;
				case "print": System.out.println(host.save()); continue;
				case "": continue;
				default: throw new IllegalArgumentException("Unknown command: " + line);
			}
			System.out.println(line.trim() + ": " + host.state());
		}
	}
}
