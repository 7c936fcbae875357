package com.lanvebex.catweb.basecx.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.MouseBt2Listener;
import com.lanvebex.catweb.base.event.MouseMotionBt2Listener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base2.catlet.view.ImageViewer;
import com.lanvebex.catweb.basecx.catlet.view.Viewer3DInterface;
import com.lanvebex.catweb.basev4.catlet.model.ZoomOutTemporaryModel;
import com.lanvebex.catweb.basev4.scene.Viewpoint3D;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

/**
 * Class grouping all the listeners related to the zoom out operation
 */
public class ZoomOutCommand extends Command
  implements MouseMotionBt2Listener, MouseBt2Listener {

    /**
     * Press position; startY is reset during the drag so the offset stays non-negative.
     */
    private float startX,startY;


    /**
     * Main constructor <BR>
     */
    public ZoomOutCommand() {
        super();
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
     *   <DT> the temporary model is a zoomout temporary model <DT>
     *   <DT> the master viewer listens the mousebt2 events <DT>
     * </DL>
     */
    public void start() {
        // Each start creates a new zoom-out preview model.
        temporaryModel = new ZoomOutTemporaryModel();
      ((ImageViewer )views[0]).addMouseBt2Listener(this);
      ((ImageViewer )views[0]).addMouseMotionBt2Listener(this);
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
      // Must run before cleanup clears the temporary model.
      temporaryModel.removePropertyChangeListener(views[0]);
    }

    /**
     * suspend the command:<BR>
     * <DL>
     *    <DT>the same as stop<DT>
     * </DL>
     */
    public void suspend() {
      // Suspending detaches listeners exactly like stop.
      stop();
    }
    
    /**
     * resume the command:<BR>
     * <DL>
     *    <DT>just redo what is done in the start method<DT>
     * </DL>
     */
    public void resume() {
      start();
    }

   /**
     * cleanup the command:<BR>
     * <DL>
     *   <DT> delete the temporary model <DT>
     * </DL>
     */
    public void cleanup() {
        // Handlers and stop would fail on the null model until start runs again.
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
     *   <DT> set the beginning of the zoomout <DT>
     * </DL>
     * @param event the mouse event.
     */
    public void mouseBt2Pressed(MouseEvent event) {

        // Retrieve the viewport size

  Dimension externViewportSize = ((ImageViewer)views[0].getGUI()).getViewportComponent().getSize();

        startX = event.getX();
        // The zoom-out amount is the downward distance from this row.
        startY = event.getY();
        
        ((ZoomOutTemporaryModel)temporaryModel).initializeRep(externViewportSize.width, externViewportSize.height, ((Viewer3DInterface)views[0]).getLocalViewpoint3D());
    }



    /**
     * <DL>
     *   <DT><STRONG>mouseBt2</STRONG> released.<DT>
     *   <DT> set the end of the zoomout <DT>
     * </DL>
     * @param event the mouse event.
     */
    public void mouseBt2Released(MouseEvent event) {
        // The waiting cursor covers the computing and applying of the final viewpoint.
        CommonSupport.showWaitingCursor();
  Viewpoint3D zoomingViewpoint = ((ZoomOutTemporaryModel)temporaryModel).getZoomedOutViewpoint();
  ((Viewer3DInterface)views[0]).setLocalViewpoint3D(zoomingViewpoint);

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
     *   <DT> zoomout the temporary model <DT>
     * </DL>
     */
    public void mouseBt2Dragged(MouseEvent event) {

        // Moving above the reference drags it upward, so the amount is never negative and no upper
        // cap applies.
        if (event.getY() < startY)
            startY = event.getY();

        ((ZoomOutTemporaryModel)temporaryModel).translate(event.getY() - startY);
    }


  // ------------------------------------------------
  // set methods:
  // ------------

  public void setMasterCATlet(com.lanvebex.catweb.base.catlet.ICATlet ct0) {
    super.setMasterCATlet(ct0);

    // update the protected models field from the input catlet:
    models[0] = ct0.getModel();
  }

  /**
   * Slot 0 must be both an ImageViewer and a Viewer3DInterface for the handler casts.
   */
  public void setMasterViewer(com.lanvebex.catweb.base.catlet.view.ViewInterface v0) {
    super.setMasterViewer(v0);

    // update the protected views field from the input viewer:
    views[0] = v0;
  }

}
