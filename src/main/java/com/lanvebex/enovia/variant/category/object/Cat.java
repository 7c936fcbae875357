/*
 * Wraps a category node and reads its kind from the CAT_TYPE attribute. Every instance shares one
 * icon table, which is filled once when the class loads. getCatType turns a missing node or
 * attribute into "" and trims the value. The two kind tests build on that value and compare it
 * without regard to case. The spec optimization test also needs the server flag to be on.
 */
package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

/**
 *  This class represents a Category: an ENOVIA_CATEGORYSPEC node whose
 *  children are its Specifications.
 *  The kind of category is read from its CAT_TYPE attribute, the one the
 *  product class searches filter on ("Product", "SpecOptimization", ...).
 */

public class Cat extends CatEdObject {

	/**
	 * Name of the category type attribute.
	 */
	public static final String CAT_TYPE = "CAT_TYPE";

	/**
	 * CAT_TYPE value of a product category.
	 */
	public static final String PRODUCT_CAT_TYPE = "Product";

	/**
	 * CAT_TYPE value of a spec optimization category.
	 */
	public static final String OPTIMSPEC_CAT_TYPE = "SpecOptimization";

	/**
	 * One icon table, built when the class loads, is shared by every Cat.
	 */
	static com.lanvebex.enovia.variant.base.object.IconTable table = new com.lanvebex.enovia.variant.base.object.IconTable(2);

    static {
        // The entry whose third flag is true gets the open icon, and the entry with every flag
        // false gets the closed one.
        table.setIcon(false, false, true, false, false,
        CategoryCATlet.createIconByKey("catOpenIcon"));
        table.setIcon(false, false, false, false, false,
        CategoryCATlet.createIconByKey("catCloseIcon"));
    }

    public Cat() {
        super();
    }


    protected Cat(Node node) {
        // The node is first wrapped in an XNode, so this constructor ends up in the XNode
        // constructor like the public one.
        this(NodeUtilities.createXNode(node));
    }


    public Cat(XNode xNode) {
        super(xNode);
    }


    /**
     * This is the shared static table, so any change made to it is seen by every Cat.
     */
    protected com.lanvebex.enovia.variant.base.object.IconTable createDefaultIconTable() {
        return table;
    }


    protected XNode createDefaultXNode() {
        // The default node has an empty name and the CATEGORY type inherited from CatEdObject.
        return NodeUtilities.createXNode(NodeUtilities.createNode("",
                CATEGORY));
    }

    /**
     * Returns the category type read from the CAT_TYPE attribute, "" when unset.
     */
    public String getCatType() {
        Node node = getNode();
        // With no node there is no attribute to read, so the type is "" and the tests below are
        // false.
        if (node == null) return "";
        String type = NodeUtilities.getStringValue(node, CAT_TYPE);
        // A missing attribute also gives "", and a value is trimmed: " Product " gives "Product".
        // The result is never null.
        return (type == null) ? "" : type.trim();
    }

    /**
     * Tells whether this category is a product category (CAT_TYPE "Product").
     */
    public boolean isProductCat() {
        // The comparison ignores case, so "product" also counts. getCatType never returns null, so
        // no null check is needed.
        return PRODUCT_CAT_TYPE.equalsIgnoreCase(getCatType());
    }

    /**
     * Tells whether this category is a spec optimization category: its CAT_TYPE is
     * "SpecOptimization", which only exists when the server activates that function.
     */
    public boolean isOptimSpecCat() {
        // A category typed "SpecOptimization" still answers false while the server flag is off.
        return OPTIMSPEC_CAT_TYPE.equalsIgnoreCase(getCatType())
                && ENOVServerFlags.isSpecOptimCatFunActivated();
    }
}
