/*
 * Describes one query driver by name and collects its environment and object definitions in lists
 * created on first insertion, so getEnvironments and getObjects return null until something is
 * added. getIdent gives the QueryDrvDef=name prefix that QueryEnvDefinition keys start with.
 */
package com.lanvebex.catweb.accessmodel.query;

import java.util.Vector;

public class QueryDriverDefinition
{
    String driverName;
    Vector environments = null;
    Vector objects      = null;

    public QueryDriverDefinition(String name)
    {
        driverName = name;
    }     

    public void putEnvironment(QueryEnvDefinition environmentDef)
    {
        if (environments == null)
            environments = new Vector(2);
        
        environments.addElement(environmentDef);
    } 

    public Vector getEnvironments()
    {
        return(environments);
    }

    public Vector getObjects()
    {
        return(objects);
    }
  
    public void putObject(QueryObjDefinition objectDef)
    {
        if (objects == null)
            objects = new Vector(2);
        
        objects.addElement(objectDef);
    } 

    public String getName()
    {
        return(driverName);
    }  

    public String getIdent()
    {
        return ("QueryDrvDef=" + driverName);
    }  
}
