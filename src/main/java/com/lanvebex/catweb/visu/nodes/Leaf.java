/*
 * Base for leaf scene-graph nodes: no bounds, and a persistence step that writes its own version
 * short right after the Node fields and checks it on read, so subclasses must call super first.
 */
package com.lanvebex.catweb.visu.nodes;

import com.lanvebex.catweb.visu.util.Bounds;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/******************************************************************************
 * Abstract Leaf node.
 * Parent for basic objects of the scene graph.
 *****************************************************************************/


public abstract class Leaf extends Node {

    /**
     * Written after the Node fields; read rejects any other value with UnsupportedFormatException.
     */
    static final short currentVersion = 1;

    public void dispose() {
        super.dispose();
    }

    /**
     * Null bounds, so Group.computeBoundsFromChildren skips leaf children when merging boxes.
     */
    public synchronized Bounds getBounds() {
        return null;
    }

    public void write(DataOutputStream stream) throws IOException {
        super.write(stream);

        stream.writeShort(currentVersion);

    }

    public void read(DataInputStream stream) throws IOException, UnsupportedFormatException {
        super.read(stream);

        if (stream.readShort() != currentVersion)
            throw new UnsupportedFormatException(getClass());


    }


}
