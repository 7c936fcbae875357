/*
 * Builds an advanced query in a Swing list, one line at a time, and gives the query back as a
 * VPM1QueryStream. An AdvQueryItem edits the current line, and an AdvQueryStreamModel holds the
 * stream. The same model is the JList's model and the source of getVPM1QueryStream, so what the
 * list shows is what callers get. The six buttons and the list selection all go back to this
 * handler. After each action the selection is cleared and updateButtons sets the buttons again
 * from the selection and the model. init must run before use, because it prepares both the item
 * and the model.
 */
package com.lanvebex.vpm1.tree.selectobject.gui.handler;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLine;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

//
// class for the advanced query: lines of attribute, operator and values
// joined by AND and OR, shown in a list
//
public class AdvQueryHandler extends QueryHandler
  implements ActionListener, ListSelectionListener
{

  /**
   * The query item edits one line (attribute, operator, values); the list
   * shows the query being built, and selecting a row puts its line in the
   * item so that it can be updated.
   */
  public AdvQueryHandler(JPanel valuesPanel,
                         JComboBox attrCombo,
                         JComboBox operCombo,
                         JComboBox value1Combo,
                         JComboBox value2Combo,
                         JTextField value1Text,
                         JTextField value2Text,
                         CATOvalButton addButton,
                         CATOvalButton updateButton,
                         CATOvalButton andButton,
                         CATOvalButton orButton,
                         CATOvalButton removeSelectedButton,
                         CATOvalButton removeAllButton,
                         JList queryList)
  {
    super();
    // The item gets the value editors and the attribute combo; the handler keeps only the combo
    // for itself, for use in init.
    _item=new AdvQueryItem(valuesPanel,attrCombo,operCombo,
                           value1Combo,value2Combo,
                           value1Text,value2Text);
    _attrCombo=attrCombo;
    _model=new AdvQueryStreamModel();

    _addButton=addButton;
    _updateButton=updateButton;
    _andButton=andButton;
    _orButton=orButton;
    _removeSelectedButton=removeSelectedButton;
    _removeAllButton=removeAllButton;

    _queryList=queryList;
    // Installing the model here means every add, replace or remove on it shows in the list without
    // any further call.
    _queryList.setModel(_model);
    // Single selection lets getSelectedIndex name the one row that update and remove act on.
    _queryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    _queryList.addListSelectionListener(this);

    // One listener serves all six buttons; actionPerformed tells them apart by comparing the event
    // source.
    _addButton.addActionListener(this);
    _updateButton.addActionListener(this);
    _andButton.addActionListener(this);
    _orButton.addActionListener(this);
    _removeSelectedButton.addActionListener(this);
    _removeAllButton.addActionListener(this);

    return;
  }

  public boolean init(String driverID,String env,
		      String objType,String tableName)
  {
    // If the base init fails, nothing below runs: the item and model keep their previous state and
    // the caller gets false.
    if(super.init(driverID,env,objType,tableName)==false)
      return false;

    // The attribute combo lists the attributes of this type; the item
    // registers again to it to show the editors of the selected attribute.
    _attrCombo.removeActionListener(_item);
    _item.init(_attributes);

    // The model is cleared after it is set up, so a second init for another type drops any lines
    // built for the previous one.
    _model.init(env,objType);
    _model.clear();
    updateButtons();

    return true;
  }

  // returns the stream built in the list
  // - if expand==true and the stream is a simple one, return a stream
  //   with in detail a query for each specific attr
  public VPM1QueryStream getVPM1QueryStream(boolean expand)
  {
    VPM1QueryStream stream=_model.getVPM1QueryStream();
    // A stream that is not simple is returned exactly as the model holds it, even when expand is
    // true.
    if(expand&&isSimpleQuery(stream))
      return expandSimpleQuery(stream);
    return stream;
  }

  /**
   * A simple stream is shown expanded on the attributes handled here; the
   * lines of the stream get the attribute definitions they refer to.
   */
  public boolean setVPM1QueryStream(VPM1QueryStream stream)
  {
    // Resetting first means a null stream still leaves an empty list and cleared editors before
    // false is returned.
    reset();
    if(stream==null)
      return false;

    VPM1QueryStream shown=stream;
    if(isSimpleQuery(stream))
      shown=expandSimpleQuery(stream);
    // The expanded copy is the one that is fixed and put in the model, so the list holds the
    // expanded form and not the stream passed in.
    fixStream(shown);

    boolean ok=_model.setVPM1QueryStream(shown);
    updateButtons();
    return ok;
  }

  public void reset()
  {
    _model.clear();
    _queryList.clearSelection();
    _item.reset();
    updateButtons();
    return;
  }

  public void actionPerformed(ActionEvent e)
  {
    Object source=e.getSource();
    if(source==_addButton){
      VPM1QueryLine line=_item.getVPM1QueryLine();
      // A null line, which the item gives when its fields do not make a line, adds nothing.
      if(line!=null)
        _model.add(line);
    }
    else if(source==_updateButton){
      int index=_queryList.getSelectedIndex();
      VPM1QueryLine line=_item.getVPM1QueryLine();
      // Update needs both a selected row and a line from the item; if either is missing, the row
      // is left unchanged.
      if(index>=0&&line!=null)
        _model.replace(index,line);
    }
    else if(source==_andButton){
      // The model is asked again even though the button is disabled when it says no, so an
      // operator is only added where the model allows one.
      if(_model.canAddOp())
        _model.add(OP_AND);
    }
    else if(source==_orButton){
      if(_model.canAddOp())
        _model.add(OP_OR);
    }
    else if(source==_removeSelectedButton){
      int index=_queryList.getSelectedIndex();
      if(index>=0)
        _model.remove(index);
    }
    else if(source==_removeAllButton){
      _model.clear();
    }
    // Every action clears the selection, so update and remove stay disabled until a row is picked
    // again. updateButtons is called here directly because clearing an empty selection fires no
    // selection event.
    _queryList.clearSelection();
    updateButtons();
  }

  // a row selected: its line is put in the item, to be updated
  public void valueChanged(ListSelectionEvent e)
  {
    // Events fired while the selection is still moving are skipped; only the settled selection
    // loads a line.
    if(e.getValueIsAdjusting())
      return;
    int index=_queryList.getSelectedIndex();
    if(index>=0){
      VPM1QueryLine line=_model.getExpressionAt(index);
      // AND and OR rows are not loaded, so the item keeps its previous content while an operator
      // row is selected.
      if(line!=null&&!line.isOp())
        _item.setVPM1QueryLine(line);
    }
    updateButtons();
  }

  // AND and OR need two lines to join, update and remove need a selected row
  private void updateButtons()
  {
    boolean selected=_queryList.getSelectedIndex()>=0;
    boolean canJoin=_model.canAddOp();
    _updateButton.setEnabled(selected);
    _removeSelectedButton.setEnabled(selected);
    _andButton.setEnabled(canJoin);
    _orButton.setEnabled(canJoin);
    // Remove all is enabled as soon as the model holds one row of any kind, operator rows
    // included.
    _removeAllButton.setEnabled(_model.getSize()>0);
  }

  // the editor of one line
  private AdvQueryItem _item;
  private JComboBox _attrCombo;

  // the query built
  private AdvQueryStreamModel _model;
  private JList _queryList;

  // the buttons
  private CATOvalButton _addButton;
  private CATOvalButton _updateButton;
  private CATOvalButton _andButton;
  private CATOvalButton _orButton;
  private CATOvalButton _removeSelectedButton;
  private CATOvalButton _removeAllButton;
}
