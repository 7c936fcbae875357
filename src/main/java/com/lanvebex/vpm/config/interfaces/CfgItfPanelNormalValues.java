/*
 * Declares a panel of normal values backed by a Swing JTable. Callers fill it from NormalValue
 * arrays or a data Vector, read the values back, check them, add rows, and register
 * TableModelListener observers. Column display is set and read as a boolean array. Milestones and
 * a domain expression can also be passed to the panel.
 */
package com.lanvebex.vpm.config.interfaces;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.MileStoneValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelListener;

public interface CfgItfPanelNormalValues {
    
    public JTable getTable();
    public void setUUID(byte[] _UID);
    public NormalValue[] getNormalValues();
    public void fillTable(NormalValue[] nv);
    public void addTableModelListener(TableModelListener l);
    public boolean checkValues();
    public void setNewButtonEnabled(boolean b);
    public void setAllMileStones(MileStoneValue[] m);
    public void customColumns(boolean[] values);
    public boolean[] getColumnsDisplay() ;
    public String fillTable(NormalValue[] nv, boolean b);
    public void validate();
    public void setDataVector(Vector m);
    public void setDataVector(Vector m,boolean b);
    public void addNewRow();
    public void setDomainExpression(String exp);

}
