package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 *  This class represents a Specification.
 *  Provides the label info for the Specification from the XNode.
 */

public class Spec extends CatEdObject {

	/**
	 * One icon table, built when the class loads, is shared by every Spec.
	 */
	static com.lanvebex.enovia.variant.base.object.IconTable table = new com.lanvebex.enovia.variant.base.object.IconTable(0);

    static {
        table.setIcon(false, false, false, false, false,
        CategoryCATlet.createIconByKey("specCloseIcon"));
    }

    public Spec() {
        super();
    }


    protected Spec(Node node) {
        this(NodeUtilities.createXNode(node));
    }


    public Spec(XNode xNode) {
        super(xNode);
    }


    protected com.lanvebex.enovia.variant.base.object.IconTable createDefaultIconTable() {
        return table;
    }


    protected XNode createDefaultXNode() {
        return NodeUtilities.createXNode(NodeUtilities.createNode("",
                "ENOVIA_SPECIFICATION"));
    }

    /**
     *  Returns the name of the category of this specification:
     *  the parent category's name, else the ID of the category spec node.
     *
     * @return the category name, or null if there is none
     */
    public String getCatName() {
		// first look into the parent if it exists
		if (getParent() instanceof Cat) {

			// A Cat parent takes precedence over any ENOVIA_CATEGORYSPEC node below the XNode.
			return ((Cat)getParent()).getName();

		} else { // look into the node
			Node catNode = NodeUtilities.getNode(getXNode(),
						"ENOVIA_CATEGORYSPEC");
			if (catNode != null) {

				// The fallback name is the ID attribute of the category spec node.
				return NodeUtilities.getStringValue(catNode, "ID");
			}
		}
		// return null if Specification does not have a category Node
		return null;
    }


    public String getName() {
        Node node = getNode();

		if (node == null) return "";
		if (node.Name == null) return "";
        // The name shown is the non-empty C507_SPECALIAS alias if there is one, otherwise the node
        // name. A missing node or a missing name gives "".
        String alias = NodeUtilities.getStringValue(node,
                "C507_SPECALIAS");
        if (alias == null) {
            return node.Name;
        }
        if (!alias.equals("")) {
            return alias;
        }
        return node.Name;
    }
}
