/*
 * Shows a modal loading dialog, borderless where the JVM allows it, with a logo image and a
 * "loading" label in the user's language, centered over a parent frame. setParentFrame must run
 * first, because it builds the one shared instance that the static show, hide and forceHide calls
 * act on. Those calls share a nesting count under one lock. The dialog is shown on a separate
 * thread when the count goes from 0 to 1, and it is hidden when the count returns to 0. The nested
 * container paints the image and the label and sizes the dialog.
 */
package com.lanvebex.enovwebviewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;

public class ENOVWebLoadingBox implements Runnable {
	/**
	 * Shared instance, null until setParentFrame runs; show, hide and forceHide return at once
	 * while it is null.
	 */
	private static ENOVWebLoadingBox loadingBox = null;
	private Frame parentFrame = null;
	private Dialog loadingDlg = null;
	private MediaTracker tracker;
	private Image img3DS;
	private String label;
	/**
	 * Number of show calls not yet matched by hide; the dialog is shown only on the 0 to 1 step
	 * and hidden only on the return to 0.
	 */
	private int count;
	/**
	 * Runs run(); because the dialog is modal, setVisible(true) blocks this thread until the
	 * dialog is hidden, so isAlive tells hide whether the dialog is still up.
	 */
	private Thread showThread = null;
	/**
	 * Static so that it guards the shared instance and its count across every static entry point.
	 */
	private static Object lock = new Object();

	private ENOVWebLoadingBox(Frame parent) {
		parentFrame = parent;
		loadingDlg = new Dialog(parentFrame);
		loadingDlg.setModal(true);
		tracker = new MediaTracker(loadingDlg);
		count = 0;

		// The label follows the JVM default language, and any language not tested below gets the
		// English text.
		String language = System.getProperty("user.language");
		if ("fr".equals(language)) {
			label = "Chargement en cours...";
		} else if ("de".equals(language)) {
			label = "Laden...";
		} else if ("it".equals(language)) {
			label = "Caricamento in corso...";
		} else {
			// For the listed Asian languages the label is decoded from a byte array with the named
			// charset; if that charset is unsupported, the English text is used instead.
			try {
				if ("ja".equals(language)) {
					byte[] buf_japanese = {
							(byte) 0xdb, (byte) 0xb0, (byte) 0xc4, (byte) 0xde,
							(byte) 0x8f, (byte) 0x88, (byte) 0x97, (byte) 0x9d,
							(byte) 0x92, (byte) 0x86 };
					label = new String(buf_japanese, 0, buf_japanese.length,
							"SJIS");
				} else if ("ko".equals(language)) {
					byte[] buf_korean = {
							(byte) 0xb7, (byte) 0xce, (byte) 0xb5, (byte) 0xe5,
							(byte) 0x20, (byte) 0xc1, (byte) 0xf8, (byte) 0xc7,
							(byte) 0xe0, (byte) 0x20, (byte) 0xc1, (byte) 0xdf,
							(byte) 0x2e, (byte) 0x2e, (byte) 0x2e };
					label = new String(buf_korean, 0, buf_korean.length,
							"EUC-KR");
				} else if ("zh".equals(language)) {
					byte[] buf_senglish = { (byte) 0xd5, (byte) 0xfd, (byte) 0xd4,
							(byte) 0xda, (byte) 0xd4, (byte) 0xd8, (byte) 0xc8,
							(byte) 0xeb, (byte) 0x2e, (byte) 0x2e, (byte) 0x2e };
					label = new String(buf_senglish, 0, buf_senglish.length,
							"EUC-CN");
				} else {
					label = "Loading in progress...";
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				label = "Loading in progress...";
			}
		}

		try {
			InputStream is = ENOVWebLoadingBox.class
					.getResourceAsStream("/resources/graphic/icons/3DS.gif");

			if (is != null) {
				// available() is taken as the whole resource size, so the image is read fully into
				// memory before createImage.
				int length = is.available();
				if (length > 0) {
					byte imageData[] = new byte[length];
					int offset = 0;
					while (offset < length) {
						int bytesRead = is.read(imageData, offset, length
								- offset);
						offset += bytesRead;
					}

					img3DS = Toolkit.getDefaultToolkit().createImage(imageData);
					// Registered under id 0 so that waitForID(0) blocks until the image is loaded
					// and its width and height are known, which pack and getPreferredSize rely on.
					tracker.addImage(img3DS, 0);
				}
			}
		}

		catch (Exception e)

		{
			e.printStackTrace();
		}
		try {
			// If this wait throws, the constructor returns before the content is added and packed.
			tracker.waitForID(0);
		} catch (Exception e) {
			System.out.println("ENOVWebLoadingBox Error on waitForID(0)");
			return;
		}

		// setUndecorated is looked up reflectively since older JVMs lack it
		try {
			Method metode = loadingDlg.getClass().getMethod("setUndecorated",
					new Class[] { boolean.class });
			if (metode != null) {
				metode.invoke(loadingDlg, new Object[] { Boolean.valueOf(true) });
			}
		} catch (Exception e) {
			// On failure only a message is printed, and the dialog keeps its decorations.
			System.out
					.println("Undecorating awt dialog is not supported by current JVM");
		}
		loadingDlg.setLayout(new BorderLayout());
		// pack sizes the dialog from this container's getPreferredSize.
		loadingDlg.add("North", new ENOVWebLoadingImage(this, img3DS, label));
		loadingDlg.pack();
	}

	public static void setParentFrame(Frame parent) {
		synchronized (lock) {
			// Each call replaces the shared instance with a new dialog for the given frame, so the
			// count starts again at 0.
			loadingBox = new ENOVWebLoadingBox(parent);
		}
	}

	public static void show() {
		synchronized (lock) {
			if (loadingBox == null) {
				return;
			}
			// Example: show, show, hide leaves the count at 1 with the dialog still visible; only
			// the second hide hides it.
			loadingBox.count++;
			if (loadingBox.count != 1) {
				return;
			}
			// Showing happens on a new thread because setVisible(true) on the modal dialog blocks;
			// the caller returns at once and releases the lock.
			loadingBox.showThread = new Thread(loadingBox);
			loadingBox.showThread.start();
		}
	}

	public static void hide() {
		synchronized (lock) {
			if (loadingBox == null) {
				return;
			}
			loadingBox.count--;
			if (loadingBox.count != 0) {
				return;
			}
			// setVisible(false) is repeated every 500 ms until the show thread ends, so a dialog
			// that thread makes visible after an earlier hide attempt is still hidden on a later
			// pass.
			while (loadingBox.showThread.isAlive()) {
				loadingBox.loadingDlg.setVisible(false);
				try {
					loadingBox.showThread.join(500L);
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}
	}

	public static void forceHide() {
		synchronized (lock) {
			if (loadingBox == null) {
				return;
			}
			// A count of 0 or less means nothing is shown; otherwise the count drops straight to 0
			// whatever the nesting depth.
			if (loadingBox.count <= 0) {
				return;
			}
			loadingBox.count = 0;
			while (loadingBox.showThread.isAlive()) {
				loadingBox.loadingDlg.setVisible(false);
				try {
					loadingBox.showThread.join(500L);
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}
	}

	public void run() {
		// Centers the dialog on the parent: a parent at (100,50) of size 800x600 and a dialog of
		// 200x100 give a location of (100+300, 50+250) = (400,300).
		Point parentPoint = loadingBox.parentFrame.getLocationOnScreen();
		Dimension parentDim = loadingBox.parentFrame.getSize();
		Dimension loadingDim = loadingBox.loadingDlg.getSize();
		loadingBox.loadingDlg.setLocation(parentPoint.x
				+ (parentDim.width - loadingDim.width) / 2, parentPoint.y
				+ (parentDim.height - loadingDim.height) / 2);
		loadingBox.loadingDlg.setVisible(true);
	}

	/**
	 * Draws the image centered on a white area with the label in black near the bottom edge, and
	 * reports a size large enough for both.
	 */
	public static class ENOVWebLoadingImage extends Container {
		private Image img;
		private String label;
		private final ENOVWebLoadingBox owner;

		public ENOVWebLoadingImage(ENOVWebLoadingBox owner, Image img,
				String label) {
			this.owner = owner;
			this.img = img;
			this.label = label;
		}

		public void paint(Graphics g) {
			// Without an image nothing is drawn, not even the white background.
			if (img == null) {
				return;
			}
			Dimension d = getPreferredSize();
			g.setColor(Color.white);
			// Fills the preferred-size area rather than the actual bounds.
			g.fillRect(0, 0, (int) d.getWidth(), (int) d.getHeight());
			int width = img.getWidth(this);
			int height = img.getHeight(this);
			g.drawImage(img, (int) ((d.getWidth() - width) / 2.0D),
					(int) ((d.getHeight() - height) / 2.0D), this);
			Font f = getFont();
			if (f == null) {
				return;
			}
			FontMetrics fm = g.getFontMetrics(f);
			int sw = fm.stringWidth(label);
			int sh = fm.getHeight();
			g.setColor(Color.black);
			// The label's baseline sits 20 pixels above the bottom of the preferred area, over the
			// image.
			g.drawString(label, (int) ((d.getWidth() - sw) / 2.0D),
					(int) (d.getHeight() - 20.0D));
		}

		public Dimension getPreferredSize() {
			int width = 10;
			int height = 10;
			// getGraphics returns null until the component can be displayed, so before then the
			// text is not measured and the size comes from the image or the 10x10 default.
			Graphics g = getGraphics();
			if (g != null) {
				Font f = getFont();
				if (f != null) {
					FontMetrics fm = g.getFontMetrics(f);
					width = fm.stringWidth(label);
					height = fm.getHeight();
				}
			}

			// Each axis takes the larger of text and image: text 120x15 with a 64x64 image gives
			// 120x64.
			if (img != null) {
				int iWidth = img.getWidth(this);
				int iHeight = img.getHeight(this);
				if (width < iWidth) {
					width = iWidth;
				}
				if (height < iHeight) {
					height = iHeight;
				}
			}
			return new Dimension(width, height);
		}
	}
}
