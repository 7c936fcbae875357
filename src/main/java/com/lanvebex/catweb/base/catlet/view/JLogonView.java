/*
 * Builds a Swing logon panel with username, password, an optional editable host list, a language
 * list and a hidden role/project section with a checkbox, all placed in one GridBagLayout.
 * Property changes whose source is a Model fill the combo boxes, the comment line and the user
 * field, while the lastUsername, lastRole and lastProject flags decide when the role checkbox is
 * enabled and cleared. Clicking the logon button or pressing Enter in the password field becomes a
 * "Logon" action event, and the role button becomes a "Role" event; both go to listeners
 * registered through addActionListener. Choosing a language sets the Language locale, relabels
 * every widget and fires "currentLocale"; typing in the user field fires "username", and toggling
 * the checkbox fires "chooseRoleAtLogon". Focus is pushed to one target field twice: by a
 * background thread one second after construction, and on the first paint.
 */
package com.lanvebex.catweb.base.catlet.view;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.swing.CATJZoneSeparator;
import com.lanvebex.catweb.base.swing.LabelCellRenderer;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.resource.Language;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class draws a catlet which is used within a frame or a dialog panel for
 * user to log on and choose his environment (language, role and project).
 * <p>
 * A JLogonView uses a specific {@link Model}.
 * Langages names are displayed with a small icon (flag).
 * <p>
 * @see Model
 */
public class JLogonView extends JPanel implements ViewInterface, ActionListener, ItemListener, KeyListener, ChangeListener {
	
    // Logon Widgets
    private JLabel                 userLabel, passLabel, languageLabel, commentLabel, hostLabel; 
    /**
     * Enter here moves focus to the password field, and each key release fires a "username"
     * property change.
     */
    private CATJTextField          userField;
    /**
     * Enter here is treated exactly like clicking the logon button.
     */
    private JPasswordField         passwordField;
    private JButton                logonButton;
    /**
     * languageList holds JLabel items in the same order as locales; hostsList is editable so a
     * host not yet in the list can be typed.
     */
    private JComboBox              languageList, hostsList;
    /**
     * Starts true to match the widgets' default enabled state, so setLogonEnabled(true) on a fresh
     * panel changes nothing.
     */
    private boolean                logonEnabled          = true;
    
    // Role Widgets
    private GridBagLayout          gblayout;
    /**
     * One constraints object is reused for every component; each field is set before
     * setConstraints, which stores a copy, so later changes don't move components already added.
     */
    private GridBagConstraints     gbconstraint;
    /**
     * The separator, role and project rows and role button are built hidden and disabled;
     * setRoleDisplayed and setRoleEnabled reveal and enable them.
     */
    private JComponent             roleSeparator;
    private JLabel                 roleLabel;
    private JComboBox              roleList;
    private JLabel	           	   projectLabel;
    private JComboBox              projectList;
    private JButton                roleButton;
    private JCheckBox              roleCheckBox;
    /**
     * Filled from the "languages" vector in its order and read by the language list's selected
     * index in setText.
     */
    private Locale[]               locales;
    /**
     * Lets paint call forceFocus only on the first paint.
     */
    private boolean                firstTime             = true;
    
    /**
     * Also picks the minimum preferred size: 320x300 when true, 250x200 when false.
     */
    private boolean                roleDisplayed         = false;
    private boolean                roleEnabled           = false;
    
    /**
     * Set when the Model supplies a stored username; cleared when the user edits that name while a
     * stored role is also set.
     */
    private boolean				   lastUsernameValuated	 = false;
    /**
     * Set when a stored role has been added to roleList; needed, with the other flags, before the
     * checkbox is enabled and unchecked.
     */
    private boolean				   lastRoleValuated		 = false;
    private boolean				   lastProjectValuated	 = false;
    
    /**
     * Mirrors the checkbox; starts true because the checkbox starts selected.
     */
    private boolean				   chooseRoleAtLogon	 = true;
    
    /**
     * Two-letter language code of the selected locale; null until the first setText, so the first
     * setCurrentLocale always fires.
     */
    private String                 currentLocale;
    /**
     * Named trace channel used for all diagnostic lines of this view.
     */
    private Trace                  logonTrace            = Trace.getInstance("Logon");
    
    /**
     * Field that the delayed focus thread and forceFocus give focus to; switches to passwordField
     * once a stored username is filled in.
     */
    private Component componentToReceiveFocus;
    
    /**
     * Creates a logon Catlet.
     */
    public JLogonView() {

    	// Lets light weight popups be disabled
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);

        // Two-pixel empty margin around the whole panel.
        this.setBorder(new EmptyBorder(2,2,2,2));

        userField = new CATJTextField(10);
        userField.addActionListener(this);
        userField.addKeyListener(this);
        
        passwordField = new JPasswordField(10);
        // Only action events are needed here; Enter in this field triggers logon in
        // actionPerformed.
        passwordField.addActionListener(this);
        
        userLabel     = new JLabel();
        passLabel     = new JLabel();
        languageLabel = new JLabel();
        hostLabel	  = new JLabel();
        
        logonButton = new CATJOvalButton();
        logonButton.addActionListener(this);
        
        commentLabel = new JLabel();
        commentLabel.setHorizontalAlignment(SwingConstants.CENTER);

        languageList = new JComboBox();
        languageList.addItemListener(this);
        // Items added to this list are JLabel objects carrying a flag icon, so a label-aware
        // renderer is installed.
        languageList.setRenderer(new LabelCellRenderer());
        // Heavyweight popup, matching the global setting made at the start of the constructor.
        languageList.setLightWeightPopupEnabled(false);

        hostsList = new JComboBox();
        // Editing plus an action listener lets actionPerformed add a typed host to the top of the
        // list when Enter is pressed.
        hostsList.setEditable(true);
        hostsList.addActionListener(this);
        hostsList.setLightWeightPopupEnabled(false);

        // GridBag Initialization:
        gblayout = new GridBagLayout();
        gbconstraint = new GridBagConstraints();

        this.setLayout(gblayout);

        // Base constraints: 1-pixel insets, horizontal stretch and equal weights; later rows
        // override only what differs.
        gbconstraint.insets = new Insets(1, 1, 1, 1);
        gbconstraint.fill = GridBagConstraints.HORIZONTAL;
        gbconstraint.weightx = 1.0;
        gbconstraint.weighty = 1.0;
        gbconstraint.gridwidth = 1;
        gbconstraint.gridheight = 1;
        
        // Logon widgets:
        int row = 0;
        // Labels go in column 0 and fields in column 1; row counts up so optional rows don't leave
        // gaps.
        gbconstraint.anchor = GridBagConstraints.WEST;
        gbconstraint.gridx = 0;
        gbconstraint.gridy = row;
        gbconstraint.ipady = 0;
        gblayout.setConstraints(userLabel, gbconstraint);
        this.add(userLabel);
        gbconstraint.gridx = 1;
        gbconstraint.gridy = row;
        gblayout.setConstraints(userField, gbconstraint);
        this.add(userField);
        ++row;
        gbconstraint.gridx = 0;
        gbconstraint.gridy = row;
        gblayout.setConstraints(passLabel, gbconstraint);
        this.add(passLabel);
        gbconstraint.gridx = 1;
        gbconstraint.gridy = row;
        gblayout.setConstraints(passwordField, gbconstraint);
        this.add(passwordField);
        ++row;
        // Hosts These widgets are added only in application mode
        if (CommonSupport.APPLICATION_MODE) {
        	// In application mode the host row takes the row after the password; otherwise row is
        	// not advanced and the language row moves up into it.
        	gbconstraint.gridx = 0;
	        gbconstraint.gridy = row;
	        gblayout.setConstraints(hostLabel, gbconstraint);
	        this.add(hostLabel);
	        gbconstraint.gridx = 1;
	        gbconstraint.gridy = row;
	        gblayout.setConstraints(hostsList, gbconstraint);
	        this.add(hostsList);
	        ++row;
        }
        gbconstraint.gridx = 0;
        gbconstraint.gridy = row;
        gblayout.setConstraints(languageLabel, gbconstraint);
        this.add(languageLabel);
        gbconstraint.gridx = 1;
        gbconstraint.gridy = row;
        gblayout.setConstraints(languageList, gbconstraint);
        this.add(languageList);
        ++row;
        // The button spans both columns, centred at its natural size instead of stretched.
        gbconstraint.fill = GridBagConstraints.NONE;
        gbconstraint.anchor = GridBagConstraints.CENTER;
        gbconstraint.weightx = 0;
        gbconstraint.gridx = 0;
        gbconstraint.gridy = row;
        gbconstraint.gridwidth = 2;
        gblayout.setConstraints(logonButton, gbconstraint);
        this.add(logonButton);
        ++row;
        // Placeholder text; setText replaces it with the localized "RoleAtLogon" string.
        roleCheckBox	= new JCheckBox("Check to select role at login");
        roleCheckBox.setVisible(false);
        roleCheckBox.setOpaque(false);
        roleCheckBox.setEnabled(false);
        // Selected means the role is chosen at logon; it is cleared only once stored role and
        // project values are known.
        roleCheckBox.setSelected(true);
        roleCheckBox.addChangeListener(this);
        // Restores horizontal stretching, which the logon button row switched off.
        gbconstraint.fill = GridBagConstraints.HORIZONTAL;
        gbconstraint.weightx = 1.0;
        gbconstraint.gridwidth = 2;
        gbconstraint.anchor = GridBagConstraints.WEST;
        gbconstraint.gridx = 0;
        gbconstraint.gridy = row;
        gblayout.setConstraints(roleCheckBox, gbconstraint);
        this.add(roleCheckBox);
        ++row;
        // The role section is added up front, hidden, so setRoleDisplayed only has to change
        // visibility and relayout.
        roleSeparator = new CATJZoneSeparator();
        roleSeparator.setVisible(false);
        gbconstraint.fill = GridBagConstraints.HORIZONTAL;
        gbconstraint.weightx = 1.0;
        gbconstraint.gridwidth = 2;
        gbconstraint.anchor = GridBagConstraints.CENTER;
        gbconstraint.gridx = 0;
        gbconstraint.gridy = row;
        gblayout.setConstraints(roleSeparator, gbconstraint);
        this.add(roleSeparator);
        ++row;
        roleLabel = new JLabel();
        roleLabel.setEnabled(false);
        roleLabel.setVisible(false);
        gbconstraint.anchor = GridBagConstraints.WEST;
        gbconstraint.gridwidth  = 1;
        gbconstraint.gridx = 0;
        gbconstraint.gridy = row;
        gblayout.setConstraints(roleLabel, gbconstraint);
        this.add(roleLabel);
        roleList = new JComboBox();
        roleList.setEnabled(false);
        roleList.setVisible(false);
        // Heavyweight popup, matching the other combo boxes.
        roleList.setLightWeightPopupEnabled(false);
        gbconstraint.gridx = 1;
        gbconstraint.gridy = row;
        gblayout.setConstraints(roleList, gbconstraint);
        this.add(roleList);
        ++row;
        projectLabel = new JLabel();
        projectLabel.setEnabled(false);
        projectLabel.setVisible(false);
        gbconstraint.anchor = GridBagConstraints.WEST;
        gbconstraint.gridwidth  = 1;
        gbconstraint.gridx = 0;
        gbconstraint.gridy = row;
        gblayout.setConstraints(projectLabel, gbconstraint);
        this.add(projectLabel);
        projectList = new JComboBox();
        projectList.setEnabled(false);
        projectList.setVisible(false);
        gbconstraint.gridx = 1;
        gbconstraint.gridy = row;
        gblayout.setConstraints(projectList, gbconstraint);
        this.add(projectList);
        ++row;
        // Its click is turned into a "Role" action event for this panel's listeners.
        roleButton = new CATJOvalButton();
        roleButton.setEnabled(false);
        roleButton.setVisible(false);
        roleButton.addActionListener(this);
        gbconstraint.fill = GridBagConstraints.NONE;
        gbconstraint.anchor = GridBagConstraints.CENTER;
        gbconstraint.weightx = 0;
        gbconstraint.gridx = 0;
        gbconstraint.gridy = row;
        gbconstraint.gridwidth = 2;
        gblayout.setConstraints(roleButton, gbconstraint);
        this.add(roleButton);
        ++row;
        // The comment label still spans two columns, left at 2 by the role button row.
        gbconstraint.fill = GridBagConstraints.HORIZONTAL;
        gbconstraint.weightx = 1.0;
        gbconstraint.gridx = 0;
        gbconstraint.gridy = row++;
        gblayout.setConstraints(commentLabel, gbconstraint);
        this.add(commentLabel);
        
        // Lays out the children once before the panel is shown.
        validate();
        
        // On some systems, the panel does not receive focus. Let's force it.
    	componentToReceiveFocus = userField;
    	// Runs off the event thread: sleeps one second, then, if the target field is visible,
    	// requests focus and dispatches a synthetic FOCUS_GAINED event; any exception, including
    	// interruption, is ignored.
    	Runnable runnable = new Runnable() {
    		public void run () {
    			try {
	    			Thread.sleep(1000);
	    			// The target is read after the sleep, so a stored username arriving within
	    			// that second sends focus to the password field.
	    			if ((componentToReceiveFocus != null) && componentToReceiveFocus.isVisible()) {
	    	    	    componentToReceiveFocus.requestFocus();
	    	    	    FocusEvent fevent = new  FocusEvent(componentToReceiveFocus, FocusEvent.FOCUS_GAINED);
	        			componentToReceiveFocus.dispatchEvent(fevent);
	    				
	    			}
    			} catch (Exception e) {}
    		}
    	};
    	(new Thread (runnable)).start();

    }

    /**
     * Sets the enable property.
     */
    public void setEnabled(boolean isEnabled) {
    	
        // Only these logon widgets change; the host list and role widgets keep their state.
        userField.setEnabled(isEnabled);
        userField.setEditable(isEnabled);
        passwordField.setEnabled(isEnabled);
        passwordField.setEditable(isEnabled);
        logonButton.setEnabled(isEnabled);
        languageList.setEnabled(isEnabled);
        // Re-enabling wipes the user name, password and comment message, so the form comes back
        // empty.
        if(isEnabled) {
            userField.setText("");
            passwordField.setText("");
            commentLabel.setText("");
        }

    }

    /**
     * Removes what user wrote in the different fields
     * <BR>Cleans user and password field but does not change language list.
     */
    public void removeText() {

        // Language, host and role lists are untouched.
        userField.setText("");
        passwordField.setText("");

    }

    /**
     * Updates the widget texts when the selected language has changed.
     */
    public void itemStateChanged(ItemEvent e) {
        // Runs for both the deselection and selection events of a change; setText reads the
        // current selection each time.
        setText();
    }

    public void actionPerformed(ActionEvent ev) {
    	
        // Translates internal widget events into this panel's own action events, using the panel
        // as the source and "Logon" or "Role" as the command.
        if ((ev.getSource() == logonButton) || (ev.getSource() == passwordField)) {
            processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Logon"));
        } else if (ev.getSource() == roleButton) {
            processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Role"));
        } else if (ev.getSource() == userField) {
        	// Enter in the user field just moves on to the password field.
        	passwordField.requestFocus();
        }else if (ev.getSource() == hostsList) {
        	logonTrace.println("Action performed on host list");
        	// Reads the editor's text, not the selected item, so text typed but not picked is
        	// seen.
        	String newItem = (String)hostsList.getEditor().getItem();
        	if (newItem == null || newItem.length() == 0) {
                logonTrace.println("Edited item is null or has 0 length !!", 2);
                return;
             }
        	 logonTrace.println("Edited item is: " + newItem);
             // Exact, case-sensitive match; with the list ["alpha"], typing "Alpha" adds it,
             // giving ["Alpha", "alpha"].
             boolean isItemAlreadyInList = false;
        	 int listSize = hostsList.getModel().getSize();
             for (int i = 0; i < listSize; i++) {
                if (newItem.compareTo((String)hostsList.getModel().getElementAt(i)) == 0) {
                   isItemAlreadyInList = true;
                   break;
                }
             }
             if (!isItemAlreadyInList) {
                logonTrace.println("Item is not in list, add it");
                // New hosts go to the top of the list.
                hostsList.insertItemAt(newItem, 0);
             } else {
                logonTrace.println("Item is already in list");
             }
        }
    }

    public void stateChanged(ChangeEvent ev) {
    	
    	// Checkbox state changes also come from rollover and press; the boolean firePropertyChange
    	// drops events whose old and new values are equal, so only real toggles are reported.
    	if (ev.getSource() == roleCheckBox) {
            logonTrace.println("roleCheckBox state changed");
            // Arguments are evaluated left to right, so the old value is read before the
            // assignment; unchecking sends old true and new false and leaves the field false.
            firePropertyChange("chooseRoleAtLogon"  , chooseRoleAtLogon  , chooseRoleAtLogon = roleCheckBox.isSelected());
        }
    }
    
    
    public void propertyChange(PropertyChangeEvent evt) {
        // Every property is logged, whatever its source.
        logonTrace.println("Received a change for property: " + evt.getPropertyName());
        // It is possible to receive messages from other object than Model.
        if (evt.getPropertyName().compareTo("languages") == 0 && evt.getSource() instanceof Model) {
        	// A non-Vector value is ignored; an empty vector disables the language list and leaves
        	// locales unchanged.
        	if (!(evt.getNewValue() instanceof Vector)) return;
            Vector v = (Vector)evt.getNewValue();
            int length = v.size();
            if (length <= 0) {
                languageList.setEnabled(false);
                return;
            }
            // The locales array is replaced and entries are appended to languageList in vector
            // order; a null code leaves its slot null and adds no item.
            locales = new Locale[length];
            for (int i = 0; i < locales.length; i++) {
                String cour = (String)v.elementAt(i);
                if (cour != null) {
                    // A code such as "fr" gives a locale shown by its display language name, with
                    // the icon loaded from "Resources/flag_fr.gif"; if no image is found the label
                    // has no icon.
                    locales[i] = new Locale(cour, "");
                    Image img = ImageLoader.loadImagefromClassRoot("Resources/flag_" + cour + ".gif");
                    JLabel newElement = new JLabel(locales[i].getDisplayLanguage());
                    if (img != null) {
                        newElement.setIcon(new ImageIcon(img));
                    }
                    languageList.addItem(newElement);
                }
            }
            // setText is called directly because selecting an index that is already selected sends
            // no item event.
            languageList.setSelectedIndex(0);
            setText();
        } else if (evt.getSource() instanceof Model && evt.getPropertyName().compareTo("connexion") == 0) {
            // The connection value fills the {0} placeholder of the localized "Comment_Logon"
            // pattern, then the panel relays out for the new text width.
            Object[] arguments = { evt.getNewValue() };
            commentLabel.setText(MessageFormat.format(BaseLanguage.getWidgetsString("Comment_Logon"), arguments));
            this.invalidate();
            this.validate();
        } else if (evt.getSource() instanceof Model && evt.getPropertyName().compareTo("preferredHosts") == 0) {
        	if (!(evt.getNewValue() instanceof Vector)) return;
        	// The changed property is linked to a list. So we clean the current list and recreate it:
            if(hostsList.getItemCount() > 0 ) hostsList.removeAllItems();
        	Vector v = (Vector) evt.getNewValue();
            for (int i = 0; i < v.size(); i++) {
                hostsList.addItem((String)v.elementAt(i));
            }
            // We select by default the first element of the list
            if(v.size() > 0) hostsList.setSelectedIndex(0);
        } else if (evt.getSource() instanceof Model && evt.getPropertyName().compareTo("roleList") == 0) {
			// Role list is rebuilt the same way; non-Vector values are ignored.
			if (!(evt.getNewValue()instanceof Vector))
				return;
			Vector v = (Vector) evt.getNewValue();
			if(roleList.getItemCount() != 0 )
				roleList.removeAllItems();
			for (int i = 0; i < v.size(); i++) {
				roleList.addItem((String) v.elementAt(i));
			}
			if(v.size() > 0) roleList.setSelectedIndex(0);
        } else if (evt.getSource() instanceof Model && evt.getPropertyName().compareTo("projectList") == 0) {
			if (!(evt.getNewValue()instanceof Vector))
				return;
			Vector v = (Vector) evt.getNewValue();
			// Project list is rebuilt the same way, selecting the first project if any.
			if(projectList.getItemCount() != 0)
				projectList.removeAllItems();
			for (int i = 0; i < v.size(); i++) {
				projectList.addItem((String) v.elementAt(i));
			}
			if(v.size() > 0) projectList.setSelectedIndex(0);
		} else if (evt.getSource() instanceof Model
	               && evt.getPropertyName().compareTo("lastUsername") == 0) {
	        if (!(evt.getNewValue()instanceof String))
	            return;
	        // Prefills the stored user name and makes the password field the focus target for the
	        // delayed focus thread and forceFocus.
	        userField.setText((String)evt.getNewValue());
	        componentToReceiveFocus = passwordField;
	        lastUsernameValuated = true;
	        // When the stored role came first, the checkbox is enabled and unchecked here, which
	        // through stateChanged sets chooseRoleAtLogon to false.
	        if(lastUsernameValuated && lastRoleValuated) {
	        	roleCheckBox.setEnabled(true);
	        	roleCheckBox.setSelected(false);
	        }
	    } else if (evt.getSource() instanceof Model
               && evt.getPropertyName().compareTo("lastRole") == 0) {
	        // A non-String value such as null clears the stored role and the role list, then
	        // disables and selects the checkbox so the role is chosen at logon.
	        if (!(evt.getNewValue()instanceof String)) {
		        lastRoleValuated 	= false;
		        if(roleList.getItemCount() != 0 )
		    		roleList.removeAllItems();
	        	roleCheckBox.setEnabled(false);
	        	roleCheckBox.setSelected(true);
	            return;
	        }
	        logonTrace.println("Received last role property change : " + evt.getNewValue());
	        // The stored role is appended to roleList without clearing it first.
	        roleList.addItem((String)evt.getNewValue());
	        lastRoleValuated = true;
	        // Both stored role and project are needed; if lastProject "P" arrives and then
	        // lastRole "R", this branch enables the checkbox and unchecks it.
	        if(lastRoleValuated && lastProjectValuated && userField.getText() != null) {
	        	roleCheckBox.setEnabled(true);
	        	roleCheckBox.setSelected(false);
	        }
	    } else if (evt.getSource() instanceof Model
               && evt.getPropertyName().compareTo("lastProject") == 0) {
	        // A non-String project clears the project list and flag and puts the checkbox back to
	        // selected and disabled.
	        if (!(evt.getNewValue()instanceof String)) {
		    	lastProjectValuated = false;
		        if(projectList.getItemCount() != 0 )
		    		projectList.removeAllItems();
		        roleCheckBox.setEnabled(false);
		        roleCheckBox.setSelected(true);
	            return;
		    }
	        logonTrace.println("Received last project property change : " + evt.getNewValue());
	        // The stored project is appended to projectList without clearing it first.
	        projectList.addItem((String)evt.getNewValue());
	        lastProjectValuated = true;
	        if(lastRoleValuated && lastProjectValuated && userField.getText() != null) {
	        	roleCheckBox.setEnabled(true);
	        	roleCheckBox.setSelected(false);
	        }
	    }
    }
    
    // PRIVATE METHODS
    /**
     * Sets the widget texts for the selected language.
     */
    private void setText() {

        // Sets the language.
        Language.setLocale(locales[languageList.getSelectedIndex()]);
        // A missing resource key is printed and the rest of the labels after it keep their old
        // text; any other Throwable is ignored, and the locale is still reported below.
        try {

            // Each label gets the localized string followed by " :".
            userLabel.setText(BaseLanguage.getWidgetsString("Username") + " :");
            passLabel.setText(BaseLanguage.getWidgetsString("Password") + " :");
            languageLabel.setText(BaseLanguage.getWidgetsString("Language") + " :");
            hostLabel.setText(BaseLanguage.getWidgetsString("Host") + " :");
            roleLabel.setText(BaseLanguage.getWidgetsString("Role") + " :");
            projectLabel.setText(BaseLanguage.getWidgetsString("Project") + " :");
            logonButton.setText(BaseLanguage.getWidgetsString("Logon"));
            roleButton.setText(BaseLanguage.getWidgetsString("ChooseRole"));
            roleCheckBox.setText(BaseLanguage.getWidgetsString("RoleAtLogon"));

            // Label widths change with the language, so the panel relays out.
            this.invalidate();
            this.validate();

        } catch (MissingResourceException e1) { 
            System.out.println("ERROR " + e1.getMessage());
        } catch (Throwable e2) { 
        };

        // Fires "currentLocale" with the selected locale's language code, only if it differs from
        // the previous one.
        setCurrentLocale(locales[languageList.getSelectedIndex()].getLanguage());
        
    }

    /**
     * Gives the focus to the Frame.
     * 
     */
    private void forceFocus() {
        // Climbs to the top-level ancestor first.
        Container parentToFocus = this;
        while (parentToFocus.getParent() != null) {
            parentToFocus = parentToFocus.getParent();
        }
        Container currentChild;
        // Walks back down the parent chain: each pass requests focus on the current ancestor, then
        // finds its child on the path to this panel and moves to it.
        while (parentToFocus != this) {
            parentToFocus.requestFocus();
            currentChild = this;
            while (currentChild.getParent() != parentToFocus) {
                currentChild = currentChild.getParent();
            }
            parentToFocus = currentChild;
        }
        if (parentToFocus == this) {
            logonTrace.println("All went good");
            parentToFocus.requestFocus();
        }
        // Ends with focus on the target field, the user field or the password field when a stored
        // name was filled in.
        componentToReceiveFocus.requestFocus();

        // HACK on linux, equalization may be stalled waiting for a mouse event
        MouseEvent mevent = new MouseEvent(this, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), InputEvent.BUTTON1_MASK, 10/* x */, 10/* y */, 1/* clickCount */,
                false/* popupTrigger */);
        dispatchEvent(mevent);
        // HACK END
    }

    public void paint(Graphics g) {
        // Painting happens first; focus forcing follows on the first call only.
        super.paint(g);
        if (firstTime) {
            logonTrace.println("Forcing focus");
            forceFocus();
            // Cleared after forceFocus returns, so an exception there leaves it true and the next
            // paint tries again.
            firstTime = false;
        }
    }

    ////////// Public Methods

    /**
     * Gets the preferred size of this component.
     * <BR>To achieve a correct size for the catlet, you should use the <CODE>pack</CODE> method
     * of the Window where you embed this view.
     * 
     * @return the dimension of this component includes its children.
     */
    public Dimension getPreferredSize() {
        // Keeps the layout's size but raises it to the minimum; without the role section, 280x180
        // becomes 280x200.
        Dimension dim = super.getPreferredSize();
        if(roleDisplayed){
        	if (dim.width  < 320) {
        		dim.width  = 320;
        	}
        	if (dim.height < 300) {
        		dim.height = 300;
        	}	
        }
        else{
        	if (dim.width  < 250) {
        		dim.width  = 250;
        	}
        	if (dim.height < 200) {
        		dim.height = 200;
        	}
        }
        return dim;
    }

    /* (non-Javadoc)
     * @see com.lanvebex.catweb.base.catlet.view.ViewInterface#getGUI()
     */
    public Component getGUI() {
        // The panel itself is the component to embed.
        return this;
    }
    
    /* (non-Javadoc)
     * @see com.lanvebex.catweb.base.catlet.view.ViewInterface#getUsername()
     */
    public String getUsername() {
        return userField.getText();
    }

    /* (non-Javadoc)
     * @see com.lanvebex.catweb.base.catlet.view.ViewInterface#getPassword()
     */
    public String getPassword() {
        // Copies the password characters into a new String.
        return new String(passwordField.getPassword());
    }
    
    /**
     * Returns the editor's text, so a host typed but not confirmed with Enter is still used; the
     * selected item is only logged.
     */
    public String getHost() {
    	
    	// Retrieve selected item if any
    	String selectedItem = (String)hostsList.getSelectedItem();
    	// Maybe the current edited item is different than the selected one
    	String result = (String)hostsList.getEditor().getItem();
        
        logonTrace.println("Selected Item is: " + selectedItem);
        logonTrace.println("Edited item is: " + result);
        return result;
    }

    public String getRole() {
        // Null when the role list is empty.
        return (String)roleList.getSelectedItem();

    }
    
    public String getProject() {
        // Null when the project list is empty.
        return (String)projectList.getSelectedItem();

    }

    //////////// Action Listener management

    private Vector actionListeners = new Vector(0);

    /**
     * Adds the specified action listener to receive action events from this component.
     * 
     * @param listener
     *            the action listener
     */
    public void addActionListener(ActionListener listener) {
        // Duplicates are kept, so a listener added twice is called twice.
        actionListeners.addElement(listener);
    }

    /**
     * Removes the specified action listener so it no longer receives action events from this component.
     * 
     * @param listener
     *            the action listener
     */
    public void removeActionListener(ActionListener listener) {
        actionListeners.removeElement(listener);
    }

    /**
     * Processes events on this component.
     * 
     * @param e
     *            the event
     */
    protected void processActionEvent(ActionEvent e) {
        // Listeners are called in registration order, on the caller's thread.
        for (int i = 0; i < actionListeners.size(); i++) {
            ((ActionListener)actionListeners.elementAt(i)).actionPerformed(e);
        }
    }

    public void setCurrentLocale(String newCurrentLocale) {
        // Fires only on a real change; the first call, with currentLocale still null, always
        // fires.
        if (currentLocale == null || currentLocale.compareTo(newCurrentLocale) != 0) {
            String old = currentLocale;
            currentLocale = newCurrentLocale;
            firePropertyChange("currentLocale", old, newCurrentLocale);
        }
    }

    public String getCurrentLocale() {
        return currentLocale;
    }
    
    public boolean isRoleDisplayed() {
		return roleDisplayed;
	}

	public void setRoleDisplayed(boolean roleDisplayed) {
		// Shows or hides the whole role section; the minimum preferred size changes with it, so
		// the enclosing window needs a new pack.
		if (roleDisplayed != this.roleDisplayed) {
			this.roleDisplayed = roleDisplayed;
			roleLabel.setVisible(roleDisplayed);
			roleList.setVisible(roleDisplayed);
			projectLabel.setVisible(roleDisplayed);
			projectList.setVisible(roleDisplayed);
			roleButton.setVisible(roleDisplayed);
			roleSeparator.setVisible(roleDisplayed);
			roleCheckBox.setVisible(roleDisplayed);
			
			this.invalidate();
			this.validate();
		}
	}
    
    public boolean isRoleEnabled() {
		return roleEnabled;
	}

	public void setRoleEnabled(boolean roleEnabled) {
		// The checkbox is not touched; its enabled state follows the stored-value flags and
		// setLogonEnabled.
		if (roleEnabled != this.roleEnabled) {
			this.roleEnabled = roleEnabled;
			roleLabel.setEnabled(roleEnabled);
			roleList.setEnabled(roleEnabled);
			projectLabel.setEnabled(roleEnabled);
			projectList.setEnabled(roleEnabled);
			roleButton.setEnabled(roleEnabled);
			
			this.invalidate();
			this.validate();
		}
	}

	public boolean isLogonEnabled() {
		return logonEnabled;
	}

	public void setLogonEnabled(boolean logonEnabled) {
		// The host list is included here, unlike in setEnabled.
		if (logonEnabled != this.logonEnabled) {
	        this.logonEnabled = logonEnabled;
	        
			userLabel.setEnabled(logonEnabled);
	        passLabel.setEnabled(logonEnabled);
	        languageLabel.setEnabled(logonEnabled);
	        hostLabel.setEnabled(logonEnabled);
	        userField.setEnabled(logonEnabled);
	        passwordField.setEnabled(logonEnabled);
	        logonButton.setEnabled(logonEnabled);
	        languageList.setEnabled(logonEnabled);
	        hostsList.setEnabled(logonEnabled);	        
	        
	        // Disabling logon always disables the checkbox; enabling restores it only when a
	        // stored role is known, without changing its selection.
	        if(!logonEnabled) {
	        	roleCheckBox.setEnabled(false);
	        } else {
	        	if(lastRoleValuated && userField.getText() != null) {
	        		roleCheckBox.setEnabled(true);
	        	}
	        	else {
	        		roleCheckBox.setEnabled(false);
	        	}
	        }
	        
		}		
	}

	///// Key Listener methods


	public void keyPressed(KeyEvent e) {	
	}

	public void keyReleased(KeyEvent e) {
		// Any key release in the user field, arrow keys included, lands here.
		if (e.getSource() == userField) {
			// Editing a prefilled name with a stored role drops both flags, clears the role list
			// and selects and disables the checkbox, so the role must be chosen at logon.
			if(lastUsernameValuated && lastRoleValuated) {
				lastUsernameValuated 	= false;
		    	lastRoleValuated		= false;
		    	roleCheckBox.setSelected(true);
		    	roleCheckBox.setEnabled(false);	        
		        if(roleList.getItemCount() != 0 )
		    		roleList.removeAllItems();
	        }
			String newUserName = userField.getText();
			logonTrace.println("New user name is: " + newUserName);
			logonTrace.println("Old user name is: " + oldUsername);
			String oldName = oldUsername;
			oldUsername = newUserName;
			// The Object version of firePropertyChange drops equal values, so keys that leave the
			// text the same send no event; the first release compares against null.
			firePropertyChange("username", oldName, newUserName);
		}	
	}

	public void keyTyped(KeyEvent e) {
	}
	/**
	 * Text last reported as "username"; null until the first key release.
	 */
	private String oldUsername;
}
