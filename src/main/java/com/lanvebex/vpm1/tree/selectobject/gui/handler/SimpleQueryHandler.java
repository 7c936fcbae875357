package com.lanvebex.vpm1.tree.selectobject.gui.handler;

import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLine;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;

//
// class for typical CATIA simple query (e.g. *)
//
public class SimpleQueryHandler extends QueryHandler
{

  /**
   * One line stream is kept for unexpanded queries and a separate stream for empty or expanded
   * ones; both are reused and refilled on every call.
   */
  public SimpleQueryHandler(JComboBox jc,JTextField jt)
  {
    super();
    _operCombo=jc;
    _valueText=jt;

    // build default streams
    _vpm1line=new VPM1QueryLine("*","*","","","");
    _vpm1wstream=new VPM1QueryStream(_vpm1line);
    _vpm1estream=new VPM1QueryStream();
    
    return;
  }

  public boolean init(String driverID,String env,
		      String objType,String tableName)
  {
    if(super.init(driverID,env,objType,tableName)==false)
      return false;

    // get ops
    vpmQueryServices qSvc=vpmQueryServices.get(driverID);
    // The combo offers only these operators, and setVPM1QueryStream accepts only these.
    _opers=qSvc.getSimpleQueryOp(_env,_objType);

    // add to gui
    _operCombo.setModel(new DefaultComboBoxModel(_opers));
    _valueText.setText("");

    // set context on streams
    _vpm1wstream.setContext(env,objType);
    _vpm1estream.setContext(env,objType);

    return true;
  }

  // returns null or a stream (which might be empty)
  // - if expand==true then return stream with in detail a query
  //   for each specific attr
  public VPM1QueryStream getVPM1QueryStream(boolean expand)
  {
    // get oper
    String op=(String)_operCombo.getSelectedItem();
    if(op==null)
      return null;

    // get value
    String value=_valueText.getText();

    // any criteria set ?
    if(value.length()==0){
      _vpm1estream.clearCriteria();
      return _vpm1estream;
    }

    // fill stream depending on expand flag
    if(expand){
      // Each call overwrites the shared stream, so a stream returned earlier changes too.
      expandSimpleQuery(op,value,_vpm1estream);
      return _vpm1estream;
    }

    // fill up
    _vpm1line.setOperator(op);
    _vpm1line.setOperand1(value);
    return _vpm1wstream;
  }

  /**
   * The fields are reset before validation, so a rejected stream still clears the operator and
   * value.
   */
  public boolean setVPM1QueryStream(VPM1QueryStream stream)
  {
    // reset
    reset();

    // is this OK ?
    if(isSimpleQuery(stream)==false)
      return false;

    // get the line (should be one line only)
    VPM1QueryLine qLine=stream.getLine(0);
    
    // extract op & value
    String op=qLine.getOperator();
    
    // look up the operator among the accepted ones
    int opId=-1;
    for(int i=0;i<_opers.length;i++){
      if(_opers[i].equals(op)){
	opId=i;break;
      }
    }
    // An operator outside the accepted list is rejected, not added to the combo.
    if(opId==-1)
      return false;
    
    // set oper
    _operCombo.setSelectedIndex(opId);
    
    // set value
    String value=qLine.getOperand1();
    // A missing operand is shown as an empty field.
    if(value==null)
      value="";

    _valueText.setText(value);
    
    return true;
  }
  
  public void reset()
  {
    _operCombo.setSelectedIndex(0);
    _valueText.setText("");
    return;
  }

  // operators accepted for simple query
  private String[] _opers;

  // the ones I need to setup the combo and the value text field
  private JComboBox _operCombo;
  private JTextField _valueText;

  // helpers
  private VPM1QueryLine _vpm1line;
  private VPM1QueryStream _vpm1wstream;
  private VPM1QueryStream _vpm1estream;
}
