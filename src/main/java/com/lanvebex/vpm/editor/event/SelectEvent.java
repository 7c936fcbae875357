/*
 * AWT event carrying selection data as four string arrays and an integer delete mode. Each array
 * is stored and returned by reference through its setter and getter pair.
 */
package com.lanvebex.vpm.editor.event;

import java.awt.AWTEvent;

public class SelectEvent extends AWTEvent {

  /**
   * The delete mode stays 0 unless setDeleteMode is called.
   */
  private int _DeleteMode  = 0;

  /**
   * The id goes straight to AWTEvent as the event type.
   */
  public SelectEvent(Object in, int id) {
    super(in, id);
  }

  public String[] ModelIIid;
  public String[] ModelDVid;
  public String[] ModelMode;
  public String[] ModelPath;
  
  public void setIIid(String[] iiid) {
    ModelIIid = iiid;
  }
  public void setDVid(String[] dvid) {
    ModelDVid = dvid;
  }
  public void setMode(String[] mode) {
    ModelMode = mode;
  }
  /**
   * setData and getData read and write ModelPath.
   */
  public void setData(String[] path) {
    ModelPath = path;
  }

  public String[] getIIid() {
    return ModelIIid;
  }
  public String[] getDVid() {
    return ModelDVid;
  }
  public String[] getMode() {
    return ModelMode;
  }
  public String[] getData() {
    return ModelPath;
  }

  public void setDeleteMode(int deleteMode) {
    _DeleteMode  = deleteMode;
  }

  public int  getDeleteMode () {
    return _DeleteMode;
  }
}
