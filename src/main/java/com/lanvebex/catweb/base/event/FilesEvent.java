package com.lanvebex.catweb.base.event;

import com.lanvebex.catweb.documents.Document;

/**
 * Base event for file notifications, carrying documents, the component types they concern, the
 * sending instance and a state code. The type reported by getCATletType is the first entry of the
 * type array.
 */
public class FilesEvent extends BusEvent 
{
  protected Document[] listOfDocument;
  protected String[] listOfTypes;
  protected int state;
  protected boolean autoReframeMode = true;
  /**
   * State codes 0 to 2; getState returns whichever code the sender passed, without checking it.
   */
  public static final int        SELECTED  = 0;
  public static final int        UNSELECTED = 1;
  public static final int        OPENED = 2;
  /** Same values as SELECTED, UNSELECTED and OPENED. */
  public static final int        FILES_SELECTED   = SELECTED;
  public static final int        FILES_UNSELECTED = UNSELECTED;
  public static final int        FILES_OPENED     = OPENED;

  public FilesEvent(Object source,
                    Document[] listOfDocument,
                    String[] listOfTypes,
                    String instanceName,
                    int state)
  {
    // listOfTypes must be non-null and non-empty, because its first element is read before any
    // field is set: null throws NullPointerException and an empty array throws
    // ArrayIndexOutOfBoundsException.
    super(source,listOfTypes[0],instanceName);
    // Both arrays are kept by reference, so later changes made by the sender show through getFiles
    // and getListOfCATletTypes.
    this.listOfDocument = listOfDocument;
    this.listOfTypes = listOfTypes;
    this.state = state;
    // This shorter form always turns auto reframe on; only the six-argument form can turn it off.
    this.autoReframeMode = true;
  }

  public FilesEvent(Object source,
                    Document[] listOfDocument,
                    String[] listOfTypes,
                    String instanceName,
                    int state,
                    boolean autoReframeMode)
  {
    super(source,listOfTypes[0],instanceName);
    this.listOfDocument = listOfDocument;
    this.listOfTypes = listOfTypes;
    this.state = state;
    this.autoReframeMode = autoReframeMode;
  }  
  
  public Document[] getFiles()
  { return listOfDocument; }

  public String [] getListOfCATletTypes()
  { return listOfTypes; }

  public int getState()
  { return state; }

  public boolean withAutoReframeMode()
  { return this.autoReframeMode; }
}
