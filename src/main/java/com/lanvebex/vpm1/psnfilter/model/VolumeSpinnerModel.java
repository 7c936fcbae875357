package com.lanvebex.vpm1.psnfilter.model;

import javax.swing.SpinnerNumberModel;

/**
 * A data model for zone coordinates spinners with a 10.0 step size.
 */
public class VolumeSpinnerModel extends SpinnerNumberModel {

    public VolumeSpinnerModel() {
        // The spinner starts at 0, has no bounds and steps by 10.
        super(0d, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 10d);
    }
    
    public void setValue(Object value) {
        // Listeners are notified again even if super already fired, so a change may be reported
        // twice.
        super.setValue(value);
        fireStateChanged();
    }
}
