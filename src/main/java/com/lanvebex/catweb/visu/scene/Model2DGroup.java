package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.tools.progress.DownloaderThread;
import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.nodes.BoundedGroup2D;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.util.BoundingBox2D;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Group node for a 2D model, carrying a model filename and a remote flag set only by the
 * constructor. A remote group starts with a fixed square bounding box, and only a remote group
 * lets the protected helper remove its children. The public download and undownload methods return
 * false without acting. `draw` skips invisible groups, otherwise draws through the superclass and
 * optionally adds the bounding box. The filename and remote flag are not part of the serialized
 * form, which is the superclass data plus a version short.
 */
public class Model2DGroup extends BoundedGroup2D {

    protected String modelFilename;
    protected boolean remote;

    static final short currentVersion = 1;

    public Model2DGroup() {
        modelFilename = "";
        remote = false;
    }

    public Model2DGroup(boolean remote) {
        modelFilename = "";
        this.remote = remote;
        if (this.remote) {
            // b = √1.25 ≈ 1.118, giving a box from (-1.118, -1.118) to (1.118, 1.118).
            float b = (float) Math.sqrt(1.25);
            setBoundingBox(new BoundingBox2D(-b, -b, b, b));
        }
    }

    /**
     * Deletes the resource used by the model.
     */
    public void dispose() {
        Trace.println("Model2DGroup.dispose()");
        // The filename is cleared before the superclass disposal, so `getModelFilename` returns
        // null afterwards.
        modelFilename = null;
        super.dispose();
    }

    public int getNodeType() {
        return 109;
    }

    public void setModelFilename(String filename) {
        modelFilename = filename;
    }

    /**
     * Returns the filename of the model.
     */
    public String getModelFilename() {
        return modelFilename;
    }

    /**
     * Returns true is group is remote and false otherwise.
     */
    public boolean isRemote() {
        return remote;
    }

    /**
     * Starts at `n` itself and climbs parents, returning the nearest enclosing group. It returns
     * null when no ancestor matches or `n` is null.
     */
    public static Model2DGroup getModel2DGroupOfNode(Node n) {
        for (; n != null; n = n.getParent()) {
            if (n instanceof Model2DGroup) {
                return (Model2DGroup) n;
            }
        }
        return null;
    }

    /**
     * Empty, so highlight requests on this group do nothing.
     */
    public void highlight(boolean flag) {
    }

    protected boolean _undownloadGeometry() {
        // A local group keeps its children; only a remote one has them removed.
        if (!remote) {
            return false;
        }
        removeAllChildren();
        return true;
    }

    /**
     * Returns false without calling `_undownloadGeometry`.
     */
    public boolean undownloadGeometry() {
        return false;
    }

    /**
     * Returns false without using the downloader.
     */
    public boolean downloadGeometry(DownloaderThread downloader) {
        return false;
    }

    public void draw(VRD vrd, int detailLevel) {
        if (!visible) {
            return;
        }

        super.draw(vrd, detailLevel);

        // The box is drawn inside `xform_enter` and `xform_leave`, so it is placed with this
        // group's transform. The null check skips groups that have no box.
        if (this.showBoundingBox()) {
            xform_enter(vrd);
            if (getBoundingBox() != null) {
                drawBoundingBox(vrd, detailLevel);
            }
            xform_leave(vrd);
        }
    }

    public void write(DataOutputStream dos) throws IOException {
        super.write(dos);
        dos.writeShort(currentVersion);
    }

    /**
     * Only the version is read, so `modelFilename` and `remote` keep their constructor values.
     */
    public void read(DataInputStream dis) throws IOException, UnsupportedFormatException {
        super.read(dis);
        if (dis.readShort() != currentVersion) {
            throw new UnsupportedFormatException(getClass());
        }
    }
}
