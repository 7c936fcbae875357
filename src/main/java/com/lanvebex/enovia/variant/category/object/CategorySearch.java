/*
 * Holds a category search as an XNode of two nodes, a query-criteria node and an
 * effectivity-filter node, and reads and writes the filter values as attributes on them. The
 * second argument to each attribute call is the node type that picks the node: QRYNODETYPE for
 * category, description, document, mutex and case filters, and EFFNODETYPE for the product and
 * category-type filters.
 */
package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

public class CategorySearch extends CatEdObject {
    public static final String IDLNAME = "FILTER_CATEGORY";
    public static final String IDLTYPE = "VARIANT";

    public static final String QRYNODENAME = "ENOVIA_QUERY_CRITERIA";
    public static final String QRYNODETYPE = "ENOVIA_CATEGORYSPEC";

    public static final String EFFNODENAME = "ENOVIA_EFF_FILTER";
    public static final String EFFNODETYPE = "ENOVIA_NVALUE";

    public static final String ATTR_INFORMATION = "INFORMATION";

    public static final String ATTR_ID = "ID";
    public static final String ATTR_DESC = "DESCRIPTION";
    public static final String ATTR_DOCID = "DOCUID";
    public static final String ATTR_PRODID = "CONAME";
    public static final String ATTR_PRODUUID = "PRODUCT_UUID";
    public static final String ATTR_VCATTYPE = "COTYPE";
    public static final String ATTR_SPECEXCL = "SPECEXCLU";

    /**
     * The yes and no entries are localized strings, the same ones setMutexFilter compares its
     * input with.
     */
    public static final String[] ATTR_SPECEXCL_VALUES = {
	"",	// Null/neutral value.
	CategoryCATlet.getString("yes"),
	CategoryCATlet.getString("no"),
    };

    public static final String ATTR_CASESENSITIVE = "CASESENSITIVE";

    public CategorySearch() {
	super();

	// The query-criteria node comes first and the effectivity node second.
	Node[] nodes = new Node[2];
	nodes[0] = NodeUtilities.createNode(QRYNODENAME, QRYNODETYPE);
	nodes[1] = NodeUtilities.createNode(EFFNODENAME, EFFNODETYPE);

	super.setXNode(NodeUtilities.createXNode(nodes));
	// Runs only after the XNode is set, because every setter writes into it.
	init();
    }

    protected void init() {
	// The defaults are empty text filters, INFORMATION set to "SPEC" and case-insensitive
	// matching.
	this.setCategoryFilter("");
	this.setDescriptionFilter("");
	this.setDocumentFilter("");
	this.setAttribute(ATTR_INFORMATION, QRYNODETYPE, "SPEC");
	this.setCaseSensitive(false);
    }

    public String getCategoryFilter() {
	return getStringAttribute(ATTR_ID, QRYNODETYPE);
    }

    public void setCategoryFilter(String filter) {
	setAttribute(ATTR_ID, QRYNODETYPE, filter);
    }

    public String getDescriptionFilter() {
	return getStringAttribute(ATTR_DESC, QRYNODETYPE);
    }

    public void setDescriptionFilter(String filter) {
	setAttribute(ATTR_DESC, QRYNODETYPE, filter);
    }

    public String getDocumentFilter() {
	return getStringAttribute(ATTR_DOCID, QRYNODETYPE);
    }

    public void setDocumentFilter(String filter) {
	setAttribute(ATTR_DOCID, QRYNODETYPE, filter);
    }

    public String getProductFilter() {
	return getStringAttribute(ATTR_PRODID, EFFNODETYPE);
    }

    public void setProductFilter(String filter) {
	setAttribute(ATTR_PRODID, EFFNODETYPE, filter);
    }

    public Boolean getMutexFilter() {
	return getBooleanAttribute(ATTR_SPECEXCL, QRYNODETYPE);
    }

    public void setMutexFilter(String mutex) {
	String yes = CategoryCATlet.getString("yes");
	String no = CategoryCATlet.getString("no");

	// Compares with the localized yes and no strings: yes stores true, no stores false, and any
	// other string, including the empty neutral entry, removes the attribute.
	if (mutex.equals(yes)) {
	    setAttribute(ATTR_SPECEXCL, QRYNODETYPE, true);
	}
	else if (mutex.equals(no)) {
	    setAttribute(ATTR_SPECEXCL, QRYNODETYPE, false);
	}
	else {
	    removeAttribute(ATTR_SPECEXCL);
	}
    }

    public void setCategoryTypeFilter(String type) {
	setAttribute(ATTR_VCATTYPE, EFFNODETYPE, type);
    }

    /**
     * The type argument is not read.
     */
    public String getCategoryTypeFilter(String type) {
	return getStringAttribute(ATTR_VCATTYPE, EFFNODETYPE);
    }

    public void setCaseSensitive(boolean caseSensitive) {
	setAttribute(ATTR_CASESENSITIVE, QRYNODETYPE, caseSensitive);
    }

    public boolean getCaseSensitive() {
	return getBooleanAttribute(ATTR_CASESENSITIVE, QRYNODETYPE);
    }



}
