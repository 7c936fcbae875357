/*
 * Declares what a "more" view must offer its model. It covers project, environment and object
 * settings, listener registration and event firing, result, error and message display, selection
 * access, the IDP menu hook, and adding, updating and removing rows in the result sheet.
 */
package com.lanvebex.vpm1.query.event;

import com.lanvebex.catweb.cdmaBOM.IDP.IDPMenuDef;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPObjectWithEvent;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1MoreResult;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.updateRepresentations.UpdateRepresentations;

/**
 * Interface of View classes to communicate with the Model (VPM1QueryModelITF)
 */
public interface VPM1MoreViewITF
{
  /**
   * Interface fields are implicitly public static final, so this constant is shared by every
   * implementer.
   */
  public int DISPLAY_ALL = -1;
/**
 * Being an implicitly static final interface field, this is a constant null shared by every
 * implementer and cannot be assigned.
 */
public UpdateRepresentations updateRepDlg = null ;

  public void setProject(String projectName);

  public void setCurrentEnv(String envName);

  public String getCurrentEnv();

  public void setCurrentObject(String objectName);

  public String getCurrentObject();

  public void addVPM1MoreListener(VPM1MoreListener w);

  public void removeVPM1MoreListener(VPM1MoreListener w);

  public void fireVPM1QueryEvent(VPM1QueryEvent e);

  public void setResult(VPM1MoreResult res);

  public boolean displayError(VPM1MoreResult res);

  public void displayMessage(String message);


public PELeaf[] GetSelection() ;

  public void setIDPMenu(IDPMenuDef menu, IDPObjectWithEvent source);

  public void AddRowInSheet(PELeaf obj_, String envName_, String relationText_);

  public void UpdateRow(PELeaf obj_);

  public void RemoveRow(PELeaf obj_);

  public void SetInternalSortQuerySheet(boolean internalSortQuery_);
  
}
