package com.lanvebex.pprnblcabase.utils;

import com.lanvebex.PPRNBJdialog.portal.LCACommandContainer;
import com.lanvebex.PPRNBJdialog.portal.LCAMultiStackIF;
import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATMessageServices;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVWebDriverDefinition;
import com.lanvebex.enovwebsrvr.ews0infra.infra.CacheManager;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataResolutionObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.controller.LCABaseController;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Static helpers for stacking XMLDlg commands, passing parameters between them, showing messages
 * and loading data objects and XML resources.
 */
public class LCAJDialogUtils
   {
   private static  final  String  TRACE_NAME = "LCAJDialog.LCAJdgBase.LCAJDialogUtils";

   /**
    * A document is a list of tuples joined by TUPLE_DELIM, each either "name=value" or a bare
    * "name" whose value sits in a session property, e.g. "title=Save;/UUIDs".
    */
   public  static  final  String  TUPLE_DELIM = ";/",
                                  VALUE_DELIM = "=";



   /**
    * Call {@link CATDocumentManager#stack(java.lang.String, java.lang.String)} for the  given dialog,
    * with the supplied command and document.<p>
    *
    * @param  iDialog   - dialog at which the {@link CATDocumentManager} should be found.
    * @param  iCommand  - Name of XMLDlg / MsgCat to call.
    * @param  iDocument - Document (parameters) passed to the command.
    * @see  CATDocumentManager#stack
    */
   public  static  CATDialog  stack (CATDialog iDialog, String iCommand, String iDocument)
      {
      WSTrace trace = WSTraceMgr.startMethod (TRACE_NAME, "LCAJDialogUtils::stack");

      try
         {
         trace.println ("iCommand  = [" + iCommand + "]");
         trace.println ("iDocument = [" + iDocument + "]");

         // The command is stacked on the document manager that owns iDialog, not on a global one.
         return  CATDocumentManager.getDocumentManager (iDialog).stack (iCommand, iDocument);
         }
      finally
         {
         trace.endMethod ();
         }
      }

   /**
    * Similar to {@link #stack(CATDialog, String, String)} but will reuse an existing MultiStack view when implemented.
    * <p>
    * Returns the CATDialog instance for the first {@link LCAMultiStackIF} window, if any, as per getParent chain
    * of iDialog. Calls it's {@link LCAMultiStackIF#stackView} method.
    */
   public  static  CATDialog  stackView (CATDialog iDialog, String iCommand, String iDocument, boolean iStack)
      {
      CATDialog dialog = iDialog;

      // A null dialog returns null here rather than failing later inside the dialog framework.
      if  (dialog == null)  return  null;  // Shouldn't happen, but we don't want to throw dialog-based exceptions

      // Walks up the parent chain, so the nearest LCAMultiStackIF ancestor that allows views gets
      // the command, even when iDialog itself is not one.
      while  (dialog != null)
         {
         if  ((dialog instanceof LCAMultiStackIF)
              &&  ((LCAMultiStackIF) dialog).allowsViews ())
            return  ((LCAMultiStackIF) dialog).stackView (iCommand, iDocument);

         dialog = dialog.getParent ();
         }

      // When no ancestor accepts views, dialog is null at this point, so with iStack false the
      // caller gets null and nothing is opened.
      if  (iStack)  dialog = stack (iDialog, iCommand, iDocument);

      return  dialog;
      }

   /**
    * Call {@link CATDocumentManager#activate} for the  given dialog,
    * with the supplied command and document.<p>
    *
    * @param  iDialog   - dialog at which the {@link CATDocumentManager} should be found.
    * @param  iCommand  - Name of XMLDlg / MsgCat to call.
    * @param  iDocument - Document (parameters) passed to the command.
    * @see  CATDocumentManager#activate
    */
   public  static  CATDialog  activate (CATDialog iDialog, String iCommand, String iDocument)
      {
      return  CATDocumentManager.getDocumentManager (iDialog).activate (iCommand, iDocument);
      }

   public  static  void  unstack (CATDialog iDialog)
      {
      WSTrace     trace = WSTraceMgr.startMethod (TRACE_NAME, "LCAJDialogUtils::unstack");
      CATDialog   activeCmd;
      String      activeDoc;

      try
         {
         CATDocumentManager  docMgr = CATDocumentManager.getDocumentManager (iDialog);

         // Marks iDialog's command as the active one before unstacking, so the unstack below
         // applies to this dialog's command.
         if  (docMgr instanceof LCACommandContainer)  ((LCACommandContainer) docMgr).setActiveCommand (iDialog.getName ());

         // The active command and its document are read only for tracing, so this lookup costs
         // nothing when tracing is off.
         if  (trace.isEnabled ())
            {
            trace.println ("iDialog   = [" + iDialog + "]");

            activeCmd = (docMgr == null) ? null : docMgr.getActiveCommand ();
            trace.println ("activeCmd = [" + activeCmd + "]");


            if  (activeCmd != null)
               {
               activeDoc = CATDocumentManager.getDocument (activeCmd);
               trace.println ("activeDoc = [" + activeDoc + "]");
               }
            }


         // A dialog without a document manager is left as it is, with no exception.
         if  (docMgr != null)  docMgr.unstack ();
         }
      finally
         {
         trace.endMethod ();
         }
      }

   public static String getXMLDlgName(CATDialog iDlg)
   {
      String xmldlg = CATDocumentManager.getCommandName(iDlg);
      String dlgName;
      if(xmldlg != null){
         dlgName =  iDlg.getName();
         // A mismatch is only reported; the command name is still returned.
         if (!dlgName.startsWith(xmldlg)) {
            WSTraceMgr.printError("CATDialog name does not contain XMLDlg name: [name="
                  + dlgName + ",XMLDlg=" + xmldlg  + "]");
         }
      } else{
         WSTraceMgr.printError("CATDocumentManager.getCommandName returned null for dialog: " + iDlg);
         // Falls back to the dialog's own name when the document manager knows no command for it.
         xmldlg = iDlg.getName();
      }

      if ( WSTraceMgr.isEnabled() ) 
         WSTraceMgr.println("getXMLDlgName: " + iDlg + " ---> " + xmldlg);
      return xmldlg;
   }

   public  static  void  showMessages (CATDialog  iDialog, String  iTitle)
   {
      showMessages (iDialog, iTitle, null, null);
   }

   public  static  void  showMessages (CATDialog  iDialog,
                                       String     iTitle,
                                       String     iNextCommand,
                                       String     iNextDocument)
   {
      showMessages (iDialog, iTitle, iNextCommand, iNextDocument, false);
   }

   public  static  void  showMessages (CATDialog  iDialog,
                                       String     iTitle,
                                       String     iNextCommand,
                                       String     iNextDocument,
                                       boolean    iActivate)
   {
      // The message box reads its title and its follow-up command from this document.
      StringBuffer  msgBoxDoc = new StringBuffer ();

      addParameter (iDialog, "title", iTitle, msgBoxDoc);

      if  (iNextCommand != null)
      {
         addParameter (iDialog, "nextCommand", iNextCommand, msgBoxDoc);

         // A next command always goes with a nextDocument tuple, empty if none was given, so the
         // message box gets both.
         if  (iNextDocument == null)  iNextDocument = "";
         addParameter (iDialog, "nextDocument", iNextDocument, msgBoxDoc);
      }

      if  (iActivate)
         activate (iDialog, "lcaMessageBox", msgBoxDoc.toString ());
      else
      {
         // Without iActivate the message box opens in a new command window of the same session
         // instead of the dialog's own document manager.
         CATSession        session   = iDialog.getSession ();
         CATSessionManager sessMgr   = CATSessionManager.getSessionManager (session);
         CATDocumentManager cmdWinMgr = sessMgr.newCommandWindow (null, true);

         cmdWinMgr.activate ("lcaMessageBox", msgBoxDoc.toString ());
      }
   }

   public  static  void  showMessages (CATSession  iSession, String  iTitle)
   {
      StringBuffer  msgBoxDoc = new StringBuffer ();

      // The title is inlined only when it is a String of at most 40 characters; otherwise it
      // travels as a session property.
      addParameter (iSession, "title", iTitle, msgBoxDoc, false);

      CATSessionManager sessMgr   = CATSessionManager.getSessionManager (iSession);
      CATDocumentManager cmdWinMgr = sessMgr.newCommandWindow (null, true);

      cmdWinMgr.activate ("lcaMessageBox", msgBoxDoc.toString ());
   }

   /**
    * Display message to user in the status bar and add the message to the message Stack.<br>
    *
    */
   public static void showStatusMessage (CATDialog iDialog, String iResCat, String iResRef, boolean iIsError)
   {
      CATSession  session  = iDialog.getSession ();
      // Error messages and other messages get different message types in the status bar.
      int         msgType  = (iIsError) ? 3 : 4; 
      String      msg      = JdgResourceManager.getStringValue (session, iResCat, iResRef, null);

      // A missing resource still shows something: the key as "catalog::reference".
      if  (msg == null)  msg = iResCat + "::" + iResRef;

      // The session's message stack is created on demand, so the message is always recorded.
      MessageStack messageStack = MessageStack.getStack(session, true);
      showStatusMessage (iDialog, new Message(msg, msgType), messageStack);
   }

   public static void showStatusMessage (CATDialog  iDialog, Message  iMsgToShow)
   {
      CATSession  session  = iDialog.getSession ();
      MessageStack messageStack = MessageStack.getStack(session, true);
      showStatusMessage (iDialog, iMsgToShow, messageStack);
   }

   public static void showStatusMessage (CATDialog       iDialog,
                                         Message         iMsgToShow,
                                         MessageStack    iStack)
   {
      ENOVDispMessage  aDispMessage;

      aDispMessage = new ENOVDispMessage(iMsgToShow, iStack);
      CATMessageServices.displayMessage (iDialog, aDispMessage);
   }

   /**
    * Returns the token for dialog the window session.
    *
    * @param  iDialog  window dialog for which a token is to be searched
    * @return ENOVILogonToken if found, else null
    */
   public static ENOVILogonToken  getLogonToken (CATDialog  iDialog)
   {
      return  getLogonToken (iDialog.getSession ());
   }

   /**
    * Returns the token at the session level, or null.
    *
    * @param  iSession  Current dialog session for which a token is to be searched
    * @return ENOVILogonToken if found, else null
    */
   public static ENOVILogonToken  getLogonToken (CATSession  iSession)
   {
      return  LCAJLogonUtils.getLogonToken (iSession);
   }

   /**
    * @param  iSession Current dialog session
    * @return True if the session is configured to allow direct calls to EV5, False otherwise
    */
   public static boolean logonNativeEV5(CATSession iSession)
   {
      // Use EV5 call : Retrieve setting (not null)
      Object nativeEV5 = iSession.getProperty("client.nativeEV5");
      // A missing setting means false; only a value whose text is "true", in any case, turns
      // native calls on.
      if (nativeEV5==null) {return false;}

      if ("true".equalsIgnoreCase(nativeEV5.toString())) {
            return true;
      }
      // Default is false
      return false;
   }

   /**
    * See the other <code>getDataObject()</code> methods for additional entry points.
    *
    * @param  iSession  session in which the logon token is to be found.
    * @param  iUUID     UUID of the object to retrieve.
    *
    * @return  value of <code>getDataObject (iSession, iUUID, ENOVTypeMask.READ_MASK)</code>
    */
   public  static  ENOVIDataObject  getDataObject (CATSession  iSession, String iUUID)
      {
      // READ_MASK is the default mask when the caller gives none.
      return  getDataObject (iSession, iUUID, ENOVTypeMask.READ_MASK);
      }


   public  static  ENOVIDataObject  getDataObject (CATSession  iSession, byte[] iUUIDBytes)
      {
      // The bytes become an upper-case hex string before lookup, so cached objects are keyed by
      // the same text form as string UUIDs.
      return  getDataObject (iSession, bytesToHexString (iUUIDBytes), ENOVTypeMask.READ_MASK);
      }

   /**
    * Get an {@link ENOVIDataObject} given it's UUID.  Will look in the cache first, will go to the database if it's not there.<p>
    *
    * @param  iSession  session in which the logon token is to be found.
    * @param  iUUID     UUID of the object to retrieve.
    * @param  iMask     Mask to allow for optimization.
    *
    * @return  null, or the object that could be loaded.
    *
    * @see  com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask
    * @see  com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject
    */
   public  static  ENOVIDataObject  getDataObject (CATSession  iSession, String  iUUID, ENOVTypeMask  iMask)
      {
      WSTrace        trace  = WSTraceMgr.startMethod (TRACE_NAME, "LCAJDialogUtils::getDataObject");
      ENOVIDataObject  obj    = null;

      try
         {
         if  (iUUID == null)
            {
            trace.println ("input UUID is null");
            return  null;
            }

         trace.println ("iUUID = " + iUUID);
         trace.println ("iMask = " + iMask);

         // Without a logon token there is neither cache nor server to ask, so null is returned.
         ENOVILogonToken  token = getLogonToken (iSession);

         if  (token == null)
            {
            trace.println ("token is null");
            return  null;
            }

         CacheManager  cm = token.getCacheManager ();

         // The token's cache is tried first; a server round trip happens only on a cache miss or
         // when the token has no cache.
         if  (cm != null)
            {
            obj = cm.get (iUUID, iMask);

            if  (obj != null)
               {
               trace.println ("object found in cache");
               return  obj;
               }
            }

         // Object not found in cache, so see database
         trace.println ("object not found in cache, retrieving from server");
         ENOVIDataResolutionObject  resolution = getDataResolutionEngine (token, iUUID);
         if  (resolution == null)
            {
            trace.println ("ENOVIDataResolutionObject is null");
            return  null;
            }

         return  resolution.getObjectFromUUID (iUUID, iMask);
         }
      catch ( Exception e )
         {
         e.printStackTrace ();
         return  null;
         }
      finally
         {
         trace.endMethod ();
         }
      }

   /**
    * Resolve a driver for a DataObject.
    * <p>If the UUID starts with a 3-character prefix followed by '-', the "UUID" driver for that prefix is used,
    * otherwise the default "UUID" driver.
    *
    * @param  iToken       user logon token.
    * @param  iUUID        object UUID.
    *
    * @return  null, or the driver for the object.
    */
   public  static  ENOVIDataResolutionObject  getDataResolutionEngine (ENOVILogonToken  iToken, String  iUUID)
      {
      ENOVIDataResolutionObject resolution = null;
      Object obj = null;

      // A prefix needs more than four characters with '-' at index 3, e.g. "ABC-0001" selects the
      // driver for "ABC"; "ABC-" alone uses the default driver.
      if  ((iUUID != null) && (iUUID.length() > 4) && (iUUID.charAt(3) == '-'))
         // UUID carries a prefix: ask for the driver of that prefix
         obj = ENOVWebDriverDefinition.getDriverInstance ("UUID", iUUID.substring (0, 3), iToken);
      else
         obj = ENOVWebDriverDefinition.getDriverInstance ("UUID", iToken);

      // A driver that does not implement ENOVIDataResolutionObject is treated as no driver.
      if  (obj instanceof ENOVIDataResolutionObject)  resolution = (ENOVIDataResolutionObject)obj;

      return  resolution;
      }


   public  static  CATXMLNode  getXmlData (String  fileName, CATDialog  dlg)
   {
      CATXMLNode       result  = null;
      CATDocumentManager docMgr = CATDocumentManager.getDocumentManager (dlg);

      if  (docMgr == null)
      {
         WSTraceMgr.printError ("Failed to get CATDocumentManager");
         return result;
      }
      Reader   rdr = null;

      try{
         // The resource is looked up through the dialog's document manager; a read failure gives
         // null, not an exception.
         rdr = docMgr.getResource (fileName);
      }
      catch (IOException ioExcep){
         return result;
      }

      if  (rdr == null)  return result;

      // The reader is closed only after the node has been built from it; a close failure is logged
      // and the parsed node is still returned.
      result = CATXMLNode.createNode (rdr);
      
      try{
         rdr.close ();
      }
      catch (IOException ioExcep){
         WSTraceMgr.printError ( ioExcep );
      }

      return result;
   }


   public  static  CATXMLNode  getXmlData (String  fileName, CATSession  session)
   {
      CATXMLNode result = null;

      // Files are searched from the CATInstallPath environment value.
      String basePath = session.getEnv().getValue("CATInstallPath", null);
      File file = CATUtilities.searchFile(basePath, fileName);

      if (file != null) {
         result = CATXMLNode.createNode (file);
      }
      
      return result;
   }


   public  static  CATXMLNode[]  getXmlFiles (String  fileName,
                                               String  prefix,
                                               String  extension,
                                               CATSession  session)
   {
      CATXMLNode[]         result  = null;
      Vector<CATXMLNode>   nodes   = null;

      String basePath = session.getEnv().getValue("CATInstallPath", null);
      // Returns null when the search itself gives nothing, but an empty array when files were
      // found and none start with prefix.
      File[] files = CATUtilities.searchFiles(basePath, fileName, extension);

      if (files != null) {
         nodes = new Vector<CATXMLNode>();

         for (int i=0; i<files.length; i++)
         {
            // Only names starting with prefix are kept, compared case-sensitively.
            if (files[i].getName().startsWith(prefix))
            {
               nodes.addElement (CATXMLNode.createNode (files[i]));
            }
         }
      }

      if  (nodes != null)
      {
         result = new CATXMLNode[nodes.size ()];
         nodes.copyInto (result);
      }

      return result;
   }


   public  static  void  hideOKButton (CATDialogBox  iBox)
   {
      setButtonVisible (iBox, "OK", false);
   }


   public  static  void  hideCancelButton (CATDialogBox  iBox)
   {
      setButtonVisible (iBox, "Cancel", false);
   }


   /**
    * Shows or hides a button of the dialog box's button area.
    *
    * @param  iBox       dialog box holding the button area
    * @param  iButton    name of the button
    * @param  iVisible   requested visibility
    */
   public  static  void  setButtonVisible (CATDialogBox  iBox, String  iButton, boolean  iVisible)
   {
      // Any error, including a child that is not a CATFrame or CATButton, is logged and the box is
      // left as it is.
      try
      {
         // Buttons are looked up by name inside the child frame named "ButtonArea"; a box without
         // it is left unchanged.
         CATFrame  btnArea = (CATFrame) iBox.getChild ("ButtonArea");

         if  (btnArea != null)
         {
            CATButton  button = (CATButton) btnArea.getChild (iButton);

            if  (button != null)  button.setVisibility (iVisible);
         }
      }
      catch  ( Exception  x )
      {
         WSTraceMgr.printError (x);
      }
   }


   public  static  void  hideAllButtons (CATDialogBox  iBox)
   {
      try
      {
         CATFrame  btnArea = (CATFrame) iBox.getChild ("ButtonArea");

         // Hides the whole button area, not each button, so buttons added later are hidden too.
         if  (btnArea != null)  btnArea.setVisibility (false);
      }
      catch  ( Exception  x )
      {
         WSTraceMgr.printError (x);
      }
   }


   /**
    * Request destruction of all provided dialog's children.
    *
    * @param  iDialog  dialog for which children are destroyed
    */
   public  static  void  removeAllKids (CATDialog  iDialog)
   {
      Enumeration kids = iDialog.getChildren ();

      if  (kids != null)
         while  (kids.hasMoreElements ())
            ((CATDialog) kids.nextElement ()).requestDestruction ();
   }


   /**
    * Appends one parameter to a set of parameters.
    *
    * @param  iDialog   dialog at which the session is to be found
    * @param  iName     Name of the parameter.
    * @param  iValue    Value of the parameter.
    * @param  iParmSet  Preplaced set of parameters, to which this new one is to be appended.
    */
   public  static  void  addParameter (CATDialog  iDialog, String  iName, Object  iValue, StringBuffer  iParmSet)
   {
      addParameter (iDialog.getSession (), iName, iValue, iParmSet, false);
   }

   /**
    * Appends one parameter to a set of parameters.
    *
    * @param  iSession  session to which parameters are to be assigned
    * @param  iName     Name of the parameter.
    * @param  iValue    Value of the parameter.
    * @param  iParmSet  Preplaced set of parameters, to which this new one is to be appended.
    * @param  iProp     Flag indicating that the parameter is to be added as a
    *                   session property.
    */
   public  static  void  addParameter (CATSession  iSession, String  iName, Object  iValue, StringBuffer  iParmSet,
                                       boolean  iProp)
   {
      // The delimiter goes only between tuples, so the set never starts with one.
      if  (iParmSet.length () > 0)  iParmSet.append (TUPLE_DELIM);

      iParmSet.append (iName);

      // A null value adds just the name, and nothing is stored in the session.
      if  (iValue != null)
      {
         // Values that are forced into properties, are not Strings, are longer than 40
         // characters or contain a ';' go into the session and only their name is written;
         // parseDocument picks them up from there.
         if  (iProp
               ||
               !(iValue instanceof String)
               ||
               ((String) iValue).length () > 40
               ||
               ((String) iValue).indexOf (';') >= 0)
            iSession.setProperty (iName, iValue);
         else
         {
            iParmSet.append (VALUE_DELIM);  
            iParmSet.append ((String) iValue);
         }
      }
   }

   /**
    * Removes parameters from this JdialogPortal's Stack session and places
    * them indivudually in a parameters set that can be returned. If the passed in parameters
    * set is not null, the fetched appended to it.
    *
    * @param  iDialog     dialog window at which the session is to be found
    * @param  iDocument   Macro parameters set (name=value;/name2=value2, etc.)
    * @param  ioParmSet   Preplaced set of parameters to which others are to be
    *                     appended, if any
    * @return Name=Value parameters hashtable
    */
   public  static  Hashtable  parseDocument (CATDialog  iDialog, String  iDocument, Hashtable ioParmSet)
   {
      return  parseDocument (iDialog.getSession (), iDocument, ioParmSet);
   }

   /**
    * Removes parameters from this JdialogPortal's Stack session and places
    * them indivudually in a parameters set that can be returned. If the passed in parameters
    * set is not null, the fetched appended to it.
    *
    * @param  iSession    session at which parameters should be searched
    * @param  iDocument   Macro parameters set (name=value;/name2=value2, etc.)
    * @param  ioParmSet   Preplaced set of parameters to which others are to be
    *                     appended, if any
    * @return Name=Value parameters hashtable
    */
   public  static  Hashtable  parseDocument (CATSession  iSession, String  iDocument, Hashtable ioParmSet)
   {
      Hashtable               parms = ioParmSet;
      StringTokenizer         tokens;
      String                  aToken;
      String                  name, value;
      Object                  objValue;
      int                     valueStart;

      // Tuples are split at ';' alone (callers also join them with a bare ';'), and the '/' of
      // TUPLE_DELIM is cut from the next tuple, so a '/' in a value stays part of it.
      tokens = new StringTokenizer (iDocument, ";");

      while  (tokens.hasMoreTokens ())
      {
         aToken = tokens.nextToken ();
         if  (aToken.startsWith ("/"))  aToken = aToken.substring (1);

         valueStart = aToken.indexOf (VALUE_DELIM);

         // A token starting with '=' has an empty name and is handled as a bare name looked up in
         // the session.
         if  (valueStart > 0)
         {
            // Only the first '=' splits, so "a=b=c" maps a to "b=c".
            parms = putHashValue (parms, aToken.substring (0, valueStart), aToken.substring (valueStart + VALUE_DELIM.length ()));
            continue;
         }

         name = aToken;

         // Session values are removed as they are read, so a document can be parsed for its
         // session values only once; the volatile property wins over the plain one.
         objValue = iSession.removeVolatileProperty (name);
         if  (objValue == null) objValue = iSession.removeProperty (name);

         if  (objValue != null)
            parms = putHashValue (parms, name, objValue);
         else  if  (parms == null || !parms.containsKey (name))
            {
            WSTraceMgr.println ("ParseDocument: No value in session for parameter " + aToken);
            }
      }

      return  parms;
   }   

   /**
    * Add a parameter to the parameter hashtable. If the hashtable is nul, it is created.
    *
    * @param  ioHashtable   Hashtable to which we should append the <key,value> pair.
    * @param  iKey          Parameter name.
    * @param  iValue        Parameter value.
    * @return Hashtable with the <key,value> pair.
    */
   public  static  Hashtable  putHashValue (Hashtable  ioHashtable, String  iKey, Object  iValue)
   {
      // Callers may start with null; the table is created on the first value.
      if  (ioHashtable == null)  ioHashtable = new Hashtable ();

      // Null keys or values are skipped, since Hashtable rejects them.
      if  (iKey != null && iValue != null)  ioHashtable.put (iKey, iValue);

      return  ioHashtable;
   }   

   /**
    * Store parameters in a session for passing to another macro.
    * Certain parameters such as the selected file are to be stored as
    * named session properties while others are passed in the parms string
    * as name=value pairs.
    *
    * @param  iSession     session to which parameters are to be assigned
    * @param  iParmTable   Hashtable of session parameters
    * @param  iUseSetPrp   Flag indicating that parameters are to be set as properties
    * @return String containing parms in the form <pre> UUID=.......[;/name1=value1]* </pre>.
    */
   public  static  String  pushDocumentParms (CATSession  iSession, Hashtable iParmTable, boolean iUseSetPrp)
   {
      // UUID and UUIDs are written first, so they lead the document whatever the table's key
      // order.
      StringBuffer  parms = new StringBuffer (20);
      Enumeration   keys;
      Object        value;
      String        key;

      value = iParmTable.get ("UUID");
      if (value != null)
         addParameter (iSession, "UUID", value, parms, iUseSetPrp);

      value = iParmTable.get ("UUIDs");
      if (value != null)
         addParameter (iSession, "UUIDs", value, parms, iUseSetPrp);

      keys = iParmTable.keys ();

      while (keys.hasMoreElements ())
      {
         key = (String)keys.nextElement ();
         // Skips the two keys already written so they are not added twice.
         if  (key.equals ("UUID") || key.equals ("UUIDs"))  continue;
         addParameter (iSession, key, iParmTable.get (key), parms, iUseSetPrp);
      }

      return  parms.toString ();
   }


   public  static  void    setDialogDefaultButton (CATDialogBox  iParent, CATDialog iDialog)
      {
      try
         {
         CATDialog      fBtnArea  = iParent.getChild ("ButtonArea");
         CATButton   defaultBtn  = (CATButton) fBtnArea.getChild ("OK");

         if  (defaultBtn != null)
            for  (Enumeration e = iDialog.getChildren (); e.hasMoreElements ();)
               {
               CATDialog kid = (CATDialog) e.nextElement ();

               if  (kid instanceof CATFrame)  ((CATFrame) kid).setDefaultButton (defaultBtn);
               }
         }
      catch  ( Exception  x )
         {
         // Best effort: failures are ignored
         }
      }

   public static String getMsgFromMsgCtlg(String iCatName, String iRsrc)
   {
      String   msgTxt   = "";

      // Null or empty arguments give an empty string; a resource missing from the catalog gives
      // null.
      if  (iCatName == null || iRsrc == null || iCatName.length () <= 0 || iRsrc.length () <= 0)  return  msgTxt;

      msgTxt = CATSession.getCurrentSession().getMessageCatalog ().get (iCatName, iRsrc);
      if  (msgTxt == null)  System.out.println ("Cannot find resource " + iRsrc + " in msgcatalog " + iCatName);

      return  msgTxt;
   }


   /**
    * Returns the current user's Id.
    *
    * @return  UserId, if some user has logged in, else null
    *
    * @see  #getLogonToken(CATSession)
    */
   public  static  String  getCurrentUser ()
      {
      CATSession  session = CATSession.getCurrentSession ();

      if  (session == null)  return  null;

      ENOVILogonToken  token = getLogonToken (session);

      if  (token == null)  return  null;

      String userId = token.getUserId ();

      // An empty user id counts as not logged on and is returned as null.
      if  (userId == null || userId.length () == 0)  return  null;

      return  userId;
      }


   /**
    * Provide a controller to the newly created Dialog, to be able to set fields
    * before it's interface becomes visible.
    *
    * @param  iDialogName    XMLDlg name to instanciate.
    * @param  iParameters    <code>Hashtable</code> of parameters that will be given to the controller if set.
    * @param  iParentDialog  parent dialog to instanciate from.
    * @param  iName          the instance name or null if the parent dialog's name is to be used
    *
    * @return  The newly created dialog if anything went OK, else null.
    */
   public  static  CATDialog  instanciate (String iDialogName, Hashtable iParameters, CATDialog iParentDialog, String iName)
      {
      WSTrace trace = WSTraceMgr.startMethod (TRACE_NAME, "PPRCreateController::instanciate");

      try
         {
         Object            controller  = null;
         // The XMLDlg is read up front only to find its Controller attribute before the dialog is
         // built.
         Reader            reader = CATDocumentManager.getDocumentManager (iParentDialog).getResource ("resources/dialog/" + iDialogName + ".XMLDlg");

         if  (reader == null)  return  null;

         CATXMLNode        xmlNode    = CATXMLNode.createNode (reader);

         reader.close ();

         String  ctrlrClass = xmlNode.getAttr ("Controller", null);
         trace.println ("ctrlrClass = " + ctrlrClass);

         if  (ctrlrClass != null)
            {
            // The controller is created and given its parameters before the dialog is
            // instantiated, so fields can be set before it becomes visible.
            controller = Class.forName (ctrlrClass).newInstance ();

            if  (controller instanceof LCABaseController)
               ((LCABaseController) controller).setParameters (iParameters);  // Assigned parameters to controller if possible
            }

         return  iParentDialog.instanciate (iDialogName, iName, controller);
         }
      catch  ( Exception e )
         {
         trace.printError (e);
         return  null;
         }
      finally
         {
         trace.endMethod ();
         }
      }

   /**
    * Converts the byte array to an upper-case hex string.
    */
   public static final String bytesToHexString( byte[] objectIdBytes ) 
   {
      StringBuffer uuidStr = new StringBuffer(objectIdBytes.length*2);

      for( int i = 0; i < objectIdBytes.length; i++ ) 
      {
         // Integer.toHexString sign-extends negative bytes, e.g. -1 gives "ffffffff", so only the
         // last two digits are kept ("FF"); 10 gives "a", padded to "0A".
         String hexString = Integer.toHexString( objectIdBytes[i] );
         if ( (hexString.length()) == 1 )
            hexString = "0" + hexString;
         else  if ( hexString.length() > 2 )
            hexString = hexString.substring(hexString.length() - 2);

            uuidStr.append(hexString.toUpperCase() );
      }

      return uuidStr.toString();
   }

   public static final boolean isLogonDone(CATSession session)
   {
      // Logon counts as done whenever a token can be found, including the register manager's
      // proxy.
      return ( null != getLogonToken(session) );
   }
}
