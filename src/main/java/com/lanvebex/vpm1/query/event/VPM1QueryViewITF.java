package com.lanvebex.vpm1.query.event;

import com.lanvebex.catweb.cdmaBOM.IDP.IDPMenuDef;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPObjectWithEvent;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1QueryResult;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.updateRepresentations.UpdateRepresentations;
import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;

/**
 * Interface of View classes to communicate with the Model (VPM1QueryModelITF)
 */
public interface VPM1QueryViewITF
{
  /**
   * -1 is used as a marker meaning "show every row", not as a real count.
   */
  public int DISPLAY_ALL = -1;
/**
 * An interface field is implicitly static and final, so this stays null for every implementation.
 */
public UpdateRepresentations updateRepDlg = null;

public void submitQuery();
public void setObjectList(String[] objectList);
public void setRelationList(String[] objectList);

public String getCurrentRelation();

  public void setProject(String projectName);

  public void setCurrentProject(String projectName);

  public void setEnvList(String[] listToolTip, String[] listLabel);

  public void setCurrentEnv(String environment);

  public String getCurrentEnv();

  public void setCurrentObject(String objectName);

  public String getCurrentObject();

  public VPM1QueryStream getQueryData();

  /**
   * resultCount goes along with the stream; the boolean tells the caller whether it was accepted.
   */
  public boolean setQueryStream(VPM1QueryStream data, int resultCount);

  public void saveObject();

  public void selectAll();

  public void setSimpleQueryOperator(String[] listOp);

  public void setQueryAttributes(VPM1QueryAttribute[] listAttributes);

  public void setReportList(String[] listReport);

  public int getCurrentQueryType();

  /**
   * The boolean tells the caller whether the new query type was accepted.
   */
  public boolean setCurrentQueryType(int queryType);

  public void addVPM1QueryListener(VPM1QueryListener w);

  public void removeVPM1QueryListener(VPM1QueryListener w);

  public void fireVPM1QueryEvent(VPM1QueryEvent e);

  public void initializeOptions();

  /**
   * This page size is the natural value for requestedRowCount in the model's executeQuery.
   */
  public int getNbResultPerPage();

  /**
   * requestFocus moves focus to the results; ellipsis marks the result as only part of the full
   * set.
   */
  public void setResult(VPM1QueryResult res, boolean requestFocus, boolean ellipsis );

  public void setCount(VPM1QueryResult res);

  public boolean displayError(VPM1QueryResult res);

  public void displayMessage(String message);


public PELeaf[] GetSelection() ;


  public void setIDPMenu(IDPMenuDef menuDef, IDPObjectWithEvent jListSource);

  public void AddRow(PELeaf obj_);

  public void UpdateRow(PELeaf obj_);

  public void RemoveRow(PELeaf obj_);

  public void activateQuery(boolean activate);

  // get the QueryDataStream sort column infos from the last selected tooltip
public int GetSortCol() ;
  // set the QueryDataStream sort column infos for the given tooltip
public void SetSortCol(String tooltip, int sortCol, boolean directOrder) ;
  // activate the Internal sort if defined by user
public void SetInternalSortQuerySheet(boolean internalSortQuery) ;
  // Enable/disable the quick import preference from GUI
public void enableQuickImport(boolean enabled);
/**
 * While add mode is on, new results are appended instead of replacing the current ones.
 */
public boolean isAddResults() ;
public void setAddResults(boolean addMode);
public void ClearResults() ;
public boolean isResultFocused() ;
/**
 * The toolbar is refreshed for the given environment and object.
 */
public void updateToolbarPanel(String currentEnv, String currentObject) ;
  // Sets the query data for the given tooltip
public void setQryData(String tooltip,String defString, boolean internalSource) ;
  // Resets the preview
public void resetPreview(boolean allSettings_) ;
  /** Returns the GUI component */
  public java.awt.Component getGUI() ;
  
}
