/*
 * Tabbed pane that puts a TabWithClose icon on each tab and reports clicks on an enabled icon to
 * the close listener as the clicked tab's index, leaving the actual removal to the listener.
 */
package com.lanvebex.vpm1.tree.selectobject.gui;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTabbedPane;
import javax.swing.plaf.TabbedPaneUI;

public class JTabbedWithClose extends JTabbedPane implements MouseListener {

  private TabCloseListener _closeListener;

  /**
   * The listener may be null, in which case clicks on close icons are ignored.
   */
  public JTabbedWithClose(TabCloseListener closeListener) {
    this.addMouseListener(this);
    _closeListener = closeListener;
  }

  public void addTab(String name, Component c) {
    addTab( name, c, true);
  }

  public void addTab(String name, Component c, boolean canBeClosed) {
    super.addTab(name, new TabWithClose(canBeClosed), c);
  }

  public void setTabEnabledAt( int idx, boolean canBeClosed ) {
    if (idx >= 0 && idx < this.getTabCount()) {
      TabWithClose tab = (TabWithClose)getIconAt(idx);
      // The XOR is false when the state already matches, so no update happens; for example,
      // enabled true with canBeClosed true returns early.
      if(! (tab.isEnabled() ^ canBeClosed) ) {
        return;
      }
      tab.setEnabled(canBeClosed);
      this.setIconAt(idx, tab);
    }
  }

  // MouseListener
  public void mouseClicked(MouseEvent e) {
    TabbedPaneUI ui = getUI();
    int tabNumber = ui.tabForCoordinate(this, e.getX(), e.getY());
    if ( tabNumber < 0 )
      return;

    // This cast expects every tab to have been added through this class's addTab.
    TabWithClose tab = (TabWithClose)getIconAt(tabNumber);
    Rectangle rect = tab.getBounds();
    if( tab.isEnabled() ) {
      if ( rect.contains(e.getX(), e.getY() ) ) {
        if( _closeListener != null )
          _closeListener.tabClosed( tabNumber );
      }
    }
  }

  public void mousePressed(MouseEvent e) {}
  public void mouseReleased(MouseEvent e) {}
  public void mouseEntered(MouseEvent e) {}
  public void mouseExited(MouseEvent e) {}

}
