/*
 * Swing table model that shows VPM1CfgObject rows held in a name-sorted CfgNamedObjectVector, one
 * object per row. Column constants map to the object's getters, and the column count fixed at
 * construction limits how many of them a table sees. Column titles are localized through
 * RuleMgrLang into static fields, so every instance shares the titles written by the latest
 * constructor. The add, remove and removeAll methods change the vector first, then fire row events
 * with the indexes that result.
 */
package com.lanvebex.vpm1.rulemgr.model;

import com.lanvebex.vpm1.rulemgr.RuleMgrLang;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgObject;

import javax.swing.table.AbstractTableModel;

/**
 * @memo The table model for a CfgObjectList
 *
 */
public class CfgObjectListModel extends AbstractTableModel {

  // Columns definitions
  public static final int       NAME_COLUMN = 0;
  public static final int       DESCRIPTION_COLUMN = 1;
  public static final int       OWNER_COLUMN = 2;
  public static final int	ORGANIZATION_COLUMN = 3;
  public static final int       UPDATER_COLUMN = 4;
  public static final int       UPDATE_TIME_COLUMN = 5;
  public static final int       CONTENTS_COLUMN = 6;

  // Localized names
  protected static String       nameCTitle;
  protected static String       descriptionCTitle;
  protected static String       ownerCTitle;
  protected static String	organizationCTitle;
  protected static String       lastUpdaterCTitle;
  protected static String       lastUpdateCTitle;

  protected CfgNamedObjectVector	_objectVec = new CfgNamedObjectVector();
  protected String			_objectName;
  protected int				_columnCount;

  /**
   * Only columns 0 to columnNumber-1 are visible; for example, 2 shows just name and description.
   */
  public CfgObjectListModel(String contentsName, int columnNumber) {
	_columnCount = columnNumber;
	localize(contentsName);
  }

  /**
   * Copies only the column count and contents title, so the new model starts with no rows. Its
   * column titles come from the static fields set by earlier constructors.
   */
  public CfgObjectListModel(CfgObjectListModel copy) {
	_columnCount = copy._columnCount;
	_objectName = copy._objectName;
  }

  public int getRowCount() {
    return _objectVec.size();
  }

  public int getColumnCount() {
    return _columnCount;
  }

  /**
   * Returns the title of the contents column.
   */
  public String getContentsTitle() {
    return _objectName;
  }

  /**
   * Returns the CfgObject at the row line.
   * @return null if row line is out of bounds
   */
  public VPM1CfgObject get(int row) {
    // Out-of-range rows give null rather than the exception Vector.get would throw.
    if (row >= 0 && row < _objectVec.size())
      return (VPM1CfgObject)_objectVec.get(row);
    else
      return null;
  }

  /**
   * Returns the string value at row line in column column.
   */
  public Object getValueAt(int row, int column) {
    VPM1CfgObject    object;

    if (row < 0 || row >= _objectVec.size())
      return null;
    object = (VPM1CfgObject)_objectVec.get(row);
    // CONTENTS_COLUMN returns the object's definition text, and any unknown column yields null.
    switch (column) {
    case  NAME_COLUMN:
      return object.getName();
    case  DESCRIPTION_COLUMN:
      return object.getDescription();
    case  OWNER_COLUMN:
      return object.getOwner();
    case  ORGANIZATION_COLUMN:
      return object.getOrganization();
    case  UPDATER_COLUMN:
      return object.getUpdater();
    case  UPDATE_TIME_COLUMN:
      return object.getUpdateTime();
    case CONTENTS_COLUMN:
      return object.getDefinition();
    default:
      return null;
    }
  }

  /**
   * Returns the name of the column.
   */
  public String getColumnName(int column) {
    switch (column) {
    case NAME_COLUMN:
      return nameCTitle;
    case DESCRIPTION_COLUMN:
      return descriptionCTitle;
    case OWNER_COLUMN:
      return ownerCTitle;
    case ORGANIZATION_COLUMN:
      return organizationCTitle;
    case UPDATER_COLUMN:
      return lastUpdaterCTitle;
    case UPDATE_TIME_COLUMN:
      return lastUpdateCTitle;
    case CONTENTS_COLUMN:
      return getContentsTitle();
    default:
      return null;
    }
  }

  /**
   * Returns the String class for all known columns, Object otherwise
   */
  public Class getColumnClass(int column) {
    switch (column) {
    case NAME_COLUMN:
    case DESCRIPTION_COLUMN:
    case OWNER_COLUMN:
    case ORGANIZATION_COLUMN:
    case UPDATER_COLUMN:
    case UPDATE_TIME_COLUMN:
    case CONTENTS_COLUMN:
      // Class objects are looked up once and cached in static fields. classForName turns a
      // ClassNotFoundException into NoClassDefFoundError.
      return (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
    default:
      return (objectClass == null
	      ? (objectClass = classForName("java.lang.Object")) : objectClass);
    }
  }

  /**
   * Sets the list of objects
   */
  public void	setListData(VPM1CfgObject[] objects) {
    int		i;

    // Rows are rebuilt through add, which fires one insert event per object. A null array throws
    // NullPointerException.
    removeAll();
    for (i = 0; i < objects.length; i++)
      add(objects[i]);
  }

  /**
   * Add an object to the list
   */
  public void	add(VPM1CfgObject object) {
    int	       index;

    if (_objectVec.add(object)) {
        // The index is read back after insertion because the sorted add places the object by name,
        // not at the end.
        index = _objectVec.indexOf(object);
        fireTableRowsInserted(index, index);
    }
  }

  /**
   * Removes an object from the list
   */
  public boolean	remove(VPM1CfgObject object) {
    int			index;

    // indexOf matches by equals, and a delete event is fired only when a row was found.
    if ((index = _objectVec.indexOf(object)) != -1) {
      _objectVec.remove(index);
      fireTableRowsDeleted(index, index);
      return true;
    }
    return false;
  }

  /**
   * Remove all objects from the list
   */
  public void	removeAll() {
    int		i;

    i = _objectVec.size();
    // Guarded so an empty list fires nothing instead of a range ending at -1. With three rows the
    // event covers rows 0 to 2.
    if (i > 0) {
      _objectVec.clear();
      fireTableRowsDeleted(0, i - 1);
    }
  }

  /**
   * Updates the row line for the object in the table display
   */
  public void	fireTableRowUpdated(VPM1CfgObject object) {
    int		i;

    // Matches by identity (==) rather than equals and notifies only the first matching row. An
    // absent object fires no event.
    for (i = 0; i < _objectVec.size(); i++)
      if (_objectVec.get(i) == object) {
	fireTableRowsUpdated(i, i);
	return;
      }
    return;
    }

  /**
   * Returns all objects at given row lines
   */
  public VPM1CfgObject[] getObjects(int[] lineNumbers) {
    VPM1CfgObject[]		objs;
    int			i;

    objs = new VPM1CfgObject[lineNumbers.length];
    // Line numbers index the vector directly, so one out of range throws
    // ArrayIndexOutOfBoundsException, unlike get(int).
    for (i = 0; i < lineNumbers.length; i++)
      objs[i] = (VPM1CfgObject)_objectVec.get(lineNumbers[i]);
    return objs;
  }

  /** @memo Localized names initialization */
  private void		localize(String contentsName)
  {
    RuleMgrLang	instance;

    instance = RuleMgrLang.getInstance();
    // The contents key gives this instance's contents title. The fixed keys below overwrite the
    // static titles shared by all instances.
    _objectName = instance._getWidgetsString(contentsName);
    nameCTitle = instance._getWidgetsString("table_name");
    descriptionCTitle = instance._getWidgetsString("table_description");
    ownerCTitle = instance._getWidgetsString("table_owner");
    organizationCTitle = instance._getWidgetsString("table_organization");
    lastUpdaterCTitle = instance._getWidgetsString("table_lastUpdater");
    lastUpdateCTitle = instance._getWidgetsString("table_lastUpdate");
  }

  static Class  stringClass;
  static Class  objectClass;
  static Class  classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException exc) {
      throw new NoClassDefFoundError(exc.getMessage());
    }
  }
}
