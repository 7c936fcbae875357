/*
 * Supplies the columns, values, result nodes, entity, configuration and catalog type of a finished
 * catalog query to whoever receives it as an action event source.
 */
package com.lanvebex.enovia.catalogsearch.catlet;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

public interface QueryResultSource {

  public Vector getAttributeNames();
  
  public Vector getAttributeValues();  

  public XNode[] getQueryResultXNode();
 
  public String getEntityName();

  public String getConfigurationName();  
  
	public String getCatalogType();
}
