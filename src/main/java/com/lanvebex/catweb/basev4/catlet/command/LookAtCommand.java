/*
 * Lets the user re-aim the 3D view around a picked point by dragging with mouse button 2. start
 * creates a fresh LookAtTemporaryModel, registers the command on the view for button-2 events and
 * makes the view listen to the temporary model's property changes; stop undoes these
 * registrations. A press picks the point under the cursor and seeds the temporary model, drags
 * translate or rotate it, and the release copies its final viewpoint into the model's local
 * viewpoint. setMasterCATlet must supply the view and model before start.
 */
package com.lanvebex.catweb.basev4.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.MouseBt2Listener;
import com.lanvebex.catweb.base.event.MouseMotionBt2Listener;
import com.lanvebex.catweb.base.math.Point3D;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.basev4.awt.ModellerPanel;
import com.lanvebex.catweb.basev4.catlet.model.LookAtTemporaryModel;
import com.lanvebex.catweb.basev4.catlet.model.Modeller3DModel;
import com.lanvebex.catweb.basev4.catlet.model.PickStructure;
import com.lanvebex.catweb.basev4.catlet.view.Modeller3DView;
import com.lanvebex.catweb.basev4.scene.Viewpoint3D;
import com.lanvebex.catweb.basev4.util.BaseV4Language;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

public class LookAtCommand extends Command
                           implements MouseMotionBt2Listener, MouseBt2Listener {

    /**
     * Scale from a pixel offset to the rotation amounts passed to the temporary model; a 50-pixel
     * horizontal drag gives about 0.449.
     */
    private final float mouseRotCoef = 0.008975979F;
    private int startX;
    private int startY;
    private int height;
    private int width;
    /**
     * Horizontal tolerance in pixels: while the cursor stays within it of the start X, a drag
     * translates, and crossing it switches the gesture to rotation.
     */
    private int bandWidth = 20;
    private boolean isRotationMode; // sinon zoome out
    /**
     * Set on press when nothing is picked, so that the following drag and release do nothing.
     */
    private boolean doNothing;

    public LookAtCommand() {
        super();

        views = new ViewInterface[1];
        models = new Model[1];

        setStartingLabel(BaseV4Language.getWidgetsString("LookAtCmdStartingLabel"));
    }

    public void initialize() {
        ;
    }

    public void start() {
        // Each start creates a new temporary model, so resume, which calls start, also begins from
        // a fresh one.
        temporaryModel = new LookAtTemporaryModel();

        // Listener is set up
        ((Modeller3DView) views[0]).addMouseBt2Listener(this);
        ((Modeller3DView) views[0]).addMouseMotionBt2Listener(this);
        ((LookAtTemporaryModel) temporaryModel).addPropertyChangeListener((Modeller3DView) views[0]);
    }

    public void stop() {
        // Listener is removed
        ((Modeller3DView) views[0]).removeMouseBt2Listener(this);
        ((Modeller3DView) views[0]).removeMouseMotionBt2Listener(this);

        // on fait ca seulement si la temporary a ete creee
        if (temporaryModel != null) ((LookAtTemporaryModel) temporaryModel).removePropertyChangeListener((Modeller3DView) views[0]);
    }

    public void suspend() {
        this.stop();
    }

    public void resume() {
        this.start();
    }

    public void cleanup() {
        temporaryModel = null;
    }

    public void mouseBt2Clicked(MouseEvent theEvent) {
        ;
    }

    public void mouseBt2Entered(MouseEvent theEvent) {
        ;
    }

    public void mouseBt2Exited(MouseEvent theEvent) {
        ;
    }

    public void mouseBt2Pressed(MouseEvent theEvent) {
        Dimension viewportSize = ((ModellerPanel) views[0].getGUI()).getViewportComponent().getSize();

        this.startX = theEvent.getX();
        this.startY = theEvent.getY();

        // Each gesture begins in the translating mode; only a wide horizontal move in
        // doZoomOutMode turns rotation on.
        this.isRotationMode = false;

        // local viewpoint
        Viewpoint3D oldViewpoint = (Viewpoint3D) ((Modeller3DModel) models[0]).getLocalViewpoint();

        // Find picked path
        PickStructure pickPath;
        // A failing pick is treated the same as picking nothing.
        try {
            pickPath = ((Modeller3DModel) models[0]).getPickPath(this.startX, this.startY);
        } catch (Exception e) {
            pickPath = null;
        }
        if (pickPath != null) {
            this.doNothing = false;
            Point3D pickPoint = new Point3D(pickPath.getPickedPoint());
            Point3D localPickPoint;

            // Convert the picked point into the local basis of the model
            localPickPoint = ((Modeller3DModel) models[0]).getGlobalToLocalMatrix().multiplyByPoint(pickPoint);

            // mettre a jour la temporary
            ((LookAtTemporaryModel) temporaryModel).initializeRepresentation(viewportSize.height, viewportSize.width, localPickPoint, oldViewpoint);
        } else {
            System.out.println("Nothing was picked");
            this.doNothing = true;
        }
    }

     public void mouseBt2Dragged(MouseEvent theEvent) {
         if (this.doNothing) return;

        if (isRotationMode) {
            doRotateMode(theEvent.getX(), theEvent.getY());
        } else {
            doZoomOutMode(theEvent.getX(), theEvent.getY());
        }
    }

    public void mouseBt2Moved(MouseEvent theEvent) {
        ;
    }

    public void mouseBt2Released(MouseEvent theEvent) {
        if (this.doNothing) return;

        // The local viewpoint is replaced only on release; drags change only the temporary model.
        CommonSupport.showWaitingCursor();

        // Put the transformation in the viewpoint
        // Get the final transformation of the temporary model and assign it to the localViewpoint
        Viewpoint3D newViewpoint = ((LookAtTemporaryModel) temporaryModel).getFinalViewpoint();

        ((Modeller3DModel) models[0]).setLocalViewpoint(newViewpoint);
        ((Modeller3DModel) models[0]).sceneHasChanged();

        CommonSupport.hideWaitingCursor();
    }


    public void doZoomOutMode(int pX, int pY) {
        // On switching to rotation, the start point moves to the current position, so rotation is
        // measured from where it began. Otherwise startY follows the smallest Y reached, so
        // translate gets the distance moved back down. Pressing at Y 100 and dragging to 90 gives
        // 0, and then dragging to 130 gives 40.
        if (Math.abs(this.startX - pX) > this.bandWidth) {
            this.isRotationMode = true;
            this.startX = pX;
            this.startY = pY;
            doRotateMode(pX, pY);
        } else {
            if (pY < this.startY) {
                this.startY = pY;
            }
            ((LookAtTemporaryModel) temporaryModel).translate(pY - this.startY);
        }
    }

    /**
     * The start point is not updated while rotating, so each call passes the whole offset of the
     * gesture since rotation began.
     */
    public void doRotateMode(int pX, int pY) {
        ((LookAtTemporaryModel) temporaryModel).rotate((pX - this.startX) * this.mouseRotCoef,
                                                        (pY - this.startY) * this.mouseRotCoef);
    }

    public void setMasterCATlet(ICATlet theCATlet) {
        super.setMasterCATlet(theCATlet);

        views[0] = theCATlet.getView();
        models[0] = theCATlet.getModel();
    }
}
