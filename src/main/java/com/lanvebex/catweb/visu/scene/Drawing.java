/*
 * Groups 2D line primitives into one scene node: raw single lines and line batches kept in its own
 * lists, plus child nodes that get the group's color, selection color, color type and sag when
 * added and whenever those settings change. draw either replays a compiled form cached by the VRD
 * or draws the raw lists and then the children. Compilation starts only from the second pass that
 * could compile. Setters that change appearance clear isCompiled so the next pass redraws instead
 * of replaying. In pick mode each raw primitive is tagged in the shared PickRecord with its list
 * type and index, which DrawingComponent reads back.
 */
package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.nodes.BoundedGroup2D;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.util.BoundingBox2D;
import com.lanvebex.catweb.visu.util.BoundingCircle;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;
import com.lanvebex.catweb.visu.vrd.PickRecord;
import com.lanvebex.catweb.visu.vrd.PickingVRD;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Color;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Drawing extends BoundedGroup2D {

    /**
     * Each entry is a Drawing_SingleLine; its position here is the element_index reported in pick
     * mode with element type 1.
     */
    protected List singleLinesList = new List(10);
    /**
     * Each entry is a Drawing_Lines whose flat array holds four floats per segment: x1, y1, x2,
     * y2.
     */
    protected List linesList = new List(10);
    /**
     * Entries are Drawing_Polyline; addPolyline does not fill this list but adds a Polyline2 child
     * instead.
     */
    protected List polylinesList = new List(10);
    /**
     * Set by each add method and cleared whenever bounds are set or computed.
     */
    private boolean dirty_bounding = true;
    /**
     * With null, each raw primitive is drawn in its own color and null is passed on to the
     * children as their default.
     */
    protected Color drawingColor = null;
    /**
     * Used for every raw primitive while the drawing is selected; null keeps the usual colors.
     */
    protected Color selectedDrawingColor = Color.red;
    protected Color backgroundColor = Color.white;
    /**
     * Static, so enableDrawingCompilation switches compilation for every Drawing at once.
     */
    private static boolean drawingCompilationEnabled = true;
    /**
     * Values for drawingColorType, forwarded unchanged to Node2D children; this class itself does
     * not branch on them.
     */
    public static final int DRAW_WITH_ONE_COLOR = 0;
    public static final int DRAW_WITH_ONE_SCALED_COLOR = 1;
    public static final int DRAW_WITH_USER_COLOR = 2;
    private boolean isSmooth = false;
    private int drawingColorType = Drawing.DRAW_WITH_USER_COLOR;
    /**
     * Passed to every LinearNode2D and SurfaceNode2D child, both when the value changes and when a
     * child is added.
     */
    private float sag = 0.2f;
    // in some cases it's better to compute the box bounds in another place than updateBoxBounds
    private boolean computeBoundingBox = true;
    // the first pass draws without compiling, compilation starts on the next pass
    private boolean waitNextPass = true;

    public void dispose() {
        super.dispose();
        singleLinesList.removeAllElements();
        linesList.removeAllElements();
        polylinesList.removeAllElements();
    }

    public final int getNodeType() {
        return 108;
    }

    /**
     * True only when all three raw lists and the child list are empty; a drawing holding only an
     * added polyline is not empty, because addPolyline adds a child.
     */
    public final boolean isEmpty() {
        return singleLinesList.size() == 0 && linesList.size() == 0 && polylinesList.size() == 0 && children.size() == 0;
    }

    /**
     * When false, getBoundingBox, updateBounds and updateBoxBounds stop recomputing the box and
     * treat the stored one, for example one given to setBoundingBox, as valid.
     */
    public void setComputeBoundingBox(boolean bb) {
        computeBoundingBox = bb;
    }

    public synchronized BoundingBox2D getBoundingBox() {
        // Marking the box valid before delegating keeps the superclass from recomputing it.
        if (!computeBoundingBox) {
            validBoxBounds = true;
        }
        return super.getBoundingBox();
    }

    /**
     * With computeBoundingBox off, the box is flagged valid before validateBounds runs, so only
     * the full recomputation in super.updateBounds is skipped.
     */
    public synchronized void updateBounds() {
        if (computeBoundingBox) {
            super.updateBounds();
        } else {
            validBoxBounds = true;
            validateBounds();
        }
    }

    protected void updateBoxBounds() {
        if (computeBoundingBox) {
            super.updateBoxBounds();
        } else {
            validBoxBounds = true;
        }
    }

    /**
     * Same as {
     * @see #setDefaultDrawingColor(Color c) }
     */
    public final void setDrawingColor(Color c) {
        setDefaultDrawingColor(c);
    }

    /**
     * Sets the <code>Drawing</code>'s default drawing color and passes it on
     * to every <code>Node2D</code> child. You can specify a <code>null</code>
     * <code>Color</code>: the primitives are then drawn with their own color.
     *
     * @param drawingColor the <code>Drawing</code>'s default drawing color, or
     * <code>null</code> to use the primitives' own colors.
     *
     * @see #DRAW_WITH_USER_COLOR
     * @see #DRAW_WITH_ONE_COLOR
     * @see #DRAW_WITH_ONE_SCALED_COLOR
     */
    public final void setDefaultDrawingColor(Color drawingColor) {
        //It is assumed that null is used to represent the (color of) the children
        if (drawingColor == this.drawingColor) {
            return;
        }
        // Two equal but distinct Color objects also count as no change, so nothing is pushed to
        // the children and the compiled form is kept; the both-null case was caught by the
        // identity test above.
        if (drawingColor != null && this.drawingColor != null && drawingColor.equals(this.drawingColor)) {
            return;
        }
        this.drawingColor = drawingColor;
        // Every Node2D child gets the new default, null included.
        for (int i = 0; i < children.size(); ++i) {
            Node node = (Node) children.elementAt(i);
            if (node instanceof Node2D) {
                ((Node2D) node).setDefaultColor(drawingColor);
            }
        }
        // Cleared because drawDeprecated writes drawingColor into every raw primitive it draws.
        isCompiled = false;
    }

    /**
     * Gets the <code>Drawing</code>'s default drawing color.
     *
     * @return the color used when drawing the <code>Node</code>, or
     * <code>null</code> if no color has been set.
     * @see #setDefaultDrawingColor
     */
    public final Color getDefaultDrawingColor() {
        return drawingColor;
    }

    /**
     * Sets the color of the <code>Drawing</code> when it is selected and
     * passes it on as selection color to every <code>Node2D</code> child. You
     * can specify a <code>null</code> <code>Color</code>: the primitives are
     * then drawn in their usual color.
     *
     * @param color the color to be used when drawing the <code>Drawing</code> if
     * it is currently selected, or <code>null</code>.
     * @see #getDefaultDrawingColor
     * @see #setDefaultDrawingColor
     */
    public final void setSelectedDrawingColor(Color color) {
        //It is assumed that null is used to represent the color of the children
        if (color == selectedDrawingColor) {
            return;
        }
        // As with the default color, an equal Color object is treated as no change.
        if (color != null && selectedDrawingColor != null && color.equals(selectedDrawingColor)) {
            return;
        }
        selectedDrawingColor = color;
        for (int i = 0; i < children.size(); ++i) {
            Node node = (Node) children.elementAt(i);
            if (node instanceof Node2D) {
                ((Node2D) node).setSelectionColor(color);
            }
        }
        // Only a highlighted drawing forces a recompile here; otherwise the cached form is kept.
        if (isHighlighted()) {
            isCompiled = false;
        }
    }

    /**
     * Gets the color of the <code>Drawing</code> when it is selected.
     *
     * @return the color used to draw the selected <code>Drawing</code>, or
     * <code>null</code> if no color has been set.
     * @see #setSelectedDrawingColor
     * @see #getDefaultDrawingColor
     * @see #setDefaultDrawingColor
     */
    public final Color getSelectedDrawingColor() {
        return selectedDrawingColor;
    }

    public final void setSmooth(boolean smooth) {
        isSmooth = smooth;
    }

    public final boolean getSmooth() {
        return isSmooth;
    }

    public final float getSagValue() {
        return sag;
    }

    public final void setSagValue(float sag) {
        this.sag = sag;
        for (int i = 0; i < children.size(); ++i) {
            Node node = (Node) children.elementAt(i);
            if (node instanceof LinearNode2D) {
                ((LinearNode2D) node).setSagValue(sag);
            } else if (node instanceof SurfaceNode2D) {
                ((SurfaceNode2D) node).setSagValue(sag);
            }
        }
        isCompiled = false;
    }

    /**
     * Stored and forwarded unchanged to every Node2D child; any int is accepted, not only the
     * three constants.
     */
    public final void setDrawingColorType(int color_type) {
        drawingColorType = color_type;
        for (int i = 0; i < children.size(); ++i) {
            Node node = (Node) children.elementAt(i);
            if (node instanceof Node2D) {
                ((Node2D) node).setDrawingColorType(color_type);
            }
        }
        isCompiled = false;
    }

    public final int getDrawingColorType() {
        return drawingColorType;
    }

    public final void setBackgroundColor(Color color) {
        backgroundColor = color;
    }

    /**
     * Returns the live list, not a copy, so callers that change it bypass dirty_bounding and
     * isCompiled.
     */
    public final synchronized List getSingleLines() {
        return singleLinesList;
    }

    public final synchronized List getLines() {
        return linesList;
    }

    public final synchronized List getPolylines() {
        return polylinesList;
    }

    public final synchronized void addLine(float x1, float y1, float x2, float y2,
            Color color) {
        Drawing_SingleLine singleline;
        Drawing_SingleLine singleline1;
        synchronized (this) {
            singleline = new Drawing_SingleLine();
            singleline1 = singleline;
        }
        singleline1.x1 = x1;
        singleline1.y1 = y1;
        singleline1.x2 = x2;
        singleline1.y2 = y2;
        singleline1.color = color;
        singleline1.width = -1.0D;
        singleline1.widthInMM = -1.0D;
        // Each add marks bounds dirty and drops the compiled form so the next draw includes the
        // new line.
        singleLinesList.addElement(singleline1);
        dirty_bounding = true;
        isCompiled = false;
    }

    /**
     * count is the number of segments, not floats: count 3 copies 12 floats from the start of
     * vertices, which must hold at least that many or arraycopy throws IndexOutOfBoundsException.
     * A count below 1 adds nothing, and a count of 1 becomes a single line, so picking reports it
     * with element type 1.
     */
    public final synchronized void addLines(float vertices[], int count,
            Color color) {
        if (count < 1) {
            return;
        }
        if (count == 1) {
            addLine(vertices[0], vertices[1], vertices[2], vertices[3], color);
            return;
        }
        // each line has two points of two coordinates
        int length = 4 * count;
        Drawing_Lines lines = new Drawing_Lines();
        lines.vertices = new float[length];
        System.arraycopy(vertices, 0, lines.vertices, 0, length);
        lines.color = color;
        lines.width = -1D;
        lines.widthInMM = -1D;
        linesList.addElement(lines);
        dirty_bounding = true;
        isCompiled = false;
    }

    /**
     * count is handed to Polyline2 with offset 0, and fewer than two points adds nothing. The
     * polyline becomes a child with a one-pixel width, so addChild also gives it this drawing's
     * color type, selection color, default color and sag.
     */
    public final synchronized void addPolyline(float vertices[], int count,
        Color color) {
        if (count < 2) {
            return;
        }
        Polyline2 polyline = new Polyline2(vertices, 0, count);
        polyline.setLineColor(color);
        polyline.setLineWidthInPixel(1.0f);
        addChild(polyline);
        dirty_bounding = true;
        isCompiled = false;
    }

    /**
     * Deselecting also clears highlighting and forces a recompile, since drawDeprecated picks the
     * selection color from this flag; selecting alone does not recompile.
     */
    public final void setSelected(boolean selected) {
        if (!selected && this.selected) {
            highlighted = false;
            isCompiled = false;
        }
        this.selected = selected;
    }

    /**
     * Ignored unless the drawing is selected; a recompile is forced only when the highlight state
     * actually flips and a selection color exists.
     */
    public final void setHighlighted(boolean highlight) {
        if (!selected) {
            return;
        }
        boolean changed = false;
        if (isHighlighted() != highlight && selectedDrawingColor != null) {
            changed = true;
        }
        super.setHighlighted(highlight);
        if (changed) {
            isCompiled = false;
        }
    }

    /**
     * Every Node2D child is aligned with the current color type, selection color, default color
     * and sag before being attached, so a child gets the same settings whether it is added before
     * or after the setters are called.
     */
    public final void addChild(Node node) {
        if (node instanceof Node2D) {
            Node2D node2d = (Node2D) node;
            node2d.setDrawingColorType(drawingColorType);
            node2d.setSelectionColor(selectedDrawingColor);
            node2d.setDefaultColor(drawingColor);
            if (node2d instanceof LinearNode2D) {
                ((LinearNode2D) node2d).setSagValue(sag);
            } else if (node2d instanceof SurfaceNode2D) {
                ((SurfaceNode2D) node2d).setSagValue(sag);
            }
        }
        super.addChild(node);
    }

    /**
     * Applies the flag to each child only; this node's own visible field, which drawChildren
     * checks, is left unchanged.
     */
    public void setVisible(boolean visible) {
        int size = children.size();
        for (int i = 0; i < size; i++) {
            ((Node) children.elementAt(i)).setVisible(visible);
        }
        isCompiled = false;
    }

    /**
     * Flips each child on its own, so a mix of visible and hidden children stays mixed, with each
     * state reversed.
     */
    public void swapVisibleState() {
        int size = children.size();
        for (int i = 0; i < size; i++) {
            Node node = (Node) children.elementAt(i);
            node.setVisible(!node.isVisible());
        }
        isCompiled = false;
    }

    /**
     * Draws this <code>Node</code> into the specified <code>VRD</code>.
     * In pick mode all the primitives of the drawing are given an
     * unique index.
     *
     * @param vrd the <code>VRD</code> into which this <code>Node</code> should
     * be drawn.
     * @param renderingHint see {
     * @see com.lanvebex.catweb.visu.vrd.RenderingHint }
     *
     */
    public synchronized void draw(VRD vrd, int renderingHint) {
        xform_enter(vrd);

        // pick mode
        if ((renderingHint & 2) != 0) {
            // The pick bit (value 2) of renderingHint selects pick mode, which needs a PickingVRD
            // to record names; any other VRD is rejected with a trace message.
            if (!(vrd instanceof PickingVRD)) {
                Trace.println("Drawing.draw(): RenderingHint.PICK with non picking VRD?!");
                return;
            }
            PickingVRD pick = (PickingVRD) vrd;
            // Pushed before the raw primitives and children and popped after them, so every hit
            // inside carries this Drawing in its pick record list.
            pick.pushName(this);
            drawPickDeprecated(pick);
            drawChildren(vrd, renderingHint);
            pick.popName();
        } else {
            if (showBoundingBox() && getBoundingBox() != null) {
                drawBoundingBox(vrd, renderingHint);
            }
            // Line smoothing, width and stipple are saved here and restored on both return paths
            // below, since drawing sets at least smoothing and width.
            boolean anti = vrd.getLineSmoothBit();
            float lwid = vrd.getLineWidth();
            boolean stip = vrd.isLineStippleEnabled();
            vrd.enableLineSmooth(isSmooth);
            // Replays the cached form only when both the isCompiled() check and the isCompiled
            // field hold; any setter that cleared the field sends the pass down the full drawing
            // path below.
            if (isCompiled() && isCompiled && vrd.canCompile()) {
                vrd.drawCompiled(vrdCompiled);
                xform_leave(vrd);
                vrd.enableLineSmooth(anti);
                vrd.setLineWidth(lwid);
                vrd.enableLineStipple(stip);
                return;
            }
            boolean compiled = false;
            // While waitNextPass is still true the primitives are drawn directly and compilation
            // starts on a later pass. compiled is true only when beginCompile returned a handle,
            // and only then is endCompile called.
            if (drawingCompilationEnabled && !waitNextPass && isCompilable() && vrd.canCompile()) {
                vrdCompiled = vrd.beginCompile(vrdCompiled);
                compiled = null != vrdCompiled;
            }
            drawDeprecated(vrd);
            drawChildren(vrd, renderingHint);
            if (compiled) {
                vrd.endCompile();
            }
            // waitNextPass is cleared only by a pass whose VRD could compile, so passes on
            // non-compiling VRDs do not use up the first-pass delay.
            if (isCompilable() && vrd.canCompile()) {
                if (waitNextPass) {
                    waitNextPass = false;
                }
            }
            vrd.enableLineSmooth(anti);
            vrd.setLineWidth(lwid);
            vrd.enableLineStipple(stip);
        }

        xform_leave(vrd);
    }

    /**
     * Checks this node's own visible flag and then each child's flag; children are drawn in list
     * order, while drawDeprecated walks the raw lists backwards.
     */
    private void drawChildren(VRD vrd, int renderingHint) {
        if (!visible) {
            return;
        }
        int size = children.size();
        for (int i = 0; i < size; ++i) {
            Node node = (Node) children.elementAt(i);
            if (node.isVisible()) {
                node.draw(vrd, renderingHint);
            }
        }
    }

    /**
     * element_type values 1, 2 and 3 match DrawingComponent's SINGLE_LINE, LINES and POLYLINE, and
     * element_index is the position in the matching list, so a pick can be traced back to a
     * primitive. DrawingComponent reads the segment within a line batch from primitive_index.
     * element_type is reset to 0, NULL_TYPE, so children drawn afterwards are not taken for raw
     * primitives.
     */
    private void drawPickDeprecated(PickingVRD _vrd) {
        PickRecord record = _vrd.getPickRecordReference();

        // We give one unique index to each primitive for picking

        // Simple lines
        record.element_type = 1;

        for (int i = 0, n = singleLinesList.size(); i < n; ++i) {
            record.element_index = i;
            Drawing_SingleLine dsl = (Drawing_SingleLine) singleLinesList.elementAt(i);
            _vrd.drawLine2(dsl.x1, dsl.y1, dsl.x2, dsl.y2, i);
        }

        // Lines
        record.element_type = 2;

        for (int i = 0, n = linesList.size(); i < n; ++i) {
            record.element_index = i;
            Drawing_Lines l = (Drawing_Lines) linesList.elementAt(i);
            _vrd.drawLines2(l.vertices);
        }

        // Polylines
        record.element_type = 3;

        for (int i = 0, n = polylinesList.size(); i < n; ++i) {
            record.element_index = i;
            Drawing_Polyline l = (Drawing_Polyline) polylinesList.elementAt(i);
            _vrd.drawLineStrip2(l.vertices);
        }

        // Back to a void
        record.element_type = 0;
    }

    /**
     * The color is chosen per primitive: while selected with a non-null selection color every
     * primitive uses it; otherwise a null drawingColor keeps each primitive's own color and a
     * non-null one overrides them all. Each list is walked from its last entry to its first, after
     * the line width is forced to 1.
     */
    private void drawDeprecated(VRD _vrd) {

        _vrd.setLineWidth(1.0f);
        // Simple Lines
        for (int i = singleLinesList.size() - 1; i >= 0; --i) {
            Drawing_SingleLine dsl = (Drawing_SingleLine) singleLinesList.elementAt(i);
            if (this.selected && (selectedDrawingColor != null)) {
                _vrd.setColor(selectedDrawingColor);
            } else if (drawingColor == null) {
                _vrd.setColor(dsl.color);
            } else {
                _vrd.setColor(drawingColor);
            }
            _vrd.drawLine2(dsl.x1, dsl.y1, dsl.x2, dsl.y2);
        }

        // Lines
        for (int i = linesList.size() - 1; i >= 0; --i) {
            Drawing_Lines l = (Drawing_Lines) linesList.elementAt(i);
            if (this.selected && (selectedDrawingColor != null)) {
                _vrd.setColor(selectedDrawingColor);
            } else if (drawingColor == null) {
                _vrd.setColor(l.color);
            } else {
                _vrd.setColor(drawingColor);
            }
            _vrd.drawLines2(l.vertices);
        }

        // Polylines
        for (int i = polylinesList.size() - 1; i >= 0; --i) {
            Drawing_Polyline l = (Drawing_Polyline) polylinesList.elementAt(i);
            if (this.selected && (selectedDrawingColor != null)) {
                _vrd.setColor(selectedDrawingColor);
            } else if (drawingColor == null) {
                _vrd.setColor(l.color);
            } else {
                _vrd.setColor(drawingColor);
            }
            _vrd.drawLineStrip2(l.vertices);
        }
    }

    public static final void enableDrawingCompilation(boolean v) {
        drawingCompilationEnabled = v;
    }

    /**
     * Both bounding setters clear dirty_bounding, so bounds given from outside count as up to
     * date.
     */
    public final synchronized void setBoundingCircle(BoundingCircle circle) {
        dirty_bounding = false;
        super.setBoundingCircle(circle);
    }

    public final synchronized void setBoundingBox(BoundingBox2D bb) {
        dirty_bounding = false;
        super.setBoundingBox(bb);
    }

    /**
     * Covers only the three raw lists, not child nodes. The start values of plus and minus 1E30
     * are replaced by the first point seen. For one line from (0, 0) to (2, 1), the box becomes
     * min (0, 0), max (2, 1), and the circle is derived from that box.
     */
    public final synchronized void computeBoundings() {
        float minx = 1E30f;
        float maxx = -1E30f;
        float miny = 1E30f;
        float maxy = -1E30f;
        float x, y;
        boolean valid = false;

        synchronized (this) {
            {
                for (int i = singleLinesList.size() - 1; i >= 0; --i) {
                    valid = true;
                    Drawing_SingleLine sline = (Drawing_SingleLine) singleLinesList.elementAt(i);
                    if (sline.x1 < minx) {
                        minx = sline.x1;
                    }
                    if (sline.x2 < minx) {
                        minx = sline.x2;
                    }
                    if (sline.x1 > maxx) {
                        maxx = sline.x1;
                    }
                    if (sline.x2 > maxx) {
                        maxx = sline.x2;
                    }
                    if (sline.y1 < miny) {
                        miny = sline.y1;
                    }
                    if (sline.y2 < miny) {
                        miny = sline.y2;
                    }
                    if (sline.y1 > maxy) {
                        maxy = sline.y1;
                    }
                    if (sline.y2 > maxy) {
                        maxy = sline.y2;
                    }
                }
                for (int i = linesList.size() - 1; i >= 0; --i) {
                    valid = true;
                    Drawing_Lines lines = (Drawing_Lines) linesList.elementAt(i);
                    // Walks the flat array backwards in (x, y) pairs: j is a y index and j - 1 its
                    // x, so an array of length 4 visits (v[2], v[3]) and then (v[0], v[1]); the
                    // length must be even.
                    for (int j = lines.vertices.length - 1; j >= 0; j -= 2) {
                        y = lines.vertices[j];
                        x = lines.vertices[j - 1];
                        if (x < minx) {
                            minx = x;
                        }
                        if (x > maxx) {
                            maxx = x;
                        }
                        if (y < miny) {
                            miny = y;
                        }
                        if (y > maxy) {
                            maxy = y;
                        }
                    }
                }
                for (int i = polylinesList.size() - 1; i >= 0; --i) {
                    valid = true;
                    Drawing_Polyline polyline = (Drawing_Polyline) polylinesList.elementAt(i);
                    for (int j = polyline.vertices.length - 1; j >= 0; j -= 2) {
                        y = polyline.vertices[j];
                        x = polyline.vertices[j - 1];
                        if (x < minx) {
                            minx = x;
                        }
                        if (x > maxx) {
                            maxx = x;
                        }
                        if (y < miny) {
                            miny = y;
                        }
                        if (y > maxy) {
                            maxy = y;
                        }
                    }
                }
            }
            // With no primitives, empty bounds are set here and kept.
            if (!valid) {
                setBoundingCircle(new BoundingCircle());
                setBoundingBox(new BoundingBox2D());
                return;
            }
            dirty_bounding = false;
        }

        BoundingBox2D box = new BoundingBox2D(minx, miny, maxx, maxy);
        // The circle is set before the box, both through this class's setters, which also leave
        // dirty_bounding false.
        setBoundingCircle(box.toBoundingCircle());
        setBoundingBox(box);

    }

    public final synchronized void adjustBoundings(BoundingBox2D b) {
    }

    public final void write(DataOutputStream dos)
            throws IOException {
        super.write(dos);
        // The version short is written right after the superclass data, the order read expects.
        dos.writeShort(currentVersion);

        Trace.println("Drawing.write(): TODO");
    }

    public final void read(DataInputStream dis)
            throws IOException, UnsupportedFormatException {
        super.read(dis);

        int version = dis.readShort();
        // Only data tagged with currentVersion is accepted; any other value aborts reading with
        // UnsupportedFormatException.
        if (version != currentVersion) {
            throw new UnsupportedFormatException(this.getClass());
        }

        Trace.println("Drawing.read(): TODO");
    }
    final static short currentVersion = 1;

    public void setUnit(float unit) {
        this.unit = unit;
    }

    public float getUnit() {
        return unit;
    }

    private float unit = 0.0f;

}
