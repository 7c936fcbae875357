/*
 * Named driver node of a query definition that collects its environments and objects in lazily
 * created Vectors.
 */
package com.lanvebex.catweb.commonQuery.structure;

import java.util.Vector;

public class QueryDriverDefinition
{
  String driverName;
  Vector environments = null;
  Vector objects = null;

  public QueryDriverDefinition(String _driverName)
  {
    driverName = _driverName;
  }

  public void putEnvironment(QueryEnvDefinition  env)
  {
  if (environments==null) environments = new Vector(2);
  environments.addElement(env);
  }

  /**
   * Null until the first putEnvironment, so callers must handle null.
   */
  public Vector getEnvironments()
  {
    return environments;
  }

  public  Vector getObjects()
  {
    return (objects);
  }
  
  public void putObject(QueryObjDefinition obj) {
            if (objects==null) objects = new Vector(2);
            objects.addElement(obj);
         }
  
  public String getName() {
            return driverName;
            }
            
            
  /**
   * The ident keys QueryManagerDefinition's driver table and prefixes environment keys; for
   * example, driver D gives "QueryDrvDef=D".
   */
  public String getIdent() {
            return "QueryDrvDef="+driverName;
            }        
}
