/*
 * Defines browsing through a sequence of viewpoints. The four int constants are the movement codes
 * passed to gotoViewpoint and canGotoViewpoint.
 */
package com.lanvebex.catweb.basecx.catlet.view;

import com.lanvebex.catweb.basev4.scene.Viewpoint;

public interface ViewpointBrowser
{
    int VB_NEXT = 0;
    int VB_PREVIOUS = 1;
    int VB_FIRST = 2;
    int VB_LAST = 3;

    Viewpoint    getCurrentViewpoint (
                 );
    boolean      gotoViewpoint       (int movement);
    boolean      canGotoViewpoint    (int movement);
}
