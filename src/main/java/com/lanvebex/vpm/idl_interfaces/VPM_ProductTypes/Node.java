/*
 * Holds one node of a product path: identifier bytes, a name, attribute and context-property
 * lists, type strings, level, child count and expanded state. Identity rests only on the UUID
 * bytes, so equals and hashCode ignore every other field. Conversion methods map it to and from
 * NlsNode, passing the name through CorbaServices and the attribute lists through
 * ProductAttribute, while clone makes a copy with its own arrays and attribute objects.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes;

import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNode;

import java.util.Arrays;

public final class Node implements Cloneable
{
    public byte[]	UUID;
    public byte[]	Ref;
    public String	Name;
    public ProductAttribute[]	AttributeList;	// List of attributes
    public ProductAttribute[]	ContextPropertiesList;	// List of context properties
    public String	Type;
    public String	DerivedType;
    public short	Level;
    public int      ChildrenCount;
    public expandedType ExpandedStatus;

    public Node() {

	ExpandedStatus = expandedType.from_int(0);
    }

    public Node(byte[]	_UUID,
		byte[]     _Ref,     
		String     _Name,
		ProductAttribute[]   _AttributeList,
		ProductAttribute[]   _ContextPropertiesList,
		String     _Type,
		String     _DerivedType,
		short      _Level,
		int        _ChildrenCount,
		expandedType _ExpandedStatus)
    {	
	UUID = _UUID;
	Ref = _Ref;
	Name = _Name;
	AttributeList = _AttributeList;
	ContextPropertiesList = _ContextPropertiesList;
	/*
	 * Interning the string will ensure one instance of the string,
	 * thus saving the memory.
	 */
	if (_Type != null)
	{
	    Type = _Type.intern();
	}	 
	
	if (_DerivedType != null) 	
	{
	    DerivedType = _DerivedType.intern();
	}
	/*
	 * Int can be saved instead of short as the getLevel method
	 * returns only int to the applications.
	 */
	Level = _Level;
	ChildrenCount = _ChildrenCount;
	ExpandedStatus = _ExpandedStatus;
    }

    public Object clone() {
	try {
	    // super.clone copies every field by reference; the steps below replace the mutable ones so
	    // the copy shares no arrays or attribute objects with this node.
	    Node other = (Node) super.clone();  
	    if (UUID != null)
	    {
		other.UUID = UUID.clone();
	    }
	    if (Ref != null)
	    {
		other.Ref = Ref.clone();
	    }
	    if (Name != null)
	    {
		// new String gives the copy its own Name instance, while Type and DerivedType stay the
		// shared interned instances.
		other.Name = new String(Name);
	    }
	    if (AttributeList!=null) 
            {
		other.AttributeList = deepCopy(AttributeList);
            }
     	    if (ContextPropertiesList != null)
            { 	
                other.ContextPropertiesList = deepCopy(ContextPropertiesList);
            } 
      
            if (Type != null) 
            {
                other.Type = Type.intern();
            } 
	    if (DerivedType != null)
	    {
		other.DerivedType = DerivedType.intern();
	    }

	    if(ExpandedStatus != null)
	    {
		other.ExpandedStatus = (expandedType) ExpandedStatus.clone();
	    }
	    return other;
	} catch (CloneNotSupportedException e) {
	    // Will not happen as our structure is clonable.
	    throw new Error(e.getMessage());
	}
    }
    
    /**
     * Builds a new array of the same length and clones each attribute into it; a null element
     * throws NullPointerException.
     */
    private ProductAttribute[] deepCopy(ProductAttribute[] inArray) { 
        int ii ;
	ProductAttribute[] outArray = new ProductAttribute[inArray.length];
	for (ii =0; ii < inArray.length; ii++) {
	    outArray[ii] = (ProductAttribute) inArray[ii].clone();
	}

	return outArray;
    }

    public Node(NlsNode hNode) 
    {
	// With null input every field keeps its default, so ExpandedStatus is null here, unlike with
	// the no-argument constructor.
	if (hNode != null) 
	{
	    // The UUID and Ref arrays are taken by reference, so the new node and hNode share them.
	    UUID = hNode.UUID;
	    Ref = hNode.Ref;
	    Name = CorbaServices.convertCorbaStringToString(hNode.Name);
	    AttributeList = ProductAttribute.convertToProductAttributeSeq(hNode.AttributeList);
	    ContextPropertiesList = ProductAttribute.convertToProductAttributeSeq(hNode.ContextPropertiesList);
	    if(hNode.Type != null) 
	    {
		Type = hNode.Type.intern();
	    }
	    if(hNode.DerivedType != null) 
	    {
		DerivedType = hNode.DerivedType.intern();
	    }
	    Level = hNode.Level;
            ChildrenCount = hNode.ChildrenCount;
	    // The state is converted by its int value; hNode.ExpandedStatus must be non-null.
	    ExpandedStatus = expandedType.from_int(hNode.ExpandedStatus.value());
	}
    }

   public final int hashCode() {
       // Equal nodes hash alike because this and equals both use only the UUID contents; two nodes
       // with null UUID are equal and both hash to 0.
       return Arrays.hashCode(UUID);
   }

   public final boolean equals(Object o) {
       if (this == o) {
	   return true;
       } else if (! (o instanceof Node)) {
	   return false;
       } else {
	   return Arrays.equals(this.UUID, ((Node) o).UUID);
       }
   }

    /*
     * Utility functions to convert the structures.
     */

    public NlsNode
    convertToNlsNode() 
    {
	NlsNode hNode = new NlsNode();
	hNode.UUID = UUID;
	hNode.Ref  = Ref;
	hNode.Name = CorbaServices.convertStringToCorbaString(Name);
	hNode.AttributeList = ProductAttribute.convertToNlsProductAttributeSeq(AttributeList);
	hNode.ContextPropertiesList = ProductAttribute.convertToNlsProductAttributeSeq(ContextPropertiesList);
	if(Type != null) 
	{
	    hNode.Type = Type.intern();
	}    
	if(DerivedType != null) 
	{
	    hNode.DerivedType = DerivedType.intern();
	}     
	hNode.Level = Level;
	hNode.ChildrenCount = ChildrenCount;
	// ExpandedStatus must be non-null here; the state crosses to the Nls enum type through its int
	// value.
	hNode.ExpandedStatus = com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.expandedType.from_int(
	    ExpandedStatus.value());
		
	return hNode;
    }

    public static NlsNode[] 
    convertToNlsNodeSeq(Node[] hVNodeSeq) 
    {

	// A null array maps to null and an empty one to an empty array; a null element throws
	// NullPointerException.
	if (hVNodeSeq != null) 
        {
	    int npNodes = hVNodeSeq.length;
	    NlsNode[] hNNodeSeq = new NlsNode[npNodes];

	    for (int inp =0; inp < npNodes; inp++) 
            {
		hNNodeSeq[inp] = hVNodeSeq[inp].convertToNlsNode();
	    }
  	    return hNNodeSeq;
	}
	return null;
    }

    public static Node[] 
    convertToNodeSeq(NlsNode[] hNNodeSeq) {

	if (hNNodeSeq != null) {
	    int npNNodes = hNNodeSeq.length;
	    Node[] hVNodeSeq = new Node[npNNodes];

	    for (int inp =0; inp < npNNodes; inp++) {
		hVNodeSeq[inp] = new Node(hNNodeSeq[inp]);
	    }

	    return hVNodeSeq;
	}

	return null;
    }
}
