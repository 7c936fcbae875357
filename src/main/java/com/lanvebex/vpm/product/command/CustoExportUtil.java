/*
 * Rewrites an XNode in place for export. It reads the node's readable attribute descriptions, runs
 * them through the "CATVpmVDABrowse" customization model, copies any customized values onto the
 * node attributes, and then removes attributes that a matching entry marks invisible. When the
 * customization returns nothing, the default descriptions alone decide visibility. An entry
 * matches a node attribute when its objectindex equals the node's Type and its attributename
 * equals the attribute's Name. A null XNode is ignored, and nothing is returned.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.NLSSupport.model.VPMNLSAFMFactory;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;

import java.util.Vector;

public class CustoExportUtil
{
	private static ENOVTrace s_trace = ENOVTrace.getInstance("CustoExport");
	
	public static void customizeXNode (XNode p_xnode)
	{
		s_trace.println("CustoExportUtil::customizeXNode(XNode)");

		if (p_xnode != null)
		{
			AttributeIDL[] l_AttributesDefault = getXNodeAttributes(p_xnode);
			s_trace.println("CustoExportUtil::customizeXNode(XNode) - Incoming xnode has "+l_AttributesDefault.length+" attributes.");

			AttributsCustoModel.populateSeqAttributes(l_AttributesDefault,p_xnode);
			
			s_trace.println("CustoExportUtil::customizeXNode(XNode) - Using browse mask with type "+VpmConstants.getTypeObjectCall(p_xnode.Type)+".");
			AttributsCustoModel l_attrObj = new AttributsCustoModel();
			AttributeIDL[] l_AttributesCustomized = 
				l_attrObj.init(
					"CATVpmVDABrowse",
					VpmConstants.getTypeObjectCall(p_xnode.Type),
					p_xnode.Nodes[p_xnode.Nodes.length-1].UUID,
					l_AttributesDefault,
					p_xnode.Environment
				).getAttributes();
			
			// A null or empty result means no customization, so only the defaults filter the
			// attributes.
			if (l_AttributesCustomized != null && l_AttributesCustomized.length > 0)
			{
				s_trace.println("CustoExportUtil::customizeXNode(XNode) - Object has been customized.");
				
				populateXNode(p_xnode,l_AttributesCustomized);
				
				// Visibility follows the customized entries here, not the defaults.
				filterVisibleAttributes(p_xnode,l_AttributesCustomized);
			}
			else
			{
				s_trace.println("CustoExportUtil::customizeXNode(XNode) - Object has not been customized.");
				
				filterVisibleAttributes(p_xnode,l_AttributesDefault);
			}
		}
	}
	
	
	private static AttributeIDL[] getXNodeAttributes(XNode p_xnode)
	{
		s_trace.println("CustoExportUtil::getXNodeAttributes(XNode)");
		
		DescriptionIDL[] l_descriptions = null;
		CompoundQueryObject l_compoundQueryObject = p_xnode.convertToCompoundQueryObject();
		l_descriptions = VPMNLSAFMFactory.getAttributeFilterModel().getAttributeList(l_compoundQueryObject,"read");
		
		return getAttributes(l_descriptions);
	}
	
	
	/**
	 * Flattens the description groups in order, e.g. groups of 2 and 3 entries give a 5-element
	 * array; a null array or group would throw.
	 */
	private static AttributeIDL[] getAttributes(DescriptionIDL[] p_descriptions)
	{
		s_trace.println("CustoExportUtil::getAttributes(DescriptionIDL[])");
		
		AttributeIDL[] l_attributes = null;
		
		Vector l_vector = new Vector();
		for (int i=0; i<p_descriptions.length; i++)
			for (int j=0; j<p_descriptions[i].description.length; j++)
				l_vector.addElement(p_descriptions[i].description[j]);

		l_attributes = new AttributeIDL[l_vector.size()];
		for (int i=0; i<l_vector.size(); i++)
			l_attributes[i] = (AttributeIDL)l_vector.elementAt(i);
		
		return l_attributes;
	}
	
	
	private static void populateXNode(XNode p_xnode, AttributeIDL[] p_attributes)
	{
		s_trace.println("CustoExportUtil::populateXNode(XNode, AttributeIDL[])");
		
		if (p_xnode != null && p_attributes != null)
		{
			for (int i=0; i<p_xnode.Nodes.length; i++)
				for (int j=0; j<p_xnode.Nodes[i].AttributeList.length; j++)
				{
					boolean l_found = false;
					// The first entry matching both the node's Type and the attribute's Name
					// supplies the value; attributes with no match keep theirs.
					for (int k=0; k<p_attributes.length && !l_found; k++)
						if (	p_attributes[k].objectindex.equals(p_xnode.Nodes[i].Type) &&
								p_attributes[k].attributename.equals(p_xnode.Nodes[i].AttributeList[j].Name))
						{
							l_found = true;
							p_xnode.Nodes[i].AttributeList[j].Value = p_attributes[k].value;
						}
				}
		}
	}
	

	private static void filterVisibleAttributes (XNode p_xnode, AttributeIDL[] p_attributes)
	{
		s_trace.println("CustoExportUtil::filterVisibleAttributes(XNode, AttributeIDL[])");
		
		if (p_xnode != null && p_attributes != null)
		{
			for (int i=0; i<p_xnode.Nodes.length; i++)
			{
				// Names are collected per node, once for each hidden entry of the attribute list.
				Vector l_invisibleAttributes = new Vector();
				for (int j=0; j<p_xnode.Nodes[i].AttributeList.length; j++)
					for (int k=0; k<p_attributes.length; k++)
						if (	p_attributes[k].objectindex.equals(p_xnode.Nodes[i].Type) &&
								p_attributes[k].attributename.equals(p_xnode.Nodes[i].AttributeList[j].Name) &&
								!p_attributes[k].isVisible())
						{
							s_trace.println("CustoExportUtil::filterVisibleAttributes(XNode, AttributeIDL[]) - Attribute "+p_attributes[k].attributename+" is not visible.");
							l_invisibleAttributes.add(p_xnode.Nodes[i].AttributeList[j].Name);	
							break;
						}

				// Sized by the hidden count: a node with 4 attributes, one of them hidden, gets a
				// 3-element array that keeps the original order.
				ProductAttribute[] l_attributeList = new ProductAttribute[p_xnode.Nodes[i].AttributeList.length-l_invisibleAttributes.size()];
				for (int k=0, l_index=0; k<p_xnode.Nodes[i].AttributeList.length; k++)
					if (!l_invisibleAttributes.contains(p_xnode.Nodes[i].AttributeList[k].Name))
						l_attributeList[l_index++] = p_xnode.Nodes[i].AttributeList[k];
				
				// Replaces the node's array, so anything still holding the old array keeps seeing
				// every attribute.
				p_xnode.Nodes[i].AttributeList = l_attributeList;
			}
		}
	}
}
