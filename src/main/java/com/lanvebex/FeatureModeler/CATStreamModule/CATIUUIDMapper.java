package com.lanvebex.FeatureModeler.CATStreamModule;

/**
 * Allows to access easily to the UUID maping table.
 * <p>More over a support is provided so that the streaming process can inform the UUID table.
 */

public interface CATIUUIDMapper  {
 
    /** Adds a mapping between a UUID from an old format to a 
    * Specification compilant UUID.
    * <br>The userlandUUID is the identifier which appears in the stream
    * for example to define a component. 
    * @param userlandUUID UUID defined in user space.
    * @param cgmUUID Equivalent CGM (spec) UUID 
	*/
    public void addMapping(String userlandUUID, String cgmUUID);
    
    /** 
     * Converts a UUID using the "userland" format into a UUID using the
     * CGM format.
     */    
    public String convertToSpecUUID(String userlandUUID);
  
    /** 
     * Converts to a UUID in the "userland" format from a UUID
     * in the CGM format.
     */      
    public String convertToLegacyUUID(String cgmUUID); 
   
   /** Return the object that corresponds to the UUID,wether it uses the Userland or CGM format.*/
    public Object findObject(String userlandUUID);
    
    /** Switch on or off the uuid maping*/
    public void setMappingStatus(boolean status);
    
    /** return true if the object is mapping uuids.*/
    public boolean getMappingStatus();

}
