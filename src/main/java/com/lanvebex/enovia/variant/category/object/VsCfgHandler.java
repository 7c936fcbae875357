/*
 * Tree object for a configuration handler node. A new instance without a node gets an unnamed
 * ENOVIA_CFHANDLER node, and all instances share one icon table that is filled once when the class
 * loads.
 */
package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 *  This class represents a Configuration Handler.<br>
 *  Provides a shared icon table for Configuration Handler nodes.
 */

public class VsCfgHandler extends CatEdObject {

    /**
     * Shared by all instances, so changing it changes the icons of every VsCfgHandler.
     */
    static com.lanvebex.enovia.variant.base.object.IconTable table = new com.lanvebex.enovia.variant.base.object.IconTable(2);

    static {
        table.setIcon(false, false, true, false, false,
                CategoryCATlet.createIconByKey("catOpenIcon"));
        table.setIcon(false, false, false, false, false,
                CategoryCATlet.createIconByKey("catCloseIcon"));
        // The icon path for this entry is read from the CH property; its flags match the entry
        // above.
        table.setIcon(false, false, false, false, false,
                CategoryCATlet.createIcon(VpmUtilities.customPE.getProperty("CH")));
    }

    public VsCfgHandler() {
        super();
    }


    protected VsCfgHandler(Node node) {
        this(NodeUtilities.createXNode(node));
    }


    public VsCfgHandler(XNode xNode) {
        super(xNode);
    }


    protected XNode createDefaultXNode() {
        return NodeUtilities.createXNode( NodeUtilities.createNode("",
                "ENOVIA_CFHANDLER"));
    }


    protected com.lanvebex.enovia.variant.base.object.IconTable createDefaultIconTable() {
        return table;
    }
}
