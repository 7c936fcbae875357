package com.lanvebex.catweb.dsarstartup;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Properties;

/**
 * Cree et detruit la fenetre de demarrage
 */
class WaitingFrame extends WindowAdapter {

	private static WaitingFrame wf = null;
	/**
	 * The frame must exist before getImage runs, because MediaTracker is attached to it.
	 */
	private Frame frame = new Frame("Please wait...");
	// Marge d'erreur d'affichage (en pixels)
	private static int DISPLAY_CORRECTION = 5;
	private Image getImage(String path) {

		path = "/Resources/" + path;
		URL url = getClass().getResource(path);

		if (url == null)
			return null;

		Image image = Toolkit.getDefaultToolkit().getImage(url);
		if (image == null) {
			return null;
		}
		MediaTracker tracker = new MediaTracker(frame);
		tracker.addImage(image, 0);
		try {
			// Waits at most 5 s for the splash image. On timeout or interrupt the image may still
			// be loading when it is shown.
			tracker.waitForID(0, (long) 5000);
		}
		catch (InterruptedException e) {
		}
		return image;
	}
	/** Constructor for the frame
	 */
	private WaitingFrame() {
		frame.setLayout(new BorderLayout());

		// getImage returns null if the resource is missing.
		FramedImage panel = new FramedImage(getImage("SS_Enovia.jpg"), 320, 240);
		frame.add("Center", panel);
		frame.pack();

		// Gestion du repositionnement
		try {

			int xPos = 0;

			//Recuperation du repertoire de l'utilisateur
			String monRepertoire =
				System.getProperty("user.home")
					+ System.getProperty("file.separator");
			Properties dbFile = new Properties();

			try {

				// lecture du fichier de configuration
				if (new File(monRepertoire + "config.properties").exists()) {
					dbFile.load(new FileInputStream(monRepertoire + "config.properties"));

					// A missing or invalid WebtopPosX throws here. The outer catch then skips
					// positioning, so the splash keeps its default location.
					xPos = Integer.parseInt(dbFile.getProperty("WebtopPosX"));
				}
			}
			catch (IOException e) {
				e.printStackTrace();
			}

			Dimension    phyScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// On recupere la taille totale de l'ecran
			int          logicalTotalWidth = getTotalScreenWidth();
			boolean      windowOverflow =logicalTotalWidth > phyScreenSize.width;
			// La position enregistree est au-dela de l'ecran principal.
			// On rajoute 5 pixels d'erreur de display.
			windowOverflow = windowOverflow && (xPos+DISPLAY_CORRECTION >phyScreenSize.width);
			if (windowOverflow) {
				int frameWidth = frame.getSize().width;
				int frameHeight = frame.getSize().height;
				int screenWidth =
					Toolkit.getDefaultToolkit().getScreenSize().width;
				int screenHeight =
					Toolkit.getDefaultToolkit().getScreenSize().height;

				// On centre sur les ecrans secondaires
				xPos = screenWidth + ((logicalTotalWidth - screenWidth) - frameWidth) / 2;
				int yPos = ((screenHeight - frameHeight) / 2);

				frame.setLocation(xPos, yPos);

			}
			else {
				int frameWidth = frame.getSize().width;
				int frameHeight = frame.getSize().height;
				int screenWidth =
					Toolkit.getDefaultToolkit().getScreenSize().width;
				int screenHeight =
					Toolkit.getDefaultToolkit().getScreenSize().height;

				// On centre sur l'ecran principal
				xPos = ((screenWidth - frameWidth) / 2);
				int yPos = ((screenHeight - frameHeight) / 2);

				frame.setLocation(xPos, yPos);

			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		frame.addWindowListener(this);
		frame.setVisible(true);
	}
	/** Sort du programme lors de la fermeture du frame.
	 */
	public void windowClosing(WindowEvent we) {
		// Closing the splash ends the whole JVM, not just this window.
		arret();
		wf = null;
		System.exit(0);
	}
	/**
	 * Demarrage
	 */
	static void start() {
		wf = new WaitingFrame();
	}
	/**
	 * Arret du splash
	 */
	static void stop() {
		if (wf != null)
			wf.arret();
		// stop may be called with no splash running, for example in applet mode or after
		// windowClosing. It is then a no-op.
		wf = null;
	}
	/**
	 * Arret et suppression du frame
	 */
	private void arret() {
		frame.setVisible(false);
		frame.removeAll();
		frame.dispose();
		// arret may run only once per instance. A second call would dereference the nulled frame.
		frame = null;
	}

	/*
	 * Somme des largeurs de tous les ecrans
	 */
	public static int getTotalScreenWidth() {
		int totalWidth = 0;
		GraphicsDevice[] e = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();

		for (int iECran = 0; iECran < e.length; iECran++) {
			totalWidth += e[iECran].getDefaultConfiguration().getBounds().width;
		} //Fin de la boucle des ecrans
		return totalWidth;
	}
}
