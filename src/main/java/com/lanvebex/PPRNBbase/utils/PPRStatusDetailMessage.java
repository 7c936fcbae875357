/*
 * Collects one status line and any number of detail lines for a finished operation, and hands
 * itself to CATMessageServices as a CATIDispMessage. setStatusMessage and pushDetailMessage both
 * resolve text through format, which looks the key up in the session catalog and merges the
 * parameters. The status level maps to the severity of the message area. The details keep the
 * highest severity pushed so far, for the message box that showDetails opens. Fill the object
 * before displayMessage, which passes this object itself.
 */
package com.lanvebex.PPRNBbase.utils;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATIDispMessage;
import com.lanvebex.catjdialog.CATMessageServices;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * A status message shown in the message area of a window, with the detail messages of the
 * operation it ends (shown in a message box on demand). A message is the text of a key in a
 * message catalog (or a default text), with its parameters ({0}, {1} ...; a text without them
 * gets the parameters after ": "), and a level: 4 an error, 2 a warning, any other level an
 * information.
 */
public class PPRStatusDetailMessage implements CATIDispMessage
{
   private String _status = "";
   /**
    * Until setStatusMessage runs, the status is empty with level 3, which severityOf maps to 0, an
    * information.
    */
   private int _level = 3;
   private Vector _details = new Vector();
   /**
    * Highest severity among the pushed details. It starts at 0 and only grows.
    */
   private int _detailSeverity = 0;

   public PPRStatusDetailMessage()
   {
   }

   public void setStatusMessage(String iCatalog, String iKey, String iDefault, Vector iParameters, int iLevel, CATSession iSession)
   {
      _status = format(iSession, iCatalog, iKey, iDefault, iParameters);
      _level = iLevel;
   }

   public void setStatusMessage(String iCatalog, String iKey, String iDefault, String iParameter, int iLevel, CATSession iSession)
   {
      setStatusMessage(iCatalog, iKey, iDefault, toVector(iParameter), iLevel, iSession);
   }

   /**
    * Adds a detail message.
    */
   public void pushDetailMessage(String iCatalog, String iKey, String iDefault, String iParameter, int iLevel, CATSession iSession)
   {
      _details.addElement(format(iSession, iCatalog, iKey, iDefault, toVector(iParameter)));
      // Pushing a warning (level 2 gives 1) and then an error (level 4 gives 2) leaves 2; a later
      // information cannot lower it.
      _detailSeverity = Math.max(_detailSeverity, severityOf(iLevel));
   }

   /**
    * Shows the status message in the message area of the window of the dialog; nothing without
    * dialog.
    */
   public void displayMessage(CATDialog iDialog)
   {
      if (iDialog != null)
         CATMessageServices.displayMessage(iDialog, this);
   }

   /**
    * A null parameter gives an empty Vector, so format returns the text unchanged.
    */
   private static Vector toVector(String iParameter)
   {
      Vector v = new Vector();
      if (iParameter != null)
         v.addElement(iParameter);
      return v;
   }

   private static String format(CATSession iSession, String iCatalog, String iKey, String iDefault, Vector iParameters)
   {
      CATMessageCatalog catalog = (iSession == null) ? null : iSession.getMessageCatalog();
      String text = (catalog == null) ? null : catalog.get(iCatalog, iKey);
      // The text comes from the catalog, then iDefault, then the key itself, so it is null only
      // when both the default and the key are null.
      if (text == null)
         text = (iDefault != null) ? iDefault : iKey;
      if (iParameters == null || iParameters.isEmpty())
         return text;
      Object[] args = iParameters.toArray();
      // Only a text containing "{0" goes through MessageFormat. Otherwise the parameters are
      // appended, so "Saved" with ["doc1","doc2"] gives "Saved: doc1, doc2".
      if (text.indexOf("{0") >= 0)
         return MessageFormat.format(text, args);
      StringBuffer buf = new StringBuffer(text).append(": ");
      for (int i = 0; i < args.length; i++)
         buf.append((i > 0) ? ", " : "").append(args[i]);
      return buf.toString();
   }

   /**
    * Level 4 gives 2, level 2 gives 1, and any other level gives 0: the severity scale used by
    * getSeverity and by the message box.
    */
   private static int severityOf(int iLevel)
   {
      if (iLevel == 4)
         return 2;
      if (iLevel == 2)
         return 1;
      return 0;
   }

   // CATIDispMessage
   public String getID()
   {
      // This message carries no identifier.
      return null;
   }

   public int getSeverity()
   {
      return severityOf(_level);
   }

   public String getMessage(CATSession iSession)
   {
      return _status;
   }

   public boolean hasDetails()
   {
      return !_details.isEmpty();
   }

   public void showDetails(CATDialog iDialog)
   {
      StringBuffer text = new StringBuffer();
      // Detail lines are joined one per line, in the order they were pushed.
      for (int i = 0; i < _details.size(); i++)
         text.append((i > 0) ? "\n" : "").append(_details.elementAt(i));
      CATDocumentManager manager = (iDialog == null) ? null : CATDocumentManager.getDocumentManager(iDialog);
      // The message box gets the status text, the joined details and the highest detail severity.
      // Nothing is shown without a dialog or its document manager.
      if (manager != null)
         manager.MessageBox(_status, text.toString(), _detailSeverity);
   }
}
