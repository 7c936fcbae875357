package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 *  This class represents the product and part related information into the Category Editor.
 *  Provides the icon for Product/Part from the XNode type.
 */

public class Prod extends CatEdObject {

    /**
     * These icon tables are created lazily and shared by all Prod instances of one type. Their
     * creation is not synchronized.
     */
    private static com.lanvebex.enovia.variant.base.object.IconTable table_pc = null;
    private static com.lanvebex.enovia.variant.base.object.IconTable table_prc = null;
    private static com.lanvebex.enovia.variant.base.object.IconTable table_mfgPlan = null;
    private static com.lanvebex.enovia.variant.base.object.IconTable table_partVsn = null;

    /**
     *Constructor for the Prod object from the Node taken to create a new XNode
     *
     *@param  node the product node
     */
    public Prod(Node node) {
        this(NodeUtilities.createXNode(node));
    }

    /**
     *Constructor for the Prod object with exisitng XNode
     *
     *@param  xNode the product XNode
     */
    public Prod(XNode xNode) {
        super(xNode);
    }

    public Prod() {
    }

    /**
     *Create the icon Table for the Prod, shared per type
     *
     *@return    The IconTable for the type
     */
    protected com.lanvebex.enovia.variant.base.object.IconTable createDefaultIconTable() {

        com.lanvebex.enovia.variant.base.object.IconTable iconTable = null;
        // Any type other than the three below, including an unknown one, uses the part-version
        // icon. A null type throws a NullPointerException here.
        String type = getType();

        if (type.equals("ENOVIA_VPMProductRootClass")) {
            if (table_prc == null) {
                table_prc = new com.lanvebex.enovia.variant.base.object.IconTable(0);
                table_prc.setIcon(false, false, false, false, false,
                        CategoryCATlet.createIcon(VpmUtilities.customPE.getProperty("PRCunconfig")));
            }
            iconTable = table_prc;
        }
        else if (type.equals("ENOVIA_VPMProductClass")) {
            if (table_pc == null) {
                table_pc = new com.lanvebex.enovia.variant.base.object.IconTable(0);
                table_pc.setIcon(false, false, false, false, false,
                        CategoryCATlet.createIcon(VpmUtilities.customPE.getProperty("PC_Close")));
            }
            iconTable = table_pc;
        }
        else if (type.equals("ENOVIA_VPMMfgPlan")) {
            if (table_mfgPlan == null) {
                table_mfgPlan = new com.lanvebex.enovia.variant.base.object.IconTable(0);
                table_mfgPlan.setIcon(false, false, false, false, false,
                        CategoryCATlet.createIcon("Resources/16x16_VPMMfgPlan.gif"));
            }
            iconTable = table_mfgPlan;
        }
        else {
            if (table_partVsn == null) {
                table_partVsn = new com.lanvebex.enovia.variant.base.object.IconTable(0);
                table_partVsn.setIcon(false, false, false, false, false,
                        CategoryCATlet.createIcon("Resources/16x16_PartVersion.gif"));
            }
            iconTable = table_partVsn;

        }
        return iconTable;
    }

}
