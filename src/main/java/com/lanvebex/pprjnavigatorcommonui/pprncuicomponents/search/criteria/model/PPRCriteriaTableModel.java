package com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.search.criteria.model;

import com.lanvebex.PPRNBbase.attributes.PPRAttributes;
import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.PPRCriteriaModelIF;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringIF;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.query.PPRCriteriaCondition;
import com.lanvebex.PPRNBbase.utils.PPRNLSStringServices;
import com.lanvebex.PPRNBregistry.admin.PPRAttrValueUtils;
import com.lanvebex.PPRNBregistry.services.query.PPRQueryServices;
import com.lanvebex.catjdialog.CATColumnSort;
import com.lanvebex.catjdialog.CATKeyTableModel;
import com.lanvebex.catjdialog.CATKeyTableModelCtxMenuEx;
import com.lanvebex.catjdialog.CATMenuModel;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.util.Enumeration;
import java.util.Vector;

/**
 * <code>PPRCriteriaTableModel</code> is a key table model for table displaying a search criteria.
 * 
 */
public class PPRCriteriaTableModel extends CATKeyTableModel implements CATKeyTableModelCtxMenuEx
{
   public static CATIMonitor _trace = CATMonitorManager.get("PPRNCUIAccess");
  /**
   * Associated table.
   */
  protected CATTable _table = null;
  /**
   * Session. Needed to calculate the NLS values.
   */
  protected CATSession _session = null;
  /**
   * Managed criteria.
   */
  protected PPRCriteria _criteria = null;
  /**
   * Queried Adapter.
   */
  protected String _adapter = null;
  /**
   * Querying environment.
   */
  protected String _environment = null;
  /**
   * Queried Object type.
   */
  protected String _type = null;
  /**
   * Context Menu model.
   */
  protected InternalMenuModel _menu = null;
  /**
   * Creation of the model.
   * @param tb Associated table.
   */
  public PPRCriteriaTableModel(CATTable tb)
  {
    super();
    _table = tb;
    _session = _table.getSession();
    _menu = new InternalMenuModel();
    // The search type 2 used here matches the one init sets, so a model that is never initialised
    // still has a valid empty criteria.
    _criteria = new PPRCriteria(2);
  }
  /**
   * Returns the criteria associated.
   * @return The associated criteria.
   */
  public PPRCriteria getCriteria()
  { return _criteria; }
  /**
   * Initialization
   * @param adapter Adapter for the query.
   * @param environment Environment for the query.
   * @param type Queried object type.
   * @param criteria Criteria.
   */
  public void init(String adapter, String environment, String type, PPRCriteria criteria)
  { 
    _adapter = adapter;
    _environment = environment;
    _type = type;
    // The criteria are cloned, so later edits in the table do not change the caller's object. A
    // null argument gives a new, empty criteria.
    _criteria = (criteria!=null)?criteria.cloneCriteria():null;
    if (_criteria==null)
      _criteria = new PPRCriteria (2);
    // Set the search type
    _criteria.setSearchType(2);
  }
  /**
   * checks the validity of the stored conditions
   */
  public void checkConditions ()
  {
    int count = _criteria.getNumConditions();
    if (count>0)
    {
      try
      {
        PPRAttributesDefinitionIF definition = getAttributesDefinition();
        if (definition!=null)
        {
          String conditionAttr = null;
          Object conditionOperand = null;
          int attrIndex = -1;
          // The loop runs from the last condition to the first, so removing condition i does not
          // shift the indexes of conditions still to be checked.
          for (int i=count-1; i>=0; i--) 
          {
            conditionAttr = _criteria.getConditionAttributeAt(i);
            attrIndex = PPRAttributes.getAttributeIndex(definition, conditionAttr);
            // A condition whose attribute is not in the current definition is dropped. When no
            // definition is available, all conditions are kept.
            if (attrIndex==-1)
            {
              if(_trace.isTracing(1)) _trace.traceText("PPRCriteriaTableModel.checkConditions "+"Unknown attribute "+conditionAttr+". Remove condition.");
              _criteria.removeConditionAt(i);
            }
          }
        }
      }
      catch(CATPPRAccessError error)
      { 
    	System.err.println("PPRCriteriaTableModel.checkConditions " + error.getMessage());
    	_trace.traceException("PPRCriteriaTableModel.checkConditions", error);
      }
    }
  }
  /**
   * Obtains the query specific definition of the searchable attributes and
   * keeps them for the current session in order to not need to calculate twice.
   * <BR><b>Role:</b> Obtains the query specific definition of the searchable attributes.
   * @return The definition of the searchable attributes.
   * @throws CATPPRAccessError When the attribute definition cannot be obtained.
   */
  public PPRAttributesDefinitionIF getAttributesDefinition() throws CATPPRAccessError
  {
    PPRAttributesDefinitionIF res = null;

    // The cache key combines the table path, adapter, environment and type, so each table and
    // query target keeps its own entry in the session's volatile properties. Changing any of the
    // four makes a new lookup.
    String key = _table.getPath()+".AttrDef."+_adapter+"."+_environment+"."+_type;
    // The cached value has four forms: null (never computed), the string "KO" (computed but no
    // definition available), a CATPPRAccessError (the failure is replayed on every later call), or
    // the definition itself. The branches below must keep these forms apart.
    Object value = _session.getVolatileProperty(key);
    if (value==null)
    {
      try
      {
        PPRCriteriaModelIF model = PPRQueryServices.getCriteriaModel(_session, _adapter);
        if (model!=null)
          res = model.getAttributesDefinition(_session, _environment, _type, "QUERY");
      }
      catch(CATPPRAccessError error)
      { 
      	// The failure is cached before it is rethrown, so later calls throw the same error without
      	// querying the adapter again.
      	_session.setVolatileProperty(key, error);
      	throw error; 
      }
      catch(Exception error)
      { 
    	_trace.traceException("PPRCriteriaTableModel.getAttributesDefinition", error);
    	System.err.println("PPRCriteriaTableModel.getAttributesDefinition:" + error.getMessage());
    	// Any other exception is wrapped in a CATPPRAccessError carrying adapter, environment and
    	// type as parameters 1 to 3, cached, and thrown. Callers therefore only ever see
    	// CATPPRAccessError.
    	CATPPRAccessError attError = new CATPPRAccessError(error, "PPRNCUIAccess", "attributes_error");
    	attError.setParameter(1, _adapter);
    	attError.setParameter(2, _environment);
    	attError.setParameter(3, _type);
        _session.setVolatileProperty(key, attError);
    	throw attError;
      }
      
      // A null result is stored as "KO" rather than null, because null in the session means "not
      // yet computed" and would trigger a new query each time.
      if (res==null)
        _session.setVolatileProperty(key, "KO");
      else
        _session.setVolatileProperty(key, res);
    }
    else if ("KO".equals(value))
      res = null;
    else if (value instanceof CATPPRAccessError)
      throw (CATPPRAccessError)value;
    else
    {
      res = (PPRAttributesDefinitionIF) value;
    }
    
    return res;
  }  
  /**
   * Adds a search condition.
   * @param attr The attribute to be checked.
   * @param op Comparison operator.
   * @param value Operand.
   */
  public void addCondition(String attr, String op, String value)
  {
    PPRCriteriaCondition condition = new PPRCriteriaCondition(attr, op, value);
    _criteria.addCondition(condition);
  }
  /**
   * Updates the selected condition with the given values.
   * @param attr The attribute to be checked.
   * @param op Comparison operator.
   * @param value Operand.
   */
  public void updateCondition(String attr, String op, String value)
  {
    int index = getNumSelectedCondition();
    if (index!=-1)
    {
      PPRCriteriaCondition condition = _criteria.getConditionAt(index);
      
      condition.setAttributeName(attr);
      condition.setOperator(op);
      condition.setOperand(value);
    }
  }
  /**
   * Obains the selected condition.
   * @return The selected condition. <code>null</code> if there is no selection.
   */
  public PPRCriteriaCondition getSelectedCondition()
  {
    PPRCriteriaCondition res = null;
    
    int index = getNumSelectedCondition();
    if (index!=-1)
      res = _criteria.getConditionAt(index);
    
    return res;
  }
  /**
   * Removes the selected condition.
   */
  public void removeSelectedCondition()
  {
    int index = getNumSelectedCondition();
    if (index!=-1)
    {
      _criteria.removeConditionAt(index);
      // The selection is cleared after a removal because keys are positional indexes. Otherwise a
      // stale key could point to a shifted or missing condition.
      _table.setSelectedKeys(null);
    }
  }
  /**
   * Removes all condition.
   */
  public void removeAllConditions()
  {
      _criteria.removeAllConditions();
      _table.setSelectedKeys(null);
  }
  /**
   * Obtains the index of the selected condition.
   * @return The index or <code>-1</code> if none is selected.
   */
  private int getNumSelectedCondition()
  {
    int res = -1;
    String[] keys = _table.getSelectedKeys();
    if (keys!=null && keys.length>0)
      res = Integer.parseInt(keys[0]);
    return res;
  }
  /**
   * Accès à la valeur stockée dans une cellule de la table
   * @param key Clé de la ligne à laquelle cette cellule appartient
   * @param column Indice de la colonne à laquelle cette cellule appartient
   *
   * @return String La valeur stockée dans cette cellule
   */
  public String getCell(String key, int column)
  {
    String res = null;
    // The key is parsed back into the condition index. A non-numeric key throws
    // NumberFormatException.
    int index = Integer.parseInt(key);
    // Retrieve the attribute name
    int attrIndex = -1;
    PPRAttributesDefinitionIF definition = null;
    String conditionAttr = _criteria.getConditionAttributeAt(index);
    try
    {
      // If the definition cannot be obtained, the error is only logged. attrIndex stays -1 and
      // each column falls back to the raw stored value.
      definition = getAttributesDefinition();
      attrIndex = (definition==null)?-1:PPRAttributes.getAttributeIndex(definition,conditionAttr);
    }
    catch(CATPPRAccessError error)
    { 
    	System.err.println("PPRCriteriaTableModel.getCell " + error.getMessage());
    	 _trace.traceException("PPRCriteriaTableModel.getCell", error);
    }
    
    switch(column)
    {
      case 0 : // Attr External Name / Internal ref
        if (attrIndex!=-1)
        {
          PPRNLSStringIF nlsName = definition.getAttributeName(attrIndex);
          if (nlsName!=null)
            res = nlsName.getNLSName(_session);
        }
        // This falls back to the internal attribute name when the attribute is unknown or has no
        // NLS name.
        if (res==null)
          res = conditionAttr;
        break;
      case 1 : // Operator
        {
          String conditionOperator = _criteria.getConditionOperatorAt(index);
          if (attrIndex!=-1)
          {
            PPRNLSStringArrayIF operators = definition.getAttributeOperators(attrIndex);
            res = PPRNLSStringServices.getNLSName(_session,operators,conditionOperator);
          }
          if (res==null)
            res = conditionOperator;
        }
        break;
      case 2 : // Operand
        {
          String conditionOperand = _criteria.getConditionOperandAt(index);
          String value = conditionOperand;
          // Without attribute definition the raw operand is displayed
          if (attrIndex!=-1)
          {
            int type = definition.getAttributeType(attrIndex);
            value = PPRAttrValueUtils.getAttrStringValue (_session,type,conditionOperand);
            res = PPRAttributes.getAttributeNlsValue (_session,definition,attrIndex, value);
          }
          if (res==null)
            res = value;
        }
        break;
    }
    return res;
  }
  /**
   * Accès au nombre de clés contenues dans la table
   *
   * @return int Le nombre de clés dans la table
   */
  public int getKeyCount()
  { 
    int res = _criteria.getNumConditions(); 
    return res;
  }
  /**
   * Retourne les clés d'un ensemble d'objet
   */
  public void getKeys(int from, String[] keys)
  {
    CATColumnSort lastSort = _table.getLastSort();
    // Sorting rearranges the conditions themselves, not the keys. Keys stay sequential, so key "n"
    // always maps to whatever condition is now at index n.
    if (lastSort!=null)
      _criteria.sortConditions(lastSort._ascending);
    // This fills keys with from, from+1, and so on. For example, from=3 with an array of length 2
    // gives "3" and "4".
    for (int i=0; i<keys.length; i++)
      keys[i] = Integer.toString(i+from);
  }
  /**
   * Returns the context menu model of the table.
   * @param key Row key.
   * @param column Column index.
   * @return The context menu model.
   */
  public CATMenuModel getContextualMenu(String key, int column)
  {
    return _menu;
  }

  /**
   * Accès au nombre de colonnes à traiter
   *
   * @return int Le nombre de colonnes à traiter
   */
  public int getColumnCount()
  {
    return 3;
  }

  /**
   * Accès au le titre d'une colonne
   *
   * @param column indice de la colonne
   * @return String Titre de la colonne
   */
  public String getColumnTitle(int column)
  {
    String gdaName = "ColumnTitle"+column;
    // The NLS key doubles as the default, so a missing resource shows as "ColumnTitle0" and so on.
    return _table.getNLS(gdaName,gdaName);
  }
  /**
   * Is column sortable?
   * @return Flag.
   */
  public boolean isColumnSortable(int column)
  {
    // Only the attribute column (0) is sortable. sortConditions takes just the direction, so the
    // column is not passed on.
    return column==0;
  }
  /**
   *  Context menu model of the criteria table.
   */
  public class InternalMenuModel implements CATMenuModel
  {
    /**
     * Enumeration of items data for the current menu.
     * @param path Menu current path.
     * @param clientData Client specific data. It is the instance of the table
     * in our case.
     * @return Item data.
     */
    public Enumeration getItems (String path, Object clientData)
    {
      Vector v = new Vector();
      // When clientData is the table itself, the menu was opened outside any row and offers
      // RemoveAll as well. On a row, only Remove is offered.
      if (clientData instanceof CATTable)
      {
        v.addElement("Remove");
        v.addElement("RemoveAll");
      }
      else // Selected on a row
      {
        v.addElement("Remove");
      }
      return v.elements();
    }       
    /**
     * Check box state of the item provided.
     * @param path Menu current path.
     * @param clientData Client specific data. It is the instance of the table
     * in our case.
     * @return True if the item is a check box.
     */
    public boolean isCheckBox (String path, Object clientData)
    { return false; }       
    /**
     * Check state of the item provided.
     * @param path Menu current path.
     * @param clientData Client specific data. It is the instance of the table
     * in our case.
     * @return The check state.
     */
    public boolean isChecked (String path, Object clientData)
    { return false; }
    /**
     * Item label (title).
     * @param path Menu current path.
     * @param clientData Client specific data. It is the instance of the table
     * in our case.
     * @return The item's label.
     */
    public String getItemLabel (String path, Object clientData)
    { return _table.getNLS(path,path); }
    /**
     * Item icon filename.
     * @param path Menu current path.
     * @param clientData Client specific data. It is the instance of the table
     * in our case.
     * @return The icon filename. <code>null</code> if none.
     */
    public String getItemIcon (String path, Object clientData)
    { 
      String res = null;
      if ("Remove".equals(path))
        res = "icons/small/I_CMD_JDGDel.gif";
      else if ("RemoveAll".equals(path))
        res = "icons/small/I_CMD_JDGDelAll.gif";
      return res;
    }
    /**
     * Cascade state of the item provided.
     * @param path Menu current path.
     * @param clientData Client specific data. It is the instance of the table
     * in our case.
     * @return True if cascade.
     */
    public boolean isSubMenu(String path, Object clientData)
    { return false; }       
     
  }
}
