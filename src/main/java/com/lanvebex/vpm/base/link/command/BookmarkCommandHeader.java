package com.lanvebex.vpm.base.link.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;

public class BookmarkCommandHeader extends CmdHeader { 

  /**
   * Stores the Catlet which calls this command.<br> 
   * @param theCATlet The catlet calling this command.
   */
  public void setMasterCATlet(ICATlet theCATlet) {
    super.setMasterCATlet(theCATlet);
  }

  /**
   * Removes all the references to other objects (unlink this object from 
   * the other objects) to avoid potential memory leaks.
   */
  public void cleanup() {
    super.cleanup();
  }

  /**
   * An extension counts as bookmarkable only when the portal registry knows at least one MIME type
   * for it.
   */
  protected boolean isBookmarkable(String fileExt) {
    boolean found = false;
    // A null extension is never bookmarkable and skips the registry lookup.
    if (fileExt != null) {
      com.lanvebex.catweb.base.net.registry.PortalMIMETypes mimeTypes = PortalRegistry.getMIMETypesForExtension(fileExt);      
      found = (mimeTypes != null);
    }
    return found;
  }
}
