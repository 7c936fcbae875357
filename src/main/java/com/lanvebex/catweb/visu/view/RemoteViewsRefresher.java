package com.lanvebex.catweb.visu.view;

import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.util.CATCompressedImage;
import com.lanvebex.catweb.visu.util.Viewpoint;

/**
 * Thread in charge, for each <code>View</code> of the <code>viewer</code>
 * to get a new RemoteView image from the server.
 * <p>The resquests stack : for each refreshing of the current view, the
 * Viewpoint is given to the server which will give the background image
 * corresponding to this viewpoint. Thus, it is better to ignore all the old
 * viewpoints :
 * <p>Even a very slow connexion won't block the navigation.
 * 
 * 
 * 
 */
public class RemoteViewsRefresher extends Thread {

	protected SceneViewer sceneViewer;

	protected boolean end_it = false;

	/**
	 * Fixed capacity: add has no bound check, so more than 10 distinct views queued at once would
	 * overflow the array.
	 */
	private final static int maxViews = 10;

	protected RemoteView views[] = new RemoteView[maxViews];

	/**
	 * Entries 0 to nViews-1 are live; index 0 is the next view to fetch.
	 */
	protected int nViews = 0; // index to the next available position in
								// views;


	//----------------------------------------------------------------------------

	public RemoteViewsRefresher(SceneViewer viewer) {
		super.setName("RemoteviewsRefresher");
		sceneViewer = viewer;
		nViews = 0;
	}

	/**
	 * After dispose, views is null, so add, find, end and run would throw; the viewer ends and
	 * joins the thread before calling it.
	 */
	public synchronized void dispose() {
		Trace.println("RemoteViewsRefresher.dispose()");
		sceneViewer = null;
		if (views != null) {
			for (int i = 0; i < views.length; i++)
				views[i] = null;
			views = null;
		}
		nViews = 0;
	}

	//----------------------------------------------------------------------------

	/**
	 * Adds a view to the queue of views waiting for a new image. Adding the
	 * SAME view 2 times does not use more memory and processing than adding
	 * it only once : the view is removed from its previous position and put
	 * at the end of the queue. Views are fetched in the order of the queue.
	 */

	public void add(RemoteView view) {
		if (view == null)
			return;

		// The views array is also the wait/notify monitor shared with run and end.
		synchronized (views) {
			//on tasche la vue si elle est deja dans la pile
			for (int i = 0; i < nViews; i++)
				if (views[i] == view) {
					for (int j = i + 1; j < nViews; j++)
						views[j - 1] = views[j];
					nViews--;
					// Re-checks index i because the next entry has shifted into it; this removes
					// every earlier copy, so a view is queued at most once.
					i--;
				}
			//on ajoute la vue en haut de la pile
			views[nViews] = view;
			nViews++;

			// Wakes run if it is waiting on an empty queue.
			views.notifyAll();
		}
	} //fin add

	//----------------------------------------------------------------------------

	/** Tells wether a VRDRemoteView is in the viewer or not */
	public boolean find(RemoteView view) {
		if (view == null)
			return false;

		synchronized (views) {
			for (int i = 0; i < nViews; i++)
				if (views[i] == view)
					return true;
			return false;
		}
	}

	//----------------------------------------------------------------------------

	/** Ends the thread. */

	public void end() {
		Trace.println("RemoteViewsRefresher.end()");
		synchronized (views) {
			// Set under the same monitor as the wait so run cannot miss the wake-up between its
			// check and its wait.
			end_it = true;
			views.notifyAll();
		}
	}

	//----------------------------------------------------------------------------

	public void run() {
		RemoteView view;
		Viewpoint viewpoint;
		CATCompressedImage image;
		View sceneView;

		while (true) {
			//On attend qu'une image soit disponible,
			//ou que le thread se termine.
			try {
				synchronized (views) {
					while (nViews == 0 && !end_it)
						views.wait();
				}
			} catch (Throwable t) {
				// An interrupt lands here and the loop just re-checks the queue and end flag.
				t.printStackTrace();
			}

			if (end_it)
				return; //Thread "cancelled" (end())

			view = null;

			//On prend la premiere image
			synchronized (views) {
				// Re-checked under the lock since the queue may have changed after the wait block
				// released it.
				if (nViews == 0)
					continue;
				//picks next available view
				view = views[0];

				for (int i = 1; i < nViews; i++)
					views[i - 1] = views[i];
				nViews--;
			}
			//On capture l'image
			sceneView = view.getView();
			// The viewpoint is read now, not when the view was queued, so only the latest
			// viewpoint is fetched.
			viewpoint = sceneView.getViewpoint();

			if (viewpoint != null) {
				image = null;
				try {
					// A failing fetch leaves image null, which below clears the background rather
					// than keeping a stale one.
					image = view.getImage(viewpoint);

				} catch (Exception e) {
					e.printStackTrace();
				}

				//On rafraichit si la vue ne doit pas etre deplacee
				//dans la pile.
				if (!find(view)) {
					view.setBackground(image);
					sceneView.repaint();
					//Deblocage d'eventuels drawers contraints d'attendre
					synchronized (sceneView.refreshingLock) {
						// Releases drawers waiting on refreshingLock for this image.
						sceneView.refreshingLock.notifyAll();
					}
				}
			}
			Trace.println("RemoveViewsRefresher ending.");
		}
	}
}
