package com.lanvebex.catweb.basev4.catlet.model;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.basev4.scene.Viewpoint;
import com.lanvebex.catweb.documents.Document;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.Vector;

// Base class of models that represent a modeler.

public abstract class ModellerModel extends Model implements Transferable {

  /**
   * used to specify what data flavors are supported by the
   * ModelerModel
   */
  protected DataFlavor[] supportedDataFlavor;

  /**
   * Vector of Viewpoint saved in the model
   **/
  protected Vector viewpoints = new Vector(0);

  /**
   * Index of the current viewpoint
   * This index indicates which viewpoint is currently associated
   * to the model.
   * If this index is equal to -1, then the default viewpoint is used.
   * Do not forget to call the method sceneHasChanged() each time
   * the value of this parameter is modified.
   * @see #sceneHasChanged()
   **/
  protected int currentViewpointIndex = -1;

  // Constructor
  public ModellerModel(String serverName, String host) {
    // Viewpoint state starts with no stored viewpoints and index -1, meaning the default
    // viewpoint.
    super(serverName, host);
  }

  /**
   * sets the viewpoint of the model
   * @param vp the new viewpoint
   */
  public abstract void setViewpoint(Viewpoint vp);

  /**
   * returns the viewpoint of the model.
   * @return Viewpoint the current viewpoint of the model
   */
  public abstract Viewpoint getViewpoint();

  public abstract Viewpoint getReframedViewpoint();

  /**
   * returns the index of the current viewpoint.
   * You can use this method in scene editors to create
   * a list of stored viewpoints,
   * create a menu of viewpoints or just highligth the
   * current viewpoint in a button.
   * @return int the current viewpoint index value.
   */
  public abstract int getCurrentViewpointIndex();

  /**
   * method to set the viewpoint to the specified viewpoint index value.
   * Use this method in scene editors when you have an object that lets
   * the user choose a viewpoint from a list
   * @param viewpoint value to be given to the current viewpoint index.
   */
  public abstract void setCurrentViewpointIndex(int viewpoint);

  /**
   * method to get the number of stored viewpoints.
   * Use this method in scene editors to create a list of stored viewpoints.
   * @return int number of stored viewpoints.
   */
  public abstract int getNumberOfStoredViewpoints();


  /**
   * Returns the list of documents of the model.
   * @return an array of Document is returned.
   */
  public abstract Document[] getListOfDocuments();

  /**
   * must be invoked when the scene has changed.
   */
  public abstract void sceneHasChanged();

  /**
   * Returns true if the given flavor is one of the supported data flavors.
   **/
  public boolean isDataFlavorSupported(DataFlavor flavor) {

    if (this.supportedDataFlavor == null)
      return false;

    for (int j = 0; j < supportedDataFlavor.length; j++) {
      if (flavor.equals(supportedDataFlavor[j]))
        return true;
    }
    return false;
  }

  /**
   * Will return with DataFlavor[] supported by the Model.
   **/
  public DataFlavor[] getTransferDataFlavors() {
    return supportedDataFlavor;
  }
}
