/*
 * Shows one lifecycle state from a LifecycleStateSubModel as an editable name field plus five
 * check boxes, and writes user edits back into that submodel. The check boxes mirror a
 * ten-character Y/N array, substate, where each box owns one position (update 0, ready to release
 * 2, delete 3, final 4, cancel 5); every toggle rewrites its character and pushes the whole string
 * to the model through setSubStateIfModifiedDynamic. propertyChange is the way in from the model:
 * a newState event reloads the array, the check boxes, the translated name and the editability,
 * and a stateSaved event flushes the name and reloads the array. The conversion flag, set when the
 * displayed name is a translation, stops that translated text from being written back as the state
 * name.
 */
package com.lanvebex.enovia.lifecycle.catlet.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleStateSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class LifecycleStateView extends vpmApplicationSubView 
    implements PropertyChangeListener { 
    
    private JTextField stateName_ = null;
    private JTextField subState_ = null;
    private JPanel panel = null;
    private JCheckBox isUpdate_ = null;
    private JCheckBox isTransfer_ = null;
    private JCheckBox isDelete_ = null;
    private JCheckBox isDemote_ = null;
    private JCheckBox isNice_ = null;
    private JCheckBox isFinal_ = null;
    private JCheckBox isCancel_ = null;
    
    private JRadioButton isNiceBtn_ = null;
    private JRadioButton isFinalBtn_ = null;
    private JRadioButton isOtherBtn_ = null;

    /**
     * Not read by any code in this class.
     */
    private boolean eco_control = true;


    private boolean is_update = false;

    private boolean is_transfer = false;
    private boolean is_delete = false;
    private boolean is_demote = false;
    private boolean is_final = false;
    private boolean is_nice = false;

    /**
     * True while stateName_ shows a resource-bundle translation rather than the model's own state
     * title; setStateNameIfModified then skips writing the field back. Cleared at the start of
     * every newState event and set again only when the translation lookup succeeds.
     */
    private boolean conversion = false;
    private boolean is_cancel = false;

    /**
     * Names of the two property events handled in propertyChange; any other property name is
     * ignored there.
     */
    public static final String PROPERTY_NEW_STATE =  "newState";
    public static final String PROPERTY_STATE_SAVED =  "stateSaved";
    
    private Trace StateViewTrace = Trace.getInstance("LifecycleView");

    /**
     * One character per substate flag, 'Y' or 'N'; positions 1 and 6 to 9 are not tied to any
     * check box here, so they only change when a model string replaces the whole array.
     */
    private char[] substate = 
    {'N','N','N','N','N','N','N','N','N','N'};
    /**
     * new String copies the array, so this stays all 'N' even after check boxes change substate;
     * it is the fallback used when the model has no substate.
     */
    private String defaultsubstate = new String(substate);

    private LifecycleStateSubModel lsmodel = null;

    /**
     * Builds the form on a GridBagLayout inside a scroll pane. Row 0 holds the name label and a
     * 40-column field spanning four columns; the substate label spans rows 1 to 3 in column 0,
     * with update, delete and cancel on row 1 (columns 1 to 3) and ready to release and final on
     * row 2 (columns 1 and 2).
     */
    public LifecycleStateView(LifecycleStateSubModel aModel)
    {
        JLabel label = null;

        // The submodel is set first because every listener and helper below reads it back as
        // myModelInstance.
        setSubModel(aModel);         
        setTitle(EnoviaLanguage.LifecycleRB.getString("lifecycleStateViewName")); 

        setLayout(new GridLayout(1, 1));

        JScrollPane scrollPane = new JScrollPane();

        panel = new JPanel();
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(10,10,10,10);
        gbc.anchor = GridBagConstraints.NORTH;

        panel.setLayout(gbl);
        // Name field
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.insets = new Insets(10,10,10,10);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        StringBuffer title = new StringBuffer(EnoviaLanguage.LifecycleRB.getString("stateName"));
        label = new JLabel(title.toString());
        gbl.setConstraints(label,gbc);
        panel.add(label);
    
        gbc = new GridBagConstraints();   
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0;
        gbc.gridwidth = 4;
        gbc.gridheight = 1;
        gbc.insets = new Insets(10,10,10,10);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        stateName_ = new JTextField(40);
        gbl.setConstraints(stateName_, gbc);
        panel.add(stateName_);
    
        // Leaving the name field is the only point where a typed name reaches the model; there is
        // no action or document listener on it.
        stateName_.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
            }
            public void focusLost(FocusEvent e) {
                StateViewTrace.println("[LifecycleStateView] Focus lost event is trapped");
                setStateNameIfModified();
            }
        });

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 3;
        gbc.insets = new Insets(10,10,10,10);
        gbc.anchor = GridBagConstraints.NORTHWEST;  
        gbc.fill = GridBagConstraints.NONE;
        title = new StringBuffer(EnoviaLanguage.LifecycleRB.getString("substateName"));
        label = new JLabel(title.toString());
        gbl.setConstraints(label,gbc); 
        panel.add(label);


        System.out.println("***********Creating CheckBox");
        gbc = new GridBagConstraints();   
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.insets = new Insets(10,10,10,10);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        isUpdate_ = new JCheckBox(EnoviaLanguage.LifecycleRB.getString("lifecycleStateParameter.Update"));
        gbl.setConstraints(isUpdate_,gbc);

        panel.add(isUpdate_);

        // Each check box listener follows the same pattern: write 'Y' or 'N' at its own index,
        // then compare the full string with the model's substate and store it if it differs.
        isUpdate_.addItemListener(new ItemListener()
        {

            public void itemStateChanged(ItemEvent event) 
            {
                if(isUpdate_.isSelected())
                {
                    is_update = true;
                    substate[0] = 'Y';
                    setSubStateIfModifiedDynamic();
                }
                else
                {
                    is_update = false;
                    substate[0] = 'N';
                    setSubStateIfModifiedDynamic();
                }
            }
        });
        // All is_* flags are false at this point, and a fresh JCheckBox is already unselected, so
        // setSelected(false) fires no ItemEvent and the model is not touched during construction;
        // a true flag here would run the listener and call into the model.
        if(is_update)
        {
            isUpdate_.setSelected(true);
        }
        else isUpdate_.setSelected(false);

        gbc = new GridBagConstraints();   
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.insets = new Insets(10,10,10,10);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        isDelete_ = new JCheckBox(EnoviaLanguage.LifecycleRB.getString("lifecycleStateParameter.Delete"));
        gbl.setConstraints(isDelete_,gbc);

        panel.add(isDelete_);

        isDelete_.addItemListener(new ItemListener()
                {

            public void itemStateChanged(ItemEvent event) 
            {
                if(isDelete_.isSelected())
                {
                    is_delete = true;
                    substate[3] = 'Y';
                    setSubStateIfModifiedDynamic();
                }
                else
                {
                    is_delete = false;
                    substate[3] = 'N';
                    setSubStateIfModifiedDynamic();
                }
            }
                });
        if(is_delete)
        {
            isDelete_.setSelected(true);
        }
        else isDelete_.setSelected(false);

        // The final check box sits under the delete box at grid column 2, row 2.
        gbc = new GridBagConstraints();   
        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.insets = new Insets(10,10,10,10);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        isFinal_ = new JCheckBox(EnoviaLanguage.LifecycleRB.getString("lifecycleStateParameter.Final"));
        gbl.setConstraints(isFinal_,gbc);

        panel.add(isFinal_);

        isFinal_.addItemListener(new ItemListener()
                {

            public void itemStateChanged(ItemEvent event) 
            {
                if(isFinal_.isSelected())
                {
                    is_final = true;
                    substate[4] = 'Y';
                    setSubStateIfModifiedDynamic();
                }
                else
                {
                    is_final = false;
                    substate[4] = 'N';
                    setSubStateIfModifiedDynamic();
                }
            }
                });
        if(is_final)
        {
            isFinal_.setSelected(true);
        }
        else isFinal_.setSelected(false);

        gbc = new GridBagConstraints();   
        gbc.gridx = 3;
        gbc.gridy = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.insets = new Insets(10,10,10,10);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        isCancel_ = new JCheckBox(EnoviaLanguage.LifecycleRB.getString("lifecycleStateParameter.Cancel"));
        gbl.setConstraints(isCancel_,gbc);

        panel.add(isCancel_);

        isCancel_.addItemListener(new ItemListener()
                {

            public void itemStateChanged(ItemEvent event) 
            {
                if(isCancel_.isSelected())
                {
                    is_cancel = true;
                    substate[5] = 'Y';
                    setSubStateIfModifiedDynamic();
                }
                else
                {
                    is_cancel = false;
                    substate[5] = 'N';
                    setSubStateIfModifiedDynamic();
                }
            }
                });
        if(is_cancel)
        {
            isCancel_.setSelected(true);
        }
        else isCancel_.setSelected(false);


        // The ready-to-release check box drives substate index 2 and the is_nice flag.
        gbc = new GridBagConstraints();   
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.insets = new Insets(10,10,10,10);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        isNice_ = new JCheckBox(EnoviaLanguage.LifecycleRB.getString("lifecycleStateParameter.ReadyToRelease"));
        gbl.setConstraints(isNice_, gbc);
        panel.add(isNice_);  

        isNice_.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent event) 
            {  
                if(isNice_.isSelected())
                {
                    is_nice = true;
                    substate[2] = 'Y';    
                    setSubStateIfModifiedDynamic(); 
                }
                else
                {
                    is_nice = false;
                    substate[2] = 'N';
                    setSubStateIfModifiedDynamic();
                }
            }
        });

        if(is_nice)
        {
            isNice_.setSelected(true);
        }
        else
        {
            isNice_.setSelected(false);	    
        }

        // The view starts hidden; the caller decides when to show it.
        panel.setSize(panel.getPreferredSize());
        scrollPane.getViewport().add(panel);
        this.add(scrollPane);
        this.setVisible(false);
    }

    /**
     * Copies the array into the check box selections. setSelected fires the item listeners only
     * for boxes whose state actually changes, and those listeners write back the same character
     * already in substate, so the array is not altered; they may still push the string to the
     * model. The array must hold at least six characters, because index 5 is read.
     */
    private void populateCheckBoxes() {
    	

        if(substate[0] == 'Y') 
        {
            isUpdate_.setSelected(true);
        }
        else 
        {
            isUpdate_.setSelected(false);
        }  

        if(substate[2] == 'Y') 
        {
            isNice_.setSelected(true);
        }
        else 
        {
            isNice_.setSelected(false);
        }  

        if(substate[3] == 'Y') {
            isDelete_.setSelected(true);
        }
        else {
            isDelete_.setSelected(false);
        }  

        if(substate[4] == 'Y') 
        {
            isFinal_.setSelected(true);
        }
        else 
        {
            isFinal_.setSelected(false);
        }                    

        if(substate[5] == 'Y')
        {
            isCancel_.setSelected(true);
        } 
        else
        {
            isCancel_.setSelected(false);
        }
    }

    /**
     * Writes the text field into the model's state name when it differs from the current one, for
     * example model "A" and field "B" gives setState("B"), while equal text does nothing. Skipped
     * entirely while conversion is true, so a translated label is never saved over the real name.
     */
    private void setStateNameIfModified() {

        String newName = stateName_.getText();
        String oldName = ((LifecycleStateSubModel) myModelInstance).getState();
        StateViewTrace.println("[LifecycleStateView] old name is "+oldName+", new name is :"+newName);      
        if(((oldName == null && newName != null) || 
                (oldName != null  && !oldName.equals(newName)))
                && !conversion) {
            StateViewTrace.println("[LifecycleStateView] Setting a name");
            ((LifecycleStateSubModel) myModelInstance).setState(newName);

        }

        return;
    }

    /**
     * Same compare-then-set logic as the name, but reading the substate from the subState_ text
     * field.
     */
    private void setSubStateIfModified()
    {

        String newName = subState_.getText();
        String oldName = ((LifecycleStateSubModel) myModelInstance).getSubState();
        
        System.out.println("NewName = "+ newName);
        System.out.println("OldName = "+ oldName);
        if((oldName == null && newName != null) || (oldName != null && !oldName.equals(newName))) 
        {
            StateViewTrace.println("[LifecycleStateView] Setting a name");
            ((LifecycleStateSubModel) myModelInstance).setSubState(newName);
        }
        return;
    }

    /**
     * Turns the current array into a string, for example Y at 0 and 4 with N elsewhere gives
     * "YNNNYNNNNN", and calls setSubState only when the model's value is null or differs, so
     * repeated toggles that restore the same pattern cause no extra write.
     */
    private void setSubStateIfModifiedDynamic()
    {
        String newName = String.copyValueOf(substate);
        String oldName = ((LifecycleStateSubModel) myModelInstance).getSubState();
        
        System.out.println("NewName = "+ newName);
        System.out.println("OldName = "+ oldName);
        if((oldName == null && newName != null) || (oldName != null && !oldName.equals(newName))) 
        {
            System.out.println("[LifecycleStateView] Setting a name");
            ((LifecycleStateSubModel) myModelInstance).setSubState(newName);
        }
        return;
    }

    /**
     * Reacts to submodel property events; only the two names defined above are handled.
     */
    public void propertyChange(PropertyChangeEvent aChange) {

        StateViewTrace.println("[LifecycleStateView] prop changed");
        // New state selected in the model: reset the translation flag, reload the substate,
        // rebuild the check boxes, then compute the displayed name and the editability.
        if((aChange.getPropertyName()).equals(PROPERTY_NEW_STATE)) {
            StateViewTrace.println("[LifecycleStateView] NEW gate is state");
            conversion = false;
            aChange.getNewValue();

            String title = ((LifecycleStateSubModel) myModelInstance).getTitle();
            String graphName = ((LifecycleStateSubModel) myModelInstance).getGraphName();
            StateViewTrace.println("[LifecycleStateView] New state title is "+title);
            
            // A null model substate resets the array to all 'N'; an empty string leaves the
            // previous array in place.
            String str = ((LifecycleStateSubModel) myModelInstance).getSubState();
            System.out.println("Inside Property new state");
            if(str != null ) 
            {
            	if(!str.equals("")) substate = str.toCharArray();
            }
            else
            {
            	substate = defaultsubstate.toCharArray();
            }
            
            // Pushes the reloaded array straight back; this writes only when the model had null,
            // since the array then holds the default while the model does not.
            setSubStateIfModifiedDynamic();
            

            populateCheckBoxes();
            
            String title2 = null;
            // The translated name comes from the key graphName + "." + title with special
            // characters removed. If graphName is "G", the key "G_Graph" must exist first, and a
            // missing key makes getString throw, which falls through to the untranslated title.
            try{
                StateViewTrace.println("********LifecycleStateView::propertyChange, Current Graph Name is "+ graphName +"*********");
                // Throws when the graph has no translation, skipping the state name conversion
                EnoviaLanguage.LifecycleRB.getString(graphName+"_Graph");
                title2 = EnoviaLanguage.LifecycleRB.getString(graphName+"."+VPMNLSUtils.removeSpecialChars(title));
                // Set only after both lookups succeed, so a failed second lookup leaves conversion
                // false and the raw title editable as the real name.
                conversion = true;
                StateViewTrace.println("\tConverting State Name "+title+" to "+title2);
            }
            catch(Exception e) {
                StateViewTrace.println("\tNo State Name conversion");
                title2 = title;
            }

            String viewName = null;
            // title2 is null only when the model title was null and no translation applied; the
            // field is then cleared and the view title falls back to the bare view name.
            if(title2 != null) {
                viewName = new String(title2 + " "+ EnoviaLanguage.LifecycleRB.getString("lifecycleStateViewName")); 
                this.stateName_.setText(title2);
            }
            else {
                viewName = EnoviaLanguage.LifecycleRB.getString("lifecycleStateViewName");
                this.stateName_.setText("");
            }
            setTitle(viewName);

            // One model flag drives the name field and all five check boxes together, so a
            // read-only state cannot be renamed or have its flags toggled.
            boolean isEditable = ((LifecycleStateSubModel) myModelInstance).isStateEditable();
            System.out.println("Editable = "+isEditable);
            this.stateName_.setEditable(isEditable);
            this.stateName_.setEnabled(isEditable);
            this.isUpdate_.setEnabled(isEditable);
            this.isDelete_.setEnabled(isEditable);
            this.isNice_.setEnabled(isEditable);
            this.isFinal_.setEnabled(isEditable);
            this.isCancel_.setEnabled(isEditable);
            repaint();
        }
        else if((aChange.getPropertyName()).equals(PROPERTY_STATE_SAVED)) {
            System.out.println("********Inside PROPERTY_STATE_SAVED*********");
            setStateNameIfModified(); 
            
            String str = ((LifecycleStateSubModel) myModelInstance).getSubState();
            if(str != null ) 
            {
            	if(!str.equals("")) substate = str.toCharArray();
            }
            else
            {
            	substate = defaultsubstate.toCharArray();
            }
            System.out.println("subState = "+str);
            System.out.println("substate = "+substate);
            setSubStateIfModifiedDynamic();
            populateCheckBoxes();

        }
    }

    /**
     * Returns the stored model cast to the concrete submodel type.
     */
    public LifecycleStateSubModel getSubModel() {
        return (LifecycleStateSubModel) myModelInstance;
    }
    /**
     * panel is null before the constructor assigns it and after removeAll, hence the guard here
     * and in setForeground.
     */
    public void setBackground(Color aColor) {
        super.setBackground(aColor);
        if(panel != null) {
            panel.setBackground(aColor);
        }
    }
    public void setForeground(Color aColor) {
        super.setForeground(aColor);
        if(panel != null) {
            panel.setForeground(aColor);
        }
    }

    /**
     * Besides removing the child components, this detaches the submodel and drops the panel, so
     * the view cannot be reused afterwards; any later propertyChange would find no model.
     */
    public void removeAll() {
        super.removeAll();
        setSubModel(null);
        panel = null;
    }

    /**
     * Teardown entry point; it does nothing beyond removeAll.
     */
    public void cleanup() {
        removeAll();
    }
}
