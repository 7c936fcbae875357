package com.lanvebex.catweb.base2.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base2.event.LocalHookup;
import com.lanvebex.catweb.base2.event.ViewInitListener;
import com.lanvebex.catweb.base2.event.ViewerEvent;
import com.lanvebex.catweb.base2.event.ViewerListener;

import java.awt.datatransfer.Transferable;

/** All viewers to be connected with Catlets and usable within View objects
 * must implement this interface. */

public interface Viewer extends ViewInitListener,
				ViewInterface {

  /** The viewer gets from the Catlet the new product data the user wants to work
      on. */
  public void update(Transferable data);

  /** Decodes the data given to update and returns the decoded object. */
  public Object decode(Object data);


  /** Cleanup and close the view */
  public void cleanup ();

  /** Setter/Getter of the catlet hookup */
  public void setHookup(LocalHookup catletHookup);
  /**
   * Returns the hookup that was last given to setHookup.
   */
  public LocalHookup getHookup();

  /** Returns the specific names of the viewer. */
  public String getWorkshopFilename();
  /**
   * The name used to identify this viewer, alongside the workshop file name returned by
   * getWorkshopFilename.
   */
  public String getViewerName();

  /** Reframe method, so that picture best fits current viewport size */
  public void reframe();

  /** Registers a ViewerEvent listener to listen to Viewer event */
  public void addViewerListener(ViewerListener listener);

  /** Removes a ViewerEvent listener */
  public void removeViewerListener(ViewerListener listener);

  /** method called to notify registered listener a viewerEvent occured */
  public void fireViewerEvent(ViewerEvent event);
}
