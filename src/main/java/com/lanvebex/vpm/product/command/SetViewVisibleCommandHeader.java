/*
 * Builds a submenu with one check box per sub-view of the master CATlet and keeps it in step with
 * that CATlet. Toggling a check box shows or hides the sub-view whose title matches the item text,
 * through itemStateChanged. A change event from the CATlet rebuilds the check boxes from the
 * sub-views' current visibility. The header registers as change listener in setMasterCATlet and
 * removes itself in cleanup.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.CmdSubmenuRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SetViewVisibleCommandHeader
	extends com.lanvebex.catweb.base.catlet.command.CmdHeader
	implements ChangeListener, ItemListener
{
  /**
   * Created on the first createMenuRep call and reused afterwards; until then it is null and
   * updateViewsStatus does nothing.
   */
  private CmdSubmenuRep menuRep;

public SetViewVisibleCommandHeader() {super();}

public void setMasterCATlet(ICATlet cltRef) 
{
	super.setMasterCATlet(cltRef);
	((VpmApplicationCATlet)cltRef).addChangeListener(this);
}

/**
 * To be called when a catlet stops its life cycle
 */
public void cleanup()
{
	((VpmApplicationCATlet)getMasterCATlet()).removeChangeListener(this);
}

public com.lanvebex.catweb.base.catlet.CmdRep createMenuRep(Container parentMenu)
{
  if (menuRep == null)                
  {
		menuRep = new CmdSubmenuRep(VpmLanguage.VPMProductEditorRB.getString("subViewVisibilityCmd.MenuItem"));
  }
  // reinitialize menu before reforwarding it
  if (((JMenu)menuRep.getUI()).getItemCount() > 0)
  {
	((JMenu)menuRep.getUI()).removeAll();
  }
  
  // The check boxes are rebuilt on every call from the current sub-views, so each checked state
  // matches isVisible at that moment.
  vpmApplicationSubView [] subViews = ((VpmApplicationCATlet)getMasterCATlet()).getSubViews();
	for (int i = 0; i < subViews.length; i++)
  {
  	JCheckBoxMenuItem subviewMenu = new JCheckBoxMenuItem(subViews[i].getTitle(), subViews[i].isVisible());
	// Item events come back to this header, which looks up the sub-view by the item's text.
	subviewMenu.addItemListener(this);
	((Container)menuRep.getUI()).add(subviewMenu);
  }
  
  // The submenu is attached only when both a parent menu and its UI component exist.
  if ((parentMenu != null) && (menuRep.getUI() != null))
  {
		// assocaite subviews menu with parent menu
		parentMenu.add(menuRep.getUI());
  }
  
  // synchronize state with command state
  menuRep.setEnabled(isValid());

  menuRep.addActionListener(this);
  return menuRep;
}


public void actionPerformed(java.awt.event.ActionEvent actionEvent) 
{
	super.actionPerformed(actionEvent);
}

/**
 * @param e 
 */
public void itemStateChanged(ItemEvent e) 
{
	JCheckBoxMenuItem subviewSelectMenuItem = (JCheckBoxMenuItem) e.getItem();
	// A check-box item event is either SELECTED or DESELECTED; each maps to showing or hiding the
	// named sub-view.
	switch (e.getStateChange())
	{
		case ItemEvent.SELECTED:
			((VpmApplicationCATlet)getMasterCATlet()).setSubViewVisible(subviewSelectMenuItem.getText(), true);
			break;
		case ItemEvent.DESELECTED:
			((VpmApplicationCATlet)getMasterCATlet()).setSubViewVisible(subviewSelectMenuItem.getText(), false);
			break;
	}	
}

/**
 * @param e javax.swing.event.ChangeEvent
 */
public void stateChanged(ChangeEvent e) 
{
	// Change events from any other source are ignored.
	if (e.getSource() == getMasterCATlet())
	{
		updateViewsStatus();
	}
}

private void updateViewsStatus()
{
  // Before the menu has been created there are no check boxes to synchronize.
  if (menuRep == null)
  {
		return;
  }

  // Remove all top menu items that contain command menus
	((JMenu)menuRep.getUI()).removeAll();

  vpmApplicationSubView [] subviews = ((VpmApplicationCATlet)getMasterCATlet()).getSubViews();
  for (int i_subviews = 0; i_subviews < subviews.length; i_subviews++)
  {
	  JCheckBoxMenuItem subviewMenu = new JCheckBoxMenuItem(subviews[i_subviews].getTitle(), subviews[i_subviews].isVisible());
	  subviewMenu.addItemListener(this);
	  ((Container)menuRep.getUI()).add(subviewMenu);
  }
}
}
