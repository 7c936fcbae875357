package com.lanvebex.pprnblcabase.utils;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;

/**
 * Thin facade that forwards every call to LCAJDialogUtils.
 */
public class LCANavUtils
{
   /**
    * Returns the <tt>ENOVIDataObject</tt> instance associated with the specified UUID string.
    *
    * @param activeSession
    * The active session in effect.
    *
    * @param uuid
    * The UUID string whose <tt>ENOVIDataObject</tt> instance is of interest.
    *
    * @param dataTypemask
    * The type mask to apply.
    *
    * @return
    * The <tt>ENOVIDataObject</tt> instance corresponding to the specified UUID string.
    */
   public static ENOVIDataObject getDataObject
   (
      final CATSession activeSession,
      final String     uuid,
      final ENOVTypeMask dataTypemask
   )
   {
      // Forwards unchanged so callers need not depend on LCAJDialogUtils directly.
      return LCAJDialogUtils.getDataObject (activeSession, uuid, dataTypemask);
   }



   /**
    * Returns the <tt>ENOVILogonToken</tt> instance associated with the <tt>CATDialog</tt> instance.
    *
    * @param dialog
    * The <tt>CATDialog</tt> from where the <tt>ENOVILogonToken</tt> instance is retrieved.
    *
    * @return
    * The <tt>ENOVILogonToken</tt> instance associated with the <tt>CATDialog</tt> instance.
    */
   public static ENOVILogonToken getLogonToken (final CATDialog dialog)
   {
      return LCAJDialogUtils.getLogonToken (dialog);
   }

   /**
    * Returns the <tt>ENOVILogonToken</tt> instance associated with the <tt>CATSession</tt> instance.
    *
    * @param activeSession
    * The <tt>CATSession</tt> from where the <tt>ENOVILogonToken</tt> instance is retrieved.
    *
    * @return
    * The <tt>ENOVILogonToken</tt> instance associated with the <tt>CATSession</tt> instance.
    */
   public static ENOVILogonToken getLogonToken (final CATSession activeSession)
   {
      return LCAJDialogUtils.getLogonToken (activeSession);
   }
}
