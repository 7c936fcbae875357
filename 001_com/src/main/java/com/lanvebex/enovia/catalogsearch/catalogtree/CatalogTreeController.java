package com.lanvebex.enovia.catalogsearch.catalogtree;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.catalogsearch.event.CatalogDataChangeEvent;
import com.lanvebex.enovia.catalogsearch.event.CatalogDataChangeEventListener;
import com.lanvebex.enovia.catalogsearch.event.CatalogViewChangeEvent;
import com.lanvebex.enovia.catalogsearch.event.CatalogViewChangeEventListener;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;

import javax.swing.event.EventListenerList;

/**
 * Controller of the catalogs shown in the document directory tree: it owns the catalog model,
 * follows the catalog view changes of the tree and sends catalog data changes to its listeners.
 */
public class CatalogTreeController implements CatalogViewChangeEventListener
{
  private DocumentCATlet catlet_;
  private CatalogModel catalogModel_;
  private EventListenerList listenerList = new EventListenerList();

  public CatalogTreeController(DocumentCATlet catlet)
  {
    catlet_ = catlet;
    catalogModel_ = new CatalogModel(CommonSupport.getClientId(), CommonSupport.getServerHost(),
                                     catlet.getStartModel().getMarkerServer(), false);
  }

  public CatalogModel getCatalogModel()
  {
    return catalogModel_;
  }

  public void catalogViewChanged(CatalogViewChangeEvent event)
  {
  }

  public void addCatalogDataChangeEventListener(CatalogDataChangeEventListener l)
  {
    listenerList.add(CatalogDataChangeEventListener.class, l);
  }

  public void removeCatalogDataChangeEventListener(CatalogDataChangeEventListener l)
  {
    listenerList.remove(CatalogDataChangeEventListener.class, l);
  }

  /** Sends a catalog data change to the listeners. */
  public void fireChangeEvent(CatalogDataChangeEvent event)
  {
    Object[] listeners = listenerList.getListenerList();
    for (int i = listeners.length - 2; i >= 0; i -= 2)
      if (listeners[i] == CatalogDataChangeEventListener.class)
        ((CatalogDataChangeEventListener) listeners[i + 1]).catalogDataChanged(event);
  }

  public void cleanup()
  {
    listenerList = new EventListenerList();
    catlet_ = null;
  }
}
