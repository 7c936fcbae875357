package com.lanvebex.enovia.catalogsearch.model;

import com.lanvebex.catweb.base.catlet.model.Model;

public class CatalogModel extends Model
{
  public CatalogModel(String clientId, String serverHost, String markerServer, boolean b) { super(clientId, serverHost); }
}
