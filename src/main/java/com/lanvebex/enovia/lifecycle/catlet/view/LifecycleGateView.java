/*
 * Builds a three-tab Swing editor for one lifecycle gate held in a LifecycleGateSubModel; the tabs
 * cover the gate, its condition and its operation. Each text field and combo box sends its value
 * through a set...IfModified method on Enter or focus loss, and that method checks the model first
 * so an unchanged value is not written. Check boxes create or delete model parts and switch the
 * matching field groups between loaded and cleared states; their item listeners also run when the
 * class calls setSelected itself. propertyChange loads a new gate, refreshes the title and state
 * labels, flushes every field on save, or reloads one section. Picking a command row loads that
 * command's fields.
 */
package com.lanvebex.enovia.lifecycle.catlet.view;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.enovigator.object.EnovigatorMouseAdapter;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGateSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.awt.MessageBox;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultFocusManager;
import javax.swing.FocusManager;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;

/**
 * Swing view of one lifecycle gate, with gate, condition and operation tabs. Each field writes to
 * the LifecycleGateSubModel when Enter is pressed or it loses focus, and model events sent to
 * propertyChange reload the fields.
 */
public class LifecycleGateView extends vpmApplicationSubView implements PropertyChangeListener {
	
    /**
     * Text fields for the gate tab (index, next transition, gate name) and for the condition,
     * operation and command messages. Each one reaches the model only through its own
     * set...IfModified method, which is called from its Enter action, from its focus loss, or from
     * the save event in propertyChange.
     */
    private JTextField index_,
    nextTrans_,
    gateName_,
    condMessage_,
    operMessage_,
    commandMessage_;
    /**
     * Combo boxes built on list models that the sub-model owns. The load methods change what a
     * combo shows by calling setSelectedItem on that shared list model, not on the combo. The
     * clear methods select null there, which blanks the display without removing any entries.
     */
    private JComboBox conditionName_,
    conditionLateType_,
    operationName_,
    commandConditionName_,
    commandConditionLateType_;
    /**
     * Check boxes whose item listeners create or delete the matching part of the model. An item
     * event fires only when the tick state really changes. So setSelected with the current state
     * has no side effect, while a real change made by code runs the same create or delete path as
     * a click.
     */
    private JCheckBox isGate_,
    isCondition_,
    isOperation_,
    isCommandCondition_,
    isScanMode_;
    private JTabbedPane ntbk_;
    /**
     * Tables whose models come from the sub-model's create...TableModel methods. The sub-model's
     * reset... methods refill them for a given condition, operation or command, and stopTableEdit
     * ends any edit left open in them.
     */
    private JTable predTable_,
    commandTable_,
    commandPredTable_,
    commandCondPredTable_;
    /**
     * Show the gate's source and target state names. propertyChange fills them with translated
     * names on a new-gate event and with raw names on a gate-modified event.
     */
    private JLabel toStateLabel_,
    fromStateLabel_;
    /**
     * Holds each table's editor in turn while stopTableEdit runs; no other method reads it.
     */
    private TableCellEditor cellEdit = null;
    /**
     * One contextual-menu adapter per table, each created with its own popup name.
     * addContextualMenuListener and removeContextualMenuListener forward to all four, so they work
     * only between the constructor and cleanup, which sets the adapters to null.
     */
    private EnovigatorMouseAdapter conditionMouseAdapter,
    operationMouseAdapter,
    commandMouseAdapter,
    commandConditionMouseAdapter;
    /**
     * True while the gate name field shows a name found in the resource bundle instead of the
     * model's own title. setGateEditable resets it on every load, and setGateNameIfModified skips
     * its write while it is set.
     */
    private boolean conversion = false;
    /**
     * Raised only around setSelected calls on isCommandCondition_ that mirror the model. It stops
     * the box's listener from calling deleteCommandCondition when code unticks the box for a
     * command that has no condition.
     */
    private boolean resettingCommandCondition = false;
    /**
     * The focus manager that was current when one of the four tables gained focus; it is put back
     * when that table loses focus. It stays null until a table first gains focus, and in that case
     * focusLost puts nothing back.
     */
    private FocusManager curFocusManager_ = null;
    /**
     * Static, so every instance of this view installs the same default focus manager object while
     * one of its tables, or the condition name combo, has focus.
     */
    private static final FocusManager defaultFocusManager_ = new DefaultFocusManager();
    /**
     * propertyChange compares the event name by string equality with PROPERTY_NEW_GATE,
     * PROPERTY_GATE_MODIFIED, PROPERTY_GATE_SAVED and the three RETRIEVED names. An event with any
     * other name passes every branch and changes nothing.
     */
    public static final String PROPERTY_NEW_GATE = "newGate";
    public static final String PROPERTY_GATE_MODIFIED = "gateModified";
    public static final String PROPERTY_GATE_SAVED = "gateSaved";
    public static final String PROPERTY_GATE_DELETED = "node Inserted";
    public static final String PROPERTY_LIST_UPDATED = "listUpdate";
    public static final String PROPERTY_CONDITION_RETRIEVED = "conditionRetrieved";
    public static final String PROPERTY_OPERATION_RETRIEVED = "operationRetrieved";
    public static final String PROPERTY_COMMAND_RETRIEVED = "commandRetrieved";

    ContextualMenuListener contextMenuListener;

    protected Trace GateViewTrace;

    /**
     * The gate-name warning text, looked up once in the constructor. The document listener shows
     * it when a focused gate name field is emptied.
     */
    private String GATE_NAME_REQUIRED;

    /** Builds the gate, condition and operation tabs. */
	public LifecycleGateView(LifecycleGateSubModel model) {
		// All trace output from the view, including the listeners below, goes through this one
		// Trace instance.
		GateViewTrace = Trace.getInstance("LifecycleView");
		GATE_NAME_REQUIRED = EnoviaLanguage.LifecycleRB.getString("GateNameIsRequired");

        // The model must be set before the panels are built, because setConditionNotEditable,
        // called near the end of the constructor, reads it through myModelInstance. The combo
        // boxes and tables take their models straight from the constructor argument.
        setSubModel(model);
        setTitle(EnoviaLanguage.LifecycleRB.getString("lifecycleGateViewName"));
        // A 1-by-1 GridLayout makes the single scroll pane, and the tabbed pane inside it, fill
        // the whole view.
        setLayout(new GridLayout(1,1));
        JScrollPane jsp = new JScrollPane();
        ntbk_ = new JTabbedPane();
        JPanel gatePanel = new JPanel();
        JPanel condPanel = new JPanel();
        JPanel operPanel = new JPanel();
        GridBagLayout gridbag = new GridBagLayout();
        // One constraints object serves the whole gate tab. GridBagLayout.setConstraints stores a
        // copy, so each component keeps the values current at its own call. Anything set for one
        // row, such as anchor, gridwidth or the weights, carries into later rows unless it is set
        // again.
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(5, 5, 5, 5);
        c.anchor = GridBagConstraints.NORTH;

        String gatePageName = EnoviaLanguage.LifecycleRB.getString("gatePageName");
        ntbk_.addTab(gatePageName, gatePanel);
        String condPageName = EnoviaLanguage.LifecycleRB.getString("condPageName");
        ntbk_.addTab(condPageName, condPanel);
        String operPageName = EnoviaLanguage.LifecycleRB.getString("operPageName");
        ntbk_.addTab(operPageName, operPanel);
        jsp.getViewport().add(ntbk_);
        add(jsp);

        gatePanel.setLayout(gridbag);

        // From State label.
        c.gridx = 0; c.gridy = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        // RELATIVE makes the label the next-to-last cell of its row and REMAINDER makes the value
        // the last, so the row holds one label and one component.
        c.gridwidth = GridBagConstraints.RELATIVE;
        StringBuffer fromStateLabel = new StringBuffer(EnoviaLanguage.LifecycleRB.getString("FromLabel"));
        fromStateLabel.append(" : ");
        JLabel flabel = new JLabel(fromStateLabel.toString());
        gridbag.setConstraints(flabel, c);
        gatePanel.add(flabel);
        c.gridx = 1; c.gridy = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        fromStateLabel_ = new JLabel();
        gridbag.setConstraints(fromStateLabel_, c);
        gatePanel.add(fromStateLabel_);

        // To State label.
        c.gridx = 0; c.gridy = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        StringBuffer toStateLabel = new StringBuffer(EnoviaLanguage.LifecycleRB.getString("ToLabel"));
        toStateLabel.append(" : ");
        JLabel tlabel = new JLabel(toStateLabel.toString());
        gridbag.setConstraints(tlabel, c);
        gatePanel.add(tlabel);
        c.gridx = 1; c.gridy = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        toStateLabel_ = new JLabel();
        gridbag.setConstraints(toStateLabel_, c);
        gatePanel.add(toStateLabel_);

        // Is Gate label and checkbox
        c.gridx = 0; c.gridy = 2;
        // gridwidth is still REMAINDER from the To State row, so the check box ends its own row.
        c.fill = GridBagConstraints.HORIZONTAL;
        String isGateLabel = EnoviaLanguage.LifecycleRB.getString("isGateLabel");
        isGate_ = new JCheckBox(isGateLabel);
        gridbag.setConstraints(isGate_, c);
        gatePanel.add(isGate_);
        isGate_.addItemListener(new ItemListener() {
        	public void itemStateChanged(ItemEvent e) {
        		// Ticking creates a gate only if the model has none, so re-ticking or a
        		// programmatic setSelected(true) on an existing gate does not create a second one.
        		if (isGate_.isSelected()) {
        			if (!getSubModel().hasGate()) {
                                GateViewTrace.println("[LifecycleGateView] gate is created in a view");
        				getSubModel().createGate();
        			}
        			setGateEditable();
        		} else {
                                // Unticking calls deleteGate whatever the model holds.
                                // setGateNotEditable then unticks the scan mode, operation and
                                // condition boxes, and each of those changes runs that box's own
                                // listener, so a ticked operation or condition is deleted and
                                // cleared in turn.
                                GateViewTrace.println("[LifecycleGateView] gate is deleted in a view");
        			getSubModel().deleteGate();
        			setGateNotEditable();	
        		}
        	}
        });
        
        // Gate name label and textfield
        c.gridx = 0; c.gridy = 3;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.RELATIVE;
        String gateNameString = EnoviaLanguage.LifecycleRB.getString("GateLabel");
        JLabel gateLabel = new JLabel(gateNameString);
        gridbag.setConstraints(gateLabel, c);
        gatePanel.add(gateLabel);  // put label on panel

          // Icon marking the gate name as mandatory.
          Image redArrowImage = ImageLoader.loadImagefromClassRoot("Resources/priority.gif");
          ImageIcon priorit = new ImageIcon(redArrowImage);
          JLabel arrowLabel = new JLabel(priorit);
          this.GateViewTrace.println("Making gate name mandatory.");
          // Added with no setConstraints call, so GridBagLayout places the icon with default
          // constraints after the gate label.
          gatePanel.add(arrowLabel);

        	// gridwidth 1 with anchor WEST keeps the 12-column field at its natural width and left
        	// aligned. The anchor goes back to NORTH only after setConstraints has copied it, so
        	// later rows are not left aligned by carry-over.
        	c.gridx = 1; c.gridy = 3;
        	c.fill = GridBagConstraints.NONE;
                c.gridwidth = 1;
                c.anchor = GridBagConstraints.WEST;
        	gateName_ = new JTextField(12);
        	gridbag.setConstraints(gateName_, c);
        	c.anchor = GridBagConstraints.NORTH;
        	gatePanel.add(gateName_);
        	// Enter and focus loss both call setGateNameIfModified. When both happen for one edit,
        	// the second call finds the model already equal to the text and writes nothing.
        	gateName_.addActionListener(new ActionListener() {
        		public void actionPerformed(ActionEvent e) {
                                GateViewTrace.println("Inside of actionPerformed on Gate name");
        			setGateNameIfModified();
        		}
        	});

        	gateName_.addFocusListener(new FocusListener() {
        	    public void focusGained(FocusEvent e) {
                            GateViewTrace.println("Inside of focusGained on Gate name");
        		}
        	
                    public void focusLost(FocusEvent e)
                    {
                        GateViewTrace.println(
                            "[LifecycleGateView] Focus lost event is trapped");
                        setGateNameIfModified();
                        
                        
                    }
                    });


      
            // A click on the field asks for focus when the field does not have it. The
            // removeUpdate check below shows its warning only while the field holds focus.
            gateName_.addMouseListener(new MouseListener()
           {
              public void mouseClicked(MouseEvent e)
              {
                  GateViewTrace.println("Inside of mouseClicked on Gate name");
                  if ( gateName_.hasFocus() )
                      GateViewTrace.println("GV Gate Name has focus");
                  else {
                      GateViewTrace.println("GV Gate Name has no focus. Requesting");
                      gateName_.requestFocus();
                      if ( !gateName_.hasFocus() )
                          GateViewTrace.println("GV Gate Name STILL has no focus.");

                  }
              }

              public void    mouseEntered(MouseEvent e){}
              public void    mouseExited(MouseEvent e) {}
              public void    mousePressed(MouseEvent e){}
              public void    mouseReleased(MouseEvent e){}
          });

          // Warn when the gate name is emptied.
        gateName_.getDocument().addDocumentListener(new DocumentListener()
        	{
        	public void removeUpdate(final DocumentEvent e)
        	{
                    GateViewTrace.println("Inside of removeUpdate on Gate name");
                    // The warning is shown only when the user is deleting text in a visible,
                    // focused field; calls such as setText("") in setGateNotEditable change the
                    // document without focus and so raise no message.
                    if (!(gateName_.isVisible()))
                    {
                        GateViewTrace.println("\tGate name is not visible");
                        return;

                    }


                    if (!(gateName_.hasFocus()))
                    {
                        GateViewTrace.println("\tGate name does not have focus yet");
                        return;
                    }

                    String str = gateName_.getText();
                    // The message only warns; the emptied name is still passed on by the action or
                    // focus listener.
                    if (str == null || (str.trim()).length() == 0)
                    {
                        new MessageBox( 0, BaseLanguage.getWidgetsString( "Messages_Error" ), GATE_NAME_REQUIRED, CommonSupport.getMainFrame() );
                    }

                }

                public void insertUpdate(final DocumentEvent e)
                {
                    GateViewTrace.println("Inside of insertUpdate on Gate name");
                }

                public void changedUpdate(DocumentEvent e)
                {
                    GateViewTrace.println("Inside of changedUpdate on Gate name");
                }
            });

        // Gate index
        c.gridx = 0; c.gridy = 4;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.RELATIVE;
        String IndexLabel = EnoviaLanguage.LifecycleRB.getString("IndexLabel");
        JLabel indexLabel = new JLabel(IndexLabel);
        gridbag.setConstraints(indexLabel, c);
        gatePanel.add(indexLabel);
        c.gridx = 1; c.gridy = 4;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = 1;
        // Five columns wide. The value stays a string and is passed unparsed to setIndex.
        index_ = new JTextField(5);
        gridbag.setConstraints(index_, c);
        c.anchor = GridBagConstraints.NORTH;
        gatePanel.add(index_);
        index_.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
                    GateViewTrace.println("Inside of actionPerformed");
        		setIndexIfModified();
        	}
        });
        index_.addFocusListener(new FocusListener() {
        	public void focusGained(FocusEvent e) {
        	}
        
            public void focusLost(FocusEvent e)
            {
                GateViewTrace.println(
                    "[LifecycleGateView] Focus lost event is trapped");
                setIndexIfModified();
            }
        });

        //Is Scan Mode label and checkbox
        c.gridx = 0; c.gridy = 5;
        // Only fill is reset here, so gridwidth 1 and anchor NORTH carry over from the index row.
        c.fill = GridBagConstraints.HORIZONTAL;
        String isScanModeLabel = EnoviaLanguage.LifecycleRB.getString("isScanModeLabel");
        isScanMode_ = new JCheckBox(isScanModeLabel);
        gridbag.setConstraints(isScanMode_, c);
        gatePanel.add(isScanMode_);
        isScanMode_.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
        		if (isScanMode_.isSelected()) {
        			// The model is changed only when its value differs, so a setSelected that
        			// matches the stored mode writes nothing; scan mode is 0 or 1 here.
        			if (getSubModel().getScanMode() == 0) {
                                    GateViewTrace.println("[LifecycleGateView] Scan Mode is 0.  Setting it to 1.");
        				getSubModel().setScanMode(1);
        			}
        			// Ticking scan mode unlocks the next transition field according to gate
        			// editability and reloads its text from the model. Unticking locks and greys
        			// the field but keeps its text.
        			setNextTransEditable();
        		} else {
        			if (getSubModel().getScanMode() == 1) {
                                    GateViewTrace.println("[LifecycleGateView] Scan Mode is 1.  Setting it to 0.");
        				getSubModel().setScanMode(0);
        			}
        			setNextTransNotEditable();	
        		}
        	}
        });
        
        // Gate next transition label and textfield
        c.gridx = 0; c.gridy = 6;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.RELATIVE;
        String nexttransLabel = EnoviaLanguage.LifecycleRB.getString("nextTransLabel");
        JLabel transLabel = new JLabel(nexttransLabel);
        gridbag.setConstraints(transLabel, c);
        gatePanel.add(transLabel);  // put label on panel
        c.gridx = 1; c.gridy = 6;
        c.fill = GridBagConstraints.HORIZONTAL;
        // Weights of 1 on the last gate row give it all the spare space, so the rows above stay
        // packed at the top instead of spreading out.
        c.weighty = 1;
        c.weightx = 1;
        nextTrans_ = new JTextField(20);
        gridbag.setConstraints(nextTrans_, c);
        gatePanel.add(nextTrans_);
        nextTrans_.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
                    GateViewTrace.println("Inside of actionPerformed");
        		setNextTransIfModified();
        	}
        });
        nextTrans_.addFocusListener(new FocusListener() {
        	public void focusGained(FocusEvent e) {
        	}
        
            public void focusLost(FocusEvent e)
            {
                GateViewTrace.println(
                    "[LifecycleGateView] Focus lost event is trapped");
                setNextTransIfModified();
            }
        });
                
        // Default values.
        isGate_.setSelected(false);
        isGate_.setEnabled(false);


        GridBagLayout gridbag1 = new GridBagLayout();
        GridBagConstraints c1 = new GridBagConstraints();
        c1.insets = new Insets(5, 5, 5, 5);
        c1.anchor = GridBagConstraints.NORTH;
        // The condition tab has its own layout and constraints object, so values left over from
        // the gate tab do not leak into it.
        condPanel.setLayout(gridbag1);
        c1.gridx = 0; c1.gridy = 0;
        c1.fill = GridBagConstraints.HORIZONTAL;

        String isConditionLabel = EnoviaLanguage.LifecycleRB.getString("isConditionLabel");
        isCondition_ = new JCheckBox(isConditionLabel);
        gridbag1.setConstraints(isCondition_, c1);
        condPanel.add(isCondition_);
        isCondition_.addItemListener(new ItemListener() {
        	public void itemStateChanged(ItemEvent e) {
        		if (isCondition_.isSelected()) {
        			if (!getSubModel().hasCondition()) {
                                    GateViewTrace.println("[LifecycleGateView] condition is created in a view");
        				getSubModel().createCondition();
        			}
        			setConditionEditable();
        		} else {
        			// Unticking deletes the condition without a hasCondition check, then clears
        			// the condition fields and resets the predicate table.
        			getSubModel().deleteCondition();
        			setConditionNotEditable();	
        		}
        	}
        });
        
        c1.gridx = 0; c1.gridy = 1;
        c1.fill = GridBagConstraints.HORIZONTAL;
        c1.gridwidth = GridBagConstraints.RELATIVE;
        String conditionLabel = EnoviaLanguage.LifecycleRB.getString("conditionLabel");
        JLabel conditionNameLabel = new JLabel(conditionLabel);
        gridbag1.setConstraints(conditionNameLabel, c1);
        condPanel.add(conditionNameLabel);  // put label on panel
        c1.gridx = 1; c1.gridy = 1;
        c1.fill = GridBagConstraints.NONE;
        c1.gridwidth = 1;
        // weightx 1 applies only to this combo's setConstraints call. It is set back to 0 right
        // after, and the late type row sets it again for itself.
        c1.weightx = 1;

                conditionName_ = new JComboBox(model.getConditionListModel());
                c1.anchor = GridBagConstraints.WEST;
        	gridbag1.setConstraints(conditionName_, c1);
        	c1.anchor = GridBagConstraints.NORTH;
        	condPanel.add(conditionName_);
        	c1.weightx = 0;
        	
        	// The combo fires this on a new selection and, while editable, on Enter in its editor.
        	// Selection changes made through the shared list model can reach it too. The check in
        	// setConditionNameIfModified keeps a value equal to the model's from being written
        	// again.
        	conditionName_.addActionListener(new ActionListener() {
        	    public void actionPerformed(ActionEvent e) {
                            GateViewTrace.println("Inside of actionPerformed on Cond name");
        	        setConditionNameIfModified();
        	    
        	    
        	    }});
        	conditionName_.addFocusListener(new FocusListener() {
        	    public void focusGained(FocusEvent e) {
                            GateViewTrace.println("Inside of focusGained on Cond name");
        	    }
        	
                    public void focusLost(FocusEvent e)
                    {
                        GateViewTrace.println("Inside of focusLost on Cond name");
                        GateViewTrace.println(
                            "[LifecycleGateView] Focus lost event is trapped");
                        setConditionNameIfModified();
                        
                        // Unlike the tables, this sets the default focus manager without saving or
                        // restoring the previous one.
                        FocusManager.setCurrentManager( defaultFocusManager_);
                    }
        	});

        	        	        	        	        	        	        	
        c1.gridx = 0; c1.gridy = 2;
        c1.fill = GridBagConstraints.HORIZONTAL;
        c1.gridwidth = GridBagConstraints.RELATIVE;
        String lateTypeLabel = EnoviaLanguage.LifecycleRB.getString("lateType");
        JLabel conditionLateTypeLabel = new JLabel(lateTypeLabel);
        gridbag1.setConstraints(conditionLateTypeLabel, c1);
        condPanel.add(conditionLateTypeLabel);  // put label on panel
        c1.gridx = 1; c1.gridy = 2;
        c1.fill = GridBagConstraints.NONE;
        c1.gridwidth = 1;
        c1.weightx = 1;
        
                conditionLateType_ = new JComboBox(model.getConditionLateTypeListModel());
                c1.anchor = GridBagConstraints.WEST;
        	gridbag1.setConstraints(conditionLateType_, c1);
        	c1.anchor = GridBagConstraints.NORTH;
        	condPanel.add(conditionLateType_);
        	c1.weightx = 0;

        	conditionLateType_.addActionListener(new ActionListener() {
        	    public void actionPerformed(ActionEvent e) {
        	        // Same path as the condition name: setConditionLateTypeIfModified's check
        	        // alone decides whether anything is written.
        	        setConditionLateTypeIfModified();
        	    }});

        	conditionLateType_.addFocusListener(new FocusListener() {
        	    public void focusGained(FocusEvent e) {
                            GateViewTrace.println("Inside of focusGained on Cond Late Type");
        	    }
        	
                    public void focusLost(FocusEvent e)
                    {
                        GateViewTrace.println("Inside of focusLost on Cond Late Type");
                        GateViewTrace.println(
                            "[LifecycleGateView] Focus lost event is trapped");
                        setConditionLateTypeIfModified();
                    }
        	});



                 // Add a column header.
                c1.gridx = 0; c1.gridy = 3;
            c1.fill = GridBagConstraints.HORIZONTAL;
            c1.gridwidth = GridBagConstraints.REMAINDER;
            String predHeaderLabel = EnoviaLanguage.LifecycleRB.getString("predicateHeader");
            JLabel predLabel = new JLabel(predHeaderLabel);
        	gridbag1.setConstraints(predLabel, c1);
            condPanel.add(predLabel);


                 // Create a table and add it to its parent panel.
            	predTable_ = new JTable(model.createGatePredicateTableModel());
                // Single selection with cell selection enabled allows only one cell at a time to
                // be selected.
                predTable_.setAutoCreateColumnsFromModel(true);
                predTable_.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                predTable_.setCellSelectionEnabled(true);
                predTable_.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
                // Preferred size is 303 by 35 pixels, about two rows, and the scroll pane scrolls
                // the rest; the same size is used for all four tables.
                predTable_.setPreferredScrollableViewportSize(new Dimension(303,35));
                predTable_.setShowGrid(true);
        	        	
        	predTable_.addFocusListener(new FocusListener() {
        	    public void focusGained(FocusEvent e) {
        	            // The current focus manager is saved and replaced with a default one while
        	            // the table has focus, and restored in focusLost; curFocusManager_ is
        	            // shared by all four tables, so each focusGained overwrites the value
        	            // saved by the last.
        	            curFocusManager_ = FocusManager.getCurrentManager();
        	            FocusManager.setCurrentManager(defaultFocusManager_);
        	    }
        	    public void focusLost(FocusEvent e) {
        	        if(curFocusManager_ != null)
        	            FocusManager.setCurrentManager( curFocusManager_);
        	    }
        	}
        	);
            // Place the scroll pane in a gridbag
            c1.gridx = 0; c1.gridy = 4;
            c1.gridwidth = GridBagConstraints.REMAINDER;
            c1.fill = GridBagConstraints.NONE;
            // The table gets its own scroll pane so that its column header shows and rows beyond
            // the preferred viewport height scroll. fill NONE keeps the pane at its preferred
            // size.
            JScrollPane condPredScrollPane = new JScrollPane(predTable_);
            gridbag1.setConstraints(condPredScrollPane, c1);
            condPanel.add(condPredScrollPane);

            //Add Menu
            conditionMouseAdapter = new EnovigatorMouseAdapter(predTable_,"LifecycleConditionPopup");

            // One label text serves the condition, operation and command message rows.
            String messageLabel = EnoviaLanguage.LifecycleRB.getString("MessageLabel");
        c1.gridx = 0; c1.gridy = 5;
        c1.fill = GridBagConstraints.HORIZONTAL;
        c1.gridwidth = GridBagConstraints.RELATIVE;
        JLabel condMessageLabel = new JLabel(messageLabel);
        gridbag1.setConstraints(condMessageLabel, c1);
        condPanel.add(condMessageLabel);  // put label on panel
        c1.gridx = 1; c1.gridy = 5;
        c1.fill = GridBagConstraints.HORIZONTAL;
        c1.gridwidth = GridBagConstraints.REMAINDER;
        // Weights of 1 on the message row take the condition tab's spare space, keeping the rows
        // above at the top.
        c1.weighty = 1;
        c1.weightx = 1;
        condMessage_ = new JTextField(30);
        gridbag1.setConstraints(condMessage_, c1);
        condPanel.add(condMessage_);
        condMessage_.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
                    GateViewTrace.println("Inside of actionPerformed");
        		setCondMessageIfModified();
        	}
        });
        condMessage_.addFocusListener(new FocusListener() {
        	public void focusGained(FocusEvent e) {
        	}
        
            public void focusLost(FocusEvent e)
            {
                GateViewTrace.println(
                    "[LifecycleGateView] Focus lost event is trapped");
                setCondMessageIfModified();
            }
        });
        
        
            
        // Default values.
        isCondition_.setSelected(false);
        isCondition_.setEnabled(false);
        // Runs once at build time so the condition tab starts locked, with empty combos and a
        // reset predicate table. It relies on the model set at the start of the constructor.
        setConditionNotEditable();

        GridBagLayout gridbag2 = new GridBagLayout();
            GridBagConstraints c2 = new GridBagConstraints();
            c2.insets = new Insets(5, 5, 5, 5);
            c2.anchor = GridBagConstraints.NORTH;
            // The operation tab also gets its own layout and constraints object, independent of
            // the other two tabs.
            operPanel.setLayout(gridbag2);
            c2.gridx = 0; c2.gridy = 0;
            c2.fill = GridBagConstraints.HORIZONTAL;
            String isOperationLabel = EnoviaLanguage.LifecycleRB.getString("isOperationLabel");
            isOperation_ = new JCheckBox(isOperationLabel);
            gridbag2.setConstraints(isOperation_, c2);
            operPanel.add(isOperation_);
            isOperation_.addItemListener(new ItemListener() {
        	public void itemStateChanged(ItemEvent e) {
        		if (isOperation_.isSelected()) {
        			if (!getSubModel().hasOperation()) {
                                    GateViewTrace.println("[LifecycleGateView] condition is created in a view");
        				getSubModel().createOperation();
        			}
        			setOperationEditable();
        		} else {
        			// Unticking deletes the operation without a hasOperation check.
        			// setOperationNotEditable then clears the operation and command fields and
        			// unticks the command condition box.
        			getSubModel().deleteOperation();
        			setOperationNotEditable(); 
        		}
        	}
        });
        
        c2.gridx = 0; c2.gridy = 1;
        c2.fill = GridBagConstraints.HORIZONTAL;
        c2.gridwidth = GridBagConstraints.RELATIVE;
        String operationLabel = EnoviaLanguage.LifecycleRB.getString("operationLabel");
        JLabel operationNameLabel = new JLabel(operationLabel);
        gridbag2.setConstraints(operationNameLabel, c2);
        operPanel.add(operationNameLabel);  // put label on panel
        c2.gridx = 1; c2.gridy = 1;
        c2.fill = GridBagConstraints.NONE;
        c2.gridwidth = 1;
        c2.weightx = 0;
        
                // The operation name combo is not editable when built; propertyChange makes it
                // editable for each new gate.
                operationName_ = new JComboBox(model.getOperationListModel());
                c2.anchor = GridBagConstraints.WEST;
        	gridbag2.setConstraints(operationName_, c2);
        	c2.anchor = GridBagConstraints.NORTH;
        	operPanel.add(operationName_);
        	c2.weightx = 0;

        	operationName_.addActionListener(new ActionListener() {
        	    public void actionPerformed(ActionEvent e) {
        	        GateViewTrace.println("Inside of actionPerformed oper Name");
        	        setOperationNameIfModified();
        	    }
        	});
        	    
        	operationName_.addFocusListener(new FocusListener() {
        	    public void focusGained(FocusEvent e) {
                            GateViewTrace.println("Inside of focusGained on Oper name");
        	    }
        	
                    public void focusLost(FocusEvent e)
                    {
                        GateViewTrace.println("Inside of focusLost on Oper name");
                        GateViewTrace.println(
                            "[LifecycleGateView] Focus lost event is trapped");
                        setOperationNameIfModified();
                    }
        	});
			        
        c2.gridx = 0; c2.gridy = 2;
        c2.fill = GridBagConstraints.HORIZONTAL;
        c2.gridwidth = GridBagConstraints.RELATIVE;
            JLabel operMessageLabel = new JLabel(messageLabel);
        gridbag2.setConstraints(operMessageLabel, c2);
            operPanel.add(operMessageLabel);  // put label on panel
        c2.gridx = 1; c2.gridy = 2;
        c2.fill = GridBagConstraints.HORIZONTAL;
        c2.gridwidth = GridBagConstraints.REMAINDER;
        c2.weightx = 1;
        operMessage_ = new JTextField(30);
        gridbag2.setConstraints(operMessage_, c2);
            operPanel.add(operMessage_);
        operMessage_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                    GateViewTrace.println("Inside of actionPerformed on operMessage");
                setOperMessageIfModified();
            }
        });
        operMessage_.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
            }
        
            public void focusLost(FocusEvent e)
            {
                GateViewTrace.println(
                    "[LifecycleGateView] Focus lost event is trapped");
                setOperMessageIfModified();
            }
        });

        // Add a column header.
        c2.gridx = 0; c2.gridy = 3;
        c2.fill = GridBagConstraints.HORIZONTAL;
        c2.gridwidth = GridBagConstraints.RELATIVE;
        String commandHeaderLabel = EnoviaLanguage.LifecycleRB.getString("commandsHeader");
        JLabel commandsLabel = new JLabel(commandHeaderLabel);
            gridbag2.setConstraints(commandsLabel, c2);
        operPanel.add(commandsLabel);


        // The command table's selection model feeds CommandSelectionListener, so picking a row
        // loads that command's message and condition.
        commandTable_ = new JTable(model.createCommandTableModel());
        commandTable_.setAutoCreateColumnsFromModel(true);
        commandTable_.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        commandTable_.setCellSelectionEnabled(true);
        commandTable_.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        commandTable_.setPreferredScrollableViewportSize(new Dimension(303,35));
        commandTable_.setShowGrid(true);
        commandTable_.getSelectionModel().addListSelectionListener(
                                            new CommandSelectionListener()
                                          );

        commandTable_.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
                    curFocusManager_ = FocusManager.getCurrentManager();
                    FocusManager.setCurrentManager(defaultFocusManager_);
            }
            public void focusLost(FocusEvent e) {
                if(curFocusManager_ != null)
                    FocusManager.setCurrentManager( curFocusManager_);
            }
        }
        );
        // Place the scroll pane in a gridbag
        c2.gridx = 0; c2.gridy = 4;
        c2.gridwidth = GridBagConstraints.REMAINDER;
            c2.fill = GridBagConstraints.NONE;
        JScrollPane commandScrollPane = new JScrollPane(commandTable_);
        // The scroll pane gets a raised bevel border titled with the same commands header text as
        // the label above it.
        Border raisedetched = BorderFactory.createTitledBorder(
            BorderFactory.createBevelBorder(BevelBorder.RAISED),
            commandHeaderLabel);
        commandScrollPane.setBorder(raisedetched);
        gridbag2.setConstraints(commandScrollPane, c2);
            operPanel.add(commandScrollPane);

            //Add Menu
            operationMouseAdapter = new EnovigatorMouseAdapter(commandTable_,"LifecycleOperationPopup");

        c2.gridx = 0; c2.gridy = 5;
        c2.fill = GridBagConstraints.HORIZONTAL;
        c2.gridwidth = GridBagConstraints.RELATIVE;
            JLabel commandMessageLabel = new JLabel(messageLabel);
        gridbag2.setConstraints(commandMessageLabel, c2);
            operPanel.add(commandMessageLabel);  // put label on panel
        c2.gridx = 1; c2.gridy = 5;
        c2.fill = GridBagConstraints.HORIZONTAL;
        c2.gridwidth = GridBagConstraints.REMAINDER;
        c2.weightx = 1;
        commandMessage_ = new JTextField(30);
        gridbag2.setConstraints(commandMessage_, c2);
            operPanel.add(commandMessage_);
            commandMessage_.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    GateViewTrace.println("Inside of actionPerformed on command Message");
                    setCommandMessageIfModified();
                }
            });
            commandMessage_.addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent e) {
                }
            
                public void focusLost(FocusEvent e)
                {
                    GateViewTrace.println(
                        "[LifecycleGateView] Focus lost event is trapped");
                    setCommandMessageIfModified();
                }
            });


        // Add a column header.
            c2.gridx = 0; c2.gridy = 6;
        c2.fill = GridBagConstraints.HORIZONTAL;
        c2.gridwidth = GridBagConstraints.REMAINDER;
        String commandPredHeaderLabel = EnoviaLanguage.LifecycleRB.getString("predicateHeader");
        JLabel commandPredLabel = new JLabel(commandPredHeaderLabel);
        gridbag2.setConstraints(commandPredLabel, c2);
        operPanel.add(commandPredLabel);
                 // Create a table and add it to its parent panel.
            commandPredTable_ = new JTable(model.createNewCommandPredicateTableModel());
                commandPredTable_.setAutoCreateColumnsFromModel(true);
                commandPredTable_.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                commandPredTable_.setCellSelectionEnabled(true);
                commandPredTable_.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
                commandPredTable_.setPreferredScrollableViewportSize(new Dimension(303,35));
                commandPredTable_.setShowGrid(true);
        commandPredTable_.addFocusListener(new FocusListener() {
                    public void focusGained(FocusEvent e) {
                            curFocusManager_ = FocusManager.getCurrentManager();
                            FocusManager.setCurrentManager(defaultFocusManager_);
                    }
                    public void focusLost(FocusEvent e) {
                        if(curFocusManager_ != null)
                            FocusManager.setCurrentManager( curFocusManager_);
                    }
                }
                );
        //Add Menu
        commandMouseAdapter = new EnovigatorMouseAdapter(commandPredTable_,"LifecycleCommandPopup");


            // Place the scroll pane in a gridbag
                c2.gridx = 0; c2.gridy = 7;
                c2.gridwidth = GridBagConstraints.REMAINDER;
                c2.fill = GridBagConstraints.NONE;
                JScrollPane commandPredScrollPane = new JScrollPane(commandPredTable_);
                gridbag2.setConstraints(commandPredScrollPane, c2);
        operPanel.add(commandPredScrollPane);

        // Add a new command condition
        c2.gridx = 0; c2.gridy = 8;
        c2.fill = GridBagConstraints.HORIZONTAL;
        String isCommandConditionLabel = EnoviaLanguage.LifecycleRB.getString("isConditionLabel");
        isCommandCondition_ = new JCheckBox(isCommandConditionLabel);
            gridbag2.setConstraints(isCommandCondition_, c2);
            operPanel.add(isCommandCondition_);
        isCommandCondition_.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Ticking creates a command condition only if the selected command has none, then
                // loads its fields. The resetting flag on the delete call leaves the model alone
                // when code, not the user, unticks the box.
                if (isCommandCondition_.isSelected()) {
                    if (!getSubModel().hasCommandCondition()) {
                        GateViewTrace.println("[LifecycleGateView] CommandCondition is created in a view");
                        getSubModel().createCommandCondition();
                    }
                    setCommandConditionEditable();
                } else {
                    GateViewTrace.println("[LifecycleGateView] CommandCondition is deleted in a view");
                    if (!resettingCommandCondition) getSubModel().deleteCommandCondition();
                    setCommandConditionNotEditable();
                }
            }
        });
        c2.gridx = 0; c2.gridy = 9;
        c2.fill = GridBagConstraints.HORIZONTAL;
        c2.gridwidth = GridBagConstraints.RELATIVE;
        String commandConditionLabel = EnoviaLanguage.LifecycleRB.getString("conditionLabel");
        JLabel commandConditionLabelName = new JLabel(commandConditionLabel);
        gridbag2.setConstraints(commandConditionLabelName, c2);
        operPanel.add(commandConditionLabelName);
        c2.gridx = 1; c2.gridy = 9;
        c2.fill = GridBagConstraints.NONE;
        c2.gridwidth = 1;
        c2.weightx = 0;
        // Editable from the start, unlike the condition and operation name combos, so a command
        // condition name can be typed as well as picked.
        commandConditionName_ = new JComboBox(model.getCommandListModel());
        commandConditionName_.setEditable(true);
        c2.anchor = GridBagConstraints.WEST;
        gridbag2.setConstraints(commandConditionName_, c2);
            c2.anchor = GridBagConstraints.NORTH;
        operPanel.add(commandConditionName_);
        c2.weightx = 0;
        // Enter in the editor or a new selection sends the name through
        // setCommandConditionNameIfModified.
        commandConditionName_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setCommandConditionNameIfModified();
            }
        });
        commandConditionName_.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
            }
        
            public void focusLost(FocusEvent e)
            {
                GateViewTrace.println("[LifecycleGateView] Focus lost event is trapped");
                setCommandConditionNameIfModified();
            }
        });
        c2.gridx = 0; c2.gridy = 10;
        c2.fill = GridBagConstraints.HORIZONTAL;
        c2.gridwidth = GridBagConstraints.RELATIVE;
        String commandLateTypeLabel = EnoviaLanguage.LifecycleRB.getString("lateType");
        JLabel commandLateTypeLabelName = new JLabel(commandLateTypeLabel);
        gridbag2.setConstraints(commandLateTypeLabelName, c2);
        operPanel.add(commandLateTypeLabelName);
        c2.gridx = 1; c2.gridy = 10;
        c2.fill = GridBagConstraints.NONE;
        c2.gridwidth = 1;
        c2.weightx = 0;
        commandConditionLateType_ = new JComboBox(model.getCommandConditionLateTypeListModel());
        // Also editable from the start, so a late type that is not in the list can be typed and is
        // read back through the editor.
        commandConditionLateType_.setEditable(true);
        c2.anchor = GridBagConstraints.WEST;
        gridbag2.setConstraints(commandConditionLateType_, c2);
            c2.anchor = GridBagConstraints.NORTH;
        operPanel.add(commandConditionLateType_);
        c2.weightx = 0;
        commandConditionLateType_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setCommandConditionLateTypeIfModified();
            }
        });
        commandConditionLateType_.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
            }
        
            public void focusLost(FocusEvent e)
            {
                GateViewTrace.println("[LifecycleGateView] Focus lost event is trapped");
                setCommandConditionLateTypeIfModified();
            }
        });

        // Command condition predicate header.
            c2.gridx = 0; c2.gridy = 11;
        c2.fill = GridBagConstraints.HORIZONTAL;
        c2.gridwidth = GridBagConstraints.REMAINDER;
        String commandCondPredHeaderLabel = EnoviaLanguage.LifecycleRB.getString("predicateHeader");
        JLabel commandCondPredLabel = new JLabel(commandCondPredHeaderLabel);
            gridbag2.setConstraints(commandCondPredLabel, c2);
        operPanel.add(commandCondPredLabel);
                 // Create a table and add it to its parent panel.
            commandCondPredTable_ = new JTable(model.createCommandPredicateTableModel());
                commandCondPredTable_.setAutoCreateColumnsFromModel(true);
                commandCondPredTable_.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                commandCondPredTable_.setCellSelectionEnabled(true);
                commandCondPredTable_.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
                commandCondPredTable_.setPreferredScrollableViewportSize(new Dimension(303,35));
                commandCondPredTable_.setShowGrid(true);
        
        commandCondPredTable_.addFocusListener(new FocusListener() {
                    public void focusGained(FocusEvent e) {
                            curFocusManager_ = FocusManager.getCurrentManager();
                            FocusManager.setCurrentManager(defaultFocusManager_);
                    }
                    public void focusLost(FocusEvent e) {
                        if(curFocusManager_ != null)
                            FocusManager.setCurrentManager( curFocusManager_);
                    }
                }

        );

        //Add Menu
        commandConditionMouseAdapter = new EnovigatorMouseAdapter(commandCondPredTable_,"LifecycleCommandConditionPopup");

            // Place the scroll pane in a gridbag
                c2.gridx = 0; c2.gridy = 12;
                c2.gridwidth = GridBagConstraints.REMAINDER;
                c2.fill = GridBagConstraints.NONE;
            // weighty 1 on the last operation row takes the tab's spare height, keeping the rows
            // above at the top.
            c2.weighty = 1;
                JScrollPane commandCondPredScrollPane = new JScrollPane(commandCondPredTable_);
                gridbag2.setConstraints(commandCondPredScrollPane, c2);
        operPanel.add(commandCondPredScrollPane);

        // Default values.
        isOperation_.setSelected(false);
        // Stays disabled until setGateEditable enables it according to the gate's editability.
        isOperation_.setEnabled(false);
                
        // The view stays hidden until it is shown with a gate.
        setVisible(false);
      }

     /** Set gate data not editable.
      *  Synchronized with model.
      */
    private void setGateNotEditable() {
    	((LifecycleGateSubModel)myModelInstance).isGateEditable();
    	// Locks and empties every gate-tab field. The scan mode box is unticked before it is
    	// disabled, and that change runs its listener, which sets scan mode 0 in the model if it
    	// was 1 and locks the next transition field. The null checks cover calls made before the
    	// operation and condition boxes exist, since those boxes are built after the gate box.
    	isGate_.setEnabled(false);
    	gateName_.setEditable(false);
    	gateName_.setText("");
        index_.setEditable(false);
        index_.setText("");
        isScanMode_.setSelected(false);
        isScanMode_.setEnabled(false);
        nextTrans_.setEditable(false);
        nextTrans_.setText("");
        if (isOperation_ != null) {
	    	isOperation_.setEnabled(false);
	    	isOperation_.setSelected(false);
        }
	    if (isCondition_ != null) {
	    	isCondition_.setEnabled(false);
	    	isCondition_.setSelected(false);
    	}
    }

     /** Set gate data editable.
      *  Synchronized with model.
      */
    private void setGateEditable() {
    	// Loads the gate tab from the model. The name, the index and the boxes follow
    	// isGateEditable, and the next transition field follows isScanModeEditable. The scan mode,
    	// operation and condition ticks are then set from the model, and each tick that changes
    	// runs that box's listener.
    	String gateName = null;
    	String gateDisplayName = null;
    	
    	boolean gateEditable = ((LifecycleGateSubModel)myModelInstance).isGateEditable();
    	boolean scanModeEditable = ((LifecycleGateSubModel)myModelInstance).isScanModeEditable();
    	 
	    	// Cleared before the lookup so a previous gate's translation state cannot block saving
	    	// a name typed for this gate.
	    	conversion = false;
    	isGate_.setEnabled(gateEditable);
    	gateName_.setEditable(gateEditable);
    	index_.setEditable(gateEditable);
    	isScanMode_.setEnabled(gateEditable);
    	nextTrans_.setEditable(scanModeEditable);

    // If this changes the tick, the scan mode listener runs. It writes nothing, because the tick
    // now matches the model, but it sets the next transition field's editability again from gate
    // editability, replacing the scan-mode value just set.
    if (((LifecycleGateSubModel)myModelInstance).getScanMode() == 1 ) { 
			isScanMode_.setSelected(true);
    } else {
    	isScanMode_.setSelected(false);	
    }
    
        	
    	// The shown name comes from getTitle, while setGateNameIfModified compares the field with
    	// getGateName. For a graph named Main, the lookups are Main_Graph, then Main. followed by
    	// the title passed through VPMNLSUtils.removeSpecialChars. A missing key throws and leads
    	// to the fallback.
    	gateName = ((LifecycleGateSubModel)myModelInstance).getTitle();
            String grName = ((LifecycleGateSubModel)myModelInstance).getGraphName();
            GateViewTrace.println("********LifecycleGateView::setGateEditable********");
            GateViewTrace.println("\tCurrent Graph Name: "+grName);
            GateViewTrace.println("\tCurrent Gate Name: "+gateName);
            try{
                // The result is discarded; this lookup acts as a check that the graph has
                // translations, and if the key is missing the exception sends control to the
                // untranslated fallback below.
                EnoviaLanguage.LifecycleRB.getString(grName+"_Graph");
                gateDisplayName = EnoviaLanguage.LifecycleRB.getString(grName+"."+VPMNLSUtils.removeSpecialChars(gateName));
                // Set only after both bundle lookups succeed, so the gate name field shows a
                // translated name; setGateNameIfModified then skips writing it to the model.
                conversion = true;
            }catch (Exception ex) {
                System.out.println("********LifecycleGateView::setGateEditable, No Gate Name conversion********");
                gateDisplayName = gateName;
                GateViewTrace.println("No Gate Name conversion");
                }
            if (gateDisplayName != null) {
	        	gateName_.setText(gateDisplayName);
            } else {
                // With no title from the model, a default name is shown and pushed to the model at
                // once; conversion is false on this path, so the write always goes through when
                // the text differs.
                gateName_.setText(EnoviaLanguage.LifecycleRB.getString("defaultNewGateName"));
                setGateNameIfModified();
            }
    	// Index and next transition are copied straight from the model; JTextField.setText(null)
    	// empties the field, so a missing value shows as blank.
    	String indexStr = ((LifecycleGateSubModel)myModelInstance).getIndexValue();
            index_.setText(indexStr);
    	String trans = ((LifecycleGateSubModel)myModelInstance).getNextTrans();
            nextTrans_.setText(trans);
     
    	// Ticking the operation box here runs its listener, which loads the operation fields.
    	// Unticking a box that was ticked for the previous gate runs deleteOperation on the model
    	// and clears the operation tab. The condition box below works the same way.
    	if (isOperation_ != null) {
	    	isOperation_.setEnabled(gateEditable);
	    	if (((LifecycleGateSubModel)myModelInstance).hasOperation()) {
	    	isOperation_.setSelected(true);
	    	} else {
	    	isOperation_.setSelected(false);	
	    	 }
		    }

    	if (isCondition_ != null) {
	    	isCondition_.setEnabled(gateEditable);
	    	if (((LifecycleGateSubModel)myModelInstance).hasCondition()) {
	    	isCondition_.setSelected(true);
	    	} else {
	    	isCondition_.setSelected(false);	
	    	}
		    }
    	 }

    /** Set Next Transition not editable.
     */
    private void setNextTransNotEditable() {
        	// Locks and greys the field but leaves its text. Only setNextTransEditable enables it
        	// again, since setGateEditable changes its editability but not its enabled state.
        	nextTrans_.setEditable(false);
        	nextTrans_.setEnabled(false);
    }

    /** Set Next Transition editable.
     */
    private void setNextTransEditable() {
    	String trans = null;
    	
        // Editability here follows the gate, not isScanModeEditable as in setGateEditable. A null
        // next transition shows as an empty field.
        boolean gateEditable = ((LifecycleGateSubModel)myModelInstance).isGateEditable();
       
       	nextTrans_.setEnabled(gateEditable);
       	nextTrans_.setEditable(gateEditable);
    	trans = ((LifecycleGateSubModel)myModelInstance).getNextTrans();
    	if (trans != null) {
           nextTrans_.setText(trans);
        } else {
           nextTrans_.setText("");
        }
    }
    
    /** Set condition data not editable.
      *  Synchronized with model.
      */
	private void setConditionNotEditable() {
        // Locks both combos and the message field and empties them. It then resets the gate
        // predicate table with no condition name.
        this.GateViewTrace.println("Inside of setConditionNotEditable");
		conditionName_.setEditable(false);
		conditionName_.setEnabled(false);
                // Selecting null on the shared list model clears the shown value without removing
                // any entries.
                conditionName_.getModel().setSelectedItem(null);
		conditionLateType_.setEditable(false);
		conditionLateType_.setEnabled(false);
                conditionLateType_.getModel().setSelectedItem(null);
		condMessage_.setEditable(false);
		condMessage_.setText("");
        ((LifecycleGateSubModel)myModelInstance).resetGatePredicateTableModel(null);
	}

	/** Set condition data editable.
      *  Synchronized with model.
      */
    private void setConditionEditable() {
    	String condname = null;
    	String condlatetype = null;
    	String message = null;
        this.GateViewTrace.println("GVN:Inside of setConditionEditable");
		// isConditionEditable governs both combos and the message field. The condition check box
		// itself is enabled only by setGateEditable.
		boolean condEditable = ((LifecycleGateSubModel)myModelInstance).isConditionEditable();
        ((LifecycleGateSubModel)myModelInstance).isGateEditable();
        conditionName_.setEditable(condEditable);
		conditionName_.setEnabled(condEditable);
		conditionLateType_.setEnabled(condEditable);
        conditionLateType_.setEditable(condEditable);
		condMessage_.setEditable(condEditable);
		condname = ((LifecycleGateSubModel)myModelInstance).getConditionName();
		this.GateViewTrace.println("Inside of setConditionEditable. Condition name value is: " + condname);
		// The name is selected on the shared list model, so the combo shows it. A missing name
		// becomes "", which setConditionNameIfModified treats as blank while the model's name is
		// null, so nothing is written back.
		if (condname != null) {
        	((LifecycleGateSubModel)myModelInstance).getConditionListModel().setSelectedItem(condname);
		}else {
            ((LifecycleGateSubModel)myModelInstance).getConditionListModel().setSelectedItem("");
		}
		condlatetype = ((LifecycleGateSubModel)myModelInstance).getConditionLateType();
		this.GateViewTrace.println("Inside of setConditionEditable. Condition late type value is: " + condlatetype);
		if (condlatetype != null) {
            		((LifecycleGateSubModel)myModelInstance).getConditionLateTypeListModel().setSelectedItem(condlatetype);
		}
		else {
			((LifecycleGateSubModel)myModelInstance).getConditionLateTypeListModel().setSelectedItem("");
		}
		// The message is loaded after the combos. The predicate table is then reset for the
		// combo's current selection, which is the name just placed on the list model, or "" when
		// there is none.
		message = ((LifecycleGateSubModel)myModelInstance).getCondMessage();
		condMessage_.setText(message);
              // get Gate Predicate List
        ((LifecycleGateSubModel)myModelInstance).resetGatePredicateTableModel((String)conditionName_.getSelectedItem());

		}
    
      
    /** Set command condition data not editable.
      *  Synchronized with model.
      */
    private void setCommandConditionNotEditable() {
        // Does for the command condition what setConditionNotEditable does for the condition: both
        // combos are locked and blanked, and the command predicate table is reset with no name.
        commandConditionName_.setEditable(false);
        commandConditionName_.setEnabled(false);
        commandConditionName_.getModel().setSelectedItem(null);
        commandConditionLateType_.setEditable(false);
        commandConditionLateType_.setEnabled(false);
        commandConditionLateType_.getModel().setSelectedItem(null);
        ((LifecycleGateSubModel)myModelInstance).resetCommandPredicateTableModel(null);
    }


    /** Set command condition data editable.
      *  Synchronized with model.
      */
    private void setCommandConditionEditable() {
        String connname = null;
        String condlatetype = null;
        // isCommandConditionEditable governs the box and both combos here. When this runs through
        // the box's listener during commandSelected, commandSelected afterwards sets the box's
        // enabled state again from operation editability.
        boolean condEditable = ((LifecycleGateSubModel)myModelInstance).isCommandConditionEditable();
        ((LifecycleGateSubModel)myModelInstance).isOperationEditable();
        this.isCommandCondition_.setEnabled(condEditable);
        commandConditionName_.setEditable(condEditable);
        commandConditionName_.setEnabled(condEditable);
        commandConditionLateType_.setEnabled(condEditable);
        commandConditionLateType_.setEditable(condEditable);
        // Uses the same load rule as the condition tab: a missing name or late type becomes "" on
        // the shared list model, and the command predicate table is reset for the combo's
        // resulting selection.
        connname = ((LifecycleGateSubModel)myModelInstance).getCommandConditionName();
        this.GateViewTrace.println("Inside of setCommandConditionEditable. CommandCondition name from submodel is: " + connname);
        if (connname != null) {
            this.GateViewTrace.println("Inside of setCommandConditionEditable. CommandCondition value is: " + connname);
            ((LifecycleGateSubModel)myModelInstance).getCommandListModel().setSelectedItem(connname);
        }else {
            this.GateViewTrace.println("Inside of setCommandConditionEditable. CommandCondition is empty");
            ((LifecycleGateSubModel)myModelInstance).getCommandListModel().setSelectedItem("");
        }
        condlatetype = ((LifecycleGateSubModel)myModelInstance).getCommandConditionLateType();
        this.GateViewTrace.println("Inside of setCommandConditionEditable. Command condition late type value is: " + condlatetype);
        if (condlatetype != null) {
            ((LifecycleGateSubModel)myModelInstance).getCommandConditionLateTypeListModel().setSelectedItem(condlatetype);
        }
        else {
            ((LifecycleGateSubModel)myModelInstance).getCommandConditionLateTypeListModel().setSelectedItem("");
        }
        ((LifecycleGateSubModel)myModelInstance).resetCommandPredicateTableModel((String)commandConditionName_.getSelectedItem());
    }

    /**
     * Locks and empties the operation tab. The command table is reset with "", not null, and the
     * new-command predicate table with null. The command condition box is unticked without the
     * resetting flag, so if it was ticked, its listener deletes the command condition and clears
     * those combos.
     */
    private void setOperationNotEditable() {
    	operationName_.setEditable(false);
    	operationName_.setEnabled(false);
        operationName_.getModel().setSelectedItem(null);
        operMessage_.setEditable(false);
    	operMessage_.setText("");
        commandMessage_.setEditable(false);
        commandMessage_.setText("");
        //Reseting gate command tables (display part and temp. holder)
        ((LifecycleGateSubModel)myModelInstance).resetCommandTableModel("");
        ((LifecycleGateSubModel)myModelInstance).resetNewCommandPredicateTableModel(null);
        isCommandCondition_.setEnabled(false);
        isCommandCondition_.setSelected(false);
    }

    /** Set operation data editable.
      *  Synchronized with model.
      */
    private void setOperationEditable() {
    	String opname = null;
    	String message = null;
        // Loads the operation tab. isOperationEditable governs its fields, the operation name is
        // selected on the shared list model ("" when absent), and the command table is refilled
        // for that selection.
        boolean opEditable = ((LifecycleGateSubModel)myModelInstance).isOperationEditable();
        ((LifecycleGateSubModel)myModelInstance).isGateEditable();
        operationName_.setEditable(opEditable);
        operationName_.setEnabled(opEditable);
        operMessage_.setEditable(opEditable);
		opname = ((LifecycleGateSubModel)myModelInstance).getOperationName();
		if (opname != null) {
				this.GateViewTrace.println("Inside of setOperationEditable. Operation value is: " + opname);
				((LifecycleGateSubModel)myModelInstance).getOperationListModel().setSelectedItem(opname);
		}else {
				((LifecycleGateSubModel)myModelInstance).getOperationListModel().setSelectedItem("");
		}
		message = ((LifecycleGateSubModel)myModelInstance).getOperMessage();
		operMessage_.setText(message);
        // Displaying the command table for the selected operation name.
        ((LifecycleGateSubModel)myModelInstance).resetCommandTableModel((String)operationName_.getSelectedItem());
        // The command condition box stays disabled until a row is picked in the command table;
        // commandSelected enables it.
        isCommandCondition_.setEnabled(false);
        // With the flag raised around the untick, loading an operation never deletes a command
        // condition from the model.
        resettingCommandCondition = true;
        isCommandCondition_.setSelected(false);
        resettingCommandCondition = false;
	}
    	
    /** Set to Gate Model the name of the Gate if there have 
     *  been some changes and if the name is new. */
    private void setGateNameIfModified() {
        this.GateViewTrace.println("LifecycleGateView.setGateNameIfModified()");
    	// Worked cases with conversion false: stored A and text A writes nothing; text B writes B;
    	// an emptied field writes the empty string. With a stored null, any text is written, the
    	// empty string included.
    	String string1 = gateName_.getText();
    	String string2 = ((LifecycleGateSubModel)myModelInstance).getGateName();

        this.GateViewTrace.println("\tOld gate name: "+string2);
        this.GateViewTrace.println("\tNew gate name: "+string1);
        // The model is written only when the text differs from the stored name and the displayed
        // text did not come from a resource-bundle translation; while conversion is true, a
        // translated display name is never written back as the real gate name.
        if (((string2 == null && string1 != null)  ||
            (string2 != null && !(string2.equals(string1)))) 
            && !conversion) {
            	((LifecycleGateSubModel)myModelInstance).setGateName(string1);
		}
        
        	 }
    
    /**
     * Worked cases: stored T1 and field T1 writes nothing; field T2 writes T2; stored null and an
     * empty field writes the empty string.
     */
    private void setNextTransIfModified() {
       	 String newValue = null;
       	 String oldValue = null;
            this.GateViewTrace.println("LifecycleGateView.setNextTransIfModified()");
            newValue = nextTrans_.getText();
    	      oldValue = ((LifecycleGateSubModel)myModelInstance).getNextTrans();
            this.GateViewTrace.println("\tnew transition: "+newValue);
            this.GateViewTrace.println("\told transition: "+oldValue);
            // Unlike the index, an empty string is a valid change here, so clearing the field
            // clears the stored next transition.
            if((newValue!=null)&&((oldValue == null) ||
            		(oldValue!=null&&!oldValue.equals(newValue)))){
                this.GateViewTrace.println("\tsetting new next transition");
               ((LifecycleGateSubModel)myModelInstance).setNextTrans(newValue);
            }
    }
    
    /**
     * Worked cases: stored 3 and field 4 writes 4; a field of only spaces is skipped; a field of "
     * 4" is written with its space. trim is used only for the blank test, not on the value passed
     * to setIndex.
     */
    private void setIndexIfModified() {
       	 String newValue = null;
       	 String oldValue = null;
            this.GateViewTrace.println("LifecycleGateView.setIndexIfModified()");
            newValue = index_.getText();
    	      oldValue = ((LifecycleGateSubModel)myModelInstance).getIndexValue();
            this.GateViewTrace.println("\tnew index: "+newValue);
            this.GateViewTrace.println("\told index: "+oldValue);
            // An empty or blank index is never written, so clearing the field leaves the stored
            // index unchanged.
            if((newValue!=null&&newValue.trim().length()>0)&&((oldValue == null) ||
            		(oldValue!=null&&!oldValue.equals(newValue)))){
                this.GateViewTrace.println("\tset new index");
               ((LifecycleGateSubModel)myModelInstance).setIndex(newValue);
            }
    }
   
    /**
     * Worked cases for the rule below: stored null with a blank entry writes nothing; stored C1
     * with C2 writes C2 and selects it in the combo; stored C1 with an emptied editor writes the
     * empty string.
     */
    private void setConditionNameIfModified() {
		String newName = null; 
		    String oldName = null;
		    oldName = ((LifecycleGateSubModel)myModelInstance).getConditionName();	
		    if (conditionName_.isEditable() ) {
		    	// An editable combo box is read through its editor, so typed text that is not yet
		    	// a list entry is picked up; a non-editable one is read through its selection.
		    	newName = (String)conditionName_.getEditor().getItem();
                GateViewTrace.println("[LifecycleGateView] Got condition name from an editor");
			} else {
                newName = (String)conditionName_.getSelectedItem();
                GateViewTrace.println("[LifecycleGateView] Got condition name the list");
            }
            if (oldName == null)
                GateViewTrace.println("[LifecycleGateView] Old name is null");
            else
                GateViewTrace.println("[LifecycleGateView] Old name is " + oldName);
            
            if (newName == null)
                GateViewTrace.println("[LifecycleGateView] New name is null");
            else
                GateViewTrace.println("[LifecycleGateView] New name is " + newName);
			// A null old name takes only a non-blank new name, while an existing name takes any
			// different value, null included; the combo selection is also set to the new name so
			// the list matches the model.
			if (((oldName == null)&&(newName != null)&&(!newName.trim().equals("")))||
			    			(((oldName != null))&&(!oldName.equals(newName)))){
                GateViewTrace.println("[LifecycleGateView] Setting a condition name");
                conditionName_.getModel().setSelectedItem(newName);
			    ((LifecycleGateSubModel)myModelInstance).setConditionName(newName);
			}
    }

    /**
     * Applies setConditionNameIfModified's read and compare rule to the late type. The combo's
     * selection moves to the new value before the model is written.
     */
    private void setConditionLateTypeIfModified(){
        String newLateType= null;
		    String oldLateType = null;
		    

		    oldLateType = ((LifecycleGateSubModel)myModelInstance).getConditionLateType();

			if (conditionLateType_.isEditable() ) {
			    newLateType = (String)conditionLateType_.getEditor().getItem();
                GateViewTrace.println("[LifecycleGateView] Got condition late type from an editor");
            } else {
                newLateType = (String)conditionLateType_.getSelectedItem();
                GateViewTrace.println("[LifecycleGateView] Got condition late type from the list");
            }

            if (oldLateType == null)
                GateViewTrace.println("[LifecycleGateView] Old late type is null");
            else
                GateViewTrace.println("[LifecycleGateView] New late type is " + oldLateType);
            if (newLateType == null)
                GateViewTrace.println("[LifecycleGateView] New late type is null");
            else
                GateViewTrace.println("[LifecycleGateView] New late type is " + newLateType);
            if (((oldLateType == null)&&(newLateType != null)&&(!newLateType.trim().equals("")))||
			    	(((oldLateType != null))&&(!oldLateType.equals(newLateType)))){
                GateViewTrace.println("[LifecycleGateView] Setting a condition name");
                this.conditionLateType_.getModel().setSelectedItem(newLateType);
			    ((LifecycleGateSubModel)myModelInstance).setConditionLateType(newLateType);
			}

    }

    /**
     * Uses the same rule for the operation name, but writes the model before moving the combo
     * selection. Any action event raised by that selection then finds the two values equal and
     * writes nothing more.
     */
    private void setOperationNameIfModified(){
    	String newName = null; 
		    String oldName = null;

		oldName = ((LifecycleGateSubModel)myModelInstance).getOperationName();

		    if (operationName_.isEditable() ) {
                        newName = (String)operationName_.getEditor().getItem();
                        GateViewTrace.println("[LifecycleGateView] Got operation name  from an editor");
		    }else {
                      newName = (String)operationName_.getSelectedItem();
                      GateViewTrace.println("[LifecycleGateView] Got operation name  the list");
		    }

		    if (oldName == null)
		         GateViewTrace.println("[LifecycleGateView] Old operation name  is null");
		    else
		    	GateViewTrace.println("[LifecycleGateView] New operation name  is " + oldName);
		    if (newName == null)
	    	  GateViewTrace.println("[LifecycleGateView] New operation name is null");
		    else
		    	  GateViewTrace.println("[LifecycleGateView] New operation name  is " + newName);
            if (((oldName == null)&&(newName != null)&&(!newName.trim().equals("")))||
			    	(((oldName != null))&&(!oldName.equals(newName)))){

		    this.GateViewTrace.println("Inside of setOperationNameIfModified. Old operation name: " + 
		    		oldName + " New operation name: " + newName);
                GateViewTrace.println("[LifecycleGateView] Setting an operation name");
		    ((LifecycleGateSubModel)myModelInstance).setOperationName(newName);
		    
		    operationName_.getModel().setSelectedItem(newName);
		    }

    }

    /**
     * Uses the same rule and order as setOperationNameIfModified for the command condition name.
     * The value comes from the editor whenever the combo is editable, which
     * setCommandConditionNotEditable turns off.
     */
    private void setCommandConditionNameIfModified() {
		String newName = null; 
        	String oldName = null;
        	oldName = ((LifecycleGateSubModel)myModelInstance).getCommandConditionName();	
        	if (commandConditionName_.isEditable() ) {
                    newName = (String)commandConditionName_.getEditor().getItem();
                    GateViewTrace.println("[LifecycleGateView] Got command condition name from an editor");
		} else {
                 newName = (String)commandConditionName_.getSelectedItem();
                 GateViewTrace.println("[LifecycleGateView] Got command condition name the list");
                }
                

            if (oldName == null)
                GateViewTrace.println("[LifecycleGateView] Old command condition name is null");
            else
                GateViewTrace.println("[LifecycleGateView] New command condition name is " + oldName);
	    if (newName == null)
                GateViewTrace.println("[LifecycleGateView] New command condition name is null");
        else
                GateViewTrace.println("[LifecycleGateView] New command condition name is " + newName);

			if (((oldName == null)&&(newName != null)&&(!newName.trim().equals("")))||
			    			(((oldName != null))&&(!oldName.equals(newName)))){
                GateViewTrace.println("[LifecycleGateView] Setting command condition name");
			    ((LifecycleGateSubModel)myModelInstance).setCommandConditionName(newName);
                
				commandConditionName_.getModel().setSelectedItem(newName);
			}                   
    }

    /**
     * Uses the same rule for the command condition late type: it reads through the editor while
     * the combo is editable and writes the model before moving the combo selection.
     */
    private void setCommandConditionLateTypeIfModified(){
    String newLateType= null;
	    String oldLateType = null;
	    
	    oldLateType = ((LifecycleGateSubModel)myModelInstance).getCommandConditionLateType();
		if (commandConditionLateType_.isEditable() ) {
		    newLateType = (String)commandConditionLateType_.getEditor().getItem();
                    GateViewTrace.println("[LifecycleGateView] Got command condition late type from an editor");
		} else {  
                    newLateType = (String)commandConditionLateType_.getSelectedItem();
                    GateViewTrace.println("[LifecycleGateView] Got command condition late type from the list");
                }

            if (oldLateType == null)
                GateViewTrace.println("[LifecycleGateView] Old command condition late type is null");
            else
                GateViewTrace.println("[LifecycleGateView] New command condition late type is " + oldLateType);
	    if (newLateType == null)
	            GateViewTrace.println("[LifecycleGateView] New command condition late type is null");
		else
		    GateViewTrace.println("[LifecycleGateView] New command condition late type is " + newLateType);
                if (((oldLateType == null)&&(newLateType != null)&&(!newLateType.trim().equals("")))||
			    	(((oldLateType != null))&&(!oldLateType.equals(newLateType)))){
                GateViewTrace.println("[LifecycleGateView] Setting command condition late type");
			    ((LifecycleGateSubModel)myModelInstance).setCommandConditionLateType(newLateType);
				commandConditionLateType_.getModel().setSelectedItem(newLateType);
			}                   

    }
    
    /**
     * Worked cases: stored null and an empty field writes the empty string; stored M and field M
     * writes nothing; stored M and an emptied field writes the empty string. Only equality is
     * tested, so blank text is not filtered here.
     */
    private void setCondMessageIfModified() {
		String newValue = null; 
        String oldValue = null;	
        newValue = condMessage_.getText();
	    oldValue = ((LifecycleGateSubModel)myModelInstance).getCondMessage();
            
	    if ((oldValue == null && newValue != null)||
            (oldValue != null && !oldValue.equals(newValue))){
                GateViewTrace.println("[LifecycleGateView] Setting a message string");
                ((LifecycleGateSubModel)myModelInstance).setCondMessage(newValue);
         }
    }

    /**
     * Uses the same null-safe comparison as the condition message, for the operation message.
     */
    private void setOperMessageIfModified() {
	    String newValue = null; 
	    String oldValue = null;
	
	    newValue = operMessage_.getText();
	    oldValue = ((LifecycleGateSubModel)myModelInstance).getOperMessage();
            
	    if ((oldValue == null && newValue != null)||
            (oldValue != null && !oldValue.equals(newValue))){
                GateViewTrace.println("[LifecycleGateView] Setting a message string");
		    ((LifecycleGateSubModel)myModelInstance).setOperMessage(newValue);
		}
	}
    
    /**
     * commandSelected passes the row to the model and then fills this field from
     * getCommandMessage. This comparison uses the same getter, so it checks against whatever
     * message the model gives for the selected command.
     */
    private void setCommandMessageIfModified() {
    	 String newValue = null; 
	 String oldValue = null;
	
	 newValue = commandMessage_.getText();
	 oldValue = ((LifecycleGateSubModel)myModelInstance).getCommandMessage();
            
	 if ((oldValue == null && newValue != null)||
             (oldValue != null && !oldValue.equals(newValue))){
                    GateViewTrace.println("[LifecycleGateView] Setting a message string");
		((LifecycleGateSubModel)myModelInstance).setCommandMessage(newValue);
             }
		}
		
		
		/** Method stop the table editing
	 */
	public void stopTableEdit () {
    	// Any open cell edit in the four tables is ended so typed cell values reach their models
    	// before the caller goes on.
    	cellEdit = commandTable_.getCellEditor();
    	// stopCellEditing returns false when the editor cannot end the edit, for example on a
    	// value it rejects, and the edit then stays open. Only this first result is traced.
    	if (cellEdit != null) {
            this.GateViewTrace.println("Calling stopCellEditing");
    		boolean result = cellEdit.stopCellEditing();
            this.GateViewTrace.println("Return code from stopCellEditing is: "+result);
    	}

    	cellEdit = predTable_.getCellEditor();
    	if (cellEdit != null) {
    		cellEdit.stopCellEditing();
    	}

    	cellEdit = commandPredTable_.getCellEditor();
    	if (cellEdit != null) {
    		cellEdit.stopCellEditing();
    	}
    	cellEdit = commandCondPredTable_.getCellEditor();
    	if (cellEdit != null) {
   		     cellEdit.stopCellEditing();
    	}
	
    }

        /**
         * Every branch reads current values from the model rather than from the event. Only the
         * new-gate branch uses the event's new value, and only to tell an existing gate from no
         * gate.
         */
        public void	propertyChange(PropertyChangeEvent event) {
      String newGateTitle = null;
      String operName = null;
      String graphName = null;
      String gateTitle;
      String nextState = null;
      String prevState = null;
      Object source = null;

	GateViewTrace.println("[LifecycleGateView] prop changed");
      if (event.getPropertyName().equals(PROPERTY_NEW_GATE) ) {
	  GateViewTrace.println("[LifecycleGateView] NEW gate is set");
	  String newGateConvertTitle = null;
          source = event.getNewValue();
          graphName = ((LifecycleGateSubModel)myModelInstance).getGraphName();
	  gateTitle = ((LifecycleGateSubModel)myModelInstance).getTitle();
          GateViewTrace.println("[LifecycleGateView] New gate title is "+newGateConvertTitle);

	  // getting a validity information and current values
      boolean isValid = ((LifecycleGateSubModel)myModelInstance).getIsValid();
      ((LifecycleGateSubModel)myModelInstance).getConditionName();
      operName = ((LifecycleGateSubModel)myModelInstance).getOperationName();

	  nextState = ((LifecycleGateSubModel)myModelInstance).getNextStateName();
	  prevState = ((LifecycleGateSubModel)myModelInstance).getPrevStateName();
	  
          String ind = ((LifecycleGateSubModel)myModelInstance).getIndexValue();


	  // The name combo boxes are made editable for each new gate so typed names are accepted,
	  // though the setters later enable or disable them by editability.
	  operationName_.setEditable(true);
	  conditionName_.setEditable(true);
      commandConditionName_.setEditable(true);

   	 

	        // Title example: a gate titled G1 gets "G1 " followed by the view name text; with no
	        // title, the view name text alone is used.
	        if (gateTitle != null){
	        	newGateTitle = new String(gateTitle + " "+
	        	               EnoviaLanguage.LifecycleRB.getString("lifecycleGateViewName"));
	        }else
	        	newGateTitle = EnoviaLanguage.LifecycleRB.getString("lifecycleGateViewName");
	        setTitle(newGateTitle);
	    // set labels for the states
            String sourceStateConvert = null;
            	    String targetStateConvert = null;
            try{
                GateViewTrace.println("********LifecycleGateView::propertyChange, Current Graph Name is "+graphName+"*********");
                // Same check as in setGateEditable: if the graph has no "_Graph" entry, or either
                // state has no entry, both labels fall back to the raw state names.
                EnoviaLanguage.LifecycleRB.getString(graphName+"_Graph");
       					targetStateConvert = EnoviaLanguage.LifecycleRB.getString(graphName+"."+VPMNLSUtils.removeSpecialChars(nextState));
       					sourceStateConvert = EnoviaLanguage.LifecycleRB.getString(graphName+"."+VPMNLSUtils.removeSpecialChars(prevState));
            }catch (Exception ex) {
                GateViewTrace.println("********LifecycleGateView::propertyChange, No state conversion********");
        											targetStateConvert = nextState;
        											sourceStateConvert = prevState;
      							}
       	 // The labels show translated names when all three lookups succeed, otherwise the raw
       	 // state names.
       	 toStateLabel_.setText(targetStateConvert);
	     fromStateLabel_.setText(sourceStateConvert);

	     // An invalid gate position disables the gate box entirely, so no gate can be created from
	     // this view.
	     if (isValid) {
          isGate_.setEnabled(true);
		  // A non-null new value means the event carries an existing gate, so the box is ticked
		  // and the fields are loaded; with a null value the box stays enabled but unticked, so
		  // the user can create the gate.
		  if (source != null) {
		  	  // If the box was unticked, this change runs its listener, which already calls
		  	  // setGateEditable, so the explicit call below loads the fields a second time. If the
		  	  // box was already ticked, only the explicit call runs.
		  	  isGate_.setSelected(true);
		  	  setGateEditable();
		  } else {
		  	  // If the box was ticked for the previous gate, unticking runs its listener, which
		  	  // calls deleteGate on the model and clears the gate tab; the invalid branch below
		  	  // does the same.
		  	  isGate_.setSelected(false);
		  }
	      } else {
	      	isGate_.setSelected(false);
		    isGate_.setEnabled(false);
	       }
           repaint();
      } else if (event.getPropertyName().equals(PROPERTY_GATE_MODIFIED)) {
	     GateViewTrace.println("[LifecycleGateView] gate is changed");
           // Only the title and the state labels are refreshed. State names are shown raw here,
           // without the bundle lookup of the new-gate branch, and the fields are not reloaded.
           gateTitle = ((LifecycleGateSubModel)myModelInstance).getTitle();
           GateViewTrace.println("[LifecycleGateView] Modified gate's title is "+newGateTitle);
	       nextState = ((LifecycleGateSubModel)myModelInstance).getNextStateName();
	       prevState = ((LifecycleGateSubModel)myModelInstance).getPrevStateName();
           String in = ((LifecycleGateSubModel)myModelInstance).getIndexValue();
	       if (gateTitle != null){
	        	newGateTitle = new String(gateTitle + " "+
	        	               EnoviaLanguage.LifecycleRB.getString("lifecycleGateViewName"));
	        }else
	        	newGateTitle = EnoviaLanguage.LifecycleRB.getString("lifecycleGateViewName");
	        setTitle(newGateTitle);
	        toStateLabel_.setText(nextState);
	        fromStateLabel_.setText(prevState);
      } else if (event.getPropertyName().equals(PROPERTY_GATE_SAVED)) {
        this.GateViewTrace.println("[LifecycleGateView] saving a gate ...");
	    // Pushes every field to the model in this order: gate name, condition fields, operation
	    // name, command condition fields, next transition, index, then the three messages. Each
	    // call writes only a changed value. Table cells are not touched here; stopTableEdit is the
	    // method that ends open cell edits.
	    setGateNameIfModified();
	    setConditionNameIfModified ();
        setConditionLateTypeIfModified();
	    setOperationNameIfModified();
	    setCommandConditionNameIfModified();
	    setCommandConditionLateTypeIfModified();
	    setNextTransIfModified();
        setIndexIfModified();
        setCondMessageIfModified();
        setOperMessageIfModified();
        setCommandMessageIfModified();
      } else if (event.getPropertyName().equals(PROPERTY_CONDITION_RETRIEVED)) {
      	// Reloads the condition tab from the model, including its predicate table.
      	setConditionEditable();
      } else if (event.getPropertyName().equals(PROPERTY_OPERATION_RETRIEVED)) {
      	setOperationEditable();
      } else if (event.getPropertyName().equals(PROPERTY_COMMAND_RETRIEVED)) {
         ((LifecycleGateSubModel)myModelInstance).resetNewCommandPredicateTableModel(null);
         // After the new-command predicate table is cleared, reloading the operation tab refills
         // the command table and leaves the command condition box unticked and disabled until a
         // row is picked.
         setOperationEditable();
      }
   }

   
    /* addContextualMenuListener
     */
    public synchronized void addContextualMenuListener(ContextualMenuListener listener) {
        // Synchronized on this view, as is removal. The same listener is attached to all four
        // table adapters, and so to every table's popup.
        GateViewTrace.println("[LifecycleGateView] context. menu listener added");
        conditionMouseAdapter.addContextualMenuListener(listener);
        operationMouseAdapter.addContextualMenuListener(listener);
        commandMouseAdapter.addContextualMenuListener(listener);
        commandConditionMouseAdapter.addContextualMenuListener(listener);
    }

    /* removeContextualMenuListener
     */

    public synchronized void removeContextualMenuListener(ContextualMenuListener listener) {
        conditionMouseAdapter.removeContextualMenuListener(listener);
        operationMouseAdapter.removeContextualMenuListener(listener);
        commandMouseAdapter.removeContextualMenuListener(listener);
        commandConditionMouseAdapter.removeContextualMenuListener(listener);
    }

   public LifecycleGateSubModel getSubModel() {
   	// Casts the inherited model reference. It returns null after cleanup or removeAll, so the
   	// check box listeners that call it must not fire after that.
   	return (LifecycleGateSubModel)myModelInstance;
   }
   public void setBackground(Color inBg) {
	   	super.setBackground(inBg);
	   	// ntbk_ is null before the constructor creates it and after removeAll, hence the check
	   	// before the colour is passed on.
	   	if (ntbk_ != null) ntbk_.setBackground(inBg);
   }
   public void setForeground(Color inBg) {
	   	super.setForeground(inBg);
	   	if (ntbk_ != null) ntbk_.setForeground(inBg);
   }
   
   public void updateComboBoxes () {
	   // updateUI refreshes the combo boxes after their shared list models change outside this
	   // view.
	   conditionName_.updateUI();
	   conditionLateType_.updateUI();
	   operationName_.updateUI();
	   commandConditionName_.updateUI();
	   commandConditionLateType_.updateUI();	 
   }

   public void removeAll() {
	   // Removes the scroll pane, then empties the tabbed pane and drops the model. After this,
	   // getSubModel returns null, and setBackground and setForeground affect only the view
	   // itself.
	   super.removeAll();
	 
		    // Removing the tab model leaves the tabbed pane empty; ntbk_ is then nulled, which
		    // setBackground and setForeground check.
		    ntbk_.setModel(null);
			setSubModel(null);
			ntbk_ = null;
   }
   
   public void cleanup() {
	   // The adapters are nulled first, so addContextualMenuListener and
	   // removeContextualMenuListener must not be called after cleanup. ntbk_.removeAll takes out
	   // the three tab panels. The hasGate check needs the model, so it has to come before the
	   // removeAll call below.
	   conditionMouseAdapter = null;
	   operationMouseAdapter = null;
	   commandMouseAdapter = null;
	   commandConditionMouseAdapter = null;
	   ntbk_.removeAll();
	          		// An existing gate is deleted from the model before the reference is dropped.
	          		if (getSubModel().hasGate()) {
			    getSubModel().deleteGate();
		    }
	   // The model reference is nulled before removeAll, which also calls setSubModel(null); ntbk_
	   // is null afterwards, so cleanup must not run twice.
	   myModelInstance = null;
	   removeAll();
   }

   	// Method to prepare Command page depending on
   	// the selected command. 
   private void commandSelected(int row) {
    // The row is passed to the model first, so the message, condition and editability read next
    // belong to that command. Operation editability decides whether the command message and both
    // command condition combos can be edited.
    GateViewTrace.println("[LifecycleGateView] Row selected from the command table.");
   	((LifecycleGateSubModel)myModelInstance).commandSelected(row);
    boolean opEditable = ((LifecycleGateSubModel)myModelInstance).isOperationEditable();
    commandMessage_.setEditable(opEditable);
    String message = ((LifecycleGateSubModel)myModelInstance).getCommandMessage();
    commandMessage_.setText(message);
    commandConditionName_.setEditable(opEditable);
	commandConditionName_.setEnabled(opEditable);
	commandConditionLateType_.setEnabled(opEditable);
    commandConditionLateType_.setEditable(opEditable);
    // Setting the checkBox for the selected command condition.	
    if (isCommandCondition_ != null) {
        // The flag only stops an untick from deleting anything. A tick still runs the listener,
        // which loads the command condition fields and finds the condition present, so nothing is
        // created. The box is enabled only after its tick is set.
        resettingCommandCondition = true;
        if (((LifecycleGateSubModel)myModelInstance).hasCommandCondition()) {
                isCommandCondition_.setSelected(true);
        } else {
            isCommandCondition_.setSelected(false);
        }
        resettingCommandCondition = false;
    	isCommandCondition_.setEnabled(opEditable);
    }
   }
   
    /**
     * Tied to the command table's selection model; loads the command fields for the chosen row.
     */
    class CommandSelectionListener implements ListSelectionListener {
		
		/**
		 * getValueIsAdjusting is not consulted, so commandSelected runs once for each selection
		 * change reported, including those during a drag.
		 */
		public void valueChanged(ListSelectionEvent event) {
			int row = -1;
			row = commandTable_.getSelectedRow();
			
			// A cleared selection reports row -1 and is ignored, so the command fields keep their
			// last values.
			if (row >= 0 ) {
				commandSelected(row);
			}
		}
	}
	
}
