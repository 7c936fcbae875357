/*
 * Remote window operations: fetch the active viewer and viewer list, get or set width and height,
 * open a window, change activation and close; each returns an int.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.IntHolder;

public interface _CATIAWindowORBOperations extends _CATIABaseORBOperations
{


    int getActiveViewer (CATIAViewerORBHolder oActiveViewerORB);

    int getViewers (CATIAViewersORBHolder pVal);

    int getWidth (IntHolder pVal);

    int setWidth (int pVal);

    int getHeight (IntHolder pVal);

    int setHeight (int pVal);

    int newWindow (CATIAWindowORBHolder iWindowORB);

    int activate ();

    int activateNext ();

    int activatePrevious ();

    int close ();

}
