import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Draws animated spokes into a back buffer while looping music plays.
 */
class SpectrumCanvas extends Canvas implements Runnable {
	
	/** 
	 * Holds the pseudo-random-number generator instance.
	 */
	Random random;
	
	/** 
	 * Holds the backbuffer instance.
	 */
	Image backBuffer;

	/** 
	 * Holds the graphics object of the backbuffer.
	 */
	Graphics backBufferGraphics;
	
	/**
	 * Holds the key that has been pressed most recently.
	 */
	int lastKeyCode;

	/** 
	 * Holds the player instance.
	 */
	Player player;

	/**
	 * Holds the number of spokes to draw.
	 */
	final int spokeCount = 12;
	
	/**
	 * Holds the number of segments a spoke has.
	 */
	final int segmentCount = 8;

	/**
	 * A counter over the segments of a spoke.
	 */
	int segmentIndex;

	/**
	 * A counter over the spokes that emanate from the centre point.
	 */	 
	int spokeIndex;
	
	/**
	 * Holds the x coordinate of a spoke point.
	 */
	double pointX;
	
	/**
	 * Holds the y coordinate of a spoke point.
	 */
	double pointY;
	
	/**
	 * Holds  the x coordinate of the next spoke point.
	 */
	double nextX;
	
	/**
	 * Holds the y coordinate of the next spoke point.
	 */
	double nextY;

	/**
	 * Holds the randomly chosen angle that drives the phase drift.
	 */
	double angle;
	
	/**
	 * Holds the angle between neighbouring spokes.
	 */
	double spokeAngleStep;
	
	/**
	 * Holds the phase of each segment.
	 */
	double[] phases = new double[segmentCount];
	
	/**
	 * Holds the length of a spoke segment.
	 */
	double segmentLength;
	
	/**
	 * Creates a new instance.
	 */
	public SpectrumCanvas() {
		backBuffer = Image.createImage(getWidth(), getHeight());
		backBufferGraphics = backBuffer.getGraphics();
		
		random = new Random();
		
		try {
			// If loading fails, player may stay null, which run checks before stopping it.
			player = Manager.createPlayer(Class.class.getResourceAsStream("/music.mid"), "audio/midi");
			
			// A loop count of -1 repeats the music indefinitely.
			player.setLoopCount(-1);
			player.start();
		}
		catch (IOException ex) {
		}
		catch (MediaException ex) {
		}

		if (getWidth() > getHeight()) {
			// Integer division fits seven segments inside half the shorter side, e.g. height 200
			// gives 200/2/8 = 12 and a spoke of 84.
			segmentLength = getHeight() / 2 / segmentCount;
		}
		else {
			segmentLength = getWidth() / 2 / segmentCount;
		}
		angle = nextRandom(360) * Math.PI / 180;
		// Twelve steps of 30 degrees make a full circle.
		spokeAngleStep = 30 * Math.PI / 180;
		
		new Thread(this).start();
	}
	
	/**
	 * Animates the spokes until the 0 key is pressed.
	 */
	public void run() {
		// Main loop.
		while (true) {
			// Roughly one frame in 50 picks a new drift direction.
			if (nextRandom(50) == 0) {
				angle = nextRandom(360) * Math.PI / 180;
			}
			// The innermost phase moves at most 0.1 radians per frame, with direction set by the
			// sign of sin(angle).
			phases[0] += Math.sin(angle) / 10;
			for (segmentIndex = 1; segmentIndex < segmentCount; segmentIndex++) {
				// Each segment moves 10% toward its inner neighbour's phase, so a turn spreads
				// outward with a lag.
				phases[segmentIndex] += (phases[segmentIndex - 1] - phases[segmentIndex]) * 0.1;
			}
			
			backBufferGraphics.setColor(0, 0, 0);
			backBufferGraphics.fillRect(0, 0, getWidth(), getHeight());

			for (spokeIndex = 0; spokeIndex < spokeCount; spokeIndex++) {
				pointX = getWidth() * 0.5;
				pointY = getHeight() * 0.5;
				for (segmentIndex = 1; segmentIndex < segmentCount; segmentIndex++) {
					// Integer arithmetic takes green from 224 at segment 1 down to 32 at segment
					// 7.
					backBufferGraphics.setColor(255, 255 - 255 * segmentIndex / segmentCount, 255);
					nextX = pointX + Math.cos(spokeIndex * spokeAngleStep + phases[segmentIndex]) * segmentLength;
					nextY = pointY + Math.sin(spokeIndex * spokeAngleStep + phases[segmentIndex]) * segmentLength;
					backBufferGraphics.drawLine((int) pointX, (int) pointY, (int) nextX, (int) nextY);
					pointX = nextX;
					pointY = nextY;
				}
			}

			// Request a repaint of the canvas and wait for it, so the next frame is not drawn while
			// this one is shown.
			repaint();
			serviceRepaints();
			
			if (lastKeyCode == KEY_NUM0) {
				if (player != null) {
					try {
						player.stop();
					}
					catch (MediaException ex) {
					}
					player.close();
				}
				
				Midlet.midlet.destroyApp(true);
				return;
			}

			// Sleep a little.
			try {
				Thread.sleep(1);
			}
			catch (InterruptedException ex) {
			}
		}
	}
	
	private int nextRandom(int bound) {
		// Clearing the sign bit keeps the result in 0 to bound-1; bound must be positive.
		return (random.nextInt() & 0x7FFFFFFF) % bound;
	}

	/**
	 * <code>paint</code> method of <code>javax.microedition.lcdui.Canvas</code> class.
	 */	 
	protected void paint(Graphics g) {
		g.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
	}
	
	/**
	 * <code>keyPressed</code> method of <code>javax.microedition.lcdui.Canvas</code> class.
	 */	 
	public void keyPressed(int keyCode) {
		lastKeyCode = keyCode;
	}
}
