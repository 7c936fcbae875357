/*
 * A Rule whose XNode holds two nodes: a query-criteria node typed by the caller and an
 * effectivity-filter node. Each filter is a string or boolean attribute on one of those nodes,
 * addressed by attribute name plus node type. The constructor builds the XNode, then init resets
 * every filter to empty or false. getXNodeSeq wraps the XNode in a cached one-element array.
 */
package com.lanvebex.enovia.variant.rules.object;

import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * An XNode wrapper for a Rules Search Model.
 */
public class RulesSearchModel extends Rule {

    // Constants for IDL fields
    public static final String IDLNAME = "FILTER_RULE";
    public static final String IDLTYPE = "VARIANTRULE";

    // Attribute Constants for IDL fields
    public static final String QRYNODENAME = "ENOVIA_QUERY_CRITERIA";
    /**
     * The Type of the first child node; every query-attribute accessor uses it to locate that
     * node.
     */
    private String qryNodeType;

    public static final String EFFNODENAME = "ENOVIA_EFF_FILTER";
    public static final String EFFNODETYPE = "ENOVIA_NVALUE";

    // Attribute Constants for IDL fields
    public static final String ATTR_ID       = RulesProperties.ID;
    public static final String ATTR_DESC     = RulesProperties.DESCRIPTION;
    public static final String ATTR_DOCID    = "DOCUID";
    public static final String ATTR_PRODID   = "CONAME";
    public static final String ATTR_PRODUUID = "PRODUCT_UUID";
    public static final String ATTR_CASESENSITIVE = "CASESENSITIVE";
    public static final String ATTR_VOBJTYPE = "COTYPE";

    private XNode[] searchSeq = null;

	/**
	 * Constructs a new Rules Search Model.
	 */
	public RulesSearchModel(String inQryNodeType) 
    {
        // Must be set before init runs, because init's setters find the query node by this type.
        qryNodeType = inQryNodeType;

		Node childNodes[] = new Node[2];
    	childNodes[0] =  NodeUtilities.createNode(QRYNODENAME, qryNodeType);
    	childNodes[1] =  NodeUtilities.createNode(EFFNODENAME, EFFNODETYPE);

		XNode node = NodeUtilities.createXNode(childNodes);
		// The XNode must be installed before init, because the attribute setters write into the
		// current XNode.
		super.setXNode(node);
        init();
    }

	private static XNode createXNode(String inType) {
		return NodeUtilities.createXNode(NodeUtilities.createNode("", inType));
	}

    protected void init()
    {
        // Resets the ID, description and product filters to empty strings and case sensitivity to
        // false; the object-type filter is not touched.
        setIdFilter("");
        setDescFilter("");
        setProductFilter("");
        setCaseSensitive(false);
    }

    public String getIdFilter() {
        return getStringAttribute(ATTR_ID, qryNodeType);
    }
    public void setIdFilter(String inVal) {
        setAttribute(ATTR_ID, qryNodeType, inVal);
    }

    public String getDescFilter() {
        return getStringAttribute(ATTR_DESC, qryNodeType);
    }
    public void setDescFilter(String inVal) {
        setAttribute(ATTR_DESC, qryNodeType, inVal);
    }

    public String getProductFilter()
    {
        // The product and object-type filters live on the effectivity node, found by EFFNODETYPE
        // rather than qryNodeType.
        return getStringAttribute(ATTR_PRODID, EFFNODETYPE);
    }

    public void setProductFilter(String inVal)
    {
        setAttribute(ATTR_PRODID, EFFNODETYPE, inVal);
    }

    public void setObjectTypeFilter(String inVal)
    {
        setAttribute(ATTR_VOBJTYPE, EFFNODETYPE, inVal);

    }
    /**
     * The argument is not read; the value comes only from the stored attribute.
     */
    public String getObjectTypeFilter(String inVal)
    {
        return getStringAttribute(ATTR_VOBJTYPE, EFFNODETYPE);
    }

   public boolean getCaseSensitive() {
        return getBooleanAttribute(ATTR_CASESENSITIVE, qryNodeType);
    }
    public void setCaseSensitive(boolean inVal) {
        setAttribute(ATTR_CASESENSITIVE, qryNodeType, inVal);
    }

    public XNode[] getXNodeSeq() {
        // Built on the first call from whatever getXNode returned then; later calls return that
        // same array.
        if (searchSeq == null) {
            searchSeq = new XNode[1];
            searchSeq[0] = getXNode();
        }
        return searchSeq;
    }
}
