/*
 * A tree object that holds search filters as attributes: a program id filter, a product id filter
 * and a case-sensitivity flag, which start empty or false. createSearchXNode turns the last node
 * of a tree into a search tree. It fills the product filter for product root nodes and the program
 * filter for any other node.
 */
package com.lanvebex.enovia.variant.program.object;

import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * A <code>ProgramSearch</code> is an object stored in the tree. It allows search filter to be attached to both program and product.
 */
public class ProgramSearch extends ProgramObject
{
	// constants for filters
	public static final String PROGRAM_FILTER_ATTR = "PROGRAM_ID";
	public static final String PRODUCT_FILTER_ATTR = "PRODUCT_ID";
	public static final String CASE_SENSITIVE_ATTR = "CASESENSITIVE";
	
	public ProgramSearch()
	{
		super(NodeUtilities.createXNode(PROGRAM_SEARCH));
		init();
	}

    protected void init()
    {
    	setProgramFilter("");
    	setProductFilter("");
    	setCaseSensitive(false);
    } 
	
    public String getProgramFilter()
	{
		return getStringAttribute(PROGRAM_FILTER_ATTR);
	}
	
	public void setProgramFilter(String keyword)
	{
		setAttribute(PROGRAM_FILTER_ATTR, keyword);
	}
	
	public String getProductFilter()
	{
		return getStringAttribute(PRODUCT_FILTER_ATTR);
	}
	
	public void setProductFilter(String keyword)
	{
		setAttribute(PRODUCT_FILTER_ATTR, keyword);
	}
	
	public boolean getCaseSensitive()
	{
		return getBooleanAttribute(CASE_SENSITIVE_ATTR);
	}
	
	public void setCaseSensitive(boolean value)
	{
		setAttribute(CASE_SENSITIVE_ATTR, value);
	}
	
	public static XNode createSearchXNode(ProgramObject po)
	{
	    return createSearchXNode(po.getXNode());
	}
	
    public static XNode createSearchXNode(XNode xroot)
	{
	    // Only the last node of the tree decides the outcome.
	    Node node = xroot.Nodes[xroot.Nodes.length - 1];
	    final String type = node.Type;
	    
	    // A tree that already ends in a search node is returned as is, so calling this twice
	    // yields the same tree.
	    if (ProgramProperties.PROGRAM_SEARCH.equals(type))
	    {
	        return xroot;
	    }

	    // Otherwise the result is a new search tree whose only filter is the node's name. For
	    // example, a product root named X sets the product filter to X and leaves the program
	    // filter empty.
	    ProgramSearch ps = new ProgramSearch();	
	    if ("ENOVIA_VPMProductRootClass".equals(type))
	        ps.setProductFilter(node.Name);
	    else
	        ps.setProgramFilter(node.Name);
	        
	    return ps.getXNode();
	}
}
