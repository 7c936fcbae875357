/*
 * Builds the simple-query form: an operator drop-down, an editable condition field with a
 * most-recent-first history, and clear, paste, count and submit buttons. The constructor picks one
 * of two condition widgets, a Swing JComboBox or the older ComboBox2, and every later method
 * branches on which one exists. Count, submit and Enter check the condition text, push it onto the
 * history and send COUNT or SUBMIT to the registered ActionListeners; the paste button instead
 * sends a VPM1QueryEvent to the query listeners. Operator choice and history are loaded from and
 * saved to the shared VPM1QueryJSettings instance.
 */
package com.lanvebex.vpm1.query.catlet.Jview;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.misc.panel.ComboBox2;
import com.lanvebex.catweb.misc.panel.ComboElement;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLine;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;
import com.lanvebex.vpm1.query.event.VPM1QueryEvent;
import com.lanvebex.vpm1.query.event.VPM1QueryListener;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class VPM1QueryJSimplePanel extends JPanel implements ActionListener
{

  /**
   * Package-private so EnterKeyListener can log through it.
   */
  Trace vpmTrace = Trace.getInstance("VPM1QueryCATlet");

  //attributes
  private Color backGroundColor  = PortalColors.getColor("Dialog.Background");
  /**
   * Chain built by AWTEventMulticaster; null while no ActionListener is registered.
   */
  private ActionListener actionListeners = null;
  private JComboBox QueryOperatorChoice = null;
  /**
   * Exactly one of conditionString and conditionString2 is created by the constructor, chosen by
   * vpmSettingsServices.isOldCombo(); every method tests conditionString for null to pick its
   * branch.
   */
  private JComboBox conditionString = null;
  private ComboBox2 conditionString2 = null;
  private JLabel conditionLabel = null;
  private CATOvalButton countButton = null;
  private CATOvalButton submitButton = null;
  /**
   * Holds VPM1QueryListener objects; addVPM1QueryListener keeps duplicates out.
   */
  private Vector queryListeners = new Vector();
  private CATOvalButton pasteNodeButton =null;
  private CATOvalButton clearDataButton =null;
  // labels
  private String l_simpleQueryTitle = VPM1QueryLanguage.getWidgetsString("l_simpleQueryTitle");
  private String l_simpleOp         = VPM1QueryLanguage.getWidgetsString("l_simpleOp");
  private String l_simpleString     = VPM1QueryLanguage.getWidgetsString("l_simpleString");
  private String b_simpleSubmit     = VPM1QueryLanguage.getWidgetsString("b_simpleSubmit");
  private String b_simpleCount      = VPM1QueryLanguage.getWidgetsString("b_simpleCount");
  private String b_simpleCountDone  = VPM1QueryLanguage.getWidgetsString("b_simpleCountDone");
  private String b_paste          = VPM1QueryLanguage.getWidgetsString("b_paste");
  private String b_clear          = VPM1QueryLanguage.getWidgetsString("b_clear");
  /**
   * Cap on history entries; replaced by the stored setting in loadConditionHelpValues.
   */
  private int nbMaxConditionHelpValues = 10;

  // actions
  public String SUBMIT = "submit-simple-query";
  public String COUNT  = "count-simple-query";

  // methods
  public VPM1QueryJSimplePanel()
  {
    super();

    vpmTrace.println("VPM1QueryJSimplePanel::VPM1QueryJSimplePanel");
    // Nested Panel which has ETCHED_LOWERED border
    JPanel opPanel = new JPanel();
    opPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), l_simpleQueryTitle));
    this.add(opPanel);
    GridBagLayout gb = new GridBagLayout();
    GridBagConstraints gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
    opPanel.setLayout(gb);
    // One GridBagLayout serves both this panel and opPanel; it keys constraints by component, so
    // the two containers do not clash.
    gb.setConstraints(opPanel, gc);

    this.setLayout(gb);

    // Query Operator
    JLabel lQueryOperator = new JLabel(l_simpleOp);
    // gc is reused for every component; setConstraints stores a copy, so later edits to gc only
    // affect components registered afterwards.
    gc.anchor = GridBagConstraints.WEST;
    gc.gridx = 0; gc.gridy = 0;
    gc.gridwidth = 1;
    gc.weightx = 0;
    gc.insets = new Insets(2,2,5,2);
    gb.setConstraints(lQueryOperator, gc);
    // Set after the label is registered, so NONE takes effect from conditionLabel on.
    gc.fill = GridBagConstraints.NONE;
    opPanel.add(lQueryOperator);

    //Label for the question mark of the condition
    conditionLabel = new JLabel();
    // Must follow the creation of conditionLabel, which setJocker writes to.
    setJocker(new String("%"));
    gc.gridx = 1; gc.gridy = 0;
    gb.setConstraints(conditionLabel, gc);
    opPanel.add(conditionLabel);

    QueryOperatorChoice = new JComboBox();
    QueryOperatorChoice.setEditable(false);
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.gridx = 0; gc.gridy = 1;
    gc.weightx  = 0;
    gb.setConstraints(QueryOperatorChoice, gc);
    opPanel.add(QueryOperatorChoice);

    if(!vpmSettingsServices.isOldCombo()){
      conditionString = new JComboBox();
      conditionString.setEditable(true);
      // Enter typed in the editable combo's editor reaches submitQuery through EnterKeyListener.
      conditionString.getEditor().getEditorComponent().addKeyListener(new EnterKeyListener(this));
    }else{
      conditionString2=new ComboBox2();
      conditionString2.setEditable(true);
      // Enter in the ComboBox2 text field fires an action handled by the submit branch of
      // actionPerformed.
      conditionString2.textField.addActionListener(this);
    }

    this.setPreferredSize(new Dimension(opPanel.getPreferredSize().width, opPanel.getPreferredSize().height));

    // Only the condition column gets horizontal weight, so it takes the extra width.
    gc.gridx = 1; gc.gridy = 1; gc.weightx = 1.0;
    if(conditionString != null){
      gb.setConstraints(conditionString, gc);
      opPanel.add(conditionString);
    }else{
      gb.setConstraints(conditionString2, gc);
      opPanel.add(conditionString2);
    }

    gc.insets = new Insets(0,0,0,0);
    // Grid: row 0 holds operator label, condition label, clear and paste; row 1 holds operator
    // combo, condition field, count and submit.
    clearDataButton = new CATOvalButton(b_clear, false);
    clearDataButton.addActionListener(this);
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.gridx = 2; gc.gridy = 0; gc.weightx = 0;
    gb.setConstraints(clearDataButton, gc);
    opPanel.add(clearDataButton);

    pasteNodeButton = new CATOvalButton(b_paste, false);
    pasteNodeButton.addActionListener(this);
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.gridx = 3; gc.gridy = 0; gc.weightx = 0;
    gb.setConstraints(pasteNodeButton, gc);
    opPanel.add(pasteNodeButton);

    submitButton = new CATOvalButton(b_simpleSubmit, false);
    submitButton.addActionListener(this);
        gc.fill = GridBagConstraints.HORIZONTAL;
    gc.gridx = 3; gc.gridy = 1; gc.weightx = 0;
    gb.setConstraints(submitButton, gc);
    opPanel.add(submitButton);

    countButton = new CATOvalButton(b_simpleCount, false);
    countButton.addActionListener(this);
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.gridx = 2 ; gc.gridy = 1; gc.weightx = 0;
    gb.setConstraints(countButton, gc);
    opPanel.add(countButton);
  }

  /**
   * Fills the operator combo and selects, in order of preference, the operator saved in settings,
   * then START WITH when that setting is on and the operator is listed, then the first entry; e.g.
   * [=, LIKE, START WITH] with no saved value and the setting on selects index 2.
   */
  public void setOperator(String [] lOperators) {
    vpmTrace.println("VPM1QueryJSimplePanel::setOperator");

    int startOpersSelected = 0;
    QueryOperatorChoice.removeAllItems();
    VPM1QueryJSettings SetInst = VPM1QueryJSettings.getInstance();
    // Loads lastOperator from the stored settings before it is consulted below.
    SetInst.readOperator();

    // populate the simple query operator part.
    if ((lOperators != null) && lOperators.length > 0) {

      for (int i = 0; i < lOperators.length; i++) {
        vpmTrace.println("Adding item [" + lOperators[i] + "]");
        QueryOperatorChoice.addItem(lOperators[i]);
      }
      QueryOperatorChoice.setEnabled(true);
      if(SetInst.lastOperator != null ) {
        // On a non-editable JComboBox a value absent from the list leaves the current selection,
        // which after the adds is the first item.
        QueryOperatorChoice.setSelectedItem(SetInst.lastOperator);
      } else {
        if(vpmSettingsServices.isQueryOperatorStartWith()) {
          for(int i=0; i<lOperators.length; i++) {
            if( lOperators[i].equals("START WITH") ) {
              startOpersSelected = i;
              break;
            }
          }
        }
        QueryOperatorChoice.setSelectedItem(lOperators[startOpersSelected]);
      }
    }
    // We have no available SQL queries
    else {
      // With no operators a disabled placeholder message is shown instead.
      String allOperators = VPM1QueryLanguage.getMessagesString("msg_NoQueryOp");
      QueryOperatorChoice.addItem(allOperators);
      QueryOperatorChoice.setEnabled(false);
      QueryOperatorChoice.setSelectedItem(allOperators);
    }
  }

  public void saveOperator()
  {
    vpmTrace.println("VPM1QueryJSimplePanel::saveOperator");
    String query = (String) QueryOperatorChoice.getSelectedItem();
    // Null when the combo is empty; nothing is saved then.
    if( query==null )
      return;

    VPM1QueryJSettings SetInst = VPM1QueryJSettings.getInstance();
    SetInst.lastOperator = query;
    SetInst.writeOperator(false);
  }

  /**
   * Returns the history in display order, at most nbMaxConditionHelpValues entries.
   */
  public Vector getConditionHelpValues()
  {
    vpmTrace.println("VPM1QueryJSimplePanel::getConditionHelpValues");
    Vector result = new Vector();

    if(conditionString != null){
      for(int i = 0; i < conditionString.getItemCount() && i < nbMaxConditionHelpValues; i++){
        result.addElement((String)conditionString.getItemAt(i));
      }
    }else{
      Vector dropDownList = (Vector)conditionString2.dropDownList.clone();
      int dropDownListCount = dropDownList.size();
      for(int i = 0; i < dropDownListCount && i < nbMaxConditionHelpValues; i++){
        result.addElement(((ComboElement)dropDownList.elementAt(i)).getLabel());
      }
    }

    return result;
  }

  /**
   * Replaces the history with lStrings; null clears it. The list is not trimmed to
   * nbMaxConditionHelpValues here.
   */
  public void setConditionHelpValues(Vector lStrings)
  {
    vpmTrace.println("VPM1QueryJSimplePanel::setConditionHelpValues");

    if(conditionString != null){
      conditionString.removeAllItems();
      if( lStrings==null )
        return;

      for (int i = 0; i < lStrings.size(); i++) {
        vpmTrace.println("Adding item [" + (String)lStrings.elementAt(i) + "]");
        conditionString.addItem((String)lStrings.elementAt(i));
      }
      // Leaves the editor blank instead of showing the first history entry.
      conditionString.setSelectedItem(null);
    }else{
      conditionString2.removeAll();
      if( lStrings==null )
        return;

      for (int i = 0; i < lStrings.size(); i++) {
        vpmTrace.println("Adding item [" + (String)lStrings.elementAt(i) + "]");
        conditionString2.addItem((String)lStrings.elementAt(i));
      }
    }
  }

  public void loadConditionHelpValues() {
    vpmTrace.println("VPM1QueryJSimplePanel::loadConditionHelpValues");
    VPM1QueryJSettings SetInst = VPM1QueryJSettings.getInstance();
    SetInst.readHistory();
    // The cap is taken from the settings read by readHistory, before the list is filled.
    nbMaxConditionHelpValues = SetInst.numberOfHistoryKept;
    setConditionHelpValues(SetInst.historyStrings);
  }

  public void saveConditionHelpValues()
  {
    vpmTrace.println("VPM1QueryJSimplePanel::loadConditionHelpValues");
    VPM1QueryJSettings SetInst = VPM1QueryJSettings.getInstance();
    // The history saved is the list as displayed, truncated to nbMaxConditionHelpValues by
    // getConditionHelpValues.
    SetInst.readNbHistory();
    SetInst.historyStrings = getConditionHelpValues();
    SetInst.writeHistory(false);
  }

  /**
   * Moves aString to the top of the JComboBox history: equal entries are removed, it is inserted
   * at index 0, and one entry is dropped from the end if the cap is exceeded. With cap 3, [a,b,c]
   * plus b gives [b,a,c] and [a,b,c] plus d gives [d,a,b].
   */
  private void updateQueryStringList(String aString) {
    vpmTrace.println("VPM1QueryJSimplePanel::updateQueryStringList");

    if(conditionString == null){
      updateQueryStringList2(aString);
      return;
    }

    // Null or empty text never enters the history.
    if (aString == null || aString.length() < 1)
      return;

    for (int i=0; i<conditionString.getItemCount(); i++) {
      if (conditionString.getItemAt(i).equals(aString)) {
        conditionString.removeItemAt(i);

      }
    }
    conditionString.insertItemAt(aString, 0);
    if (conditionString.getItemCount() > nbMaxConditionHelpValues)
      conditionString.removeItemAt(conditionString.getItemCount()-1);
  }

  /**
   * Rebuilds the ComboBox2 list: aString first, then up to nbMaxConditionHelpValues old labels
   * that differ from it; e.g. [a,b,c] plus b gives [b,a,c]. A cap of 0 leaves the list empty.
   */
  private void updateQueryStringList2(String aString){
    vpmTrace.println("VPM1QuerySimplePanel::updateQueryStringList2");

    if(aString == null || aString.length() < 1)
      return;

    Vector dropDownList = (Vector)conditionString2.dropDownList.clone();
    conditionString2.removeAll();
    if(nbMaxConditionHelpValues > 0){
      conditionString2.addItem(aString);
    }
    int dropDownListCount = dropDownList.size();
    for(int i = 0; i < dropDownListCount && i < nbMaxConditionHelpValues; i++){
      String sAux = ((ComboElement)dropDownList.elementAt(i)).getLabel();
      if(sAux.compareTo(aString) != 0){
        conditionString2.addItem(sAux);
      }
    }
  }

  /**
   * Shows nbRows in the count button through the b_simpleCountDone pattern, with null shown as 0,
   * then re-lays out and returns focus to the condition field.
   */
  public void setCountResult(Integer nbRows) {
    vpmTrace.println("VPM1QueryJSimplePanel::setCountResult");
    if (nbRows == null)
      nbRows = new Integer(0);
    Object [] argsFormat = { nbRows};
    String lbl = new String(MessageFormat.format(b_simpleCountDone, argsFormat));
    countButton.setLabel( lbl );
    refresh();
    if(conditionString != null){
      conditionString.requestFocus();
    }else{
      conditionString2.requestFocus();
    }
  }

  /**
   * invalidate and validate re-lay out the panel after a label change; hiding and showing it
   * triggers a repaint.
   */
  public void refresh() {
    this.invalidate();
    this.validate();
    this.setVisible(false);
    this.setVisible(true);
  }

  public void resetCountResult() {
    vpmTrace.println("VPM1QueryJSimplePanel::resetCountResult");
    countButton.setLabel(b_simpleCount);
    refresh();
    if(conditionString != null){
      conditionString.requestFocus();
    }else{
      conditionString2.requestFocus();
    }
  }

  /**
   * pJocker is passed as argument 0 to MessageFormat with the l_simpleString pattern, and the
   * result becomes the condition label.
   */
  public void setJocker(String pJocker) {
    vpmTrace.println("VPM1QueryJSimplePanel::setJoker");
    Object [] valF = { new String(pJocker) };
    String lbl = new String(MessageFormat.format(l_simpleString, valF));
    conditionLabel.setText ( lbl );
  }

  /**
   * Builds a one-line query from the selected operator and the condition; when the condition is
   * null or empty it shows a message and returns null, so callers must check for null. The
   * JComboBox branch reads the selected item, not the editor text that submitQuery reads.
   */
  public VPM1QueryStream getQueryData()
  {
    vpmTrace.println("VPM1QueryJSimplePanel::getQueryData");
    String sCondition = null;

    if(conditionString != null){
      sCondition = (String) conditionString.getSelectedItem();
    }else{
      sCondition = conditionString2.getText();
    }

    String sQueryOperator = (String) QueryOperatorChoice.getSelectedItem();
    if(sCondition != null && sCondition.length() > 0) {
      VPM1QueryLine line = new VPM1QueryLine(sQueryOperator, sCondition);
      return new VPM1QueryStream(line);
    }

    CommonSupport.sendNonAckMessage(0, VPM1QueryLanguage.getMessagesString("msg_EmptyQueryCond"));
    return null;
  }

  /**
   * Loads a simple query into the form: its first line's operator is selected and its first
   * operand is added to the history and shown. Streams for which isSimpleQuery returns 0 are
   * rejected with false and the form is left unchanged.
   */
  public boolean setQueryStream(VPM1QueryStream aQS)
  {
    vpmTrace.println("VPM1QueryJSimplePanel::setQueryStream");
    if(aQS.isSimpleQuery() == 0)
      return false;

    VPM1QueryLine line = aQS.getLine(0);
    QueryOperatorChoice.setSelectedItem(line.getOperator());
    updateQueryStringList(line.getOperand1());
    if(conditionString != null){
      conditionString.setSelectedItem(line.getOperand1());
    }else{
      conditionString2.setText(line.getOperand1());
    }
    return true;
  }

  public void actionPerformed(ActionEvent event) {
    vpmTrace.println("VPM1QueryJSimplePanel::actionPerformed");

    if (event.getSource() == countButton) {
      vpmTrace.println("source is countButton");
      String sCondition = null;
      if(conditionString != null){
        sCondition = (String) conditionString.getEditor().getItem();
      }else{
        sCondition = conditionString2.getText();
      }

      // Same check and history update as submitQuery, but the event carries COUNT.
      if (sCondition.length() > 0) {
          updateQueryStringList(sCondition);
          if(conditionString != null){
            conditionString.setSelectedItem(sCondition);
            conditionString.setEnabled(true);
          }else{
            conditionString2.setText(sCondition);
            conditionString2.setEnabled(true);
          }

          processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, COUNT));

      } else {
        CommonSupport.sendNonAckMessage(0, VPM1QueryLanguage.getMessagesString("msg_EmptyQueryCond"));
      }
    }

    // Not chained to the count test above; the submit button and Enter in the ComboBox2 field
    // share this path.
    if(event.getSource() == submitButton || (conditionString2 != null && event.getSource() == conditionString2.textField)){
      submitQuery();
    }
    else if(event.getSource() == pasteNodeButton){
      VPM1QueryEvent queryEvt = new VPM1QueryEvent(this, VPM1QueryEvent.FILL_QUERY_FROM_NODE);
      // copy node to simple query
      queryEvt.setQueryType(100);
      // The paste button asks query listeners to fill the query from a copied node instead of
      // notifying ActionListeners.
      this.fireVPM1QueryEvent(queryEvt);

    }else if(event.getSource() == clearDataButton){
        ClearFields();
    }
  }

  /**
   * Reads the editor's current text, so typed but uncommitted input counts; non-empty text is
   * moved to the top of the history, selected, and sent to ActionListeners with the SUBMIT
   * command, while empty text only shows a message.
   */
  public void submitQuery()
  {
    vpmTrace.println("submitQuery");
    String sCondition = null;
    if(conditionString != null){
      sCondition = (String) conditionString.getEditor().getItem();
    }else{
      sCondition = conditionString2.getText();
    }
    if(sCondition != null && sCondition.length() > 0) {
      updateQueryStringList(sCondition);
      if(conditionString != null){
        conditionString.setSelectedItem(sCondition);
        conditionString.setEnabled(true);
      }else{
        conditionString2.setText(sCondition);
        conditionString2.setEnabled(true);
      }
      processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, SUBMIT));
    } else {
      CommonSupport.sendNonAckMessage(0, VPM1QueryLanguage.getMessagesString("msg_EmptyQueryCond"));
    }
  }

  /**
   * Both listener methods are synchronized so the read-and-replace of the multicaster chain is not
   * interleaved.
   */
  public synchronized void addActionListener(ActionListener l)
  {
    vpmTrace.println("VPM1QueryJSimplePanel::addActionListener");
    actionListeners = AWTEventMulticaster.add(actionListeners, l);
  }

  public synchronized void removeActionListener(ActionListener l)
  {
    vpmTrace.println("VPM1QueryJSimplePanel::removeActionListener");
    actionListeners = AWTEventMulticaster.remove(actionListeners, l);
  }

  private void processActionEvent(ActionEvent e)
  {
    vpmTrace.println("VPM1QueryJSimplePanel::processActionEvent");
    // With no listeners the event is dropped.
    if (actionListeners != null)
      actionListeners.actionPerformed(e);
  }

  /**
   * Clears only the condition text; the history list is kept.
   */
  public void ClearFields(){
    vpmTrace.println("VPM1QueryJSimplePanel::ClearFields");
    if(conditionString != null){
      conditionString.getEditor().setItem("");
    }else{
      conditionString2.setText("");
    }
  }

  public void addVPM1QueryListener(VPM1QueryListener x)
  {
    vpmTrace.println("VPM1QueryJSimplePanel::addVPM1QueryListener");
    if( !queryListeners.contains(x) )
      queryListeners.addElement(x);
  }

  public void removeVPM1QueryListener(VPM1QueryListener x)
  {
    vpmTrace.println("VPM1QueryJSimplePanel::removeVPM1QueryListener");
    queryListeners.removeElement(x);
  }

  public void fireVPM1QueryEvent(VPM1QueryEvent x)
  {
    vpmTrace.println("VPM1QueryJSimplePanel::fireVPM1QueryEvent");
    // Iterates over a copy so listeners may register or unregister while being notified.
    Vector copy = (Vector)queryListeners.clone();
    CommonSupport.showWaitingCursor();
    // Every listener gets FillQueryFromCopiedNode, whatever the event's type.
    for(int i=0;i<copy.size();i++)
       ((VPM1QueryListener)copy.elementAt(i)).FillQueryFromCopiedNode(x);
    CommonSupport.hideWaitingCursor();
  }

  /**
   * Enables or disables count and submit; disabling also clears the condition text. Only the
   * JComboBox variant has its editable and enabled state changed.
   */
  public void activateQuery(boolean b) {
    countButton.setEnabled(b);
    submitButton.setEnabled(b);
    if(!b) {
      ClearFields();
    }
    if(conditionString !=null){
      conditionString.setEditable(b);
      conditionString.setEnabled(b);
    }
  }
}
