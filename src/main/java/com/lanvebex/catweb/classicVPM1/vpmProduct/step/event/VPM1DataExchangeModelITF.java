/*
 * Contract for the data-exchange model: it starts a driver, tracks the current APx and
 * environment, and supplies APx, environment, export and import mapping rows as Vectors. It saves
 * or deletes those rows and reports each outcome as an int, with error text fetched separately
 * through the getError methods.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.step.event;

import java.util.Vector;

public  interface  VPM1DataExchangeModelITF
{
  public   void   startDriver(String exportIdentifier);

  public   void   initializeModel(String selectedAPX);

  public String[] getAPxList(boolean forceRefresh);

  public String getCurrentAPx();

  public void setEnvironments();

  public String[] getCandidateEnvs(boolean forceRefresh);

  public String[] getDeclaredEnvs(boolean forceRefresh);

  public String getCurrentEnv();

  public Vector getAPxData(boolean forceRefresh);

  public Vector getEnvData(boolean forceRefresh);

  /**
   * Export rows are keyed by vendor alone, import rows by vendor and environment.
   */
  public Vector getExportData(String vendor, boolean forceRefresh);

  public Vector getImportData(String vendor, String Environment,boolean forceRefresh);

  public String getWhoAmIMessage();

  public String getConnectionMessage();

  public int saveExportMappingData(Vector data);

  public int saveEnvironment(String envAlias);

  public int  saveImportMappingData(Vector data, String vendor);

  public int saveAPxData(Vector data);

  public int deleteMappingData(Vector data);

  public int removeEnvironment(Vector data);

  public int deleteAPxData(Vector data);

  public String[] getErrorAPx();

  public String[] getErrorMapping();

  public String[] getErrorEnvironment();
}
