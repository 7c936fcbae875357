/*
 * Decides whether a document node in the tree is tied to an as-designed product specification, so
 * command headers can disable actions on it. It climbs from the document to its owning product
 * node, checks the owner's V_design_PS attribute, and asks the server command EDD_GetPSLineage to
 * confirm the link only when that attribute is non-empty. A result of exactly "True" means
 * related.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

public class AsDesignedPSUtils
{
	/**
	 * Returns false when there is no parent, the parent has no XNode, the owner is not a product
	 * specification or instance, or any child of the document XNode lacks a UUID. A failed or
	 * throwing lineage command also yields false.
	 */
	public static boolean isAsDesPSRelated(DocTreeNode docTreeNode)
	{
		System.out.println("node type is "+docTreeNode.getXNode().Type);
		XNode docNode = docTreeNode.getXNode();
		DocTreeNode parentNode = (DocTreeNode)docTreeNode.getParent();
		if(parentNode == null)
		{
			System.out.println("Could not get parent of this document");
			return false;
		}
		XNode parentXNode = parentNode.getXNode();
		if(parentXNode == null)
		{
			System.out.println("ParentXNode is null!!!!");
			return false;
		}
		// The owner is replaced only when a grandparent exists, so a Primary or Secondary parent
		// at the top stays the owner and fails the type test below.
		DocTreeNode grandParentNode = (DocTreeNode)parentNode.getParent();
		if(grandParentNode != null)
		{		
			   XNode grandParentXNode = grandParentNode.getXNode();
			   // documents under a Primary/Secondary node belong to the grandparent
			   if(parentXNode.Type.equals("Primary") || parentXNode.Type.equals("Secondary"))
			   {
			   	   parentXNode = grandParentXNode;
			   }
		}
		boolean asDesignedPSRelated = false;
		if ((parentXNode.Type.equals("ENOVIA_VPMProductSpecification") || parentXNode.Type.equals("VPMBOProductInstance")) )
		{
			String V_design_PS = "";
			String answer = "";
			// The attribute is read from the owner's second child node.
			V_design_PS = getAttribute(parentXNode.Nodes[1], "V_design_PS");
			boolean isInvalidXNode = false ;
			for( int i = 0 ; i < docNode.Nodes.length ; i ++)
			{
				if(docNode.Nodes[i].UUID == null)
				{
					isInvalidXNode = true;
					break;
				}
			}
			if(isInvalidXNode )
			{
				System.out.println("Doc node is NULL!!!!");
				return false;
			}
									
				if(V_design_PS.length() > 0)
				{
					try 
					{
						ENOVIAppCommand lineageCommand = ENOVAppCommandFactory.createCommand("EDD_GetPSLineage");
						lineageCommand.setXNodeParameter("Param0", docNode);
						lineageCommand.setXNodeParameter("Param1", parentXNode);
						if(!lineageCommand.execute())
						{
							System.out.println("command execution failed ");
						}
						else
							answer = lineageCommand.getStringResult("result");	
					} 
					catch (Exception e) {
						System.out.println("Problem,dude");
					}
					
					// The comparison is case-sensitive, so "true" counts as not related.
					if(answer.compareTo("True") == 0)
						asDesignedPSRelated = true;
				}
		}
		return asDesignedPSRelated;		
	}
	/**
	 * Returns the first attribute whose name matches exactly, as text, or an empty string if none
	 * matches.
	 */
	private static String getAttribute(Node node, String attribName)
	{
		String ret = "";
		Object	objectVal = null;
		 for ( int j=0; j< node.AttributeList.length; j++) {
			try
			{
				if (new String(node.AttributeList[j].Name).equals( attribName ) )  
				{
					ret = VpmUtilities.convertAnyToString(node.AttributeList[j].Value);
					return ret;						
				}
			}catch(Exception ex){
					ex.printStackTrace();
			}								
		}
		return ret;
	}
}
