/*
 * Builds an AWT popup menu from a decoded IDPMenuDef tree, adds it to a parent component, and
 * turns each leaf selection into a user event on the owning object. create must run before any
 * selection, because it sets the poster that actionPerformed uses.
 */
package com.lanvebex.catweb.cdmaBOM.IDP;

import java.awt.Component;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class IDPMenu implements ActionListener {
	public void actionPerformed(ActionEvent ae) {
		// Every leaf item has its option ID as decimal text for its action command, set in
		// buildMenu, so parsing that text gives the ID back.
		int id = Integer.parseInt(ae.getActionCommand());
		_poster.postUserEvent(id);
	}

	private void buildMenu(Menu menu, IDPMenuDef def) {
		if (def.getItemCount() > 0) {
			IDPMenuDef[] items = def.getItems();
			for (int i = 0; i < items.length; ++i) {
				IDPMenuDef item = items[i];
				String title = item.getTitle();
				// An entry with children becomes a submenu that is built recursively, and only
				// leaf items get an action command.
				if (items[i].getItemCount() > 0) // submenu
				{
					Menu m = new Menu(title);
					buildMenu(m, item);
					m.addActionListener(this);
					menu.add(m);
				} else // menu item
				{
					MenuItem mi = new MenuItem(title);
					String id = Integer.toString(item.getOptionID());
					mi.addActionListener(this);
					mi.setActionCommand(id);
					menu.add(mi);
				}
			}
		}
	}

	public void create(IDPMenuDef def, IDPObjectWithEvent poster, Component parent) {
		_poster = poster;

		String title = def.getTitle();
		_idpMenu = new PopupMenu(title);
		buildMenu(_idpMenu, def);
		_idpMenu.addActionListener(this);
		parent.add(_idpMenu);
	}

	public PopupMenu getMenu() {
		return _idpMenu;
	}

	private PopupMenu _idpMenu;
	private IDPObjectWithEvent _poster;
}
