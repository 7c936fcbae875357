/*
 * Group node for a 2D layer. It adds only three things to its superclass: a trace line on
 * disposal, node type 110, and a version short written after the superclass data. `read` consumes
 * the superclass data first and then rejects any version other than 1.
 */
package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.nodes.BoundedGroup2D;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 2D group holding the nodes of a layer.
 */
public class Layer2D extends BoundedGroup2D {

    /**
     * Stored right after the superclass fields. Reading fails on any other value, so changing it
     * makes existing streams unreadable.
     */
    static final short currentVersion = 1;

    public void dispose() {
        Trace.println("Layer2D.dispose()");
        super.dispose();
    }

    public int getNodeType() {
        return 110;
    }

    public void write(DataOutputStream dos) throws IOException {
        super.write(dos);
        dos.writeShort(currentVersion);
    }

    public void read(DataInputStream dis) throws IOException, UnsupportedFormatException {
        super.read(dis);
        // The version is checked only after `super.read`, which mirrors the order in which `write`
        // emits it.
        if (dis.readShort() != currentVersion) {
            throw new UnsupportedFormatException(getClass());
        }
    }
}
