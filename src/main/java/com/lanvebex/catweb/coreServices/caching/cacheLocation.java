/*
 * Carries the outcome of a cache lookup or placement: an entry's file name, its directory, machine
 * and OS type strings, and whether the entry exists. The constructor sets all values once, and the
 * getters only read them back.
 */
package com.lanvebex.catweb.coreServices.caching;

public class cacheLocation
{
    private String              name        = new String("");
    private String              directory   = new String("");
    private String              machine     = new String("");
    private String              os_type     = new String("");
    private boolean             existence   = false;
    /**
     * Arguments are stored as given, so a null argument comes back unchanged from its getter.
     */
    public cacheLocation( String name, 
                          String directory, 
                          String machine, 
                          String os_type, 
                          boolean existence )
    {
        this.directory = directory;
        this.name = name;
        this.machine = machine;
        this.os_type = os_type;
        this.existence = existence;
    }
    public boolean getExistence(){
        return existence;
    }
    public String getName(){
        return name;
    }
    public String getDirectory(){
        return directory;
    }
    public String getMachine(){
        return machine;
    }
    public String getOS_Type(){
        return os_type;
    }
}
