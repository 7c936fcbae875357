package com.lanvebex.pprnblcabase.pprcommand;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;

public class DefaultProduct extends ProductLicenseCheck
{

	/**
	 * Check product licences.
	 * @param object the current '/' located object in POD.
	 * @param ruleContext rule context, holds the CATSession.
	 * @param objectContext object context if any.
	 * @return true if one of the listed product licenses is granted, otherwise false.
	 */
	public boolean evaluate (PortalUID object, PPRRuleContext ruleContext, PPRObjectContext objectContext)
	{
		try {
      CATSession session = ruleContext.getSession();
			// The checks short-circuit, so later licenses are not queried once one is granted; the
			// order only affects how many checks run.
			return      checkProductLicense("DCM.prd",session)
                  || checkProductLicense("CGM.prd",session)
                  || checkProductLicense("PJM.prd",session)
                  || checkProductLicense("WFM.prd",session)
                  || checkProductLicense("WDF.prd",session)
                  || checkProductLicense("EPM.prd",session)
                  || checkProductLicense("SYA.prd",session)
                  || checkProductLicense("POC.prd",session);
		} catch (Exception e)
    { return false;
    } catch (Throwable t)
    { throw t;
    }
	}
}
