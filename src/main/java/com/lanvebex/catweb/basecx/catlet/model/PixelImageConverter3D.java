package com.lanvebex.catweb.basecx.catlet.model;

import com.lanvebex.catweb.base.catlet.model.CATIAViewer3DORB;
import com.lanvebex.catweb.base.catlet.model.CATIAViewer3DORBHelper;
import com.lanvebex.catweb.base.catlet.model.CATIAViewerORB;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.basecx.datatransfer.BaseV5DataFlavor;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import org.omg.CORBA.SystemException;

/**
 * The PixelImageConverter3D is a converter converting the <TT>ModelCx</TT>
 * into a 3D <TT>Viewer</TT> proxy using <TT>CATIAViewer3DORB</TT> interface.
 * @see ModelCx
 */
public class PixelImageConverter3D extends PixelImageConverter {
  /**
   * the trace.
   */
  private static Trace trace=Trace.getInstance("Converter");

  /**
   * Constructs a <TT>PixelImageConverter3D</TT> on a <TT>modelcx</TT>.
   * @see ModelCx
   */
  public PixelImageConverter3D(ModelCx modelcx) {
    // The parent constructor has already filled supportedDataFlavors with the 2D stub flavor.
    super(modelcx);
    // Allocates one free slot whether or not the parent left flavors, so the last index can always
    // take the 3D flavor.
    if ((supportedDataFlavors==null) || (supportedDataFlavors.length==0)) {
      supportedDataFlavors=new DataFlavor[1];
    }
    else {
      // duplication du tableau du parent
      int size=supportedDataFlavors.length;
      // One extra slot: with the parent's single flavor this gives length 2, the 3D flavor at
      // index 1.
      DataFlavor[] flavors=new DataFlavor[size+1];
      for (int i=0; i<size; i++) {
        flavors[i]=supportedDataFlavors[i];
      }
      supportedDataFlavors=flavors;
    }
    // The 3D flavor always goes last, after every flavor inherited from the parent.
    supportedDataFlavors[supportedDataFlavors.length-1]=BaseV5DataFlavor.viewer3DStubFlavor;
  } // end PixelImagConverter3D

  /**
   * Returns the transferable data for the speciefied <TT>flavor</TT>.
   * @param flavor the flavor to be used for transferring data.
   * @return an object representing this type of data.
   * @throws UnsupportedFlavorException if the data is not available in
   *         <TT>flavor</TT>.
   */
  public synchronized Object getTransferData (DataFlavor flavor) throws UnsupportedFlavorException, java.io.IOException {
    trace.println("PixelImageConverter3D.getTransferData ()");
    if ((flavor==null) || (isDataFlavorSupported(flavor)==false)) {
      trace.println("\t... WARNING: query on a null or unsupported flavor");
      throw new UnsupportedFlavorException(flavor);
    }

    Object data=null;
    if (flavor.equals(BaseV5DataFlavor.viewer3DStubFlavor)==true) {
      trace.println("\t... INFO: query on <viewer3DStubFlavor>");
      // Id 1 is used when the flavor carries no id of its own.
      int id=1;
      if (flavor instanceof BaseV5DataFlavor) {
        id=((BaseV5DataFlavor)flavor).getId();
      }
      data=getViewer3DStub(id);
      // Failing to reach or narrow the 3D stub is reported as an IOException rather than as a null
      // result.
      if (data==null) {
        throw new java.io.IOException();
      }
    }
    else {
      // Any other supported flavor, such as the 2D stub flavor, is served by the parent.
      data=super.getTransferData(flavor);
    }
    return (data);
  } // end getTransferData

  /**
   * Returns the <TT>CATIAViewer3DORB</TT> proxy of the Xeo using this
   * <TT>PixelImageConverter3D</TT>.
   * @param viewerId the Id of the wished view.
   * @return the <TT>CATIAViewer3DORB</TT> proxy of the Xeo or
   *          <code>null</code> if a problem occured on the Xeo.
   */
  protected CATIAViewer3DORB getViewer3DStub (int viewerId) {
    trace.println("PixelImageConverter3D.getViewer3DStub ()");
    CATIAViewer3DORB viewer=null;
    if (modelCx==null) {
      trace.println("\t... ERROR: null model");
      return (viewer);
    }

    CATIAViewerORB stub=modelCx.getViewerStub(viewerId);
    if (stub==null) {
      trace.println("\t... ERROR: null viewer stub");
      return (viewer);
    }
    try {
      // Narrowing fails when the remote viewer is not a 3D viewer; the exception is logged and
      // null is returned.
      viewer=CATIAViewer3DORBHelper.narrow(stub);
    }
    catch (SystemException exception) {
      trace.println("\t... EXCEPTION: can't narrow to _CATIAViewer3DORBRef");
    }
    if (viewer==null) {
      trace.println("\t... WARNING: null viewer 3D stub");
    }
    else {
      trace.println("\t... INFO: viewer 3D stub ok");
    }
    return (viewer);
  } // end getViewer3DStub

} // end PixelImageConverter3D, class
