package com.lanvebex.vpm.editor.event;

import java.util.EventObject;

/**
 * Class for the event sent by the Editor and received by the CatEditorEventListener
 */

public class CatEditorEvent extends EventObject {
	
  public boolean   message;
  public String    xcoApp;
  public String    command;
  public Object[]  data;

  /**
   * toAll is stored in the public field message; all fields are public and can be changed after
   * construction.
   */
  public CatEditorEvent(Object source,boolean toAll,String appname,String cmdname,Object[] cmddata) {
      super(source);
      message = toAll;
      xcoApp = appname;
      command = cmdname;
      data = cmddata;
  }
      
} /* end CatEditorEvent */
