package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.util.CommonSupport;

import java.awt.Component;
import java.awt.Frame;
import java.awt.PopupMenu;

  /**
   * Encapsulation du PopupMenu d'AWT pour contourner le bug du JRE sous Windows.
   * Le bug provient du code de peer.show() qui se sert de l'objet parent de la PopupMenu
   * pour determiner la position, je force donc l'objet Parent a etre la MainFrame, ce qui
   * palie le probleme.
   *
   * Le menu precedemment affiche est retire de son parent avant l'ajout du nouveau,
   * on ne reserve donc qu'une reference.
   */
public class CATAWTPopupMenu extends PopupMenu
{
  /**
   * Shared by every instance, so only one popup stays attached to the main frame at a time.
   */
  private static PopupMenu oldPopup = null;

  public CATAWTPopupMenu()
  {
    super();
  }
  
  public void show(Component origin, int x, int y)
  {
	Frame mainframe = CommonSupport.getMainFrame();
	// The previous popup is detached first so menus do not accumulate on the main frame.
	if (oldPopup != null && oldPopup.getParent() != null)
	   oldPopup.getParent().remove(oldPopup);
	// The main frame is made the parent because the peer uses the parent to position the menu.
	mainframe.add(this);
	oldPopup = this;
    super.show(origin,x,y);
  }
}
