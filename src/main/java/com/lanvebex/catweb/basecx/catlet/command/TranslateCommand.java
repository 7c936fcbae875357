package com.lanvebex.catweb.basecx.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.MouseBt2Listener;
import com.lanvebex.catweb.base.event.MouseMotionBt2Listener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base2.catlet.view.ImageViewer;
import com.lanvebex.catweb.basecx.catlet.view.Viewer3DInterface;
import com.lanvebex.catweb.basev4.catlet.model.TranslateTemporaryModel;
import com.lanvebex.catweb.basev4.scene.Viewpoint3D;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

/**
 * Class grouping all the listeners related to the translate operation
 */
public class TranslateCommand extends Command
  implements MouseMotionBt2Listener, MouseBt2Listener {

    /**
     * Press position in viewport pixels; each drag measures its offset from this point.
     */
    private float startX,startY;


    /**
     * Main constructor <BR>
     */
    public TranslateCommand() {
        super();
        // One-slot arrays: slot 0 is filled by setMasterCATlet and setMasterViewer, and every
        // handler reads only slot 0.
        models = new Model[1];
        views = new ViewInterface[1];
    }

    /**
     * initialize the command:<BR>
     * <DL>
     *    <DT> <STRONG><U>Note:</U></STRONG> initialize() has nothing to do with initialize thread <DT>
     *    <DT> initialize() is only to initialize the command <DT>
     * </DL>
     */
    public void initialize() {
    }

  // ------------------------------------------------
  // lifecycle management:
  // ---------------------

    /**
     * start the command:<BR>
     * <DL>
     *   <DT> the temporary model is a translate temporary model <DT>
     *   <DT> the master viewer listens the mousebt2 events <DT>
     * </DL>
     */
    public void start() {
        // A fresh temporary model per start, so resume after suspend begins from a new model
        // rather than the old one.
        temporaryModel = new TranslateTemporaryModel();
      ((ImageViewer )views[0]).addMouseBt2Listener(this);
      ((ImageViewer )views[0]).addMouseMotionBt2Listener(this);
      // The view listens to the temporary model so the drag preview repaints while the button is
      // held.
      temporaryModel.addPropertyChangeListener(views[0]);
    }

    /**
     * stop the command:<BR>
     * <DL>
     *   <DT> remove the command from the master view's mousebt2 listeners <DT>
     * </DL>
     */
    public void stop() {
      ((ImageViewer )views[0]).removeMouseBt2Listener(this);
      ((ImageViewer )views[0]).removeMouseMotionBt2Listener(this);
      // Uses the current temporaryModel, so stop must not run after cleanup has set it to null.
      temporaryModel.removePropertyChangeListener(views[0]);
    }

    /**
     * suspend the command:<BR>
     * <DL>
     *    <DT>the same as stop<DT>
     * </DL>
     */
    public void suspend() {
      // Suspend detaches the listeners exactly as stop does, so no drag reaches the command while
      // suspended.
      stop();
    }
    
    /**
     * resume the command:<BR>
     * <DL>
     *    <DT>just redo what is done in the start method<DT>
     * </DL>
     */
    public void resume() {
      // Resume reattaches the listeners and replaces the temporary model, dropping any unfinished
      // drag.
      start();
    }

   /**
     * cleanup the command:<BR>
     * <DL>
     *   <DT> delete the temporary model <DT>
     * </DL>
     */
    public void cleanup() {
        // After this, stop, suspend and any mouse handler would fail on the null model until start
        // runs again.
        temporaryModel = null;
    }

  // ------------------------------------------------
  // MouseBt2Listener implementation:
  // --------------------------------

    /**
     * <DL>
     *   <DT><STRONG>mouseBt2</STRONG> clicked.<DT>
     * </DL>
     * @param event the mouse event.
     */
    public void mouseBt2Clicked(MouseEvent event) {
    }

    /**
     * <DL>
     *   <DT><STRONG>mouseBt2</STRONG> entered.<DT>
     * </DL>
     * @param event the mouse event.
     */
    public void mouseBt2Entered(MouseEvent event) {
    }


    /**
     * <DL>
     *   <DT><STRONG>mouseBt2</STRONG> exited.<DT>
     * </DL>
     * @param event the mouse event.
     */
    public void mouseBt2Exited(MouseEvent event) {
    }


    /**
     * <DL>
     *   <DT><STRONG>mouseBt2</STRONG> pressed.<DT>
     *   <DT> set the beginning of the translation <DT>
     * </DL>
     * @param event the mouse event.
     */
    public void mouseBt2Pressed(MouseEvent event) {

        // Retrieve the viewport size; the start point is passed relative to the viewport center

    Dimension externViewportSize = ((ImageViewer)views[0]).getViewportComponent().getSize();

    // Stored as floats so the drag offsets below are computed in float, with no integer rounding.
    startX = event.getX();
    startY = event.getY();
        
        ((TranslateTemporaryModel)temporaryModel).initializeRep(-startX + externViewportSize.width / 2, externViewportSize.height / 2 - startY, externViewportSize.height, ((Viewer3DInterface)views[0]).getLocalViewpoint3D());
    }



    /**
     * <DL>
     *   <DT><STRONG>mouseBt2</STRONG> released.<DT>
     *   <DT> set the end of the translation <DT>
     * </DL>
     * @param event the mouse event.
     */
    public void mouseBt2Released(MouseEvent event) {
        // Waiting cursor stays up while the final viewpoint is computed and applied; hide comes
        // only after the view is set.
        CommonSupport.showWaitingCursor();
  // The drag only moved the temporary model; the view's own viewpoint changes here, on release.
  Viewpoint3D translatingViewpoint = ((TranslateTemporaryModel)temporaryModel).getTranslatedViewpoint();
  ((Viewer3DInterface)views[0]).setLocalViewpoint3D(translatingViewpoint);

        CommonSupport.hideWaitingCursor();
    }


  // ------------------------------------------------
  // MouseMotionBt2Listener implementation:
  // --------------------------------------

    /**
     * <DL>
     *   <DT><STRONG>mouseBt2</STRONG> moved.<DT>
     * </DL>
     */
    public void mouseBt2Moved(MouseEvent event) {
    }

    /**
     * <DL>
     *   <DT><STRONG>mouseBt2</STRONG> dragged.<DT>
     *   <DT> translate the temporary model <DT>
     * </DL>
     */
    public void mouseBt2Dragged(MouseEvent event) {
       ((TranslateTemporaryModel)temporaryModel).translate(-event.getX() + startX, -startY+ event.getY());
    }


  // ------------------------------------------------
  // set methods:
  // ------------

  public void setMasterCATlet(com.lanvebex.catweb.base.catlet.ICATlet ct0) {
    // The base class is updated first, then slot 0 is mirrored locally for the handlers.
    super.setMasterCATlet(ct0);

    // update the protected models field from the input catlet:
    models[0] = ct0.getModel();
  }

  /**
   * Slot 0 must hold a view that is both an ImageViewer and a Viewer3DInterface, since the
   * handlers cast it to both.
   */
  public void setMasterViewer(com.lanvebex.catweb.base.catlet.view.ViewInterface v0) {
    super.setMasterViewer(v0);

    // update the protected views field from the input viewer:
    views[0] = v0;
  }

}
