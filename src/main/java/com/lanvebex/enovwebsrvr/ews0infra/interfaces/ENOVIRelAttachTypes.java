package com.lanvebex.enovwebsrvr.ews0infra.interfaces;

/*
 *  This interface is implemented by an object that needs to use a 
 *  different set of vault file types or a different set of structure
 *  types.
 *  <br>
 *  There are several reasons for having a mechanism like this:
 *  <ul>
 *  <li>It is difficult to reliably convey the information through static 
 *      typing.
 *  <li>It could be determined by the user's role or project.
 *  <li>It could be determined through some dynamic property.
 *  <li>For these reasons, this mechanism isn't supported by every
 *      business object.
 *  </ul>
 *  <br>
 *  Once this interface is implemented, it provides us with the ability 
 *  to know the structure and attachment types, rather than defaulting to the 
 *  position from the Persistence layer.
 */
public interface ENOVIRelAttachTypes {
	/*
	 *  Method which returns the attachment types that is valid for a 
	 *  given object for a given relationship.  This is really not related to 
	 *  the representation, but the type of objects that are domain-dependent.
	 *  Normally the values that will be returned aren't SimpleType objects, 
	 *  but rather part numbers, 2D views, Manuals, etc.
	 *  <br>
	 *  The class name(s) is passed in because there may be multiple 
	 *  interface classes to relationships as are also found with GBC 
	 *  list values.
	 */
	public String [] getAttachTypes(ENOVIDataObject source, String relClassName, String fileObjectType);
}
