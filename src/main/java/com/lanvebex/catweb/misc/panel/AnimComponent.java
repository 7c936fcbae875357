/*
 * Frames come either from equal slices of one strip image or from a list of images; both
 * constructors block until their images have loaded, so sizes are known. start launches a daemon
 * thread that advances current modulo the frame count and repaints; stop clears the thread field,
 * which the loop checks to exit, and rewinds. paint draws the current frame centred in the
 * component.
 */
package com.lanvebex.catweb.misc.panel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.util.Vector;

/**
 * Lightweight component showing an animation: either one image holding the frames side by side
 * (a strip of nb frames of the same width), or a list of images. Between start() and stop() the
 * next frame is shown every "length" milliseconds; when stopped, the first frame is shown.
 */
public class AnimComponent extends Component implements Runnable
{
	private Image   strip;      // strip of frames, or null
	private int     nbFrames;
	private Vector  images;     // list of frames, or null
	private int     delay;
	private int     current = 0;
	/**
	 * The running animation thread; the loop in run continues only while this field still refers
	 * to it.
	 */
	private Thread  animator = null;

	/**
	 * @param img the image holding the frames side by side
	 * @param nb the number of frames in the image
	 * @param length the time each frame is shown, in milliseconds
	 */
	public AnimComponent(Image img, int nb, int length)
	{
		strip = img;
		// At least one frame, so the modulo in run and the divisions in getMinimumSize and paint
		// never divide by zero.
		nbFrames = Math.max(nb, 1);
		delay = length;
		waitFor(img);
	}

	/**
	 * @param v the frames (Images)
	 * @param length the time each frame is shown, in milliseconds
	 */
	public AnimComponent(Vector v, int length)
	{
		images = v;
		// An empty list still gives nbFrames 1; paint then draws nothing, since frame 0 is not
		// below the list size.
		nbFrames = Math.max(v.size(), 1);
		delay = length;
		for (int i = 0; i < v.size(); i++)
			waitFor((Image)v.elementAt(i));
	}

	private void waitFor(Image img)
	{
		if (img == null) return;
		MediaTracker tracker = new MediaTracker(this);
		tracker.addImage(img, 0);
		try {
			// Blocks the constructor until the image is loaded or fails; an interrupt just ends
			// the wait.
			tracker.waitForID(0);
		}
		catch (InterruptedException e) {}
	}

	public synchronized void start()
	{
		// A second start while a thread runs does nothing.
		if (animator != null) return;
		animator = new Thread(this, "AnimComponent");
		animator.setDaemon(true);
		animator.start();
	}

	public synchronized void stop()
	{
		// Clearing the field is what ends the thread: its loop exits at the next check, without
		// its sleep being interrupted.
		animator = null;
		current = 0;
		repaint();
	}

	public void run()
	{
		Thread me = Thread.currentThread();
		while (animator == me) {
			try {
				// Sleeps at least 10 ms, even for a zero or negative delay.
				Thread.sleep(Math.max(delay, 10));
			}
			catch (InterruptedException e) {
				break;
			}
			synchronized (this) {
				// Rechecked under the lock so a stop during the sleep is not followed by one more
				// frame step after current was reset.
				if (animator != me) break;
				// Example: with 4 frames, current goes 0, 1, 2, 3, 0.
				current = (current + 1) % nbFrames;
			}
			repaint();
		}
	}

	public Dimension getMinimumSize()
	{
		if (images != null) {
			int w = 0, h = 0;
			for (int i = 0; i < images.size(); i++) {
				Image img = (Image)images.elementAt(i);
				// A width or height not yet known is -1, which the max with 0 ignores.
				w = Math.max(w, img.getWidth(this));
				h = Math.max(h, img.getHeight(this));
			}
			return new Dimension(w, h);
		}
		if (strip == null) return new Dimension(0, 0);
		// Example: a 200 by 20 strip of 5 frames gives 40 by 20.
		return new Dimension(Math.max(strip.getWidth(this), 0) / nbFrames, Math.max(strip.getHeight(this), 0));
	}

	public Dimension getPreferredSize()
	{
		return getMinimumSize();
	}

	/**
	 * Paints directly, without first clearing the area as the default update does.
	 */
	public void update(Graphics g)
	{
		paint(g);
	}

	public void paint(Graphics g)
	{
		// Read once so a concurrent frame step cannot change the frame halfway through painting.
		int frame = current;
		Dimension size = getSize();
		if (images != null) {
			if (frame >= images.size()) return;
			Image img = (Image)images.elementAt(frame);
			int x = (size.width - img.getWidth(this)) / 2;
			int y = (size.height - img.getHeight(this)) / 2;
			g.drawImage(img, x, y, this);
		}
		else if (strip != null) {
			int fw = strip.getWidth(this) / nbFrames;
			int fh = strip.getHeight(this);
			if (fw <= 0 || fh <= 0) return;
			int x = (size.width - fw) / 2;
			int y = (size.height - fh) / 2;
			// Copies the strip columns from frame*fw to (frame+1)*fw; example: frame 2 of width 40
			// takes columns 80 to 120.
			g.drawImage(strip, x, y, x + fw, y + fh, frame * fw, 0, (frame + 1) * fw, fh, this);
		}
	}
}
