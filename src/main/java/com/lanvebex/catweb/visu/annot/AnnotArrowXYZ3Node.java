/*
 * Draws a 3D annotation between two points as a three-segment path that runs along X, then Y, then
 * Z, with two-barbed tips at both ends of every segment. Only the start and end points are given;
 * updateFeature derives the two corners' barbs and the twelve barb tips and rebuilds the bounding
 * sphere, so every change to the points or to trans must go through it. draw renders either the
 * selection handles, when bit 0x80 of mode is set, or the lines. In the line pass the whole arrow
 * is shifted by 1.1 times trans and linked back to the two end points with thin lines. Persistence
 * stores only the two end points, normale and trans, and rebuilds everything else on read.
 */
package com.lanvebex.catweb.visu.annot;

import com.lanvebex.catweb.visu.util.BoundingSphere;
import com.lanvebex.catweb.visu.util.Bounds;
import com.lanvebex.catweb.visu.util.Geom;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class AnnotArrowXYZ3Node extends AnnotationLeaf {

    /**
     * Start point; the first selection handle is drawn here.
     */
    private Point3 pt1;
    /**
     * First corner, reached from pt1 by changing only x: (pt4.x, pt1.y, pt1.z).
     */
    private Point3 pt2;
    /**
     * Second corner, (pt4.x, pt4.y, pt1.z), so the last edge from pt3 to pt4 changes only z.
     */
    private Point3 pt3;
    private Point3 pt4;
    /**
     * Barb tips from updateLocalFeature, four per edge: 1-4 on edge pt1-pt2, 5-8 on pt2-pt3, 9-12
     * on pt3-pt4; in each group the first two sit at the edge's start and the last two at its end.
     */
    private Point3 ptRes1;
    private Point3 ptRes2;
    private Point3 ptRes3;
    private Point3 ptRes4;
    private Point3 ptRes5;
    private Point3 ptRes6;
    private Point3 ptRes7;
    private Point3 ptRes8;
    private Point3 ptRes9;
    private Point3 ptRes10;
    private Point3 ptRes11;
    private Point3 ptRes12;
    /**
     * Axis passed to Geom.getRotatedPoint when turning the barbs, so it sets the plane the barbs
     * open in.
     */
    private Vector3 normale;
    /**
     * Offset of the drawn arrow from the stored points; draw scales it by lpr, while the bounding
     * sphere uses it unscaled.
     */
    private Vector3 trans;
    /**
     * Not persisted; created on the first handle pass in draw that finds the node selected.
     */
    private transient AnnotHandle handle1;
    private transient AnnotHandle handle2;
    private boolean handleInitialized = false;
    /**
     * Collects the trans-shifted edge ends and barb tips; getBounds hands out this same object.
     */
    private BoundingSphere boundingSphere = new BoundingSphere();

    /////////////////////////////////////////////////////////////////////////////
    // STATIC CONSTANTES
    /////////////////////////////////////////////////////////////////////////////

    /* rayon des pinceaux en extrémités de flèches */
    public static final float R = .04f;

    /* rapport des extremités par rapport à la corde */
    public static final float lpr = 1.1f;

    /* angle d'ouverture du pinceau */
    public static final float ANGLE = 0.125f * (float) Math.PI;


    /////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTOR
    /////////////////////////////////////////////////////////////////////////////

    public AnnotArrowXYZ3Node() {
    }

    /**
     * With startPt (0,0,0) and endPt (3,4,5), pt2 is (3,0,0) and pt3 is (3,4,0). normale and trans
     * must be set before updateFeature, which reads both.
     */
    public AnnotArrowXYZ3Node(Point3 startPt, Point3 endPt, Vector3 normale, Vector3 trans) {
        this.pt1 = startPt;
        this.pt2 = new Point3(endPt.x, startPt.y, startPt.z);
        this.pt3 = new Point3(endPt.x, endPt.y, startPt.z);
        this.pt4 = endPt;
        this.normale = normale;
        this.trans = trans;
        updateFeature();
    }


    /////////////////////////////////////////////////////////////////////////////
    // DRAW
    /////////////////////////////////////////////////////////////////////////////

    public final void draw(VRD vrd, int mode) {
        if (!isVisible()) {
            return;
        }

        // passe de dessin des poignées
        if ((mode & 0x80) != 0) {
            // Handles are drawn only for a selected node, at the stored pt1 and pt4 without the
            // trans offset; the pass returns either way, so no lines are drawn in it.
            if (selected) {
                // Handle codes 0 and 1 mark the start and end handle; creating them once keeps the
                // same objects for later passes.
                if (!handleInitialized) {
                    handle1 = new AnnotHandle(this, 0);
                    handle2 = new AnnotHandle(this, 1);
                    handleInitialized = true;
                }
                handle1.draw(vrd, pt1.x, pt1.y, pt1.z);
                handle2.draw(vrd, pt4.x, pt4.y, pt4.z);
            }
            return;
        }

        // Everything drawn until popName is registered under this node's name, so no return may
        // come between the two calls.
        vrd.pushName(this);

        // couleur du trait
        vrd.setColor(color);

        // épaisseur des droites extremités
        float currentLineWidth = vrd.getLineWidth();
        // Widths are set relative to the caller's current width, which is restored at the end; the
        // two extension lines are 0.3 thinner.
        vrd.setLineWidth(currentLineWidth - .3f);

        // dessin des cordes de la flèche en trait fin
        vrd.drawLine3(pt1.x,
                pt1.y,
                pt1.z,
                pt1.x + lpr * trans.x,
                pt1.y + lpr * trans.y,
                pt1.z + lpr * trans.z);
        // Second extension line, from pt4 to where the shifted arrow ends.
        vrd.drawLine3(pt4.x,
                pt4.y,
                pt4.z,
                pt4.x + lpr * trans.x,
                pt4.y + lpr * trans.y,
                pt4.z + lpr * trans.z);

        // Arrow segments and barbs are 0.5 wider than the caller's width. With trans (0,0,2),
        // every point below is drawn 2.2 higher in z than stored.
        vrd.setLineWidth(currentLineWidth + 0.5f);

        // dessin du segment dans le plan de la flèche
        vrd.drawLine3(pt1.x + lpr * trans.x,
                pt1.y + lpr * trans.y,
                pt1.z + lpr * trans.z,
                pt2.x + lpr * trans.x,
                pt2.y + lpr * trans.y,
                pt2.z + lpr * trans.z);

        // dessin des pinceaux
        vrd.drawLine3(pt1.x + lpr * trans.x,
                pt1.y + lpr * trans.y,
                pt1.z + lpr * trans.z,
                ptRes1.x + lpr * trans.x,
                ptRes1.y + lpr * trans.y,
                ptRes1.z + lpr * trans.z);
        vrd.drawLine3(pt1.x + lpr * trans.x,
                pt1.y + lpr * trans.y,
                pt1.z + lpr * trans.z,
                ptRes2.x + lpr * trans.x,
                ptRes2.y + lpr * trans.y,
                ptRes2.z + lpr * trans.z);
        // Barbs at pt2 that end the first edge.
        vrd.drawLine3(pt2.x + lpr * trans.x,
                pt2.y + lpr * trans.y,
                pt2.z + lpr * trans.z,
                ptRes3.x + lpr * trans.x,
                ptRes3.y + lpr * trans.y,
                ptRes3.z + lpr * trans.z);
        vrd.drawLine3(pt2.x + lpr * trans.x,
                pt2.y + lpr * trans.y,
                pt2.z + lpr * trans.z,
                ptRes4.x + lpr * trans.x,
                ptRes4.y + lpr * trans.y,
                ptRes4.z + lpr * trans.z);
        // Second edge, pt2 to pt3, changes only y.
        vrd.drawLine3(pt2.x + lpr * trans.x,
                pt2.y + lpr * trans.y,
                pt2.z + lpr * trans.z,
                pt3.x + lpr * trans.x,
                pt3.y + lpr * trans.y,
                pt3.z + lpr * trans.z);
        // Barbs at the start of the second edge; pt2 thus carries four barbs, two per edge.
        vrd.drawLine3(pt2.x + lpr * trans.x,
                pt2.y + lpr * trans.y,
                pt2.z + lpr * trans.z,
                ptRes5.x + lpr * trans.x,
                ptRes5.y + lpr * trans.y,
                ptRes5.z + lpr * trans.z);
        vrd.drawLine3(pt2.x + lpr * trans.x,
                pt2.y + lpr * trans.y,
                pt2.z + lpr * trans.z,
                ptRes6.x + lpr * trans.x,
                ptRes6.y + lpr * trans.y,
                ptRes6.z + lpr * trans.z);
        vrd.drawLine3(pt3.x + lpr * trans.x,
                pt3.y + lpr * trans.y,
                pt3.z + lpr * trans.z,
                ptRes7.x + lpr * trans.x,
                ptRes7.y + lpr * trans.y,
                ptRes7.z + lpr * trans.z);
        vrd.drawLine3(pt3.x + lpr * trans.x,
                pt3.y + lpr * trans.y,
                pt3.z + lpr * trans.z,
                ptRes8.x + lpr * trans.x,
                ptRes8.y + lpr * trans.y,
                ptRes8.z + lpr * trans.z);
        // Third edge, pt3 to pt4, changes only z.
        vrd.drawLine3(pt3.x + lpr * trans.x,
                pt3.y + lpr * trans.y,
                pt3.z + lpr * trans.z,
                pt4.x + lpr * trans.x,
                pt4.y + lpr * trans.y,
                pt4.z + lpr * trans.z);
        vrd.drawLine3(pt3.x + lpr * trans.x,
                pt3.y + lpr * trans.y,
                pt3.z + lpr * trans.z,
                ptRes9.x + lpr * trans.x,
                ptRes9.y + lpr * trans.y,
                ptRes9.z + lpr * trans.z);
        vrd.drawLine3(pt3.x + lpr * trans.x,
                pt3.y + lpr * trans.y,
                pt3.z + lpr * trans.z,
                ptRes10.x + lpr * trans.x,
                ptRes10.y + lpr * trans.y,
                ptRes10.z + lpr * trans.z);
        // Barbs at pt4 end the arrow.
        vrd.drawLine3(pt4.x + lpr * trans.x,
                pt4.y + lpr * trans.y,
                pt4.z + lpr * trans.z,
                ptRes11.x + lpr * trans.x,
                ptRes11.y + lpr * trans.y,
                ptRes11.z + lpr * trans.z);
        vrd.drawLine3(pt4.x + lpr * trans.x,
                pt4.y + lpr * trans.y,
                pt4.z + lpr * trans.z,
                ptRes12.x + lpr * trans.x,
                ptRes12.y + lpr * trans.y,
                ptRes12.z + lpr * trans.z);

        // Restores the width read before drawing.
        vrd.setLineWidth(currentLineWidth);

        vrd.popName();
    }


    /**
     * Barb tips do not depend on trans, but the bounding sphere does, so it is rebuilt.
     */
    public void setTrans(Vector3 trans) {
        this.trans = trans;
        updateFeature();
    }

    public int getNodeType() {
        return 521;
    }


    /////////////////////////////////////////////////////////////////////////////
    // EXTENT
    /////////////////////////////////////////////////////////////////////////////

    public Bounds getBounds() {
        // Returns the live sphere, which updateFeature clears and refills in place.
        return boundingSphere;
    }

    /////////////////////////////////////////////////////////////////////////////
    // ATTRIBUTES
    /////////////////////////////////////////////////////////////////////////////

    public DynamicProperties getDynamicProperties() {
        return new DynamicProperties(color, this);
    }

    public void setDynamicProperties(DynamicProperties dp) {
        // Only the color is applied; geometry is left as it is.
        setColor(dp.initColor);
    }


    /////////////////////////////////////////////////////////////////////////////
    // OTHER MEMBERS
    /////////////////////////////////////////////////////////////////////////////

    public void dispose() {
        // After this the node cannot be drawn, written or given a new trans, since each of those
        // reads the cleared fields.
        pt1 = null;
        pt2 = null;
        pt3 = null;
        pt4 = null;
        normale = null;
        trans = null;
        ptRes1 = null;
        ptRes2 = null;
        ptRes3 = null;
        ptRes4 = null;
        ptRes5 = null;
        ptRes6 = null;
        ptRes7 = null;
        ptRes8 = null;
        ptRes9 = null;
        ptRes10 = null;
        ptRes11 = null;
        ptRes12 = null;
        // Handles exist only if the node was drawn while selected.
        if (handle1 != null) {
            handle1.dispose();
            handle1 = null;
        }
        if (handle2 != null) {
            handle2.dispose();
            handle2 = null;
        }
        if (boundingSphere != null) {
            boundingSphere.dispose();
            boundingSphere = null;
        }

        super.dispose();
    }

    /////////////////////////////////////////////////////////////////////////////
    // PERSISTENCE
    /////////////////////////////////////////////////////////////////////////////
    static final short currentVersion = 1;

    /**
     * Corners and barbs are not written because they are derived; read expects exactly this order
     * after the version short.
     */
    public void write(DataOutputStream out) throws IOException {
        super.write(out);
        out.writeShort(currentVersion);
        pt1.write(out);
        pt4.write(out);
        normale.write(out);
        trans.write(out);
    }

    public void read(DataInputStream in) throws IOException, UnsupportedFormatException {
        super.read(in);
        short version = in.readShort();
        // Only format 1 is known; any other version throws before this class's fields change.
        if (version == 1) {
            pt1 = new Point3();
            pt4 = new Point3();
            normale = new Vector3();
            trans = new Vector3();
            pt1.read(in);
            pt4.read(in);
            normale.read(in);
            trans.read(in);
            // Corners are rebuilt with the same formulas as the constructor, so a write and read
            // give the same path.
            pt2 = new Point3(pt4.x, pt1.y, pt1.z);
            pt3 = new Point3(pt4.x, pt4.y, pt1.z);
            updateFeature();
        }
        else throw new UnsupportedFormatException(getClass());
    }


    /////////////////////////////////////////////////////////////////////////////
    // OTHER MEMBERS
    /////////////////////////////////////////////////////////////////////////////

    private void updateFeature() {
        Point3[] pTemp = new Point3[4];

        // Clearing first lets the three calls below collect only the current points.
        boundingSphere.invalidate();

        // dessiner les pinceaux sur arrete 12
        pTemp = updateLocalFeature(pt1, pt2);
        ptRes1 = pTemp[0];
        ptRes2 = pTemp[1];
        ptRes3 = pTemp[2];
        ptRes4 = pTemp[3];

        // dessiner les pinceaux sur arrete 23
        pTemp = updateLocalFeature(pt2, pt3);
        ptRes5 = pTemp[0];
        ptRes6 = pTemp[1];
        ptRes7 = pTemp[2];
        ptRes8 = pTemp[3];

        // dessiner les pinceaux sur arrete 34
        pTemp = updateLocalFeature(pt3, pt4);
        ptRes9 = pTemp[0];
        ptRes10 = pTemp[1];
        ptRes11 = pTemp[2];
        ptRes12 = pTemp[3];


        // Runs after all three edges are added, so parents see the complete sphere.
        invalidateParentsBounds();
    }

    /**
     * Builds the four barb tips for the edge p1 to p2 and adds the edge ends and tips, shifted by
     * trans, to the bounding sphere. Each barb starts from the point R (4%) of the way along the
     * edge from its end and is turned by plus and minus ANGLE (22.5 degrees) through
     * Geom.getRotatedPoint around normale. For p1 (0,0,0) and p2 (10,0,0) the base points are
     * (0.4,0,0) and (9.6,0,0); a zero-length edge puts both base points on the ends themselves.
     */
    private Point3[] updateLocalFeature(Point3 p1, Point3 p2) {
        Point3 p1r1 = new Point3();
        Point3 p2r1 = new Point3();
        Point3[] pTemp = new Point3[4];

        // construction des pinceaux sous forme de 2 segments
        p1r1.x = p1.x + ((p2.x - p1.x) * R);
        p1r1.y = p1.y + ((p2.y - p1.y) * R);
        p1r1.z = p1.z + ((p2.z - p1.z) * R);
        // The positive and negative angle give the two barbs at p1, one on each side of the edge.
        pTemp[0] = Geom.getRotatedPoint(p1, normale, p1r1, ANGLE);
        pTemp[1] = Geom.getRotatedPoint(p1, normale, p1r1, -ANGLE);
        // Mirrored at the other end: the base point lies 4% back toward p1.
        p2r1.x = p2.x - ((p2.x - p1.x) * R);
        p2r1.y = p2.y - ((p2.y - p1.y) * R);
        p2r1.z = p2.z - ((p2.z - p1.z) * R);
        pTemp[2] = Geom.getRotatedPoint(p2, normale, p2r1, ANGLE);
        pTemp[3] = Geom.getRotatedPoint(p2, normale, p2r1, -ANGLE);
        // Both ends of every edge are added, so the corners pt2 and pt3 go into the sphere twice.
        boundingSphere.add(p1.x + trans.x, p1.y + trans.y, p1.z + trans.z, 0);
        boundingSphere.add(p2.x + trans.x, p2.y + trans.y, p2.z + trans.z, 0);
        boundingSphere.add(pTemp[0].x + trans.x, pTemp[0].y + trans.y, pTemp[0].z + trans.z, 0);
        boundingSphere.add(pTemp[1].x + trans.x, pTemp[1].y + trans.y, pTemp[1].z + trans.z, 0);
        boundingSphere.add(pTemp[2].x + trans.x, pTemp[2].y + trans.y, pTemp[2].z + trans.z, 0);
        boundingSphere.add(pTemp[3].x + trans.x, pTemp[3].y + trans.y, pTemp[3].z + trans.z, 0);
        return pTemp;
    }

}
