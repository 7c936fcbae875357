package com.lanvebex.catweb.visu.nodes;

import com.lanvebex.catweb.tools.text.Printf;
import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.util.Bounds;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.StringIO;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Abstract Node of the scene graph of visualization.
 * Parent for basic objects of the scene graph.
 */
public abstract class Node extends SceneGraphObject {

    ////
    //
    // Node types
    //
    ////

    public static final int GROUP       = 100; // nodes.Group
    /**
     * These type codes are written into streams and mapped back to classes by getNodeClassName;
     * changing a value breaks existing data.
     */
    public static final int SWITCH      = 101;  // scene.Switch
    public static final int PROPERTY    = 102;  // scene.PropertyNode
    public static final int SHAPE       = 103; // scene.Shape
    public static final int BOUNDED_GROUP_3D  = 104; // nodes.BoundedGroup3D
    public static final int BOUNDED_GROUP_2D  = 105; // nodes.BoundedGroup2D
    public static final int MODEL_3D_GROUP    = 106; // scene.Model3DGroup
    public static final int MODEL_3D_ELEMENT  = 107; // scene.Model3DElement
    public static final int DRAWING           = 108; // scene.Drawing
    public static final int MODEL_2D_GROUP    = 109; // scene.Model2DGroup
    public static final int LAYER_2D          = 110; // nodes.Layer2D
    public static final int LAYER_3D          = 111; // nodes.Layer3D

    public static final int LINE2 = 201; // scene.Line2
    public static final int LINE3 = 202; // scene.Line3
    public static final int POLYLINE2 = 203; // scene.Polyline2
    public static final int POLYLINE3 = 204; // scene.Polyline3
    public static final int RASTER_IMAGE = 205;   // scene.RasterImage
    public static final int TEXT = 206;      // scene.Text

    public static final int ORTHO_PROJECTION = 301; // nodes.OrthoProjectionNode
    public static final int PIXEL_SCREEN = 302; // scene.PixelScreenNode

    public static final int AXES = 401; // scene.AxesNode
    public static final int LOGO = 402; // scene.Logo
    public static final int LIGHTING = 403; // scene.Lighting

    public static final int ANNOT_LAYER = 500; // annot.AnnotationsLayer
    public static final int ANNOT_GROUP = 501; // annot.AnnotationGroup
    public static final int ANNOTGROUP_OF_LEAF = 502; // annot.AnnotationGroupOfLeaf
    public static final int ANNOT_ARROW2 = 503; // annot.AnnotArrow2Node
    public static final int ANNOT_LINE2 = 504; // annot.AnnotLine2Node
    public static final int ANNOT_LINE3 = 505; // annot.AnnotLine3Node
    public static final int ANNOT_RECTANGLE = 506; // annot.AnnotRectangleNode
    public static final int ANNOT_ELLIPSE = 507; // annot.AnnotEllipseNode
    public static final int ANNOT_TEXT2 = 508; // annot.AnnotText2Node
    public static final int ANNOT_TEXT3 = 509; // annot.AnnotText3Node
    /**
     * Has no entry in getNodeClassName, so nodes of this type cannot be read back by readNew.
     */
    public static final int ANNOT_HANDLE = 510;
    public static final int ANNOT_POINT2 = 511; // annot.AnnotPoint2Node
    public static final int ANNOT_POINT3 = 512; // annot.AnnotPoint3Node
    public static final int ANNOT_POLYLINE2 = 513; // annot.AnnotPolyline2Node
    public static final int ANNOT_POLYLINE3 = 514; // annot.AnnotPolyline3Node
    public static final int ANNOT_ARROW3 = 515; // annot.AnnotArrow3Node
    public static final int ANNOT_ARC2 = 516; // annot.AnnotArc2Node
    public static final int ANNOT_ARC3 = 517; // annot.AnnotArc3Node
    public static final int ANNOT_PLAN3 = 518;
    public static final int BOUNDINGBOXNODE = 519;
    public static final int ANNOT_AXIS3 = 520; // annot.AnnotAxis3Node
    public static final int ANNOT_ARROWXYZ3= 521; // annot.AnnotArrowXYZ3Node

    protected String url = null;  // URL location of the node.
    protected String nodeName = null;

    protected boolean pickable = true;
    // true if the node component is sensitive to mouse clicking and rollover.
    protected boolean visible = true;
    // visibility of the node. Non visible nodes are not drawn.
    protected Matrix4 orig_xform = null;
    // copy of the transform of the node, to be restored later
    protected Matrix4 xform = null;
    // same as above but the current value
    protected boolean scaling_xform = false;
    // true if xform has a scaling component
    protected boolean selected = false;
    // true if the node has been selected.
    protected boolean highlighted = false;
    // true if the node is highlighted in the scene

    private Group parent = null;

    // number of the layer from root. Ignored if layers filter are set to false
    protected int layerNumber = -1;

    /**
     * Disposes the Node from memory.
     * Releases the transforms and clears the name, URL and parent link.
     */
    public void dispose() {
        // The transforms are disposed as well as dropped, so a Matrix4 handed to this node must
        // not be used elsewhere afterwards.
        url = null;
        nodeName = null;
        if (orig_xform != null) {
            orig_xform.dispose();
            orig_xform = null;
        }
        if (xform != null) {
            xform.dispose();
            xform = null;
        }
        parent = null;
        super.dispose();
    }

    /**
     * Get the parent Group of the Node.
     */
    public final Group getParent() {
        return parent;
    }

    /**
     * Set the parent to the parent of the Node.
     * @param p the parent.
     */
    protected final void setParent(Group p) {
        parent = p;
    }

    /**
     * Get the current transform of the Node.
     * @return the current transform.
     */
    public final Matrix4 getXForm() {
        return xform;
    }

    /**
     * Set the original transform of the Node.
     * @param origXForm the original transform.
     */
    public final synchronized void setOrigXForm(Matrix4 origXForm) {
        // The given matrix is copied, so later changes to the caller's matrix do not alter the
        // saved original.
        orig_xform = origXForm == null ? null : new Matrix4(origXForm);
    }

    /**
     * Restore the original transform of the Node.
     */
    public synchronized void restoreOrigXForm() {
        // A null original removes the transform; see setXForm.
        setXForm(orig_xform);
    }

    /**
     * To set the xform transform of the Node.
     * A null or identity transform removes the current xform; the same
     * instance as the current one changes nothing.
     * @param newXForm the new xform to set for the node.
     */
    public synchronized void setXForm(Matrix4 newXForm) {
        // return if no change
        if (newXForm == xform)
            return;

        // delete old xform if newXForm is null
        if (newXForm == null) {
            xform = null;
            scaling_xform = false;
            // The node's own bounds are unchanged, but every ancestor's cached bounds include this
            // transform, so they go stale.
            invalidateParentsBounds();
            return;
        }
        // else if newXForm is identity just discard everything
        else if (newXForm.isIdentity()) {
            // An identity transform is never stored, so a null xform means identity everywhere
            // else.
            if (xform == null)
                return; // no-op, do not create an identity xform...
            else {
                // delete old xform
                xform = null;
                scaling_xform = false;
                invalidateParentsBounds();
                return;
            }
        }
        else {
            // The node keeps its own matrix and copies values in, so the caller's matrix is not
            // held.
            if (xform == null)
                xform = new Matrix4();
            xform.set(newXForm);
            // Worked out once here, so drawing code can test the flag instead of the matrix.
            scaling_xform = xform.hasScaling();
            invalidateParentsBounds();
            return;
        }
    }

    /**
     * Returns the status of 'scaling xform' that is computed by 'setXForm'.
     * @return true if xform has a scaling component.
     */
    public boolean hasScalingXForm() {
        return scaling_xform;
    }


    /**
     * Computes and returns the global transform to the top (root) of the sub-graph.
     * @return the global transform of the node.
     */
    public Matrix4 getGlobalXForm() {
        if (parent == null) {
            // For a root node this returns its own xform instance, not a copy.
            return (xform == null) ? Matrix4.getIdentity() : xform;
        } else {
            Matrix4 global = parent.getGlobalXForm();
            if (xform == null)
                return global;
            // The parent's transform is applied on the left, so the local transform acts first on
            // the node's points.
            return Matrix4.mult(global, xform);
        }
    }

    /**
     * Get the type of node - particular node types need this for rapid identification.
     * @return the type of node
     */
    public abstract int getNodeType();


    /**
     * Applies the xform to the matrix stack.
     * @param vrd the virtual renderer.
     */
    protected final void xform_enter(VRD vrd) {
        // Nothing is pushed for a null xform; xform_leave uses the same test so push and pop stay
        // paired.
        if (xform != null) {
            vrd.pushModelMatrix();
            vrd.multModelMatrix(xform);
        }
    }

    /**
     * Pop-out the matrix stack from xform.
     * @param vrd the virtual renderer.
     */
    protected final void xform_leave(VRD vrd) {
        if (xform != null)
            vrd.popModelMatrix();
    }

    /**
     * Draw the node. Override this function in all nodes.
     * @param vrd A virtual renderer instance.
     * @param pass An integer indicating the pass number
     */
    public void draw(VRD vrd, int pass) {
    }

    /**
     * Getter on node name.
     * @return the node name.
     */
    public String getName() {
        return nodeName;
    }

    /**
     * Setter on node name.
     * @param name the new name of the node.
     */
    public void setName(String name) {
        nodeName = name;
    }

    /**
     * To access the URL reference of the node
     * @return the URL
     */
    public String getUrl() {
        return url;
    }

    /**
     * To set the URL reference of the node
     * @param url the URL to set
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * To set the pickable status of a node.
     * @param pick true if the node is pickable, else false.
     */
    public void setPickable(boolean pick) {
        pickable = pick;
    }

    /**
     * To retrieve the pickable status of a node.
     * @return true if the node is pickable, else false.
     */
    public boolean getPickable() {
        return pickable;
    }

    /**
     * To set/reset the visible flag of a node.
     * @param visible true to set the node visible, else false (node not displayed).
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Test a node visibility.
     * @return true if a node is visible else false.
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Select/unselect a node.
     * @param on true of a node to be selected, false to unselect.
     */
    public void setSelected(boolean on) {
        selected = on;
        // A deselected node can never stay highlighted.
        if (!selected)
            highlighted = false;
    }

    /**
     * Test a selected node.
     * @return true if a node is currently selected.
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Set a node into highlighted or unhighlighted state.
     * The node must be currently selected to be highlighted.
     * @param on true to highlight a node, false to unhighlight.
     */
    public void setHighlighted(boolean on) {
        // Highlighting is ignored on an unselected node, including requests to turn it off.
        if (!selected)
            return;
        highlighted = on;
    }

    /**
     * Returns the highlighted state of a node.
     * @return true if the node is highlighted.
     */
    public boolean isHighlighted() {
        return highlighted;
    }

    /**
     * Get the bounds of the node.
     * If the node contains children they will be included in the computed bound.
     * @return the embedding Bounds.
     */
    public abstract Bounds getBounds();

    /**
     * To invalidate all bounds from self to root.
     */
    public void invalidateParentsBounds() {
        // Starts at the parent, so a Group's own flag is not touched here.
        for (Group g = getParent(); g != null; g = g.getParent())
            g.invalidateBounds();
    }

    /**
     * Short description of the node with its type and name.
     * @return a new String describing the node.
     */
    public String toString0() {
        return new Printf("Node(type=%d){%s}")
                            .arg(getNodeType())
                            .arg(nodeName == null ? "" : nodeName)
                            .toString();
    }

    /****************************************************************
     * Stream persistence
     ***************************************************************/

    static final short currentVersion = 1;

    /**
     * Writes the node properties on a data output stream.
     * @param stream the stream.
     * @exception IOException if an exception occurs in the stream.
     */
    protected void write(DataOutputStream stream) throws IOException {

        // The type tag is written first because readNew reads it to choose the class before
        // calling read.
        stream.writeInt(getNodeType());
        stream.writeShort(currentVersion);

        StringIO.write(nodeName, stream);

        stream.writeBoolean(pickable);
        stream.writeBoolean(visible);
        stream.writeBoolean(selected);
        stream.writeBoolean(highlighted);

    }
    /**
     * Reads the node properties on a data input stream.
     * @param stream the stream.
     * @exception IOException if an exception occurs in the stream.
     * @exception UnsupportedFormatException if an exception occurs in the reading process.
     */
    protected void read(DataInputStream stream) throws IOException, UnsupportedFormatException {

        // The type tag was already read by readNew, so reading starts at the version.
        if (stream.readShort() != currentVersion)
            throw new UnsupportedFormatException(getClass());

        // Field order must match write exactly.
        nodeName = StringIO.read(stream);
        pickable = stream.readBoolean();
        visible = stream.readBoolean();
        selected = stream.readBoolean();
        highlighted = stream.readBoolean();
    }

    /**
     * Obtain the node class name from a node type.
     * This method is used by Node.readNew to search for the class name.
     * @param nodeType the ID of a node.
     * @return the corresponding class name (String), or null if unknown
     */
    public static String getNodeClassName(int nodeType) {
        // Returns null for an unknown type; ANNOT_HANDLE, ANNOT_PLAN3, BOUNDINGBOXNODE and 0 fall
        // into that case.
        String className = null;
        switch (nodeType) {
            case GROUP : className = "nodes.Group"; break;
            case SWITCH : className = "scene.Switch"; break;
            case PROPERTY : className = "scene.PropertyNode"; break;
            case SHAPE : className = "scene.Shape"; break;
            case BOUNDED_GROUP_2D : className = "nodes.BoundedGroup2D"; break;
            case BOUNDED_GROUP_3D : className = "nodes.BoundedGroup3D"; break;
            case MODEL_3D_GROUP : className = "scene.Model3DGroup"; break;
            case MODEL_3D_ELEMENT : className = "scene.Model3DElement"; break;
            case DRAWING : className = "scene.Drawing"; break;
            case MODEL_2D_GROUP : className = "scene.Model2DGroup"; break;
            case LAYER_2D : className = "nodes.Layer2D"; break;
            case LAYER_3D : className = "nodes.Layer3D"; break;

            case LINE2 : className = "scene.Line2"; break;
            case LINE3 : className = "scene.Line3"; break;
            case POLYLINE2 : className = "scene.Polyline2"; break;
            case POLYLINE3 : className = "scene.Polyline3"; break;
            case RASTER_IMAGE : className = "scene.RasterImage"; break;
            case TEXT : className = "scene.Text"; break;

            case ORTHO_PROJECTION : className = "nodes.OrthoProjectionNode"; break;
            case PIXEL_SCREEN : className = "scene.PixelScreenNode"; break;

            case AXES : className = "scene.AxesNode"; break;
            case LOGO : className = "scene.Logo"; break;
            case LIGHTING : className = "scene.Lighting"; break;

            // annotations

            case ANNOT_LAYER : className = "annot.AnnotationsLayer"; break;
            case ANNOT_GROUP : className = "annot.AnnotationGroup"; break;
            case ANNOTGROUP_OF_LEAF : className = "annot.AnnotationGroupOfLeaf"; break;

            case ANNOT_ARROW2 : className = "annot.AnnotArrow2Node"; break;
            case ANNOT_LINE2 : className = "annot.AnnotLine2Node"; break;
            case ANNOT_LINE3 : className = "annot.AnnotLine3Node"; break;
            case ANNOT_RECTANGLE : className = "annot.AnnotRectangleNode"; break;
            case ANNOT_ELLIPSE : className = "annot.AnnotEllipseNode"; break;
            case ANNOT_TEXT2 : className = "annot.AnnotText2Node"; break;
            case ANNOT_TEXT3 : className = "annot.AnnotText3Node"; break;
            case ANNOT_POINT2 : className = "annot.AnnotPoint2Node"; break;
            case ANNOT_POINT3 : className = "annot.AnnotPoint3Node"; break;
            case ANNOT_POLYLINE2 : className = "annot.AnnotPolyline2Node"; break;
            case ANNOT_POLYLINE3 : className = "annot.AnnotPolyline3Node"; break;
            case ANNOT_ARROW3 : className = "annot.AnnotArrow3Node"; break;
            case ANNOT_ARC2 : className = "annot.AnnotArc2Node"; break;
            case ANNOT_ARC3 : className = "annot.AnnotArc3Node"; break;
            case ANNOT_AXIS3 : className = "annot.AnnotAxis3Node"; break;
            case ANNOT_ARROWXYZ3 : className = "annot.AnnotArrowXYZ3Node"; break;
        }
        return className;
    }

    /**
     * Reads from data stream any node written by write. This method creates one new instance per call.
     * This is the mirror method to getNodeClassName.
     * @param stream the stream where node is written.
     * @return a new Node
     * @exception UnsupportedFormatException if the node type is unknown or the class cannot be instantiated.
     */
    public static Node readNew(DataInputStream stream) throws IOException, UnsupportedFormatException {

        final int type = stream.readInt();
        String className = getNodeClassName(type);
        if (className == null)
            throw new UnsupportedFormatException();
        Trace.print("Reading: ");
        Trace.println(className);

        // Names in the table are relative to this package prefix.
        final String fullClassName = "com.lanvebex.catweb.visu." + className;
        Class cls = null;
        try {
            cls = Class.forName(fullClassName);
        }
        catch (ClassNotFoundException ex) {
            throw new UnsupportedFormatException();
        }

        Node object = null;
        try {
            // Needs a public no-argument constructor; an abstract class or one without that
            // constructor fails with UnsupportedFormatException.
            object = (Node) cls.newInstance();
        }
        catch (Exception ex) {
            throw new UnsupportedFormatException(cls);
        }
        object.read(stream);
        return object;
    }

    /****************************************************************
     * Debug functions
     ***************************************************************/

    /**
     * Returns a debug string to display on each node description.
     * @return the debug string
     */
    public String debugToString() {
        return null;
    }

    /**
     * Easy-to-use for displaying the current sub-graph.
     */
    public void debugDump() {
        debugDump(0);
    }

    /**
     * debug print node into the trace.
     * @param level the indentation level.
     */
    private void debugDump(int level) {
        // print spaces
        for (int i = 0; i < level; i++)
            Trace.print(" ");
        // Groups print "+", leaves ".", and each level of depth adds two spaces of indent.
        if (this instanceof Group)
            Trace.print("+ ");
        else
            Trace.print(". ");
        // print class name
        String cls = com.lanvebex.catweb.visu.nodes.Node.getNodeClassName(getNodeType());
        if (cls == null) {
            Trace.print("<NULL>");
        } else {
            int pos = cls.lastIndexOf('.');
            if (pos == -1)
                Trace.print(cls);
            else
                Trace.print(cls.substring(pos + 1, cls.length()));
        }
        // print node name
        String name = getName();
        if (name != null) {
            Trace.print(" \"");
            Trace.print(name);
            Trace.print("\"");
        }
        // print children count if group
        if (this instanceof Group)
            Trace.print(" (" + ((Group) this).numChildren() + ")");
        // print additional debug string
        String addStr = debugToString();
        if (addStr != null) {
            Trace.print(" [");
            Trace.print(addStr);
            Trace.print("]");
        }
        //
        Trace.println("");
        // print children (if group)
        if (this instanceof Group) {
            Group group = (Group) this;
            for (int i = 0; i < group.numChildren(); i++)
                group.getChild(i).debugDump(level + 2);
        }
    }

    /**
     * Verifies if the given group is this node or one of its ancestors.
     * @param g the group to verify
     * @return true if the group is this node or on its parent branch, false otherwise.
     */
    public boolean isOneOfMyAncester(Group g) {
        // A node counts as its own ancestor when it is itself g.
        if (g == this)
            return true;
        Group mygroup = this.getParent();
        if (mygroup == null)
            return false;
        return mygroup.isOneOfMyAncester(g);
    }

    /**
     * Sets the layer number from 0
     * @param num the number of the layer where the Node is located
     */
    public void setLayerNumber(int num) {
        layerNumber = num;
    }

    /**
     * Gets the layer number from 0
     * @return number of the layer where the Node is located
     */
    public int getLayerNumber() {
       return layerNumber;
    }

    /**
     * For layers 2D and 3D, applies or not the filter.
     * Otherwise does nothing.
     * @param on true to filter the layer (not visible).
     */
    public void setFiltered(boolean on) {
    }

}
