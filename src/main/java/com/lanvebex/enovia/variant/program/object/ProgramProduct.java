/*
 * Wraps a product structure as a program tree object whose icon depends on its type.
 */
package com.lanvebex.enovia.variant.program.object;

import com.lanvebex.enovia.variant.base.object.IconTable;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * <code>ProgramProduct</code> is a product structure in program catlet.
 */
public class ProgramProduct extends ProgramObject
{
	protected ProgramProduct(XNode xtree)
	{
		super(xtree);
	}

	public ProgramProduct(Node node)
	{
		super(node);
	}
	
    protected IconTable createDefaultIconTable() 
    {
        // The icon file is looked up per instance from the custom property "icon" followed by the
        // type. The table gets a single entry with all flags false.
        String s = getType();
        IconTable table = new IconTable(0);
        table.setIcon(false, false, false, false, false, ProgramCATlet.createIcon(ProgramCATlet.getCustomProperty("icon" + s)));
        
        return table;
    }	
}
