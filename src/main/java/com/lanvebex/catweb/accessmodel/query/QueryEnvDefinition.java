/*
 * Describes one environment by name. When given a driver, it registers itself with that driver and
 * takes the key QueryDrvDef=D|QueryEnvDef=E; without a driver the key is the bare name.
 * getTemplateKey computes the same key without building an instance, so the two formats must stay
 * in step.
 */
package com.lanvebex.catweb.accessmodel.query;

import java.util.Vector;

public class QueryEnvDefinition
{
    String envName;
    String envKey;
    Vector objects = null;

    public QueryEnvDefinition(String name, QueryDriverDefinition driverDef)
    {
        envName = name;

        if (driverDef != null)
            {
                envKey = driverDef.getIdent() + "|QueryEnvDef=" + name;                
                driverDef.putEnvironment(this); 
            }
        else
            envKey = name;
    }     

    public static String getTemplateKey(String envName, QueryDriverDefinition  driverDef)
    {
        if (driverDef != null)
            return(driverDef.getIdent() + "|QueryEnvDef=" + envName);
        else
            return(envName);
    }


    /**
     * As in the driver definition, the list is created lazily, and getObjects returns null until
     * the first put.
     */
    public void putObject(QueryObjDefinition objectDef)
    {
        if (objects == null)
            objects = new Vector(2);
        
        objects.addElement(objectDef);
    } 

    public Vector getObjects()
    {
        return(objects);
    }
  
    public String getName()
    {
        return(envName);
    }  

    public String getIdent()
    {
        return(envKey);
    }  
}
