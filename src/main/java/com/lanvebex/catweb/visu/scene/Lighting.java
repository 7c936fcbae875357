/*
 * Leaf node that chooses which lights a renderer receives. In default mode it draws a single
 * standard light; in custom mode it draws each enabled entry of an array of sources. `nLights` and
 * `sources.length` must stay equal, because getters, `draw` and `write` loop to `nLights` and
 * index the array. Turning a source on or off rescales every source so the enabled ones combine to
 * unit strength. Only the source list is serialized.
 */
package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.nodes.Leaf;
import com.lanvebex.catweb.visu.util.LightSource;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Lighting node.
 */
public class Lighting extends Leaf {

    /**
     * Drawn alone when `custom` is false. It is never serialized.
     */
    private LightSource stdLight;
    private LightSource[] sources;
    private boolean custom;
    /**
     * Mirrors `sources.length`; the constructor and `read` set both together.
     */
    private int nLights;

    static final short currentVersion = 1;

    /**
     * Starts with three sources, only index 0 enabled, and `custom` false, so the standard light
     * is drawn.
     */
    public Lighting() {
        nLights = 3;
        sources = new LightSource[nLights];
        for (int i = 0; i < sources.length; i++) {
            sources[i] = new LightSource();
            sources[i].enabled = (i == 0);
        }
        stdLight = new LightSource();
    }

    public void dispose() {
        Trace.println("Lighting.dispose()");
        // Each source is disposed and its slot cleared. Afterwards `sources` is null, so any later
        // getter or `draw` call on this node would dereference null.
        if (sources != null) {
            for (int i = 0; i < sources.length; i++) {
                if (sources[i] != null) {
                    sources[i].dispose();
                    sources[i] = null;
                }
            }
            sources = null;
        }
        if (stdLight != null) {
            stdLight.dispose();
            stdLight = null;
        }
        super.dispose();
    }

    /**
     * Is current lighting custom ?
     */
    public boolean isCustom() {
        return custom;
    }

    /**
     * Set if current lighting is custom or not. This value will be used when lighting is drawn: set
     * it to true if you want to use the light sources to draw the lighting.
     */
    public boolean setCustom(boolean custom) {
        // Returns false and skips `touchLighting` when the flag is unchanged, so callers can tell
        // whether anything happened.
        if (custom == this.custom) {
            return false;
        }
        this.custom = custom;
        touchLighting();
        return true;
    }

    /**
     * Returns the number of lights
     */
    public int getNSources() {
        return nLights;
    }

    /**
     * Gets a LightSource from a given index.
     */
    public LightSource getLightSource(int idx) {
        // Out-of-range indices give null rather than an exception.
        if (idx < 0 || idx >= nLights) {
            return null;
        }
        return sources[idx];
    }

    /**
     * Enables a LightSource. Note : Lightings taken into account have a factor so the sum of their
     * squares is exactly 1 when adding the lightings.
     */
    public boolean enableLightSource(int idx, boolean bOn) {
        if (idx < 0 || idx >= nLights) {
            return false;
        }

        // An unchanged state returns false before any rescaling.
        if (sources[idx].enabled == bOn) {
            return false;
        }

        sources[idx].enabled = bOn;

        touchLighting();

        // Example: after enabling a second source, count is 2 and the factor is 1/√2 ≈ 0.707. Two
        // lights at that factor have squares summing to 1. The factor is assigned to disabled
        // sources too.
        int count = 0;
        for (int i = 0; i < nLights; i++) {
            if (sources[i].enabled) {
                count++;
            }
        }
        // When the last source is turned off, count is 0 and the existing factors are left as they
        // were, which avoids dividing by zero.
        if (count > 0) {
            float factor = 1 / (float) Math.sqrt(count);
            for (int i = 0; i < nLights; i++) {
                sources[i].factor = factor;
            }
        }

        return true;
    }

    /**
     * Called after every change to `custom` or to an enabled flag. Its body is empty here.
     */
    public void touchLighting() {

    }

    public int getNodeType() {
        return 403;
    }

    public void draw(VRD vrd, int detailLevel) {
        // In default mode the `sources` array is ignored entirely, whatever is enabled.
        if (!custom) {
            vrd.drawLight(stdLight);
        } else {
            for (int i = 0; i < nLights; i++) {
                LightSource light = sources[i];
                if (!light.enabled) {
                    continue;
                }
                vrd.drawLight(light);
            }
        }
    }

    public void write(DataOutputStream dos) throws IOException {
        super.write(dos);
        dos.writeShort(currentVersion);
        dos.writeInt(nLights);
        for (int i = 0; i < nLights; i++) {
            sources[i].write(dos);
        }
    }

    public void read(DataInputStream dis) throws IOException, UnsupportedFormatException {
        super.read(dis);
        if (dis.readShort() != currentVersion) {
            throw new UnsupportedFormatException(getClass());
        }
        // A negative count is rejected; zero yields an empty array, so custom mode then draws
        // nothing. The stream's sources replace the array; `custom` and `stdLight` keep their
        // current values.
        int count = dis.readInt();
        if (count < 0) {
            throw new UnsupportedFormatException(getClass());
        }
        ArrayList read = new ArrayList();
        for (int i = 0; i < count; i++) {
            LightSource light = new LightSource();
            light.read(dis);
            read.add(light);
        }
        sources = (LightSource[]) read.toArray(new LightSource[read.size()]);
        nLights = sources.length;
    }
}
