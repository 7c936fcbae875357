/*
 * Acts as a hidden frame that listens to a viewer and owns the session's system tray entry.
 * decorate builds the tray text and a disconnect menu item. Choosing that item, or removing a
 * viewer, runs logout, which removes the tray entry and asks the listener to log off. The other
 * viewer callbacks do nothing, so opening, selecting or adding viewers has no effect here.
 */
package com.lanvebex.vpm.liv;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.vpm.utils.WebStarterServices;
import com.lanvebex.vpm1.viewer.catlet.VPM1ViewerIF;
import com.lanvebex.vpm1.viewer.catlet.VPM1ViewerListenerIF;
import com.lanvebex.vpm1.viewer.catlet.VPM1WebViewerFrame;

import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Vector;

public class PicsManager extends Frame
  implements VPM1ViewerListenerIF {

  private VPM1WebViewerFrame _viewer = null;

  private PELeaf _root = null;
  private Vector _leavesToLoad = null;

  private SystemTray _sysTray = null;
  private TrayIcon _trayIcon = null;

  private PicsListener _listener = null;

  /**
   * Constructeur.
   */
  public PicsManager(PicsListener listener) {
    _listener = listener;
    // The frame stays hidden; it is used only as the listener object.
    this.setVisible(false);
  }

  /**
   * Create systray element.
   */
  public void decorate(String[] data) {
    // data must hold at least three entries, which fill placeholders {0} to {2} of the msg_systray
    // message; a shorter array throws ArrayIndexOutOfBoundsException.
    Object[] obj = new Object[] {data[0], data[1], data[2]};
    String systrayStr = MessageFormat.format(PicsLanguage.getMessagesString("msg_systray"), obj);
    MenuItem disconnect = new MenuItem(PicsLanguage.getWidgetsString("b_disconnect"));
    disconnect.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        logout();
      }
    });
    PopupMenu popupMenu = new PopupMenu();
    popupMenu.add(disconnect);
    // The tray entry is created through WebStarterServices and removed through it again in logout.
    WebStarterServices.createSystray(systrayStr, popupMenu);
  }

/**
 * Cleanly quit Pics.
 */
  private void logout(){
    WebStarterServices.removeSystray();
    // The tray entry is removed before the listener is asked to log off.
    _listener.logoff();
  }

//**********
// VPM1ViewerListenerIF implementation
//**********
  /**
  * Viewer has signaled it has stopped.
  * Viewer is associated with assembly root Leaf.
  * Called by viewer <code>VPM1WebViewerFrame</code> to alert window has been closed by user.
  * @param root root Leaf of viewer assembly.
  * @param successRetCode return code associated with viewer ending.
  */
  public void viewerHasStopped(String root, int successRetCode) {
  }

  /**
  * Add a viewer window to this manager.
  * @param root root Leaf of viewer assembly.
  * @param viewer viewer window added.
  */
  public void addViewer(String root, VPM1ViewerIF viewer) {
    // Added viewers are not tracked.
    return;
  }

  /**
   * Cancel a viewer window from this manager.
   * @param root root Leaf of viewer assembly.
   */
  public void removeViewer(String root){
    // Removing a viewer ends the whole session, the same as choosing disconnect in the tray menu.
    logout();
  }//removeViewer(String)
  /**
  * Viewer has just opened assembly <param>leaf</param>.
  * If leaf is null, viewer is now empty.
  * @param assembly Leaf opened.
  */
  public void modelSelected(PELeaf assembly) {
    return;
  }
  /**
  * Viewer has just left assembly <param>leaf</param>.
  * If leaf is null, viewer is becoming empty.
  * @param assembly Leaf left.
  */
  public void modelDeselected(PELeaf assembly) {
    return;
  }
  /**
  * The viewer wants to have a set of leaf selected and removes selection for others leaves.
  * @param leaves Vector of leaves to be selected.
  */
  public void setSelection(Vector leaves) {
    return;
  }

  /**
  * Activate assembly listener for root.
  */
  public void activateAssemblyListener(String root) {
    return;
  }
  public PELeaf getRootNode() {
    return _root;
  }

}
