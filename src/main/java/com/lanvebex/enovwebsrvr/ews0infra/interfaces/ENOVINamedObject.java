package com.lanvebex.enovwebsrvr.ews0infra.interfaces;

/*
 *  In the context of Name or Subject, we are presented with a problem 
 *  in "English" languages.  Most validation rules will want to prohibit 
 *  duplicates names in a given scope, such as within the complete set 
 *  of objects of a given type, a given workspace or a given set of
 *  folders.  In some object systems I have built, however, the rule 
 *  is that objects should not have duplicate names.  
 *  <br>
 *  The problem however is that it is "traditional" in the United States 
 *  to build systems around the key pair of Name and Revision, rather than 
 *  identifying the objects around a single key.  This practice may also 
 *  be situation dependent in some domains: in engineering and science the 
 *  US tendency is quite different compared with Japan.
 *  <br>
 *  The point of providing this interface is to provide a place where
 *  we can standardize nomenclature used for this purpose. For example,
 *  if we can have the same layout over email, folders, etc, then it may
 *  make the programmer slightly more productive.
 *  
 * This interface is used by any object which needs to present the object
 * with a clean name on the 3D EXPERIENCE (PLM Object Server System), 
 * and possibly some sort of translated name due to being located in a legacy 
 * system.  Even the directory system has special ASCII training and leading 
 * characters that cannot be supported.
 * <br>
 * Given an object, we also need to be able to return a name that can be 
 * obtained from a Serializable object, not simply a business objects with 
 * special interfaces, which is why this is not presented as an extension 
 * of the ENOVIDataObject.  
 * <br>
 * It might be useful to store the name with the object in a place where two
 * separate systems can return information from a file, but that's something
 * we can get at later.  
 * <br>
 * To be compatible i need to be able to return a valid name on the 
 * Product Data Support Information System, and theoretically we would also 
 * have to take into account the 32-bit AIX systems that don't handle Unicode 
 * long string right.  For now, we will have to manage both names and let the 
 * PPR deal with the small number of AIX applications.
 */
public interface ENOVINamedObject {
	/*
	 *  Returns a name for the Object.  The second parameter is the default
	 *  name, which sometimes may be "additional" information that is 
	 *  displayed.  If no name is available, we use the Universal 
	 *  Unique Identifier (UUID), which is the unique key to maintain the
	 *  identification across systems.
	 */
	public String getObjectName(ENOVIDataObject obj, String defaultName);
}
