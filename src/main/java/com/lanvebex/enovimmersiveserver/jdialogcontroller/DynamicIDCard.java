/*
 * Shows or returns the properties of one or more product objects named by a semicolon-separated
 * document string. onCreate gets a logon token, then getObject parses the string into UUIDs, an
 * optional mask and a display flag, and resolves each UUID to a data object. Without display,
 * getCSVResults packs every object's attributes into delimited text, streamObject sends it to the
 * client, and the dialog closes. With display, buildTabbedPresentation and doFieldLayout build one
 * tab per object, with fields editable by lock. The OK button then either saves the edits through
 * saveData or reopens the card in Edit mode. _inputUUIDS, _dataObj, _widgets and _containerFrame
 * share one index per tab, so getObject must run before any of the others.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTabPage;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.CATWebPartFrame;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjdialog.catjdgxml.CATXMLRenderer;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVDataResolutionFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataResolutionObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIServerMessage;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.enovwebxnodewrapper.enovwxnodewrapper.ENOVQueryDataObject;
import com.lanvebex.enovwebxnodewrapper.enovwxnodewrapper.ENOVXNodeDataObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

public class DynamicIDCard extends ControllerBase
{
  /**
   * The public frames and the dialog box are read by this class but not created here;
   * buildTabbedPresentation and doFieldLayout use _dialogBox as the parent of the tab frame and
   * the spacer label, and set its title, buttons and callbacks.
   */
  public CATFrame _mainFrame;
  public CATFrame _mainFrame1;
  public CATWebPartFrame _part1;
  public CATDialogBox _dialogBox;
  /**
   * Holds one table per tab, keyed by attribute ID, holding only the CATTextField or CATComboBox
   * widgets created for editable attributes; saveData reads them back at the same index as
   * _dataObj.
   */
  private Hashtable[] _widgets;
  /**
   * Holds, for each tab, the innermost frame that takes the label and value grid built by
   * doFieldLayout.
   */
  private CATFrame[] _containerFrame;
  private CATDialog _dialog;
  private CATSession _session;
  /**
   * Holds the raw document string from the document manager, which getObject splits on ';'.
   */
  private String _predicate;
  /**
   * Holds the resolved objects in the same order as _inputUUIDS, after any part version entry has
   * been removed from both.
   */
  private ENOVIDataObject[] _dataObj;
  private ENOVILogonToken _token;
  private CATMessageCatalog _msgCatalog;
  private Locale locale;
  /**
   * getObject overwrites this on every path, so the EDIT default given here never reaches the
   * resolver or the button setup.
   */
  private ENOVTypeMask _mask = ENOVTypeMask.EDIT_MASK;
  /**
   * Holds the first token after the first UUID that has 100 characters or fewer; it stays null
   * when every later token is longer.
   */
  private String _maskStr = null;
  /**
   * When true, the tabbed dialog is built and stays open; when false, the objects are streamed as
   * delimited text and the dialog exits at once.
   */
  private boolean _display = false;
  private CATTabPage _tabPage = null;
  /**
   * Holds the UUID tokens in input order; the first token is always taken as a UUID, whatever its
   * length.
   */
  private Vector _inputUUIDS = null;
  /**
   * These two fields are set only in display mode, when the first object is a VPMBOPartInstance
   * and the second object's type name contains "PartVersion". The part version then gets no tab of
   * its own, but its UUID and lock state still feed onEdit, doFieldLayout and checkEditEnablement.
   */
  private String _uuid_pv;
  private ENOVIDataObject _pv_obj = null;

  private static final String TRACE_NAME = "ImmersiveLCAServer";
  /**
   * getCSVResults ends each cell with COL_SEPARATOR and each row with ROW_SEPARATOR; both fields
   * are single characters and are static but not final.
   */
  static String COL_SEPARATOR = String.valueOf('\021');
  static String ROW_SEPARATOR = String.valueOf('\022');

  public void onCreate(CATDialog iCATDialog, CATNotification iCATNotification, Object iCATClientData)
  {
    WSTrace trace = WSTraceMgr.startMethod("ImmersiveLCAServer", "DynamicIDCard::onCreate()");
    this._dialog = iCATDialog;
    this._session = iCATDialog.getSession();

    this._predicate = CATDocumentManager.getDocument(iCATDialog);
    this.locale = Locale.getDefault();
    this._msgCatalog = new CATMessageCatalog(this._session.getEnv(), this.locale.getLanguage());

    // Without a token, the logon dialog is stacked with an empty document and the method returns
    // before any parsing, so no object state is set.
    this._token = EV5Logon.getLogonToken(iCATDialog);
    if (this._token == null)
    {
      CATDocumentManager.getDocumentManager(iCATDialog).stack("EV5Logon", "");
      trace.endMethod();
      return;
    }
    trace.println("Input String: " + this._predicate);

    // Besides returning the objects, getObject sets _inputUUIDS, _mask, _display and _dataObj. A
    // null result comes from a resolution exception, a deleted object or a missing type, and it
    // returns here without unstacking this dialog.
    ENOVIDataObject[] objects = getObject(this._predicate);
    if (objects == null)
    {
      trace.endMethod();
      return;
    }

    // These arrays are sized after getObject may have dropped a part version entry, so their
    // length matches _dataObj.
    this._widgets = new Hashtable[this._inputUUIDS.size()];
    this._containerFrame = new CATFrame[this._inputUUIDS.size()];

    // The display branch returns with the dialog open and waits for the button callbacks; the
    // other branch streams the objects and closes the dialog in the same call.
    if (this._display)
      buildTabbedPresentation();
    else
    {
      streamObject(iCATDialog, this._dataObj);
      exit(iCATDialog);
    }
    trace.endMethod();
  }

  /**
   * The payload goes out under the message name "DynamicIDCard"; saveData uses
   * "DynamicIDCardError" for its XML failures.
   */
  private void streamObject(CATDialog iCATDialog, ENOVIDataObject[] objects)
  {
    CATXMLRenderer.sendMessage(iCATDialog, "DynamicIDCard", getCSVResults(objects, this._token));
  }

  /**
   * Builds one block per object. Each block holds a start marker, a header row (name, type name,
   * modeler name), a row of attribute IDs, and a row of values followed by the UUID and lock user.
   * For two attributes A and B, with C and R standing for the separators, the block is: C R name C
   * type C domain R A C B C R a C b C uuid C lock C R.
   */
  private byte[] getCSVResults(ENOVIDataObject[] objects, ENOVILogonToken token)
  {
    WSTrace trace = WSTraceMgr.startMethod("ImmersiveLCAServer", "DynamicIDCard::getCSVResults()");
    long startTime = 0L;
    if (trace.isEnabled())
    {
      startTime = System.currentTimeMillis();
    }
    String objName;
    ENOVIType objType;
    StringBuffer buffer = new StringBuffer();
    int count = objects.length;

    trace.println("Creating csv for " + count + " objects");
    for (int j = 0; j < count; j++)
    {
      // Each object's block opens with a column separator and a row separator, so a reader can
      // find where one object ends and the next begins.
      buffer.append(COL_SEPARATOR);
      buffer.append(ROW_SEPARATOR);

      objName = objects[j].getObjectName();
      trace.println("objName=" + objName);
      buffer.append(objName);
      buffer.append(COL_SEPARATOR);
      objType = objects[j].getType();
      trace.println("objType=" + objType.getName());
      buffer.append(objType.getName());
      buffer.append(COL_SEPARATOR);
      trace.println("objDomain=" + objType.getModelerName());
      buffer.append(objType.getModelerName());
      buffer.append(ROW_SEPARATOR);

      // First row: attribute IDs, second row: their values
      Enumeration attributes = objType.getAttributes();
      trace.println("Checking Attributes");
      while (attributes.hasMoreElements())
      {
        ENOVIAttribute attribute = (ENOVIAttribute)attributes.nextElement();
        buffer.append(attribute.getID());
        buffer.append(COL_SEPARATOR);
      }
      buffer.append(ROW_SEPARATOR);
      trace.println("The attribute list in csv: " + buffer);

      trace.println("Here are the values");
      // The first enumeration is used up, so it is fetched again. Values line up with the ID row
      // only if getAttributes returns the attributes in the same order both times.
      attributes = objType.getAttributes();
      while (attributes.hasMoreElements())
      {
        ENOVIAttribute attribute = (ENOVIAttribute)attributes.nextElement();
        Object value;

        // Single-valued attributes are converted from their raw values: a Boolean becomes "TRUE"
        // or "FALSE", and a Date becomes its milliseconds since the epoch as a Long, so a Date of
        // 1000 ms after the epoch is written as 1000. Multivalued attributes use their string
        // form.
        if (ENOVAttributeType.MULTIVALUED_TYPE != attribute.getType())
        {
          value = objects[j].getAttrValue(attribute);
          if ((value instanceof Boolean))
          {
            value = value.toString().toUpperCase();
          }
          else if ((value instanceof Date))
          {
            value = new Long(((Date)value).getTime());
          }
        }
        else
        {
          value = objects[j].getAttrString(attribute);
        }

        // A null value still gets its separator, so every value row has exactly one cell per
        // attribute ID.
        if (value != null)
          buffer.append(value);
        trace.println(value != null ? value.toString() : "NULL");
        buffer.append(COL_SEPARATOR);
      }
      buffer.append(objects[j].getObjectUUID());
      buffer.append(COL_SEPARATOR);

      // The lock user comes from an ad hoc attribute; when it is null, the cell is left empty but
      // still ends with a separator.
      String lockUser = objects[j].getAdHocAttrString("lockUser");
      trace.println("\nlockUser=" + lockUser + "\n");
      if (lockUser != null)
        buffer.append(lockUser);
      buffer.append(COL_SEPARATOR);

      buffer.append(ROW_SEPARATOR);

      // This runs inside the loop, so it traces the elapsed time and buffer size so far after each
      // object, not once at the end.
      if (trace.isEnabled())
      {
        long elapsed = System.currentTimeMillis() - startTime;
        trace.println("TOTAL TIME FOR CSV GEN: " + elapsed + " ms");
        trace.println("TOTAL STRING SIZE: " + buffer.length() + " chars");
        trace.println("THE CSV STRING:" + buffer);
      }
    }
    byte[] bytes = ImmersiveServices.getBytes(buffer);
    trace.endMethod();
    return bytes;
  } 
  
  /**
   * Parses a predicate such as "U1;EDIT;0": U1 is always the first UUID; later tokens longer than
   * 100 characters are more UUIDs; the first shorter token is the mask; the token after the mask,
   * if any, is the display flag. Then it resolves each UUID and, in display mode, pairs an
   * instance with its part version.
   */
  public ENOVIDataObject[] getObject(String predicate)
  {
    WSTrace trace = WSTraceMgr.startMethod("ImmersiveLCAServer", "DynamicIDCard::getObject()");
    trace.println("predicate =" + predicate);
    StringTokenizer tokenizer = new StringTokenizer(predicate, ";");

    this._inputUUIDS = new Vector();
    try
    {
      String firstUUID = tokenizer.nextToken();
      trace.println("First UUID found =" + firstUUID);
      this._inputUUIDS.addElement(firstUUID);

      // Tokens longer than 100 chars are UUIDs; the first shorter one is the mask
      while (tokenizer.hasMoreTokens())
      {
        String tmp = tokenizer.nextToken();
        trace.println("tmp=" + tmp);
        if (tmp.length() <= 100)
        {
          trace.println("CASE: One UUID and a mask");
          trace.println("Mask found =" + tmp);
          this._maskStr = tmp;
          break;
        }
        trace.println("Another UUID found =" + tmp);
        this._inputUUIDS.addElement(tmp);
      }
    }
    catch (NoSuchElementException e) {
      // On an empty predicate, nextToken throws and _inputUUIDS stays empty. The mask and display
      // steps below still run.
      trace.println("Tokenizer failed to parse the command input.");
    }

    // Mask words are matched without regard to case: "query" gives QUERY_MASK and "Edit" gives
    // EDIT_MASK. Any other word, or no mask at all, gives READ_MASK.
    if (this._maskStr != null)
    {
      if (this._maskStr.equalsIgnoreCase("QUERY"))
      {
        trace.println("Assigning QUERY_MASK");
        this._mask = ENOVTypeMask.QUERY_MASK;
      }
      else if (this._maskStr.equalsIgnoreCase("EDIT"))
      {
        trace.println("Assigning EDIT_MASK");
        this._mask = ENOVTypeMask.EDIT_MASK;
      }
      else
      {
        trace.println("Assigning READ_MASK");
        this._mask = ENOVTypeMask.READ_MASK;
      }
    }
    else
    {
      trace.println("Assigning READ_MASK");
      this._mask = ENOVTypeMask.READ_MASK;
    }

    // A display token is left only when the loop stopped at a mask. When every extra token was a
    // UUID, or no mask was given, display defaults to true.
    if (tokenizer.hasMoreTokens())
    {
      try
      {
        String displayToken = tokenizer.nextToken();
        // Only the integer 1 turns display on: "1" gives true, "0" or "2" gives false, and a
        // non-number such as "x" falls to the catch and gives true.
        this._display = Integer.parseInt(displayToken) == 1;
      }
      catch (NumberFormatException e) {
        this._display = true;
      }
    }
    else
    {
      this._display = true;
    }
    trace.println("_display= " + this._display);

    // Every UUID is resolved with the mask just chosen, so the mask word in the predicate decides
    // how the objects are opened.
    ENOVIDataResolutionObject resolver = ENOVDataResolutionFactory.getDataResolutionEngine(this._token);
    Vector objects = new Vector();
    try
    {
      for (int i = 0; i < this._inputUUIDS.size(); i++)
      {
        if (null != (String)this._inputUUIDS.elementAt(i)) {
          ENOVIDataObject object = resolver.getObjectFromUUID((String)this._inputUUIDS.elementAt(i), this._mask);

          if (this._display)
          {
            // Only the first required attribute is checked; an empty value means the object is gone
            Enumeration attributes = object.getType().getAttributes();
            while (attributes.hasMoreElements())
            {
              ENOVIAttribute attribute = (ENOVIAttribute)attributes.nextElement();
              if (attribute.isRequired())
              {
                String value = object.getAttrString(attribute);

                if ((value == null) || (value.equals("")))
                {
                  // Unstacks the dialog and shows the catalog's deleted-object message. The null
                  // return makes onCreate stop without building anything.
                  CATDocumentManager.getDocumentManager(this._dialog).unstack();
                  trace.println("ERROR: Required attribute is null.");
                  CATDocumentManager.getDocumentManager(this._dialog).MessageBox(this._msgCatalog.get("ImmersiveLCAServer", "DeletedObject.Title"), this._msgCatalog.get("ImmersiveLCAServer", "DeletedObject.IllegalAccess"), 2);

                  return null;
                }
                break;
              }
            }

          }

          objects.addElement(object);
        }
      }
    } catch (Exception e) {
      trace.println("EXCEP CAUGHT");
      trace.endMethod();
      return null;
    }

    // The instance and part version pairing below happens only with at least two objects, in
    // display mode, and only checks the first two positions.
    ENOVIType firstType = ((ENOVIDataObject)objects.elementAt(0)).getType();
    if (objects.size() > 1)
    {
      if (firstType == null)
        return null;
      if (this._display)
      {
        trace.println("eType = " + firstType.getName());

        // For example, the predicate "I;P" resolving to a VPMBOPartInstance and a part version
        // gives a single tab for I, with P kept in _pv_obj and _uuid_pv.
        if (firstType.getName().equals("VPMBOPartInstance"))
        {
          ENOVIType secondType = ((ENOVIDataObject)objects.elementAt(1)).getType();
          if (secondType == null)
          {
            trace.endMethod();
            return null;
          }
          trace.println("eType = " + secondType.getName());
          if (secondType.getName().indexOf("PartVersion") != -1)
          {
            trace.println("We have a PI and PV, One tab with lock information");
            this._pv_obj = ((ENOVIDataObject)objects.elementAt(1));

            // The same index is removed from both vectors, so the objects and the UUIDs stay
            // aligned; any third UUID shifts down to index 1.
            objects.removeElementAt(1);

            this._uuid_pv = ((String)this._inputUUIDS.elementAt(1));

            this._inputUUIDS.removeElementAt(1);
          }
        }
      }
    }

    // The result is both stored in _dataObj and returned, so later callers read the field rather
    // than the return value.
    this._dataObj = new ENOVIDataObject[objects.size()];
    objects.copyInto(this._dataObj);
    trace.endMethod();

    return this._dataObj;
  }

  /**
   * Unstacks the dialog before destroying it; onCreate calls this only on the streaming path.
   */
  private void exit(CATDialog iCATDialog)
  {
    WSTrace trace = WSTraceMgr.startMethod("ImmersiveLCAServer", "DynamicIDCard::exit(CATDialog)");
    CATDocumentManager.getDocumentManager(iCATDialog).unstack();
    iCATDialog.requestDestruction();
    trace.endMethod();
  }

  /**
   * Builds frames nested as tab page frame, tab page, TabN, MainFrameN and FrameN, with N the
   * object index; each tab is titled with the type alias. The attribute grid goes in FrameN. The
   * buttons are then set from the mask.
   */
  public void buildTabbedPresentation()
  {
    WSTrace trace = WSTraceMgr.startMethod("ImmersiveLCAServer", "DynamicIDCard::buildTabbedPresentation()");

    this._dialogBox.setTitle(this._msgCatalog.get("ImmersiveLCAServer", "DynamicIDCard.Properties"));

    CATFrame tabPageFrame = new CATFrame(this._dialogBox, "TabPageFrame");

    this._tabPage = new CATTabPage(tabPageFrame, "TabPage");
    int count = this._inputUUIDS.size();
    tabPageFrame.setConstraints(this._tabPage, new GC(0, 0, 1, 1, 5, 3));

    CATFrame[] tabFrames = new CATFrame[count];
    CATFrame[] mainFrames = new CATFrame[count];

    boolean[] lockedByUser = new boolean[count];
    // canEdit ends up true if any tab's object, or the part version linked to an instance, is
    // locked by the current user.
    boolean canEdit = false;
    for (int j = 0; j < count; j++)
    {
      ENOVIType type;
      if (null != (String)this._inputUUIDS.elementAt(j))
      {
        // An existing table is cleared rather than replaced, so a rebuild leaves no widgets from
        // an earlier layout.
        if (this._widgets[j] != null)
          this._widgets[j].clear();
        else {
          this._widgets[j] = new Hashtable();
        }
        type = this._dataObj[j].getType();
        // A missing type stops the build here, before the OK and Cancel buttons get their titles
        // and callbacks.
        if (type == null)
        {
          trace.endMethod();
          return;
        }
        trace.println("ev5CmdProcess: eType = " + type.getName());

        String index = String.valueOf(j);
        String tabName = "Tab" + index;
        String mainFrameName = "MainFrame" + index;
        String frameName = "Frame" + index;

        tabFrames[j] = new CATFrame(this._tabPage, tabName);

        this._tabPage.addTab(tabName);
        this._tabPage.setTabTitle(tabName, type.getAlias());

        mainFrames[j] = new CATFrame(tabFrames[j], mainFrameName);

        this._containerFrame[j] = new CATFrame(mainFrames[j], frameName);

        mainFrames[j].setConstraints(this._containerFrame[j], new GC(0, 0, 1, 1, 5, 3));

        lockedByUser[j] = ImmersiveServices.isLockedByCurrentUser(this._dataObj[j], this._token, this._session);

        canEdit = canEdit || checkEditEnablement(this._dataObj[j]);

        doFieldLayout(this._widgets[j], this._containerFrame[j], this._dataObj[j], lockedByUser[j]);

        tabFrames[j].setConstraints(mainFrames[j], new GC(0, 0, 1, 1, 5, 0));
      }
    }

    String cancelTitle;
    // In EDIT mode, OK is titled Save and calls onSave. Otherwise OK is titled Edit, calls onEdit
    // and is enabled only when canEdit is true. Cancel calls onClose in both modes.
    if (this._mask.equals(ENOVTypeMask.EDIT_MASK))
    {
      this._dialogBox.setOKTitle(this._msgCatalog.get("ImmersiveLCAServer", "DynamicIDCard.Save"));
      this._dialogBox.addCallback(this._dialogBox.getOKNotification(), this, "onSave", null);
      cancelTitle = this._msgCatalog.get("ImmersiveLCAServer", "DynamicIDCard.Cancel");
    }
    else
    {
      this._dialogBox.setOKTitle(this._msgCatalog.get("ImmersiveLCAServer", "DynamicIDCard.Edit"));
      this._dialogBox.setOKEnable(canEdit);
      this._dialogBox.addCallback(this._dialogBox.getOKNotification(), this, "onEdit", null);
      cancelTitle = this._msgCatalog.get("ImmersiveLCAServer", "DynamicIDCard.Close");
    }
    this._dialogBox.addCallback(this._dialogBox.getCANCELNotification(), this, "onClose", null);
    this._dialogBox.setCANCELTitle(cancelTitle);

    trace.endMethod();
  }

    
  /**
   * Lays out a grid with labels in column 1, values in column 2 and required-field asterisks in
   * column 3. Rows start at 1, and lock rows for an instance and its part version come before the
   * attributes.
   */
  private void doFieldLayout(Hashtable widgets, CATFrame frame, ENOVIDataObject object, boolean lockedByUser)
  {
    WSTrace trace = WSTraceMgr.startMethod("ImmersiveLCAServer", "DynamicIDCard::doFieldLayout2()");
    int row = 1;
    CATComboBox comboBox = null;
    int isInstance = 0;

    boolean refLocked = false;

    String labelName = "";
    String value = "";

    ENOVIType type = object.getType();
    if (type.getName().equals("VPMBOPartInstance"))
    {
      isInstance = 1;
      CATLabel lockLabel = new CATLabel(frame, "InstLockLbl");
      frame.setConstraints(lockLabel, new GC(1, row, 1, 1, 1, 0));

      lockLabel.setTitle(this._msgCatalog.get("ImmersiveLCAServer", "DynamicIDCard.InstLockLbl"));

      CATLabel lockValue = new CATLabel(frame, "InstLockValue");

      frame.setConstraints(lockValue, new GC(2, row, 1, 1, 2, 1));

      String lockOwner = ImmersiveServices.getLockOwner(object, this._token);
      // The lock owner text is shown without its final character.
      lockValue.setTitle(lockOwner.substring(0, lockOwner.length() - 1));

      row++;
    }

    if (this._pv_obj != null)
    {
      // refLocked is set only when a part version is known; otherwise it stays false, and the
      // reference attributes of an instance are then never editable.
      refLocked = ImmersiveServices.isLockedByCurrentUser(this._pv_obj, this._token, this._session);
      CATLabel lockLabel = new CATLabel(frame, "RefLockLbl");
      frame.setConstraints(lockLabel, new GC(1, row, 1, 1, 1, 0));

      lockLabel.setTitle(this._msgCatalog.get("ImmersiveLCAServer", "DynamicIDCard.RefLockLbl"));

      CATLabel lockValue = new CATLabel(frame, "RefLockValue");

      frame.setConstraints(lockValue, new GC(2, row, 1, 1, 2, 1));

      String lockOwner = ImmersiveServices.getLockOwner(this._pv_obj, this._token);
      lockValue.setTitle(lockOwner.substring(0, lockOwner.length() - 1));

      row++;
    }

    Enumeration attributes = type.getAttributes();
    while (attributes.hasMoreElements())
    {
      ENOVIAttribute attribute = (ENOVIAttribute)attributes.nextElement();
      String id = attribute.getID();

      // Names come from the row number, so row 3 gives "Field3" and "Label3". Hidden attributes
      // skip row++ below, so the names stay unique and the rows leave no gaps.
      String fieldName = "Field" + Integer.toString(row);
      labelName = "Label" + Integer.toString(row);

      value = object.getAttrString(attribute);
      if (trace.isEnabled())
      {
        trace.println(new StringBuilder().append("Attribute ID = ").append(id).append("[").append(fieldName).append("/").append(labelName).append("]").append("\n\tName = ").append(attribute.getName()).append("\n\tAlias = ").append(attribute.getAlias()).append("\n\tEditable = ").append(attribute.isEditable()).append("\n\tVisible = ").append(attribute.isVisible()).append("\n\tValue = ").append(value).toString());
      }

      if (!attribute.isVisible())
      {
        continue;
      }

      CATLabel label = new CATLabel(frame, s(labelName));
      frame.setConstraints(label, new GC(1, row, 1, 1, 1, 0));
      label.setTitle(attribute.getAlias());
      // Editability needs both the attribute's own flag and the matching lock, and does not depend
      // on _mask. Fields locked by the current user are therefore editable even when the card was
      // opened for READ.
      boolean editable = attribute.isEditable();
      if (editable)
      {
        // Reference attributes of an instance follow the lock of the part version
        if ((isInstance != 0) && (
          (id.indexOf("PartVersion") >= 0) || (id.indexOf("PartMaster") >= 0)))
          editable = refLocked;
        else {
          editable = lockedByUser;
        }
      }
      trace.println(" ****** attributeEditable after is :" + editable);
      if (editable)
      {
        // Attributes with authorized values get a combo box. An empty current value selects the
        // first item, and any other value selects the item with that text.
        if (attribute.getAuthorizedValues() != null)
        {
          String[] authorizedValues = attribute.getAuthorizedValues();

          if (trace.isEnabled())
          {
            String valuesText = "Authorized Values [";
            for (int n = 0; n < authorizedValues.length; n++)
              valuesText = valuesText + authorizedValues[n] + ",";
            trace.println(valuesText + "]");
          }

          comboBox = new CATComboBox(frame, fieldName);

          comboBox.setItems(authorizedValues);
          if ((value == null) || (value.length() == 0))
            comboBox.setSelection(0);
          else {
            comboBox.setSelection(value);
          }
          frame.setConstraints(comboBox, new GC(2, row, 1, 1, 2, 1));
          // Only editable fields go into the table, so saveData never sees read-only or hidden
          // attributes.
          widgets.put(id, comboBox);
        }
        else
        {
          trace.println("Setting the text field with: " + value);
          CATTextField textField = new CATTextField(frame, fieldName);
          textField.setText(value);
          frame.setConstraints(textField, new GC(2, row, 1, 1, 2, 1));
          widgets.put(id, textField);
        }

        // The asterisk marks required fields only in EDIT mode, although validate enforces the
        // rule whenever a save runs.
        if ((attribute.isRequired()) && (this._mask.equals(ENOVTypeMask.EDIT_MASK)))
        {
          CATLabel asteriskLabel = new CATLabel(frame, labelName + "asterik");

          frame.setConstraints(asteriskLabel, new GC(3, row, 1, 1, 2, 1));

          asteriskLabel.setTitle("*");
        }

      }
      else if ((value != null) && (value.length() > 0))
      {
        CATLabel valueLabel = new CATLabel(frame, fieldName);

        frame.setConstraints(valueLabel, new GC(2, row, 1, 1, 2, 1));

        valueLabel.setTitle(value);
      }
      row++;
    }
    row += 2;

    frame.setPacked(true);

    // Each call adds a spacer label named "space" to the dialog box, so there is one per tab.
    CATLabel spaceLabel = new CATLabel(this._dialogBox, "space");
    spaceLabel.setTitle("        ");
    trace.endMethod();
  }

  /**
   * Returns its argument unchanged.
   */
  private static String s(String name)
  {
    return name;
  }

  /**
   * Only traces; the OK and Cancel buttons are bound to onSave, onEdit and onClose in
   * buildTabbedPresentation.
   */
  public void onOK(CATDialog iCATDialog, CATNotification iCATNotification, Object iCATClientData)
  {
    WSTrace trace = WSTraceMgr.startMethod("ImmersiveLCAServer", "DynamicIDCard::onOK()");
    trace.endMethod();
  }

  public void onCANCEL(CATDialog iCATDialog, CATNotification iCATNotification, Object iCATClientData)
  {
    WSTrace trace = WSTraceMgr.startMethod("ImmersiveLCAServer", "DynamicIDCard::onCANCEL()");
    trace.endMethod();
  }

  /**
   * Reached from the Save button set up in EDIT mode.
   */
  public void onSave(CATDialog iCATDialog, CATNotification iCATNotification, Object iCATClientData)
  {
    WSTrace trace = WSTraceMgr.startMethod("ImmersiveLCAServer", "DynamicIDCard::onSave()");
    trace.println("DynamicIDCard::onSave .... Entered");
    saveData();
    trace.endMethod();
  }

  public void onEdit(CATDialog iCATDialog, CATNotification iCATNotification, Object iCATClientData)
  {
    WSTrace trace = WSTraceMgr.startMethod("ImmersiveLCAServer", "DynamicIDCard::onEdit()");
    trace.println("DynamicIDCard::onEdit .... Entered");

    CATDocumentManager.getDocumentManager(iCATDialog).unstack();
    String empty = new String();

    String document = empty + this._inputUUIDS.elementAt(0) + ";";

    if (this._uuid_pv != null)
    {
      document = document + this._uuid_pv + ";";
    }
    // Only the first two tab UUIDs and the part version are carried over; a third tab's UUID does
    // not reach the new card.
    if (this._inputUUIDS.size() > 1)
      document = document + this._inputUUIDS.elementAt(1) + ";";
    CATDocumentManager.getDocumentManager(iCATDialog).stack("DynamicIDCard", document + "Edit");

    trace.endMethod();
  }

  /**
   * Unstacks and destroys the dialog held in _dialog, not the one passed in.
   */
  public void onClose(CATDialog iCATDialog, CATNotification iCATNotification, Object iCATClientData)
  {
    WSTrace trace = WSTraceMgr.startMethod("ImmersiveLCAServer", "DynamicIDCard::onClose()");

    trace.println("Calling unstack...");
    CATDocumentManager.getDocumentManager(iCATDialog).unstack();
    trace.println("Calling requestDestruction...");
    this._dialog.requestDestruction();
    trace.endMethod();
  }

  /**
   * Saves each object in turn. For each one, all widget values are checked. An invalid value or a
   * failed set stops that object and leaves it unsaved. Unchanged valid fields are skipped. A
   * failed Part validation stops the whole loop. The dialog is unstacked only when an update ran
   * and no update failed.
   */
  private void saveData()
  {
    WSTrace trace = WSTraceMgr.startMethod("ImmersiveLCAServer", "DynamicIDCard::saveData()");
    // saved holds the result of the latest update command that ran; allSaved turns false on any
    // failed update and never turns back.
    boolean saved = false;
    boolean allSaved = true;

    Object widget = null;

    StringBuffer errors = new StringBuffer("");

    int noMessage = 0;
    for (int i = 0; i < this._dataObj.length; i++)
    {
      // Hashtable key order is not defined, so when several fields are invalid, which one gets
      // reported and stops the object can vary.
      Enumeration keys = this._widgets[i].keys();
      // changed is reset for each object. A later invalid field or failed set puts it back to 0,
      // so values already set on that object by setAttrValue are not sent.
      int changed = 0;
      while (keys.hasMoreElements())
      {
        String attrId = (String)keys.nextElement();
        widget = this._widgets[i].get(attrId);
        String fieldValue;
        if ((widget instanceof CATTextField))
          fieldValue = ((CATTextField)widget).getText();
        else if ((widget instanceof CATComboBox))
          fieldValue = ((CATComboBox)widget).getSelection();
        else
          continue;
        ENOVIAttribute attribute = this._dataObj[i].getAttribute(attrId);

        // Both sides are normalized to "" so that clearing a field whose stored value is null
        // counts as no change.
        String origValue = this._dataObj[i].getAttrString(attribute);
        if (origValue == null)
          origValue = "";
        if (fieldValue == null) {
          fieldValue = "";
        }
        // validate shows its own message box when it returns false.
        boolean valid = validate(this._dataObj[i], attrId, fieldValue);

        WSTraceMgr.println("origValue=" + origValue + "           " + "fldValue=" + fieldValue);
        // For example, stored "A" and field "B" with a valid value is set; stored "A" and field
        // "A" is skipped; a required field emptied to "" is invalid and stops this object.
        if ((!origValue.equals(fieldValue)) && (valid))
        {
          trace.println("The attribute is valid, proceeding");

          trace.println("Calling setAttrValue");
          if (this._dataObj[i].setAttrValue(attrId, fieldValue))
          {
            changed = 1;
          } else {
            trace.println("ERROR: unable to set the attribute on the data object");
            saveError(this._dataObj[i], attrId, fieldValue);
            changed = 0;
            break;
          }
        }
        else {
          if (valid)
            continue;
          trace.println("An attribute update is not valid, beaking out of loop.");
          changed = 0;
          break;
        }

      }

      if (changed != 0)
      {
        boolean validated = true;

        // This checks getObjectType, unlike the layout code, which checks the type name
        // "VPMBOPartInstance". Only "PartInstance" and "Part" objects get the extra server
        // validation on their XNode.
        String objectType = this._dataObj[i].getObjectType();
        if ((objectType.equals("PartInstance")) || (objectType.equals("Part")))
        {
          trace.println("This is a Part object, validating the extra attributes...");
          ENOVIAppCommand validateCommand = ENOVAppCommandFactory.createCommand("VDPInstanceValidateAttributeChange", this._token.getSessionToken());

          validateCommand.setXNodeParameter("Param0", getXNodeFromUUID(this._dataObj[i]));
          validated = validateCommand.execute();
          // A failed validation shows the first server message, added to the shared errors buffer,
          // and then leaves the whole object loop. saved keeps whatever the last update returned.
          if (!validated)
          {
            ENOVIMessage[] messages = validateCommand.getMessages();
            if ((messages != null) && (messages.length >= 1))
            {
              String message = messages[0].getMessage();
              if (message != null)
              {
                errors.append(message);
                trace.println("#####THIS ERROR MESSAGE IS:");
                trace.println("\t" + message);
              }
            }
            else {
              noMessage = 1;
            }

            trace.println("Stacking a message box...");
            CATDocumentManager.getDocumentManager(this._dialog).MessageBox(this._msgCatalog.get("ImmersiveLCAServer", "SaveError.Title"), errors.toString(), 2);

            break;
          }
        }
        else
        {
          trace.println("This is not an PartInstance, not validating the extra attributes...");
        }

        if (validated)
        {
          ENOVIClientCommand updateCommand = ENOVCommandFactory.createClientCommand("UpdateObjectCommand", this._token);
          updateCommand.setParameter("object", this._dataObj[i], false);

          saved = updateCommand.execute();
          trace.println("ev5CmdExecute: ok = " + saved);
          if (!saved)
          {
            allSaved = false;
            // In streaming mode, the failure is sent to the client as XML under
            // "DynamicIDCardError", using the catalog's no-info text when the command gives no
            // XML. In display mode, a message box is shown instead.
            if (!this._display)
            {
              trace.println("In XML render mode...generating XML error message");

              String errorXML = ImmersiveServices.processResultsForError(saved, updateCommand);

              byte[] bytes = null;
              if (errorXML != null)
              {
                trace.println("XML error message:" + errorXML);
                bytes = ImmersiveServices.getBytes(errorXML);
              }
              else {
                String noInfoMsg = this._msgCatalog.get("ImmersiveLCAServer", "CleanVersions.Error.NoInfoMsg");
                String[] messageTexts = new String[1];
                messageTexts[0] = noInfoMsg;
                errorXML = ImmersiveServices.getErrorMessageXML(messageTexts);
                trace.println("Generic XML error message:" + errorXML);
                if (errorXML != null)
                  bytes = ImmersiveServices.getBytes(errorXML);
              }

              CATXMLRenderer.sendMessage(this._dialog, "DynamicIDCardError", bytes);
            }
            else
            {
              trace.println("In display mode, creating error message");

              ENOVIServerMessage[] serverMessages = updateCommand.getMessages();
              String[] messageTexts = null;

              if (serverMessages != null)
              {
                messageTexts = new String[serverMessages.length];
                for (int k = 0; k < messageTexts.length; k++)
                  messageTexts[k] = serverMessages[k].getMessage();
              }
              if (null != messageTexts)
              {
                for (int k = 0; k < messageTexts.length; k++)
                {
                  // errors is shared across the loop, so this box also repeats any text added for
                  // earlier objects.
                  errors.append(messageTexts[k]);
                  trace.println("\t" + messageTexts[k]);
                }
                if (errors.length() == 0)
                  errors.append(this._msgCatalog.get("ImmersiveLCAServer", "CleanVersions.Error.NoInfoMsg"));
              }

              CATDocumentManager.getDocumentManager(this._dialog).MessageBox(this._msgCatalog.get("ImmersiveLCAServer", "SaveError.Title"), errors.toString(), 2);
            }

          }
          else
          {
            trace.println("Save Returned " + saved);
          }
        }
      }
    }
    // saved holds only the result of the last update command that ran. allSaved records whether
    // any earlier update failed.
    if (saved && allSaved)
    {
      // For example, if two objects update and the first fails, saved is true but allSaved is
      // false, so the dialog stays. If nothing changed, no update runs, saved stays false, and the
      // dialog also stays.
      trace.println("Save ok, unstacking the dialog...");
      CATDocumentManager.getDocumentManager(this._dialog).unstack();
    }
    trace.endMethod();
  }

  /**
   * Returns the XNode held by the object itself, read through ENOVXNodeDataObject or
   * ENOVQueryDataObject; any other kind of object gives null. No UUID lookup takes place.
   */
  public XNode getXNodeFromUUID(ENOVIDataObject object)
  {
    XNode node = null;

    if ((object instanceof ENOVXNodeDataObject))
    {
      ENOVXNodeDataObject xNodeObject = (ENOVXNodeDataObject)object;
      if (xNodeObject != null)
        node = xNodeObject.getXNode();
    }
    else if ((object instanceof ENOVQueryDataObject))
    {
      ENOVQueryDataObject queryObject = (ENOVQueryDataObject)object;
      if (queryObject != null)
      {
        node = queryObject.getXNode();
      }
    }
    return node;
  }

  /**
   * Checks a single rule: a required attribute may not be empty. On failure it builds "reqd01 +
   * attribute alias + reqd02 + type alias + reqd03" from the catalog, shows it and returns false;
   * every other value passes.
   */
  boolean validate(ENOVIDataObject object, String attrId, String value)
  {
    WSTrace trace = WSTraceMgr.startMethod("ImmersiveLCAServer", "DynamicIDCard::validate()");
    boolean valid = false;
    if ((object.getAttribute(attrId).isRequired()) && (value.length() == 0))
    {
      String typeAlias = object.getType().getAlias();

      trace.println("ERROR: A required attribute value is empty! " + typeAlias + "::" + attrId);

      String attrAlias = object.getAttribute(attrId).getAlias();

      StringBuffer buffer = new StringBuffer();
      buffer.append(this._msgCatalog.get("ImmersiveLCAServer", "SaveError.reqd01"));
      buffer.append(attrAlias);
      buffer.append(this._msgCatalog.get("ImmersiveLCAServer", "SaveError.reqd02"));
      buffer.append(typeAlias);
      buffer.append(this._msgCatalog.get("ImmersiveLCAServer", "SaveError.reqd03"));

      CATDocumentManager.getDocumentManager(this._dialog).MessageBox(this._msgCatalog.get("ImmersiveLCAServer", "SaveError.Title"), buffer.toString(), 2);
    }
    else {
      valid = true;
    }
    trace.endMethod();
    return valid;
  }

  /**
   * Shows the catalog text "attrerr01 + attribute alias + attrerr02 + value + attrerr03 + type
   * alias + attrerr04" for a value that setAttrValue refused.
   */
  void saveError(ENOVIDataObject object, String attrId, String value)
  {
    WSTrace trace = WSTraceMgr.startMethod("ImmersiveLCAServer", "DynamicIDCard::saveErorr()");
    String typeAlias = object.getType().getAlias();

    trace.println("Failed to set attr value: [" + attrId + "] = [" + value + "] for " + typeAlias);

    String attrAlias = object.getAttribute(attrId).getAlias();

    StringBuffer buffer = new StringBuffer();
    buffer.append(this._msgCatalog.get("ImmersiveLCAServer", "SaveError.attrerr01"));

    buffer.append(attrAlias);
    buffer.append(this._msgCatalog.get("ImmersiveLCAServer", "SaveError.attrerr02"));
    buffer.append(value);
    buffer.append(this._msgCatalog.get("ImmersiveLCAServer", "SaveError.attrerr03"));
    buffer.append(typeAlias);
    buffer.append(this._msgCatalog.get("ImmersiveLCAServer", "SaveError.attrerr04"));

    CATDocumentManager.getDocumentManager(this._dialog).MessageBox(this._msgCatalog.get("ImmersiveLCAServer", "SaveError.Title"), buffer.toString(), 2);

    trace.endMethod();
  }

  /**
   * True when the current user holds the object's lock, or, for a VPMBOPartInstance, the part
   * version's lock. _pv_obj belongs to the whole dialog, so it is checked for any instance tab.
   */
  boolean checkEditEnablement(ENOVIDataObject object)
  {
    WSTrace trace = WSTraceMgr.startMethod("ImmersiveLCAServer", "DynamicIDCard::checkEditEnablement()");

    boolean locked = ImmersiveServices.isLockedByCurrentUser(object, this._token, this._session);

    if ((!locked) && (object.getType().getName().equals("VPMBOPartInstance")) && (this._pv_obj != null))
    {
      locked = ImmersiveServices.isLockedByCurrentUser(this._pv_obj, this._token, this._session);
    }
    trace.endMethod();
    return locked;
  }
}
