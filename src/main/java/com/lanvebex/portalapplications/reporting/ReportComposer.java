/*
 * ReportComposer keeps the report specs a user has built from selections or queries. It names each
 * spec as it is added, finds or removes a spec by its ident, and lists them all. The Vector is
 * created lazily, and specs with neither a selection nor queries are refused.
 */
package com.lanvebex.portalapplications.reporting;

import com.lanvebex.catweb.base.util.Trace;

import java.util.Vector;

public class ReportComposer
{
    // Logger -----------------------------------------------------------------
    private static Trace trace = Trace.getInstance("Reporting");

    // MESSAGES ---------------------------------------------------------------
    private String strSpec = ReportingLanguage.getMessagesString("Spec");

    /**
     * Counts per composer instance. Names read as the localized Spec text followed by "-1", "-2",
     * and so on.
     */
    private int key = 0;
    private Vector specs = null;

    public boolean addSpec(ReportSpec i_Spec)
    {
        // Rejected specs are only traced, and the caller gets false.
        if (i_Spec == null || (i_Spec.getSelection() == null && i_Spec.getQueries() == null))
        {
            trace.println("iSpec = "+i_Spec);
            if (i_Spec != null)  trace.println("iSpec.getSelection() = "+i_Spec.getSelection());
            if (i_Spec != null)  trace.println("iSpec.getQueries() = "+i_Spec.getQueries());
            return(false);
        }
        else
        {
            if (specs == null)  specs = new Vector();

            // Only the display name is set here; lookups below match on getIdent.
            i_Spec.setName(strSpec + "-" + Integer.toString(++key));

            specs.addElement(i_Spec);
            return(true);
        }
    }

    public void removeSpec(String i_IdentSpec)
    {
        if (specs == null)  return;

        trace.println("removeSpec = "+i_IdentSpec);	

        // Removes only the first spec whose ident matches, and does nothing for an unknown ident.
        // The argument must be non-null because equals is called on it.
        for (int i=0; i<specs.size(); i++)
        {
            if (i_IdentSpec.equals(((ReportSpec) specs.elementAt(i)).getIdent()))
            {
                specs.removeElementAt(i);
                return;
            }
        }
    }

    public ReportSpec getSpec(String i_IdentSpec)
    {
        if (specs != null)
        {
            for (int i=0; i<specs.size(); i++)
            {
                ReportSpec spec = (ReportSpec) specs.elementAt(i);
                if (i_IdentSpec.equals(spec.getIdent()))   return(spec);
            }
        }
        return(null);
    }

    public ReportSpec[] getSpecs()
    {
        if (specs == null)  specs = new Vector();

        // Returns a fresh array copy, which is empty when no spec was added.
        ReportSpec[] array = new ReportSpec[specs.size()];
        specs.copyInto(array);
        return(array);
    }
}
