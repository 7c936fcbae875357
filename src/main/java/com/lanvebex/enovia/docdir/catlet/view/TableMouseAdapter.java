/*
 * Attaches itself to a table when built. On a right-button release it selects the clicked row and
 * shows a popup menu filled by its ContextualMenuListeners. The popup is rebuilt on every click by
 * default, or built once and kept after setPopupManagement(false).
 */
package com.lanvebex.enovia.docdir.catlet.view;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTable;

/**
 * Mouse listener for a JTable: a right click selects the row under the mouse and shows the
 * contextual popup of the table, which its ContextualMenuListeners fill under the popup title.
 */
public class TableMouseAdapter extends MouseAdapter
{
  private JTable adaptedTable;
  private CATJPopupMenu ctxtMenuPopupMenu = new CATJPopupMenu();
  private String popupTitle;
  private Vector CtxtMenuListeners = new Vector();
  /**
   * When true the popup is emptied and rebuilt by its listeners on every right-click; when false
   * it is built once and reused.
   */
  private boolean askPopupEachTime = true;

  /**
   * @param table the table whose popup is managed
   * @param title the popup title sent in the contextual menu event
   */
  public TableMouseAdapter(JTable table, String title)
  {
    adaptedTable = table;
    popupTitle = title;
    // Registers itself, so adding it to the table again would make each release be handled twice.
    adaptedTable.addMouseListener(this);
  }

  /**
   * @param askPopupEachTime true to rebuild the menu each time it is shown.
   */
  public void setPopupManagement(boolean askPopupEachTime)
  {
    this.askPopupEachTime = askPopupEachTime;
  }

  public void mouseReleased(MouseEvent mouseEvent)
  {
    if (!adaptedTable.isEnabled())
      return;
    // Passes on a popup trigger, or when the modifiers are exactly BUTTON3_MASK; the right button
    // with Shift held fails that second test.
    if (!mouseEvent.isPopupTrigger() && mouseEvent.getModifiers() != InputEvent.BUTTON3_MASK)
      return;

    // the row under the mouse joins the selection, so that the menu acts on it
    int row = adaptedTable.rowAtPoint(mouseEvent.getPoint());
    // An unselected row replaces the selection with that row alone, and a row already selected
    // keeps a multi-row selection as it is. A click below the last row gives -1 and changes
    // nothing.
    if (row >= 0 && !adaptedTable.isRowSelected(row))
      adaptedTable.setRowSelectionInterval(row, row);

    // An empty menu is always rebuilt, so listeners that added nothing are asked again next time,
    // even in build-once mode.
    if (ctxtMenuPopupMenu.getSubElements().length == 0 || askPopupEachTime) {
      ctxtMenuPopupMenu.removeAll();
      fireContextualEvent(new ContextualMenuEvent(this, ctxtMenuPopupMenu, popupTitle));
    }
    // The menu is shown at the click point only when listeners added items.
    if (ctxtMenuPopupMenu.getSubElements().length > 0)
      ctxtMenuPopupMenu.show(adaptedTable, mouseEvent.getX(), mouseEvent.getY());
  }

  public synchronized void addContextualMenuListener(ContextualMenuListener l)
  {
    CtxtMenuListeners.addElement(l);
  }

  public synchronized void removeContextualMenuListener(ContextualMenuListener l)
  {
    CtxtMenuListeners.removeElement(l);
  }

  private void fireContextualEvent(ContextualMenuEvent e)
  {
    Vector targets;
    synchronized (this) {
      // Because the copy is taken under the lock, listeners can add or remove themselves while
      // being notified; they are called in the order they registered.
      targets = (Vector) CtxtMenuListeners.clone();
    }
    for (int i = 0; i < targets.size(); i++)
      ((ContextualMenuListener) targets.elementAt(i)).contextualMenuCreationAsked(e);
  }
}
