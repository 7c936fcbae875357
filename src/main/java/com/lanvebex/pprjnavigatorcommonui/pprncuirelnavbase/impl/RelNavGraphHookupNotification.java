package com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.impl;

import com.lanvebex.catjdialog.CATHookupNotification;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

/**
 * Hookup notification carrying the action to perform and the id of the widget to hook or unhook.
 */
public class RelNavGraphHookupNotification
  extends  		CATHookupNotification
  {
  // ==========================================================================
  //            D A T A   M E M B E R S   D E C L A R A T I O N
  // ==========================================================================

  // -- Attributes
  // ------------

  private String _action = null; // Hookup Action
  /**
   * The action is not part of equals or hashCode, so two notifications for the same widget with
   * different actions compare equal.
   */
  private String _widgetId = null; // Id of the Widget to be hooked or unhooked.

  // -- Trace
  // -------
  public  static CATIMonitor _trace = CATMonitorManager.get(
                   "PPRNBregistry");
 
  // ==========================================================================
  //                        C O N S T R U C T O R S
  // ==========================================================================

  /**
   * Constructor.
   */
  public RelNavGraphHookupNotification(Object iSender, String iId, String iAction)
  {
    super(iSender);

    // The trace text is built only when tracing level 1 is on, so the concatenation costs nothing
    // otherwise.
    if (_trace.isTracing(1)==true)
      _trace.traceText("RelNavGraphHookupNotification "+iAction+","+iId);

    _widgetId = iId;
    _action = iAction;
  }

  // ==========================================================================
  //             I N T R O S P E C T I O N   M E T H O D S
  // ==========================================================================
  /**
   * Returns the Hookup action
   */
  public String getAction ()
  {
    return _action;
  }
  
  /**
   * Returns the Unique Id of the Widget 
   */
  public String getWidgetId ()
  {
    return _widgetId;
  }

  // ==========================================================================
  //                   O B J E C T   S E R V I C E S
  // ==========================================================================

  /**
   * Equality test.
   */
  public boolean equals(Object iOther)
  {
    boolean success;

    // Equality rests on the widget id alone; two null ids are equal.
    success = ((iOther != null)
               && (iOther instanceof RelNavGraphHookupNotification)
               && compareAttributes(_widgetId,
                                    ((RelNavGraphHookupNotification)iOther).getWidgetId ()));

    return success;
  }

  /**
   * Compares two attributes
   */
  private static final boolean compareAttributes(Object iOperand1,
      Object iOperand2)
  {
    boolean ret;

    // Covers the same reference and two nulls; a single null is unequal.
    if (iOperand1 == iOperand2)
      ret = true;

    else if ((iOperand1 != null) && (iOperand2 != null))
      ret = iOperand1.equals(iOperand2);

    else
      ret = false;

    return ret;
  }

  /**
   * Hash code, based on the widget id.
   */
  public int hashCode()
  {
    StringBuffer hashCoderBuffer;

    hashCoderBuffer = new StringBuffer("");
    if(_widgetId != null)
      hashCoderBuffer.append( _widgetId );
    
    // With a null or empty id the identity hash is used, so an equal pair with empty ids may hash
    // differently.
    if (hashCoderBuffer.length() == 0) {
      return super.hashCode();
    }
    return hashCoderBuffer.toString ().hashCode ();
  }

  /**
   * Converts to a String.
   */
  public String toString()
  {
    StringBuffer theString;

    theString = new StringBuffer(super.toString());
    
    // Yields the parent text followed by "action,id", skipping whichever part is null.
    if(_action != null)
      theString.append(_action + ",");
    
    if(_widgetId != null)
      theString.append(_widgetId);
    

    return theString.toString();
  }

}
