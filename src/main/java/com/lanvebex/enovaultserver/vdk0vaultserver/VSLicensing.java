/*
 * Wraps a CATLM license manager and acts as its license listener. init builds and initializes the
 * manager for a given path, getLicense opens a context and requests a license, and releaseLicense
 * releases that context. The calls must come in that order: getLicense uses the _CATLM built by
 * init, and releaseLicense uses the _CATLMContext opened by getLicense. The request tries the
 * _svInternalDSPrd product first; only if that throws does it fall back to the configured product,
 * which also requires _svVAULTPrd to be authorized.
 */
package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.catjsystem.catjsylm.CATLM;
import com.lanvebex.catjsystem.catjsylm.CATLMContext;
import com.lanvebex.catjsystem.catjsylm.CATLMLicenseEvent;
import com.lanvebex.catjsystem.catjsylm.CATLMLicenseListener;
import com.lanvebex.catjsystem.catjsylm.CATLMTransaction;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;

public class VSLicensing
  implements CATLMLicenseListener
{
    ////////////////////////////////////////////////////////////////////////////
    // Class members
    ////////////////////////////////////////////////////////////////////////////
    public static String _svPRDName     = "PRDName";
    public static String _svCATICPath   = "CATICPath";
    public static String _svVAULTPrd    = "VSA.prd";
    public static String _svVAULTSlt    = "VAR.slt";
    public static String _svInternalDSPrd = "InternalDS.prd";
    // --------------------------------------------------------
    // private:
    // --------------------------------------------------------
    String _ProductName  = null;
    String _CATICPath    = null;
    /**
     * Null until init; getLicense and releaseLicense both dereference it.
     */
    CATLM        _CATLM        = null;        
    /**
     * Opened by getLicense and released by releaseLicense.
     */
    CATLMContext _CATLMContext = null;
    /**
     * The transaction returned by the last request that did not throw. checkFailed compares event
     * transactions against it by identity.
     */
    CATLMTransaction _Trans    = null;

    ////////////////////////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////////////////////////
    public VSLicensing()
    {
        // Does nothing beyond tracing; no license manager exists until init is called.
        VaultTrace.beginMethod("VSLicensing::VSLicensing");        
        
        VaultTrace.endMethod  ("VSLicensing::VSLicensing");
        
    }

  
    ////////////////////////////////////////////////////////////////////////////
    // Public methods
    ////////////////////////////////////////////////////////////////////////////
    public void init(String iProductName,
                     String iCATICPath) throws ENOVIVaultError
    {
        VaultTrace.beginMethod("VSLicensing::init begin");

        try
        {
            // The values are stored before CATLM is built, so they stay set even if the
            // construction below fails.
            _ProductName = iProductName;
            _CATICPath   = iCATICPath;

            // ---------------------
            // Creation of CATLM
            // ---------------------
            _CATLM = null;
            // _CATLM is set to null first, so a failing constructor does not leave a manager from
            // an earlier init in place.
            _CATLM = new CATLM( _CATICPath );
            VaultTrace.println( "CATLM object created" );

            // -------------------------------
            // Initialization of license check
            // -------------------------------
            _CATLM.initialize();
            VaultTrace.println( "CATLM object initialized" );
        }
        catch (Throwable throwable) 
        {
            // Any Throwable, Errors included, is printed with its stack and rethrown as
            // ENOVIVaultError with VAULT_E_ERROR, so callers see only that type.
            System.err.println( "ERROR in VSLicensing::init: " + throwable );
            System.err.println( "ERROR message             : " + throwable.getMessage());
            
            throwable.printStackTrace();
            
            throw( new ENOVIVaultError ( "ERROR in VSLicensing::init: "     + throwable + 
                                     "\nERROR message             : " + throwable.getMessage(),
                                     ENOVIVaultError.VAULT_E_ERROR ) );            
        }
        finally
        {
            VaultTrace.endMethod("VSLicensing::init end");
        }            
    }

    /**
     * Failure callback of the license requests
     */
    public void checkFailed(CATLMLicenseEvent event)
    {
        VaultTrace.beginMethod("VSLicensing::checkFailed begin");
                
    	// The comparison is by identity: only the stored transaction counts as this product
    	// failing, and any other is logged as unknown. The method only prints, so no state changes
    	// here.
    	CATLMTransaction trans = event.getTransaction();
        if ( trans == _Trans )
        {
            System.err.println("ERROR: failed to check product <" + _ProductName + ">" );
        }
        else 
        {
        	System.err.println("ERROR: transaction <" + trans + "> not found" );
        }
        
        VaultTrace.endMethod("VSLicensing::checkFailed end");
    }


    public void getLicense () throws ENOVIVaultError
    {
        VaultTrace.beginMethod("VSLicensing::getLicense begin");
        
        try 
        {
            // --------------------------------------------
            // Requesting licence for InternalDS, else for
            // the specified product
            // --------------------------------------------
            _CATLM.addLicenseListener( this );
            VaultTrace.println("License listener added");

            // A new context is opened on every call, replacing the reference to any earlier one.
            _CATLMContext = _CATLM.openContext();
            VaultTrace.println("CATLM context open");
            
            VaultTrace.println("Requesting InternalDS ...");
            try 
            {
                // If this request returns normally, neither the configured product nor _svVAULTPrd
                // is checked; only a throw leads to the fallback below.
                _Trans = _CATLM.request(_CATLMContext, _svInternalDSPrd, false, this );
                VaultTrace.println( "License request for InternalDS done." );
                VaultTrace.println( "Transaction: <" + _Trans +">" );
            }
            catch (Throwable e) 
            {
                VaultTrace.println( "INFO: Request for license InternalDS failed" );
                VaultTrace.println( "INFO: No InternalDS found." );  
                

                // A throw from this request or from the authorization check below reaches the
                // outer catch and becomes ENOVIVaultError.
                _Trans = _CATLM.request(_CATLMContext, _ProductName, false, this );
                VaultTrace.println( "License request for product: <" + _ProductName + "> done" );
                VaultTrace.println( "Transaction: <" + _Trans +">" );
                
                // =====================
                // Check VSA.prd product 
                // =====================
                int l_ncountproductauthorized = 0;
                // Even when the product request succeeds, the license is rejected unless
                // _svVAULTPrd is authorized in the same context.
                if ( true != _CATLM.isProductAuthorized( _CATLMContext, _svVAULTPrd))
                {
                    System.err.println ("Product VSA.prd NOT authorized.");
                    throw ( new ENOVIVaultError ("Product VSA.prd NOT authorized", ENOVIVaultError.VAULT_E_ERROR) );
                }
                
                VaultTrace.println ("Product VSA.prd authorized.");
            }
        }
        catch (Throwable throwable)
        {
            // Every failure, including the ENOVIVaultError thrown above, is wrapped in a new
            // ENOVIVaultError whose message embeds the original, so the end trace below is written
            // only on success.
            System.err.println("ERROR in VSLicensing::getLicense: " + throwable);
            System.err.println("ERROR message                   : " + throwable.getMessage());
            throwable.printStackTrace();
            throw( new ENOVIVaultError ( "ERROR in VSLicensing::getLicense: " + throwable + 
                                     "\nERROR message                   :" + throwable.getMessage(),                                  
                                     ENOVIVaultError.VAULT_E_ERROR ) );
        }

        VaultTrace.endMethod("VSLicensing::getLicense end");
    }
    

    public void releaseLicense()
    {
        VaultTrace.beginMethod("VSLicensing::releaseLicense begin");

        // Failures, including a null _CATLM when init never ran, are printed and not passed to the
        // caller.
        try 
        {
            // ---------------------------------------------------------------
            // Release the license of product requested during initialization
            // ---------------------------------------------------------------
            _CATLM.release( _CATLMContext );
            VaultTrace.println("License release for product: <" + _ProductName + ">" );
        }
        catch (Throwable throwable)
        {
            System.err.println("ERROR        : " + throwable);
            System.err.println("ERROR message: " + throwable.getMessage());
            throwable.printStackTrace();
        }
        finally
        {
            VaultTrace.endMethod( "VSLicensing::releaseLicense end" );
        }
    }
}
// end of class VSLicensing
