/*
 * Named environment under a driver, identified by a composite key and registered with its driver
 * when constructed.
 */
package com.lanvebex.catweb.commonQuery.structure;

import java.util.Vector;

public class QueryEnvDefinition
{
  String envName;
  String envKey;
  Vector objects = null;

  public QueryEnvDefinition(String _name,  QueryDriverDefinition driver)
  {
    envName = _name;
    if (driver!=null) {
        // For example, driver D with environment E gives "QueryDrvDef=D|QueryEnvDef=E"; without a
        // driver the key is just the name.
        envKey = driver.getIdent()+"|QueryEnvDef="+envName;
        driver.putEnvironment(this);
        }
        else envKey = _name;
  }

  /**
   * Builds the same key the constructor would, so a lookup can happen before an object is created.
   */
  static public String getTemplateKey(String _name,QueryDriverDefinition driver) {
        if (driver!=null)
            return driver.getIdent()+"|QueryEnvDef="+_name;
        else return _name;
  }

  public void putObject(QueryObjDefinition obj) {
             if (objects==null) objects = new Vector(2);
            objects.addElement(obj);
         }
 public Vector getObjects() {
return objects;
}
 
 public String getName() {
            return envName;
            }
 
 public String getIdent() {
            return envKey;
            }        
}
