package com.lanvebex.enovwebsrvr.ews0infra.interfaces;

import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebType;

import java.util.Enumeration;

/*
 *  This interface represents the essential access that is needed 
 *  to interact with a business object, including querying attributes
 *  from a data storage element.
 *  <br>
 *  A business object consists of three elements:
 *  <ul>
 *  <li>Its type is used to determine the kind of operations that are
 *      allowed on it.
 *  <li>Its identification mechanism.  This mechanism could be a single
 *      identifier, or it could be a set of identifiers, as would be the
 *      case for the standard ENOVIA/V4 set of UUID, VPLMID and ENOVIID.
 *  <li>The attributes.
 *  <li>The relationships to other objects.
 *  </ul>
 *  <br>
 *  This interface is intended to be used on the client side of the project.
 *  It is not intended to give external access to the map property side of the
 *  user interface model.
 *  <br>
 *  The extensibility model for the client is via the various interfaces that
 *  <i>may</i> be implemented.  I didn't use "yet another properties layer", such
 *  as interfaces for venue, addressability, etc.  Those support classes are used 
 *  by the implementations to the extent that they are needed outside the service.
 *  <br>
 *  Notice that we present no knowledge of caching or relationships in this interface, 
 *  but that methods can be added to handle such capabilities if they are needed.  
 *  It's better to first present the general basic interface, and then handle the 
 *  bells and whistles later.
 *  <br>
 *  On the Server, the data object instances represent the current values in the 
 *  database.  We will always refresh an object, but the attributes and projection 
 *  mask will be used to deliver only the relevant values.  It should also be obvious 
 *  that, since we key off of the unique key (Name for type) and the UUID, we shall 
 *  not be using any underlying ENOVINamedObject or ENOVIDataResolutionObject for 
 *  this.  Instead, it will set the UUID on the object during construction.  Handling
 *  the large array operations of this sort is the responsibility of the factory,
 *  whether it happens to be on the server side.
 *  <br>
 *  In the earlier situation, we did not carry the type of the object, due to the
 *  <b>use' oriented structure that was used.  Here however, the operations will be
 *  determined by the type of the underlying object.
 *  <br>
 *  The interface however does not really know about the dispatcher service, which
 *  could be COM to CATIA Workbench, or An in-house pure Java Dispatcher that couples to
 *  an EJB.  The only thing presented is that the implementation must have a 
 *  logon token.
 *  <br>
 *  Originally i had thought of current object and vault as elements that needed to be 
 *  supported by the ID.  The ID however has mutated in some other iteration of the 
 *  prototype.  In our case, we can use the UUID and the InnerObject ID.  Better yet,
 *  we can support the inner object ID as a backup, but the UUID is what has validity
 *  internal to the 3DExperience.  We have no need for any other identification scheme
 *  at this point.
 */
public interface ENOVIDataObject {
	/*
	 *  The LogonToken contains the credentials under which this business
	 *  object is being accessed.  All access to the system is based on a 
	 *  role and project.  In addition, resources may be partitioned into 
	 *  vaults.
	 */
	public ENOVILogonToken getLogonToken ();
	/*
	 *  Returns the UUID of the business object.
	 */
	public String getObjectUUID();
	/*
	 *  Returns the type of the business object.  Normally, something 
	 *  uninformative like "Business Object" would be returned.
	 */
	public String getObjectType();
	/*
	 * Returns the internal type of the object as enumerated.  This maps 
	 * onto the SimpleENOVType which is associated with the Persistence extension.
	 * This information is provided
	 * because of the difference in symbology between vaulted objects and 
	 * collaboration spaces.
	 */
	public ENOVWebType getWebType ();
	/*
	 * Returns the internal type.  Normally the value will be one of the
	 * descriptive values such as "CAD Object", "Discussion Space", "Discipline",
	 * etc, and also reflects a set of installed products (mask) which may
	 * constrain access.  Sub-type descriptions are irrelevant.
	 */
	public ENOVIType getType ();
	/*
	 *  Returns the Name of the Object.
	 */
	public String getObjectName();
	/*
	 *  Returns the business object.
	 */
	public Object getInterface();
	/*
	 *  Returns the implementing class of the business object
	 *  that supports the specific interface.
	 */
	public String getItfImplClass(String className);
	/*
	 *  Returns the business object.
	 */
	public Object getInterface(Class cl);
	/*
	 *  Returns a enumeration of attribute names (character key)
	 */
	public Enumeration getAttributes();
	/*
	 *  Returns a business object attribute.  These are the values
	 */
	public ENOVIAttribute getAttribute(String attrName);
	/*
	 *  Returns a business object value.
	 */
	public String getAttrString(String attrName);
	/*
	 *  Returns the attribute string value based on the attribute information.
	 */
	public String getAttrString(ENOVIAttribute attrInfo);
	/*
	 *  Returns a business object value.
	 */
	public String [] getAttrStrings(String attrName);
	/*
	 *  Returns a business object value of a special attribute.
	 */
	public String [] getAttrStrings(ENOVIAttribute attrInfo);
	/*
	 *  Returns a business object value.
	 */
	public Object getAttrValue(String attrName);
	/*
	 *  Returns a business object value of a given type.
	 */
	public Object getAttrValue(ENOVIAttribute attrInfo);
	/*
	 *  Returns the attribute value based on a given internal type.
	 */
	public Object getAdHocAttrValue(String attrName, ENOVAttributeType attrType);
	/*
	 *  Returns the attribute value based on string.
	 */
	public String getAdHocAttrString(String attrName);
	/*
	 *  Sets an attribute value.
	 */
	public boolean setAttrValue(String attrName, Object value);
	/*
	 *  Sets an attribute value.
	 */
	public void setAdHocAttrValue(String attrName, Object value);
	/*
	 *  Returns the list of related classes.
	 */
	public Enumeration getRelationshipNames();
	/*
	 *  Returns the related object type.
	 */
	public ENOVIType getRelationshipType(String relName);
	/*
	 *  Returns a business object value.  If the expected return value is
	 *  Object, we would continue to use getInterface().
	 */
	public String getRelationshipWebType(String relName);
	/*
	 *  Returns a business object value.  If the expected return value is
	 *  Object, we would continue to use getInterface().
	 */
	public String getRelationshipAlias(String relName);
	/*
	 *  Returns related objects.
	 */
	public ENOVIDataObject[] getRelatedObjects(String relName);
}
