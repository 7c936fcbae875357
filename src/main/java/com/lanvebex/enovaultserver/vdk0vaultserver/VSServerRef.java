/*
 * Holds a service name, host name, listen port and optional alias for one vault server, and
 * derives a lookup key from them. The constructor rejects a null service name, a null host name or
 * a port of zero or less with ENOVIVaultError before any field is set, so a newly built object
 * holds valid values for those three; the alias may be null. The setters do no checks, so that
 * guarantee lasts only until a setter is used.
 */
package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;

/*------------------------------------------------------------------------

 A VSServerRef instance represents a reference to a vaultserver
 on a remote machine.

*--------------------------------------------------------------------------*/

public class  VSServerRef
{

/*------------*/
/* Attributes */
/*------------*/

   public     String          _svAliasName     =   null;
   public     String          _svServiceName   =   null;
   public     String          _svHostName      =   null;
   /**
    * -1 marks a port that was never set; the constructor stores only values above zero.
    */
   public     int             _nvListenPort    =   -1;

  /* =============================================================
   * VSServerRef
   * -------------------------------------------------------------
   */
   public VSServerRef(String pvAliasName, String pvServiceName, String pvHostName, int pnvListenPort) throws ENOVIVaultError 
   {
      VaultTrace.beginMethod("VSServerRef::VSServerRef()");


      // The finally block writes the trace end marker even when one of the checks below throws.
      try
      {
         // Checking for service name
         // =========================

         if(null == pvServiceName)
         {
            VaultTrace.println("  ERROR: <VAULT_E_INVALIDMETHODUSE> Service Name not valuated!!!");
            throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDMETHODUSE> Service Name not valuated!!!", ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
         }


         // Checking for host name
         // ======================

         if(null == pvHostName)
         {
            VaultTrace.println("  ERROR: <VAULT_E_INVALIDMETHODUSE> Host Name not valuated!!!");
            throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDMETHODUSE> Host Name not valuated!!!", ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
         }


         // Checking for listen port
         // ========================

         if(0 >= pnvListenPort)
         {
            // Zero and negative ports, including the -1 default, are refused; no upper bound such
            // as 65535 is checked.
            VaultTrace.println("  ERROR: <VAULT_E_INVALIDMETHODUSE> Listen Port not valuated!!!");
            throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDMETHODUSE> Listen Port not valuated!!!", ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
         }


         // Assigning values
         // ================

         _svAliasName    =  pvAliasName;
         // Service name, host and port are stored only after all three checks have passed, while
         // the alias is stored as given, including null.
         _svServiceName  =  pvServiceName;
         _svHostName     =  pvHostName;
         _nvListenPort   =  pnvListenPort;
      }
      finally
      {
         VaultTrace.endMethod("VSServerRef::VSServerRef()");
      }
   }

  /* =============================================================
   * getAliasName
   * -------------------------------------------------------------
   */
   public String getAliasName()
   {
      return(_svAliasName);
   }


  /* =============================================================
   * setAliasName
   * -------------------------------------------------------------
   */
   public void setAliasName(String pvAliasName)
   {
      // No check here: null is accepted, just as the constructor accepts it for the alias.
      _svAliasName = pvAliasName;
   }



  /* =============================================================
   * getServiceName
   * -------------------------------------------------------------
   */
   public String getServiceName()
   {
      return(_svServiceName);
   }


  /* =============================================================
   * setServiceName
   * -------------------------------------------------------------
   */
   public void setServiceName(String pvServiceName)
   {
      // Unlike the constructor, this setter accepts null.
      _svServiceName = pvServiceName;
   }


  /* =============================================================
   * getHostName
   * -------------------------------------------------------------
   */
   public String getHostName()
   {
      return(_svHostName);
   }


  /* =============================================================
   * setHostName
   * -------------------------------------------------------------
   */
   public void setHostName(String pvHostName)
   {
      _svHostName = pvHostName;
   }


  /* =============================================================
   * getListenPort
   * -------------------------------------------------------------
   */
   public int getListenPort()
   {
      return(_nvListenPort);
   }


  /* =============================================================
   * setListenPort
   * -------------------------------------------------------------
   */
   public void setListenPort(int pnvListenPort)
   {
      // Accepts zero or negative values that the constructor would reject.
      _nvListenPort = pnvListenPort;
   }




  /* =============================================================
   * getHKey
   * -------------------------------------------------------------
   */
   public String getHKey()
   {
      StringBuffer    pvHKey   =   null;

      pvHKey   =  new StringBuffer();
      // Concatenates service name, host name and port with no separator, and the alias plays no
      // part. For example, service "vs", host "h1" and port 8080 give "vsh18080". A null field is
      // appended by StringBuffer as the text "null".
      pvHKey.append(_svServiceName);
      pvHKey.append(_svHostName);
      pvHKey.append(String.valueOf(_nvListenPort));

      return(pvHKey.toString());
   }

}
