package com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra;

import com.lanvebex.catjsystem.CATSortServices;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

import org.omg.CORBA.Any;

/***
*
* Description:  The ENOVType class represents types in the BO environment (ENOVIA specific).
*
*/
public class ENOVType
{
    //
    // Private Instance Variables
    //
    private ENOVTypeDescription typeDesc;
    private String mask;
    /**
     * Parallel to the type description's simple types: createXNode reads simpleTypes[i] for each
     * subTypes[i], so both arrays must be the same length.
     */
    private DescriptionIDL []subTypes;
    private AttributeMetadata []attrList;
        
    /***
    * Constructor for the ENOVType class.
    *
    * @param ibdDesc the ENOVTypeDescription that describes this type
    * @param iMask the mask for this type
    * @param iSubTypes the sub type descriptions
    **/
    public ENOVType(ENOVTypeDescription ibdDesc, String iMask, DescriptionIDL []iSubTypes)
    {
        typeDesc = ibdDesc;
	mask = iMask;
	subTypes = iSubTypes;
    }

    ENOVTypeDescription getTypeDescription()
    {
        return typeDesc;
    }
    
    /***
    * Returns the name of the modeler that serves up this type.
    */
    public String getModeler() { 
	return typeDesc.getModeler(); 
    }
    
    /***
    * Returns the mask for this type.
    */
    public String getMask() { 
	return mask; 
    }
    
    /***
    * Returns the names of the sub types of this type.
    */
    public String[] getSubTypes() {
	String[] result = new String[subTypes.length];
	for(int i=0; i<subTypes.length;i++) {
	    result[i] = subTypes[i].object;	
    	}
	return result;
    }
    
    public String getTypeName() {
	return typeDesc.getTypeName();
    }
    
    public String getBaseTypeName() { 
	return typeDesc.getBaseTypeName();
    }
    
    public String getTypeAlias() {
    	return typeDesc.getTypeAlias();
    }
    
    public AttributeMetadata[] getAttributes()
    {
	// Built once and cached; later changes to subTypes are not reflected.
	if( attrList == null ) {
            Vector attrVec = new Vector();
	    for(int i=0; i<subTypes.length;i++) {	    
		for(int j=0; j<subTypes[i].description.length;j++) {
		    AttributeIDL curAttrIDL = subTypes[i].description[j];
		    AttributeMetadata newAttr = new AttributeMetadata(curAttrIDL,subTypes[i].object);		    
		    attrVec.addElement(newAttr);
		}
	    }
	    attrList = new AttributeMetadata[attrVec.size()];
	    attrVec.copyInto(attrList);
	    // Attributes from all sub types are merged in one list sorted by their order field.
	    if( attrList.length > 1) {
		AttributeOrderComparator comparator = new AttributeOrderComparator();
		CATSortServices.sort(attrList,comparator,true);
	    }
	}
	return attrList;
    }
    
    /***
    * Creates a template XNode based on this type.
    */
    public XNode createXNode()
    {
        Node []curNodes = new Node[subTypes.length];
	String[] simpleTypes = typeDesc.getSimpleTypes();
	for(int i=0; i<subTypes.length; i++ ) {
	    curNodes[i] = NodeUtilities.createNode("",subTypes[i].object);
	    // Throws ArrayIndexOutOfBoundsException if there are fewer simple types than sub types.
	    curNodes[i].DerivedType = simpleTypes[i];
	    Vector attrVec = new Vector();
	    for(int j=0; j<subTypes[i].description.length;j++) {
		AttributeIDL curAttrIDL = subTypes[i].description[j];
		ProductAttribute newProductAttr = null;
		// In "create" mode an attribute with an internal default gets that value; otherwise only
		// updatable attributes get an empty value, and the rest are left out of the node.
		if("create".equals(mask) && curAttrIDL.oInternalDefaultValue != null) {
		    newProductAttr = new ProductAttribute(curAttrIDL.attributename,curAttrIDL.oInternalDefaultValue); 
		    attrVec.addElement(newProductAttr);
		} else if(curAttrIDL.updatable) {
		    Any anyVal = NodeUtilities.createAny(); 
		    newProductAttr = new ProductAttribute(curAttrIDL.attributename, anyVal);
		    attrVec.addElement(newProductAttr);
		}		
	    }
	    ProductAttribute []envProductAttr = new ProductAttribute[attrVec.size()];
	    attrVec.copyInto(envProductAttr);
	    curNodes[i].AttributeList = envProductAttr;	    
	}
	XNode retXNode = NodeUtilities.createXNode(curNodes);
	retXNode.Environment = typeDesc.getModeler();
	retXNode.Type = typeDesc.getBaseTypeName();
        return retXNode;
    }
}
