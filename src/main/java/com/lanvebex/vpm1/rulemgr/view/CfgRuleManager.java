/*
 * binds the generic object manager to rules by passing the rule class, the rule edit dialog class
 * and the rule title keys along with the widgets. Both classes are looked up by name once and
 * cached in static fields.
 */
package com.lanvebex.vpm1.rulemgr.view;

import com.lanvebex.vpm1.rulemgr.view.form.OButton;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;

public class CfgRuleManager extends CfgObjectManager {
	static Class ruleClass;
	static Class ruleEditDialogClass;
    
    public CfgRuleManager(JDialog mainDialog,
            JComboBox matrixCombo,
            JTable ruleList,
            OButton newButton,
            OButton importButton,
            OButton deleteButton,
            OButton editButton,
            OButton copyButton) {
        // the class is loaded only while the cached field is null and reused afterwards;
        // assignment happens inline because super must come first.
        super(ruleClass == null? ruleClass = loadClass("com.lanvebex.vpm1.rulemgr.server.VPM1CfgRule") : ruleClass,
        	ruleEditDialogClass == null? ruleEditDialogClass = loadClass("com.lanvebex.vpm1.rulemgr.view.CfgRuleEditDialog") : ruleEditDialogClass,
            "t_importRule",
            "t_renameRule",
            "t_deleteRule",
            mainDialog,
            matrixCombo,
            ruleList,
            newButton,
            importButton,
            deleteButton,
            editButton,
            copyButton);
    }

	/**
	 * wrapping ClassNotFoundException in NoClassDefFoundError lets the lookup run inside the super
	 * arguments; a missing class fails construction with an Error.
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
