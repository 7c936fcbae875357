/*
 * Abstract base for one GUI row that edits a single query criterion, made of an operator combo,
 * two value fields and optional unit controls. Subclasses fill the widget fields and then call
 * initialize, which registers the item as listener so that operator changes re-run
 * showHideOperands. getVPM1QueryLine turns the widget state into a query line for a given
 * attribute. setVPM1QueryLine does the reverse, converting values from the attribute's storage
 * unit into the selected unit when the item is unit-aware.
 */
package com.lanvebex.vpm1.tree.selectobject.gui.handler;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmUnitServices;
import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLine;
import com.lanvebex.vpm1.tree.selectobject.QueryOperator;
import com.lanvebex.vpm1.tree.selectobject.gui.ValueItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

//
// abstract class for query item
//
public abstract class QueryItem implements ActionListener{

  // trace
  private static Trace qTrace=Trace.getInstance("VPM1-Query");
  
  protected void initialize()
  {
    // _operCombo must already be set by the subclass, because a null here throws; the unit combo
    // is optional.
    _operCombo.addActionListener(this);
    
    if(_cbxUnit!=null)
      _cbxUnit.addActionListener(this);

    return;
  }

  public void actionPerformed(ActionEvent e)
  {
    Object obj=e.getSource();
    // Events from the unit combo also arrive here but cause no change.
    if(obj==_operCombo){
      showHideOperands();
    }
				       
  }
  
  // shows only the operand fields the selected operator needs
  protected void showHideOperands()
  {
    // get oper
    QueryOperator op=(QueryOperator)_operCombo.getSelectedItem();
    // With nothing selected, the first operator drives visibility; an empty combo leaves the
    // fields as they are.
    if(op==null) 
      op=(QueryOperator)_operCombo.getItemAt(0);
    if(op==null) 
      return;
    
    // Operand counts other than 0, 1 or 2 leave visibility unchanged; the unit controls are
    // touched only when _isUnit is set and the item has them.
    switch(op.getOperandCount()){
    case 0:
      _value1.setVisible(false);
      _value2.setVisible(false);
      if(_isUnit&&_cbxUnit!=null) {
	_cbxUnit.setVisible(false);
	_lblUnit.setVisible(false);
      }
      break;
    case 1:
      _value1.setVisible(true);
      _value2.setVisible(false);
      if(_isUnit&&_cbxUnit!=null){
	_cbxUnit.setVisible(true);
	// With one operand the unit combo shows but the label stays hidden; both appear only for two
	// operands.
	_lblUnit.setVisible(false);
      }
      break;
    case 2:
      _value1.setVisible(true);
      _value2.setVisible(true);
      if(_isUnit&&_cbxUnit!=null){
	_cbxUnit.setVisible(true);
	_lblUnit.setVisible(true);
      }
      break;
    }
    
    // relayout after visibility changes
    if(_pane!=null)
    _pane.validate();

    return;
  }

  public boolean isUnset()
  {
    // get oper
    QueryOperator op=(QueryOperator)_operCombo.getSelectedItem();
    // With no operator selected, the item counts as unset.
    if(op==null) 
      return true;
    String value1=_value1.getValue();
    String value2=_value2.getValue();
    int opCount=op.getOperandCount();
    // Two-operand operators count as set when either bound is filled, e.g. "" and "5";
    // zero-operand operators never count as unset.
    if((opCount==1 && value1.length()==0) ||
       (opCount==2 && value1.length()==0 &&
	value2.length()==0)
       ){
      return true;
    }
    return false;
  }
  
  public void reset()
  {
    // JComboBox rejects index 0 on an empty model, so the combo needs at least one operator.
    _operCombo.setSelectedIndex(0);
    _value1.setValue("");
    _value2.setValue("");
    return;
  }

  protected VPM1QueryLine getVPM1QueryLine(VPM1QueryAttribute vpmQueryAttribute)
  {
    // A null return lets callers skip rows that carry no criterion.
    if(_value1==null||_value2==null||isUnset()){
      return null;
    }

    // get attr name & table
    String tableName=vpmQueryAttribute._TableName;
    String attrName=vpmQueryAttribute._Name;

    // get oper
    QueryOperator op=(QueryOperator)_operCombo.getSelectedItem();
    if(op==null) 
      return null;
    
    // get value 1
    String value1=_value1.getValue();
    
    // get value 2
    String value2=_value2.getValue();
    
    // create line & fill in
    VPM1QueryLine vpm1QueryLine=new VPM1QueryLine(tableName, 
						  attrName, 
						  op.toString(), 
						  value1, 
						  value2);

    // Operands are passed as typed, and the unit combo is not read on this path.
    vpm1QueryLine.setVPM1QueryAttribute(vpmQueryAttribute);
    
    return vpm1QueryLine;
  }

  // sets the operator, returns true on success
  protected boolean selectOperator(String op)
  {
    if(op==null)
      return false;

    // The first matching entry wins; if nothing matches, the current selection is kept and false
    // is returned.
    for(int i=0;i<_operCombo.getItemCount();i++){
      QueryOperator qOP=(QueryOperator)_operCombo.getItemAt(i);
      if(qOP.equals(op)){
	_operCombo.setSelectedIndex(i);
	return true;
      }
    }

    // not found
    return false;
  }

  // set vpm1QueryLine in this item
  protected boolean setVPM1QueryLine(VPM1QueryLine vpm1QueryLine)
  {
    if(vpm1QueryLine==null||_value1==null||_value2==null)
      return false;

    String op=vpm1QueryLine.getOperator();
    if(op==null||selectOperator(op)==false)
      return false;

    // Conversion happens only when the item is unit-aware, has a unit combo, and the selected unit
    // differs from the attribute's storage unit.
    if(_isUnit&&_cbxUnit!=null){
      VPM1QueryAttribute attr=vpm1QueryLine.getVPM1QueryAttribute();
      String selUnit=(String)_cbxUnit.getSelectedItem();

      // conversion
      if(selUnit.compareTo(attr._UnitStorage)!=0){
	// one call for both operand values
	String[] origValues=new String[]{vpm1QueryLine.getOperand1(),
					 vpm1QueryLine.getOperand2()};
	String[] newValues=
	  vpmUnitServices.convertValues(attr._UnitName,origValues,
					attr._UnitStorage,
					selUnit);
	// Because && short-circuits, value2 is not set once value1 fails, and the result is true only
	// if both succeed.
	return _value1.setValue(newValues[0])&&
	       _value2.setValue(newValues[1]);
      }
    }

    // no conversion
    return _value1.setValue(vpm1QueryLine.getOperand1())&&
           _value2.setValue(vpm1QueryLine.getOperand2());
  }

  // constants
  protected static class DateType
  {
    public final String _name;
    public final int _num;
    
    DateType(String name,int num)
    {
      this._name=name;
      this._num=num;
    }
  }
  
  /**
   * getAttributeDateType matches these names exactly against the attribute's DB type.
   */
  protected static final DateType _dateTypes[]={
    new DateType("DATE",0),
    new DateType("TIME",1),
    new DateType("TIMESTAMP",2)
  };
  
  protected static DateType getAttributeDateType(VPM1QueryAttribute attr)
  {
    for(int i=0;i<_dateTypes.length;i++){
      if(_dateTypes[i]._name.equals(attr._DBType)){
	return _dateTypes[i];
      }
    }
    return null;
  }

  // vars
  protected JPanel _pane;
  protected JComboBox _operCombo;
  protected ValueItem _value1;
  protected ValueItem _value2;
  /**
   * This flag gates the unit controls together with a non-null _cbxUnit; if either is missing,
   * those controls are left alone.
   */
  protected boolean _isUnit;
  protected JComboBox _cbxUnit;
  protected JLabel _lblUnit;

}
