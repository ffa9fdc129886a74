import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Entry point that shows the spoke animation.
 */
public class Midlet extends MIDlet {

	/** 
	 * Holds a reference to this Midlet.
	 */
	public static Midlet midlet;

	/**
	 * Creates a new instance.
	 */
	public Midlet() {
	}

	/**
	 * <code>startApp</code> method of <code>javax.microedition.midlet.MIDlet</code> class.
	 */	 
	public void startApp() {
		// Set before the canvas starts its thread, because that thread calls destroyApp through
		// this field when the 0 key is pressed.
		// A resumed MIDlet keeps the canvas it showed first.
		if (midlet != this) {
			midlet = this;
			Display.getDisplay(this).setCurrent(new SpectrumCanvas());
		}
	}
	
	/**
	 * <code>destroyApp</code> method of <code>javax.microedition.midlet.MIDlet</code> class.
	 */	 
	public void destroyApp(boolean unconditional) {
		// Tells the application manager that this MIDlet has entered the destroyed state.
		notifyDestroyed();
	}

	/**
	 * <code>pauseApp</code> method of <code>javax.microedition.midlet.MIDlet</code> class.
	 */	 
	public void pauseApp() {
	}
}
