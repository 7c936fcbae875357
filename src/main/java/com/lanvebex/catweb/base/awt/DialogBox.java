package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The <code>DialogBox</code> class represents the framework of a dialog window.
 * <p>
 * To use a <code>DialogBox</code> does the following steps:<br>
 * <ul>
 * <li>Create a dialogbox container</li>
 * <li>Add all buttons</li>
 * <li>Add a listener through <code>addButtonActionListener</code></li>
 * And in the implemented <code>actionPerformed</code> than the right instructions, dialog.hide() or dialog.cleanup()
 * <li>The dialog show() hide() then cleanup() around management of the listeners</li>
 * </p>
 */
public class DialogBox extends CATDialog {

    /** <b>OK, Cancel</b> buttons combination */
    public final static int OK_CANCEL = 0;
    /** <b>OK, Cancel, Preview</b> buttons combination */
    public final static int OK_CANCEL_PREVIEW = 1;
    /** <b>OK, Apply, Close</b> buttons combination */
    public final static int OK_APPLY_CLOSE = 2;
    /** <b>Close</b> buttons combination */
    public final static int CLOSE = 3;

    public final static String OK_CMD = "OK";
    public final static String CANCEL_CMD = "CANCEL";
    public final static String APPLY_CMD = "APPLY";
    public final static String PREVIEW_CMD = "PREVIEW";
    public final static String CLOSE_CMD = "CLOSE";
    
    /**
     * Holds the last value passed to setButtonsCombination; -1 until then, which makes
     * windowClosing fire no button action.
     */
    protected  int currentButtonsCombi = -1;
    
	/** the work area of this dialog box */
	protected Panel								workarea;
	/** the panel collecting all the buttons */
	protected BorderPanel						buttonsPanel;
	protected Panel								leftButtonsPanel;
	protected Panel								rightButtonsPanel;
	/** the centralized button event dispatcher */
	protected ActionEventDispatcher				evtDispatcher;
	/** the list of button instances (CATButtonIF) */
	protected Vector							listOfButton;
	/** old list of button instances (Button) */
	protected Vector							listOfButton_old;

	/**
	 * Set by hide() so the next show() re-attaches the dispatcher to every button and to the
	 * window before it becomes visible again.
	 */
	private boolean	needsEventRegistering	= false;
	private Trace		trace	= Trace.getInstance("DialogBox");

	/**
	 * Running count across calls, so names given by setCATButtonIFName keep growing and are not
	 * reused for buttons renamed on a later call.
	 */
	public int counterButton = 0;
	
	/**
	 * Construct a <code>DialogBox</code> with the default container layout
	 * BorderLayout
	 * 
	 * @param father
	 *            the frame of this dialog box
	 */
	public DialogBox(Frame father)
	{
		super(father);
		init();
	}

	/**
	 * Construct a <code>DialogBox</code> with the default container layout
	 * BorderLayout
	 * 
	 * @param father
	 *            the frame of this dialog box
	 * @param modal
	 *            modal dialog
	 */
	public DialogBox(Frame father, boolean modal)
	{
		super(father, modal);
		init();
	}

	/**
	 * Construct a <code>DialogBox</code> with the default container layout
	 * BorderLayout
	 * 
	 * @param father
	 *            the frame of this dialog box
	 * @param title
	 *            the title of this dialog box
	 */
	public DialogBox(Frame father, String title)
	{
		super(father, title);
		init();
	}

	/**
	 * Construct a <code>DialogBox</code> with the default container layout
	 * BorderLayout
	 * 
	 * @param father
	 *            the frame of this dialog box
	 * @param title
	 *            the title of this dialog box
	 * @param modal
	 *            modal dialog
	 */
	public DialogBox(Frame father, String title, boolean modal)
	{
		super(father, title, modal);
		init();
	}

	public DialogBox(Frame father, String title, boolean modal, boolean unused)
	{
		super(father, title, modal, unused);
		init();
	}

	public DialogBox(Window father, String title)
	{
		super(father, title);
		init();
	}

	//--------------------------------------------------------------------------
	private void init()
	{
		// The dispatcher must exist before any button is created, because createButton and
		// createCATButtonIF register it on every new button.
		evtDispatcher = new ActionEventDispatcher();
		listOfButton = new Vector(3);
		listOfButton_old = new Vector(3);

		// Calls super directly because the overridden setLayout would forward to workarea once it
		// exists; here it still sets the dialog's own layout.
		super.setLayout(new BorderLayout());

		workarea = new Panel();
        workarea.setLayout(new BorderLayout());
		workarea.setBackground(PortalColors.getColor("Dialog.Background"));
		workarea.setForeground(PortalColors.getColor("Dialog.Text"));

        // Calls super because the overridden add sends components into workarea; workarea itself
        // has to sit on the dialog.
        super.add(workarea, BorderLayout.CENTER);
        
		buttonsPanel = new BorderPanel();
		buttonsPanel.setDALBorder();
		buttonsPanel.setBackground(PortalColors.getColor("Dialog.Background"));
		buttonsPanel.setForeground(PortalColors.getColor("Dialog.Text"));
		// The buttons panel is not attached here; the first add*Button call puts it in the SOUTH
		// slot, so a dialog with no buttons shows no empty bar.
		buttonsPanel.setLayout(new GridLayout(1, 2));
		validate();
	}
	
	/**
	 * Values other than the four combination constants add no buttons but are still stored, so
	 * windowClosing then finds no button to fire. Calling this twice adds a second set of buttons.
	 */
	public void setButtonsCombination(int combination)
	{
		currentButtonsCombi=combination;
		
		if(combination==OK_CANCEL)
		{
			trace.println("DialogBox  - Ok_CANCEL");
			addRightCATButtonIF(BaseLanguage.getWidgetsString("Button_OK"), OK_CMD);
			addRightCATButtonIF(BaseLanguage.getWidgetsString("Button_Cancel"),CANCEL_CMD);
			// Add a name to the button
			setCATButtonIFName();
		}
		else if(combination==OK_CANCEL_PREVIEW)
		{
			trace.println("DialogBox  - OK_CANCEL_PREVIEW");
			addRightCATButtonIF(BaseLanguage.getWidgetsString("Button_OK"), OK_CMD);
			addRightCATButtonIF(BaseLanguage.getWidgetsString("Button_Cancel"),CANCEL_CMD);
			addRightCATButtonIF(BaseLanguage.getWidgetsString("Preview_Label"), PREVIEW_CMD);
			// Add a name to the button
			setCATButtonIFName();
		}
		else if(combination==OK_APPLY_CLOSE)
		{
			trace.println("DialogBox  - OK_APPLY_CLOSE");
			addRightCATButtonIF(BaseLanguage.getWidgetsString("Button_OK"), OK_CMD);
			addRightCATButtonIF(BaseLanguage.getWidgetsString("Button_APPLY"),APPLY_CMD);
			addRightCATButtonIF(BaseLanguage.getWidgetsString("Button_Close"),CLOSE_CMD);
			// Add a name to the button
			setCATButtonIFName();
		}
		else if(combination==CLOSE)
		{
			trace.println("DialogBox  - CLOSE");
			addRightCATButtonIF(BaseLanguage.getWidgetsString("Button_Close"), CLOSE_CMD);
			// Add a name to the button
			setCATButtonIFName();
		}		
	}

	/**------------------------------------------------------------------------
	 * 
	 * Add a new button to this dialog box with the default action command set.
	 * 
	 * <pre>
	 * 		addButton(&quot;Ok&quot;, OK_CMD);
	 * </pre>
	 * 
	 * @param label
	 *            the button label
	 * @param actionCommand
	 *            the action command to set
	 */
	public Button addButton(String label, String actionCommand)
	{
	    return addRightButton(label, actionCommand);
	}

	/**------------------------------------------------------------------------
	 * 
	 * Add a new button to this dialog box with the default action command set.
	 * 
	 * <pre>
	 * 		addButton(&quot;Ok&quot;, OK_CMD);
	 * </pre>
	 * 
	 * @param label
	 *            the button label
	 * @param actionCommand
	 *            the action command to set
	 */
	public CATButtonIF addCATButtonIF(String label, String actionCommand)
	{
	    return addRightCATButtonIF(label, actionCommand);
	}

	
	//--------------------------------------------------------------------------
	/**
	 * Add a new button to this dialog box with the default action command set.
	 * <pre>
	 *        addRightButton(&quot;Ok&quot;, OK_CMD);
	 * </pre>
	 * 
	 * @param label
	 *            the button label
	 * @param actionCommand
	 *            the action command to set
	 */
	public Button addRightButton(String label, String actionCommand)
	{
        // debug info
        trace.println("DialogBox.addRightButton"
                      + "  label="
                      + label
                      + " action="
                      + actionCommand
                      );

		if (rightButtonsPanel == null)
		{
		    rightButtonsPanel = new Panel();
			rightButtonsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 6, 6));

			buttonsPanel.add(rightButtonsPanel);
			// Re-layout is needed because the panel may already be showing when the first right
			// button is added.
			buttonsPanel.validate();

			// add the button panel if not already done
			if (buttonsPanel.getParent() == null)
			{
				// Calls super to place the panel on the dialog itself; the overridden add would
				// put it inside workarea.
				super.add(buttonsPanel, BorderLayout.SOUTH);
				buttonsPanel.setVisible(true);
			}
		}

		// createButton also records the button in listOfButton_old and attaches the dispatcher, so
		// getButtons and getButton can find it.
		DialogButton button = createButton(label, actionCommand);
        rightButtonsPanel.add(button);
        rightButtonsPanel.validate();

		return button;
	}

	//--------------------------------------------------------------------------
	/**
	 * Add a new button to this dialog box with the default action command set.
	 * <pre>
	 *        addRightCATButtonIF(&quot;Ok&quot;, OK_CMD);
	 * </pre>
	 * 
	 * @param label
	 *            the button label
	 * @param actionCommand
	 *            the action command to set
	 */
	public CATButtonIF addRightCATButtonIF(String label, String actionCommand)
	{
        // debug info
        trace.println("DialogBox.addRightCATButtonIF"
                      + "  label="
                      + label
                      + " action="
                      + actionCommand
                      );

		if (rightButtonsPanel == null)
		{
		    rightButtonsPanel = new Panel();
			rightButtonsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 6, 6));

			buttonsPanel.add(rightButtonsPanel);
			buttonsPanel.validate();

			// add the button panel if not already done
			if (buttonsPanel.getParent() == null)
			{
				super.add(buttonsPanel, BorderLayout.SOUTH);
				buttonsPanel.setVisible(true);
			}
		}

		// createCATButtonIF records the button in listOfButton, which getCATButtonIF and
		// windowClosing search by action command.
		CATButtonIF button = createCATButtonIF(label, actionCommand);
        rightButtonsPanel.add(button.getGUI());
        rightButtonsPanel.validate();
        // Add a name to the button
        this.setCATButtonIFName();
		return button;
	}

	public Button addLeftButton(String label, String actionCommand)
	{
        // debug info
        trace.println("DialogBox.addLeftButton"
                      + "  label="
                      + label
                      + " action="
                      + actionCommand
                      );

		if (leftButtonsPanel == null)
		{
		    leftButtonsPanel = new Panel();
			leftButtonsPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 6, 6));

            // GridLayout(1, 2) fills cells in add order, so the right panel is taken out and added
            // back after the left one to keep left buttons on the left side.
            if (rightButtonsPanel != null)
            {
                // keep the left panel before the right one
                buttonsPanel.remove(rightButtonsPanel);
                buttonsPanel.add(leftButtonsPanel);
                buttonsPanel.add(rightButtonsPanel);
            }
            else
            {
                buttonsPanel.add(leftButtonsPanel);
            }

			buttonsPanel.validate();

			// add the button panel if not already done
			if (buttonsPanel.getParent() == null)
			{
				super.add(buttonsPanel, BorderLayout.SOUTH);
				buttonsPanel.setVisible(true);
			}
		}

		Button button = createButton(label, actionCommand);
        leftButtonsPanel.add(button);
        leftButtonsPanel.validate();
		return button;
	}

	public CATButtonIF addLeftCATButtonIF(String label, String actionCommand)
	{
        // debug info
        trace.println("DialogBox.addLeftCATButtonIF"
                      + "  label="
                      + label
                      + " action="
                      + actionCommand
                      );

		if (leftButtonsPanel == null)
		{
		    leftButtonsPanel = new Panel();
			leftButtonsPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 6, 6));

            if (rightButtonsPanel != null)
            {
                // keep the left panel before the right one
                buttonsPanel.remove(rightButtonsPanel);
                buttonsPanel.add(leftButtonsPanel);
                buttonsPanel.add(rightButtonsPanel);
            }
            else
            {
                buttonsPanel.add(leftButtonsPanel);
            }

			buttonsPanel.validate();

			// add the button panel if not already done
			if (buttonsPanel.getParent() == null)
			{
				super.add(buttonsPanel, BorderLayout.SOUTH);
				buttonsPanel.setVisible(true);
			}
		}

		CATButtonIF button = createCATButtonIF(label, actionCommand);
        leftButtonsPanel.add(button.getGUI());
        leftButtonsPanel.validate();
        // Add a name to the button
        this.setCATButtonIFName();
		return button;
	}
	// genuine button instanciation point
	protected DialogButton createButton(String label, String actionCommand)
	{
		DialogButton button = new DialogButton(label);
		button.setActionCommand(actionCommand);
		button.addActionListener(evtDispatcher);

		listOfButton_old.addElement(button);

		return button;
	}

	// genuine button instanciation point
	protected CATButtonIF createCATButtonIF(String label, String actionCommand)
	{
		// The second constructor argument is passed as false; its meaning is defined in
		// CATOvalButton.
		CATButtonIF button = new CATOvalButton(label, false);
		button.setActionCommand(actionCommand);
		button.addActionListener(evtDispatcher);
		
		listOfButton.addElement(button);

		return button;
	}

	//--------------------------------------------------------------------------
	/**
	 * Get all buttons which have been added in the Dialog
	 */
	public Button[] getButtons()
	{
		// Returns a copy, so changing the array does not change the dialog's button list.
		Button[] result = new Button[listOfButton_old.size()];
		listOfButton_old.copyInto(result);

		return result;
	}
	
	//--------------------------------------------------------------------------
	/**
	 * Get all buttons which have been added in the Dialog
	 */
	public CATButtonIF[] getCATButtonsIF()
	{
		CATButtonIF[] result = new CATButtonIF[listOfButton.size()];
		listOfButton.copyInto(result);

		return result;
	}
	// Add a name to the button
	public void setCATButtonIFName()
	{
        // Names are only set when the system property OdtParam equals "true" in any case; without
        // it buttons keep their default names.
        String odtStringBis = System.getProperty("OdtParam");
        if(odtStringBis != null && odtStringBis.equalsIgnoreCase("true"))
        {
            CATButtonIF[] allButtonsIF= getCATButtonsIF();
            for(int i=0;i<allButtonsIF.length;i++)
            {
                String name="Boutton"+counterButton+"Of"+this.getClass() ;
                allButtonsIF[i].setName(name);
                counterButton++;
            }
        }
	}
	
	//--------------------------------------------------------------------------
	/**
	 * Returns the button with the specified actionCommand.
	 * 
	 * @param actionCommand A string with a none nullable value.
	 */
	public Button getButton(String actionCommand)
	{
		if (actionCommand == null)
			return null;

		// Old-style buttons are checked first, so a Button and a CAT button with the same command
		// give back the Button.
		for (int i = 0; i < listOfButton_old.size(); i++)
			if (listOfButton_old.elementAt(i) instanceof Button
			    && actionCommand.equals(((Button) listOfButton_old.elementAt(i)).getActionCommand()))
			{
				return (Button) listOfButton_old.elementAt(i);
			}

		// A matching CAT button is swapped for a new DialogButton at the same panel index, then
		// moved from listOfButton to listOfButton_old, so later getCATButtonIF calls with this
		// command return null. If the button is in neither panel, the loop goes on and the method
		// can return null even though the command matched.
		for (int i = 0; i < listOfButton.size(); i++)
			if (actionCommand.equals(((CATButtonIF) listOfButton.elementAt(i)).getActionCommand()))
			{
			    CATButtonIF toDel = (CATButtonIF) listOfButton.elementAt(i);
				// Only the label and action command are copied to the new button; other settings
				// on the old one are lost.
				CATButtonIF newly = new DialogButton();
				newly.setLabel (toDel.getLabel ());
				newly.setActionCommand (toDel.getActionCommand ());

                if (leftButtonsPanel != null)
                {
                    for(int j=0;j<leftButtonsPanel.getComponentCount();j++)
                    {
                        if(toDel==leftButtonsPanel.getComponent(j))
                        {
                            leftButtonsPanel.remove(j);
                            toDel.removeActionListener(evtDispatcher);
                            newly.addActionListener(evtDispatcher);
                            leftButtonsPanel.add(newly.getGUI (), j);
                            listOfButton_old.addElement(newly);
                            // Removing at i while inside the loop is safe only because the method
                            // returns straight after.
                            listOfButton.removeElementAt(i);
                            leftButtonsPanel.validate();
                            return (Button) newly;
                        }

                    }
                }

                if (rightButtonsPanel != null)
                {
                    for(int j=0;j<rightButtonsPanel.getComponentCount();j++)
                    {
                        if(toDel==rightButtonsPanel.getComponent(j))
                        {
                            rightButtonsPanel.remove(j);
                            toDel.removeActionListener(evtDispatcher);
                            newly.addActionListener(evtDispatcher);
                            rightButtonsPanel.add(newly.getGUI (), j);
                            listOfButton_old.addElement(newly);
                            listOfButton.removeElementAt(i);
                            rightButtonsPanel.validate();
                            return (Button) newly;
                        }

                    }
                }
            }
		return null;
	}

	//--------------------------------------------------------------------------
	/**
	 * Returns the button with the specified actionCommand.
	 * 
	 * @param actionCommand A string with a none nullable value.
	 */
	public CATButtonIF getCATButtonIF(String actionCommand)
	{
		if (actionCommand == null)
			return null;

		for (int i = 0; i < listOfButton.size(); i++)
			if (actionCommand.equals(((CATButtonIF) listOfButton.elementAt(i)).getActionCommand()))
			{
				return (CATButtonIF) listOfButton.elementAt(i);
			}
		return null;
	}
		
	/** Handle OK, Cancel and Close action commands */
	public boolean isListenDefaultCommands()
	{
		return evtDispatcher.isListenDefaultCommands();
	}

	/** Handle OK, Cancel and Close action commands */
	public void setListenDefaultCommand(boolean flag)
	{
		evtDispatcher.setListenDefaultCommand(flag);
	}

	//--------------------------------------------------------------------------
	@SuppressWarnings("deprecation")
	public void addButtonActionListener(ActionListener listener)
	{
		evtDispatcher.addActionListener(listener);
	}

	//--------------------------------------------------------------------------
	@SuppressWarnings("deprecation")
	public void removeButtonActionListener(ActionListener listener)
	{
		evtDispatcher.removeActionListener(listener);
	}

	public void dispose()
	{
		super.dispose();
	}
	
	public void show()
	{
		// Listeners are re-added only after a hide(); the first show() relies on the listeners
		// added in createButton, createCATButtonIF and the dispatcher constructor.
		if (needsEventRegistering)
		{
			for (Enumeration en = listOfButton.elements(); en.hasMoreElements();)
				((CATButtonIF) en.nextElement()).addActionListener(evtDispatcher);
			
			for (Enumeration en = listOfButton_old.elements(); en.hasMoreElements();)
				((Button) en.nextElement()).addActionListener(evtDispatcher);

			// The dispatcher's own listener list already skips duplicates, but AWT window
			// listeners do not, so this is done only once per hide/show cycle.
			addWindowListener(evtDispatcher);
			needsEventRegistering = false;
		}

		super.show();
	}

	//--------------------------------------------------------------------------
	@SuppressWarnings("deprecation")
	public void hide()
	{
		// Detaching the dispatcher while hidden means clicks and window events are not delivered
		// until show() is called again.
		for (Enumeration en = listOfButton.elements(); en.hasMoreElements();)
			((CATButtonIF) en.nextElement()).removeActionListener(evtDispatcher);
		for (Enumeration en = listOfButton_old.elements(); en.hasMoreElements();)
			((Button) en.nextElement()).removeActionListener(evtDispatcher);
		
		needsEventRegistering = true;
		removeWindowListener(evtDispatcher);
		super.hide();
	}

	//--------------------------------------------------------------------------
	/**
	 * Clean up the dialog box to avoid memory leaks.
	 */
	public void cleanup()
	{
		// After this the dialog can not be reused: evtDispatcher is null, so show(), hide() and
		// the listener methods throw NullPointerException.
		dispose();

		listOfButton.removeAllElements();
		listOfButton_old.removeAllElements();
		
		evtDispatcher.cleanup();
		evtDispatcher = null;
	}
	
	//--------------------------------------------------------------------------
	/**
	 * Returns the content pane of the dialog box.
	 */
	public Container getContentPane()
	{
		return workarea;
	}

	//--------------------------------------------------------------------------
	public Component add(Component component)
    {
        // Components whose class name contains "PanelPopup" go onto the dialog itself and not into
        // workarea.
        if(component.getClass().getName().indexOf("PanelPopup") != -1)
        {
            return super.add(component);
        }
		// workarea is null while the superclass constructor runs, so components added then go onto
		// the dialog directly.
		if (workarea != null)
			return workarea.add(component);
		else
			return super.add(component);
	}

	//--------------------------------------------------------------------------
	public Component add(Component component, int index)
	{
		if (workarea != null)
			return workarea.add(component, index);
		else
			return super.add(component, index);
	}

	//--------------------------------------------------------------------------
	public Component add(String name, Component component)
	{
		if (workarea != null)
			return workarea.add(name, component);
		else
			return super.add(name, component);
	}

	//--------------------------------------------------------------------------
	public void add(Component component, Object constraints)
	{
		if (workarea != null)
			workarea.add(component, constraints);
		else
			super.add(component, constraints);
	}

	//--------------------------------------------------------------------------
	public void add(Component component, Object constraints, int index)
	{
		if (workarea != null)
			workarea.add(component, constraints, index);
		else
			super.add(component, constraints, index);
	}

	//--------------------------------------------------------------------------
	public void remove(Component component)
	{
		// Removes from workarea only when the component is inside it, so panels placed on the
		// dialog directly, such as buttonsPanel, can still be removed.
		if (workarea != null && workarea.isAncestorOf(component))
			workarea.remove(component);
		else
			super.remove(component);
	}

	//--------------------------------------------------------------------------
	public void remove(int index)
	{
		// Index-based removal always applies to workarea once it exists, never to the dialog's own
		// children.
		if (workarea != null)
			workarea.remove(index);
		else
			super.remove(index);
	}

	//--------------------------------------------------------------------------
	public void removeAll()
	{
		if (workarea != null)
			workarea.removeAll();
		else
			super.removeAll();
	}

	//--------------------------------------------------------------------------
	public void setLayout(LayoutManager mgr)
	{
		if (workarea != null)
			workarea.setLayout(mgr);
		else
			super.setLayout(mgr);
	}
		
	//--------------------------------------------------------------------------
	/**
	 * The centralized action listener
	 */
	class ActionEventDispatcher implements ActionListener, WindowListener
	{
		/** list of delegated listeners */
		protected Vector	actionListeners;
		/**
		 * When true, OK, CANCEL and CLOSE from a CAT button dispose the dialog after all listeners
		 * have run.
		 */
		protected boolean	listenDefaultCommands	= true;

		/** Default ctor */
		public ActionEventDispatcher()
		{
			actionListeners = new Vector();
			// Registers on the enclosing dialog at creation time; show() adds it again only after
			// a hide() has removed it.
			addWindowListener(this);
		}

		/** Handle OK, Cancel and Close action commands */
		public boolean isListenDefaultCommands()
		{
			return listenDefaultCommands;
		}

		/** Handle OK, Cancel and Close action commands */
		public void setListenDefaultCommand(boolean flag)
		{
			listenDefaultCommands = flag;
		}

		//--------------------------------------------------------------------------
		public void addActionListener(ActionListener listener)
		{
			// Duplicates are skipped, so a listener added twice is called only once per event.
			if (!actionListeners.contains(listener))
			{
				actionListeners.addElement(listener);
			}
		}

		//--------------------------------------------------------------------------
		public void removeActionListener(ActionListener listener)
		{
			if (actionListeners.contains(listener))
			{
				actionListeners.removeElement(listener);
			}
		}

		//--------------------------------------------------------------------------
		/**
		 * actionPerformed
		 * <ul>
		 * <li>Delegate the action event to all the listeners which have been
		 * added.
		 * <li>Handle OK, Cancel and Close action commands.
		 * </ul>
		 */
		public void actionPerformed(ActionEvent event)
		{
			// Listeners are called in the order they were added and before the default dispose, so
			// they can still read dialog state.
			for (int i = 0; i < actionListeners.size(); i++)
			{
				ActionListener dest = (ActionListener) actionListeners.elementAt(i);
				dest.actionPerformed(event);
			}

			// Only CAT button sources are checked here, so buttons added through addButton or
			// addLeftButton never close the dialog through this path.
			if (listenDefaultCommands && event.getSource() instanceof CATButtonIF)
			{
				String command = ((CATButtonIF)event.getSource()).getActionCommand();
				trace.println("..... action command = " + command);
				if (command != null
				    && (command.equals(OK_CMD) || command.equals(CANCEL_CMD) || command.equals(CLOSE_CMD)))
				{
					DialogBox.this.dispose();
				}
			}
		}
		
		//--------------------------------------------------------------------------
		/**
		 * Clean up the button event dispatcher.
		 */
		public void cleanup()
		{
			actionListeners.removeAllElements();
						
			DialogBox.this.removeWindowListener(this);
		}

		public void windowActivated(WindowEvent e)
		{
		}

		public void windowClosed(WindowEvent e)
		{
		}

		public void windowClosing(WindowEvent e)
		{
			CATButtonIF button = null;
			
			// Closing the window acts as a click on Close or Cancel, depending on the combination,
			// so listeners see the same command as for that button.
			if (currentButtonsCombi==CLOSE || currentButtonsCombi==OK_APPLY_CLOSE)
			    button = getCATButtonIF(CLOSE_CMD);
			else if (currentButtonsCombi==OK_CANCEL || currentButtonsCombi==OK_CANCEL_PREVIEW)
			    button = getCATButtonIF(CANCEL_CMD);
			
			if (button != null)
			    actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getActionCommand()));		   
		}

		public void windowDeactivated(WindowEvent e)
		{
		}

		public void windowDeiconified(WindowEvent e)
		{
		}

		public void windowIconified(WindowEvent e)
		{
		}

		public void windowOpened(WindowEvent e)
		{
		}
	}

}
