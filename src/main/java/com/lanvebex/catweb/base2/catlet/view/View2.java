package com.lanvebex.catweb.base2.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base2.event.LocalHookup;

/** All views to be connected with Catlets and Workshops must
 * implement this interface. */

public interface View2 extends ViewInterface {

  // Set a hookup for a view2
  public void setHookup(LocalHookup hookup);

  // Get the view2 hookup
  public LocalHookup getHookup();

  // Cleanup and close the view
  public void cleanup ();

  // Get the component viewers (Only for views containing several viewers)
  public ViewInterface[] getViewers();
}
