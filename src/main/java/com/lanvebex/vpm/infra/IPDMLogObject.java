/*
 * Contract for a log entry that points at a spec object, records that object's PDM id and type,
 * and keeps a status. PDMLogObject implements it by storing each value as a named attribute on
 * itself.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.PDMLog.CATIPDMObject;

public interface IPDMLogObject 
{
  // initialisation
  public void init(CATISpecObject aO);
  public void setPointedObject(CATISpecObject aO);
  public CATISpecObject getPointedObject();
  //cleaning
  public void unsetForDelete();
  //PDM Id
  public void setPDMUuid(CATIPDMObject apdmObj);
  public void setType(CATIPDMObject apdmObj);
  public CATISpecObject getCATIAUuid();
  public int[] getPDMId();
  public String getPDMType();
  //statut
  public void setStatus(byte aSt, byte aMod, String aAttr);
  public byte getStatus();
  public int getModStatus(byte aIndex);
  public String getUUID();
}
