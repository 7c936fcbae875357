/*
 * binds the generic object manager to packages by passing the package class, the package edit
 * dialog class and the package title keys along with the widgets. Both classes are resolved by
 * name on first construction and cached in static fields for later instances.
 */
package com.lanvebex.vpm1.rulemgr.view;

import com.lanvebex.vpm1.rulemgr.view.form.OButton;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;

public class CfgPackageManager extends CfgObjectManager {
	static Class packageClass;
	static Class packageEditDialogClass;
    
    public CfgPackageManager(
            JDialog mainDialog,
            JComboBox matrixCombo,
            JTable packageList,
            OButton newButton,
            OButton importButton,
            OButton deleteButton,
            OButton editButton,
            OButton copyButton) {
        // each conditional loads its class only while the static field is null and then reuses the
        // stored value; the assignment sits inside the expression because super must be the first
        // statement.
        super(packageClass == null? packageClass = loadClass("com.lanvebex.vpm1.rulemgr.server.VPM1CfgPackage") : packageClass,
        	packageEditDialogClass == null? packageEditDialogClass = loadClass("com.lanvebex.vpm1.rulemgr.view.CfgPackageEditDialog") : packageEditDialogClass,
            "t_importPackage",
            "t_renamePackage",
            "t_deletePackage",
            mainDialog,
            matrixCombo,
            packageList,
            newButton,
            importButton,
            deleteButton,
            editButton,
            copyButton);
    }

    /**
     * the checked ClassNotFoundException becomes a NoClassDefFoundError, so the call can appear in
     * the super arguments without a try block and a missing class aborts construction.
     */
    static Class loadClass(String className) {
    	Class unboundClass;
    	
		try {
			unboundClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
        	throw new NoClassDefFoundError(e.getMessage());
        } 
        
        return unboundClass;
    }
}
