/*
 * Builds a Swing panel where the user picks lock or unlock, optionally a scope (instance, instance
 * and reference, or reference), and which attached document roles to include, then reports those
 * choices as an int array. The constructor flags decide which groups are built, and the
 * constructor places them one per row of a GridBagLayout. Every group except the command buttons
 * starts disabled. actionPerformed enables the groups step by step as a command and then a scope
 * are chosen, and keeps each "all roles" check box in step with its three role boxes.
 * getSelectedTransition reads the final state and may only be called after a command has been
 * selected.
 */
package com.lanvebex.vpm.smartlock.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.smartlock.util.SmartLockLanguage;
import com.lanvebex.vpm.smartlock.util.SmartLockSelection;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class SmartLockView extends JPanel implements SmartLockSelection, ViewInterface, ActionListener
{
	// Debug Trace
    public static Trace smartLockTrace = Trace.getInstance( "SmartLockTrace" );

	
	
    /**
     * Command Type
     */
    public static final String LOCK   = SmartLockLanguage.SmartLockCommonRB.getString("smartlock.commandlock");
    public static final String UNLOCK = SmartLockLanguage.SmartLockCommonRB.getString("smartlock.commandunlock");

    /**
     * instance Selection
     */
    private static final String INSTANCE       = SmartLockLanguage.SmartLockCommonRB.getString("smartlock.label.selectinstanceanddoc");
    private static final String INSTANCEANDREF = SmartLockLanguage.SmartLockCommonRB.getString("smartlock.label.selectinstancerefanddoc");
    private static final String REF            = SmartLockLanguage.SmartLockCommonRB.getString("smartlock.label.selectrefanddoc");
    private static final String PARTINSTANCE   = SmartLockLanguage.SmartLockCommonRB.getString("smartlock.label.partinstance");
    private static final String PARTREF        = SmartLockLanguage.SmartLockCommonRB.getString("smartlock.label.partreference");

    /**
     * Document Roles
     */
    private static final String DOCUMENT_ROLE = SmartLockLanguage.DocumentDirectorRB.getString("DocumentRole");
    private static final String PRIMARY       = SmartLockLanguage.DocumentDirectorRB.getString("Primary");
    private static final String SECONDARY     = SmartLockLanguage.DocumentDirectorRB.getString("Secondary");
    private static final String NONE          = SmartLockLanguage.DocumentDirectorRB.getString("None");

    /**
     * Main Frame
     */
    public JRadioButton lockR;
    public JRadioButton unlockR;
    private ButtonGroup lockGroup;
    private ButtonGroup transactionGroup;

    /**
     * Instance and Reference Panel
     */
    private JRadioButton instR;
    private JRadioButton instandrefR;
    private JRadioButton refR;

    /**
     * Attached Document
     */
    private JLabel attachedLbl;
    private JCheckBox partInstC;
    
    private JLabel docRolePartInstLbl;
    private JCheckBox primaryPartInstC;
    private JCheckBox supplPartInstC;
    private JCheckBox nonePartInstC;
    
    private JCheckBox partRefC;
    
    private JLabel docRolePartRefLbl;
    private JCheckBox primaryPartRefC;
    private JCheckBox supplPartRefC;
    private JCheckBox nonePartRefC;
    
    private JCheckBox refreshCheckBox;
    
    
    
    /**
     * Constructor flags kept for actionPerformed, which uses them to decide which attached
     * document groups to enable.
     */
    private boolean showPartRef;
	private boolean showOther;
	private boolean disableAttachPanel;

   

	/**
	 * Ignores every property change event.
	 */
	public void propertyChange(java.beans.PropertyChangeEvent ev)
    {
    }

    /**
     * The panel itself is the GUI component handed out.
     */
    public java.awt.Component getGUI()
    {
        return this;
    }

    
    /**
     * partReferenceEnabled adds the attached document label and the part reference group,
     * refreshView adds the refresh check box, othersDocument adds the scope radios and the part
     * instance group, and disableAttachPanel keeps the attached document section disabled whatever
     * is chosen.
     */
    public SmartLockView(final boolean partReferenceEnabled, final boolean refreshView, final boolean othersDocument, final boolean disableAttachPanel) {
    		this.setLayout(new BorderLayout());

    		// for saving the first argument in the member variable
    		this.showPartRef=partReferenceEnabled;

    		// for saving the third argument in the member variable
    		this.showOther = othersDocument;
    		
    		// for saving the fourth argument in the member variable
    		this.disableAttachPanel = disableAttachPanel;

	        // Command selection
	        lockR = new JRadioButton(LOCK);
	        lockR.setActionCommand(LOCK);
	        unlockR = new JRadioButton(UNLOCK);
	        unlockR.setActionCommand(UNLOCK);
	        
	        lockR.addActionListener(this);
	        unlockR.addActionListener(this);
	
	        // Next free grid row; each placed component advances it so that rows never overlap.
	        int i=0;
	        //
	        // First part panel
	        //
	        // Layout for the panel.
	        GridBagLayout layout = new GridBagLayout();
	        JPanel mainPanel = new JPanel();
	        
	        mainPanel.setLayout(layout);
	
	        // Initialize a GridBagConstraints instance.
	        GridBagConstraints cons = new GridBagConstraints();
	
	        // Set up for "Command"
	        cons.gridx = 0;          // 1st column.
	        cons.gridy = 0;          // Starting in 1st row.
	        cons.weightx = 0f;       // Disregard contribution to width.
	        cons.weighty = 0.5f;     // Contribute to height.
	        cons.gridwidth = 1;
	        cons.gridheight = 1;
	        cons.insets = new Insets(2, 20, 2, 2);
	        cons.anchor = GridBagConstraints.WEST; 
	        cons.fill = GridBagConstraints.NONE;
	        // REMAINDER overrides the gridwidth of 1 set above, so each component ends its row and
	        // sits alone on it.
	        cons.gridwidth = GridBagConstraints.REMAINDER;  //end row
	        Insets insets= new Insets(2, 20, 2, 2);
	        // Role sub panels get 32 pixels of left inset instead of 20, so they appear indented
	        // under their check box.
	        Insets insetsdr= new Insets(2, 32, 2, 2);
	        
	        // To have a whole :-; (lock+unlock)
	        lockGroup = new ButtonGroup();
	        lockGroup.add(lockR);
	        lockGroup.add(unlockR);
	        
	        cons.gridy = i;
	        layout.setConstraints(lockR, cons);
	        mainPanel.add(lockR);
	        i++;
	        cons.gridy = i;
	        layout.setConstraints(unlockR, cons);
	        mainPanel.add(unlockR);
	        i++;
	
	        // Separate constraints for the separators, which stretch across the full width; i is
	        // bumped after each separator to leave room for it.
	        GridBagConstraints consS = new GridBagConstraints();
	        consS.weightx = 1f;      // Contribute to width.
	        consS.fill = GridBagConstraints.HORIZONTAL;  // Stretch horizontally
	        consS.gridwidth = GridBagConstraints.REMAINDER; //end row
	        consS.insets= new Insets(0, 3, 0, 3);
	        if (othersDocument) {
		   		mainPanel.add(new JSeparator(SwingConstants.HORIZONTAL), consS);
		   		i++;
		        //
		        // Second part panel
		        // 
		        transactionGroup = new ButtonGroup();
		        
		        
		        instR = new JRadioButton(INSTANCE);
		        instR.setName("INSTANCE");
		        instandrefR = new JRadioButton(INSTANCEANDREF);
		        instandrefR.setName("INSTANCEANDREF");
		        refR = new JRadioButton(REF);
		        refR.setName("REF");
		        
		        // To have a whole :-; (instR+instanceandrefR+refR)
		        transactionGroup.add(instR);
		        transactionGroup.add(instandrefR);
		        transactionGroup.add(refR);
		
		        // The part instance widgets are created here but placed further down, after the
		        // attached document label.
		        partInstC      = new JCheckBox(PARTINSTANCE);
		        docRolePartInstLbl = new JLabel(DOCUMENT_ROLE);
		        primaryPartInstC = new JCheckBox(PRIMARY);
		        primaryPartInstC.addActionListener(this);
		        supplPartInstC = new JCheckBox(SECONDARY);
		        supplPartInstC.addActionListener(this);
		        nonePartInstC = new JCheckBox(NONE);
		        nonePartInstC.addActionListener(this);
		        
		        primaryPartInstC.setName("primaryPartInst");
		        supplPartInstC.setName("supplPartInst");
		        nonePartInstC.setName("nonePartInst");
	
		        cons.gridy = i;
		        layout.setConstraints(instR, cons);
		        mainPanel.add(instR);
		        i++;
	
		        cons.gridy = i;
		        layout.setConstraints(instandrefR, cons);
		        mainPanel.add(instandrefR);
		        i++;
	
		        cons.gridy = i;
		        layout.setConstraints(refR, cons);
		        mainPanel.add(refR);
		        i++;
	        }
	        if (partReferenceEnabled) {
		        mainPanel.add(new JSeparator(SwingConstants.HORIZONTAL), consS);
		        i++;
		        // Without the scope radios one extra row is skipped; e.g. command rows 0 and 1
		        // give i=2, the separator makes it 3, this makes it 4, and the label lands on row
		        // 4.
		        if (!othersDocument) {
		        	i++;
		        }
		        attachedLbl      = new JLabel(SmartLockLanguage.SmartLockCommonRB.getString("smartlock.label.attacheddoclbl"));
		        cons.gridy = i;
		        layout.setConstraints(attachedLbl, cons);
		        mainPanel.add(attachedLbl);
		        i++;
	        }
	
	        if (othersDocument) {
		        cons.gridy = i;
		        layout.setConstraints(partInstC, cons);
		        mainPanel.add(partInstC);
		        i++;
		        JPanel subPanel = new JPanel();
		        subPanel.add(docRolePartInstLbl);
		        subPanel.add(primaryPartInstC);
		        subPanel.add(supplPartInstC);
		        subPanel.add(nonePartInstC);
		        cons.gridy = i;
		        cons.insets = insetsdr;
		        layout.setConstraints(subPanel, cons);
		        mainPanel.add(subPanel);
		        cons.insets = insets;
		        i++;
	        }
	       if (partReferenceEnabled) {
		        partRefC       = new JCheckBox(PARTREF);
		        cons.gridy = i;
		        layout.setConstraints(partRefC, cons);
		        mainPanel.add(partRefC);
		        i++;
		
		        JPanel subPanelRef = new JPanel();
		        docRolePartRefLbl = new JLabel(DOCUMENT_ROLE);
		        primaryPartRefC = new JCheckBox(PRIMARY);
		        primaryPartRefC.addActionListener(this);
		        supplPartRefC = new JCheckBox(SECONDARY);
		        supplPartRefC.addActionListener(this);
		        nonePartRefC = new JCheckBox(NONE);
		        nonePartRefC.addActionListener(this);
		        
		        primaryPartRefC.setName("primaryPartRef");
		        supplPartRefC.setName("supplPartRef");
		        nonePartRefC.setName("nonePartRef");
		        
		        subPanelRef.add(docRolePartRefLbl);
		        subPanelRef.add(primaryPartRefC);
		        subPanelRef.add(supplPartRefC);
		        subPanelRef.add(nonePartRefC);
		        cons.gridy = i;
		        cons.insets = insetsdr;
		        layout.setConstraints(subPanelRef, cons);
		        mainPanel.add(subPanelRef);
		        cons.insets = insets;
		        i++;
		        partRefC.addActionListener(this);
	        }
	
	        // The refresh box starts unchecked and disabled until a command is chosen.
	        if (refreshView){
	        	mainPanel.add(new JSeparator(SwingConstants.HORIZONTAL), consS);

	        	i++;
	        	cons.gridy = i;
	        	refreshCheckBox  = new JCheckBox(SmartLockLanguage.SmartLockCommonRB.getString("smartlock.label.refreshview"), false);

	        	layout.setConstraints(refreshCheckBox, cons);
	        	mainPanel.add(refreshCheckBox);
	        	setEnableRefresh(false);
	        }

	        if (othersDocument) {
		        // Scope radios start disabled; their listeners are attached only after this reset.
		        setEnableInstanceRefPanel(false);
		        instR.addActionListener(this);
		        instandrefR.addActionListener(this);
		        refR.addActionListener(this);
		        partInstC.addActionListener(this);
	        }
	
	        // Every attached document control starts disabled and unchecked, whichever groups were
	        // built.
	        setEnableAttachedDoc( false, false, false);
	
	        //
	        // Created compenent
	        //
	
	        java.awt.Dimension dim = null;
	        // Preferred size follows the groups built: 270x70 for commands only, 500x500 with both
	        // optional groups, and 400x200 with exactly one of them.
	        if (!partReferenceEnabled && !othersDocument) {
	             dim = new java.awt.Dimension(270, 70);
	        }
	        else if (partReferenceEnabled && othersDocument) {
	            dim = new java.awt.Dimension(500, 500);
	        }
	        else {
	            dim = new java.awt.Dimension(400, 200);
	        }
	        JScrollPane pane = new JScrollPane(mainPanel);
	        pane.setPreferredSize(dim);
	
	        this.add(pane, BorderLayout.CENTER);
   }
    
    /**
     * Does nothing when the scope radios were not built; enabling also selects instR, so a scope
     * is chosen as soon as a command is picked.
     */
    private void setEnableInstanceRefPanel(final boolean ev) {
        if(instR == null)
            return;
        instR.setEnabled(ev);
        instR.setSelected(ev);
        instandrefR.setEnabled(ev);
        refR.setEnabled(ev);
    }

    /**
     * Returns early when the part instance group was not built; the check box, label and role
     * boxes are all switched together.
     */
    private void setEnablePartInst(final boolean ev) {
        if(partInstC == null)
            return;
        partInstC.setEnabled(ev);
        docRolePartInstLbl.setEnabled(ev);
        
        primaryPartInstC.setEnabled(ev);
        supplPartInstC.setEnabled(ev);
        nonePartInstC.setEnabled(ev);
        
    }

    /**
     * Same as the part instance version, but for the part reference group.
     */
    private void setEnablePartRef(final boolean ev) {
        if(partRefC == null)
            return;
        partRefC.setEnabled(ev);
        docRolePartRefLbl.setEnabled(ev);
        primaryPartRefC.setEnabled(ev);
        supplPartRefC.setEnabled(ev);
        nonePartRefC.setEnabled(ev);
    }
    
    private void setEnableRefresh(final boolean ev) {
    	if(refreshCheckBox != null) {
    		refreshCheckBox.setEnabled(ev);
    	}
    }
    
    /**
     * Returns true when no refresh box exists, so callers refresh by default unless the user was
     * offered the choice and left it unchecked.
     */
    public boolean isRefreshViewRequested() {
    	if(refreshCheckBox != null) {
    		return refreshCheckBox.isSelected(); 
    	}
    	return true;
    }

    /**
     * ev1 drives the label, ev2 the part instance group and ev3 the part reference group; a group
     * left disabled is also unchecked with its roles cleared, so re-enabling it always starts from
     * an empty state.
     */
    private void setEnableAttachedDoc(final boolean  ev1, final boolean  ev2, final boolean ev3)
    {
        if(attachedLbl != null)
            attachedLbl.setEnabled(ev1);
        setEnablePartInst(ev2);
        if ((partInstC != null) && (!partInstC.isEnabled()))
        {
             partInstC.setSelected(false);
             activatePartInstanceDocRole(false);
        }
        setEnablePartRef(ev3);
        if ((partRefC != null) && (!partRefC.isEnabled()))
        {
        	 partRefC.setSelected(false);
        	 activatePartRefDocRole(false);
   		}
    }

    /**
     * Checks or clears all three part instance roles at once; it is only reached when that group
     * exists.
     */
    private void activatePartInstanceDocRole(boolean active)
    {
    	primaryPartInstC.setSelected(active);
    	supplPartInstC.setSelected(active);
    	nonePartInstC.setSelected(active);
    }
    
    private void activatePartRefDocRole(boolean active)
    {
    	primaryPartRefC.setSelected(active);
    	supplPartRefC.setSelected(active);
    	nonePartRefC.setSelected(active);
    }
    
    /**
     * Dispatches on the event source; command, scope and master check box events set which groups
     * are enabled, while role box events only update the master box.
     */
    public void actionPerformed(final java.awt.event.ActionEvent ev)
    {
        if((ev.getSource() == lockR) || (ev.getSource() == unlockR))
        {
            setEnableInstanceRefPanel(true);
            setEnableRefresh(true);
            // With the attach panel disabled, a command still enables scope and refresh, but the
            // attached document section stays off.
            if (disableAttachPanel) {
            	setEnableAttachedDoc(false, false, false);
            	return;
            }
            
            // Without scope radios the part instance group is absent, so the part reference group
            // is enabled instead; otherwise part instance is enabled and part reference waits for
            // a scope that includes references.
            if (showPartRef && !showOther)
            {
                setEnableAttachedDoc( true, false, true);
            }
            else
            {
                setEnableAttachedDoc( true, true, false);
            }
        }
        else if(ev.getSource() == instR)
        {
            if (disableAttachPanel) {
            	return;
            }
    		setEnableAttachedDoc(true, true, false);
    		
        }
        else if(ev.getSource() == instandrefR)
        {
            if (disableAttachPanel) {
            	return;
            }
    		setEnableAttachedDoc(true, true, true);
    		
        }
        else if(ev.getSource() == refR)
        {
        	if (disableAttachPanel) {
            	return;
            }
    		setEnableAttachedDoc(true, false, true);
    		
        }
        else if (ev.getSource() == partInstC)
        {
        	// Toggling the master box copies its state to all three roles.
        	activatePartInstanceDocRole(partInstC.isSelected());
        }
        else if(ev.getSource() == partRefC) {
        	activatePartRefDocRole(partRefC.isSelected());
        }
        else if ((ev.getSource() == primaryPartInstC) || (ev.getSource() == supplPartInstC) || (ev.getSource() == nonePartInstC))
        {
        	// The master box becomes checked only when all three roles are checked; the else
        	// branch is the exact negation, so unchecking any one role clears it.
        	if (primaryPartInstC.isSelected() && supplPartInstC.isSelected() && nonePartInstC.isSelected()) {
        		partInstC.setSelected(true);
        	} else if (!primaryPartInstC.isSelected() || !supplPartInstC.isSelected() || !nonePartInstC.isSelected()){
        		partInstC.setSelected(false);
        	}
        }
        else if ((ev.getSource() == primaryPartRefC) || (ev.getSource() == supplPartRefC) || (ev.getSource() == nonePartRefC))
        {
        	if (primaryPartRefC.isSelected() && supplPartRefC.isSelected() && nonePartRefC.isSelected()) {
        		partRefC.setSelected(true);
        	} else if (!primaryPartRefC.isSelected() || !supplPartRefC.isSelected() || !nonePartRefC.isSelected()){
        		partRefC.setSelected(false);
        	}
        }

    }

    /**
     * Slot 0 is 1 for lock and 2 for unlock; slot 1 is 1, 2 or 3 for the chosen scope, or -1
     * without scope radios; slots 2 to 4 and 5 to 7 hold 1 or 0 for the primary, secondary and
     * none roles of part instance and part reference, or -1 when that group is absent, hidden or
     * disabled. Example: lock, instance and reference, only primary checked for instance, nothing
     * checked for reference, gives {1,2,1,0,0,0,0,0}.
     */
    public int[] getSelectedTransition()
    {
        int[] result = new int[8];

        // getSelection is null until the user picks lock or unlock, so this call requires a prior
        // command choice.
        String command = lockGroup.getSelection().getActionCommand();
        result[0] = command.equals(LOCK) ? 1 : 2;
        if(transactionGroup != null)
        {
            // instR is selected when the radios are enabled, so -1 in slot 1 is reached only if no
            // radio in the group is selected.
            if(instR.isSelected())
               result[1] = 1;
            else if(instandrefR.isSelected())
               result[1] = 2;
            else if(refR.isSelected())
               result[1] = 3;
            else
               result[1] = -1;
        }
        else
            result[1] = -1;

        if(partInstC != null && partInstC.isVisible() && partInstC.isEnabled()) {
        	result[2] = primaryPartInstC.isSelected()?1:0;
        	result[3] = supplPartInstC.isSelected()?1:0;
        	result[4] = nonePartInstC.isSelected()?1:0;
        }
        else {
        	result[2] = -1;
        	result[3] = -1;
        	result[4] = -1;
        }

        if(partRefC != null && partRefC.isVisible() && partRefC.isEnabled()) {
        	result[5] = primaryPartRefC.isSelected()?1:0;
        	result[6] = supplPartRefC.isSelected()?1:0;
        	result[7] = nonePartRefC.isSelected()?1:0;
            
        }
        else {
        	result[5] = -1;
        	result[6] = -1;
        	result[7] = -1;
        }
        
        // Debug trace
        if(smartLockTrace.getActive()) {
        	smartLockTrace.println("Smart Lock :: Selected Transitions ");
        	
        	for ( int i=0; i< result.length; i++) {
        		smartLockTrace.println(result[i]+"");
        	}
        }

        return result;
    }
}
