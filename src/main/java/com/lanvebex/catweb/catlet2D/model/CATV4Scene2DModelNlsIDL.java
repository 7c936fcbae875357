package com.lanvebex.catweb.catlet2D.model;

import org.omg.CORBA.FloatHolder;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.ShortHolder;

/**
 * Variant of the scene model interface whose printer calls use PrinterIDLNls instead of
 * PrinterIDL; all other operations mirror CATV4Scene2DModelIDL.
 */
public interface CATV4Scene2DModelNlsIDL extends org.omg.CORBA.Object {
  /**
  *
  * transferScene
  *
  *    Returns a transferable object containing the CATScene2D
  *    corresponding the sceneFormat format and the selected
  *    preference.
  *
  **/
  org.omg.CORBA.Object transferScene (Scene2DFormat sceneFormat, int scenePreference);

  /**
  *
  * setBounds
  *
  *   specifies the view area is the same as the image view width and height
  *
  *    <code>NOTE: this parameter is mandatory and should be set just after creating the model</code>
  *
  **/
  void setBounds (float[] userrect);

  /**
   * Returns the bounds last set through setBounds.
   */
  float[] getBounds();

  /**
  *
  * getListOfDraft
  *
  *   this method returns a null value if it is impossible to retrieve the required view list
  *
  **/
  DraftIDL[] getListOfDraft (int index, IntHolder viewsnumberListSize);

  /**
  *
  * changeDraft
  *
  *    <code>NOTE: throws an exception if it is impossible to change the view</code>
  *
  **/ 
  void changeDraft (int offset, DraftIDL view);

  /**
  *
  * getListOfPrinters
  *
  *   this method returns a null value if it is impossible to retrieve ths printer list
  *
  **/
  PrinterIDLNls[] getListOfPrinters ();

  /**
  *
  * printDraft
  *
  * @param printerNls the desired printer.
  *
  *    <code>NOTE: throws an excpetion if it is impossible to perform a print</code>
  *
  **/
  void printDraft (PrinterIDLNls printerNls, int copies);

  /**
  *
  * setPlotOptions
  *
  *   Change plot options (open level in plot preferences)
  *
  **/
  void setPlotOptions (PlotOptionsIDL printerParameters);

  /**
   * 
   * getCATPixelImageBounds
   * 
   * 	Get the dimension or Bounds of the CATPixelImage used in the draft for printing this draft.
   *     Because a draft can be printed  on various format (A4, A1, .) and that CGM point are dependent only 
   *     on the view definition.  
   * 
   * @param draftIndex : the index of the interested Draft
   * 
   * @return  Bound of the image in float
   * 
   */
  float[] getCATPixelImageBounds(int draftIndex);

  
  /**
   * 
   * getUnitScale
   * 
   * 	Get the scale to transform the cgm units in the real word unit for ech screen axis.
   * 
   */
  void getUnitScale(int entityType, FloatHolder scaleX, FloatHolder scaleY);
  
  /**
   * 
   * setHLRMode
   * 
   * 	set the HLRMode to the given mode
   * 
   */
  void setHLRMode(boolean setMode);

  /**
   * 
   * setScaleFactor
   * 
   * 	set Scale factor 
   * 
   */
  void setScaleFactor(float theForcedSThreshold);


  /**
  *
  * getCurrentScene
  *
  *   processes the bit stream
  *
  **/
  byte[] getCurrentScene (ShortHolder scene_length);

  /**
  *
  * getBoundingBox2D
  *
  *   get the 2D Bounding Box by Graphic Object
  *
  **/
  float[] getBoundingBox2D(int id_Graphic, int Size);

  /**
   * Returns the local implementation object behind this reference.
   */
  Object _deref();

}
