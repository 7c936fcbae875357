package com.lanvebex.catweb.basecx.catlet.model;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.basecx.datatransfer.BaseV5DataFlavor;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.beans.PropertyChangeEvent;
import java.io.IOException;

/**
 * The PixelImageConverter is a converter converting the <TT>ModelCx</TT>
 * into a 2D <TT>Viewer</TT> proxy using <TT>CATIAViewerORB</TT> interface.
 * @see ModelCx
 */
public class PixelImageConverter extends Converter {
  /**
   * the trace;
   */
  private static Trace trace=Trace.getInstance("Converter");

  /**
   * Constructs a <TT>PixelImageConverter</TT> on a <TT>modelcx</TT>.
   * @see ModelCx
   */
  public PixelImageConverter(ModelCx modelcx) {
    super(modelcx);
    // The array holds exactly one flavor; PixelImageConverter3D copies it and appends its own, so
    // its order and length are relied on by the subclass.
    supportedDataFlavors=new DataFlavor[1];
    supportedDataFlavors[0]=BaseV5DataFlavor.viewerStubFlavor;
  } // end PixelImagConverter

  /**
   * Indicates whether <TT>flavor</TT> is one of the supported flavors.
   * @param flavor the requested data flavor.
   * @return <TT>true</TT> if <TT>flavor</TT> is supported;
   *          <TT>false</TT> otherwise.
   * @see DataFlavor
   */
  public boolean isDataFlavorSupported (DataFlavor flavor) {
    // A null array means nothing is supported, not an error.
    if (supportedDataFlavors==null) {
      return (false);
    }
    for (int i=0; i<supportedDataFlavors.length; i++) {
      // A null flavor throws NullPointerException here, so callers check for null before calling.
      if (flavor.equals(supportedDataFlavors[i])==true) {
        return (true);
      }
    }
    return (false);
  } // end isDataFlavorSupported

  /**
   * Returns an array of <TT>DataFlavor</TT> this <TT>PixelImageConverter</TT>
   * can provide data in.
   * @return the array of <TT>DataFlavor</TT> this <TT>PixelImageConverter</TT>
   *         can provide data in.
   */
  public DataFlavor[] getTransferDataFlavors() {
    // The internal array is returned directly, so a caller that writes into it changes what this
    // converter supports.
    return (supportedDataFlavors);
  } // end getTransferDataFlavors

  /**
   * Returns the transferable data for the speciefied <TT>flavor</TT>.
   * @param flavor the flavor to be used for transferring data.
   * @return an object representing this type of data.
   * @throws UnsupportedFlavorException if the data is not available in
   *         <TT>flavor</TT>.
   */
  public synchronized Object getTransferData (DataFlavor flavor) throws UnsupportedFlavorException, java.io.IOException {
    trace.println("PixelImageConverter.getTransferData ()");
    // A null or unsupported flavor throws here, unlike TreeModelConverter, which returns null for
    // the same case.
    if ((flavor==null) || (isDataFlavorSupported(flavor)==false)) {
      trace.println("\t... WARNING: query on a null or unsupported flavor");
      throw new UnsupportedFlavorException(flavor);
    }

    Object data=null;
    if (flavor.equals(BaseV5DataFlavor.viewerStubFlavor)==true) {
      trace.println("\t... INFO: query on <viewerStubFlavor>");
      // A BaseV5DataFlavor carries a viewer id; any other flavor that compares equal falls back to
      // the stub without an id.
      if (flavor instanceof BaseV5DataFlavor) {
        int id=((BaseV5DataFlavor)flavor).getId();
        data=modelCx.getViewerStub(id);
      }
      else {
        data=modelCx.getViewerStub();
      }
    }
    // Stays null if a supported flavor matched none of the branches above.
    return (data);
  } // end getTransferData

  /**
   * This method gets called when the <TT>ModelCx</TT> changes.
   * @param event the event that characterizes the property change.
   * @see PropertyChangeEvent
   */
  public void propertyChange (PropertyChangeEvent event) {
    trace.println("PixelImageConverter.propertyChange ()");
    // Only "modelChanged" is forwarded to listeners; every other property stops here. A null
    // property name throws.
    if (event.getPropertyName().compareTo("modelChanged")!=0) {
      trace.println("\t... WARNING: ignoring property <"+event.getPropertyName()+">");
      return;
    }
    // The event is re-fired with the same name and values, so listeners of the converter see the
    // model's change unchanged.
    firePropertyChange (event.getPropertyName(),event.getOldValue(),event.getNewValue());
  } // end propertyChange

} // end PixelImageConverter, class
