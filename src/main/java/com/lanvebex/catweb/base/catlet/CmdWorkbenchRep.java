/*
 * Presents workbenches as an icon box. Each call to add builds one menu item, and this rep listens
 * both to the box and to every item. Actions from the box are forwarded as action events carrying
 * the box's command, while item clicks become a WORKBENCH_ID property change whose new value is
 * the item's text.
 */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.swing.CATJIconBox;
import com.lanvebex.catweb.base.swing.CATJMenuItem;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 *  Workbench presentation shown as an icon box of workbench menu items.
 */
public class CmdWorkbenchRep extends CmdWorkbenchAbstractRep {

    public CmdWorkbenchRep() {
        super();

        component = new CATJIconBox();

        ((CATJIconBox) component).addActionListener(this);
    }

    public void add(String name, Image icon, Image rolloverIcon) {
        // With no component, the entry is dropped without notice.
        if (component == null)
            return;

        ImageIcon theIcon = null;

        if (icon != null)
            theIcon = new ImageIcon(icon);

        CATJMenuItem menuItem = new CATJMenuItem(name, theIcon);

        if (rolloverIcon != null)
            menuItem.setRolloverIcon(new ImageIcon(rolloverIcon));

        menuItem.addActionListener(this);

        ((CATJIconBox) component).add(menuItem);
    }

    /**
     * Handle clicks on the presentation component of this CmdRep object and
     * notify CmdListener(s) of the action.
     */
    public void actionPerformed(ActionEvent e) {
        // The source type picks the path: the icon box takes the first branch, a menu item the
        // second, and any other source is ignored.
        if (e.getSource() instanceof CATJIconBox)
            fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                    e.getActionCommand()));
        else if (e.getSource() instanceof JMenuItem) {
            JMenuItem menuItem = (JMenuItem) e.getSource();
            firePropertyChangeEvent(new PropertyChangeEvent(this,
                    "WORKBENCH_ID",null,menuItem.getText()));
        }
    }
}
