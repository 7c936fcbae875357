package com.lanvebex.catweb.catiav5drv.command.tolerancing;

import com.lanvebex.catweb.visu.nodes.BoundedLeaf3D;
import com.lanvebex.catweb.visu.util.BoundingBox;
import com.lanvebex.catweb.visu.util.BoundingSphere;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Color;

/**
 * The class represents a 3D leaf class to display a shape made of
 * lines, line strips and line loops.
 */
public final class TPSShape extends BoundedLeaf3D {
    /** The lines primitive array list. */
    protected List linesList = new List(10);
    /** The line strip primitive array list. */
    protected List lineStripList = new List(10);
    /** The line loop primitive array list. */
    protected List lineLoopList = new List(10);
    /** Indicates if the bounding box needs to be updated. */
    private boolean dirty_bounding = true;
    
    /** Changes to true when the shape was modified. */
    private boolean dirty_compiled = true;
    
    /**
     * Shared by every TPSShape: changing it through setColor affects all shapes on their next
     * draw, and a cached compiled list may keep the previous color.
     */
    private static java.awt.Color color = java.awt.Color.white;
    /**
     * Shared by every TPSShape, like the color, and applied as line smoothing on each draw.
     */
    private static boolean antialiasing = true;
    
    
    /** Build a visual shape. */
    public TPSShape() {
        super();
    }
    
    /**
     * Copy Constructor.
     * <p> Warning:
     *   <ul>
     *     <li>Avoid to duplicate this object in case of 3D viewing in CATIA V5
     *     but prefer to reference.
     *   </ul>
     */
    public TPSShape(
        TPSShape visualObject) {
        super();
        
        // Copies values
        linesList = visualObject.linesList;
        // The lists are shared with the source rather than copied, so primitives added to either
        // shape appear in both.
        lineStripList = visualObject.lineStripList;
        lineLoopList = visualObject.lineLoopList;
        
        // Reference and not copy bouding to avoid too expensive bounding
        // interactions on individuals
        dirty_bounding = visualObject.dirty_bounding;
        // The source's bounds are reused as they are; setBoundingSphere and setBoundingBox also
        // clear dirty_bounding, so the flag copied above always ends false.
        setBoundingSphere(visualObject.getBoundingSphere());
        setBoundingBox(visualObject.getBoundingBox());
    }
    
    
    /**
     * Releases all resources referenced by this object.
     */
    public void dispose() {
        if (linesList != null) {
            // Nulling each list after dispose makes a second dispose call a no-op; any later add,
            // draw or computeBoundings will fail instead.
            linesList.dispose();
            linesList = null;
        }
        
        if (lineStripList != null) {
            lineStripList.dispose();
            lineStripList = null;
        }
        
        if (lineLoopList != null) {
            lineLoopList.dispose();
            lineLoopList = null;
        }
        
        super.dispose();
    }
    
    
    /** Gets the node type id.
    */
    public int getNodeType() {
        // Fixed node type id for this leaf class; other code may dispatch on this value, so it
        // should not be changed.
        return 103;
    }
    
    
    /**
     * Returns the lines primitives array list.
     */
    public List getLinesList() {
        return linesList;
    }
    
    
    /**
     * Returns the line strip primitives array list.
     */
    public List getLineStripList() {
        return lineStripList;
    }
    
    
    /**
     * Returns the line loop primitives array list.
     */
    public List getLineLoopList() {
        return lineLoopList;
    }
    
    
    /**
    * Adds the vertices into the shape. Vertices are connected together
    * into a path and technically corresponds to a vrd mode OPENGL_LINE_STRIP.
    * For example in usual coordinates system (counterclockwise): ABCDA
    */
    public synchronized void addLineStrip(float[] points) {
        // The array is stored by reference, so changing it later changes the shape without marking
        // it dirty.
        lineStripList.addElement(points);
        dirty_bounding = true;
        dirty_compiled = true;
    }
    
    
    /**
    * Adds the vertices into the shape. Vertices are connected together
    * into a cyclic path and technically corresponds to a vrd mode OPENGL_LINE_LOOP.
    * For example in usual coordinates system (counterclockwise): ABCD
    */
    public synchronized void addLineLoop(float[] points) {
        lineLoopList.addElement(points);
        dirty_bounding = true;
        dirty_compiled = true;
    }
    
    
    /**
    * Adds the vertices into the shape as lines.
    * Vertices are connected by couple into each line.
    * Technically this method corresponds to a vrd mode OPENGL_LINES.
    * For example in usual coordinates system (counterclockwise): AB CD
    */
    public synchronized void addLines(float[] points) {
        linesList.addElement(points);
        dirty_bounding = true;
        dirty_compiled = true;
    }
    
    
    /**	Draw this object in the specified viewing device.
        @param vrd - the specified virtual rendering device where to draw.
        @param order - the drawing mode (not used by this shape).
    */
    public synchronized void draw(VRD vrd, int order) {
        // Returns before any device state is saved or changed, so there is nothing to restore.
        if (!visible) return;
        
        // Saves drawing buffer properties.
        boolean lightingBit = vrd.getLightingBit();
        float lineWidth = vrd.getLineWidth();
        // This local copy of the device color hides the static color; TPSShape.color below is the
        // shape color.
        java.awt.Color color = vrd.getColor();
        boolean lineSmoothBit = vrd.getLineSmoothBit();
        boolean transparencyBit = vrd.getTransparencyBit();
        
        // Sets the lighting off.
        vrd.enableLighting(false);
        
        // Line width, color, transparency and smoothing are forced for every shape and are put
        // back from the saved values on both exit paths.
        vrd.setLineWidth(2.0f);
        vrd.setColor(TPSShape.color);
        vrd.enableTransparency(false);
        vrd.enableLineSmooth(antialiasing);
        
        xform_enter(vrd); // applies the xform
        
        // Called again after xform_enter and after xform_leave, so the device can follow a
        // mirroring transform as it is applied and removed.
        vrd.checkMirrorModelMatrix(); // for mirror xform
        
        // save normalize flag if not enabled
        boolean normalize = vrd.getNormalize();
        boolean hasSxform = hasScalingXForm();
        // A scaling transform changes normal lengths, so normalization is switched on for this
        // draw and restored on both exit paths.
        if (hasSxform) vrd.setNormalize(true);
        
        // ======
        // Compiled part 
        //       
        if ((isCompiled()) && (!dirty_compiled)) // check if already compiled
        {
            // Replays the cached list; any add since the last compile set dirty_compiled, which
            // forces the rebuild below.
            vrd.drawCompiled(vrdCompiled);
            
            // The order is the reverse of the setup: normalize, transform, then device state, so
            // each restore sees the state it saved.
            if (hasSxform) vrd.setNormalize(normalize); // restore normalize flag for scaling xform
            
            xform_leave(vrd); // cancels the xform
            
            vrd.checkMirrorModelMatrix(); // for mirror xform
            
            // Restores drawing buffer properties.
            vrd.enableLighting(lightingBit);
            vrd.setLineWidth(lineWidth);
            vrd.setColor(color);
            vrd.enableTransparency(transparencyBit);
            vrd.enableLineSmooth(lineSmoothBit);
            return;
        }
        
        boolean canCompile = false;
        if (isCompilable() && vrd.canCompile()) {
            // The old compiled list is cleared before a new one starts, so only one cached list
            // exists per shape.
            clearCompiled(); // previous VRDCompiled is destroyed
            vrdCompiled = vrd.beginCompile(); // new VRDCompiled allocated
            // beginCompile may return null; the primitives are then drawn directly and endCompile
            // is skipped.
            canCompile = (vrdCompiled != null);
        }
        // This is cleared even when compiling is impossible; isCompiled then decides whether a
        // cached list is replayed next time.
        dirty_compiled = false;
        
        // ======
        // LINES
        //
        for (int i = 0, size = linesList.size(); i < size; i++)
            vrd.drawLines3((float[])linesList.elementAt(i));
        
        
        // ======
        // LINES STRIP
        //
        for (int i = 0, size = lineStripList.size(); i < size; i++)
            vrd.drawLineStrip3((float[])lineStripList.elementAt(i));
        
        // ======
        // LINES LOOP
        //
        for (int i = 0, size = lineLoopList.size(); i < size; i++)
            vrd.drawLineStrip3(closeLoop((float[])lineLoopList.elementAt(i)));
        
        
        // endCompile only runs after a successful beginCompile, so calls stay paired.
        if (canCompile) vrd.endCompile();  // compile is performed and VRDCompiled closed
        
        if (hasSxform) vrd.setNormalize(normalize); // restore normalize flag for scaling xform
        
        xform_leave(vrd); // cancels the xform
        
        vrd.checkMirrorModelMatrix(); // for mirror xform
        
        // Restores drawing buffer properties.
        vrd.enableLighting(lightingBit);
        vrd.setLineWidth(lineWidth);
        vrd.setColor(color);
        vrd.enableTransparency(transparencyBit);
        vrd.enableLineSmooth(lineSmoothBit);
    }
    
    
    /**
     * Sets the bouding sphere (call by traversal).
     */
    public void setBoundingSphere(BoundingSphere bsphere) {
        // Updates dirty bounding boolean for bouding computation.
        dirty_bounding = false;
        // Any bounds set from outside count as current until the next add marks them dirty.
        super.setBoundingSphere(bsphere);
    }
    
    
    /**
     * Sets the bouding box (call by traversal).
     */
    public void setBoundingBox(BoundingBox bbox) {
        // Updates dirty bounding boolean for bouding computation.
        dirty_bounding = false;
        super.setBoundingBox(bbox);
    }
    
    
    /**
     * Computes the bouding sphere and box.
     */
    public void computeBoundings() {
        
        // This is a two-pass evaluation: pass 1 must see every primitive before end_pass1, and
        // pass 2 then goes over the same set again.
        BoundingSphereEvaluator evaluator = new BoundingSphereEvaluator();
        float[] ptr;
        
        // Blocks the list during loop.
        synchronized(this) {
            evaluator.init();
            
            // Pass 1
            for (int i = linesList.size() - 1; i >= 0; i--) {
                ptr = (float[])linesList.elementAt(i);
                // Each array is read as records of 6 floats, giving ptr.length/6 vertices, and the
                // last two arguments are 3 and 6. For example, an array of 12 floats counts as 2
                // vertices, and any extra floats past a multiple of 6 are ignored.
                evaluator.pass1(ptr, (ptr.length/6), 3, 6);
            }
            for (int i = lineStripList.size() - 1; i >= 0; i--) {
                ptr = (float[])lineStripList.elementAt(i);
                evaluator.pass1(ptr, (ptr.length/6), 3, 6);
            }
            for (int i = lineLoopList.size() - 1; i >= 0; i--) {
                ptr = (float[])lineLoopList.elementAt(i);
                evaluator.pass1(ptr, (ptr.length/6), 3, 6);
            }
            evaluator.end_pass1();
            
            // Pass2 
            for (int i = linesList.size() - 1; i >= 0; i--) {
                ptr = (float[])linesList.elementAt(i);
                evaluator.pass2(ptr, (ptr.length/6), 3, 6);
            }
            for (int i = lineStripList.size() - 1; i >= 0; i--) {
                ptr = (float[])lineStripList.elementAt(i);
                evaluator.pass2(ptr, (ptr.length/6), 3, 6);
            }
            for (int i = lineLoopList.size() - 1; i >= 0; i--) {
                ptr = (float[])lineLoopList.elementAt(i);
                evaluator.pass2(ptr, (ptr.length/6), 3, 6);
            }
            
            dirty_bounding = false;
        }
        
        // These calls run outside the lock; they set dirty_bounding to false again.
        setBoundingSphere(evaluator.getBSphere());
        setBoundingBox(evaluator.getBBox());
    }
    
    /**
     * Sets antialiasing mode.
     */
    public static void setAntialiasing(boolean mode) {
        antialiasing = mode;
    }
    
    
    /**
     * Returns antialiasing mode.
     */
    public static boolean getAntialiasing() {
        return antialiasing;
    }
    
    
    /**
     * Sets the color.
     */
    public static void setColor(java.awt.Color c) {
        color = c;
    }
    
    
    /**
     * Returns the color.
     */
    public static java.awt.Color getColor() {
        return color;
    }
    
    
    /**
     * Returns a copy of the loop vertices with the first vertex repeated at the end.
     */
    private static float[] closeLoop(float[] points) {
        int n = (points.length / 3) * 3;
        if (n < 6) return points;
        float[] closed = new float[n + 3];
        System.arraycopy(points, 0, closed, 0, n);
        System.arraycopy(points, 0, closed, n, 3);
        return closed;
    }
    
}
