/*
 * Plays a fire animation inside a status-bar panel on its own thread, hiding the bar's progress
 * and message widgets while it runs. The constructor renders the title and a list of short labels
 * into TextImage masks, then builds an image fed by a FireRender sized to the panel. run asks
 * FireRender for each next frame and draws it until stop_it is set by a mouse press, click or
 * release, or until two minutes have passed. Afterwards stop_me detaches the listeners and
 * restores the widgets, and run clears statusBar.fire.
 */
package com.lanvebex.catweb.tools.awt;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;



public class Fire extends Thread implements ComponentListener, MouseListener {

	Image img;
	Thread the_thread;
	FireRender fire;
	boolean stop_it;
	StatusBar statusBar;
	Panel panel;
   private static final String soft_title="CATWeb Navigator 2.2";
	private static final String NAMES[] = {"abs","ars","blc","cmn","ddl","fcy","fle","gpl","jlv","pgs","pgu","sbh","sdr","srh"};
	/**
	 * FireRender reads ti and names directly and stamps their pixels into the flame buffer, so
	 * they must exist before FireRender is built.
	 */
	public TextImage ti;
	public TextImage names[];
	public int nNames;

	public static final int W = 800;
	public static final int H = 26;

	public Fire (StatusBar _statusBar) {

		statusBar = _statusBar;
		panel = statusBar;

		nNames = NAMES.length;

		Font fff = new Font("Helvetica",Font.BOLD,18);
		ti = new TextImage();
		ti.create(panel, fff, soft_title);
		names = new TextImage[nNames];
		for (int i=0;i<nNames;i++) {
			names[i] = new TextImage();
			names[i].create(panel, fff, NAMES[i]);
		}

		int w = panel.getSize().width;
		int h = panel.getSize().height;
		// The flame buffer's size is fixed from the panel's size at this point; componentResized
		// does nothing.
		fire = new FireRender ( this, w, h);
		img = panel.createImage (fire);

		statusBar.progress.setVisible(false);
		statusBar.messages.setVisible(false);

		panel.addComponentListener (this);
		panel.addMouseListener (this);
	}

	public void run () {

		stop_it = false;

		Graphics g = null;
		try {
			panel.prepareImage(img, panel);

			g = panel.getGraphics();

			long debut = System.currentTimeMillis();
			long fin = 0;
			long nbre_du_tour = 0;
			// Ddesir is the wanted frame period in milliseconds; Delai is the sleep per frame,
			// which starts at zero.
			long Ddesir = 40;
			long Delai	= 0;
			// animate for at most two minutes, adapting the delay to reach the wanted frame period
			while (!stop_it && (fin/1000 < 120)) {
				fire.compute_next_frame ();

				g.drawImage (img, 0, 0, panel);

				try {
					sleep(Delai);
				} catch (InterruptedException e) {}

				nbre_du_tour++;
				fin = System.currentTimeMillis()-debut;
				// The delay is adjusted only after more than 50 ms have elapsed.
				if (fin>50) {
					// The sleep is the target period minus the average time per frame so far. For
					// example, 10 frames in 300 ms average 30 ms, so the sleep becomes 10 ms. If
					// frames already average 40 ms or more, Delai keeps its previous value.
					long Dnew = Ddesir - (fin / nbre_du_tour);
					if (Dnew > 0)
						Delai = Dnew;
				}
			}

		} catch (java.lang.Throwable tw) {
		}
		
		// Listeners are removed and the widgets restored first, then the panel repaints its own
		// content over the last frame before the reference is dropped.
		stop_me();
		if (panel!=null) panel.paint(g);
		panel = null;
		g.dispose();
		
		if (statusBar !=null) statusBar.fire = null;
		
	}

	public void stop_me () {

		try {
			if (panel!=null) {
				panel.removeComponentListener (this);
				panel.removeMouseListener (this);
			}
			
			if (statusBar !=null) {
				statusBar.progress.setVisible(true);
				statusBar.progress.repaint();

				statusBar.messages.setVisible(true);
				statusBar.messages.repaint();
			}
		} catch (java.lang.Throwable tw) {
		}
		stop_it = true;
	}


	public void componentResized(ComponentEvent event) {
	}
	public void componentMoved(ComponentEvent event) {
	}
	public void componentShown(ComponentEvent event) {
	}
	public void componentHidden(ComponentEvent event) {
	}


	/**
	 * A press, click or release each end the animation at the loop's next check.
	 */
	public void mouseClicked(MouseEvent e) {
		stop_it = true;
	}
	public void mousePressed(MouseEvent e) {
		stop_it = true;
	}
	public void mouseReleased(MouseEvent e) {
		stop_it = true;
	}
	public void mouseEntered(MouseEvent e) {
	}
	public void mouseExited(MouseEvent e) {
	}

	public void update(Graphics g) {
		paint (g);
	}
	/**
	 * Draws the latest frame, or nothing while img is null.
	 */
	public void paint (Graphics g) {
		if (img != null)
			g.drawImage (img, 0, 0, panel);
	}
}
