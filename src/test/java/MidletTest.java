/*
 * Checks that the 5 key leaves the MIDlet and its music running, while the 0 key ends the
 * animation thread, the music and the MIDlet, each within a bounded wait.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.log.Logger;

public class MidletTest extends RunningMidlet {

	@Test
	public void zeroKeyEndsMidlet() throws Exception {
		Player player = (Player) field("player");
		// Keys reach the canvas as the emulator's keypad sends them.
		DisplayAccess keypad = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		keypad.keyPressed(Canvas.KEY_NUM5);
		// The pause gives the emulator time to deliver the key before the state is checked.
		Thread.sleep(200);
		assertSame(midlet, MIDletBridge.getCurrentMIDlet());
		assertEquals(Player.STARTED, player.getState());

		// Vector's synchronized methods let the appender add messages from other threads while the
		// test reads the list.
		final List<String> log = new Vector<String>();
		Logger.addAppender(event -> log.add(event.getMessage()));
		keypad.keyPressed(Canvas.KEY_NUM0);
		boolean running = true;
		// Polls for up to 100 times 50 ms, about five seconds, until no thread runs the animation
		// loop.
		for (int tries = 0; tries < 100 && running; tries++) {
			Thread.sleep(50);
			running = animationThreads() > 0;
		}
		assertFalse("a thread still runs SpectrumCanvas.run", running);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
		// A stopped or closed Player may be in any state other than STARTED, so only that one is
		// ruled out.
		assertFalse(player.getState() == Player.STARTED);
		// The MIDlet is destroyed once, and its thread returns rather than dying of an exception.
		assertEquals(log.toString(), 1, Collections.frequency(log, "notifyDestroyed"));
		assertFalse(log.toString(), log.contains("MIDletThread throws"));
	}
}
