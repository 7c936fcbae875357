/*
 * Builds an error text from a catalog name, a key and numbered parameters. setParameter fills a
 * list that grows as needed. getMessage looks the text up in the message catalog of the current
 * session and falls back to "catalog.key". It then replaces %n placeholders and appends the
 * cause's message on a new line. log prints that text after the class name.
 */
package com.lanvebex.PPRNBbase.exception;

import com.lanvebex.catjsystem.CATError;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;

/**
 * Error of the PPR navigator: a message catalog and a key naming the message, parameters %1,
 * %2 ... put in the message, and the error that caused it. The message is read from the catalog
 * of the current session; without one it is the catalog and key.
 */
public class CATPPRError extends CATError
{
   private final String _catalog;
   private final String _key;
   private final java.util.Vector _parameters = new java.util.Vector();

   public CATPPRError(Throwable iCause, String iCatalog, String iKey)
   {
      // The superclass receives the cause, the catalog, and the combined "catalog.key" string.
      super(iCause, iCatalog, iCatalog + "." + iKey);
      _catalog = iCatalog;
      _key = iKey;
   }

   public String getCatalog() { return _catalog; }
   public String getKey()     { return _key; }

   /** Sets parameter %index of the message (index from 1). */
   public void setParameter(int iIndex, String iValue)
   {
      // Indexes below 1 are ignored silently.
      if (iIndex < 1)
         return;
      // Pads with nulls, so setting %3 first leaves slots 1 and 2 null; getMessage later replaces
      // those placeholders with empty text.
      while (_parameters.size() < iIndex)
         _parameters.addElement(null);
      _parameters.setElementAt(iValue, iIndex - 1);
   }

   public String getMessage()
   {
      String text = null;
      CATSession session = CATSession.getCurrentSession();
      CATMessageCatalog catalog = session == null ? null : session.getMessageCatalog();
      if (catalog != null && _catalog != null)
         text = catalog.get(_catalog, _key);
      if (text == null)
         text = _catalog + "." + _key;
      // Replaces from the highest index down so that %1 does not consume the start of %10: with
      // ten parameters, %10 is replaced before %1.
      for (int i = _parameters.size(); i >= 1; i--)
      {
         Object value = _parameters.elementAt(i - 1);
         text = text.replace("%" + i, value == null ? "" : value.toString());
      }
      // A cause without a message adds nothing, not even the line break.
      if (getCause() != null && getCause().getMessage() != null)
         text = text + "\n" + getCause().getMessage();
      return text;
   }

   /** Writes the error on the error stream when its level is at least 1. */
   public void log(int iLevel)
   {
      if (iLevel > 0)
         System.err.println(getClass().getName() + ": " + getMessage());
   }
}
