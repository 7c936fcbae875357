package com.lanvebex.vpm1.viewer.catlet.view;

/**
 * Receiver of the requests of the box query dialog (VPM1BoxQuery): draw the box being
 * defined, take the box around the current selection, run the box query.
 */
public interface BoxListenerIF
{
    /** Draws in the viewer the box currently defined in the dialog. */
    public void boxDraw();

    /**
     * Computes the box surrounding the models selected in the viewer.
     * @param iStoreIt true to put the computed box in the dialog
     * @param iDrawIt true to draw it in the viewer
     */
    public void boxDrawFromSelection(boolean iStoreIt, boolean iDrawIt);

    /** Runs the query on the box currently defined in the dialog. */
    public void boxQuery();
}
