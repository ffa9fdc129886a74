import java.lang.reflect.Field;
import java.util.Arrays;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in the headless MicroEmulator, as the emulator starts it, and reads its running objects.
 * MicroEmulator loads the MIDlet's classes through its own class loader, so they are reached by reflection.
 * Each test class that extends it starts the MIDlet once, in its own JVM.
 */
public abstract class RunningMidlet {

	static MIDlet midlet;

	static Displayable canvas;

	@BeforeClass
	public static void start() throws InterruptedException {
		Headless.main(new String[] {"Midlet"});
		midlet = MIDletBridge.getCurrentMIDlet();
		// Display.setCurrent takes effect on the emulator's event thread.
		for (int tries = 0; tries < 100 && canvas == null; tries++) {
			Thread.sleep(50);
			canvas = Display.getDisplay(midlet).getCurrent();
		}
	}

	static Object field(String name) throws Exception {
		Field field = canvas.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(canvas);
	}

	/** Counts the threads that run the canvas's animation loop. */
	static int animationThreads() {
		String threads = Arrays.deepToString(Thread.getAllStackTraces().values().toArray());
		return threads.split("SpectrumCanvas\\.run\\(", -1).length - 1;
	}
}
