/*
 * Checks, requests and releases product licenses through a CATLM license manager.
 * requestLicenseManager builds a manager from a search path, and requestLicenseContext opens a
 * context on it and requests the listed products. closeLicenseContext releases and then closes
 * that context. checkProductLicense asks whether one product is authorized in a context, taking
 * the manager and context either directly or from a CATSession.
 */
package com.lanvebex.enovwebsrvr.ews0infra.utils;

import com.lanvebex.catjsystem.CATLicenseServer;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsylm.CATLM;
import com.lanvebex.catjsystem.catjsylm.CATLMContext;
import com.lanvebex.catjsystem.catjsylm.CATLMException;

import java.io.File;
import java.util.StringTokenizer;

public class ProductLicenseUtils {

  private static final String TRACE_NAME = "ENOVWebSrvr.EWS0Infra.ProductLicenseUtils";

   /**
    * Functions related to Camelia License management
    */
    public static final boolean checkProductLicense(String iProductID, CATSession iSession) {
      return checkProductLicense(iProductID,
        CATLicenseServer.getLM(iSession),
        CATLicenseServer.getContext(iSession));
    }

    public static final boolean checkProductLicense(String iProductID,
      CATLM iLM, CATLMContext iContext) {
        boolean isAuthorized = false;
        if (iLM != null) {
          // The check passes if either the requested product or "InternalDS.prd" is authorized in
          // the context; with a null manager the result stays false.
          isAuthorized = iLM.isProductAuthorized(iContext, iProductID)
            || iLM.isProductAuthorized(iContext, "InternalDS.prd");
        }
    WSTraceMgr.println("Product "+iProductID
      +" license check returns "+isAuthorized);
        return isAuthorized;
    }

    /**
     * Functions related to Camelia License management
     */
     public static final void closeLicenseContext(
       CATLM iLicenseServer, CATLMContext iContext) {
       try {
         if (iLicenseServer != null && iContext != null) {
           // The context's licenses are released before the context itself is closed. Any
           // Throwable, including errors, is printed and swallowed, so the caller never sees a
           // failure here.
           iLicenseServer.release(iContext);
           iLicenseServer.closeContext(iContext);
         }
       } catch (Throwable throwable) {
         throwable.printStackTrace();
       }
     }

     public static final CATLMContext requestLicenseContext(
       CATLM iLicenseServer, String iProductIDs) {
       CATLMContext actualContext = null;
       if (iLicenseServer != null) {
         // open finally the requested context
         actualContext = iLicenseServer.openContext();
           // Commas and tabs split the list but spaces do not, so "A.prd, B.prd" requests "A.prd"
           // and " B.prd" with its leading space.
           StringTokenizer tokenizer =
             new StringTokenizer(iProductIDs,",\t");
           //Request all necessary licences
           while(tokenizer.hasMoreElements()) {
             String prodID = tokenizer.nextToken();
             try {
               // A product that cannot be granted is only traced, and the context is still
               // returned, so callers must check authorization separately.
               iLicenseServer.request(actualContext,prodID,false,null);
             } catch (CATLMException ex) {
               WSTraceMgr.println("Product "+prodID
                 +" license requested but not available");
             }
           }
       }

       return actualContext;
     }

     /**
      * Functions related to Camelia License management
      * @param iSearchPath path list searched for code/productIC directories
      * @return the initialized license manager, or null on failure
      */
     public static final CATLM requestLicenseManager(String iSearchPath) {
       CATLM catlm = null;
       String licensePath = null;
       StringTokenizer stringtokenizer =
         new StringTokenizer(iSearchPath, File.pathSeparator);

       StringBuffer licenseDirectory = new StringBuffer();
       // Only existing code/productIC directories are kept, joined by the path separator: for
       // "/a:/b" on Unix, where only /b/code/productIC exists, the result is "/b/code/productIC".
       while (stringtokenizer.hasMoreElements()) {
         // for each path component, do the following
         File f = new File(new File(stringtokenizer.nextToken(),"code"),
           "productIC");
         if(f.exists() && f.isDirectory()) {
           if(licenseDirectory.length()>0) {
             licenseDirectory.append(File.pathSeparator);
           }
           licenseDirectory.append(f.toString());
         }
       }
       licensePath = licenseDirectory.toString();

       try {
         // An empty path is still passed when no directory matched. UnsatisfiedLinkError is an
         // Error rather than an Exception, so it needs its own catch; on either failure null is
         // returned.
         catlm = new CATLM(licensePath);
         catlm.initialize();
       } catch (java.lang.UnsatisfiedLinkError unsatisfiedlinkerror) {
         unsatisfiedlinkerror.printStackTrace();
         catlm = null;
       } catch (Exception exception) {
         exception.printStackTrace();
         catlm = null;
       }
       return catlm;
     }

} // ProductLicenseUtils
