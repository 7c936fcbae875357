/*
 * A mouse listener shared by one or more JPanels. It registers itself on each panel it is given,
 * and a plain left double click fires events to DblClickListener registrants. On a popup trigger
 * or a plain right-button release, it asks ContextualMenuListener registrants to fill one shared
 * JPopupMenu, then shows that menu over the panel. The menu is built lazily: it is refilled only
 * when empty or when setPopupManagement(true) was called, and otherwise the last built items are
 * shown again. Panels live in adaptedComponent, with numPanels as their count, and setJComponent
 * keeps listener registration and that array in step.
 */
package com.lanvebex.enovia.supplier_chain.catlet;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.vpm.editor.event.DblClickListener;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class SupplierChainMouseAdapter extends MouseAdapter
{
  /**
   * A single menu shared by all panels; it is added as a child of whichever panel last caused a
   * rebuild.
   */
  private JPopupMenu popupMenu;

  /**
   * Passed to the ContextualMenuEvent; when null, the event is built without a title.
   */
  private String popupTitle;
  
  /**
   * Created on the first add; null means no contextual menu listener was ever registered, and
   * firing then does nothing.
   */
  private Vector CtxtMenuListeners;
  
  /**
   * Created on the first add; dispatch follows registration order.
   */
  private Vector DblClickListeners;

  public SupplierChainMouseAdapter(String title)
  {
      popupMenu = new JPopupMenu();
      popupTitle = title;
  }

  /**
   * A null array gives zero panels and registers nothing, and no title is kept.
   */
  public SupplierChainMouseAdapter(JPanel myJpanels[])
  {
      adaptedComponent = myJpanels;
      numPanels = myJpanels == null ? 0 : myJpanels.length;
      popupMenu = new JPopupMenu();
      popupTitle = null;
      for (int i = 0; i < numPanels; i++)
          setJComponent(myJpanels[i], i);
  }

  /**
   * The array must be non-null here, because its length is read directly; the title is kept for
   * every menu request.
   */
  public SupplierChainMouseAdapter(JPanel myJpanels[], String title)
  {
      this(title);
      adaptedComponent = myJpanels;
      numPanels = myJpanels.length;
      for (int i = 0; i < numPanels; i++)
          setJComponent(myJpanels[i], i);
  }

  public void setPopupManagement(boolean b)
  {
      // When true, the menu is emptied and refilled by the listeners on every popup trigger,
      // instead of being built only once.
      askPopupEachTime = b;
  }

  /**
   * Registers the panel at the given index; a null panel detaches the previous one and drops the popup menu.
   */
  public void setJComponent(JPanel jcomp, int numero)
  {
      if(jcomp != null)
          jcomp.addMouseListener(this);
      else
      {
          // A panel must already be stored at numero, because it is dereferenced to detach this
          // listener and the menu.
          adaptedComponent[numero].removeMouseListener(this);
          adaptedComponent[numero].remove(popupMenu);
          popupMenu.setInvoker(null);
          // A fresh empty popup replaces the detached one, so the next right-click on any remaining
          // panel rebuilds it in showContextualMenu.
          popupMenu = new JPopupMenu();
      }
      // Both branches overwrite the slot, so passing null leaves that slot empty.
      adaptedComponent[numero] = jcomp;
  }

  /**
   * Returns the panel that produced the event, falling back to the last panel.
   */
  public JPanel findRelevantPanel(MouseEvent mouseevent)
  {
      int i = mouseevent.getY();
      int j = mouseevent.getX();
      // The scan starts at the second-to-last panel, so the last panel is never compared and acts
      // as the default, which means an event from any unmatched component is attributed to it;
      // with three panels, k runs 1 then 0, and a miss on both returns panel 2.
      for(int k = numPanels - 2; k >= 0; k--)
          if(adaptedComponent[k] != mouseevent.getComponent())
              continue;
          else
              return adaptedComponent[k];

      return adaptedComponent[numPanels - 1];
  }

  public void mouseClicked(MouseEvent mouseevent)
  {
      // A modifiers value of 16 is InputEvent.BUTTON1_MASK, so only an unmodified left-button
      // double click on an enabled registered panel fires, and one event fires for each matching
      // slot.
      for(int i = 0; i < numPanels; i++)
          if(adaptedComponent[i] == mouseevent.getComponent() && adaptedComponent[i].isEnabled() && mouseevent.getClickCount() == 2 && mouseevent.getModifiers() == 16)
              fireDblClickEvent(new ActionEvent(this, 0, "DBLCLK"));

  }

  public void mousePressed(MouseEvent mouseevent)
  {
  }

  public void mouseReleased(MouseEvent mouseevent)
  {
      // Menus are handled on release because mousePressed is empty, so a disabled panel never gets
      // a menu.
      JPanel mypanel = findRelevantPanel(mouseevent);
      if(mypanel.isEnabled())
          showContextualMenu(mouseevent, mypanel);
  }

  private void showContextualMenu(MouseEvent mouseevent, JPanel mypanel)
  {
      System.out.println("SupplierChainMouseAdapter - showContextualMenu");
      // A value of 4 is InputEvent.BUTTON3_MASK, so a plain right-button release opens the menu
      // even when isPopupTrigger is false on release.
      if(mouseevent.isPopupTrigger() || mouseevent.getModifiers() == 4)
      {
          int i = mouseevent.getX();
          int j = mouseevent.getY();
          Point point = new Point(mouseevent.getX(), mouseevent.getY());
          // Listeners fill the menu only on first use or when askPopupEachTime is set; otherwise
          // the existing items are reused unchanged.
          if(popupMenu.getSubElements().length == 0 || askPopupEachTime)
          {
              popupMenu.removeAll();
              if(popupTitle == null)
                  fireContextualEvent(new ContextualMenuEvent(this, popupMenu));
              else
                  fireContextualEvent(new ContextualMenuEvent(this, popupMenu, popupTitle));
              // The menu becomes a child of this panel, which is what setJComponent removes when a
              // panel is detached.
              mypanel.add(popupMenu);
          }
          popupMenu.show(mypanel, mouseevent.getX(), mouseevent.getY());
          // These settings come after show, so they govern the following displays rather than the
          // one just made.
          popupMenu.setLightWeightPopupEnabled(false);
          popupMenu.setBorderPainted(true);
      }
  }
  
  //----------------------------------------------------------------------
  //    INTERFACES APPLICATIVES
  //----------------------------------------------------------------------
  
  public synchronized void addContextualMenuListener(ContextualMenuListener ctxlistener)
  {
      // The vector is created lazily, and duplicates are allowed, so a listener added twice is
      // notified twice.
      if(CtxtMenuListeners == null)
          CtxtMenuListeners = new Vector();
      CtxtMenuListeners.addElement(ctxlistener);
  }

  public synchronized void removeContextualMenuListener(ContextualMenuListener ctxlistener)
  {
      if(CtxtMenuListeners != null)
          CtxtMenuListeners.removeElement(ctxlistener);
  }

  public void fireContextualEvent(ContextualMenuEvent ctxevent)
  {
      if(CtxtMenuListeners != null)
      {
          Vector vector;
          synchronized(this)
          {
              // The listeners are copied under the same lock that add and remove use, so a
              // listener that unregisters during dispatch does not disturb the loop.
              vector = (Vector) CtxtMenuListeners.clone();
          }
          for(int i = 0; i < vector.size(); i++)
          {
              ContextualMenuListener listener = (ContextualMenuListener)vector.elementAt(i);
              listener.contextualMenuCreationAsked(ctxevent);
          }
      }
  }  
  
  public void addDblClickListener(DblClickListener dblclicklistener)
  {
      if(DblClickListeners == null)
          DblClickListeners = new Vector();
      DblClickListeners.addElement(dblclicklistener);
  }

  public void removeDblClickListener(DblClickListener dblclicklistener)
  {
      if(DblClickListeners != null)
          DblClickListeners.removeElement(dblclicklistener);
  }

  public void fireDblClickEvent(ActionEvent actionevent)
  {
      if(DblClickListeners != null)
      {
          // Iterates the live vector in registration order, without copying it.
          for(int i = 0; i < DblClickListeners.size(); i++)
          {
              DblClickListener listener = (DblClickListener)DblClickListeners.elementAt(i);
              listener.doubleClickPerformed(actionevent);
          }
      }
  }

  protected void finalize()
      throws Throwable
  {
      // Both listener vectors are emptied so they no longer reference their listeners.
      if(CtxtMenuListeners != null)
          CtxtMenuListeners.removeAllElements();
      if(DblClickListeners != null)
          DblClickListeners.removeAllElements();
      super.finalize();
  }
  
  private JPanel adaptedComponent[] = null;
  private JPanel adaptedComponent1;
  /**
   * Set through setPopupManagement; the default false means the menu is built once and then
   * reused.
   */
  private boolean askPopupEachTime = false;
  private JMenuItem tempMenuItem = new JMenuItem("START");
  /**
   * The number of panel slots; it is set only by the array constructors and stays 0 after the
   * title-only one.
   */
  int numPanels;

}
