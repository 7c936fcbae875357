package com.lanvebex.catweb.basecx.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.MouseBt2Listener;
import com.lanvebex.catweb.base.event.MouseMotionBt2Listener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base2.catlet.view.ImageViewer;
import com.lanvebex.catweb.basecx.catlet.view.Viewer3DInterface;
import com.lanvebex.catweb.basev4.catlet.model.ZoomInTemporaryModel;
import com.lanvebex.catweb.basev4.scene.Viewpoint3D;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

/**
 * Class grouping all the listeners related to the zoom in operation
 */
public class ZoomInCommand extends Command
  implements MouseMotionBt2Listener, MouseBt2Listener {

    /**
     * startY is the reference row; drags move it so the zoom amount stays within bounds.
     */
    private float startX,startY;
    /**
     * Viewport height at press time, used to cap the zoom amount during the drag.
     */
    private float height;


    /**
     * Main constructor <BR>
     */
    public ZoomInCommand() {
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
     *   <DT> the temporary model is a zoomin temporary model <DT>
     *   <DT> the master viewer listens the mousebt2 events <DT>
     * </DL>
     */
    public void start() {
        // A new model is created on each start, so every resume begins with a clean zoom preview.
        temporaryModel = new ZoomInTemporaryModel();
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
      // Uses the current temporary model, so this must run before cleanup clears it.
      temporaryModel.removePropertyChangeListener(views[0]);
    }

    /**
     * suspend the command:<BR>
     * <DL>
     *    <DT>the same as stop<DT>
     * </DL>
     */
    public void suspend() {
      // Suspending detaches the listeners exactly like stop.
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
        // start must run again before any handler or stop, or they dereference null.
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
     *   <DT> set the beginning of the zoomin <DT>
     * </DL>
     * @param event the mouse event.
     */
    public void mouseBt2Pressed(MouseEvent event) {

        // Retrieve the viewport size

  Dimension externViewportSize = ((ImageViewer)views[0].getGUI()).getViewportComponent().getSize();
        // Cached for the drag cap: the offset may not exceed half the height minus 10.
        height = (float)externViewportSize.height;

  startX = event.getX();
  // The reference starts 10 pixels below the press, so a press alone already gives an offset of
  // 10.
  startY = event.getY() + 10 ;

        ((ZoomInTemporaryModel)temporaryModel).initializeRep(externViewportSize.width, externViewportSize.height, ((Viewer3DInterface)views[0]).getLocalViewpoint3D());
        ((ZoomInTemporaryModel)temporaryModel).translate(startY - event.getY());
    }



    /**
     * <DL>
     *   <DT><STRONG>mouseBt2</STRONG> released.<DT>
     *   <DT> set the end of the zoomin <DT>
     * </DL>
     * @param event the mouse event.
     */
    public void mouseBt2Released(MouseEvent event) {
        CommonSupport.showWaitingCursor();
  // The zoom is applied to the real view only on release.
  Viewpoint3D zoomingViewpoint = ((ZoomInTemporaryModel)temporaryModel).getZoomedInViewpoint();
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
     *   <DT> zoomin the temporary model <DT>
     * </DL>
     */
    public void mouseBt2Dragged(MouseEvent event) {

        // Moving below the reference drags the reference along, so the offset never goes negative.
        if (event.getY() > startY)
            startY = event.getY();

        // Cap: with a height of 600, the offset is held at most 290 by moving startY up with the
        // cursor.
        if ((startY - event.getY()) > (height / 2 - 10)){
                startY = height / 2 - 10  + event.getY();       
        }

       ((ZoomInTemporaryModel)temporaryModel).translate(startY - event.getY());
    }


  // ------------------------------------------------
  // set methods:
  // ------------

  public void setMasterCATlet(com.lanvebex.catweb.base.catlet.ICATlet ct0) {
    // The base class is updated first, then slot 0 is mirrored for local use.
    super.setMasterCATlet(ct0);

    // update the protected models field from the input catlet:
    models[0] = ct0.getModel();
  }

  /**
   * Slot 0 must be both an ImageViewer and a Viewer3DInterface, since the handlers cast to both.
   */
  public void setMasterViewer(com.lanvebex.catweb.base.catlet.view.ViewInterface v0) {
    super.setMasterViewer(v0);

    // update the protected views field from the input viewer:
    views[0] = v0;
  }

}
