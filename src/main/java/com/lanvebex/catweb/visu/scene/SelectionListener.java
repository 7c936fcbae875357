/*
 * Callback for selection changes: a listener receives the affected selectable objects together
 * with an ADD, REMOVE or CREATE kind code.
 */
package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.nodes.Selectable;

public interface SelectionListener
{

    //
    // Methods
    //

    public void processSelectionEvent(Selectable[] objects, int kind);


    //
    // Variables
    //

    public static final int ADD = 1;

    public static final int REMOVE = 2;

    public static final int CREATE = 4;
}
