import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class SpectrumCanvasTest extends RunningMidlet {

	@Test
	public void showsTurningSpokes() throws Exception {
		assertEquals("Midlet", midlet.getClass().getName());
		assertEquals("SpectrumCanvas", canvas.getClass().getName());
		Image backBuffer = (Image) field("backBuffer");
		int width = backBuffer.getWidth();
		int height = backBuffer.getHeight();
		int segmentLength = Math.min(width, height) / 2 / 8;
		int[] pixels = new int[width * height];
		double spokeStep = Math.PI / 6;
		double firstTurn = Double.NaN;
		boolean allColours = false;
		boolean turned = false;
		// The run thread draws while the buffer is read, so a snapshot may hold part of a frame.
		for (int tries = 0; tries < 200 && !(allColours && turned); tries++) {
			Thread.sleep(10);
			backBuffer.getRGB(pixels, 0, width, 0, 0, width, height);
			int segmentsSeen = 0;
			double tipDistance = 0;
			double tipAngle = 0;
			for (int i = 0; i < pixels.length; i++) {
				int rgb = pixels[i] & 0xFFFFFF;
				if (rgb == 0) {
					continue;
				}
				// Segment k (1 to 7) is drawn in red and blue 255 with green 255 - 255 * k / 8.
				int segment = 8 - ((rgb >> 8) & 0xFF) / 32;
				assertEquals(Integer.toHexString(rgb), 0xFF00FF | (255 - 255 * segment / 8) << 8, rgb);
				segmentsSeen |= 1 << segment;
				// Segment k ends within k segment lengths of the centre, so the tips within half the shorter side.
				double x = i % width - width * 0.5;
				double y = i / width - height * 0.5;
				double distance = Math.hypot(x, y);
				assertTrue("segment " + segment + " at " + distance, distance <= segment * segmentLength + 1.5);
				if (segment == 7 && distance > tipDistance) {
					tipDistance = distance;
					tipAngle = Math.atan2(y, x);
				}
			}
			allColours |= segmentsSeen == 0xFE;
			if (tipDistance > 0) {
				// The spokes lie 30 degrees apart, so any tip's angle modulo 30 degrees tells how far they turned.
				double turn = (tipAngle % spokeStep + spokeStep) % spokeStep;
				if (Double.isNaN(firstTurn)) {
					firstTurn = turn;
				}
				double difference = Math.abs(turn - firstTurn);
				turned |= Math.min(difference, spokeStep - difference) > 0.05;
			}
		}
		assertTrue("all seven segment colours drawn", allColours);
		assertTrue("the spokes turn", turned);
	}

	@Test
	public void playsMusic() throws Exception {
		Player player = (Player) field("player");
		assertNotNull(player);
		assertEquals(Player.STARTED, player.getState());
	}

	@Test
	public void resumeKeepsOneAnimation() throws Exception {
		// The emulator pauses the MIDlet when its window is minimised and resumes it when the window is restored.
		MIDletAccess access = MIDletBridge.getMIDletAccess(midlet);
		access.pauseApp();
		access.startApp();
		Thread.sleep(200);
		assertSame(canvas, Display.getDisplay(midlet).getCurrent());
		assertEquals(1, animationThreads());
	}
}
