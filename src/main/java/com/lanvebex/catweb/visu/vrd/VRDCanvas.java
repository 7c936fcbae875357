package com.lanvebex.catweb.visu.vrd;

import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.ms.awt.HeavyComponent;

import java.awt.Canvas;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.lang.reflect.InvocationTargetException;

/**
 * Base for canvases backed by a VRD driver; needsHeavyPeer always asks for a heavyweight peer, and
 * paint does nothing until a driver is open.
 */
public abstract class VRDCanvas extends java.awt.Canvas implements HeavyComponent
{
	public static Frame main_frame = null; // reference to the main frame.

	protected VRD vrd = null;

	public void dispose()
	{
		Trace.println("VRDCanvas.dispose()");
		// A null vrd means dispose already ran or no driver was opened, so repeated calls are
		// harmless.
		if (vrd == null)
		{
			// Has been already disposed, just ignore it.
			return;
		}
		super.setVisible(false);
		vrd.dispose();
		vrd = null;
	}

	/**
	 * Open the specified driver. This method open the specified driver and if it
	 * fails to open, tries with the builtin AWT driver
	 * @param name The name of the driver (see AbstractVrd.getName())
	 * @return true if successful, false otherwise
	 */
	public boolean openDriver(String name)
	{
		// "best" and "guess" are aliases that pick the driver automatically instead of naming one.
		if ((name.compareTo("best") == 0) || (name.compareTo("guess") == 0))
		{
			return guessDriver();
		}
		// A failed open leaves vrd null, so the AWT retry below only runs when a named driver
		// other than "awt" failed.
		vrd = openDriver(name, this);
		// One more try
		if ((vrd == null) && (name.compareTo("awt") != 0))
		{
			vrd = openDriver("awt", this);
		}
		return (vrd != null?true:false);
	}

	/**
	 * Guess the "best" driver available for the current system.
	 * @return true if the a driver is found false otherwise
	 */
	public boolean guessDriver()
	{
		// Only OpenGL is tried here; openDriver(String) still falls back to AWT when OpenGL fails
		// to open.
		Trace.dprintln("Guessing VRD driver...");

		// Try OpenGL first
		if (openDriver("ogl"))
		{
			return true;
		}
		return false;
	}

	/**
	 * Open the specified driver. This method open the specified driver.
	 * @param name The name of the driver (see AbstractVrd.getName())
	 * @return The driver or null if an error occurs.
	 */
	public static VRD openDriver(String name, Canvas c)
	{
		VRD vrd = null; // our VRD.
		try
		{
			// Get the specified driver then instantiate it.
			{
				String base_package = "com.lanvebex.catweb.visu.vrd.";
				// Every driver class must have a public constructor taking exactly one VRDCanvas,
				// or getConstructor throws and null is returned.
				Class arg[] = { Class.forName(base_package + "VRDCanvas")};
				Object larg[] = { c};
				int driver = 1;

				// Driver codes: 1 = OpenGL, 2 = AWT, 3 = D3D
				if (name.indexOf("d3d") != -1)
				{
					driver = 3;
				}
				else if (name.indexOf("ogl") != -1)
				{
					driver = 1;
				}
				else if (name.indexOf("awt") != -1)
				{
					driver = 2;
				}
				else
				{
					Trace.dprintln("Unknown graphics driver name: '" + name + "', switching to builtin AWT");
					driver = 2;
				}
				String className = null;
				switch (driver)
				{
					case 1:
						className = "ogl.OGLVrd";
						Trace.dprintln("Using OpenGL driver.");
					break;

					case 2:
						className = "awt.AWTVrd";
						Trace.dprintln("Using built-in AWT driver.");
					break;

					case 3:
						className = "d3d.D3DVrd";
						Trace.dprintln("Using D3D driver.");
					break;
				}
				vrd = ((VRD) Class.forName(base_package + className).getConstructor(arg).newInstance(larg));
			}
		}
		catch (Exception e)
		{
			Trace.dprintln("Failed in opening " + name + " driver!");
			Trace.printStackTrace(e);
			// Reflection wraps constructor failures, so the underlying cause is traced separately.
			if (e instanceof InvocationTargetException)
			{
				Trace.println("Invocation:");
				Trace.printStackTrace(((Throwable) (((InvocationTargetException) e).getTargetException())));
			}
			vrd = null;
		}
		return (vrd);
	}

	/**
	 * Get the current associated VRD.
	 * @return The current VRD or null if none was specified.
	 */
	protected VRD getVRD()
	{
		return (vrd);
	}

	/**
	 * Set a driver specific option.
	 */
	public void setVRDOption(int op)
	{
		if (vrd != null)
		{
			vrd.setOption(op);
		}
	}

	/**
	 * Get the driver name.
	 * @return The name or "NO VRD AVAILABLE" if none is available.
	 */
	public String getDriverName()
	{
		if (vrd == null)
		{
			return ("NO VRD AVAILABLE");
		}
		return (vrd.getName());
	}

	/**
	 * loads the font in the VRD.
	 * @param f the java.awt.Font.
	 *
	 * @return false if no VRD available or font not loaded.
	 */
	public boolean loadFont(Font f)
	{
		if ((vrd != null) && (f != null))
		{
			// Fonts load only on the AWT thread; any other thread gets a warning and false.
			if (BrowserServices.get().isAWTThread(Thread.currentThread()))
				return (vrd.loadFont(f) != null);
			else
			{
				Trace.print("*** WARNING: VRDCanvas.loadFont() called in ");
				Trace.println(Thread.currentThread().getName());
			}
		}
		return (false);
	}

	/**
	 * Paint this component using the rendering method from the user of this
	 * class.
	 */
	public void paint(Graphics g)
	{
		if (vrd != null)
		{
			render(g);
		}
	}

	/**
	 * Update the component by painting it directly, without clearing it.
	 */
	public void update(Graphics g)
	{
		paint(g);
	}

	/**
	 * The rendering method. It's up to you to modify this method to do your
	 * rendering stuff!
	 */
	public abstract void render(Graphics g);

	/**
	 * Asynchronous image loading occured.
	 */
	public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h)
	{
		// Forcing a repaint on each image notification lets background images appear once loaded.
		repaint();
		return (super.imageUpdate(img, flags, x, y, w, h));
	}

	// Method from the hevyweight interface.
	public boolean needsHeavyPeer()
	{
		return true;
	}
}
