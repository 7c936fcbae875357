/*
 * Contract for report classes that Report.display instantiates by configured name.
 */
package com.lanvebex.portalapplications.reporting;

public interface ReportPerform
{
    public ReportResult perform (ReportInputs i_Inputs);
}
