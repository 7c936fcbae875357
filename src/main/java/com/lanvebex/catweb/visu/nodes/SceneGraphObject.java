package com.lanvebex.catweb.visu.nodes;

import com.lanvebex.catweb.visu.vrd.VRDCompiled;

/**
 * This class is the root of hierarchy of objects that you can put in the scene graph.
 * It has a special role as it can be compiled.
 * The compile feature is a denegration made for the implementors to trigger compilation
 * in an implementor dependent way (generally this involves the use of the VRDCompiled.
 * This latter possess the details on how to actually store and make available compiled rendering.
 */

public class SceneGraphObject {

    /**
     * Only when true may a compiled buffer be kept; setCompilable(false) disposes any existing
     * one.
     */
    protected boolean compilable = false;
    /**
     * Avalaible : Is this VRD buffer available to draw?
     */
    protected VRDCompiled vrdCompiled = null;
    /**
     * Is it currently in a compiled state?
     * Note that a compiled presentation can became invalid (for instance has
     * the object is transform the compiled buffer is not anymore accurate)
     */
    protected boolean isCompiled = false;

    private Object userData = null;

//
// Constructors
//------------------------------------------------------------------------------

    public void dispose() {
        clearCompiled();
        vrdCompiled = null;
        userData = null;
    }

    public SceneGraphObject() {
    }

    public Object getUserData() {
        return userData;
    }

//
// Some groups of methods
//------------------------------------------------------------------------------
    public final boolean isCompiled() {
        // Availability is decided by the VRDCompiled buffer, not by the isCompiled flag that
        // invalidateCompilation and validateCompilation set.
        if (vrdCompiled == null) {
            return false;
        }
        return vrdCompiled.available();
    }

    /**
     * Disposes the buffer before dropping the reference, so the buffer's own resources are
     * released rather than just forgotten; calling it again is a no-op.
     */
    protected final void clearCompiled() {
        if (vrdCompiled == null) {
            return;
        }
        vrdCompiled.dispose();
        vrdCompiled = null;
    }

    /**
     * Marks the compilation as invalid
     */
    public synchronized void invalidateCompilation() {
        isCompiled = false;
    }

    public synchronized void validateCompilation() {
        isCompiled = true;
    }

    public synchronized boolean isCompilable() {
        return compilable;
    }

    /**
     * Setting the same value again does nothing; switching to false releases any compiled buffer
     * at once.
     */
    public final void setCompilable(boolean c) {
        if (compilable == c) {
            return;
        }
        compilable = c;
        if (!compilable) {
            clearCompiled();
        }
    }

//
// User Data handling
//------------------------------------------------------------------------------
    /**
     * Stores any pointer in the object.
     * That will prevent to have to construct surounding objects just for holding
     * an arbitrary pointer. You should take care of disposing this user data if needed.
     */
    public void setUserData(Object data) {
        userData = data;
    }
}
