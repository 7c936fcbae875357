/*
 * Shows one lifecycle's name, base type, subtype and status in a scrolled GridBag form, and copies
 * edits back into the model. The constructor builds the rows with every input disabled and the
 * form hidden. propertyChange, driven by model events, then fills the fields, enables them from
 * the model's editability flags and reveals the form through populateStatus. Edits reach the model
 * when a text field loses focus, and again for all three fields when the saved event arrives; each
 * setter writes only when the value differs. The conversion flag is set when the title was found
 * in the language bundle, and it stops a translated title from being written back as the lifecycle
 * name.
 */
package com.lanvebex.enovia.lifecycle.catlet.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleObjectSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * <b>LifecycleObjectView creates GUI.</b><br>
 */
public class LifecycleObjectView extends vpmApplicationSubView implements PropertyChangeListener  {

    //======================================================================
    // attributes
    //======================================================================

    /**
    * This reference holds a lifecycle name,
    * this field will be populated by the (translated) lifecycle title
    */
    private JTextField lifecycleName_=null;


    /**
    * This reference holds a lifecycle type,
    * this field will be populated by the lifecycle base type
    */
    private JTextField lifecycleType_=null;

    /**
    * This reference holds a lifecycle sub type
    */
    private JTextField lifecycleSubType_=null;

    private JCheckBox lifecycleECOControl_=null;
	private boolean ecoControl=true;

    /**
    * panel holding the fields of the view
    */
    private JPanel panel=null;

    /**
    * radio buttons showing the lifecycle status
    */
	private JRadioButton isDefine_ = null;
	/**
	 * All three status buttons share one ButtonGroup built in the constructor, so selecting one
	 * clears the others; populateStatus enables only the selected one.
	 */
	private JRadioButton isActive_ = null;
	private JRadioButton isObsolete_ = null;
    /**
    * current lifecycle status read from the model
    */
    private String status ;
    private boolean leco ;

	/**
	 * conversion flag, set when the lifecycle title was translated
	 */
	private boolean conversion = false;

    /**
    * name of the property change fired when a new lifecycle is selected
    */
    public static final String PROPERTY_NEW_LIFECYCLE = "newLifecycle";
    
	/**
	 * name of the property change which indicates that the
	 * lifecycle was saved
	 */
	public static final String PROPERTY_LIFECYCLE_SAVED = "lifecycleSaved";
    
    //======================================================================
    // DEBUG ATTRIBUTES
    //======================================================================
    private Trace ObjectViewTrace = Trace.getInstance("LifecycleView");
    

    //======================================================================
    // constructor and instanciation methods
    //======================================================================

    /**
    * Creates LifecycleObjectView.
    */
    public LifecycleObjectView(LifecycleObjectSubModel inputLifecycleSubModel){
   
        JLabel lifecycleNameLabel_=null;
        JLabel lifecycleBaseTypeLabel_=null;
        JLabel lifecycleTypeLabel_=null;
		JLabel isDefineLabel_ = null;
    	// Gives exclusive selection among the three status buttons; the group is filled only here,
    	// so it needs no field.
    	ButtonGroup statusGroup = new ButtonGroup();
        
        // The focus handlers and propertyChange all reach the model later through the inherited
        // myModelInstance field, cast to LifecycleObjectSubModel at each use.
        setSubModel(inputLifecycleSubModel);

       
        // Only the bare view name for now; propertyChange puts the lifecycle title in front of it
        // when a lifecycle is selected.
        setTitle(EnoviaLanguage.LifecycleRB.getString("lifecycleObjectViewName"));
        
        // A 1x1 GridLayout makes the single scroll pane fill the whole view.
        setLayout(new GridLayout(1,1));
     
        JScrollPane scrollPane = new JScrollPane();
        
        panel= new JPanel();
        
        GridBagLayout gbl=new GridBagLayout();
        GridBagConstraints gbcPanel=new GridBagConstraints();
        gbcPanel.insets = new Insets(10, 10, 10, 10);
        gbcPanel.anchor=GridBagConstraints.NORTH;
        panel.setLayout(gbl);
        
        
        //----------------------------------------------------------          
        //  1st row: Name
        //----------------------------------------------------------
        GridBagConstraints gbc=new GridBagConstraints();
        // Grid plan: column 0 holds labels, column 1 the mandatory marker (name row only), column
        // 2 the inputs; rows 0 to 2 hold name, type and subtype, and rows 4 to 6 hold the status
        // buttons.
        gbc.gridx      = 0; // Column index
        gbc.gridy      = 0; // Line index
        gbc.weightx    = 0;
        gbc.weighty    = 0;
        gbc.gridwidth  = 1;
        gbc.gridheight = 1;
        gbc.insets     = new Insets(10,10,10,10);
        gbc.anchor     = GridBagConstraints.WEST ; 
        gbc.fill       = GridBagConstraints.NONE;
        
        
		StringBuffer tempStringBuffer = new StringBuffer(EnoviaLanguage.LifecycleRB
				.getString("lifecycleName"));
		lifecycleNameLabel_= new JLabel(tempStringBuffer.toString());
        
        gbl.setConstraints(lifecycleNameLabel_,gbc);
        panel.add(lifecycleNameLabel_);


		GridBagConstraints gbIcon = new GridBagConstraints();
		gbIcon.gridx = 1;
		gbIcon.gridy = 0;
		gbIcon.weightx = 0;
		gbIcon.weighty = 0;
		gbIcon.gridwidth = 1;
		gbIcon.gridheight = 1;
		gbIcon.insets = new Insets(0, 0, 0, 0);
		// Anchored east with zero insets, so the marker sits just left of the name field, whose
		// own left inset is only 5.
		gbIcon.anchor = GridBagConstraints.EAST;
		gbIcon.fill = GridBagConstraints.NONE;

		// Loaded from a class-root resource; only the name row gets this marker.
		Image theImage = ImageLoader
				.loadImagefromClassRoot("Resources/priority.gif");
		ImageIcon icon = new ImageIcon(theImage);
		JLabel mandatoryIcon_ = new JLabel(icon);
		ObjectViewTrace.println("Making " + "Life Cycle Name"
				+ " mandatory.");
		// Set layout constraints for the mandatory icon
		gbl.setConstraints(mandatoryIcon_, gbIcon);
		panel.add(mandatoryIcon_);
        

        GridBagConstraints gbcField=new GridBagConstraints();
        
        gbcField.gridx      = 2; // Column index
        gbcField.gridy      = 0; // Line index
        // weightx 1 gives column 2 all spare width, but fill NONE keeps each field at its
        // 40-column preferred size, pinned west.
        gbcField.weightx    = 1;
        gbcField.weighty    = 0;
        gbcField.gridwidth  = 1;
        gbcField.gridheight = 1;
        gbcField.insets     = new Insets(10,5,10,10);
        gbcField.anchor     = GridBagConstraints.WEST ; 
        gbcField.fill       = GridBagConstraints.NONE;
        
        // Starts disabled; propertyChange decides editability once a new lifecycle is selected.
        lifecycleName_=new JTextField(40);
        lifecycleName_.setEnabled(false);
   
        
        gbl.setConstraints(lifecycleName_,gbcField);
        panel.add(lifecycleName_);
        
		lifecycleName_.addFocusListener( new FocusListener(){
			public void focusGained(FocusEvent event) {
			}

			// Commits the name with save set to true; the typed text goes through the same change
			// checks as any other update, so an unchanged or translated name is not written.
			public void focusLost(FocusEvent event) {
				ObjectViewTrace
						.println("[LifecycleObjectView] Focus lost event is trapped");
				// Setting a name
				setLifecycleNameIfModified(true);
			}
		});
        
        //----------------------------------------------------------          
        //  2nd row: Lifecycle base type 
        //----------------------------------------------------------
        GridBagConstraints gbcBType=new GridBagConstraints();
        
        gbcBType.gridx      = 0; // Column index
        gbcBType.gridy      = 1; // Line index
        gbcBType.weightx    = 0;
        gbcBType.weighty    = 0;
        gbcBType.gridwidth  = 1;
        gbcBType.gridheight = 1;
        gbcBType.insets     = new Insets(10,10,10,10);
        gbcBType.anchor     = GridBagConstraints.WEST ; 
        gbcBType.fill       = GridBagConstraints.NONE;
               
    	tempStringBuffer = new StringBuffer(EnoviaLanguage.LifecycleRB.getString("lifecycleType"));
        lifecycleBaseTypeLabel_=new JLabel(tempStringBuffer.toString());
        
        gbl.setConstraints(lifecycleBaseTypeLabel_,gbcBType);
        panel.add(lifecycleBaseTypeLabel_);

        
        GridBagConstraints gbcTypeField=new GridBagConstraints();
        
        gbcTypeField.gridx      = 2; // Column index
        gbcTypeField.gridy      = 1; // Line index
        gbcTypeField.weightx    = 1;
        gbcTypeField.weighty    = 0;
        gbcTypeField.gridwidth  = 1;
        gbcTypeField.gridheight = 1;
        gbcTypeField.insets     = new Insets(10,5,10,10);
        gbcTypeField.anchor     = GridBagConstraints.WEST ; 
        gbcTypeField.fill       = GridBagConstraints.NONE;
        
        lifecycleType_=new JTextField(40);
        lifecycleType_.setEnabled(false);

        gbl.setConstraints(lifecycleType_,gbcTypeField);
        panel.add(lifecycleType_);
        
		lifecycleType_.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent event) {
			}

			// Commits the trimmed type text when the field loses focus; unlike the name, no save
			// flag is passed.
			public void focusLost(FocusEvent event) {
				ObjectViewTrace
						.println("[LifecycleObjectView] Focus lost event is trapped by type field");
				setLifecycleTypeIfModified();
			}
		});
        
        //----------------------------------------------------------          
        //  3rd row: Life cycle subtype
        //----------------------------------------------------------
        GridBagConstraints gbcSubType=new GridBagConstraints();
        
        gbcSubType.gridx      = 0; // Column index
        gbcSubType.gridy      = 2; // Line index
        gbcSubType.weightx    = 0;
        gbcSubType.weighty    = 0;
        gbcSubType.gridwidth  = 1;
        gbcSubType.gridheight = 1;
        gbcSubType.insets     = new Insets(10,10,10,10);
        gbcSubType.anchor     = GridBagConstraints.WEST ; 
        gbcSubType.fill       = GridBagConstraints.NONE;
        
		tempStringBuffer = new StringBuffer(EnoviaLanguage.LifecycleRB.getString("lifecycleSubType"));
        lifecycleTypeLabel_=new JLabel(tempStringBuffer.toString());
        
        gbl.setConstraints(lifecycleTypeLabel_,gbcSubType);
        panel.add(lifecycleTypeLabel_);
        
        GridBagConstraints gbcSubTypeField=new GridBagConstraints();
        
        gbcSubTypeField.gridx      = 2; // Column index
        gbcSubTypeField.gridy      = 2; // Line index
        gbcSubTypeField.weightx    = 1;
        gbcSubTypeField.weighty    = 0;
        gbcSubTypeField.gridwidth  = 1;
        gbcSubTypeField.gridheight = 1;
        gbcSubTypeField.insets     = new Insets(10,5,10,10);
        gbcSubTypeField.anchor     = GridBagConstraints.WEST ; 
        gbcSubTypeField.fill       = GridBagConstraints.NONE;
        
        lifecycleSubType_=new JTextField(40);
        lifecycleSubType_.setEnabled(false);
        
        gbl.setConstraints(lifecycleSubType_,gbcSubTypeField);
        panel.add(lifecycleSubType_);
        
		lifecycleSubType_.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent event) {
			}

			// Same commit-on-blur pattern for the subtype, trimmed and compared before writing.
			public void focusLost(FocusEvent event) {
				ObjectViewTrace
						.println("[LifecycleObjectView] Focus lost event is trapped by subtype field");
				setLifecycleSubTypeIfModified();
			}
		});
        
		//---------------------------------------------------------------
		// 4th row : Status name
		//---------------------------------------------------------------

		GridBagConstraints gbcIsDefineLabel = new GridBagConstraints();
		gbcIsDefineLabel.gridx = 0; // Column index
		gbcIsDefineLabel.gridy = 4; // Line index
		gbcIsDefineLabel.weightx = 0;
		gbcIsDefineLabel.weighty = 0;
		gbcIsDefineLabel.gridwidth = 1;
		// Spans the label across rows 4 to 6 beside the three buttons; NORTHWEST keeps it level
		// with the first button.
		gbcIsDefineLabel.gridheight = 3;
		gbcIsDefineLabel.insets = new Insets(10, 10, 10, 10);
		gbcIsDefineLabel.anchor = GridBagConstraints.NORTHWEST;
		gbcIsDefineLabel.fill = GridBagConstraints.NONE;

		tempStringBuffer = new StringBuffer(EnoviaLanguage.LifecycleRB
				.getString("lifecycleStatusName"));
		isDefineLabel_ = new JLabel(tempStringBuffer.toString());

		gbl.setConstraints(isDefineLabel_, gbcIsDefineLabel);
		panel.add(isDefineLabel_);

		GridBagConstraints gbcIsDefineField = new GridBagConstraints();

		// weightx stays at its default 0; column 2 still stretches because the text fields above
		// give it weight 1.
		gbcIsDefineField.gridx = 2; // Column index
		gbcIsDefineField.gridy = 4; // Line index
		gbcIsDefineField.gridwidth = 1;
		gbcIsDefineField.gridheight = 1;
		gbcIsDefineField.insets = new Insets(10, 5, 10, 10);
		gbcIsDefineField.anchor = GridBagConstraints.NORTHWEST;
		gbcIsDefineField.fill = GridBagConstraints.NONE;

		isDefine_ = new JRadioButton(EnoviaLanguage.LifecycleRB
				.getString("GIVersion_V_status.Define"));
		// Because populateStatus enables only the button that is already selected, the status
		// shown here is effectively read-only.
		isDefine_.setEnabled(false);
		statusGroup.add(isDefine_);

		gbl.setConstraints(isDefine_, gbcIsDefineField);
		panel.add(isDefine_);
		isDefine_.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent event) {
				if (isDefine_.isSelected())
				{
					// Do nothing
				}
			}

		});
        
		//---------------------------------------------------------------
		// 5th row : Status name
		//---------------------------------------------------------------

		GridBagConstraints gbcIsActiveLabel = new GridBagConstraints();
		gbcIsActiveLabel.gridx = 2; // Column index
		gbcIsActiveLabel.gridy = 5; // Line index
		gbcIsActiveLabel.weightx = 0;
		gbcIsActiveLabel.weighty = 0;
		gbcIsActiveLabel.gridwidth = 1;
		gbcIsActiveLabel.gridheight = 1;
		gbcIsActiveLabel.insets = new Insets(10, 5, 10, 10);
		gbcIsActiveLabel.anchor = GridBagConstraints.NORTHWEST;
		gbcIsActiveLabel.fill = GridBagConstraints.NONE;

		isActive_ = new JRadioButton(EnoviaLanguage.LifecycleRB
				.getString("GIVersion_V_status.Active"));
		isActive_.setEnabled(false);
		statusGroup.add(isActive_);

		gbl.setConstraints(isActive_, gbcIsActiveLabel);
		panel.add(isActive_);
		isActive_.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent event) {
				if (isActive_.isSelected())
				{
					// Do nothing
				}
			}

		});

		//---------------------------------------------------------------
		// 6th row : Status name
		//---------------------------------------------------------------

		GridBagConstraints gbcIsObsoleteLabel = new GridBagConstraints();
		gbcIsObsoleteLabel.gridx = 2; // Column index
		gbcIsObsoleteLabel.gridy = 6; // Line index
		gbcIsObsoleteLabel.weightx = 0;
		gbcIsObsoleteLabel.weighty = 0;
		gbcIsObsoleteLabel.gridwidth = 1;
		gbcIsObsoleteLabel.gridheight = 1;
		gbcIsObsoleteLabel.insets = new Insets(10, 5, 10, 10);
		gbcIsObsoleteLabel.anchor = GridBagConstraints.NORTHWEST;
		gbcIsObsoleteLabel.fill = GridBagConstraints.NONE;

		isObsolete_ = new JRadioButton(EnoviaLanguage.LifecycleRB
				.getString("GIVersion_V_status.Obsolete"));
		isObsolete_.setEnabled(false);
		statusGroup.add(isObsolete_);

		gbl.setConstraints(isObsolete_, gbcIsObsoleteLabel);
		panel.add(isObsolete_);
		isObsolete_.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent event) {
				if (isObsolete_.isSelected())
				{
					// Do nothing
				}
			}

		});

        // Sizes the panel to its preferred size before it goes into the scroll pane's viewport.
        panel.setSize(panel.getPreferredSize());
        scrollPane.getViewport().add(panel);
        
        add(scrollPane);
        
        // Both the view and its panel start hidden; populateStatus is where the panel is first
        // made visible.
        setVisible(false);
        panel.setVisible(false);
    }


    /**
     * sets lifecycle status when it is modified
     * @param inputLifecycleStatus lifecycle status name
     */
   private void setLifecycleStatusIfModified(String inputLifecycleStatus) {
		// Compares the given status with the model's and writes it only on a real change.
		String newLifecycleStatus = inputLifecycleStatus;

		String oldLifecycleStatus = ((LifecycleObjectSubModel)myModelInstance).getStatus();
		
		ObjectViewTrace
				.println("[LifecycleObjectView] Old name = " + oldLifecycleStatus
						+ ", new name is " + newLifecycleStatus);

		// Writes when the status goes from null to a value, or from a value to anything different,
		// including null. Null to null writes nothing, and "Define" to "Define" writes nothing.
		// "Define" to "Active" calls setStatus("Active").
		if (((oldLifecycleStatus == null) && (newLifecycleStatus != null))
				|| ((oldLifecycleStatus != null) && (!oldLifecycleStatus
						.equals(newLifecycleStatus)))) {
			// Setting action
			ObjectViewTrace.println("[LifecycleObjectView] Setting a name");
			((LifecycleObjectSubModel)myModelInstance).setStatus(newLifecycleStatus);
		}
	}

    /**
     * sets lifecycle name when is is modified
     * @param save flag passed to the model when setting the name
     */
    private void setLifecycleNameIfModified(boolean save)
    {
        // Getting display name
        String newName=lifecycleName_.getText();        
        
        // Getting real name        
        String oldName=((LifecycleObjectSubModel)myModelInstance).getName();
        
        // The field holds the display text, which may be a translated title, while the model holds
        // the real name.
        ObjectViewTrace.println("[LifecycleObjectView] Old name = "+oldName+", new name is "+newName);
        
        // A new lifecycle with a non-null old name is renamed whenever the text differs, even when
        // conversion is set. Otherwise the name is written only if it changed and no translation
        // is displayed. Example: a lifecycle that is not new, has conversion true, old name "LC1"
        // and shown text "Standard" gets no write. If the same lifecycle is new,
        // setName("Standard", save) runs. No trimming is done here, unlike type and subtype.
        if( ( (LifecycleObjectSubModel)myModelInstance ).isLifecycleNew() && 
        	oldName != null && !oldName.equals(newName) )
        {
            ((LifecycleObjectSubModel)myModelInstance).setName(newName, save);
        }
        else if(((oldName==null)&&(newName!=null))||((oldName!=null)&&(!oldName.equals(newName)))  )
        {
            // a translated title is not written back as the name
            if ( !conversion ){
				//Setting action
				ObjectViewTrace.println("[LifecycleObjectView] Setting a name");
				((LifecycleObjectSubModel)myModelInstance).setName(newName, save);
			}
        }
    }

    
    /**
     * method to check if the type of the lifecycle changed
     */
    private void setLifecycleTypeIfModified()
    {
        // Getting current type        
        String newLifecycleType=lifecycleType_.getText();        
        // Getting old lifecycle type from model
        String oldLifecycleType=((LifecycleObjectSubModel)myModelInstance).getType();
        
        
        // Traces the raw, untrimmed values before they are normalised.
        ObjectViewTrace.println("[LifecycleObjectView] BEFORE Old type = "+oldLifecycleType+", new type is "+newLifecycleType);
        
        // Null becomes "" and other values are trimmed, so old null and new "" compare equal, and
        // so do " ECO " and "ECO".
        if (newLifecycleType != null)
        {
        	  newLifecycleType = newLifecycleType.trim();
        } else
        {
        	 newLifecycleType = new String("");
        }
        if (oldLifecycleType != null)
        {
        	  oldLifecycleType = oldLifecycleType.trim();
        } else
        {
        	 oldLifecycleType = new String("");
        }
        ObjectViewTrace.println("[LifecycleObjectView] Old type = "+oldLifecycleType+", new type is "+newLifecycleType);
        
        
        // Writes only when the trimmed values differ, and the model receives the trimmed text.
        if( !oldLifecycleType.equals(newLifecycleType) )
        {
            //Setting action
            ObjectViewTrace.println("[LifecycleObjectView] Setting a type");
            ((LifecycleObjectSubModel)myModelInstance).setType(newLifecycleType);
            
        }
    }

    /**
     * method to check if the sub type of the lifecycle changed
     */
    private void setLifecycleSubTypeIfModified()
    {
        // Getting current sub type        
        String newLifecycleSubType=lifecycleSubType_.getText();        
        // Getting old lifecycle sub type from model
        String oldLifecycleSubType=((LifecycleObjectSubModel)myModelInstance).getSubType();
      
        // Mirrors the type check: raw values are traced first, then null is turned into "" and
        // other values are trimmed before the compare.
        ObjectViewTrace.println("[LifecycleObjectView] BEFORE Old subtype = "+oldLifecycleSubType+", new subtype is "+newLifecycleSubType);
        if (newLifecycleSubType != null)
        {
        	  newLifecycleSubType = newLifecycleSubType.trim();
        } else
        {
        	 newLifecycleSubType = new String("");
        }
        if (oldLifecycleSubType != null)
        {
        	oldLifecycleSubType = oldLifecycleSubType.trim();
        } else
        {
        	oldLifecycleSubType = new String("");
        }
        ObjectViewTrace.println("[LifecycleObjectView] Old subtype = "+oldLifecycleSubType+", new subtype is "+newLifecycleSubType);
        
        
        // Writes only on a trimmed difference; whitespace-only edits never reach the model.
        if( !oldLifecycleSubType.equals(newLifecycleSubType) )
        {
            //Setting action
            ObjectViewTrace.println("[LifecycleObjectView] Setting a subtype");
            ((LifecycleObjectSubModel)myModelInstance).setSubType(newLifecycleSubType);
           
        }
    }

   
    /**
	 * method to bring the status radio buttons to the proper value
	 */
	private void populateStatus() {

		// Requires status to be non-null; propertyChange, the only caller, replaces null with
		// "Define" first. Matching ignores case, so "ACTIVE" selects the Active button. An
		// unrecognised value leaves the buttons as they were, but the panel is still shown.
		System.out.println("Status = " + status);
		if (status.equalsIgnoreCase("Define")) {
			// setSelected inside the ButtonGroup clears whichever button was selected before.
			isDefine_.setSelected(true);
			isDefine_.setEnabled(true);
			isActive_.setEnabled(false);
			isObsolete_.setEnabled(false);

			System.out.println("Setting Define button selected");

		} else if (status.equalsIgnoreCase("Active")) {
			isActive_.setSelected(true);
			isActive_.setEnabled(true);
			isDefine_.setEnabled(false);
			isObsolete_.setEnabled(false);
		} else if (status.equalsIgnoreCase("Obsolete")) {
			isObsolete_.setSelected(true);
			isObsolete_.setEnabled(true);
			isDefine_.setEnabled(false);
			isActive_.setEnabled(false);

			System.out.println("Setting Obsolete button selected");

		}

		// First point at which the form panel becomes visible.
		panel.setVisible(true);
	}
    
    /**
     * uncondionally sets the modified flag in the model
     */
    public void makemodified(){
        ((LifecycleObjectSubModel)myModelInstance).makemodified();
    }
    

    //======================================================================
    // event methods
    //======================================================================
    
  /**
    * The call back from subject to observer
    * 
    */
    public void propertyChange(PropertyChangeEvent evt){
		
       ObjectViewTrace.println("[LifecycleObjectView] prop changed");
		status = ((LifecycleObjectSubModel) myModelInstance).getStatus();
		
		// The status is read on every event, whatever its name. Null is replaced with "Define" in
		// both the model and the local copy, so populateStatus always gets a value.
		if(status==null){
			System.out.println("Status is Null");
			((LifecycleObjectSubModel) myModelInstance).setStatus("Define");
			status = "Define";
			 
		}
		System.out.println("Look Here Model Eco = " + leco);
		System.out.println("Look Here Model Status = " + status);
        
		// Only these two property names change the fields; any other event still applies the
		// status default above but updates nothing else.
		if (evt.getPropertyName().equals(PROPERTY_NEW_LIFECYCLE)) {

			ObjectViewTrace
					.println("[LifecycleObjectView] NEW lifecycle is selected");
			// Reset for each newly selected lifecycle, so a translation found for the previous one
			// does not block name writes for this one.
			conversion = false;
			evt.getNewValue();

			// Getting lifecycle title from the model
			String lifecycleTitle = ((LifecycleObjectSubModel) myModelInstance)
					.getTitle();

			ObjectViewTrace
					.println("[LifecycleObjectView] New lifecycle title is "
							+ lifecycleTitle);

			// Trying to get name translation
			String translatedLifecycleTitle = null;
			try {
				ObjectViewTrace
						.println("********LifecycleObjectView::propertyChange*********");
				ObjectViewTrace.println("\t" + "Current lifecycle title is "
						+ lifecycleTitle);
				ObjectViewTrace.println("\t" + "Searched lifecycle title is "
						+ lifecycleTitle + "_Graph");
				// Looks up the key title + "_Graph". If the lookup throws, the raw title is used
				// and conversion stays false. A null title gives the key "null_Graph" through
				// string concatenation.
				translatedLifecycleTitle = EnoviaLanguage.LifecycleRB
						.getString(lifecycleTitle + "_Graph");
				ObjectViewTrace.println("\tTitle " + lifecycleTitle
						+ " is translated to " + translatedLifecycleTitle);
				// Reached only after a successful lookup, which marks the displayed name as a
				// translation.
				conversion = true;
			} catch (Exception e) {
				ObjectViewTrace.println("\tNo title translation");
				translatedLifecycleTitle = lifecycleTitle;
			}

			// Setting title
			String newFrameTitle;
			// Example: title "Std" translated to "Standard" gives "Standard " followed by the view
			// name. With no title at all, the view name is used alone.
			if (translatedLifecycleTitle != null) {
				newFrameTitle = new String(translatedLifecycleTitle
						+ " "
						+ EnoviaLanguage.LifecycleRB
								.getString("lifecycleObjectViewName"));
			} else {
				newFrameTitle = EnoviaLanguage.LifecycleRB
						.getString("lifecycleObjectViewName");
			}
			setTitle(newFrameTitle);

			// Setting name field
			if (translatedLifecycleTitle != null) {
				lifecycleName_.setText(translatedLifecycleTitle);
			} else {
				lifecycleName_.setText("");
			}

			// Getting current type
			String lifecycleBaseType = ((LifecycleObjectSubModel) myModelInstance)
					.getType();
			// Type and subtype are shown exactly as the model returns them; trimming happens only
			// when they are read back.
			lifecycleType_.setText(lifecycleBaseType);

			// Getting current sub type
			String lifecycleType = ((LifecycleObjectSubModel) myModelInstance)
					.getSubType();
			lifecycleSubType_.setText(lifecycleType);

			//Getting current editable flag
			boolean isLifecycleEditable = ((LifecycleObjectSubModel) myModelInstance)
					.isLifecycleEditable();

			if (isLifecycleEditable) {
				ObjectViewTrace
						.println("[LifecycleObjectView] lifecycle is editable");
			} else {
				ObjectViewTrace
						.println("[LifecycleObjectView] lifecycle is not editable");
			}
			
			// Activating field accordingly
			if (((LifecycleObjectSubModel) myModelInstance)
					.isLifecycleModified()){
				// A lifecycle already modified keeps its name locked even when editable; type and
				// subtype follow the editability flag alone.
				lifecycleName_.setEditable(false);
				lifecycleName_.setEnabled(false);
			}
			else {
					lifecycleName_.setEditable(isLifecycleEditable);
					lifecycleName_.setEnabled(isLifecycleEditable);
			}

			lifecycleType_.setEditable(isLifecycleEditable);
			lifecycleType_.setEnabled(isLifecycleEditable);

			lifecycleSubType_.setEditable(isLifecycleEditable);
			lifecycleSubType_.setEnabled(isLifecycleEditable);
			
			// Called after all fields are filled, so the panel appears with complete values.
			populateStatus();
            
            repaint();
        }
        else if (evt.getPropertyName().equals(PROPERTY_LIFECYCLE_SAVED))
        {
            ObjectViewTrace.println("[LifecycleObjectView] saving a graph ...");

            // On save, pushes all three fields to the model, including one that still has focus
            // and so has not run its focusLost handler. The name goes with save set to false. The
            // status buttons are then re-applied.
            setLifecycleNameIfModified(false);

            setLifecycleTypeIfModified();
            
            setLifecycleSubTypeIfModified();
           
            populateStatus();
        }
    }

    //======================================================================
    // Public method 
    //======================================================================
 
    /**
     * get submodel reference
     * @return LifecycleObjectSubModel
     */
     public LifecycleObjectSubModel getSubModel(){
        // Returns the model reference cast to its concrete type; no check is made.
        return (LifecycleObjectSubModel)myModelInstance;
    }

    /**
     * sets view background color
     * @param bg awt color
     */
    public void setBackground(Color bg) {
        super.setBackground(bg);
        // The null check covers calls made while panel is null, before the constructor assigns it
        // or after removeAll clears it.
        if (panel != null) panel.setBackground(bg);
    }

    /**
     * set forground color
     * @param bg awt color
     */
    public void setForeground(Color bg) {
        super.setForeground(bg);
        // Same null guard as setBackground, for the foreground colour.
        if (panel != null) panel.setForeground(bg);
    }

    /**
     * removes all item, cleanup
     */
    public void removeAll() {
        // Removes the children, detaches the model and drops the panel; after this, setBackground
        // and setForeground touch only the view itself.
        super.removeAll();
        setSubModel(null);
        panel=null;
    }

    /**
     * cleanup method, removes all items
     */
    public void cleanup() {
        // Cleanup is exactly removeAll, with the model detached and the panel dropped.
        removeAll();
    }
}
