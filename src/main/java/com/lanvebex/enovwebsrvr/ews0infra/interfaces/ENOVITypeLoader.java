package com.lanvebex.enovwebsrvr.ews0infra.interfaces;

import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;

/*
 *  This interface represents something that can supply type information.
 *  Normally this information is persisted, which is often the case with 
 *  overlays to a vault (document management system) type, but in general
 *  may not, because we re-implement the indexing used in the persistence
 *  layer (and not the persistence layer itself).
 *  <br>
 *  Thus, a business object type loaded may be located 
 *  in a PLM infrastructure, such as 3D Experience on the provider side or 
 *  Teamcenter on the consumer side.  In other cases, a business object type
 *  may be statically defined or dynamically configured, but the representation
 *  will come from a type modeler, perhaps something like PTC Web API, but perhaps
 *  some other class model.
 *  <br>
 *  The TypeLoader can modify the mask used to load a type based on any criteria
 *  the developer wants, including any property in the logon, etc.  <b>Discussion of
 *  the pros and cons of various losses depending on the composer, etc, though might
 *  be moved to the workgroup.</b>
 */
public interface ENOVITypeLoader {
	/*
	 *  Returns the underlying driver category that is being used.  The initial 
	 *  logic assumes that only one instance of any TypeLoader class is being used.
	 */
	public static final String DRIVER_CATEGORY	= "Type";
	/*
	 *  Returns an ENOVIType, based on the machine name.  To set the mask constraints, 
	 *  that logic is assumed to be contained in the Logon Token or derived
	 *  from the object type.
	 */
	public ENOVIType getType(String modelerName, ENOVTypeMask searchMask, ENOVILogonToken logon);
}
