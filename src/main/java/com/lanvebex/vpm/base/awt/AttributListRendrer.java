/*
 * Renders list cells as the default renderer does, adding an icon for MVAItem values whose icon
 * path is not null.
 */
package com.lanvebex.vpm.base.awt;

import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Component;
import java.awt.Image;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

class AttributListRendrer extends DefaultListCellRenderer
{
public Component getListCellRendererComponent(JList list,Object value,int index,boolean isSelected,boolean cellHasFocus)
    {
    Component rendered=super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
    if ((rendered instanceof JLabel) && (value instanceof MVAItem))
        {
        String tmp=((MVAItem)value).getIconPath();
        if (tmp != null)
            {
            // The image is loaded from the class root and waited for on every render call, so
            // rendering such a cell blocks until the image is ready.
            Image icon=ImageLoader.loadImagefromClassRoot(tmp);
            ImageLoader.waitForImage(icon);
            ((JLabel)rendered).setIcon(new ImageIcon(icon));
            }
        }
    return(rendered);
    }
}
