/*
 * Holds a configurable view (name, UUID, product name) and its context (name, UUID, default flag)
 * for one action node, and rebuilds them as XNodes. Either constructor hands a CfgObj node and a
 * Context node to initialize, which checks their types and reads product_name and is_default from
 * the attribute lists. convertToXNode packs the action, view and context into a three-node XNode,
 * and getContext emits the context alone. setContext overwrites only the context's name and UUID.
 */
package com.lanvebex.enovia.WorkItems.catlet.model;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;

/**
 * Holds a configurable view and its context for an action, convertible to an XNode.
 */
public class WICVContext
{
    private ConfigurableView cv;
	private Context context;
	private Node action;
	private Trace actionCVContextTrace;

    public WICVContext(XNode xnode, int basenode, Node action)
    {
        actionCVContextTrace = Trace.getInstance("VpmActionModel");
		this.action = action;
        Utilities.DumpXnode(xnode,"WICVContext",0);

        if (xnode == null) {
                    throw (new IllegalArgumentException(this.getClass().getName() + " must have a proper XNode value"));
        }
        // For example, basenode 2 reads Nodes[2] as the view and Nodes[3] as the context; a
        // position past the array end is reported as IllegalArgumentException rather than the
        // index exception.
        try {
                    Node cv = xnode.Nodes[basenode];
                    Node cxt = xnode.Nodes[basenode+1];
					initialize(cv , cxt);
        } catch (ArrayIndexOutOfBoundsException ae) {
            throw (new IllegalArgumentException(this.getClass().getName() + " node not found for the specified location"));
                }
                
	}
                
	public WICVContext(Node cvNode, Node contextNode, Node action)
	{
		actionCVContextTrace = Trace.getInstance("ActionModel");
		this.action = action;
		initialize(cvNode , contextNode);

	}
    
	public String getProductName()
	{
		return cv.productName;
	}

	public String getCVName()
	{
		return cv.cvName;
	}

	/**
	 * Builds a fresh XNode for the context alone, with name and UUID taken from the stored context
	 * and type Context. The is_default flag is not written, and only the first of the two node
	 * slots is filled.
	 */
	public XNode getContext()
	{
		XNode		context  = new XNode();
		context.Name = new String();
		context.Name = this.context.name;
		context.Type = new String();
		context.Type = "";
		context.Nodes = new Node[1];

        context.Nodes = new Node[2];
        context.Nodes[0] = new Node();

		context.Nodes[0].AttributeList = new ProductAttribute[1];
		context.Nodes[0].Name          = this.context.name;
		context.Nodes[0].UUID          = this.context.uuid;
		context.Nodes[0].Type          =  "Context"    ;
		context.Nodes[0].ContextPropertiesList = new ProductAttribute[0];
		context.Nodes[0].AttributeList = new ProductAttribute[1];
		context.Nodes[0].AttributeList[0] = new ProductAttribute();
		return context;

	}

	public String getContextName()
	{
		return context.name;
	}

	/**
	 * Reads only Nodes[0] of the given XNode and leaves the default flag and the configurable view
	 * untouched; an empty Nodes array throws ArrayIndexOutOfBoundsException.
	 */
	public void setContext(XNode xnode)
	{
		Utilities.DumpXnode(xnode,"WICVContext",0);
		context.name = xnode.Nodes[0].Name;
		context.uuid = xnode.Nodes[0].UUID;
	}

	public boolean isDefault()
	{
		return context.isDefault;
	}

	public void setDefault(boolean val)
	{
		context.isDefault = val;
	}

	/**
	 * The layout matches what the XNode constructor reads with basenode 1: Nodes[0] is the action
	 * as given, Nodes[1] is the CfgObj with a product_name attribute, and Nodes[2] is the Context
	 * with is_default. The result can be read back with new WICVContext(node, 1, action).
	 */
	public XNode convertToXNode()
	{

        XNode node = new XNode();
        node.Name = new String();
        node.Name = "";
        node.Type = new String();
        node.Type = "";
        node.Nodes = new Node[3];

        node.Nodes[0] = action;

        // the cfgObj node
        node.Nodes[1] = new Node();

        node.Nodes[1].AttributeList = new ProductAttribute[1];
        node.Nodes[1].Name          = cv.cvName;
        node.Nodes[1].UUID          = cv.uuid;
		node.Nodes[1].Ref = new byte[0];
        node.Nodes[1].Type          =  "CfgObj";
        node.Nodes[1].Level         =  0   ;
        node.Nodes[1].ChildrenCount =  0   ;
        node.Nodes[1].ExpandedStatus = expandedType.EXPANDED;
        node.Nodes[1].ContextPropertiesList = new ProductAttribute[0];
        node.Nodes[1].AttributeList = new ProductAttribute[1];
        node.Nodes[1].AttributeList[0] = new ProductAttribute();
		node.Nodes[1].AttributeList[0].Value = VpmUtilities.convertStringToAny(cv.productName);
        node.Nodes[1].AttributeList[0].Name = "product_name"  ;



        //Context Node
        node.Nodes[2] = new Node();

        node.Nodes[2].AttributeList = new ProductAttribute[1];
        node.Nodes[2].Name          = context.name;
        node.Nodes[2].UUID          = context.uuid;
		node.Nodes[2].Ref = new byte[0];
		node.Nodes[2].Type          =  "Context"    ;
		node.Nodes[2].Level         =  0   ;
		node.Nodes[2].ChildrenCount =  0   ;
		node.Nodes[2].ExpandedStatus = expandedType.EXPANDED;
		node.Nodes[2].ContextPropertiesList = new ProductAttribute[0];
		node.Nodes[2].AttributeList = new ProductAttribute[1];
		node.Nodes[2].AttributeList[0] = new ProductAttribute();
		node.Nodes[2].AttributeList[0].Name = "is_default"  ;
		// The flag travels as the text YES or NO; initialize treats only a trimmed YES as true.
		String isDefaultStr = context.isDefault ? "YES" : "NO";
		node.Nodes[2].AttributeList[0].Value = VpmUtilities.convertStringToAny(isDefaultStr);
		return node;
	}

    public String toString()
    {
     return "";   
    }
    
	private void initialize(Node cvNode, Node contextNode)
	{
		// The node types fix the order: the first must be CfgObj and the second Context, otherwise
		// IllegalArgumentException.
		if(!cvNode.Type.equals("CfgObj"))
			throw (new IllegalArgumentException(this.getClass().getName() + " incorrect arrangement of nodes"));

		cv = new ConfigurableView();
		cv.cvName = cvNode.Name;
		cv.uuid   = cvNode.UUID;

		ProductAttribute[] attrList = new ProductAttribute[0];

		attrList = cvNode.AttributeList;
		ProductAttribute attr = new ProductAttribute();

		// Only the first product_name attribute counts; if none is present, productName stays
		// null.
		for(int i=0; i < attrList.length; i++)
		{
			attr = attrList[i];
			if(attr.Name.equals("product_name"))
			{
				cv.productName = (VpmUtilities.convertAnyToString(attr.Value)).trim();
				break;
			}
		}

		// second node should be a context
		if(!(contextNode.Type.equals("Context")))
			throw (new IllegalArgumentException(this.getClass().getName() + " incorrect arrangement of nodes"));

		context = new Context();
		context.name = contextNode.Name;
		context.uuid = contextNode.UUID;

		attrList = new ProductAttribute[0];
		attrList = contextNode.AttributeList;
		attr = new ProductAttribute();

		// Any trimmed is_default value other than YES, NO included, leaves the context
		// non-default; without the attribute the flag keeps its false initial value.
		for(int i=0; i < attrList.length; i++)
		{
			attr = attrList[i];

			if(attr.Name.equals("is_default"))
			{
				String ans = (VpmUtilities.convertAnyToString(attr.Value)).trim();
				if(ans.equals("YES"))
					context.isDefault = true;
				else
					context.isDefault = false;

				break;
			}
		}

	}

	class ConfigurableView
	{
		String cvName;
		byte[] uuid;
		String productName;
	
	}

	class Context
	{
		String name;
		byte[] uuid;
		boolean isDefault;
	}
}
