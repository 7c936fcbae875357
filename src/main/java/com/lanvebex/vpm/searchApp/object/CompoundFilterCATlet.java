package com.lanvebex.vpm.searchApp.object;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.filter.CompoundContainer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JPopupMenu;

/**
 * Definition de la classe pour représenter le CompoundFilterCATlet. Description :
 * cette classe gère le comportement global du panel réalisant l'interrogation
 * composée.
 */
public class CompoundFilterCATlet
  extends JCATlet implements ContextualMenuListener
{


  protected Trace cmdTrace = null;
  // Conteneur du filtre compose.
  private CompoundContainer compoundContainer;
  /**
   *  Constructor for the CompoundFilterCATlet object
   *
   *@param  currentContext  Le contexte dans lequel on travaille
   */
  public CompoundFilterCATlet(VPMCurrentConfigContext currentContext, filterTreeNode[] fTN, Vector _vectorExpView)
  {
    // This constructor is also run by the named constructor with a null context and no tree nodes,
    // so the view must accept both.
    super(false);
    if (cmdTrace == null)
      cmdTrace = Trace.getInstance("GenericSave");
    cmdTrace.println("CompoundFilterCATlet::CompoundFilterCATlet(2)",10);
    setLayout(new BorderLayout());
    setWorkshopFilename("VPMCompoundFilterCATlet.workshop");
    views = new ViewInterface[1];
    views[0] = new CompoundFilterView(currentContext, fTN,_vectorExpView);
    ((CompoundFilterView)views[0]).addContextualMenuListener(this);
    add("Center", views[0].getGUI());
  }

  public CompoundFilterCATlet(String defaultName, Vector _vectorExpFilter, Vector _vectorExpView)
  {
    this(null,new filterTreeNode[0],_vectorExpView);
    // The container keeps the same expression vector given to the CompoundFilter, so both objects
    // see the same elements.
    compoundContainer = new CompoundContainer(defaultName,_vectorExpFilter);
    setName(defaultName);
    getTheView().setTitle(defaultName);
    // Always false here, because the delegated constructor already created the trace.
    if (cmdTrace == null)
      cmdTrace = Trace.getInstance("GenericSave");
    cmdTrace.println("CompoundFilterCATlet::CompoundFilterCATlet(1)",10);
  }
  public CompoundContainer getCompoundContainer()
  {
    return compoundContainer;
  }

  public CompoundFilterView getTheView()  {
    return (CompoundFilterView)views[0];
  }
  public void activate()
  {
  }

  public void deactivate()
  {
  }

  private void unsubscribeView()
  {
  }

  /**
   *  Remplit le menu contextuel
   *
   *@param  evt  Evenement associe a la creation du menu
   */
  public void contextualMenuCreationAsked(ContextualMenuEvent evt)
  {
    if (evt.getPopupMenu() != null)
    {
      // A menu without a name is filled with the default entries. A named menu is only filled
      // while a workshop is displayed.
      if (evt.getCtxMenuName() == null)
      {
        fillContextualMenu((JPopupMenu)evt.getPopupMenu());
      }
      else
      {
        if (getDisplayedWorkshop() != null)
        {
          JPopupMenu currentPopup = (JPopupMenu)evt.getPopupMenu();
          if (currentPopup != null)
            fillContextualMenu(currentPopup, evt.getCtxMenuName());
        }
      }
    }
  }

  public void contextualMenuDisplayAsked(ContextualMenuEvent evt)
  {}

  public void contextualMenuSelected(ContextualMenuEvent evt)
  {}

  public boolean isDirty()
  {
    return false;
  }

  public void save()
  {
  }

  /**
   * Se desabonne du menu contextuel de la vue
   */
  public void cleanup()
  {
    // Undoes the listener added in the constructor so the view no longer calls back into this
    // CATlet.
    unsubscribeView();
    ((CompoundFilterView)views[0]).removeContextualMenuListener(this);


  }

  /**
   * Change la police utilisée par l'éditeur
   *
   *@param  ft  Police souhaitée
   */
  public void setFont(Font ft)
  {
    recursivlySetFont(this, ft);
  }

  /**
   * Applique la police a tous les composants fils, recursivement
   *
   *@param  cp  Conteneur a parcourir
   *@param  ft  Police a appliquer
   */
  private void recursivlySetFont(Container cp, Font ft)
  {
    Component[] ftx = cp.getComponents();

    for (int i = 0; i < ftx.length; i++)
    {
      ftx[i].setFont(ft);
      // Nested containers are walked so that every descendant component gets the font, not only
      // direct children.
      if (ftx[i] instanceof Container)
        recursivlySetFont((Container)ftx[i], ft);
    }
  }
}
