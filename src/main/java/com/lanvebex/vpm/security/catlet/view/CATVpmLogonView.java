/*
 * Adds role and project selection widgets to a caller-supplied AWT panel that uses GridBagLayout,
 * one row after another from a given row index. A checkbox, a role label and combo box, a project
 * label and combo box, optional extra components from a class named in VPMLogonCusto.properties,
 * and a choose-role button are laid out in that order, all but the checkbox starting disabled. A
 * role model fills the combo boxes through property change events; once both hold real entries and
 * the checkbox is unticked, the view clicks the button itself. Button clicks are re-sent as "Role"
 * action events to this view's own listeners, and ticking the checkbox is published as the
 * "chooseRoleAtLogon" property.
 */
package com.lanvebex.vpm.security.catlet.view;

import com.lanvebex.catweb.base.awt.CATComboBox;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.ClasspathServices;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.security.catlet.model.CATVpmRoleModel;
import com.lanvebex.vpmdesktop.vdk0infra.interfaces.CustomizableLogonViewItf;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class CATVpmLogonView
                    implements ItemListener, ActionListener,
                              PropertyChangeListener {
    // View
    private Label 					    roleLabel;
    private Label 					    projectLabel;
    private CATComboBox 			    roleList;
    private CATComboBox 			    projectList;
    private CATOvalButton        		roleButton;
    private Checkbox        			roleCheckBox;
    private Panel                       panel;
    /**
     * Next free grid row in the shared panel; each added row increments it so later rows sit below
     * earlier ones.
     */
    private int                         posY            = 0;

    protected GridBagLayout     gbl;
    protected GridBagConstraints   	gbc;

    private Trace logonTrace = Trace.getInstance("Logon");

    private boolean lastRoleValuated = false ;
    private boolean lastProjectValuated = false ;
    private boolean lastUsernameValuated = false ;
    /**
     * Last published checkbox choice; itemStateChanged sends it as the old value and then
     * overwrites it.
     */
    private boolean chooseRoleAtLogon = true ;
    private boolean interactiveChooseRole = false ;

    /**
     * Optional plug-in created by class name from the customization file; every call into it is
     * guarded by a null check, so the view works without one.
     */
    private CustomizableLogonViewItf extendedLogonViewObject = null ;
    private ExtendedProperties custProperties = null ;

    /**
     * One map reused by every getComponentValue call, so callers holding an earlier result see
     * later updates.
     */
    private Hashtable componentValues = new Hashtable() ;

    /**
    * Property change listener support class.
    */
    protected PropertyChangeSupport support	= new PropertyChangeSupport( this );


    /**
     * Only stores the panel and starting row; nothing is added until initialize runs, and the
     * methods that touch widgets need it to have run first.
     */
    public CATVpmLogonView(Panel initialPanel, int t_i_posY) {
        panel  = initialPanel;
        posY = t_i_posY ;
    }


    /**
     * initialize:
     */
    public void initialize() {
        // global style
        gbl = (GridBagLayout)panel.getLayout();
        // The panel's layout must be a GridBagLayout or the cast above throws.
        // GridBagLayout.getConstraints hands back a copy, so changing gbc does not alter
        // constraints already stored for other components; each setConstraints call below copies
        // gbc again.
        gbc = gbl.getConstraints(panel);

        roleCheckBox = new Checkbox("Check to select role at login");
        roleCheckBox.setForeground(Color.white) ;
        roleCheckBox.setEnabled(true);
        roleCheckBox.setState(false);
        roleCheckBox.addItemListener(this);
		
		// insert on panel
        gbc.fill      = GridBagConstraints.HORIZONTAL;
        
		gbc.weightx   = 1;
        gbc.gridwidth = 2;
		gbc.anchor	  = GridBagConstraints.WEST;
        gbc.gridx     = 0;
        gbc.gridy     = posY;
        // The checkbox spans both columns (gridwidth 2) on its own row.
        gbl.setConstraints(roleCheckBox,gbc);
        panel.add(roleCheckBox);

        posY++;

        roleLabel = new Label();
        roleLabel.setEnabled(false);
		
		// insert on panel
		gbc.anchor	  = GridBagConstraints.WEST;
		gbc.gridwidth = 1;
        gbc.gridx     = 0;
        gbc.gridy     = posY;
        // Labels sit in column 0 with a 10-pixel left inset, and the combo boxes in column 1 get a
        // 10-pixel right inset, giving matching outer margins.
        gbc.insets	 =  new Insets(2, 10, 2, 2);
        gbl.setConstraints(roleLabel,gbc);
        panel.add(roleLabel);

		roleList = new CATComboBox(2);

        roleList.setEnabled(false);
        roleList.setEditable(false);
		
		// insert on panel
        gbc.gridx     = 1;
        gbc.gridy     = posY;
        gbc.insets	 =  new Insets(2, 2, 2, 10);
        gbl.setConstraints(roleList,gbc);
        panel.add(roleList);
        // Names let other code find the combo boxes as "RoleList" and "ProjectList".
        roleList.setName("RoleList");

        posY++ ;

        projectLabel = new Label();
        projectLabel.setEnabled(false);
		
		// insert on panel
		gbc.anchor	  = GridBagConstraints.WEST;
		gbc.gridwidth = 1;
        gbc.gridx     = 0;
        gbc.gridy     = posY;
        gbc.insets	 =  new Insets(2, 10, 2, 2);
        gbl.setConstraints(projectLabel,gbc);
        panel.add(projectLabel);

        projectList = new CATComboBox(2);
        projectList.setEnabled(false);
        projectList.setEditable(false);

		// insert on panel
        gbc.gridx     = 1;
        gbc.gridy     = posY;
        gbc.insets	 =  new Insets(2, 2, 2, 10);
        gbl.setConstraints(projectList,gbc);
        panel.add(projectList);
        projectList.setName("ProjectList");

        posY++ ;

        //read the customized components from configuration file
        String[] filelist = ClasspathServices.getInstance().getFilenameListOfFileSuffix("VPMLogonCusto.properties");

        // Customization is skipped when no matching file is found; the widgets built so far stay
        // in place either way.
        if ( null != filelist ) {
            try {
                String theCustoFile = null ;


                // Of all names ending with the suffix, only one equal to exactly
                // "VPMLogonCusto.properties" is kept; if several match, the last one wins.
                for (int i = 0; i < filelist.length; i++) {
                    if (filelist[i].equals("VPMLogonCusto.properties")) theCustoFile=filelist[i];
                }

                custProperties = new ExtendedProperties(theCustoFile);

                String logonViewExt = custProperties.getProperty("extendedLogonView");
                if ( null != logonViewExt && !logonViewExt.equals("")) {
                    // The class named by "extendedLogonView" is loaded and created through its
                    // no-argument constructor and must implement CustomizableLogonViewItf. It
                    // appends its own rows and returns the next free row, which becomes posY so
                    // the button lands below them.
                    extendedLogonViewObject = (CustomizableLogonViewItf) Class.forName( logonViewExt).newInstance();

                    if ( null != extendedLogonViewObject)
                        posY = extendedLogonViewObject.addComponentstoPanel(panel, posY);
                }

            }catch ( IOException e ){
                // Failures while reading the file or creating the plug-in are only logged to the
                // "Logon" trace; initialization then continues without the extension.
                logonTrace.println("ERROR: Exception while reading VPMLogonCusto.properties"+e.getMessage());
            }
            catch ( ClassNotFoundException e ){
              logonTrace.println("ERROR: "+e.getMessage());
            }
            catch ( IllegalAccessException e ){
              logonTrace.println("ERROR: "+e.getMessage());
            }
            catch ( InstantiationException e ){
              logonTrace.println("ERROR: "+e.getMessage());
            }
        }

        roleButton = new CATOvalButton();
        roleButton.setEnabled(false);
        roleButton.addActionListener(this);

        // The button is centred, not stretched, across both columns with no horizontal weight.
        gbc.fill      	= GridBagConstraints.NONE;
        gbc.anchor	= GridBagConstraints.CENTER;
        gbc.weightx   	= 0;
        gbc.gridx     	= 0;
        gbc.gridy     	= posY;
		gbc.gridwidth 	= 2;
        gbc.insets	 	=  new Insets(2, 2, 2, 2);
        gbl.setConstraints(roleButton,gbc);
        panel.add(roleButton);

        posY++;

        // Texts are set only after all widgets exist, including the plug-in's, because
        // setTextOnComponents touches all of them.
        setTextOnComponents();

        panel.validate();

      }

    /**
     * Reapplies localized texts from BaseLanguage and passes the current language code to the
     * plug-in, so it can be called again after a locale change.
     */
    public void setTextOnComponents() {
        roleCheckBox.setLabel(BaseLanguage.getWidgetsString("RoleAtLogon"));
        roleLabel.setText( BaseLanguage.getWidgetsString("Role") + " :" );
        projectLabel.setText( BaseLanguage.getWidgetsString("Project") + " :" );
        roleButton.setLabel(BaseLanguage.getWidgetsString("ChooseRole"));

        if (null != extendedLogonViewObject) {
            extendedLogonViewObject.setLocale(BaseLanguage.getLocale().getLanguage());
        }

    }

    public Hashtable getComponentValue() {
        // Before initialize the combo boxes are null and the map is returned unchanged. Otherwise
        // "Role" and "Project" get the current selections, then the plug-in may add its own
        // entries to the same map.
        if ( roleList != null && projectList != null ) {
            componentValues.put( "Role", roleList.getSelectedItem());
            componentValues.put( "Project", projectList.getSelectedItem());

            if ( null != extendedLogonViewObject)
                extendedLogonViewObject.getCustomisedComponentsValues(componentValues);

        }
        return componentValues;
    }

    public ExtendedProperties getCustoLogonProperties() {
        return custProperties;
    }

    public void setLocalSettingsonCustomisation( Hashtable localSettings ) {
        if ( null != extendedLogonViewObject)
            extendedLogonViewObject.setComponentPreSelectedValue( localSettings );
    }

    /**
     * Enables the checkbox and unticks it when activate is true; disables and ticks it when false.
     * Setting the "Script" system property forces the enabled, unticked case. AWT posts no
     * ItemEvent for setState, so this does not publish chooseRoleAtLogon.
     */
    public void manipulateRoleCheckbox(boolean activate ) {
        if ( System.getProperty( "Script")!= null )
            activate = true ;

        roleCheckBox.setEnabled(activate);
        roleCheckBox.setState(!activate);
    }

    /**
     * Toggles the role and project rows, the button and any plug-in components together; the
     * checkbox is handled separately by manipulateRoleCheckbox.
     */
    public void setComponentsEnabled(boolean t_b_enable) {
        roleLabel.setEnabled(t_b_enable);
        roleList.setEnabled(t_b_enable);
        projectLabel.setEnabled(t_b_enable);
        projectList.setEnabled(t_b_enable);
        roleButton.setEnabled(t_b_enable);

        if ( null != extendedLogonViewObject)
            extendedLogonViewObject.setComponentsEnabled(t_b_enable);
    }

	  /**
	   * This method is called whenever an ActionEvent occurs.
	   * @param ev The action event that occured.
	   */
	  public void actionPerformed(ActionEvent ev) {


      // The click is forwarded with this view as source and command "Role"; the automatic click in
      // propertyChange uses the button as source instead.
      if (ev.getSource() == roleButton) {
          processActionEvent( new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Role"));

      }
	  }

	  /**
	   * This method is called whenever a PropertyChangeEvent occurs.
	   * @param pce the Property Change event.
	   */
	  public void propertyChange(PropertyChangeEvent pce)  {
      // update roleList
      if ( pce.getSource() instanceof CATVpmRoleModel &&
           pce.getPropertyName().compareTo("roleList") == 0) {
          // Only events from a CATVpmRoleModel named "roleList" reach here, and a value that is
          // not a Vector is ignored, leaving the list unchanged.
          if(!(pce.getNewValue() instanceof Vector)){
              return;
          }

          Vector itemList = (Vector)pce.getNewValue();
          // update ui
          String selection = roleList.getItem(roleList.getSelectedIndex());
          int selectionIndex = 0;

          if (roleList.getItemCount() != 0)
              roleList.removeAll();

          int itemCount = itemList.size();
          // An empty list leaves a single "" entry, which the automatic click below treats as no
          // data.
          if (0 == itemCount) {
              roleList.addItem("");
          }
          else {
              for (int i = 0; i < itemCount; i++) {
                  if (selection != null && selection.equals(itemList.elementAt(i))){
                      selectionIndex = i;
                  }
                  roleList.addItem((String)itemList.elementAt(i));
              }
          }
          logonTrace.println("Selected Role Index : "+selectionIndex);
          roleList.select(selectionIndex);
        }
      // update projectList
      else if ( pce.getSource() instanceof CATVpmRoleModel &&
                pce.getPropertyName().compareTo("projectList") == 0) {
        // Same rules as the role branch: non-Vector values are ignored and the previous project
        // text is reselected when still present.
        if(!(pce.getNewValue() instanceof Vector)){
            return;
        }

        Vector itemList = (Vector)pce.getNewValue();
        int selectionIndex = 0;
        // update ui

        String currentlySelectedProject = projectList.getItem(
            projectList.getSelectedIndex());
        if ( projectList.getItemCount() != 0 ) {
          projectList.removeAll();
        }

        if ( itemList.size() == 0) {
          projectList.addItem("");
        }
        else {
          for (int i = 0; i < itemList.size(); i++) {
            if (currentlySelectedProject != null && currentlySelectedProject.equals(itemList.elementAt(i))){
              selectionIndex = i;
            }
            projectList.addItem((String)itemList.elementAt(i));
          }
        }
        logonTrace.println("Selected Project Index : "+selectionIndex);
        projectList.select(selectionIndex);


        // try to do the automatic click
        if (!roleCheckBox.getState()) {

          // Clicks the button automatically only while the checkbox is unticked and the first
          // entry of both lists is non-empty, meaning both hold real data rather than the ""
          // placeholder.
          if (roleList.getItemCount() > 0 && projectList.getItemCount()>0) {
            if (!roleList.getItem(0).equals("") &&
                !projectList.getItem(0).equals("")) {
              processActionEvent( new ActionEvent(this.roleButton, ActionEvent.ACTION_PERFORMED, "Role"));
            }
          }

        }
      }
    }

    public void itemStateChanged(ItemEvent e) {
        if ( e.getSource() == roleCheckBox ) {
            logonTrace.println("roleCheckBox state changed interactively");
            interactiveChooseRole = true ;
            // Arguments are evaluated left to right, so the old value is boxed before the
            // assignment stores the new checkbox state. PropertyChangeSupport sends nothing when
            // old and new values are equal.
            this.firePropertyChange("chooseRoleAtLogon", new Boolean( chooseRoleAtLogon), new Boolean( chooseRoleAtLogon = roleCheckBox.getState() ));
        }
    }


    /**
    * Add a propertyChange listener to the listener list.
    * The listener is registered for all properties.
    * @param listener  the PropertyChangeListener to be added
    */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    /**
    * Remove a propertyChange listener from the listener list.
    * @param listener  the PropertyChangeListener to be removed
    */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        support.removePropertyChangeListener(listener);
    }

    /**
    * Report a property change to registered listeners(registered via addPropertyChangeListener).
    * @param propertyName  the programmatic name of the property that was changed.
    * @param oldValue      the old value data model property.
    * @param newValue      the new value of data model property.
    */

    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        support.firePropertyChange( propertyName, oldValue, newValue );
    }

    /**
     * Dispatches from a copy of the listener list, so a listener that removes itself during the
     * loop does not shift the remaining ones; no lock is taken here.
     */
    protected void processActionEvent( ActionEvent ae) {
        Vector l = (Vector)actionListeners.clone();
        for (int i = 0; i < l.size(); i++) {
            ((ActionListener)l.elementAt(i)).actionPerformed( ae );
        }
    }

    /**
     * Declared after its first use, but field initializers run at construction, so it is set
     * before any method can call processActionEvent.
     */
    protected Vector actionListeners = new Vector();

    public void addActionListener(ActionListener al) {
        actionListeners.addElement( al );
    }

    public void removeActionListener(ActionListener al) {
        actionListeners.removeElement( al );
    }

	/**
	 * Detaches this view from the checkbox and button; it assumes initialize has run, since both
	 * are null before.
	 */
	public void cleanup() {
        roleCheckBox.removeItemListener(this);
        roleButton.removeActionListener( this );
	}
}
