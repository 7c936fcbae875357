package com.lanvebex.enovwebsrvr.ews0infra.interfaces;

import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;

/*
 *  This interface is implemented in order to return a type
 *  for a given Type name.  Typically the type name is based
 *  on the technology type or the object, and is not a user
 *  defined type, but a functional type.
 *  <br>
 *  The type object itself will most likely be derived from 
 *  a business object proxy used to represent a given function. 
 *  That object will implement a number of functions that may 
 *  throw exceptions on the internal function, but without the 
 *  clients having to duplicate the type list.
 *  
 */
public interface ENOVITypeModel {
	/*
	 *  Returns a type based on a driver type, which is
	 *  a key to a collection of structure types.  Driver types
	 *  include
	 *  <ul>
	 *  <li>Business Object Instance types (Persistent Class)
	 *  <li>Browsable Structure types (file system object)
	 *  <li>Modelled Structure types (XML Drivable class)
	 *  <li>Zipped Package types (Known file format)
	 *  <li>3D Graphics Structure types (Hybrid model)
	 *  <li>2D Graphics Structure types
	 *  </ul>
	 *  <br>
	 *  The driver type has to indicate the overall format,
	 *  and then there would be details as to the exact 
	 *  relationship or access mechanism.  For example, the
	 *  Persistent Class would need to indicate what type
	 *  of business objects, as opposed to a scenario when
	 *  the type was known.
	 *  <br>
	 *  This mechanism isn't expected to be used outside of
	 *  the Client Application layer.
	 */
	public ENOVIType getType(String driverType, ENOVTypeMask searchMask);
	/*
	 *  Returns a blank business object based on a driver type.
	 *  In many cases, defaults can be used for missing elements,
	 *  but in the case of missing tokens this mechanism only needs
	 *  to have the ability to create a promising instance that 
	 *  can be filled out later.
	 *  <br>
	 *  The only isolated example that I can envision is that needing
	 *  blank documents, which needs to be on a folder.
	 */
	public ENOVIDataObject createInstance(String driverType);
	/*
	 *  Returns a blank business object based on a driver type.
	 *  In this case, the client wants to specify the name of the
	 *  business object on creation.
	 *  <br>
	 *  The reason we don't implement this function in the previous
	 *  one and use "null" as the default value is that we want
	 *  the configuration parameter to be very different from another
	 *  value tht is isolated on the client side.
	 *  <br>
	 *  Normally we have not found a need for this method.
	 */
	public ENOVIDataObject createInstance(String driverType, String objectName);
}
