/*
 * ReportManager is a static registry shared by the whole reporting package. It lazily loads
 * ReportingProperties from "Reporting.properties" and creates one ReportComposer. It keeps the
 * open reports in a Vector and names each one as it is added. Lookups by ident or by name scan the
 * list, and the first match wins.
 */
package com.lanvebex.portalapplications.reporting;

import com.lanvebex.catweb.base.util.Trace;

import java.util.Vector;

public class ReportManager
{
    // Logger -----------------------------------------------------------------
    private static Trace trace = Trace.getInstance("Reporting");
 
    // MESSAGES ---------------------------------------------------------------
    private static String strReport = ReportingLanguage.getMessagesString("Report");
 
    private static int key = 0;
    private static Vector reports = null;
    private static ReportingProperties prop = null;
    private static ReportComposer reportComposer = null;
 
    public static ReportingProperties getProp()
    {
	// If loading throws, the error is printed and null is returned, so the next call tries again.
	if (prop == null)
	{
	    try
	    {
		prop = new ReportingProperties("Reporting.properties");
		trace.println("Properties OK");  
	    }
	    catch (Exception e)
	    {
		e.printStackTrace();
	    }
	}
 
	return(prop);
    }

    public static ReportComposer getReportComposer()
    {
	if (reportComposer == null)  reportComposer = new ReportComposer();
	return(reportComposer);
    }

    // METHODS ----------------------------------------------------------------
    public static void add(Report i_Report)
    {
	if (reports == null)  reports = new Vector();

		// Overwrites any name the report already had. The counter never goes down, so removing a
		// report does not free its number.
		i_Report.setName(strReport + "-" + Integer.toString(++key));

	reports.addElement(i_Report);
    }
 
    public static void remove(String i_Ident)
    {
	if (reports == null)  return;

	trace.println("remove = "+i_Ident);
 
        for (int i=0; i<reports.size(); i++)
	{
	    if (i_Ident.equals(((Report) reports.elementAt(i)).getIdent()))
	    {
	        reports.removeElementAt(i);
	        return;
	    }
        }
    }
 
    public static Report get(String i_Ident)
    {
	if (reports != null)
	{
	    for (int i=0; i<reports.size(); i++)
	    {
		Report report = (Report) reports.elementAt(i);
	        if (i_Ident.equals(report.getIdent()))  return(report);
	    }
	}
	return(null);
    }
 
    public static Report getFromName(String i_Name)
    {
	if (reports != null)
	{
	    for (int i=0; i<reports.size(); i++)
	    {
		Report report = (Report) reports.elementAt(i);
	        // getName falls back to the ident, so an unnamed report can also be found by its ident
	        // here.
	        if (i_Name.equals(report.getName()))  return(report);
	    }
	}
	return(null);
    }
 
    public static Report[] getReports()
    {
        if (reports == null)  reports = new Vector();
 
        // Callers get a copy, so changing the returned array does not change the registry.
        Report[] array = new Report[reports.size()];
        reports.copyInto(array);
        return(array);
    }
}
