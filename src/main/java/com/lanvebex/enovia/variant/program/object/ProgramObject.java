/*
 * Base for all program-side tree objects, adding icon and tooltip support to AbstractEnovObject.
 * The icon table is created on first use through createDefaultIconTable, which subclasses override
 * to supply their own icons; setIconTable replaces it. Small and large icons come from the same
 * table and differ only in the last flag passed to getIcon.
 */
package com.lanvebex.enovia.variant.program.object;

import com.lanvebex.enovia.variant.base.object.AbstractEnovObject;
import com.lanvebex.enovia.variant.base.object.IconTable;
import com.lanvebex.enovia.variant.base.object.VarIconable;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.Icon;

/**
 * An <code>ProgramObject</code> is an abstract object that represent the abstract object of Program Manager
 */
public abstract class ProgramObject extends AbstractEnovObject implements ProgramProperties, VarIconable 
{
    private IconTable iconTable = null;
    
    protected ProgramObject()
    {
        super();
    }
    
    public ProgramObject(Node node) 
    {
        super(node);
    }

    public ProgramObject(XNode xroot) 
    {
        super(xroot);
    }

    public Icon getSmallIcon(boolean selected, boolean focused, boolean expanded, boolean leaf) 
    {
        return getIconTable().getIcon(selected, focused, expanded, leaf, true);
    }

    public Icon getLargeIcon(boolean selected, boolean focused, boolean expanded, boolean leaf) 
    {
        return getIconTable().getIcon(selected, focused, expanded, leaf, false);
    }

    protected void setIconTable(IconTable table)
    {
        iconTable = table;
    }
    
    protected IconTable createDefaultIconTable() 
    {
        return new IconTable();
    }
    
    protected IconTable getIconTable() 
    {
        // Created once and cached, so an override of createDefaultIconTable runs only once per
        // object unless setIconTable resets the table to null.
        if (iconTable == null)
            iconTable = createDefaultIconTable();
            
        return iconTable;
    }

    public String getToolTipText()
    {
        // The type is localized first and then inserted with the name into the progObjToolTip
        // message.
        String localType = ProgramCATlet.getString(getType());
        return ProgramCATlet.getString("progObjToolTip", getName(), localType);
    }
}
