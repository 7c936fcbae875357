/*
 * Represents a product path as an ordered array of Node objects with its own name, type and
 * environment, and exposes it as an ENOV object whose attributes can be read by name. Reads
 * combine two lookups: getAttribute finds the raw ProductAttribute in a node's list, and
 * getAttrDefinition finds its definition among the attributes of the type built from the path,
 * which decides how the value is decoded. The built type and found definitions are cached in
 * fields, and the last node supplies the path's UUID and level.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes;

import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpmdesktop.vdk0base.infra.AbstractENOVObject;
import com.lanvebex.vpmdesktop.vdk0interfaces.infra.ENOVTypeMask;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIAttribute;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIType;

import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;

public class XNode extends AbstractENOVObject  implements Cloneable
{
    public String	Name;
    public String	Type;
    public String	Environment;
    public Node[]	Nodes;	

    /** Status of the node after the last server operation on it; not sent with the node. */
    public XNodeStatus status = XNodeStatus.SMatch;
        
    /**
     * Built on the first getType call from Nodes, Environment and Type, then reused; later changes
     * to those fields do not reach it.
     */
    private ENOVIType oENVType = null;		
    /**
     * Mask passed to getAttributes when definitions are searched.
     */
    private ENOVTypeMask oMask = ENOVTypeMask.BROWSE_MASK;	
    /**
     * Cache of found attribute definitions keyed by name, a colon and type; created on the first
     * definition lookup, and misses are not stored, so they rescan on every call.
     */
    private Hashtable htAttrDef;


    public XNode() {
    }

    public XNode(String _Name,
		 String _Type,
		 String _Environment,
		 Node[]       _Nodes)		 
    {	
	Name = _Name;
	/*
	 * Interning the string will ensure one instance of the string,
	 * thus saving the memory.
	 */
	if (_Type != null)
	{
	    Type = _Type.intern();
	}
	if (_Environment != null)	
	{
	    Environment = _Environment.intern();
	}

	Nodes = _Nodes;	
    }

    public XNode(String _Name,
		 String _Type,
		 Node[]       _Nodes)
    {
	// Environment defaults to PRODUCT for paths built without one.
	this(_Name, _Type, "PRODUCT", _Nodes);
    }

    public Object clone() {
	try {
	    // super.clone carries every field over by reference, including status, the cached type and
	    // the definition table.
	    XNode other = (XNode) super.clone();  
	    if (Name != null)
	    {
		other.Name = new String(Name);
	    }
	    if (Type != null)
	    {
		other.Type = Type.intern();
	    }
	    if (Environment != null)
	    {
		other.Environment = Environment.intern();
	    }  
	    if (Nodes != null)
	    {
		// Only the array is copied: the clone gets its own Nodes array holding the same Node
		// objects.
		other.Nodes = Nodes.clone();
	    }
	    return other;
	} catch (CloneNotSupportedException e) {
	    // Will not happen as our structure is clonable.
	    throw new Error(e.getMessage());
	}
    }

    public final int hashCode() { 
	// Equality and hashing depend only on the node array, compared element by element through
	// Node.equals, so two paths with the same UUIDs in the same order are equal whatever their
	// names.
	return Arrays.hashCode(Nodes);
    }

    public final boolean equals(Object o) {
	if (this == o) {
	    return true;
	} else if (! (o instanceof XNode)) {
	    return false;
	} else {
	    return Arrays.equals(this.Nodes, ((XNode) o).Nodes);
	}
    }

    public XNode(NlsXNode hXNode) 
    {

	// A null hXNode leaves Name, Type, Environment and Nodes null, while status and oMask keep
	// their initial values.
	if (hXNode != null) 
	{
	    Name = CorbaServices.convertCorbaStringToString(hXNode.Name);

	    if (hXNode.Type != null)
	    {
		Type = hXNode.Type.intern();
	    }
	    if (hXNode.Environment != null)
	    { 
		Environment = hXNode.Environment.intern();
	    }
	    Nodes = Node.convertToNodeSeq(hXNode.Nodes);	    
	}
    }


    public NlsXNode convertToNlsXNode() 
    {

	NlsXNode hXNode = new NlsXNode();
	hXNode.Name = CorbaServices.convertStringToCorbaString(Name);

	if (Type != null)
	{
	    hXNode.Type = Type.intern();
	}
	if (Environment != null)	
	{

	    hXNode.Environment = Environment.intern();
	}	

	hXNode.Nodes = Node.convertToNlsNodeSeq(Nodes);           	
	return hXNode;
    }

    static public NlsXNode[] convertToNlsXNodeSeq(XNode[] inXNodeSeq) 
    {

	// Null input gives null output; each element must be non-null and the order is kept.
	if (inXNodeSeq != null) 
	{
	    int npXNodes = inXNodeSeq.length;
	    NlsXNode[] hXNodeSeq = new NlsXNode[npXNodes];

	    for (int ix =0; ix < npXNodes; ix++) 
	    {
		hXNodeSeq[ix] = inXNodeSeq[ix].convertToNlsXNode();
	    }

	    return hXNodeSeq;
	}

	return null;
    }

    static public XNode[] convertToXNodeSeq(NlsXNode[] hXNodeSeq) 
    {
	if (hXNodeSeq != null) 
	{
	    int npXNodes = hXNodeSeq.length;
	    XNode[] oXNodeSeq = new XNode[npXNodes];

	    for (int ix =0; ix < npXNodes; ix++) 
	    {
		oXNodeSeq[ix] = new XNode(hXNodeSeq[ix]);
	    }
    	    return oXNodeSeq;
	}
	return null;
    }


    public CompoundQueryObject convertToCompoundQueryObject() 
    {
	// Nodes must be non-null. Example: nodes with derived types X and Y give the array {X, Y}, and
	// Type is passed as both the second and third arguments.
	int npNodes = Nodes.length;
	String[] oDerivedTypes = new String[npNodes];
	for (int i = 0; i< npNodes; i++)
	    {
		oDerivedTypes[i] = Nodes[i].DerivedType;
	    }
	return new CompoundQueryObject(Environment, Type, Type, oDerivedTypes);       
    }

    public ENOVIType getType(){
	
	if( oENVType == null)
	{
	    // The CompoundQueryObject built from the environment, type and derived types is cached and
	    // serves as the ENOVIType for every later call.
	    oENVType = convertToCompoundQueryObject();
        }   
	return oENVType;
    }

    public String getName(){
        return Name;
    }

    /** The node as it is completed for display: its name. */
    public String toCompletionString(){
        return Name;
    }

    /** The node as it is identified: its type. */
    public String toIdentifiedString(){
        return Type;
    }
        

    public String getBaseType(){       

	String oBaseType = "";
        
	// A path with several nodes reports its own Type, a single-node path reports that node's Type,
	// and an empty Nodes array throws ArrayIndexOutOfBoundsException.
	if(Nodes.length > 1)
	{
	    oBaseType = Type;          
	}
	else
	{
	    oBaseType = Nodes[Nodes.length-1].Type;
	}

	return oBaseType;
    }

    public Object getInternalValue(String theAttrName,String theType){        

	if(theAttrName == null)
	{	
	    System.out.println("XNode::getInternalValue()->Error! Attribute is null");
	    return null;
	}

	// A null theType searches the nodes from last to first; otherwise only the first node whose
	// Type matches is searched.
	ProductAttribute  poAttribute = getAttribute(theAttrName, theType);
    
	if (poAttribute == null)
	{    
	    System.out.println("XNode::getInternalValue()->Error! Attribute not found: " + theAttrName + ", "+ theType);
	    return null;  
        }

	Object theReturnValue;
	ENOVIAttribute oEnovAttributeDef = getAttrDefinition(theAttrName,theType);
	
	// The definition decides the decoding: a date attribute becomes a Date, and anything else,
	// including an attribute with no definition, goes through convertAnyToObject.
	if ((oEnovAttributeDef != null) && (oEnovAttributeDef.isDate())) 
	{

	    theReturnValue = VPMNLSUtils.convertAnyToDate(poAttribute.Value);

        }
	else
	{
	    theReturnValue = VPMNLSUtils.convertAnyToObject(poAttribute.Value);
	}
	    
	return theReturnValue;  
        
    }

    public String getInternalStringValue(String theAttrName,String theType)     
    {              
	// Failures print a message to standard output and return an empty string instead of null.
	if(theAttrName == null)
	{	
	    System.out.println("XNode::getInternalStringValue()->Error! Attribute is null");
	    return "";
	}

	ProductAttribute  poAttribute = getAttribute(theAttrName, theType);
	if (poAttribute == null)
	{    
	    System.out.println("XNode::getInternalStringValue()->Error!attribute not found: " + theAttrName + ", "+ theType);         
	    return "";  
        }
        
	return VPMNLSUtils.convertAnyToString(poAttribute.Value);
    }


    public String[] getInternalStringArrayValue(String theAttrName,String theType)     
    {              

	if(theAttrName == null)
	{	
	    System.out.println("XNode::getInternalStringArrayValue()->Error! Attribute is null");
	    // Failures give an empty array rather than null, so callers can loop over the result
	    // directly.
	    return new String[0];
	}

	ProductAttribute  poAttribute = getAttribute(theAttrName, theType);   	
   
	if (poAttribute == null)
        {    
	    System.out.println("XNode::getInternalStringArrayValue()->attribute not found: " + theAttrName + ", "+ theType);         
	    return new String[0];  
        }   

	return VPMNLSUtils.convertAnyToStringArr(poAttribute.Value);

   }
    
    public String getExternalStringValue(String theAttrName, String theType)     
    {      	
	if(theAttrName == null)
	{	
	    System.out.println("XNode::getExternalStringValue()->Error! Attribute is null");
	    return "";
	}
	ENOVIAttribute oEnovAttributeDef = getAttrDefinition(theAttrName,theType);

	// Unlike the internal getters, this needs the definition first, because it chooses between
	// date formatting and VPMNLSUtils conversion.
	if (oEnovAttributeDef == null)
        {       
	    System.out.println("XNode::getExternalStringValue()->Error! Attribute Definition is not found ");
	    return "";
        }
	if (oEnovAttributeDef.isDate()) 
	{
	    ProductAttribute poAttribute = getAttribute(theAttrName, theType);
	    if (poAttribute == null)
	    {    
	    	System.out.println("XNode::getExternalStringValue()->attribute not found: " + theAttrName + ", "+ theType);         
	    	return "";  
            }        
	    Date dtTemp = VPMNLSUtils.convertAnyToDate(poAttribute.Value);        	

	    if(dtTemp != null)
	    {
		return dtTemp.toString();
	    }
	    else
	    {
		return "";
	    }
	}
	else
        {
	    String pcInternalString =  getInternalStringValue(theAttrName,theType);		
	    if (pcInternalString == null)
	    {	
		return "";
	    }
		
	    // The definition is cast to AttributeIDL, so a definition of another ENOVIAttribute class
	    // throws ClassCastException.
	    return VPMNLSUtils.getExternalStringValue(pcInternalString, (AttributeIDL)oEnovAttributeDef);
	}
    }

    public String[] getExternalStringArrayValue(String theAttrName,String theType)     
    {

	if(theAttrName == null)
	{        
		System.out.println("XNode::getExternalStringValue()->Error! Attribute is null");
		return new String[0];
	}
	// Internal values are fetched before the definition, so a missing or empty attribute returns
	// an empty array without any definition lookup.
	String[] pacInternalStringArr = getInternalStringArrayValue(theAttrName,theType);	

	if(pacInternalStringArr == null || pacInternalStringArr.length == 0)
	{
		return new String[0];
	}
	ENOVIAttribute oEnovAttributeDef = getAttrDefinition(theAttrName,theType);     
	if (oEnovAttributeDef == null)
        {       
		System.out.println("XNode::getExternalStringValue()->Error! Attribute Definition is not found ");
		return new String[0];
        }
	else {
		return VPMNLSUtils.getExternalStringValues(pacInternalStringArr, (AttributeIDL)oEnovAttributeDef);

        }

    }
    
    public byte[] getUUID()
    {
	// The last node stands for the whole path; an empty Nodes array throws
	// ArrayIndexOutOfBoundsException.
	return Nodes[Nodes.length-1].UUID;
    }

    public int getLevel()
    {        
	return Nodes[Nodes.length-1].Level;     
    }

    
    private Node getNode(String theType) 
    {     
	// Returns the first node in array order whose Type equals theType; theType must be non-null,
	// which getAttribute ensures before calling.
	for( int node = 0; node < Nodes.length; node++)
	{ 
	    Node oNode = Nodes[node];
	    if (theType.equals(oNode.Type)) 
	    { 
		return oNode;
	    } 
	}        
	return null;
    }
    
    private ProductAttribute getAttribute(String theAttrName,String theType)
    { 
	if (theAttrName == null) 
	{
	    return null;
	}
	if (theType == null)
	{
	   return getAttribute(theAttrName);
	}

	Node oNode = getNode(theType);

	if (oNode == null)
        {       
	    return null;
	}
  
        ProductAttribute[] ProductAttributes = oNode.AttributeList;
	if (ProductAttributes == null)
        {
            return null;
        }

	int npAttributes = ProductAttributes.length;
 	for (int attribute = 0; attribute < npAttributes; attribute++) 
	{
	    ProductAttribute oProductAttributes = ProductAttributes[attribute];
	    // Null entries in the list are skipped, and the first attribute with a matching name wins.
	    if (oProductAttributes != null && theAttrName.equals(oProductAttributes.Name)) 
	    {
	      return oProductAttributes;
	    }
	}
	return null;
 }


    private ProductAttribute getAttribute(String theAttrName)
    { 
	// Searches from the last node toward the first, so when two nodes both carry the name, the
	// later node's attribute is returned.
	for( int node= Nodes.length - 1; node >=0; node--)
	{              

	    ProductAttribute[] ProductAttributes = Nodes[node].AttributeList;      
	    if (ProductAttributes == null)
	    {
		return null;
	    }
            
	    int npAttributes = ProductAttributes.length;
 	    for (int attribute = 0; attribute < npAttributes; attribute++) 
	    {
		ProductAttribute oProductAttributes = ProductAttributes[attribute];
		if (oProductAttributes != null && theAttrName.equals(oProductAttributes.Name)) 
		{
		    return oProductAttributes;
		}
	    }
	}   
	return null;
    }

    private ENOVIAttribute getAttrDefinition(String theAttrName,String theType)
    {
	// Create the key for cache lookup
	String key = theAttrName + ":" + theType;
	// Example: name Weight with a null type gives the key Weight:null, so lookups with and without
	// a type are cached apart; the table is created empty on first use and consulted on later
	// calls.
	if( htAttrDef == null)
	{
	    htAttrDef = new Hashtable();
	} 
	else 
	{
	    Object oAttributeDef = htAttrDef.get(key);                
            if (oAttributeDef != null) 
	    {
		return (ENOVIAttribute) oAttributeDef;
	    }
	}

	// On a cache miss every definition visible under oMask is scanned, and the first match is
	// stored and returned; no match returns null without caching.
	ENOVIAttribute[] aENOVAttribute = getType().getAttributes(oMask);
	for (int j =0; j< aENOVAttribute.length; j++)
	{
	    // A match needs the name and, when a type is given, the owning type to agree; each call
	    // to getName must return non-null or it throws.
	    if(aENOVAttribute[j].getName().equals(theAttrName)
	       && (theType == null || (aENOVAttribute[j].getObjectTypeOwner()).equals(theType)))
	    { 
		htAttrDef.put(key, aENOVAttribute[j]);
		return aENOVAttribute[j];
	    }
	}
	return null;              
    }

    public ENOVTypeMask getMask() {
	return oMask;
    }    
}
