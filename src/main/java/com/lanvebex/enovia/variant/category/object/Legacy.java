package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

/**
 *  This class wraps a Product Tree XNode.
 *  <pre>
 *  NodeAttributes:
 *  at index 0:
 *      OID
 *      format is an octet seq
 *  </pre>
 */
public class Legacy extends CatEdObject {
    /**
     * OID attribute
     */
    public final static String OID = "OID";

	/**
	 * Creates a legacy node and sets its UUID only when one is given; a null or empty array leaves
	 * the node without a UUID and without an OID attribute.
	 */
	public Legacy(String name, String type, byte[] uuid) {
		this(name, type);

		if (uuid != null && uuid.length > 0)
			setUUID(uuid);
	}

    /**
     *Constructor for the Legacy object
     *
     *@param  name node name
     *@param  type node type
     */
    public Legacy(String name, String type) {
    	super(NodeUtilities.createXNode(NodeUtilities.createNode(name, type)));
    }

    /**
     * Sets the UUID of the node and stores it as the OID attribute.
     * @param uuid
     */
    public void setUUID(byte[] uuid) {
        // The UUID is stored twice, on the node and as the OID attribute, so callers that read
        // either place see the same bytes.
        getNode().UUID = uuid;
        setAttribute(OID, uuid);
    }

    /**
     *  Gets the oID attribute of the Legacy class
     *
     *@param  node the node to read
     *@return      The oID value
     */
    public static byte[] getOID(Node node) {
        // Reads the OID octet sequence from the node's attributes, not from the node's UUID field,
        // so a node built by createLegacyNode with an oid answers here even though its UUID is
        // unset.
        return NodeUtilities.getOctetSeqValue(node, OID);
    }
    /**
	 * return new Product
	 *
	 * @return    The New Product value
	 */
	public static Legacy createProduct() {
		// A product with no oid has no UUID and no OID attribute.
		return createProduct(null);
	}

    public static Legacy createProduct(byte[] oid) {
        return new Legacy("PRODUCT",
            "VARIANT",
            oid);
    }
    
    /**
     * create a specification node with a OID
     * @param oid
     */
    public static Node createSpecificationNode(byte[] oid)
	{
		return createLegacyNode("SPECIFICATION", "VARIANT", oid, null);
	}
    
    /**
     * create a specification node with a OID and a list of attributes
     * @param oid
     * @param attributes
     */
    public static Node createSpecificationNode(byte[] oid, ProductAttribute[] attributes)
	{
		return createLegacyNode("SPECIFICATION", "VARIANT", oid, attributes);
	}

    /**
     * create a category node with a OID
     * 
     * @param oid
     */
   	public static Node createCategoryNode(byte[] oid)
   	{
   		return createLegacyNode("CATEGORY", "VARIANT", oid, null);
   	}

    /**
     * create a category XNode with a OID
     * 
     * @param oid
     */
   	public static XNode createCategoryXNode(byte[] oid)
   	{
   		return NodeUtilities.createXNode(createCategoryNode(oid));
   	}
   	
	/**
	 * create a category node with a OID and a list of attributes
	 * 
	 * @param oid
	 * @param attributes
	 */
	public static Node createCategoryNode(byte[] oid, ProductAttribute[] attributes)
	{
		return createLegacyNode("CATEGORY", "VARIANT", oid, attributes);
	}
    /**
     * create a product node with a OID and a list of attributes
     * 
     * @param oid
     * @param attributes
     */
    public static Node createProductNode(byte[] oid, ProductAttribute[] attributes)
    {
    	return createLegacyNode("PRODUCT", "VARIANT", oid, attributes);
    }

    /**
     * Create a Node with the given name and type and OID
     * 
     * @param nameStr
     * @param typeStr
     * @param oid
     * @param attributes
     */
    public static Node createLegacyNode(String nameStr, String typeStr, byte[] oid, ProductAttribute[] attributes)
    {
    	// The new node goes through NodeUtilities.createNode, and any OID attribute it already has
    	// is looked up so that a second one is not added.
    	Node node = NodeUtilities.createNode(nameStr, typeStr);
    	ProductAttribute oidAtt = NodeUtilities.getAttribute(node, OID);
    	
    	// newLength is always 0 for a null or empty array and attributes.length otherwise; every
    	// branch below comes to that.
    	int newLength = 0;
    	if (attributes == null || attributes.length == 0)
    		newLength = 0;
    	else if (attributes.length >= 0 && attributes.length <= attributes.length) {
			newLength = attributes.length;
		} else {
			newLength = attributes.length;
		}
		// initialize attributes array
    	node.AttributeList = new ProductAttribute[0];
    	// add OID attribute if not present and if != null
    	if (oidAtt == null && oid != null) {
    		// The OID is wrapped in a CORBA Any as an octet sequence. If the insert throws, the
    		// trace is printed and the attribute is still added with an empty Any.
    		Any a = ORB.init().create_any();
    		try {
                OctetSeqHelper.insert(a, oid);
            } catch (java.lang.Exception e) {
                e.printStackTrace();
            }
            ProductAttribute pa = new ProductAttribute(OID, a);

            // When an OID is given, the result is the OID first, then the caller's attributes in
            // order. For example, 2 attributes give an array of 3 with the OID at index 0.
            if (newLength == 0) {
                node.AttributeList = new ProductAttribute[] { pa };
            } else { // copy attributes array into node attributes
                node.AttributeList = new ProductAttribute[newLength + 1];
                node.AttributeList[0] = pa;
                System.arraycopy(attributes, 0, node.AttributeList,
                    1, newLength);
            }
    	} else if (newLength > 0){ // just copy attributes array into node attributes
    		// When no OID is added, the caller's attributes are copied as they are. With no
    		// attributes either, the list stays the empty array set above.
    		node.AttributeList = new ProductAttribute[newLength];
            System.arraycopy(attributes, 0, node.AttributeList,
                0, newLength);
    	}
    		
    	return node;
    }

    
    
    /**
     * create a new category
     */
    public static Legacy createCategory() {
    	return new Legacy("CATEGORY", 
    			"VARIANT", 
    			null);
    }

    /**
     * create a new category
     */
    public static Legacy createCategory(byte[] uuid) {
    	return new Legacy("CATEGORY", 
    			"VARIANT", 
    			uuid);
    }

}
