/*
 * Draws issued-from tree cells: text is the node's toString, colour follows the selection flag,
 * and the icon depends on the DefaultMutableTreeNode's user object, with two icons loaded once in
 * the constructor.
 */
package com.lanvebex.vpm.product.command.issuedfrom;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class IssuedFromTreeCellRenderer extends DefaultTreeCellRenderer
{   
	
    protected ImageIcon prcIcon;

	protected ImageIcon iiIcon;

    public IssuedFromTreeCellRenderer()
    {
        // One icon path comes from customPE, the other is fixed; exceptions are swallowed, leaving
        // unloaded icons null.
        try
        {
             prcIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMPRC")));
             iiIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/IIFolder.gif"));
        }
        catch(Exception exception) { }
    }

    public Component getTreeCellRendererComponent(JTree jtree, Object obj, boolean flag, boolean flag1, boolean flag2, int i, boolean flag3)
    {
        DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)obj;
        Object val = dmtn.getUserObject();

        setFont(jtree.getFont());
        setText(obj.toString());
        if(flag)
            setForeground(getTextSelectionColor());
        else
            setForeground(getTextNonSelectionColor());
        // Non-XNode user objects get prcIcon; an XNode gets iiIcon only when its Type is
        // VPMBOPartInstance, and any other XNode keeps the icon from the previous call.
        if(val instanceof XNode){
			
			XNode x = (XNode) val;
        	if( x.Type.equals("VPMBOPartInstance")){
        		setIcon(iiIcon);
        	}
        	
        }else {
        	setIcon(prcIcon);
        }

        selected = flag;
        return this;
    }
}
