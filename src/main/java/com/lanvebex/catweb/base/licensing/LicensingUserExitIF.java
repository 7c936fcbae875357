package com.lanvebex.catweb.base.licensing;

import com.lanvebex.catweb.base.util.ServerConnectionException;

/**
 * Interface that define the signature of <code>launch(String, String)</code> method.
 * <p> If exist 	class name : <code>com.lanvebex.catweb.base.licensing.DefaultLicensingUserExitIF</code> 
 * that implements this interface, it will be called before activation of desired product. This is for custumized user 
 * (i.e. made particular job for some company) in provinding a way to check license.
 * <p>Return value of the <code>launch(..)</code> implementation will determine if Engineering Web Portal will continue to launch desired product
 * or not. Return values are : <code><b>0</b></code> : continue, otherwise, don't continue.
 * <p><b>User MUST implement the <code>DefaultLicensingUserExitIF</code> if they want to use it !!!</b>.
 */
public interface LicensingUserExitIF {

  /*
   * Method that user can call to check the license. Engineering Web Portal will Launch it before activation of desired product(s).
   * Return value of this method will determine if Engineering Web Portal will continue to launch desired product
   * or not. Return values are : 0 : continue, otherwise, don't continue.
   * If users are missing level/solution/product/product capabilities, this implementation may run some dialog box to display error message.
   * It would be better if user extend the <code>LicensingErrorDialog</code> class and use this object before returning to Engineering Web Portal
   * @param	wantLicensedSolution	Solution name that user want(client launched it)
   * @param	wantedEngSolution		Userfriendly name of users's desired Engineering Solution
   */
  int launch(String wantLicensedSolution, String wantedEngSolution, ServerConnectionException connEx);
}
