/*
 * Builds the context-menu entries for graph nodes and routes a chosen entry to the owning
 * container by reflection. The constructor that takes UIDs records whether they could be set, and
 * that flag later decides whether the reload entry is offered. getSupportedActions builds the
 * action descriptions, each with an action name carrying the "CommonGraphMenuModel_" prefix.
 * activateAction recognizes that prefix, strips it and invokes the same-named public method on
 * _container with the PortalUID array. Action names without the prefix fall through to the
 * superclass.
 */
package com.lanvebex.lcajgraphwidget;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.action.defaultkit.ActionDescriptionImpl;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionDescription;
import com.lanvebex.PPRNBregistry.action.model.ActionMenuModel;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.lang.reflect.Method;
import java.util.Vector;

/**
 *
 * A command model for generating menu items
 */

public class CommonGraphMenuModel extends ActionMenuModel {
	/**
	 * One static monitor shared by every instance; activateAction reports invocation failures to
	 * it.
	 */
	private static CATIMonitor _trace = CATMonitorManager.get("LCAJNavServer");

	private boolean    _objectsExist       = true;

	public CommonGraphMenuModel(CATDialog caller) {
		super(caller);
	}

	public CommonGraphMenuModel(CATDialog caller, PortalUID[] objUIDs) {
		super(caller);
		try {
			setObjectUID(caller.getSession(), objUIDs);
		} catch (Exception ex) {
			// Any failure while setting the UIDs marks the menu invalid, so getSupportedActions
			// then leaves out the reload entry.
			_objectsExist = false;
		}
	}

	public boolean isObjectMenuValid() { return _objectsExist; }

    /**
     * The type is upper-cased before comparing, so "Part" and "PART" both match; a null UID or
     * null type gives false.
     */
    private boolean supportsSelectUnder(PortalUID anObjUID) {
        String sType = (anObjUID == null) ? null : anObjUID.getType();
        boolean bResult = false;
        if (sType != null) {
            sType = sType.toUpperCase();
            bResult = sType.equals("DIRECTORY") ||
                      sType.equals("PROJECT") ||
                      sType.equals("PART_LIST") ||
                      sType.equals("PRODUCT") ||
                      sType.equals("PART") ||
                      sType.equals("PRODUCTROOTCLASS") ||
                      sType.equals("PARTINSTANCE");
        }
        return bResult;
	}

	/**
	 * List of action descriptions
	 */
	public ActionDescription[] getSupportedActions(PortalUID[] aListOfUIDs) {
		ActionDescription vResult[] = null;
		Vector vCommands = new Vector();

        //if only one object is selected
		PortalUID vUIDs[] = getObjectUID();
		// The select-under entry is considered only when exactly one object is selected, so the
		// loop below runs once and sCommandName ends non-null only if that single UID's type
		// passes supportsSelectUnder.
		if ((vUIDs != null) && (vUIDs.length == 1)) {
            //if have to select the 'SelectUnder' command
            String sCommandName = null;
            boolean bAllSupported = true;
            for (int i = 0; i < vUIDs.length; i++) {
                if (supportsSelectUnder(vUIDs[i])) {
                    if (sCommandName == null && bAllSupported)
                        sCommandName = "SelectUnder";
                } else {
                    bAllSupported = false;
                    sCommandName = null;
                }
            }
            if (sCommandName != null) {
    			ActionDescriptionImpl vComponent =
                        new ActionDescriptionImpl(getNLS("SelectUnder",
                                                         "SelectUnder"),
                                                  "icons/small/I_CMD_PNRSelectUnder.gif");
    			vComponent.setMethodActionName("CommonGraphMenuModel_selectUnderPerformed");
    			vComponent.setInputType(20);
    			vCommands.addElement(vComponent);
            }
		}

        //add the 'Reload Node' command
        if (isObjectMenuValid()) {
            ActionDescriptionImpl vComponent = new ActionDescriptionImpl(getNLS("Command_ReloadNode",
                                                                                "Reload Graph Node"), "icons/small/I_CMD_PNRReloadNode.gif");
            vComponent.setMethodActionName("CommonGraphMenuModel_reloadNodePerformed");
            vComponent.setInputType(20);
            vCommands.addElement(vComponent);
        }

        //add the 'Remove Tree' command
        ActionDescriptionImpl vComponent = new ActionDescriptionImpl(getNLS("Command_RemoveTree",
                                                                            "Remove Graph Tree"), "icons/small/I_CMD_PNRRelNavRem.gif");
        vComponent.setMethodActionName("CommonGraphMenuModel_removeNodePerformed");
        vComponent.setInputType(20);
        vCommands.addElement(vComponent);
        
		// Allocates the complete set of commands
		if (vCommands.size() > 0) {
			vResult = new ActionDescriptionImpl[vCommands.size()];
			vCommands.copyInto(vResult);
		}
		return vResult;
	}

	private String getNLS(String keyMsg, String defaultMsg) {
		// With no session or no catalog, or a key missing from the "LCAJNavGraph" catalog, the
		// built-in default text is returned.
		CATMessageCatalog mc = (_session == null) ? null : _session.getMessageCatalog();
		String result = (mc == null) ? null : mc.get("LCAJNavGraph",keyMsg);
		return ((result == null) ? defaultMsg : result);
	}

	protected void activateAction (CATDialog caller, int menuIndex, int subIndex, PortalUID[] objUIDs) {
		String sMethodName = getMethodActionListener(menuIndex, subIndex);
		if ((sMethodName == null) || (!sMethodName.startsWith("CommonGraphMenuModel_"))) {
			super.activateAction(caller, menuIndex, subIndex, objUIDs);
			return;
		}
		// strip the "CommonGraphMenuModel_" prefix to get the container's method name
		sMethodName = sMethodName.substring(21);
		if (_container != null) {
			try {
				// The container must expose a public method of that name taking exactly a
				// PortalUID array; the array Class is loaded once and cached in the static field.
				Method vMethod = _container.getClass().getMethod(sMethodName, (portalUidArrayClass != null) ? portalUidArrayClass : (portalUidArrayClass = loadClass("[Lcom.lanvebex.PPRNBbase.uid.PortalUID;")));
				vMethod.invoke(_container, new Object[] {objUIDs} );
        } catch (Exception ex) {
            // A missing method or an exception thrown inside it is only traced, not rethrown, so
            // the menu action silently does nothing.
            _trace.traceException("CommonGraphMenuModel.activateAction", ex);
			}
		}
	}

	static Class portalUidArrayClass;
	
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch(ClassNotFoundException ex) {
			// A missing class is turned into an Error, which the Exception catch in activateAction
			// does not intercept.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
