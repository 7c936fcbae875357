/*
 * Enables the copy command's header once the catalog results view reports a change while it has a
 * selection. setMasterCATlet registers this header as a view listener and starts it valid but
 * disabled, and cleanup unregisters it. Within this class, enabling is switched on only in
 * catalogViewChanged.
 */
package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchResultsCATlet;
import com.lanvebex.enovia.catalogsearch.event.CatalogViewChangeEvent;
import com.lanvebex.enovia.catalogsearch.event.CatalogViewChangeEventListener;
import com.lanvebex.enovia.catalogsearch.view.CatalogSearchResultsView;

public class CopyCatalogHeader extends CmdHeader implements CatalogViewChangeEventListener
{
    private CatalogSearchResultsView theView_;
    private CatalogSearchResultsCATlet theCatlet_;

/**
 * Sets the MasterCATlet for this command.
 * 
 * @param cAtlet The catlet containing this command
 */
    public void setMasterCATlet(ICATlet cAtlet) {
     super.setMasterCATlet(cAtlet);
     // These casts throw ClassCastException unless the master catlet is a
     // CatalogSearchResultsCATlet whose view is a CatalogSearchResultsView.
     theCatlet_ = (CatalogSearchResultsCATlet) getMasterCATlet();
     theView_ = (CatalogSearchResultsView) theCatlet_.getView();
     theView_.addCatalogViewChangeEventListener(this);

     this.setValid(true);
     this.setEnabled(false);
    }

    public void cleanup() {
     // Relies on setMasterCATlet having run first; otherwise theView_ is still null.
     theView_.removeCatalogViewChangeEventListener(this);
     super.cleanup();
    }

    public void catalogViewChanged(CatalogViewChangeEvent cevent) {
     Object[] objects = theView_.getSelectedUserData();
     // A null selection leaves the enabled state as it was, because nothing here sets it back to
     // false.
     if (objects != null) {
         setEnabled(true);
     }
    }
 
}
