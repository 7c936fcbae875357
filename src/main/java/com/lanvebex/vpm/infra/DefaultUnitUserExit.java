/*
 * Sets the default distance unit at logon from the server's current display unit for length, and
 * puts it back whenever the unit service reports a change. executeExit maps the codes MM, CM and
 * KM, ignoring case, to MILLIMETER, CENTIMETER and KILOMETER. Any other code is used as given. The
 * result is stored in displayunit, which unitChanged later reapplies, so executeExit must run
 * first.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.catweb.base.unit.UnitConvertorFactory;
import com.lanvebex.catweb.base.unit.UnitEvent;
import com.lanvebex.catweb.base.unit.UnitException;
import com.lanvebex.catweb.base.unit.UnitListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base.util.UserExitInterface;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.singleIDL.command.ENOVMagnitudesAndUnits;

//
// User exit called at logon in order to configure Units Management
//
// - Gets the default unit value of Measure Magnitude Length
// - Sets it in CATWeb UnitService
// - Observes those values changes. If it happens, inform the user and
//   update again CATWeb UnitService
//
public class DefaultUnitUserExit implements UserExitInterface, UnitListener 
// = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
{

  private Trace myTrace = Trace.getInstance("Units UserExit");
  private String displayunit;

  public DefaultUnitUserExit()
  {
     
  } 

  public void executeExit(String name, Object[] args)
  {
    myTrace.println("In DefaultUnitUserExit");
    ENOVMagnitudesAndUnits unitCommand = new ENOVMagnitudesAndUnits();
    String unit = unitCommand.getCurrentDisplayUnit("LENGTH");
    myTrace.println("Current Unit = "+unit);
    
    displayunit = unit;
    if (unit.equalsIgnoreCase("MM"))
        displayunit = "MILLIMETER";
    else if (unit.equalsIgnoreCase("CM"))
        displayunit = "CENTIMETER";
    else if (unit.equalsIgnoreCase("KM"))
        displayunit = "KILOMETER";
    
    try
    {
        // Both calls share one try, so if setting the default fails, the listener is not
        // registered either, and later changes go unobserved.
        UnitConvertorFactory.getInstance().setDefaultUnitForEntity("DISTANCE", displayunit);
        UnitConvertorFactory.getInstance().addUnitListener(this);
    }  
    catch(UnitException exception)
    {
        exception.printStackTrace();
    } 
  }

  public void unitChanged(UnitEvent evt) {
    myTrace.println("Unit changed!!");
    CommonSupport.sendNonAckMessage(0, VpmLanguage.vpm_CommonRB.getString("DefaultDisplayUnitChanged"));
    try
    {
        // The listener is removed before the default is reset and added back after, so the reset
        // runs while this object is not registered.
        UnitConvertorFactory.getInstance().removeUnitListener(this);
        // This reapplies the unit chosen at logon, not the new one, so any change to the distance
        // default is undone.
        UnitConvertorFactory.getInstance().setDefaultUnitForEntity("DISTANCE", displayunit);
        UnitConvertorFactory.getInstance().addUnitListener(this);
    }  
    catch(UnitException exception)
    {
        exception.printStackTrace();
    } 
  }
}
