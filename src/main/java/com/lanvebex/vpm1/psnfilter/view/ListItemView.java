/*
 * Holds an ordered list of ListItem rows in a scrollable GridBagLayout panel. An item is added at
 * the row index equal to the current count, and when an item is removed, the rows after it move up
 * one so there is no gap. Enabling and disabling reach both the scroll pane and every item's
 * buttons.
 */
package com.lanvebex.vpm1.psnfilter.view;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

// ListItemView class

public class ListItemView {

  protected JViewport _viewport;
  protected JPanel _itemPane;
  protected Vector _items;
  protected JScrollPane _scrollPane;

  protected ListItemView (JScrollPane scrollPane, JPanel itemPane) {
    _scrollPane = scrollPane;
    _viewport = _scrollPane.getViewport();
    _itemPane = itemPane;
    _items = new Vector();
  }

  protected void addItem (ListItem item, ActionListener listener) {
    int count = _items.size();

    item.addToPane(_itemPane, count, listener);

    // The preferred size is cleared once more than two items are in place, so the panel measures
    // itself again from its contents.
    if (count > 1) {
      _itemPane.setPreferredSize(null);
      _itemPane.revalidate();
    }

    _items.add(item);

    // scroll so that the newly added last row becomes visible
    Dimension dim = _itemPane.getSize();
    Rectangle r = new Rectangle();
    r.width = dim.width;
    // Guesses one row's height as the pane height over the item count, for example 300 / 3 = 100,
    // and scrolls to y = 100 * 3 = 300.
    r.height = dim.height / _items.size();
    r.x = 0;
    r.y = r.height * _items.size();

    _viewport.scrollRectToVisible(r);
  } // END addItem ()

  protected void removeItem (ListItem item) {
    // The item is taken off the pane even if it is not in the list.
    item.removeFromPane();

    int index = _items.indexOf(item);
    if (index == -1) return;

    _items.remove(index);
    // Each later row moves up one grid row, so row indexes stay equal to list positions.
    for (int i=index, n=_items.size() ; i<n ; i++)
      ((ListItem)_items.get(i)).move(0, -1);

    _itemPane.revalidate();
    _itemPane.repaint(_itemPane.getVisibleRect());
  }

  protected Object[] getItems () {
    return _items.toArray();
  }

  protected int getItemCount () {
    return _items.size();
  }

  protected void clearItems () {
    // All items leave the pane together, so no rows are shifted here.
    for (int i=0, n=_items.size() ; i<n ; i++)
      ((ListItem)_items.get(i)).removeFromPane();
    _items.clear();
    _itemPane.revalidate();
    _itemPane.repaint(_itemPane.getVisibleRect());
  }

  public void setEnabled (boolean b) {
    _scrollPane.setEnabled(b);

    for (int i=0, n=_items.size() ; i<n ; i++)
      ((ListItem)_items.elementAt(i)).setEnabled(b);
  }

} // END ListItemView class
