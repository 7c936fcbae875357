package com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.commands.criteria;

import com.lanvebex.PPRNBbase.exception.CATPPRCtrlError;
import com.lanvebex.PPRNBbase.exception.CATPPRWidgetError;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.query.PPRCriteriaContext;
import com.lanvebex.PPRNBbase.utils.ParametersServices;
import com.lanvebex.PPRNBregistry.action.defaultkit.ActionDescriptionImpl;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionDescription;
import com.lanvebex.PPRNBregistry.adapter.AdapterServices;
import com.lanvebex.PPRNBregistry.dialog.PPRWidgetDialog;
import com.lanvebex.PPRNBregistry.interfaces.PPRAccessWidgetIF;
import com.lanvebex.catjdialog.CATCheckBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATJDialogServices;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.CATWebPartFrame;
import com.lanvebex.catjsystem.CATUUID;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.text.MessageFormat;
import java.util.Hashtable;

/**
 * Simple Select Under Access Widget
 * <P>
 * PROJECT
 * <UL>
 *  <LI> PPRJNavigatorCommonUI </LI>
 * </UL>
 * <UL>
 *  <LI> PURPOSE </LI>
 * <UL>
 *  <LI> Simple Select Under Access Widget
 * </UL>
 */

public class PPRRelNavSimpleSelectUnderController extends PPRWidgetDialog
                                 implements PPRAccessWidgetIF
{
  // logging
  public static CATIMonitor _trace = CATMonitorManager.get("PPRNCUIRelNav");

  // Dialog elements
  public CATFrame _frame;
  public CATWebPartFrame _wpfAttributes;
  public CATTextField _tfValue;
  public CATCheckBox _cbCaseSensitive;
  public CATLabel _lblContext;
  public CATTextField _tfContext;
  public CATWebPartFrame _wpfCount;
  public CATLabel _lblCount;

  private String _adapter = null;
  private String _environment = null;
  private String _type = null;
  private PPRCriteria _criteria = null;

  /**
    * Constructs the widget in the specified container.  The widget's
    * interior properties are also constructed.
    *
    * @param iParent
    *            the parent of this widget.
    * @param iVariableName
    *            the variable name of this widget in its container's class.
    */
  public PPRRelNavSimpleSelectUnderController(CATDialog iParent, String iVariableName)
  {
    super(iParent, iVariableName, "PPRRelNavSimpleSelectUnderForm");
    if (_trace.isTracing(1))
    {
      _trace.traceText("PPRRelNavSimpleSelectUnderController Embedded in another widget");
    }
    // Check licences
    CATJDialogServices.checkLicenses(iParent, new String[]{"W3N.prd","LCN.prd"}, new int[]{1, 1});
  }

  /**
   * Constructs the widget without any configuration.
   */
  public PPRRelNavSimpleSelectUnderController()
  {
    if (_trace.isTracing(1))
    {
      _trace.traceText("PPRRelNavSimpleSelectUnderController Constructed as a Dialog");
    }
  }

  /**
   * Activate the dialog, hide search panel and initialize adapters.
   */
  public void activate()
  {
    if (_trace.isTracing(1))
    {
      _trace.traceText("PPRRelNavSimpleSelectUnderController.activate");
    }
    setSearchPanelVisibility(false);
    // Adapter initialization runs only when adapter, environment and type are all set; otherwise
    // the search panel stays hidden.
    if (null != _adapter && null != _environment && null != _type)
    {
      AdapterServices adapterServices = new AdapterServices();
      // The callbacks are named by string and found on this object, so renaming
      // onAfterInitAdaptersOK or onAfterInitAdaptersKO breaks them.
      adapterServices.checkAndInitAdapters(_frame, new String[] {_adapter}, this, "onAfterInitAdaptersOK", "onAfterInitAdaptersKO");
    }
  }

  /**
   * Set search panel visibility
   *
   * @param iVisibility the visibility to set
   */
  public void setSearchPanelVisibility(boolean iVisibility)
  {
    _frame.setVisibility(iVisibility);
  }

  /**
   * Show search panel on success
   */
  public void onAfterInitAdaptersOK(String[] iAdaptersBroken)
  {
    // The panel is shown only after adapters are ready; the count frame stays hidden until
    // displaySelectUnderCount is called.
    setSearchPanelVisibility(true);
    _wpfCount.setVisibility(false);
    if (_criteria != null)
    {
      String value = _criteria.getSearchString();
      if (value != null)
      {
        // Set loaded query value
        _tfValue.setText(value);
      }
    }
    // Select Under => case sensitive by default
    _cbCaseSensitive.setState(true);
    // Select Under is always case sensitive, so the box is forced on and locked; getCriteria sets
    // the same value regardless of the box.
    _cbCaseSensitive.setEnable(false);
  }

  /**
   * Display the adapter error on failure
   */
  public void onAfterInitAdaptersKO(String[] iAdaptersBroken, CATPPRCtrlError iError)
  {
    // Display adapter error
    if (null != iError)
    {
      CATPPRWidgetError widgetError = new CATPPRWidgetError(iError, "PPRNCUIAccess",
                                                            "check_error");
      // Only the first broken adapter is named in the message.
      if (null != iAdaptersBroken && iAdaptersBroken.length > 0)
      {
        widgetError.setParameter(1, iAdaptersBroken[0]);
      }
      CATDocumentManager dm = CATDocumentManager.getDocumentManager(_frame);
      // With no document manager the error is dropped without display.
      if (null != dm)
      {
        dm.errorBox(widgetError, "PPRNCUIAccess", 2);
      }
    }
  }

  /**
   * Get widget controller due to getCtrlName PPRWidgetIF implementation
   */
  public String getCtrlName()
  {
    return("PPRSimpleCriteria");
  }

  /**
   * Get widget actions due to getActions PPRWidgetIF implementation
   */
  public ActionDescription[] getSupportedActions()
  {
    // Returns null; the toolbar model reads getAccessSupportedActions instead.
    return null;
  }

  /**
   * @see com.lanvebex.PPRNBregistry.interfaces.PPRAccessWidgetIF
   */
  public ActionDescription[] getAccessSupportedActions()
  {
    // Add2Favorites command
    ActionDescriptionImpl[] actions = new ActionDescriptionImpl[1];
    actions[0] = new ActionDescriptionImpl(
        _frame.getNLS("Add2Favorites", "Save"), "SaveQuery.gif");
    // This name is resolved by reflection in the toolbar model, so it must match the public
    // no-argument method onAddToFavorite.
    actions[0].setMethodActionName("onAddToFavorite");
    actions[0].setInToolBar(true);
    return actions;
  }


  /**
   * @see com.lanvebex.PPRNBregistry.interfaces.PPRAccessWidgetIF
   */
  public void setAdapter(String iAdapterName)
  {
    _adapter = iAdapterName;
  }

  /**
   * @see com.lanvebex.PPRNBregistry.interfaces.PPRAccessWidgetIF
   */
  public void setEnvironment(String iEnvName)
  {
    _environment = iEnvName;
  }

  /**
   * @see com.lanvebex.PPRNBregistry.interfaces.PPRAccessWidgetIF
   */
  public void setType(String iType)
  {
    _type = iType;
  }

  /**
   * @see com.lanvebex.PPRNBregistry.interfaces.PPRAccessWidgetIF
   */
  public void setCriteria(PPRCriteria iCriteria)
  {
    _criteria = iCriteria;
    if (null != _criteria)
    {
      // Pickup environment, type and adapter if set
      String tmp = _criteria.getAdapter();
      // Each criteria field overrides the value set by setAdapter, setEnvironment or setType only
      // when it is non-null.
      if (null != tmp)
      {
        _adapter = tmp;
      }
      tmp = _criteria.getEnvironment();
      if (null != tmp)
      {
        _environment = tmp;
      }
      tmp = _criteria.getTypeName();
      if (null != tmp)
      {
        _type = tmp;
      }
    }
  }

  /**
   * Get root criteria context
   *
   * @return
   *      PPRCriteriaContext, the root criteria context,
   *          can be null !
   */
  private PPRCriteriaContext getRootContext()
  {
    PPRCriteriaContext ret = null;

    if (null != _criteria)
    {
      // Only the first context is used as the root; a criteria with zero contexts gives null.
      if ( 0 != _criteria.getNumContexts() )
      {
        PPRCriteriaContext ctx = _criteria.getContextAt(0);
        ret = ctx;
      }
    }

    return ret;
  }

  /**
   * @see com.lanvebex.PPRNBregistry.interfaces.PPRAccessWidgetIF
   */
  public PPRCriteria getCriteria()
  {
    PPRCriteria ret = new PPRCriteria (1);
    // Adapter
    ret.setAdapter(_adapter);
    // Environment
    ret.setEnvironment(_environment);
    // Type
    ret.setTypeName(_type);
    // Case sensitive
    ret.setCaseSensitive(true); // Select under => case sensitive
    // Value
    String value = _tfValue.getText();
    // The search text is trimmed, so a value of only spaces becomes the empty string.
    ret.setSearchString(value.trim());

    // Context
    PPRCriteriaContext ctx = getRootContext();
    if (null != ctx)
    {
      // Only the root of the loaded context is copied into a new context, so other data of that
      // context is not carried over.
      ret.addContext(new PPRCriteriaContext(ctx.getRoot()));
    }

    ret.optimize();
    return ret;
  }

  /**
   * Display the result object count
   * @see com.lanvebex.PPRNBregistry.interfaces.PPRAccessWidgetIF
   */
  public void displaySelectUnderCount(int iCount)
  {
    if (_trace.isTracing(1))
    {
      _trace.traceText("PPRRelNavSimpleSelectUnderController.displaySelectUnderCount");
    }
    // make visible the web part frame
    _wpfCount.setVisibility(true);
    // -1 marks a failed selection; any other value, including 0, is shown as a count.
    if (iCount == -1)
    {
      _lblCount.setTitle(_lblCount.getNLS("ResKO","Selection Failed."));
    }
    else
    {   Object[] args = { Integer.toString(iCount) };
        // Only one argument is given, so {1} in the fallback pattern has no value and stays in the
        // text as "{1}".
        _lblCount.setTitle(MessageFormat.format(_lblCount.getNLS("ResOK",
            "{0} object(s) found matching {1}."),args));
    }
  }

  /**
   * call Add To Favorite command from Toolbar
   */
  public void onAddToFavorite()
  {
    if (_trace.isTracing(1))
    {
      _trace.traceText("PPRRelNavSimpleSelectUnderController.onAddToFavorite");
    }
    PPRCriteria      crit = getCriteria();
    Hashtable  param1 = new Hashtable();
    if (crit != null)
    {
      CATUUID uuid = new CATUUID();
      String UUID = uuid.toString();
      // The criteria is passed by a UUID key in the session, since the stacked command receives
      // only a string.
      _frame.getSession().setProperty("Criteria" + UUID, crit);
      param1.put("CriteriaUUID", UUID);
      param1.put("AccessWidget", "SimpleSelectUnder");
    }
    CATDocumentManager dm = CATDocumentManager.getDocumentManager(_frame);
    if (null != dm)
    {
      // Parameters are joined as key=value pairs separated by '/', for example
      // "CriteriaUUID=.../AccessWidget=SimpleSelectUnder"; the command is stacked even if param1
      // is empty.
      dm.stack("PPRCriteriaSave", ParametersServices.convertToString(param1, '/', '='));
    }
  }

}
