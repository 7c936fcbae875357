/*
 * Overrides the work area factory so that the portal's work area, named WorkArea, is an
 * LCAWorkArea; the cast in getWorkArea relies on that.
 */
package com.lanvebex.PPRNBJdialog.portal;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATPortal;
import com.lanvebex.catjdialog.CATWorkArea;

/**
 * The portal page of the LCA applications: a CATPortal whose work area is an LCAWorkArea.
 */
public class LCAPortal extends CATPortal {

    public LCAPortal(CATDialog iParent, String iName) {
        super(iParent, iName);
    }

    protected CATWorkArea createWorkArea() {
        return new LCAWorkArea(this, "WorkArea");
    }

    public LCAWorkArea getWorkArea() {
        return (LCAWorkArea)super.getWorkArea();
    }

}
