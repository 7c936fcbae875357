/*
 * ReportInputs bundles the presentation name, the result objects and the keyword parameters passed
 * to a ReportPerform or a BeforePerform. It only stores the references it is given.
 */
package com.lanvebex.portalapplications.reporting;

import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

public class ReportInputs
{
    private String reportName;
    private PELeaf[]   inputs;
    private KeywordValue[] parameters;

    public ReportInputs(String i_ReportName, PELeaf[] i_Inputs, KeywordValue[] i_Parameters)
    {
        reportName = i_ReportName;
        inputs= i_Inputs;
        parameters = i_Parameters;
    }

    public String getReporName()
    {
        return(reportName);
    }

    public PELeaf[] getInputs()
    {
        return(inputs);
    }

    public KeywordValue[] getParameters()
    {
        return(parameters);
    }
}
