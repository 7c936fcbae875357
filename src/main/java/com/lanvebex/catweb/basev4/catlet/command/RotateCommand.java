package com.lanvebex.catweb.basev4.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.MouseBt2Listener;
import com.lanvebex.catweb.base.event.MouseMotionBt2Listener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.basev4.awt.ModellerPanel;
import com.lanvebex.catweb.basev4.catlet.model.Modeller3DModel;
import com.lanvebex.catweb.basev4.catlet.model.RotateTemporaryModel;
import com.lanvebex.catweb.basev4.catlet.view.Modeller3DView;
import com.lanvebex.catweb.basev4.scene.Viewpoint3D;

import java.awt.event.MouseEvent;

/** Command that interpret the events from View and call the model corresponding method */
public class RotateCommand extends Command implements MouseMotionBt2Listener, MouseBt2Listener {

   /**
    * Holds exactly one view and one model; index 0 is filled by setMasterCATlet and every handler
    * casts it to the 3D modeller types.
    */
   public RotateCommand () {
      super();
      views = new ViewInterface[1];
      models = new Model[1];
   }
   
   /** implementation of abstract method */
   public void initialize() {
   }
   
   /** implementation of abstract method */
   public void start() {
      // A fresh temporary model per start, so each resume begins a new rotation state; the view is
      // registered as its property listener to redraw while dragging.
      temporaryModel=new RotateTemporaryModel();
      ((Modeller3DView)views[0]).addMouseBt2Listener(this);
      ((Modeller3DView)views[0]).addMouseMotionBt2Listener(this);
      ((RotateTemporaryModel)temporaryModel).addPropertyChangeListener((Modeller3DView)views[0]);
   }
   
   /** implementation of abstract method */
   public void stop() {
      
      ((Modeller3DView)views[0]).removeMouseBt2Listener(this);
      ((Modeller3DView)views[0]).removeMouseMotionBt2Listener(this);
      ((RotateTemporaryModel)temporaryModel).removePropertyChangeListener((Modeller3DView)views[0]);
   }
   
   /** implementation of abstract method */
   public void suspend() {
      // Suspending removes the mouse and property listeners, so no drag reaches the temporary
      // model until resume.
      stop();
   }
   
   /** implementation of abstract method */
   public void resume() {
      // Resume calls start, which replaces the temporary model rather than reusing the suspended
      // one.
      start();
   }
   
   /** implementation of abstract method */
   public void cleanup() {
      // After cleanup the temporary model is null; start must run again before any mouse handler,
      // or the casts fail.
      temporaryModel = null;
   }
   
   //implementation of MouseBt2Listener
   /** implementation of method coming from MouseBt2Listener */
   public void mouseBt2Clicked ( MouseEvent e ) {
      
   }
   
   /** implementation of method coming from MouseBt2Listener */
   public void mouseBt2Entered ( MouseEvent e ) {
      
   }
   
   /** implementation of method coming from MouseBt2Listener */
   public void mouseBt2Exited ( MouseEvent e ) {
      
   }
   
   /** implementation of method coming from MouseBt2Listener */
   public void mouseBt2Pressed ( MouseEvent e ) {
      
      // The viewport height feeds initializeRotation; for a 470 pixel panel the second argument is
      // (470 - 70) / 2 = 200.
      int hauteurPanel = ((ModellerPanel)views[0].getGUI()).getViewportComponent().getSize().height;
      // The press position is the origin that later drag offsets are measured from.
      startX = (float) e.getX();
      startY = (float) e.getY();
      Viewpoint3D myViewpoint3D = (Viewpoint3D)((Modeller3DModel)models[0]).getLocalViewpoint();
      ((RotateTemporaryModel)temporaryModel).initializeRotation((float)hauteurPanel,((float) hauteurPanel-70)/2.0f,myViewpoint3D.getTarget(),myViewpoint3D);
   }
   
   /** implementation of method coming from MouseBt2Listener */
   public void mouseBt2Released ( MouseEvent e ) {
      CommonSupport.showWaitingCursor();
      // The viewpoint is written to the model only on release, so dragging alone changes just the
      // temporary model.
      Viewpoint3D myViewpoint3D = ((RotateTemporaryModel)temporaryModel).getRotatedViewpoint();
      ((Modeller3DModel)models[0]).setLocalViewpoint(myViewpoint3D);
      ((Modeller3DModel)models[0]).sceneHasChanged();      
      // The waiting cursor is shown and hidden around the scene update; an exception in between
      // leaves it shown.
      CommonSupport.hideWaitingCursor();
   }
   
   //implementation of MouseMotionBt2Listener
   /** implementation of method coming from MouseMotionBt2Listener */
   public void mouseBt2Moved ( MouseEvent e ) {
      
   }
   
   /** implementation of method coming from MouseMotionBt2Listener */
   public void mouseBt2Dragged ( MouseEvent e ) {
      
      ((RotateTemporaryModel)temporaryModel).rotate(mouseRotCoef*(e.getX()-startX),mouseRotCoef*(e.getY()-startY));
   }
   
   /* Keeps the view and the model of the master CATlet */
   public void setMasterCATlet(ICATlet catlet) {
      super.setMasterCATlet(catlet);
      views[0] = catlet.getView();
      models[0] = catlet.getModel();
   }
   
   private float startX,startY;
   /**
    * Half a degree per pixel, in radians: a 100 pixel drag rotates by 50 degrees, about 0.873 rad.
    */
   private final float mouseRotCoef = 0.5f * ((float)Math.PI / 180.0f);    // convert Amount from degrees to radians

}
