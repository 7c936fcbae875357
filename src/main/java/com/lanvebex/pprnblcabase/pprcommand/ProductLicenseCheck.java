/*
 * Decides whether the product licence tied to this predicate's class name is authorized for the
 * rule context's session. evaluate builds the name with productName, adds ".prd", and asks
 * checkProductLicense, which queries the session's licence manager; every failure path yields
 * false.
 */
package com.lanvebex.pprnblcabase.pprcommand;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATLicenseServer;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsylm.CATLM;
import com.lanvebex.catjsystem.catjsylm.CATLMContext;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

public class ProductLicenseCheck extends PPRCommandRulePredicate
{
    private static final String TRACE_NAME = "ProductLicenseCheck";

    public final boolean checkProductLicense(String productLicense, CATSession ctx)
    {

        CATLM usage = CATLicenseServer.getLM(ctx);

        CATLMContext context = CATLicenseServer.getContext(ctx);

        if(usage!=null)
        {
            try
            {
                // Any Throwable from the licence manager counts as not authorized.
                return usage.isProductAuthorized(context, productLicense);
            }
            catch(Throwable e)
            {
                e.printStackTrace();

                return false;
            }
         }
             
        // No licence manager for the session means not authorized.
        return false;
    }

    /**
     * Overrides the base logic, so operator, attr, value and child nodes are ignored.
     */
    public boolean evaluate(PortalUID uid, PPRRuleContext ruleContext, PPRObjectContext objContext) {

        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"ProductLicenseCheck::evaluate");
        boolean ret = false;
      try
      {
          CATSession ctx = ruleContext.getSession();

          String product = productName();
          ret = checkProductLicense( product+".prd", ctx);

          trace.println(product + " license check: " + ret);
      }
      catch (Exception e){
        trace.printError(e);
        ret = false;
      }
      finally
      {
        trace.endMethod();
      }

      return ret;
    }

    // product name is the first three letters of the simple class name
    public String productName () {
        String name = getClass().getName();
        int start = name.lastIndexOf('.')+1;
        // For example, "ProductLicenseCheck" gives "Pro", so "Pro.prd" is checked.
        return name.substring(start, start+3);
    }
}
