package com.lanvebex.catweb.local2D.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.DataCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.visu.nodes.BoundedGroup2D;
import com.lanvebex.catweb.visu.nodes.BoundedLeaf2D;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.scene.Drawing;
import com.lanvebex.catweb.visu.scene.Model2DGroup;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.scene.SelectableDrawing;
import com.lanvebex.catweb.visu.scene.SelectableModel2DGroup;
import com.lanvebex.catweb.visu.scene.SelectionBag;
import com.lanvebex.catweb.visu.util.Bounds2D;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.view.View;

import java.util.Enumeration;
import java.util.Vector;

/**
 * <B>Flip</B> is the class used to have a 90 degree rotation.
 * - Take the user selection
 * - Rotate, depending on the bounding box of node.
 */
public class Flip
extends DataCommand {

    /**
     * The view.
     */
    protected CommonView catletView;

    /**
     * The model.
     */
    protected CommonModel catletModel;

    /**
     * The vector containing the nodes which are going to be flipped.
     */
    protected Vector selection;

    /**
     * Constructor for Flip.
     * This constructor is used by the Bean.
     */
    public Flip() {
        // One view slot and one model slot: the Composer fills them through setView and setModel.
        views = new ViewInterface[1];
        models = new Model[1];
        setStartingLabel("");
        // The selection is created here, so start can run before any other setup, but cleanup sets
        // it to null after this.
        selection = new Vector();
    }

    /**
     * Starts the command.
     */
    public void start() {
        Vector3 vector = null;
        // Refills the selection from the scene on every start, so nodes picked before an earlier
        // run are never flipped again.
        _getSelection();
        // Rotating about the z axis keeps every node in the 2D drawing plane.
        vector = new Vector3(0.f, 0.f, 1.f); // z axis has been chosen by defaut.
        // Each node turns about its own centre, not about a shared pivot.
        for (int i = 0; i < selection.size(); i++) {
            rotate(vector, 90.f, (Node) selection.elementAt(i));
        }
    }

    /**
     * Receive the selection, and compute the transformation coordinates to apply.
     * 
     * @param vector      The axis of rotation.
     * @param angle       The angle of rotation
     * @param node_to_flip The node to flip.
     */
    private void rotate(Vector3 vector, float angle, Node node_to_flip) {

        // compute matrix.
        float aa;

        // Converts degrees to radians: 90 degrees gives about 1.5708.
        aa = angle * 3.1415927F / 180.f;

        View view = catletView.getView3D();
        if (view == null) return;
        Scene scene = view.getScene();
        // The view and scene are fetched before the null node check, so a missing view ends the
        // call before the node is examined.
        if (node_to_flip == null) return;

        // get the node to transform.
        Matrix4 matNode = new Matrix4(node_to_flip.getXForm());
        Matrix4 mat;

        // get the node's boundingbox to calculate its center.
        Bounds2D bb;
        Point3 pt = null;
        bb = null;
        if (node_to_flip instanceof BoundedGroup2D) {
            bb = ((BoundedGroup2D)node_to_flip).getBoundingBox();
        }
        // A node that is both kinds takes its bounds from the leaf branch, because this check runs
        // second.
        if (node_to_flip instanceof BoundedLeaf2D) {
            bb = (Bounds2D) (((BoundedLeaf2D)node_to_flip).getBounds());
        }
        if (bb != null) {
            if (bb.getCenter() != null) {
                pt = new Point3(bb.getCenter().x,bb.getCenter().y, 0.f);
                bb.getSize();
            }
        }
        // With no bounds, the pivot falls back to the local origin.
        if (pt==null) pt = new Point3(0.f,0.f,0.f);
        // The centre is in the node's local frame, so it is mapped through the node's transform to
        // get the pivot in scene coordinates.
        pt = matNode.mult(pt);

        // compute flip matrix.
        mat = new Matrix4();
        mat.setRotation(pt,vector,aa);

        // update toward new matrix.
        mat.post_mult(matNode);
        node_to_flip.setXForm(mat);

        // The wire grid is updated and the view repainted once for each node, so a large selection
        // causes that many refreshes.
        scene.updateWireGrid2D();

        view.repaint(21);
    }

    /**
     * This method is invoked by the Composer.
     * The Bean provides information about which model it is associated.
     */
    public void setModel(Model model) {
        catletModel = (CommonModel)model;
    }

    /**
     * This method is invoked by the Composer.
     * The Bean provides information about which view it is associated.
     */
    public void setView(ViewInterface view) {

        // Casts without a check: any view that is not a CommonView throws ClassCastException here.
        catletView = (CommonView) view;
        View view3D = catletView.getView3D();
    }

    /**
     * Stops the command.
     */
    public void stop() {
        selection.removeAllElements();
    }

    /**
     * Initializes the command.
     * This method is invoked by the Composer when all models and views are set.
     */
    public void initialize() {
    }

    /**
     * Clears the command.
     */
    public void cleanup() {
        // The null check lets cleanup run twice, but start after cleanup throws
        // NullPointerException.
        if (selection!=null) selection.removeAllElements();
        selection = null;
    }

    /**
     * It may be useful at times to let the Composer run a Command when
     * all its listeners have been notified.
     * The commands wants to run but does not want to use history.
     */
    public void runCommand() {
        // The last two event arguments are 0 here, while TranslateNode sends 0, 1.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.SELECTED, CommandEvent.ONESHOT));
    }

    /**
     * Method _getSelection brings the selected elements if there are.
     * The selection should be done in the Catlets.
     */
    private void _getSelection() {

        // Clears stale entries first, so an early return leaves the selection empty and start
        // flips nothing.
        selection.removeAllElements();

        View view = catletView.getView3D();
        if (view == null) return;
        Scene scene = view.getScene();
        if (scene == null) return;
        SelectionBag bag = scene.getSelectionBag();

        SelectableModel2DGroup t1=null;
        SelectableDrawing t2;
        Model2DGroup m2DGroup;
        Drawing drawing;
        Object obj=null;

        // Only model groups and drawings are gathered. Other selectables are ignored, and a
        // returned null is added as it stands and then skipped by rotate.
        for (Enumeration e = bag.getSelectables(); e.hasMoreElements() ;) {
            obj = e.nextElement();
            if (obj instanceof SelectableModel2DGroup) {
                t1 = (SelectableModel2DGroup) obj;
                m2DGroup = t1.getModel2DGroup();
                selection.addElement(m2DGroup);
            }
            else {
                if (obj instanceof SelectableDrawing) {
                    t2 = (SelectableDrawing) obj;
                    drawing = t2.getDrawing();
                    selection.addElement(drawing);
                }
            }
        }
    }
}
