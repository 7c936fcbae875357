package com.lanvebex.portalapplications.reporting;

/**
 * An interface that determines how a report will be performed. 
 * 
 */
public interface BeforePerform {

    /**
     * Method that determines how a report will be performed.
     * @param  inputs is a structure containing the user inputs from the form
     * @param  params contains the parameters that characterize the report.
     * @return ReportParam[] the possibility to modify or addapt the params before the report is given to the perform() method.
     */
    public ReportParam[] prePerform(ReportInputs inputs,ReportParam[] params);
}
