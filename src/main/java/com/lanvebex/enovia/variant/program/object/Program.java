/*
 * Represents a program as a single-node tree of type PROGRAM, with open and closed icons from a
 * table shared by all instances and registered once at class load.
 */
package com.lanvebex.enovia.variant.program.object;

import com.lanvebex.enovia.variant.base.object.IconTable;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * A <code>Program</code> represents a program node.
 */

public class Program extends ProgramObject
{
    static IconTable table = new IconTable(2);

    static 
    {
        table.setIcon(false, false, true, false, false, ProgramCATlet.createIconByKey("programOpenIcon"));
        table.setIcon(false, false, false, false, false, ProgramCATlet.createIconByKey("programCloseIcon"));
    }
    
    // constructor
    public Program()
    {
        super();
    }
    
    // methods
    
    protected XNode createDefaultXNode()
    {
        // A new program's tree has only one node, of type PROGRAM, the same type that
        // ProgramFactory.createProgramObject dispatches on.
        return NodeUtilities.createXNode(PROGRAM);
    }

    protected Program(XNode xtree)
    {
        super(xtree);
    }

    protected IconTable createDefaultIconTable()
    {
        return table;
    }
}
