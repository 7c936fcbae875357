/*
 * Holds one block of OpenGL display lists as a base list id plus the count of contiguous lists
 * starting there, and frees that whole block through GL.glDeleteLists on dispose.
 */
package com.lanvebex.catweb.visu.vrd.ogl;

import com.lanvebex.catweb.visu.vrd.VRDCompiled;
import com.lanvebex.catweb.vmnative.CATwebGL.GL;

// Important les parametres de cette classe sont une liste avec le nombre d'index contigus.
public final class OGLVRDCompiled implements VRDCompiled
{
    protected int list = 0;
    protected int range = 0;


    public final int getList()  { return list; }
    public final int getRange() { return range; }

    public final boolean available()
    {
        return (list != 0);
    }

    public final void dispose()
    {
    	// Skips deletion when no base id is set but a count remains; otherwise the block is
    	// deleted and both fields are reset to 0, so available() then reports false.
    	if(list == 0 && range > 0) return;
        GL.glDeleteLists(list,range);
        range = 0;
        list = 0;
    }

    /**
     * The single-list form always records a count of 1.
     */
    public void setList(int list) {
        this.list  = list;
        this.range = 1;
    }
    public void setList(int list, int range) {
        this.list  = list;
        this.range = range;
    }
}
