package com.lanvebex.pprnblcabase.pprcommand;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

/**
 * PPRRule Implementation class that allows double license checks action activation.
 * <p/>
 * Performs two product checks, <br/>
 * <p/>
 * 1) first product license check: Based on the first three letters of the concrete class name. <br/>
 * ex: CLNPRDCheck --> CLN.prd <br/>
 * <p/>
 * 2) second product license check: Based on the next three letters of the concrete class name. <br/>
 * ex: CLNPRDCheck --> PRD.prd <br/>
 * <p/>
 * If one of those checks is True then the action is made available. <br/>
 * <p/>
 * When using your own classes you may have to override <br/>
 * <code>
 * 		public String firstProductName()
 * 		public String secondProductName()
 * </code>
 */
public class DoubleProductLicenseCheck extends ProductLicenseCheck {

	private static final String TRACE_NAME = "ProductLicenseCheck";

	/**
	 * Double product license check
	 * @param object the current '/' located object in POD.
	 * @param ruleContext rule context, holds the CATSession.
	 * @param objectContext object context if any.
	 * @return true if the license of firstProductName or secondProductName is granted.
	 */
	public boolean evaluate (PortalUID object, PPRRuleContext ruleContext, PPRObjectContext objectContext) {

		WSTrace cmdTrace = WSTraceMgr.startMethod(TRACE_NAME,"DoubleProductLicenseCheck::evaluate");
		boolean result = false;
		try {
			CATSession session = ruleContext.getSession();
			// Derived classes may override the product names
			String product1 = firstProductName();
			String product2 = secondProductName();
      // Either license alone is enough; the second is not checked when the first is granted.
      result =    checkProductLicense(product1 + ".prd", session) 
               || checkProductLicense(product2 + ".prd", session); 
			cmdTrace.println(product1+ "/"+ product2 + " license check: " + result);
		} catch (Exception cmdException)
    {
			cmdTrace.printError(cmdException);
			result = false;
		} finally {
			// The trace is always closed, on success or failure.
			cmdTrace.endMethod();
		}
		return result;
	}

	/**
	 * 3 Capital letters ex: CLN.
	 * Needs to be overriden if needed.
	 * @return a string as the first product name.
	 */
	public String firstProductName()
  {
		// Takes the three characters after the last dot, for example CLNPRDCheck gives CLN. A
		// simple name shorter than three characters throws StringIndexOutOfBoundsException.
		String classNameOnly = this.getClass().getName();
		int location         = classNameOnly.lastIndexOf('.');
		return classNameOnly.substring(location+1, location + 4);
	}

	/**
	 * 3 Capital letters ex: PRD.
	 * Needs to be overriden if needed.
	 * @return a string as the second product name.
	 */
	public String secondProductName()
  {
		String className = this.getClass().getName();
		int location     = className.lastIndexOf('.');
		// Takes characters four to six of the simple name, for example CLNPRDCheck gives PRD; the
		// simple name must have at least six characters.
		return className.substring(location + 4, location + 7);
	}
}
