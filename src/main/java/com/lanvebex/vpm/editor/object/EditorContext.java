package com.lanvebex.vpm.editor.object;

/**
 * This interface, implemented by a given objet, permits the
 * use of it by Editors plug
 */
public interface EditorContext
{
    /**
     * Called before getObjectArray by the editors that use this context.
     */
    public void openContext() ;
    public Object[] getObjectArray();
}
