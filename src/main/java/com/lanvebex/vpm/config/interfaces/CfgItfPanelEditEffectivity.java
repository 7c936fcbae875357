/*
 * Declares what an effectivity editing panel offers: filling it from DomainEffectivityValues,
 * reading all effectivities back as a Vector, checking and saving values, and choosing whether
 * dates and ranges are allowed.
 */
package com.lanvebex.vpm.config.interfaces;

import com.lanvebex.vpm.product.command.view.DomainEffectivityValues;

import java.util.Vector;

public interface CfgItfPanelEditEffectivity {
    public Vector getAllEffectivities();

    public void fillView(DomainEffectivityValues[] eff);

    public void grisen();

    public void unGrisen();

    public boolean isDateOrRangeAlreadyDefined();

    public void saveUnsaved();

    public void allowDatesRanges(boolean allowDates, boolean allowRanges);

    public boolean checkValues();



}
