/*
 * Wraps display-list blocks that the caller has already reserved into new OGLVRDCompiled holders;
 * it keeps no state, so its constructor and dispose do nothing.
 */
package com.lanvebex.catweb.visu.vrd.ogl;

class OGLVRDListAllocator
{
    public OGLVRDListAllocator() {
    }

    public void dispose() {
    }

    public OGLVRDCompiled getNewList(int list) {
        OGLVRDCompiled compiled = new OGLVRDCompiled();
        compiled.setList(list);
        return compiled;
    }

    public OGLVRDCompiled getNewList(int list, int range) {
        OGLVRDCompiled compiled = new OGLVRDCompiled();
        compiled.setList(list, range);
        return compiled;
    }
}
