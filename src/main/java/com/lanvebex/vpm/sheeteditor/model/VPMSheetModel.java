/*
 * A Swing table model in which each row is an XNode object and each column is a ColumnDescription
 * built from the attributes of the nodes added to it. add() appends a row and walks every node's
 * attribute list; addColumnForAttribute and, in split-list mode, addListValuesColumns create any
 * columns not already present. Table events are sent to ParentModel rather than fired on this
 * model. getValueAt finds a row's attribute for a column and turns it into display text, a Vector
 * or a Boolean. Hidden attributes, and under a server flag attributes with authorized values, are
 * kept per row in oStoredAttributeIDLs.
 */
package com.lanvebex.vpm.sheeteditor.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.resource.Language;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.StoredAttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.sheeteditor.util.XNodeUtils;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import org.omg.CORBA.Any;
import org.omg.CORBA.TCKind;

/**
 * No cell is editable, because isCellEditable returns false for every cell; the Vector fields are
 * used without synchronization.
 */
public class VPMSheetModel extends AbstractTableModel {

  protected static Trace trace = Trace.getInstance("SheetEditor");

  /**
   * Rows in insertion order. A row's index in this Vector is the row number used by getValueAt and
   * the integer key of the stored-attribute tables.
   */
  protected Vector ListOfXNodes;

  /**
   * ColumnDescription objects in display order. setColumnProperties replaces this Vector with a
   * new one, so a reference obtained earlier from getListOfColumns no longer tracks the model
   * after that call.
   */
  private Vector ListOfColumns;

  /**
   * Created per model with the action string from the constructor. It supplies the type, alias,
   * updatability, mandatory and sensitive flags, filter-mask membership and entity names used
   * below.
   */
  protected AttributeUtility AttributeManager;

  // Used to call fireTableRowsInserted, fireTableRowsDeleted &
  // fireTableDataChanged on the connected model.
  public AbstractTableModel ParentModel;

  /**
   * Indicates if columns are only created for attributes present in the filter mask.
   */
  private boolean checkForAttributesInMask = true;

  /**
   * When true, a list attribute (type 5) gets one Boolean column per value instead of one column
   * holding a Vector. getValueAt reads the flag on every call, but columns that were already built
   * are not rebuilt.
   */
  private boolean displayListValuesIndividually = false;

  /**
   * Last group number handed out; starting at -1 makes the first group 0.
   */
  private int currentMaxListGroupIndex = -1;

  /**
   * Maps attribute name plus entity to a group Integer, so the value columns of one list attribute
   * share a group number across all rows.
   */
  private Hashtable groupIndexes = new Hashtable();

  /**
   * Read from the resource bundle once, when the class loads. It is returned for out-of-range
   * cells and for attributes that cannot be found.
   */
  private static String notDefined = VpmLanguage.VPMIdentityCardRB.getString("SheetEditor.notDefined");

  /**
   * Shared by all instances and created by the first constructor call with the locale current at
   * that moment. It stays null until then.
   */
  private static DateFormat dateTimeFormatter = null;

  /**
   * Row Integer mapped to a Hashtable, which in turn maps the attribute name concatenated with the
   * entity to a StoredAttributeIDL.
   */
  protected Hashtable oStoredAttributeIDLs = new Hashtable();

  /**
   * Same layout as oStoredAttributeIDLs, but filled only through addInTempStoredattributeIDLs; the
   * column-building code of this class never writes to it.
   */
  protected Hashtable oTempStoredAttributeIDLs = new Hashtable();

  public VPMSheetModel(AbstractTableModel model) {
    this(model, "read");
  }

  public VPMSheetModel(AbstractTableModel model, String sAction) {
    trace.println("---->VPMSheetModel.constructor", 5);
    // Only the first instance builds the formatter, so later instances reuse its locale and
    // MEDIUM/MEDIUM style.
    if (dateTimeFormatter == null) {
      Locale myLocale = Language.getLocale();
      trace.println("Current LCA locale: " + myLocale.toString(), 3);
      dateTimeFormatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, myLocale);

    }

    ListOfXNodes = new Vector();
    ListOfColumns = new Vector();
    // The action string is handed to AttributeUtility unchanged; the one-argument constructor
    // passes "read".
    AttributeManager = new AttributeUtility(sAction);
    ParentModel = model;
  }

  public void setDisplayListValuesIndividually(boolean displayIndividually) {
    trace.println("---->VPMSheetModel.setDisplayListValuesIndividually", 5);
    displayListValuesIndividually = displayIndividually;
  }

  public boolean areListValuesDisplayedIndividually() {
    trace.println("---->VPMSheetModel.areListValuesDisplayedIndividually", 5);
    return (displayListValuesIndividually);
  }

  /**
   * Affects only columns built after the call, because the flag is read in addColumnForAttribute.
   */
  public void setCheckForAttributesInMask(boolean checkForAttributesInMask) {
    trace.println("---->VPMSheetModel.setCheckForAttributesInMask", 5);
    this.checkForAttributesInMask = checkForAttributesInMask;
  }

  public int getRowCount() {
    trace.println("---->VPMSheetModel.getRowCount", 5);
    return ListOfXNodes.size();
  }

  public int getColumnCount() {
    trace.println("---->VPMSheetModel.getColumnCount", 5);
    return ListOfColumns.size();
  }

  public Vector getListOfColumns() {
    trace.println("---->VPMSheetModel.getListOfColumns", 5);
    return (ListOfColumns);
  }

  /**
   * Throws ArrayIndexOutOfBoundsException for a bad index; getValueAt, getColumnName and the
   * duplicate checks catch it, but hideColumn and isColumnShown do not.
   */
  public ColumnDescription getColumnDescription(int column) {
    trace.println("---->VPMSheetModel.getColumnDescription", 5);
    return (ColumnDescription) ListOfColumns.elementAt(column);
  }

  public Object getValueAt(int row, int column) {
    if (trace.getLevel() >= 5) {
      trace.println("---->VPMSheetModel.getValueAt" + row + ", " + column);
    }

    ColumnDescription columnDesc = null;

    try {
      columnDesc = getColumnDescription(column);
    } catch (ArrayIndexOutOfBoundsException Exp) {
      trace.println("  index out of bounds.");
    }

    // An out-of-range column index leaves columnDesc null, so notDefined is returned instead of an
    // exception.
    if (columnDesc == null) {
      return notDefined;
    }

    XNode xnodeObject = null;

    try {
      xnodeObject = (XNode) ListOfXNodes.elementAt(row);
    } catch (ArrayIndexOutOfBoundsException Exp) {
      trace.println("  index out of bounds.");
    }

    if (xnodeObject == null) {
      return notDefined;
    }

    // In split mode a list column holds a single value, and the cell becomes TRUE or FALSE
    // depending on whether the row's list contains that value.
    if (displayListValuesIndividually && columnDesc.isList()) {
      return containsListValue(xnodeObject, columnDesc);
    }

    ProductAttribute prodAttribute = XNodeUtils.getXNodeAttribute(xnodeObject, columnDesc
        .getEntity(), columnDesc.getName());

    // If the attribute is missing under the column's entity, one alternative entity is tried. The
    // two affected-object entity names are tried in place of each other, and the input and output
    // associated-object entities fall back to one affected-object entity.
    if (prodAttribute == null) {
      if (columnDesc.getEntity().equals("ENOVIA_CMAFF_PROD")) {
        prodAttribute = XNodeUtils.getXNodeAttribute(xnodeObject,
            "ENOVIA_CMAFFECTED_OBJECT", columnDesc.getName());
      } else if (columnDesc.getEntity().equals("ENOVIA_CMAFFECTED_OBJECT")) {
        prodAttribute = XNodeUtils.getXNodeAttribute(xnodeObject, "ENOVIA_CMAFF_PROD",
            columnDesc.getName());
      } else if (columnDesc.getEntity().equals("ENOVIA_Input_Associated_Object")
          || columnDesc.getEntity().equals("ENOVIA_Output_Associated_Object")) {
        prodAttribute = XNodeUtils.getXNodeAttribute(xnodeObject,
            "ENOVIA_AFLAffected_Object", columnDesc.getName());
      }
    }

    if (prodAttribute == null) {
      trace.println("  failed to locate attribute " + columnDesc.getName() + " for object "
          + columnDesc.getEntity());
      return notDefined;
    }

    // Check the real type..
    int attributeType = AttributeManager.getType(prodAttribute.Name, columnDesc
        .getAttribute().realtype);
    trace.println("	Attribute Type: " + attributeType);

    // Check to see if this is an Entity Type.
    if (attributeType == 2) {
      trace.println("		Entity Type");

      // getOctSeqFromAny returns an empty array for anything that is not a sequence, so getName
      // then receives zero bytes.
      byte[] UUID = getOctSeqFromAny(prodAttribute.Value);

      return AttributeManager.getName(UUID);
    }

    // Check to see if this is a list type.
    if (attributeType == 5) {
      trace.println("		List Type");
      // One Vector element per sequence element, in the same order.
      String[] values = VpmUtilities.convertSequenceToStringArray(prodAttribute.Value);
      Vector localvct = new Vector(values.length);

      for (int i = 0; i < values.length; i++) {
        localvct.insertElementAt(values[i], i);
      }

      return (localvct);
    }

    String value = VpmUtilities.convertAnyToString(prodAttribute.Value);

    // History descriptions are checked before dates, using the row object's type and the
    // attribute's name rather than the column.
    if (xnodeObject.Type.equals("ENOVIA_OBHISTORY")
        && prodAttribute.Name.equals("DESCRIPTION")) {
      return (translateHistory(value));
    } else if (columnDesc.isDate()) {
      // Empty text is returned as is, and "-1" becomes empty text. Whole-number text is read as
      // seconds since the epoch. Other text is parsed with the shared formatter, turned into
      // seconds, then formatted again.
      if (!value.equals("")) {
        if (!value.equals("-1")) {
          NumberFormat nf = NumberFormat.getInstance();
          ParsePosition pp = new ParsePosition(0);
          // NumberFormat.parse advances pp only over the part it could read. The text counts as a
          // number only when that part covers all of it: for "1234" the index ends at 4, while for
          // "12ab" it stops at 2.
          nf.parse(value, pp);
          boolean isNumber = false;
          if (value.length() == pp.getIndex()) {
            isNumber = true;
          }
          trace.println("Position: " + pp.getIndex());

          if (isNumber == false) {
            // If the text parses neither as a number nor as a date, the stack trace is printed
            // and the stored text is returned as it is.
            try {
              Date d = dateTimeFormatter.parse(value);
              // Integer division drops the milliseconds, so the value is in seconds like the
              // numeric case; for example 1500 ms becomes "1".
              value = "" + d.getTime() / 1000;
            } catch (ParseException p) {
              p.printStackTrace();
              return (value);
            }
          }

          // Convert Date to String
          Long plong = new Long(value);
          Date lclDate = null;

          // Seconds are multiplied back to milliseconds for Date; for example "1000" becomes new
          // Date(1000000).
          lclDate = new Date(plong.longValue() * 1000);
          String finalValue = dateTimeFormatter.format(lclDate);

          trace.println("Formatted DateTime value: " + finalValue);
          return (finalValue);
        } else {
          // The value -1 is shown as an empty cell rather than as a date.
          value = "";
        }
      }
    }

    return value;
  }

  // Translates the key at the start of an ENOVIA_OBHISTORY description
  // (the part before the first colon) into the client language.
  private String translateHistory(String attrValue) {
    String translatedString = null, tempStr = null, origValue = attrValue;
    int indexOfColon = -1;

    trace.println("++++++History translation:");

    trace.println("	Original Attr Value: " + origValue);

    // Only the text before the first colon is translated, and the colon and the rest are added
    // back unchanged. For "CREATE: done" the key "HistoryDescription.CREATE" is looked up, and the
    // result is the translation followed by ": done".
    indexOfColon = attrValue.indexOf(":");

    if (indexOfColon > -1) {
      tempStr = attrValue.substring(0, indexOfColon);
    } else {
      tempStr = attrValue;
    }

    translatedString = tempStr;

    try {
      String lookFor = "HistoryDescription." + tempStr.trim();

      trace.println("	Search properties file for: " + lookFor);

      translatedString = VpmLanguage.ENOVIA_OBHistoryRB.getString(lookFor);
    } catch (Exception ex) {
      trace
          .println("	Error in VPMSheetModel.getValueAt(): key returned from server is not in the properties file!!!");
    }

    if (indexOfColon > -1) {
      translatedString = translatedString + attrValue.substring(indexOfColon);
    }

    attrValue = translatedString;

    trace.println("++++++Translated Attr Value: " + attrValue);

    return (attrValue);
  }

  /**
   * Uses getAttributeName, the list attribute's own name set in addListValuesColumns, rather than
   * the column name, which has the value appended. It compares each list element to the alias,
   * which holds the single value. For a list attribute COLOR and the column with alias "red", the
   * result is TRUE when the row's COLOR list contains "red".
   */
  private Boolean containsListValue(XNode xnodeObject, ColumnDescription columnDesc) {
    trace.println("---->VPMSheetModel.containsListValue", 5);
    if ((xnodeObject == null) || (columnDesc == null)) {
      return (Boolean.FALSE);
    }

    ProductAttribute prodAttribute = XNodeUtils.getXNodeAttribute(xnodeObject, columnDesc
        .getEntity(), columnDesc.getAttributeName());

    if (prodAttribute == null) {
      return (Boolean.FALSE);
    }

    String[] values = VpmUtilities.convertSequenceToStringArray(prodAttribute.Value);

    for (int i = 0; i < values.length; i++) {
      if (values[i].equals(columnDesc.getAlias())) {
        return (Boolean.TRUE);
      }
    }

    return (Boolean.FALSE);
  } // containsListValue()

  /**
   * Returns an empty array when the Any is null, has no type or kind, is not a sequence, or cannot
   * be extracted; callers therefore never receive null.
   */
  private byte[] getOctSeqFromAny(Any value) {
    trace.println("---->VPMSheetModel.getOctSeqFromAny", 5);
    byte[] UUID = new byte[0];

    // Make sure what was looked for actually exists.
    if (value == null) {
      return UUID;
    }

    if ((value.type() == null) || (value.type().kind() == null)) {
      return UUID;
    }

    // Only a sequence type holds a byte sequence.
    if (!(value.type().kind() == TCKind.tk_sequence)) {
      return UUID;
    }

    // Pulls the byte sequence out of the Any type.
    try {
      UUID = OctetSeqHelper.extract(value);

    } catch (Exception e) {
      e.printStackTrace();
    }

    return UUID;
  }

  /**
   * The column name is the alias; "A" is returned for an index outside the column list.
   */
  public String getColumnName(int column) {
    trace.println("---->VPMSheetModel.getColumnName", 5);
    String name = "A";

    try {
      name = getColumnDescription(column).getAlias();
    } catch (ArrayIndexOutOfBoundsException Exp) {
      trace.println("  index out of bounds. Returns default column name.");
    }

    return name;
  }

  public boolean isCellEditable(int row, int column) {
    trace.println("---->VPMSheetModel.isCellEditable", 5);
    return false;
  }

  public void add(XNode xnodeObject) {
    trace.println("---->VPMSheetModel.add", 5);
    // The row is appended before its attributes are walked, so ListOfXNodes.indexOf in
    // addColumnForAttribute finds its row number for the stored-attribute tables.
    ListOfXNodes.addElement(xnodeObject);
    int nNumOfNodes = xnodeObject.Nodes.length;
    trace.println("VPMSheetModel::add() number of nodes is " + nNumOfNodes);

    for (int i = 0; i < nNumOfNodes; i++) {
      int nbNbAttributes = xnodeObject.Nodes[i].AttributeList.length;
      trace
          .println("VPMSheetModel::add() number of attributes is "
              + nbNbAttributes);
      for (int j = 0; j < nbNbAttributes; j++) {
        String attrName = xnodeObject.Nodes[i].AttributeList[j].Name;
        // Every attribute of a node is resolved against that node's DerivedType.
        String attrType = xnodeObject.Nodes[i].DerivedType;
        // get corresponding AttributeIDL
        AttributeIDL attributeidl = AttributeManager.getAttribute(attrName, attrType,
            xnodeObject);

        // An attribute that AttributeUtility cannot resolve only gets an error message and no
        // column.
        if (attributeidl == null) {
          System.err.println("ERROR! Unknown attribute: name=" + attrName + ", type="
              + attrType);
        } else {
          // The previous attribute in the same node's list is passed on so a new list-value column
          // can be placed right after it; it is null for the first attribute.
          String sLastAttr = null;
          if (j > 0) {
            sLastAttr = xnodeObject.Nodes[i].AttributeList[j - 1].Name;
          }

          addColumnForAttribute(xnodeObject, xnodeObject.Nodes[i].AttributeList[j],
              attributeidl, sLastAttr);
        }
      }
    }

    // Inform the connected table that this row has added, and that
    // the data has changed.
    ParentModel.fireTableRowsInserted(ListOfXNodes.size() - 1, ListOfXNodes.size() - 1);
    ParentModel.fireTableDataChanged();

    return;
  }

  /**
   * Applies its filters in order: lockUser, the position parameter, hidden attributes, the filter
   * mask, then C_action1 or C_action2 with vpmtype 2. Split-list attributes are passed on to
   * addListValuesColumns. Otherwise it builds one ColumnDescription and appends it unless an equal
   * one with a matching entity already exists.
   */
  protected void addColumnForAttribute(XNode xnodeObject, ProductAttribute prodAttribute,
      AttributeIDL attributeidl, String sLastAttrName) {

    String entity = attributeidl.objectindex;
    String realtype = attributeidl.realtype;
    String name = attributeidl.attributename;

    // The lockUser attribute gets no column.
    if (name != null && name.equals("lockUser")) {
      return;
    }
    // The position is only shown when the special parameter is set.
    if ((name != null) && name.equals("V_OverwritePosition")) {
      // see if special attribute is set on
      String sDisplayAtt = CommonSupport.getParameter("ENOVIA_R14MoveOverwritePosition");

      // Only whether the parameter exists is checked, not its value.
      if (sDisplayAtt == null) {
        return;
      }
    }
    String alias = AttributeManager.getAlias(name, realtype, xnodeObject);

    int type = AttributeManager.getType(name, realtype);

    boolean updateable = AttributeManager.getUpdatability(name, realtype, xnodeObject);

    boolean required = AttributeManager.getMandatoryStatus(name, realtype, xnodeObject);

    boolean sensitive = AttributeManager.isSensible(name, realtype, xnodeObject);

    // Do not display column if the attribtue value is hidden
    if (!attributeidl.isVisible()) {
      String keyStored = attributeidl.attributename + entity;
      // Nodes corresponds to 'allObjsRows'
      int row = ListOfXNodes.indexOf(xnodeObject);
      StoredAttributeIDL cStoredAttributeIDL = new StoredAttributeIDL();
      // converts the AttributeIDL type to StoredAttributeIDL type
      cStoredAttributeIDL.convertAttributeIDLtoStoredAttributeIDL(attributeidl);
      addInStoredattributeIDLs(row, keyStored, cStoredAttributeIDL);
      return;
    }

    trace.println("=========VPMSheetModel::add(), AttributeName:  " + name);
    trace.println("=========VPMSheetModel::add(), AttributeAlias: " + alias);
    trace.println("=========VPMSheetModel::add(), AttributeType:  " + type);

    // Determines if the attribute is listed in the filter mask and if that
    // is needed.
    if (checkForAttributesInMask && !AttributeManager.hasAttribute(name, realtype)) {
      trace.println("VPMSheetModel::add() not creating column for attribute " + name);
      return;
    }

    if ((name.equals("C_action1") || name.equals("C_action2"))
        && (attributeidl.vpmtype == 2)) {
      trace.println("MAP::VPMSheetModel::add() not creating column for attribute "
          + name);
      return;
    }
    // When the node has no matching attribute, the default value of the AttributeIDL is used for
    // the list split and the external-string conversion.
    if (prodAttribute == null) {
      prodAttribute = XNodeUtils.getXNodeAttribute(xnodeObject, entity, name);
    }

    Any value = (prodAttribute != null ? prodAttribute.Value : attributeidl.value);

    if (displayListValuesIndividually && type == 5) {
      addListValuesColumns(type, updateable, required, sensitive, name, alias, entity,
          attributeidl, xnodeObject, value, sLastAttrName);
      return;
    }

    if ((attributeidl != null)) {
      // For every vpmtype except 4, 8, 1, 5 and 2, the value is converted to its external string.
      // The result is written back into the node's ProductAttribute, which changes the XNode in
      // place, so getValueAt later reads the converted text.
      if ((attributeidl.vpmtype != 4
          && attributeidl.vpmtype != 8
          && attributeidl.vpmtype != 1
          && attributeidl.vpmtype != 5
          && attributeidl.vpmtype != 2)) {

        String sAnyString = VPMNLSUtils.convertAnyToString(value);

        String sI18NAny = VPMNLSUtils.getExternalStringValue(sAnyString, attributeidl);

        if ((sI18NAny != null) && sI18NAny.equals(sAnyString)) {
          sAnyString = VPMNLSUtils.getExternalStringValue(sAnyString, attributeidl);
        } else if (sI18NAny != null) {
          sAnyString = sI18NAny;
        }

        if (prodAttribute != null) {
          prodAttribute.Value = VPMNLSUtils.convertStringToAny(sAnyString);
        }
      }// end if ( vpmtype is not 4, 8, 1, 5 or 2 )
    }// end if ( attributeidl != null )

    // Build the column description.
    ColumnDescription colDesc = new ColumnDescription(name, alias, entity, type,
        updateable, required, sensitive, attributeidl);

    trace.println(" looking for : " + name);

    // Need to find out if this column exists in our list of columns.
    boolean columnExists = false;
    int nbCols = ListOfColumns.size();

    for (int i = 0; (i < nbCols) && (!columnExists); i++) {
      try {
        ColumnDescription currentCol = getColumnDescription(i);

        if (currentCol.equals(colDesc)
            && colDesc.getEntity().equals(currentCol.getEntity())) {
          columnExists = true;
        } else {
          // The two affected-object entities are treated as the same.
          if (currentCol.equals(colDesc)) {
            if ((currentCol.getEntity().equals("ENOVIA_CMAFF_PROD") && colDesc.getEntity()
                .equals("ENOVIA_CMAFFECTED_OBJECT"))
                || (currentCol.getEntity()
                    .equals("ENOVIA_CMAFFECTED_OBJECT") && colDesc.getEntity()
                    .equals("ENOVIA_CMAFF_PROD"))) {
              columnExists = true;
            }
          }
        }
      } catch (ArrayIndexOutOfBoundsException Exp) {

      }
    } // end of for() loop

    if (columnExists) {
      trace.println("  this column is already in the model.");
    } else {
      // A new column is appended at the end, and the structure event is fired only when a column
      // was actually added.
      ListOfColumns.addElement(colDesc);
      trace.println("  adding a column with alias : " + alias);

      // Need to let the connected objects know of the structure change.
      ParentModel.fireTableStructureChanged();
    } // end if ( columnExists )

    // With the server flag on, attributes that have authorized values, or have vpmtype 5, are also
    // stored per row under the same name-plus-entity key used for hidden attributes.
    if (ENOVServerFlags.isMVAinSheetEditorActivated()) {
      if (((attributeidl.authorizedvalues != null) && (attributeidl.authorizedvalues.length != 0))
          || (attributeidl.vpmtype == 5)) {

        // Call AddInStoredAttributeIDL and pas attributeidl to store the
        // authorized values.
        String keyStored = colDesc.getAttribute().attributename + colDesc.getEntity();
        // Nodes corresponds to 'allObjsRows'
        int row = ListOfXNodes.indexOf(xnodeObject);
        StoredAttributeIDL cStoredAttributeIDL = new StoredAttributeIDL();
        // converts the AttributeIDL type to StoredAttributeIDL type
        cStoredAttributeIDL.convertAttributeIDLtoStoredAttributeIDL(attributeidl);
        addInStoredattributeIDLs(row, keyStored, cStoredAttributeIDL);
      }
    } // ENDIF for MVA

    return;
  } // addColumnForAttribute()

  /**
   * Builds one column per list value. The column name is the attribute name followed by the value,
   * and the alias is the value itself. For COLOR with values red and blue, the columns are
   * "COLORred" (alias "red") and "COLORblue" (alias "blue"), both carrying the attribute name
   * COLOR.
   */
  private void addListValuesColumns(int type, boolean updatable, boolean mandatory,
      boolean sensiblity, String name, String alias, String entity,
      AttributeIDL attributeidl, XNode xnodeObject, Any value, String sLastAttrName) {

    String sLastAttrick = null;
    String[] values = VpmUtilities.convertSequenceToStringArray(value);

    // An empty list, or one whose first element is empty text, creates no columns.
    if ((values == null) || (values.length <= 0) || values[0].equals("")) {
      return;
    }

    boolean columnExists;

    for (int i = 0; i < values.length; ++i) {
      String newName = name + values[i];
      String newAlias = values[i];

      ColumnDescription colDesc = new ColumnDescription(newName, newAlias, entity, type,
          updatable, mandatory, sensiblity, attributeidl);
      colDesc.setAttributeName(name);
      colDesc.setAttributeAlias(alias);

      // Store this data - as it is hidden - in case
      // the Fetch/refresh would take place
      // Do not display column if the attribtue value is hidden
      if (!attributeidl.isVisible()) {
        // The key uses the attribute name, not the per-value column name, so every value of a
        // hidden list writes the same entry.
        String keyStored = colDesc.getAttributeName() + colDesc.getEntity();
        // Nodes corresponds to 'allObjsRows'
        int row = ListOfXNodes.indexOf(xnodeObject);
        StoredAttributeIDL cStoredAttributeIDL = new StoredAttributeIDL();
        // converts the AttributeIDL type to StoredAttributeIDL type
        cStoredAttributeIDL.convertAttributeIDLtoStoredAttributeIDL(attributeidl);
        addInStoredattributeIDLs(row, keyStored, cStoredAttributeIDL);
      }

      Integer groupIndex = (Integer) groupIndexes.get(name + entity);
      int group = -1;

      // The first list attribute seen for a name and entity takes the next group number; later
      // rows reuse it.
      if (groupIndex != null) {
        group = groupIndex.intValue();
      } else {
        group = ++currentMaxListGroupIndex;
        groupIndexes.put(name + entity, new Integer(group));
      }

      colDesc.setGroup(group);

      // Check for duplicate columns.
      columnExists = false;

      int columnCount = ListOfColumns.size();

      // Unlike addColumnForAttribute, only ColumnDescription.equals decides whether the column is
      // a duplicate here.
      for (int k = 0; (k < columnCount) && !columnExists; ++k) {
        try {
          ColumnDescription tmpDesc = getColumnDescription(k);

          if (tmpDesc.equals(colDesc)) {
            columnExists = true;
          }
        } catch (ArrayIndexOutOfBoundsException Exp) {
        }
      }

      if (columnExists) {
        trace.println("  this column is already in the model.");
      } else {
        // Visible multi-valued columns are inserted after the existing
        // columns of the same attribute.
        if (attributeidl.isVisible()) {
          // First looks for the first column of the same list attribute, then inserts the new
          // column before the next column that belongs to another attribute. With columns [A,
          // COLORred, COLORblue, B], COLORgreen goes to index 3, just before B.
          int externalMultiAttributesLabelSeenIndex = 0;
          boolean attrAdded = false;

          for (int k = 0; k < ListOfColumns.size(); k++) {
            String tmpName = ((ColumnDescription) ListOfColumns.elementAt(k))
                .getAttributeName();

            if ((externalMultiAttributesLabelSeenIndex == 0)
                && tmpName
                    .equals(name)) {
              externalMultiAttributesLabelSeenIndex = 1;
              trace.println("found the multi-valued list group " + k);
            } else if ((externalMultiAttributesLabelSeenIndex != 0)
                && !tmpName
                    .equals(name)) {
              ListOfColumns.insertElementAt(colDesc, k);
              trace
                  .println("inserted it with group of multi-value attrs at position "
                      + k);
              attrAdded = true;
              break;
            }
          }

          // If no sibling group was found, or it reaches the end of the list, the column goes
          // right after the column whose name equals the previous attribute in the node. Failing
          // that, it is appended at the end.
          if (!attrAdded) {
            sLastAttrick = sLastAttrName;
            trace.println("previous attribute is " + sLastAttrick);

            for (int k = 0; k < ListOfColumns.size(); k++) {
              String tmpName = ((ColumnDescription) ListOfColumns.elementAt(k))
                  .getName();

              if (sLastAttrick != null && sLastAttrick.equals(tmpName)) {
                ListOfColumns.insertElementAt(colDesc, k + 1);
                trace
                    .println("No other common multi-val attrs exist - inserted it with according to mask at position "
                        + k);
                attrAdded = true;
                break;
              }
            }

            if (!attrAdded) {
              ListOfColumns.addElement(colDesc);
              trace.println("  adding a column with alias : " + alias
                  + " at the end of the table");
            }
          }

          // Fired only for a visible column that was inserted; a hidden value column causes no
          // event.
          ParentModel.fireTableStructureChanged();
        } else {
          // Do not add new columns if the attribtue value is hidden
          trace.println("Don't add new columns if the attribtue value is hidden");
        }
      }
    } // endfor() loop
  } // end addListValuesColumns

  public XNode[] getAllXNodes() {
    trace.println("---->VPMSheetModel.getAllXNodes", 5);
    // A new array in row order; replacing its entries does not change the model's rows.
    XNode[] nodeArray = new XNode[ListOfXNodes.size()];
    ListOfXNodes.copyInto(nodeArray);

    return nodeArray;
  }

  public void clear() {
    trace.println("---->VPMSheetModel.clear", 5);
    // With no rows nothing happens, and the columns are kept too.
    if (ListOfXNodes.size() == 0) {
      return;
    }

    int lastRow = ListOfXNodes.size() - 1;
    ListOfXNodes.removeAllElements();
    // Only rows and columns are removed; the stored-attribute tables, groupIndexes and
    // currentMaxListGroupIndex keep their contents.
    ListOfColumns.removeAllElements();

    ParentModel.fireTableStructureChanged();
    ParentModel.fireTableRowsDeleted(0, lastRow);
    ParentModel.fireTableDataChanged();
  }

  public XNode getSelectedXNode(int row) {
    trace.println("---->VPMSheetModel.getSelectedXNode", 5);
    XNode localXNode = null;

    try {
      // An out-of-range row gives null instead of an exception.
      localXNode = (XNode) ListOfXNodes.elementAt(row);
    } catch (ArrayIndexOutOfBoundsException Exp) {
      trace.println("  index out of bounds.");
    }

    return localXNode;
  }

  /**
   * Rows are matched by the UUID of the last node in each XNode's Nodes array. The first match is
   * replaced. No table event is fired, and columns are not rebuilt for new attributes.
   */
  public void updateXNode(XNode updatedNode) {
    trace.println("---->VPMSheetModel.updateXNode", 5);
    int lastIndex = ListOfXNodes.size();

    for (int i = 0; i < lastIndex; i++) {
      XNode currentNode = (XNode) ListOfXNodes.elementAt(i);

      if (VpmUtilities.areByteArraysEqual(
          currentNode.Nodes[currentNode.Nodes.length - 1].UUID,
          updatedNode.Nodes[updatedNode.Nodes.length - 1].UUID)) {
        ListOfXNodes.setElementAt(updatedNode, i);

        break;
      }
    }
  }

  public void hideColumn(int column) {
    trace.println("---->VPMSheetModel.HideColumn", 5);
    ColumnDescription colDesc = getColumnDescription(column);

    trace.println("Column alias to hide is " + colDesc.getAlias());
    trace.println("Column attribute name to hide is " + colDesc.getAttributeName());
    trace.println("Column name to hide is " + colDesc.getName());

    // The column stays in ListOfColumns and in getColumnCount; only its visible flag changes.
    colDesc.setVisible(false);
    ParentModel.fireTableStructureChanged();
  }

  public boolean isColumnShown(int column) {
    trace.println("---->VPMSheetModel.isColumnShown", 5);
    ColumnDescription colDesc = getColumnDescription(column);

    trace.println("Column alias to query is " + colDesc.getAlias());
    trace.println("Column attribute query to hide is " + colDesc.getAttributeName());
    trace.println("Column name to query is " + colDesc.getName());

    return colDesc.isVisible();
  }

  public void showAllColumns() {
    trace.println("---->VPMSheetModel.showAllColumns", 5);
    for (int i = 0, col = ListOfColumns.size(); i < col; i++) {
      ColumnDescription colDesc = (ColumnDescription) ListOfColumns.elementAt(i);
      colDesc.setVisible(true);
    }

    ParentModel.fireTableStructureChanged();
  }

  public void showColumn(ColumnDescription colDesc) {
    trace.println("---->VPMSheetModel.showColumn", 5);
    if (colDesc == null) {
      return;
    }

    trace.println("Showing column " + colDesc.getAlias());

    colDesc.setVisible(true);
    ParentModel.fireTableStructureChanged();
  }

  /**
   * Uses the same last-node UUID match as updateXNode, so two XNodes that end in the same object
   * count as the same row.
   */
  public boolean exists(XNode newItemToInsert) {
    trace.println("---->VPMSheetModel.exists", 5);
    if ((newItemToInsert == null) || (ListOfXNodes == null)) {
      return false;
    }

    int lastIndex = ListOfXNodes.size();

    for (int i = 0; i < lastIndex; i++) {
      XNode currentNode = (XNode) ListOfXNodes.elementAt(i);

      if (VpmUtilities.areByteArraysEqual(newItemToInsert.Nodes[newItemToInsert.Nodes.length - 1].UUID,
          currentNode.Nodes[currentNode.Nodes.length - 1].UUID)) {
        return true;
      }
    }

    return false;
  }

  /**
   * The three Vectors are parallel lists of strings, and an ID has the form column name, "/",
   * entity, compared without regard to case. Matching columns move to the front in ID order and
   * get the given visibility and width, while unmatched columns follow in their old order. For
   * columns [X/E, Y/E, Z/E] and IDs ["z/e", "x/e"], the result is [Z, X, Y].
   */
  public void setColumnProperties(Vector columnsIDs, Vector visibilities, Vector widths) {
    trace.println("---->VPMSheetModel.setColumnProperties", 5);
    if ((columnsIDs == null) || (visibilities == null) || (widths == null)) {
      return;
    }

    Vector tempColumnVector = new Vector();

    for (int i = 0; i < columnsIDs.size(); i++) {
      String name = (String) columnsIDs.elementAt(i);

      for (int j = 0; j < ListOfColumns.size(); j++) {
        ColumnDescription colDesc = (ColumnDescription) ListOfColumns.elementAt(j);
        String columnID = colDesc.getName() + "/" + colDesc.getEntity();
        trace.println("name " + name);
        trace.println("columnID " + columnID);

        if (name.equalsIgnoreCase(columnID)) {
          // Boolean.valueOf gives true only for "true" in any case; any other text hides the
          // column.
          boolean visibility = Boolean.valueOf((String) visibilities.elementAt(i)).booleanValue();
          trace.println("is Visible  " + visibility);
          colDesc.setVisible(visibility);

          // A width string that is not an integer throws NumberFormatException.
          int width = (new Integer((String) widths.elementAt(i))).intValue();
          trace.println("Width = " + width);
          colDesc.setWidth(width);

          tempColumnVector.addElement(colDesc);
          ListOfColumns.removeElementAt(j);
          // Removing shifts the later columns down by one, so j is stepped back to examine the
          // column that moved into this slot.
          j--;
        }
      } // end for( j ) loop
    } // end for( i ) loop

    for (int k = 0; k < ListOfColumns.size(); k++) {
      tempColumnVector.addElement(ListOfColumns.elementAt(k));
    }

    ListOfColumns = tempColumnVector;

    ParentModel.fireTableStructureChanged();

    Vector columns = getListOfColumns();

    // Apply the given widths as preferred widths.
    for (int i = 0; (i < getListOfColumns().size()) && (i < widths.size()); i++) {
      // Indexes widths by column position; columns beyond the entries of widths are skipped.
      // ListOfColumns holds ColumnDescription objects, so the TableColumn branch only
      // acts on entries of that type.
      int width = (new Integer((String) widths.elementAt(i))).intValue();

      if (columns.elementAt(i) instanceof TableColumn) {
        ((TableColumn) columns.elementAt(i)).setPreferredWidth(width);
      }
    } // end for loop
  } // setColumnProperties()

  public void restoreOriginalColumns(Vector originalColumns) {

    trace.println("---->VPMSheetModel.restoreOriginalColumns", 5);

    int count = this.ListOfColumns.size();

    // The only check is on the count: the contents of originalColumns are not compared, and a
    // count mismatch leaves the columns unchanged.
    if (originalColumns.size() != count) {
      System.out
          .println("ERROR encountered when trying to return to the default Column Settings.");
      return;
    }

    Object[] columns = new Object[originalColumns.size()];
    // Copying into an array first means the call still works if originalColumns is this model's
    // own ListOfColumns, which clear() would otherwise empty.
    originalColumns.copyInto(columns);
    this.ListOfColumns.clear();

    for (int i = 0; i < columns.length; i++) {
      ListOfColumns.insertElementAt(columns[i], i);
    }

    // Every restored column is made visible, and showAllColumns fires the single structure event.
    this.showAllColumns();

  }

  public void setColumnDescription(int colIndex, ColumnDescription newColDesc) {
    // No table event is fired here; callers must notify ParentModel themselves if the change
    // should show.
    this.ListOfColumns.set(colIndex, newColDesc);
  }

  public static DateFormat getDateTimeFormatter() {
    // Null until the first VPMSheetModel has been constructed.
    return dateTimeFormatter;
  }

  /**
   * Stores the <b>StoredAttributeIDL</b> in a temp hashtable representing the
   * authorized values of an attribute
   * 
   * @param i
   *          store the row where this attributeIDL appears
   * @param keyStored
   *          the name of the attribute
   * @param storeAttributeIDL
   *          the stored attribute holding the authorized values
   */
  public void addInTempStoredattributeIDLs(int i, String keyStored,
      StoredAttributeIDL storeAttributeIDL) {
    // one hashtable of stored attributes per row
    Hashtable oDetailsInAHashtable = (Hashtable) oTempStoredAttributeIDLs.get(new Integer(i));
    // Putting the same key again for a row replaces the earlier entry.
    if (oDetailsInAHashtable != null) {
      oDetailsInAHashtable.put(keyStored, storeAttributeIDL);
    } else {
      oDetailsInAHashtable = new Hashtable();
      oDetailsInAHashtable.put(keyStored, storeAttributeIDL);
      oTempStoredAttributeIDLs.put(new Integer(i), oDetailsInAHashtable);
    }
  }

  /**
   * Stores the <b>StoredAttributeIDL</b> in a hashtable representing the
   * authorized values of an attribute
   * 
   * @param i
   *          store the row where this attributeIDL appears
   * @param keyStored
   *          the name of the attribute
   * @param storeAttributeIDL
   *          the stored attribute holding the authorized values
   */
  public void addInStoredattributeIDLs(int i, String keyStored,
      StoredAttributeIDL storeAttributeIDL) {
    // one hashtable of stored attributes per row
    Hashtable oDetailsInAHashtable = (Hashtable) oStoredAttributeIDLs.get(new Integer(i));
    // The first attribute stored for a row creates that row's Hashtable; a repeated key replaces
    // the earlier entry.
    if (oDetailsInAHashtable != null) {
      oDetailsInAHashtable.put(keyStored, storeAttributeIDL);
    } else {
      oDetailsInAHashtable = new Hashtable();
      oDetailsInAHashtable.put(keyStored, storeAttributeIDL);
      oStoredAttributeIDLs.put(new Integer(i), oDetailsInAHashtable);
    }
  }

  /**
   * Gets the temporarily stored attribute of a row
   * 
   * @param i
   *          store the row where this attributeIDL appears
   * @param sAttrNameEntityName
   *          the name of the attribute
   * @return <b>StoredAttributeIDL</b> the current attribute
   */
  public StoredAttributeIDL getTempStoredAttributeIDL(int i, String sAttrNameEntityName) {

    Hashtable oDetailsInAHashtable = (Hashtable) oTempStoredAttributeIDLs.get(new Integer(i));

    // Returns null both when the row has no stored attributes and when the key is absent.
    if (oDetailsInAHashtable != null) {
      if (oDetailsInAHashtable.containsKey(sAttrNameEntityName)) {
        return (StoredAttributeIDL) oDetailsInAHashtable.get(sAttrNameEntityName);
      }
      return null;
    }
    return null;
  }

  /**
   * Gets the stored attribute of a row
   * 
   * @param i
   *          store the row where this attributeIDL appears
   * @param sAttrNameEntityName
   *          the name of the attribute
   * @return <b>StoredAttributeIDL</b> the current attribute
   */
  public StoredAttributeIDL getStoredAttributeIDL(int i, String sAttrNameEntityName) {
    Hashtable oDetailsInAHashtable = (Hashtable) oStoredAttributeIDLs.get(new Integer(i));
    // The key must match the name-plus-entity string used when storing, for example attribute name
    // "COLOR" with entity "E" gives "COLORE".
    if (oDetailsInAHashtable != null) {
      if (oDetailsInAHashtable.containsKey(sAttrNameEntityName)) {
        return (StoredAttributeIDL) oDetailsInAHashtable.get(sAttrNameEntityName);
      }
      return null;
    }
    return null;
  }
} // end class VPMSheetModel
