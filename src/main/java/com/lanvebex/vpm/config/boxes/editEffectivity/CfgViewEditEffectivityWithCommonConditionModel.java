package com.lanvebex.vpm.config.boxes.editEffectivity;

import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.xswing.ArboMutableTreeNodeHeader;

import java.util.Vector;

/**
 * This is the model for editing normal value(s) in the context of editeffectivity. It can include the definition
 * of common conditions within the matrix.
 **/
public class CfgViewEditEffectivityWithCommonConditionModel extends CfgViewEditEffectivityModel {

	/** Constant **/
	private static final String _commonConditionReminder = CfgNLS
	.getNLS("CommonConditionReminder");
	
    public CfgViewEditEffectivityWithCommonConditionModel(String domainName) {
		super(domainName);
		// Adding the reminder header makes the common condition the fifth column, index 4, which
		// the table reads as the common condition.
		this.getColumnTree().add(new ArboMutableTreeNodeHeader(
                _commonConditionReminder));
	    // Row storage is rebuilt after the column is added so each row array is sized to the new
	    // column count.
	    _data = new Vector(_nbRows);
	    for (int i = 0; i < _nbRows; i++) {
	    	_data.addElement(new Object[this.getColumnCount()]);
	    }
	}
    
    public boolean isCellEditable(int row, int col) {
        boolean editable = super.isCellEditable(row,col);
        // can not edit the "common" condition.
        if (col == 4) editable = false;
        return editable;
    }
}
