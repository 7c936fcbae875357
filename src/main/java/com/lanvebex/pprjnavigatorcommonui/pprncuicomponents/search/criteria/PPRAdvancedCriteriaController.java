package com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.search.criteria;

import com.lanvebex.PPRNBJdialog.utils.PPRComboBoxUtils;
import com.lanvebex.PPRNBbase.attributes.PPRAttributes;
import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.exception.CATPPRCtrlError;
import com.lanvebex.PPRNBbase.exception.CATPPRWidgetError;
import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.PPRCriteriaModelCaseSensitiveIF;
import com.lanvebex.PPRNBbase.interfaces.PPRCriteriaModelCountIF;
import com.lanvebex.PPRNBbase.interfaces.PPRCriteriaModelIF;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringIF;
import com.lanvebex.PPRNBbase.interfaces.PPRQueryResultModelIF;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.query.PPRCriteriaCondition;
import com.lanvebex.PPRNBbase.query.PPRCriteriaContext;
import com.lanvebex.PPRNBbase.query.PPRCriteriaServices;
import com.lanvebex.PPRNBbase.utils.ParametersServices;
import com.lanvebex.PPRNBregistry.action.defaultkit.ActionDescriptionImpl;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionDescription;
import com.lanvebex.PPRNBregistry.adapter.AdapterServices;
import com.lanvebex.PPRNBregistry.dialog.PPRWidgetDialog;
import com.lanvebex.PPRNBregistry.interfaces.PPRAccessWidgetIF;
import com.lanvebex.PPRNBregistry.interfaces.PPRAccessWidgetProcessIF;
import com.lanvebex.PPRNBregistry.services.query.PPRQueryServices;
import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATCheckBox;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATJDialogServices;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATMenuNotification;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.CATWebPartFrame;
import com.lanvebex.catjsystem.CATUUID;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.search.criteria.model.PPRCriteriaTableModel;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Controller for the advanced criteria form.
 * Default callbacks and methods to select a query attribute and set up
 * a query on this attribute.
 */
public class PPRAdvancedCriteriaController extends PPRWidgetDialog implements PPRAccessWidgetIF, PPRAccessWidgetProcessIF
{
  // INSTANCE CONSTANTS

  public static CATIMonitor _trace = CATMonitorManager.get("PPRNCUIAccess");
  protected static final String _mask = "QUERY";
  // INSTANCE ATTRIBUTES

  public CATFrame _frame;
  public CATComboBox _cbAttribute;
  public CATComboBox _cbOperator;
  public CATFrame _frameOperand;
  public CATButton _btAdd;
  public CATButton _btUpdate;

  public CATTable _tableCriteria;

  public CATWebPartFrame _wpfAttributes;

  public CATComboBox _cbMultiOperator;
  public CATCheckBox _cbCaseSensitive;
  public CATLabel _lblContext;

  public CATTextField _tfContext;

  // The frame that displays the count result.
  public CATWebPartFrame _wpfCount;
  public CATLabel _lblCount;

  // The view for the attributes.
  private PPRAttributesCriteriaView _attrView;

  // The table model for the criteria.
  private PPRCriteriaTableModel _tableModel;

  private String _adapter;
  private String _environment;
  private String _type;
  private PPRCriteria _criteria;
  private boolean _isPersistable = true;

  // CONSTRUCTORS

  /**
  * Constructor for a fully functional gui component.
  * The controller can be put in a command on the right side of the layout.
  * @param iParent CATDialog the parent dialog.
  * @param iEditor_key String the editor key.
  */
  public PPRAdvancedCriteriaController(CATDialog iParent, String iEditor_key)
  {
    super(iParent, iEditor_key, "PPRAdvancedCriteriaForm");
    // The licence check runs only for this embedded constructor; the other two constructors skip
    // it.
    if (_trace.isTracing(1)) _trace.traceText("PPRAdvancedCriteriaController Embedded in another widget");

    // Check licenses.
    CATJDialogServices.checkLicenses(iParent, new String[] {"W3N.prd", "LCN.prd"}, new int[] {1,1});
  }

  /**
  * Only useful for using the controller directly in a dialog.
  */
  public PPRAdvancedCriteriaController()
  {
    if (_trace.isTracing(1)) _trace.traceText("PPRAdvancedCriteriaController Constructed as a Dialog");
  }

  // LIFE CYCLE

  /**
  * Internal use. It should be considered as private.
  */
  public PPRAdvancedCriteriaController(CATDialog iParent,
                           String iEditor_key,
                           String iResFile)
  {
    super(iParent, iEditor_key, iResFile);
  }

  /**
  * The method to override when overriding a controller.
  * It is called after the controller is fully constructed and
  * before it's made visible for the user.
  * See PPRWidgetDialog for details.
  */
  public void activate()
  {
    if (_trace.isTracing(1)) _trace.traceText("PPRAdvancedCriteriaController.activate");
    // Instantiate the different parts of the gui
    if (_attrView == null)
    {
      _attrView = new PPRAttributesCriteriaView();
    }
    if (_tableModel == null)
    {
      // The table model and toolbar are built only once, so repeated activations do not stack
      // extra toolbars or models on the table.
      _tableModel = new PPRCriteriaTableModel(_tableCriteria);
      _tableCriteria.setKeyModel(_tableModel);
      _tableCriteria.setToolbar(_tableModel.getContextualMenu(null, -1));
    }

    // The table model is re-initialised on every activation, even when it already existed, so it
    // always reflects the current adapter, environment, type and criteria.
    _tableModel.init(_adapter, _environment, _type, _criteria);
    // The main frame stays hidden until the adapter check reports success; onAfterInitAdaptersOK
    // makes it visible again.
    setSearchPanelVisibility(false);
    // Without all three of adapter, environment and type, no adapter check is started and the
    // panel stays hidden.
    if (_adapter != null && _environment != null && _type != null)
    {

      // now instantiate the adapter and get the attributes definitions.
      AdapterServices adapterServices = new AdapterServices();
      // The adapter check reports back by method name: onAfterInitAdaptersOK on success,
      // onAfterInitAdaptersKO on failure. Renaming either method breaks this link.
      adapterServices.checkAndInitAdapters(_frame, new String[] { _adapter }, this, "onAfterInitAdaptersOK", "onAfterInitAdaptersKO");
    }
  }


  /**
   * Returns the Attributes Definition
   * throws CATPPRAccessError when it can't be reported.
   * @return the Attributes Definition (null if the attributes are not known yet).
   */
  protected PPRAttributesDefinitionIF getAttributesDefinition() throws CATPPRAccessError
  {
    PPRAttributesDefinitionIF attributesDefinition = null;
    if (_tableModel != null)
    {
      attributesDefinition = _tableModel.getAttributesDefinition();
    }
    return attributesDefinition;
  }


  /**
  * This function is used to display or hide the contents of the main control.
  * To display the main control, pass true.
  * To hide the main control because there is no connection yet, pass false.
  * @param iPanelVisibility boolean Should the main control be displayed?
  */
  public void setSearchPanelVisibility(boolean iPanelVisibility)
  {
    // Hides the whole main frame, including the attribute, operator and table controls, not a
    // single widget.
    _frame.setVisibility(iPanelVisibility);
  }

  /**
   * Extension point.
   * Overload this method if you want to init your specific stuff
   * after the adapter initialization.
   */
  public void onAfterInitAdaptersOK(String[] iAdapters)
  {
    // displays the main control (just in case it is not done yet)
    setSearchPanelVisibility(true);

    // The returned adapters seem to be correctly initialized, initialize the combo boxes.

    // Hide eventually previous count result.
    _wpfCount.setVisibility(false);

    // Order matters here: the attribute list is filled before the conditions are checked, and the
    // root context and case sensitivity are shown after both.
    fillAttributeListFor();

    // Check the validity of the criterias against the attributes definition.
    _tableModel.checkConditions();
    // The table model checks its conditions against the current attributes definition before the
    // AND/OR selection is restored.
    fillConditionListFor();
    displayRootContext();
    // Display case sensitivity if supported, false else.
    displayCaseSensitivity();

    // Register a destroy callback.
    _frame.addCallback(_frame.getDestroyNotification(), this, "onDestroy", null);
  }


  /**
   * Extension point.
   * Overload this method if you want to init your specific stuff
   * after the adapter initialization.
   *
   * @param iErrorAdapters the adapters that has rised an error.
   * @param iError the error, can be null.
   */
  public void onAfterInitAdaptersKO(String[] iErrorAdapters, CATPPRCtrlError iError)
  {
    // In case of error, we display it.
    if (iError != null)
    {
      CATPPRWidgetError error = new CATPPRWidgetError(iError, "PPRNCUIAccess", "check_error");
      // Only the first failing adapter is named in the message, even when several failed.
      if (iErrorAdapters != null && iErrorAdapters.length > 0)
      {
        error.setParameter(1, iErrorAdapters[0]);
      }
      CATDocumentManager apDocManager = CATDocumentManager.getDocumentManager(_frame);
      if (apDocManager != null) apDocManager.errorBox(error, "PPRNCUIAccess", 2);
    }
  }


  /**
   * Internal methods that fills the case sensitivity checkbox.
   */
  protected void displayCaseSensitivity()
  {
    boolean displaySensitivity = false;
    boolean caseSensitivity = false;

    try
    {
      PPRCriteriaModelIF criteriaModel = PPRQueryServices.getCriteriaModel(_frame.getSession(), _adapter);
      if (criteriaModel != null && criteriaModel instanceof PPRCriteriaModelCaseSensitiveIF)
      {
        PPRCriteriaModelCaseSensitiveIF caseSensitiveCriteria =
                 (PPRCriteriaModelCaseSensitiveIF)criteriaModel;

        // Is case sensitivity supported?
        displaySensitivity =
                 caseSensitiveCriteria.supportsCaseSensitivitySetting(_frame.getSession(), _environment, _type, _mask);
        // A stored criteria only decides the checkbox state when the setting is user-changeable;
        // otherwise the model's default is shown.
        if (displaySensitivity && _criteria != null)
        {
          caseSensitivity = _criteria.isCaseSensitive();
        }
        else
        {
          caseSensitivity = caseSensitiveCriteria.isCaseSensitive(_frame.getSession(), _environment, _type, _mask);
        }
      }
    }
    catch (CATPPRAccessError ae)
    {
      System.err.println("PPRAdvancedCriteriaController.displayCaseSensitivity " + ae.getMessage());
      _trace.traceException("PPRAdvancedCriteriaController.displayCaseSensitivity", ae);
    }
    catch (Exception e)
    {
      System.err.println("PPRAdvancedCriteriaController.displayCaseSensitivity" + e.getMessage());
      _trace.traceException("PPRAdvancedCriteriaController.displayCaseSensitivity", e);
    }
    // Any error above leaves both flags false, so the checkbox shows unchecked and disabled.
    _cbCaseSensitive.setState(caseSensitivity);
    // getCriteria reads the checkbox only while it is enabled, so enabling it here is what lets
    // the user's choice reach the query.
    _cbCaseSensitive.setEnable(displaySensitivity);
  }


  /**
   * Internal methods that fills the context label.
   */
  protected void displayRootContext()
  {
    PPRCriteriaContext root = getRootContext();
    if (root == null)
    {
      _lblContext.setVisibility(false);
      _tfContext.setVisibility(false);
    }
    else
    {
      _lblContext.setVisibility(true);
      _tfContext.setVisibility(true);
      _tfContext.setText(root.getRootLabel());
    }
  }


  /**
   * Internal method that should be called when anything is wrong with 
   * the selected attribute.
   */
  protected void handleBadAttribute()
  {
    // Empty the operator list for this attribute.
    _cbOperator.setItemList(new String[0]);

    // If the attribute is not defined, this is not very likely to succeed.
    _frameOperand.setVisibility(false);

    // If we fail on an adapter, desactivate the "add" criteria buttons.
    _btAdd.setEnable(false);
    // The buttons stay disabled until something enables them again, so a bad attribute blocks both
    // add and update.
    _btUpdate.setEnable(false);
  }

  /**
   * Internal method that should be called when anything is wrong with 
   * the selected operator.
   */
  protected void handleBadOperator()
  {
    // If the attribute is not defined, this is not very likely to succeed.
    _frameOperand.setVisibility(false);

    // If we fail on an adapter, desactivate the "add" criteria buttons.
    _btAdd.setEnable(false);
    _btUpdate.setEnable(false);
  }

  /**
   * Internal method that should be called when anything is wrong with 
   * the selected operand.
   */
  protected void handleBadOperand()
  {
    // If we fail on an adapter, desactivate the "add" criteria buttons.
    _btAdd.setEnable(false);
    _btUpdate.setEnable(false);
  }


  /**
   * Internal methods that fills the attribute list with the attribute names.
   */
  protected void fillAttributeListFor()
  {
    boolean selected = false;
    if (_trace.isTracing(1)) _trace.traceText("PPRAdvancedCriteriaController.fillAttributeListFor(" +
                                              _adapter + ", " + _environment + ", " + _type + ")");
    try
    {
      PPRAttributesDefinitionIF attrDefinition = getAttributesDefinition();
      // Collect the attribute names.
      Vector names = new Vector();
      if (attrDefinition != null)
      {
        // Create an array with all the attribute names.
        int nbAttr = attrDefinition.getAttributesCount();
        // Attribute names are gathered in definition order, so a combo index matches the
        // definition index.
        for (int a = 0; a < nbAttr; a++)
        {
          names.addElement(attrDefinition.getAttributeName(a));
        }
      }
      // Fill the combo box.
      PPRNLSStringIF[] attrNames = new PPRNLSStringIF[names.size()];
      names.copyInto(attrNames);
      PPRComboBoxUtils.fillComboBox(_cbAttribute, attrNames);

      // Check that an attribute has been selected.
      selected = _cbAttribute.getSelection() != null;
      if (_trace.isTracing(1)) _trace.traceText("PPRAdvancedCriteriaController.fillAttributeListFor selectedAttr=" +
                                                _cbAttribute.getSelection());
    }
    catch (CATPPRAccessError ae)
    {
      // If we fail on an adapter, desactivate the "add" criteria buttons.
      handleBadAttribute();

      CATDocumentManager apDocManager = CATDocumentManager.getDocumentManager(_frame);
      if (apDocManager != null)
      {
        apDocManager.errorBox(ae, "PPRNCUIAccess", 2);
      }
      // early return
      return;
    }

    // Operators are only filled when an attribute is actually selected; a null selection would
    // leave nothing to look up.
    if (selected)
    {
      // Display the operators for the selected attributes.
      fillOperatorListFor(null);
    }
    else
    {
      // If the attribute is not defined, this is not very likely to succeed.
      handleBadAttribute();
    }
  }


  /**
   * Internal methods that fills the operator list and the corresponding operator.
   *
   * @param iCriteriaCondition a criterias condition for a pre-selection of the operator, 
   * if not null. Pass null for no operator pre-selection.
   */
  protected void fillOperatorListFor(PPRCriteriaCondition iCriteriaCondition)
  {
    String selectedAttr = _cbAttribute.getSelection();
    if (_trace.isTracing(1)) _trace.traceText("PPRAdvancedCriteriaController.fillOperatorListFor(" + selectedAttr + ")");

    // Remember the selected attribute index if any.
    int selectedAttrIndex = -1;

    boolean success = false;
    try
    {
      PPRNLSStringArrayIF operators = null;
      // A condition being edited keeps its own operator; the attribute's default is used only when
      // there is none.
      String initialOperator = iCriteriaCondition == null ? null : iCriteriaCondition.getOperator();

      PPRAttributesDefinitionIF attrDefinition = getAttributesDefinition();
      if (selectedAttr != null && attrDefinition != null)
      {
        // Retrieve the index of the selected attribute. 
        selectedAttrIndex = PPRAttributes.getAttributeIndex(attrDefinition, selectedAttr);

        // An attribute name not found in the definition leaves operators null, so the operator
        // combo is emptied and handleBadOperator runs.
        if (selectedAttrIndex != -1)
        {
          // Retrieve the supported operators.
          operators = attrDefinition.getAttributeOperators(selectedAttrIndex);

          // Pre-select the default operator if there is no pre-selection.
          if (initialOperator == null)
          {
            PPRNLSStringIF selectedOperator = attrDefinition.getAttributeDefaultOperator(selectedAttrIndex);
            // Return the internal name of the operator to be selected.
            if (selectedOperator != null)
            {
              initialOperator = selectedOperator.getInternalName();
            }
          }
        }
      }

      // Fill the combo box, pre-selecting the initial operator.
      success = 
              PPRComboBoxUtils.fillComboBox(_cbOperator, operators, initialOperator, true) != -1;

      // Check that an operator has been selected.
      success = _cbOperator.getSelection() != null;
      if (_trace.isTracing(1)) _trace.traceText("PPRAdvancedCriteriaController.fillOperatorListFor selectedOperator=" +
                                                _cbOperator.getSelection());
    }
    catch (CATPPRAccessError ae)
    {
      // If we fail on an attribute, desactivate the operator and the "add" criteria buttons.
      handleBadOperator();

      CATDocumentManager apDocManager = CATDocumentManager.getDocumentManager(_frame);
      if (apDocManager != null)
      {
        apDocManager.errorBox(ae, "PPRNCUIAccess", 2);
      }
      // early return
      return;
    }
    // The operand editor is built only when an operator is selected; selectedAttrIndex can still
    // be -1 if the attribute was not found.
    if (success)
    {
      // Display the operand editor for the selected attribute.
      fillOperandEditorFor(selectedAttrIndex, iCriteriaCondition);
    }
    else
    {
      // If the attribute is not defined, this is not very likely to succeed.
      handleBadOperator();
    }
  }


  /**
   * Internal methods that adds an "operand editor" for the currently
   * selected attribute.
   * The call will be given to the attribute editor.
   *
   * @param iAttrIndex the index of the selected index.
   * @param iCriteriaCondition a criterias condition for a pre-selection of the operand, 
   * if not null and with an attribute name equal to the selected one.
   * Pass null for no operand pre-selection.
   */
  protected void fillOperandEditorFor(int iAttrIndex, PPRCriteriaCondition iCriteriaCondition)
  {
    try
    {
      PPRAttributesDefinitionIF attrDefinition = getAttributesDefinition();

      // Earlier editors are removed first so only one operand editor is ever inside the frame.
      LCAJDialogUtils.removeAllKids(_frameOperand);
      String initialOperand = iCriteriaCondition == null ? null : iCriteriaCondition.getOperand();

      // Display the attribute editors.
      _attrView.renderInFrame(_frameOperand, attrDefinition, iAttrIndex, initialOperand);
    }
    catch (CATPPRAccessError ae)
    {
      // If we fail on an operand, desactivate the "add" criteria buttons.
      handleBadOperand();

      CATDocumentManager apDocManager = CATDocumentManager.getDocumentManager(_frame);
      if (apDocManager != null)
      {
        apDocManager.errorBox(ae, "PPRNCUIAccess", 2);
      }
    }
  }


  /**
   * Internal methods that fills the condition list.
   */
  protected void fillConditionListFor()
  {
    // Condition operator (and/or) is the only one.
    fillMultiOperatorListFor();
  }


  /**
   * Internal methods that fills the condition list with the condition names.
   */
  protected void fillMultiOperatorListFor()
  {
    // Create an array with all the condition names.
    PPRNLSStringIF[] multiOperators = new PPRNLSStringIF[2];
    // The internal names AND and OR are what getCriteria stores as the multi-operator; only the
    // shown labels come from NLS.
    multiOperators[0] = new PPRNLSString("AND", _cbMultiOperator.getNLS("And", "AND"));
    multiOperators[1] = new PPRNLSString("OR", _cbMultiOperator.getNLS("Or", "OR"));

    // Fill the combo box with AND / OR conditions.
    // Select the criteria multi-operator, if any.
    String initialMultiOperator = _criteria==null? null : _criteria.getMultiOperator();
    // A null initial value leaves the choice to the combo box utility.
    PPRComboBoxUtils.fillComboBox(_cbMultiOperator, multiOperators, initialMultiOperator, true);
  }

  //
  // Interface implementation
  //

  /**
  * Computes the controller name.
  * @return java.lang.String a controller name.
  */
  public String getCtrlName()
  {
    return "PPRAdvancedCriteria";
  }

  /**
  * Returns actions that can be performed by the controller.
  * This is for other controllers.
  * @return ActionDescription[] the supported controller actions.
  */
  public com.lanvebex.PPRNBregistry.action.interfaces.
          ActionDescription[] getSupportedActions()
  {
    // No supported actions in this implementation
    return null;
  }

  /**
  * Returns true if the current adapter supports the count feature.
  * Will return true in case of error.
  *
  * @return true if the current adapter supports the count feature
  */
  protected boolean supportsCount()
  {
    // Defaults to true so that an error, or a model without count support, still offers the Count
    // action.
    boolean supportsCount = true;

    try
    {
      PPRCriteriaModelIF criteriaModel = PPRQueryServices.getCriteriaModel(_frame.getSession(), _adapter);
      // Only models implementing the count interface can turn the Count action off.
      if (criteriaModel != null && criteriaModel instanceof PPRCriteriaModelCountIF)
      {
        PPRCriteriaModelCountIF countCriteria =
                 (PPRCriteriaModelCountIF)criteriaModel;

        // Is count supported?
        supportsCount =
                 countCriteria.supportsCount(_frame.getSession(), _environment, _type, _mask);
      }
    }
    catch (CATPPRAccessError ae)
    {
      System.err.println("PPRAdvancedCriteriaController.supportsCount " + ae.getMessage());
      _trace.traceException("PPRAdvancedCriteriaController.supportsCount", ae);
    }
    catch (Exception e)
    {
      System.err.println("PPRAdvancedCriteriaController.supportsCount" + e.getMessage());
      _trace.traceException("PPRAdvancedCriteriaController.supportsCount", e);
    }
    return supportsCount;
  }
  /**
  * Returns actions common to any accessing controller.
  * This is for the command definition panel.
  * @return com.lanvebex.PPRNBregistry.action.interfaces.
  * ActionDescription[] the supported controller actions.
  */
  public com.lanvebex.PPRNBregistry.action.interfaces.
          ActionDescription[] getAccessSupportedActions()
  {
    Vector actions = new Vector();

    Object nlsProvider = null;

    if (supportsCount())
    {
      ActionDescriptionImpl actionDesc =
                 new ActionDescriptionImpl(_frame.getNLS("GetCount", "Count"), "I_CMD_PNRSearch.gif");
      actionDesc.setMethodActionName("onCount");
      actionDesc.setInToolBar(true);
      actions.addElement(actionDesc);
    }

    // The Save action appears only while the controller is persistable; once setPersistable is
    // called it is never shown again.
    if (_isPersistable)
    {
      ActionDescriptionImpl addToFav =
                 new ActionDescriptionImpl(_frame.getNLS("Add2Favorites", "Save"), "I_CMD_PNRSearch.gif");
      addToFav.setMethodActionName("onAddToFavorite");
      addToFav.setInToolBar(true);
      actions.addElement(addToFav);
    }

    // The result may be an empty array when neither Count nor Save applies, but never null.
    ActionDescription[] actionArray = new ActionDescription[actions.size()];
    actions.copyInto(actionArray);

    return actionArray;
  }

  
  // Methods from PPRAccessWidgetIF
  
  /**
   * Sets the adapter name.
   *
   * @param iAdapter name.
   */
  public void setAdapter(String iAdapter)
  {
    _adapter = iAdapter;
  }

  
  /**
   * Sets the environment name.
   *
   * @param iEnvironment name.
   */
  public void setEnvironment(String iEnvironment)
  {
    _environment = iEnvironment;
  }

  
  /**
   * Sets the type name.
   *
   * @param iType name.
   */
  public void setType(String iType)
  {
    _type = iType;
  }

  
  /**
   * Sets the criteria to use at startup (to display).
   *
   * @param iCriteria the criteria.
   */
  public void setCriteria(PPRCriteria iCriteria)
  {
    _criteria = iCriteria;
    // Adapter, environment and type taken from the criteria override values set before; null
    // fields keep the earlier value.
    if (_criteria != null)
    {
      String criteriaAdapter = _criteria.getAdapter();
      if (criteriaAdapter != null)
      {
        _adapter = criteriaAdapter;
      }

      String criteriaEnvironment = _criteria.getEnvironment();
      if (criteriaEnvironment != null)
      {
        _environment = criteriaEnvironment;
      }

      String criteriaType = _criteria.getTypeName();
      if (criteriaType != null)
      {
        _type = criteriaType;
      }
    }
  }


  /**
   * Returns the root context, or null if none.
   */
  protected PPRCriteriaContext getRootContext()
  {
    // Only the first context is used as root.
    return (_criteria == null || _criteria.getNumContexts() == 0)? 
                null : _criteria.getContextAt(0);
  }


  /**
   * Returns the criteria to use to refresh.
   *
   * @return the criteria.
   */
  public PPRCriteria getCriteria()
  {
    // Get the criterias as defined in the table.
    PPRCriteria result = _tableModel.getCriteria();

    // Set the selected adapter / environment / type.
    result.setAdapter(_adapter);
    result.setEnvironment(_environment);
    result.setTypeName(_type);

    // Set the case sensitivity.
    if (_cbCaseSensitive.getEnable())
    {
      // The case sensitivity checkbox is user modifiable.
      // Read the case sensitivity from the GUI.
      result.setCaseSensitive(_cbCaseSensitive.getState());
    }
    else
    {
      // Set the default case sensitivity on the criterias.
      PPRQueryServices.setDefaultCaseSensitivity(_frame.getSession(), result, _mask);
    }

    // Set the multi condition operator (AND / OR).
    result.setMultiOperator(_cbMultiOperator.getSelection());

    // Add a copy of the root context (if any).
    PPRCriteriaContext context = getRootContext();
    if (context != null)
    {
      // A new context is built from the root so the returned criteria does not share the context
      // object held by _criteria.
      PPRCriteriaContext contextCopy = new PPRCriteriaContext(context.getRoot());
      result.addContext(contextCopy);
    }

    // To shorten the criteria, we optimize!
    result.optimize();

    return result;
  }

  /**
  * Interactive command.
  * Computes the number of result objects that match the displayed criterias.
  */
  public void onCount()
  {
    if (_trace.isTracing(1)) _trace.traceText("PPRAdvancedCriteriaController.onCount");

    // Retrieve the different criterias conditions.
    PPRCriteria criteria = getCriteria();
    // A criteria without conditions is rejected before any query, so Count never runs unfiltered.
    if (criteria.getNumConditions() == 0)
    {
      CATPPRWidgetError error = new CATPPRWidgetError("PPRNCUIAccess", "no_condition_error");
      CATDocumentManager apDocManager = CATDocumentManager.getDocumentManager(_frame);
      if (apDocManager != null)
      {
        apDocManager.errorBox(error, "PPRNCUIAccess", 0);
      }
    }
    else
    {

      // -1 marks failure: it stays -1 when no result model exists or any error is thrown, and the
      // label then shows the failure text.
      int count = -1;

      PPRQueryResultModelIF queryResultModel;
      try
      {
        queryResultModel =
                 PPRQueryServices.getQueryResultModel(_frame.getSession(), _adapter);
        if (queryResultModel != null)
        {
          count = queryResultModel.getQueryObjectsCount(_frame.getSession(), criteria);
        }

        if (_trace.isTracing(1)) _trace.traceText("PPRAdvancedCriteriaController.onCount(" + criteria + ")=" + count);
      }
      catch (CATPPRAccessError ae)
      {
        CATDocumentManager apDocManager = CATDocumentManager.getDocumentManager(_frame);
        if (apDocManager != null)
        {
          apDocManager.errorBox(ae, "PPRNCUIAccess", 2);
        }
      }
      catch (Throwable t)
      {
        System.err.println("PPRAdvancedCriteriaController.onCount(" + criteria + ")=" + t.getMessage());
        _trace.traceText("PPRAdvancedCriteriaController.onCount(" + criteria + ") " + t.getMessage());
      }

      // Display the count result.
      _wpfCount.setVisibility(true);
      if (count == -1)
      {
        _lblCount.setTitle(_lblCount.getNLS("ResKO", "Count Failed."));
      }
      else
      {
        Object[] params = new Object[1];
        params[0] = Integer.toString(count);
        // Only one parameter is supplied, so a {1} in the pattern is left as it is in the output.
        _lblCount.setTitle(MessageFormat.format(_lblCount.getNLS("ResOK", "{0} object(s) found matching {1}."), params));
      }
    }
  }

  /**
  * Creates a favorite out of the current criterias.
  */
  public void onAddToFavorite()
  {
    if (_trace.isTracing(1)) _trace.traceText("PPRAdvancedCriteriaController.onAddToFavorite");
    PPRCriteria searchCriteria = getCriteria();
    Hashtable stringArgs = new Hashtable();
    String uuidString = null;
    if (searchCriteria != null)
    {
      uuidString = (new CATUUID()).toString();
      // The criteria is handed to the save form through the session under Criteria plus a fresh
      // UUID; only the UUID travels in the arguments.
      _frame.getSession().setProperty("Criteria" + uuidString, searchCriteria);
      stringArgs.put("CriteriaUUID", uuidString);

      // This is a save AS and we already have a criteria.
      if (_criteria != null && _criteria.getName() != null)
      {
        // Pass the old criteria name to the save form to pre-fill the criteria name.
        stringArgs.put("OldCriteriaName", _criteria.getName());
      }
      // The controller id is the hash code; onDestroy removes the session property with this same
      // key.
      stringArgs.put("ControllerID", String.valueOf(this.hashCode()));
    }

    // If we are saving a new query (first time).
    if (searchCriteria == null || (searchCriteria != null && searchCriteria.getName() == null))
    {
      String savedCriteriaName = (String)_frame.getSession().getProperty("SAVEDCriteriaName");
      if (savedCriteriaName != null)
      {
        // Pass the old criteria name to the save form to pre-fill the criteria name.
        stringArgs.put("OldCriteriaName", savedCriteriaName);
      }
      stringArgs.put("ControllerID", String.valueOf(this.hashCode()));
    }

    CATDocumentManager apDocManager = CATDocumentManager.getDocumentManager(_frame);
    if (apDocManager != null)
    {
      // Arguments are encoded as key=value pairs separated by '/', for example
      // CriteriaUUID=<uuid>/ControllerID=<hash>.
      apDocManager.stack("PPRCriteriaSave", ParametersServices.convertToString(stringArgs, '/', '='));
    }
  }


  /**
   * Interactive command.
   * Callback called when changing the attribute in the combo box.
   * Refresh the operator list according to the selected attribute.
   */
  public void onSelectAttribute(CATDialog iDlg, CATNotification iNotifier, Object iUserData)
  {
    String selectedAttr = _cbAttribute.getSelection();

    // Fill the operator list and the operator corresponding operand.
    fillOperatorListFor(null);
  }

  /**
   * Interactive command.
   * Callback called when a menu command is chosen on a condition in the table.
   */
  public void onCommandOnCondition(CATDialog iDlg, CATNotification iNotifier, Object iUserData)
  {
    String command = ((CATMenuNotification)iNotifier).getCommand();
    if (_trace.isTracing(1)) _trace.traceText("onCommandOnCondition : " + command);
    // Unknown commands are ignored. After Remove or RemoveAll the table is refreshed and any old
    // count is hidden, since it no longer matches.
    if ("Remove".equals(command))
    {
      _tableModel.removeSelectedCondition();
      _tableModel.refreshContent();
      // Hide the result Count.
      _wpfCount.setVisibility(false);
    }
    else if ("RemoveAll".equals(command))
    {
      _tableModel.removeAllConditions();
      _tableModel.refreshContent();
      // Hide the result Count.
      _wpfCount.setVisibility(false);
    }
  }

  /**
   * Interactive command.
   * Callback called when double clicking on a condition / table line.
   */
  public void onActionOnCondition(CATDialog iDlg, CATNotification iNotifier, Object iUserData)
  {
    editCondition();
  }

  /**
   * The code that creates an operand editor and fills the operator editor
   * corresponding to the selected condition.
   * It is used when the user double clicks on a condition to edit it.
   */
  protected void editCondition()
  {
    PPRCriteriaCondition selectedCondition = _tableModel.getSelectedCondition();
    if (selectedCondition != null)
    {
      // Select the condition's attribute in the combo box.
      String name = selectedCondition.getAttributeName();

      // If the attribute is not in the combo, the previous attribute stays selected, and the
      // operator list is filled for that one.
      boolean success = PPRComboBoxUtils.selectInComboBox(_cbAttribute, name) != -1;

      // Then fill the corresponding operator combo box.
      fillOperatorListFor(selectedCondition);
    }
  }

  /**
  * The code that creates the criteria condition using the attribute name, the operator
  * and the value typed by the user.
  * It is used by the add and the update condition buttons.
  *
  * @param iAdd true if you want to add a condition false if you want to update one.
  */
  protected void addOrUpdateCondition(boolean iAdd)
  {
    String name = _cbAttribute.getSelection();
    String operator = _cbOperator.getSelection();
    String value = null;

    // An attribute and an operator must both be selected; each missing one has its own message and
    // stops before the editor is read.
    if (name == null)
    {
      CATPPRWidgetError error = new CATPPRWidgetError("PPRNCUIAccess", "no_attribute_error");
      CATDocumentManager apDocManager = CATDocumentManager.getDocumentManager(_frame);
      if (apDocManager != null)
      {
        apDocManager.errorBox(error, "PPRNCUIAccess", 0);
      }
      return;
    }
    if (operator == null)
    {
      CATPPRWidgetError error = new CATPPRWidgetError("PPRNCUIAccess", "no_operator_error");
      CATDocumentManager apDocManager = CATDocumentManager.getDocumentManager(_frame);
      if (apDocManager != null)
      {
        apDocManager.errorBox(error, "PPRNCUIAccess", 0);
      }
      return;
    }
    try
    {
      // Retrieve the attribute value to add / update from the attribute editor.
      PPRAttributesDefinitionIF attrDefinition = getAttributesDefinition();
      // The index is looked up again from the name, because the combo may have changed since the
      // editor was built.
      int selectedAttrIndex = PPRAttributes.getAttributeIndex(attrDefinition, name);
      // Get the edited operand.
      Object editedAttr = _attrView.getEditedAttributeValue
                (_frameOperand, attrDefinition, selectedAttrIndex);
      value = PPRCriteriaServices.convertAttributeValueToString(editedAttr);
    }
    catch (CATPPRAccessError ae)
    {
      CATDocumentManager apDocManager = CATDocumentManager.getDocumentManager(_frame);
      if (apDocManager != null)
      {
        apDocManager.errorBox(ae, "PPRNCUIAccess", 2);
      }
      return;
    }

    // The editor returns this marker string when the value is invalid.
    if (value != null && value == "%&$?#@&%$%&$?#@&%$%&$?#@&%$%&$?#@&%$" )
    {
      CATPPRWidgetError error = new CATPPRWidgetError("PPRNCUIAccess", "no_operand_error");
      CATDocumentManager apDocManager = CATDocumentManager.getDocumentManager(_frame);
      if (apDocManager != null)
      {
        apDocManager.errorBox(error, "PPRNCUIAccess", 0);
      }
      return;
    }
    // An empty or null operand is rejected with the same error as the marker case, so a condition
    // is never added or updated without a value.
    if (value == null || value.length() == 0)
    {
      CATPPRWidgetError error = new CATPPRWidgetError("PPRNCUIAccess", "no_operand_error");
      CATDocumentManager apDocManager = CATDocumentManager.getDocumentManager(_frame);
      if (apDocManager != null)
      {
        apDocManager.errorBox(error, "PPRNCUIAccess", 0);
      }
      return;
    }


    // At this point everything is initialized.
    if (iAdd)
    {
      // Add and update go through the same checks above; only this branch differs, and the table
      // model decides which row an update replaces.
      _tableModel.addCondition(name, operator, value);
    }
    else
    {
      _tableModel.updateCondition(name, operator, value);
    }
    // Updates the table.
    _tableModel.refreshContent();

    // Hide the result Count.
    _wpfCount.setVisibility(false);
  }

  /**
  * Interactive command.
  * Callback of the button that add a criteria condition.
  *
  * @param iDlg CATDialog
  * @param iNotifier CATNotification
  * @param iUserData Object
  */
  public void onButtonAdd(CATDialog iDlg, CATNotification iNotifier, Object iUserData)
  {
    addOrUpdateCondition(true);
  }

  /**
  * Interactive command.
  * Callback of the button that updates a criteria condition.
  *
  * @param iDlg CATDialog
  * @param iNotifier CATNotification
  * @param iUserData Object
  */
  public void onButtonUpdate(CATDialog iDlg, CATNotification iNotifier, Object iUserData)
  {
    addOrUpdateCondition(false);
  }

  /**
  * Sets the "in process" flag on the facet.
  * This controller ignores it.
  * @param iState boolean the "in process" state.
  */
  public void setInProcess(boolean iState)
  {
  }

  /**
  * Defines whether it is possible to create a criteria from this control.
  * @param iState boolean the possibility to save criteria.
  */
  public void setPersistable(boolean iState)
  {
    // Any call disables saving, whatever the state passed.
    _isPersistable = false;
  }

  /**
   * Callback called when the controller is destroyed.
   */
  public void onDestroy(CATDialog iDlg, CATNotification iNotifier, Object iUserData)
  {
    // Clean the controller id.
    String controllerID = String.valueOf(this.hashCode());
    // Uses the same hash code key as onAddToFavorite, so the id belongs to this controller
    // instance.
    _frame.getSession().removeProperty(controllerID);
  }


  // "Getters" for the fields

  protected PPRAttributesCriteriaView getAttrView()
  {
    return this._attrView;
  }

  protected PPRCriteriaTableModel getTableModel()
  {
    return this._tableModel;
  }

  protected String getAdapter()
  {
    return this._adapter;
  }

  protected String getEnvironment()
  {
    return this._environment;
  }

  protected String getType()
  {
    return this._type;
  }

  protected boolean getIsPersistable()
  {
    return this._isPersistable;
  }
}
