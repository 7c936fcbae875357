package com.lanvebex.catweb.base.catlet.view;

import com.lanvebex.catweb.base.awt.CATComboBox;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Vector;

/**
 * This class is used to display the logon information of the user logging on to the ENOVIA Portal.
 */
public class LogonView
        extends Panel
        implements ViewInterface,
                   ActionListener, ItemListener, KeyListener {
	// Descriptions
    protected Label userLabel;
    protected Label passLabel;
    protected Label languageLabel;
    protected Label hostLabel;
    protected Label commentLabel;

    /**
     * hostsLabel is a label that is displayed in place of the host list
     * when the host choice is locked.
     */
    protected Label hostsLabel;

    // User inputs
    protected TextField userField;
    protected TextField passwordField;

	// Buttons
    protected CATOvalButton logonButton;

	// Lists
    protected CATComboBox languageList;
    protected CATComboBox hostsList;

	// Text used to set the frame title
	private String productName      = "ENOVIA Portal";

    // Enable role display.
    private boolean roleDisplayed   = false;

    private boolean roleEnabled     = false;

    // Use last username/role/project
    private boolean lastUsernameValuated  = false;
    private boolean lastRoleValuated      = false;
    private boolean lastProjectValuated   = false;

    private boolean chooseRoleAtLogon     = true;

    // True when the host list is replaced by a label
    private boolean _hostChoiceLocked = false;

    private boolean interactiveChooseRole = false;

    private boolean logonEnabled = true;

    private String currentLocale;

 	// Layout
	protected GridBagLayout gbl;
	protected GridBagConstraints gbc;

    // Language Array
    protected Locale[] locales;

    private Component componentToRequestFocus;

	private Trace logonTrace = Trace.getInstance("Logon");

	// Next free row of the layout
	private int posY = 0;

    /**
     * Constructor.
     */
    public LogonView() {
		// Installs the grid-bag layout; each control takes row posY, labels in column 0 and inputs
		// in column 1, and posY counts up after each row.
		super();
        setBackground(PortalColors.getColor("Logon.Background"));
        setName("LogonView");
	    String fp = CommonSupport.getParameter("FilePrefix");
	    if (fp != null && fp.equals("VPM")) {
      	    productName = "ENOVIA V5 VPM";
        }
        else {
            productName = "ENOVIA 3d com";
        }

        FocusAdaptor focusAdaptor = new FocusAdaptor();
   		gbl = new GridBagLayout();
		gbc = new GridBagConstraints();
        setLayout(gbl);

		posY = 0;

   		// Add username labels
	    // ---------------------
	    userLabel = new Label();
		userLabel.setForeground(Color.white);
	    gbc.gridx = 0;
  		gbc.gridy = posY;
  		gbc.fill = GridBagConstraints.HORIZONTAL;
  		gbc.weightx = 0.0;
  		gbc.weighty = 1.0;
  		gbc.anchor = GridBagConstraints.WEST;
  		gbc.insets = new Insets(2,10,2,2);
        gbl.setConstraints(userLabel,gbc);
        add (userLabel);

        // user field
	    userField = new TextField(10);
        // Focus goes first to the username field; this later moves to the password field once a
        // last username is filled in.
        componentToRequestFocus = userField;
        userField.addFocusListener(focusAdaptor);
		userField.setBackground(Color.white);
		userField.setForeground(Color.black);
		userField.addActionListener(this);
		userField.addKeyListener(this);
	    gbc.gridx = 1;
  		gbc.weightx = 1.0;
  		gbc.anchor = GridBagConstraints.EAST;
  		gbc.insets = new Insets(2,2,2,10);
        gbl.setConstraints(userField,gbc);
        add (userField);

		// Every row change must bump posY before the next gridy is set, or two controls share one
		// grid cell.
		posY++;
        // Add password labels
        // ----------------------
        passLabel = new Label();
		passLabel.setForeground(Color.white);
	    gbc.gridx = 0;
  		gbc.gridy = posY;
  		gbc.weightx = 0.0;
  		gbc.anchor = GridBagConstraints.WEST;
  		gbc.insets = new Insets(2,10,2,2);
        gbl.setConstraints(passLabel,gbc);
        add (passLabel);

        // password field
	    passwordField = new TextField(10);
        passwordField.addFocusListener(focusAdaptor);
		passwordField.setBackground(Color.white);
		passwordField.setForeground(Color.black);
        passwordField.setEchoChar('*');
		// Register password field
		passwordField.addActionListener(this);
	    gbc.gridx = 1;
  		gbc.gridy = posY;
  		gbc.weightx = 1.0;
  		gbc.anchor = GridBagConstraints.EAST;
  		gbc.insets = new Insets(2,2,2,10);
        gbl.setConstraints(passwordField,gbc);
        add (passwordField);

		posY++;

        // Add Language labels
        // -----------------------
        languageLabel = new Label();
		languageLabel.setForeground(Color.white);
	    gbc.gridx = 0;
  		gbc.gridy = posY;
  		gbc.weightx = 0.0;
  		gbc.anchor = GridBagConstraints.WEST;
  		gbc.insets = new Insets(2,10,2,2);
        gbl.setConstraints(languageLabel,gbc);
        add (languageLabel);

        // Create language pop up list
        languageList = new CATComboBox();
        languageList.setEditable(false);
        languageList.addItemListener(this);
	    gbc.gridx = 1;
  		gbc.gridy = posY;
  		gbc.weightx = 1.0;
  		gbc.anchor = GridBagConstraints.EAST;
  		gbc.insets = new Insets(2,2,2,10);
        gbl.setConstraints(languageList,gbc);
        add (languageList);

		posY++;

        // Add host labels
	    // --------------------
	    hostLabel = new Label();
		// The host label and host list are created in all modes so the fields are never null, but
		// they are only added to the panel in application mode.
		hostLabel.setForeground(Color.white);
		// The host widgets are only shown in application mode
	    // ------------------------------------------------
	    if (CommonSupport.APPLICATION_MODE) {
		    gbc.gridx = 0;
	  		gbc.gridy = posY;
	  		gbc.weightx = 0.0;
	  		gbc.anchor = GridBagConstraints.WEST;
	  		gbc.insets = new Insets(2,10,2,2);
	        gbl.setConstraints(hostLabel,gbc);
	        add (hostLabel);
		}

		// Set host list
		// ---------------
	    hostsList = new CATComboBox();
		// Listen to this
	    hostsList.addItemListener(this);
	    if (CommonSupport.APPLICATION_MODE) {
		    gbc.gridx = 1;
	  		gbc.gridy = posY;
	  		gbc.weightx = 1.0;
	  		gbc.anchor = GridBagConstraints.EAST;
	  		gbc.insets = new Insets(2,2,2,10);
	        gbl.setConstraints(hostsList,gbc);
	        add (hostsList);

			// posY only advances when the host row is really laid out, so in applet mode the
			// comment row and button move up one row.
			posY++;
	    }
		// hostsLabel is never added here; lockHostChoice puts it into the host list's cell.
		hostsLabel = new Label();
		// Comment label, hidden until a comment is set
		// -------------------------------------
        commentLabel = new Label();
		commentLabel.setForeground(Color.white);
        commentLabel.setVisible(false);
  	    if (CommonSupport.APPLICATION_MODE) {
		    gbc.gridx = 0;
	  		gbc.gridy = posY;
	  		gbc.weightx = 0.0;
	  		// fill is set back to NONE and gridwidth to 2 from here on; the button reuses these
	  		// values because gbc is shared between all the controls.
	  		gbc.fill = GridBagConstraints.NONE;
	  		gbc.anchor = GridBagConstraints.CENTER;
	  		gbc.gridwidth = 2;
	  		gbc.insets = new Insets(2,2,2,2);
	        gbl.setConstraints(commentLabel,gbc);
	        add (commentLabel);

			posY++;
	    }

        // Add button
        // ------------
        logonButton = new CATOvalButton();
        logonButton.setBackground(Color.lightGray);
        logonButton.addActionListener(this);
        logonButton.addFocusListener(focusAdaptor);
	    gbc.gridx = 0;
  		gbc.gridy = posY;
  		// gbc is one shared object, so every field the button relies on is set again here rather
  		// than taken over from the row before.
  		gbc.fill = GridBagConstraints.NONE;
  		gbc.weightx = 0.0;
  		gbc.weighty = 1.0;
  		gbc.anchor = GridBagConstraints.CENTER;
  		gbc.gridwidth = 2;
  		gbc.insets = new Insets(2,2,2,2);
        gbl.setConstraints(logonButton,gbc);
        add (logonButton);

		posY++;
		userField.setName("UserField");
		passwordField.setName("PasswordField");
		languageList.setName("LanguageList");
		hostsList.setName("HostList");

        // No frame exists yet while the constructor runs, so this title update does nothing;
        // addNotify calls it again once a parent frame is present.
        updateTitle();
        validate();
    }

	/**
	 * Returns the next free grid row, so a subclass can add its own rows below the button.
	 */
	public int getVerticalPositionOnPanel() { return posY; }


    /**
         * support method.
         */
    public void addNotify() {
        super.addNotify();
        updateTitle();
        // getParentFrame returns null when no Frame is among the ancestors; the window listener is
        // then not added.
        Frame parentFrame = getParentFrame();
        if (parentFrame != null) {
        parentFrame.addWindowListener(
                new WindowAdapter() {
            @Override
	    public void windowClosing(WindowEvent e) {
                firePropertyChange("windowclosing", null, null);
            }
        });
        }

        // Request the focus from a delayed thread so that the GUI is ready
        try {
            // A new thread is started on every call. It waits two seconds and then sets the focus,
            // so that the peers are realized first.
            Thread t = new FocusThread(this);
            t.start();
        } catch (IllegalThreadStateException e) {
            // DO NOTHING.
        }
    }



    /**
     * support method.
     * @param enabled enable or disable all subcomponent
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // When disabling, every child is turned off. When enabling, the children follow
        // logonEnabled, so enabling the panel cannot bring back a logon that was blocked with
        // setLogonEnabled(false).
        if (!enabled) {
            userLabel.setEnabled(enabled);
            userField.setEnabled(enabled);
            passLabel.setEnabled(enabled);
            passwordField.setEnabled(enabled);
            languageLabel.setEnabled(enabled);
            languageList.setEnabled(enabled);
            hostLabel.setEnabled(enabled);
            hostsList.setEnabled(enabled);
            hostsLabel.setEnabled(enabled);
            logonButton.setEnabled(enabled);
        } else {
            userLabel.setEnabled(logonEnabled);
            userField.setEnabled(logonEnabled);
            passLabel.setEnabled(logonEnabled);
            passwordField.setEnabled(logonEnabled);
            languageLabel.setEnabled(logonEnabled);
            languageList.setEnabled(logonEnabled);
            hostLabel.setEnabled(logonEnabled);
            hostsList.setEnabled(logonEnabled);
            hostsLabel.setEnabled(logonEnabled);
            logonButton.setEnabled(logonEnabled);
        }
    }



    /**
     * support method.
     * Clears the username and password fields and puts the focus back on the username.
     */
    public void removeText() {
        userField.setText("");
        passwordField.setText("");
        componentToRequestFocus = userField;

        // Request the focus from a delayed thread so that the GUI is ready
        try {
            Thread t = new FocusThread(this);
            t.start();
        } catch (IllegalThreadStateException e) {
            // DO NOTHING.
        }
    }



    /**
     * support method.
     * Used to update the displayed text
     */
    public void itemStateChanged( ItemEvent event) {
        // 1 is ItemEvent.SELECTED, so deselect events are skipped.
        if (event.getStateChange() == 1) {
            if (locales != null) {
                setText();
            }
        if (event.getSource()== languageList && event.getItem() instanceof String) {
                // The selected index maps straight into locales. This relies on the combo items
                // having been added in the same order as the locale array.
                setCurrentLocale(locales[languageList.getSelectedIndex()].getLanguage());
            }
        }
    }



    /**
     * support method.
     * Used to notify users of the form that the user wishes to logon
     */
    public void actionPerformed(ActionEvent event) {
        if ((event.getSource()== logonButton)||(event.getSource()==passwordField)) {
            // Flushes pending drawing before listeners get the "Click" action, which comes from
            // this panel and not from the button.
            Toolkit.getDefaultToolkit().sync();
            processActionEvent(new ActionEvent(this,ActionEvent.ACTION_PERFORMED, "Click"));
        } else if (event.getSource()==userField) {
            // Pressing Enter in the username field moves to the password field. Pressing Enter in
            // the password field or clicking the button starts the logon.
            passwordField.requestFocus();
            componentToRequestFocus = passwordField;
        }
    }



    /**
     * support method.
     * Used to update the views when the model changes
     */
    public void propertyChange(PropertyChangeEvent event) {
        // Check for array of languages
        // -----------------------------
        if (event.getPropertyName().compareTo("languages") == 0&&event.getSource() instanceof Model) {
	        if (!(event.getNewValue() instanceof Vector)) {
	            return;
	        }
            Vector array = (Vector)event.getNewValue();
            int size = array.size();
            // An empty language list disables the combo and leaves locales unset, so setText must
            // not run until a non-empty list has arrived.
            if (size <= 0) {
				languageList.setEnabled(false);
				return;
			}

			// Create array of locale
            locales = new Locale[size];
            for (int i = 0; i < locales.length; i++) {
                String lang = (String) array.elementAt(i);
                if (lang != null) {
                   locales[i] = new Locale(lang,"");
                   languageList.addItem(locales[i].getDisplayLanguage());
				}
            }

            // Selected first one by default
            languageList.select(0);
            setText();
        // Check for host installation
        // ----------------------------
        } else if (event.getSource() instanceof Model && event.getPropertyName().compareTo("preferredHosts") == 0) {
	        if (!(event.getNewValue() instanceof Vector)) {
	            return;
	        }
			// Reset both fields
			if (hostsList.getItemCount() > 0) {
                		hostsList.removeAll();
			}

			// Check size of list of host
	        Vector preferredHostList = (Vector)event.getNewValue();

	        for (int i = 0; i < preferredHostList.size(); i++) {
		    hostsList.addItem((String)preferredHostList.elementAt(i));
	        }
  		    if (preferredHostList.size() > 0) {
		        // Select first host by default
                    hostsList.select(0);
		        // The locked host label is kept in step with the first host, so getHost gives the
		        // same value in both modes.
		        hostsLabel.setText((String)preferredHostList.elementAt(0));
                        updateTitle();
		    }
        }
        // Check for last username used at logon
		// --------------------------------------
        else if (event.getSource() instanceof Model && event.getPropertyName().compareTo("lastUsername") == 0) {
			// A missing or empty last username leaves the fields untouched.
			if (!(event.getNewValue() instanceof String) || ((String)event.getNewValue()).compareTo("") == 0 ) {
				return;
			}
            userField.setText((String)event.getNewValue());
            // With the username filled in, the next delayed focus request goes to the password
            // field.
            componentToRequestFocus = passwordField;
            lastUsernameValuated = true;
            // Raise event
            firePropertyChange("firstusername",new String(""),
                               new String((String)event.getNewValue()));
        }
    }

    public void setFocus() {
        requestFocus();
        if (componentToRequestFocus != null)
            {componentToRequestFocus.requestFocus();}
        else {
            userField.requestFocus();
        }
    }

    /**
     * support class.
     */
    static class FocusThread extends Thread {
        private final LogonView view;

        FocusThread(LogonView view)
        {
            this.view=view;
        }


        public void run() {
            try {
                // Wait two seconds so that the GUI is ready
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                // DO NOTHING.
            }
            // This runs off the event thread after the delay. It takes whichever component last
            // had focus at that moment, not the one current when the thread was started.
            if (view.componentToRequestFocus != null) {
                view.componentToRequestFocus.requestFocus();} else {view.userField.requestFocus();
                }

        }
    }
    
    


	private boolean firstRepaint = true;


	// Last username reported in the "username" property change
	// -------------------------------------------------------
	private String oldUsername;

	/**
	 * Find the frame containing this component
	 */
	private Frame getParentFrame() {
		Component comp;
		// Walks up the containers until it finds a Frame. It returns null if the view is not yet
		// in a frame.
		for (comp = this; comp != null;comp = comp.getParent()) {
			if (comp instanceof Frame) {
				break;
			}
		}
		if (comp == null) {
			return null;
		}
		return (Frame) comp;
	}

    /**
     * Sets the title of the parent frame from the product name and the host.
     */
    private void updateTitle() {
        Frame frame = getParentFrame();
        if (frame != null) {
            String hostName = getHost();
						String frameTitle = productName;
						// With no host, the title is the bare product name. Otherwise the
						// Frame_Title pattern gets {0}=product and {1}=host.
						if (hostName != null && hostName.length() > 0) {
							Object[] heterogTitle = {productName, hostName};
							frameTitle = MessageFormat.
												format(BaseLanguage.
												getWidgetsString("Frame_Title"),
												heterogTitle);
						}
            frame.setTitle(frameTitle);
            logonTrace.println("title updated with label [" + frameTitle + "]");
        }
    }


    /**
     * Updates the widget labels for the selected language.
     */
    protected void setText() {
        // Callers run this only once a "languages" event has set locales.
        BaseLanguage.setLocale(locales[languageList.getSelectedIndex()]);

        try {
            userLabel.setText(BaseLanguage.getWidgetsString("Username") +" :");
            passLabel.setText(BaseLanguage.getWidgetsString("Password") +" :");
            languageLabel.setText(BaseLanguage.getWidgetsString("Language") +" :");
            logonButton.setLabel(BaseLanguage.getWidgetsString("Logon"));
            hostLabel.setText(BaseLanguage.getWidgetsString("Host") +" :");
	    /// Put text of title on frame
            updateTitle();
        /// Just do for member elements
            userLabel.invalidate();
            passLabel.invalidate();
            languageLabel.invalidate();
            logonButton.invalidate();
            this.invalidate();
            this.validate();
        } catch(MissingResourceException ex) {
		System.out.println("ERROR " + ex.getMessage());
		}
		catch(Throwable ex) {}
    }


    /**
     * see the super class.
     * @return True
     */
    public boolean isFocusTraversable() {
        return true;
    }



    /**
     * see the super class.
     * @return the Preferred Size of the component
     */
    public Dimension getPreferredSize() {
        Dimension superDim = super.getPreferredSize();
	if (roleDisplayed) {
		// The minimum size is 320x300 when roles are shown and 250x200 otherwise. Larger preferred
		// sizes from the layout are kept.
		if (superDim.width < 320) {
			superDim.width = 320;
		}
		if (superDim.height < 300) {
			superDim.height = 300;
		}
	}
	else {
		if (superDim.width < 250) {
			superDim.width = 250;
		}
		if (superDim.height< 200) {
			superDim.height = 200;
		}
	}
        return superDim;
    }



    /**
     * see the interface.
     * @return this java window
     */
    public Component getGUI() {
        return this;
    }


    /**
     * see the interface.
     * @return the username
     */
    public String getUsername() {
        return userField.getText();
    }



    /**
     * see the interface.
     * @return the password
     */
    public String getPassword() {
        return passwordField.getText();
    }



    /**
     * see the interface.
     * @return the host
     */
    public String getHost() {
    	Object hostObject = null;
    	String hostName;
		// When locked, the host comes from the label text. Otherwise it is the combo's edited
		// text, which can be different from the selected item.
		if (_hostChoiceLocked) {
	    		hostName = hostsLabel.getText();
		}
		else {
			String selectedItem = hostsList.getSelectedItem();
	    	hostName = hostsList.getEditedItem();
	    	logonTrace.println("Selected Item is: " + selectedItem);
	    	logonTrace.println("Edited item is: " + hostName);
		}
        return hostName;
    }



    /**
     * @param locale set the locale in the view
     */
    public void setCurrentLocale(String locale) {
        if (locale == null) {
            return;
        }
        // The event fires only on a real change. Passing the same locale string twice sends
        // nothing.
        if (this.currentLocale == null ||
            this.currentLocale.compareTo(locale) != 0) {
	        String oldLocale = currentLocale;
	        currentLocale = locale;
	        firePropertyChange("currentLocale", oldLocale, locale);
        }
    }



    /**
     * @return the current locale
     */
    public String getCurrentLocale() {
        return currentLocale;
    }



    /**
     * @return true if the view is in role checking mode
     */
    public boolean isRoleDisplayed() {
        return roleDisplayed;
    }



    /**
     * @return true if logon action is possible for the user
     */
    public boolean isLogonEnabled() {
        return logonEnabled;
    }
    


    /**
     * set logon function in the view
     */
    public void setLogonEnabled(boolean logonEnabled) {
        if (logonEnabled != this.logonEnabled) {
            this.logonEnabled = logonEnabled;
            // When turning logon on while the panel itself is disabled, the children stay
            // disabled; setEnabled(true) applies the flag later.
            if (!logonEnabled || isEnabled()) {
		userLabel.setEnabled(logonEnabled);
		userField.setEnabled(logonEnabled);
		passLabel.setEnabled(logonEnabled);
		passwordField.setEnabled(logonEnabled);
		languageLabel.setEnabled(logonEnabled);
		languageList.setEnabled(logonEnabled);
		hostLabel.setEnabled(logonEnabled);
		hostsList.setEnabled(logonEnabled);
		hostsLabel.setEnabled(logonEnabled);
		logonButton.setEnabled(logonEnabled);            
            }
        }
    }



    /**
     * set the 'comment' label
     * @param comment the comment
     */
    public void setComment(String comment) {
        // Any call makes the comment row visible, even with an empty string.
        commentLabel.setVisible(true);
        commentLabel.setText(comment);
        commentLabel.invalidate();
        commentLabel.validate();
        this.invalidate();
    	this.validate();
    }

    public void setCommentVisible(boolean isVisible){
        commentLabel.setVisible(isVisible);
        this.invalidate();
        this.validate();
    }
    
    /**
     * Replaces the host list by a label showing the host, or restores the list.
	 * @param lock true to lock the host choice
     */
    public void lockHostChoice(boolean lock) {
		GridBagLayout gbag;
		GridBagConstraints gridbag;

		// The label takes over the host list's exact grid constraints, so it shows in the same
		// cell. Calling it again with the same state does nothing.
		if (lock && !_hostChoiceLocked) {
			_hostChoiceLocked = true;
			gbag = (GridBagLayout)getLayout();
			gridbag = gbag.getConstraints(hostsList);
			// Remove host list and replace it by a label
			remove(hostsList);
			gbag.setConstraints(hostsLabel, gridbag);
			add(hostsLabel);
			this.invalidate();
    		this.validate();
		}
        else if (!lock && _hostChoiceLocked) {
			_hostChoiceLocked = false;
			gbag = (GridBagLayout)getLayout();
			gridbag = gbag.getConstraints(hostsLabel);
			// Remove host label and replace it by the host list
			remove(hostsLabel);
			gbag.setConstraints(hostsList, gridbag);
			add(hostsList);
			this.invalidate();
    		this.validate();
		}
    }
    /** KeyListener*/
    public void keyPressed(KeyEvent event) {
    }
    
	/**
	 * keyReleased
	 */
	public void keyReleased(KeyEvent event) {
		if (event.getSource() == userField) {
			// Check if last username was entered and last role as well.
			if (lastUsernameValuated && lastRoleValuated) {
				lastUsernameValuated = false;
			}
			String username =
				userField.getText();
				logonTrace.println("New user name is: "+username);
				logonTrace.println("Old user name is: "+oldUsername);

			// The old value is the last one seen by this listener, null at first.
			// PropertyChangeSupport does not fire when the old and new values are equal and not
			// null.
			String oldUsernamePF = oldUsername;	
			 oldUsername = username;
	        // Raise event
	        firePropertyChange("username",oldUsernamePF,username);
	        
		}
	}


    public void keyTyped(KeyEvent event) {}        
    /** end of KeyListener */

    
    // ---- ActionListener ----
	protected Vector actionListeners = new Vector();
	public void addActionListener(ActionListener l) {
	    actionListeners.addElement(l);
	}

	public void removeActionListener(ActionListener l) {
	    actionListeners.removeElement(l);
	}
	
	protected void processActionEvent(ActionEvent e) {
		// Listeners are called on a copy, so one can remove itself during dispatch without
		// skipping the next one.
		Vector v = (Vector)actionListeners.clone();
	    for (int i = 0; i < v.size(); i++) {
		ActionListener l = (ActionListener)v.elementAt(i);
		l.actionPerformed(e);
	    }
	}
	// ---- ActionListener ----end

    // ---- PropertyChange ----
	protected PropertyChangeSupport support = new PropertyChangeSupport(this);

	public void addPropertyChangeListener(PropertyChangeListener l) {
		support.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		support.removePropertyChangeListener(l);
	}

	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
	    support.firePropertyChange(propertyName, oldValue, newValue);
	}
   // ---- PropertyChange---- end

    /**
     * support class used to managed the focus listener.
     */
    class FocusAdaptor implements FocusListener {

    	/**
    	 * method focusGained.
    	 * @param event
    	 */
    	public void focusGained(FocusEvent event) {
            // Remembers the last focused control so the delayed focus thread and setFocus can give
            // focus back to it.
            componentToRequestFocus = (Component)event.getSource();

      	}

    	/**
    	 * method focusLost.
    	 * @param event
    	 */
    	public void focusLost(FocusEvent event) {
        	// Tabbing away from the logon button sends focus back to the username field.
        	if (event.getSource() == logonButton) {
        		userField.requestFocus();
        	}
        }
   	}
        



}
