/*
 * Contract for the data-exchange view: it is handed protocol lists, environment lists, result
 * rows, messages and the current APx or environment, toggles tabs and save or delete actions, and
 * reports selections back per tab index.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.step.event;

import java.util.Vector;

public  interface  VPM1DataExchangeViewITF
{
  public void setProtocolList(String[] protocols);
  
  public void setResult(Vector model, int row, boolean reset );
  
  public void displayMessage(String msg);
  
  public void disableSave(boolean isGiven);

  public void disableDelete();
  
  public void setCurrentAPx(String selectedAPX);
  
  public void setExportAPx( String selectedAPX);

  public void setImportAPx( String selectedAPX);

  public String getCurrentAPx(int currentTab);
  
  public void setEnvironments(String[] environments, String[] candidateEnvs);
  
  public void setCurrentEnv(String envName);
  
  public String getCurrentEnv(int currentTab);
  
  public void setEnableTabView(int index, boolean value);
}
