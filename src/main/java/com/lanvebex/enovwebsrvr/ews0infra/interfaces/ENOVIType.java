package com.lanvebex.enovwebsrvr.ews0infra.interfaces;

import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;

import java.util.Enumeration;

/*
 *  This interface represents a business object type that is retrieved from
 *  a data source.
 *  <br>
 *  Types are based on different kind of rules.  In some systems,
 *  type is a technology identifier, and in other systems it relates to
 *  the policies and rules around the business object instance.  The 
 *  current implementation uses a fusion of the policy and type of server side
 *  into a single text we call the "objectType", which is the primary means of
 *  representing the type over the wire.
 *  <br>
 *  Object types may also be hierarchical.  In one system, the production
 *  change order and a simple change order are treated as different type objects,
 *  but in other systems this may not be true.  Production change orders
 *  may be considered simply a change order that has the flags for "Production"
 *  set.
 *  <br>
 *  Object types also interplay with system capabilities and club, which
 *  must be expressed by methods in the model interface.
 *  <br>
 *  Another issue in the discussion is the degree of validation that is possible
 *  with the client side types.  In general we have a two tier model; rules
 *  on the client and rules on the server.  The rules which relate to attribute 
 *  and value masks can be expressed either through help values, or restrictive 
 *  text fields.
 *  <br>
 *  Thus we find that the security click masks cannot be resolved and must be 
 *  sent only to the server, with the scenario that the client will accept all
 *  values and let the security exceptions be thrown by the server.
 *  <br>
 *  It could also be possible that the system could be based on Workgroups or 
 *  some other 3rd party vendor's representation of security, in which case we
 *  might want to use those specific masks.
 *  <br>
 *  This interface is used by the ENOVIType, that is private to the business object
 *  component of the client tier.  It is placed in the Application Model, and
 *  once validated the information is usable by the other external software.
 *  This main reason for splitting the functionality is this class needs to
 *  be able to query throughout the various functions in the 3D Experience Platform
 *  or the Entity/Relationship model, but the interface assumes simpler interpretation
 *  that maps onto the UI model.  Accordingly, two different interfaces are used.
 *  <br>
 *  Lastly, the ENOVITypeMask (Application) is <b>NOT</b> the same as the ENOVTypeMask (SLM), 
 *  since the Application mask is not persisted anywhere, is much simpler, and doesn't 
 *  need to offer the kind of wildcard that we have in the SLM.  For example, the 
 *  technique of setting all bits to null, which is used in the SLM in order to eliminate
 *  all of the specific identification, doesn't work here.  That functionality is instead
 *  provided by setting all bits to TRUE.
 */
public interface ENOVIType  {
	
	/*
	 *  Returns the type as a string.
	 */
	public String getWebTypeName();
	/*
	 *  Returns an enumeration of attributes for the type.  This 
	 *  is initiated by searching the application layer attribute map.
	 *  The key is an attribute name, and the value is the interface
	 *  used to communicate with the attribute.  The business object 
	 *  representation of the UI model. 
	 *  <br>
	 *  The point at which this data is extracted from extension 
	 *  classes is up to the implementation.
	 *  <br>
	 *  Obviously this information can be persisted in some kind of 
	 *  SQL data base with minimal hits, or it can be obtained through
	 *  some other means.
	 */
	public Enumeration getAttributes();
	/*
	 *  Returns the attribute for a given name.  This could be
	 *  implemented by returning a null from the "extractAttributes"
	 *  method in the event the user asks for an attribute from
	 *  a given class.  Nevertheless, the method is here for the purposes
	 *  of symmetry
	 */
	public ENOVIAttribute getAttribute(String attrName);
	/*
	 *  Returns the type as a string.
	 */
	public String getModelerName();
	/*
	 *  Returns the type as a string, but compared with the name
	 *  from getModelerName above, the value returned here is a local 
	 *  name rather than a modeler's name.
	 */
	public String getName();
	/*
	 *  Returns the type alias.  In general, we will discover that 
	 *  the method used to get the data over the wire will construct 
	 *  the classes with alias names.  For example, it is possible
	 *  to get the Linked Beacon class with residual aliases.  The 
	 *  code will function properly, but the attributes will never
	 *  display or be searchable.
	 */
	public String getAlias();
	/*
	 *  Returns the object type hierarchy mask.
	 */
	public ENOVTypeMask getMask();
	/*
	 *  Returns the query driver of the type.
	 */
	public String getQueryDriver();
}
