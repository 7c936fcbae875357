package com.lanvebex.catweb.base.annot.util;

import com.lanvebex.catweb.browser.EBrowserCATlet;
import com.lanvebex.catweb.catlet.controller.CommonCATlet;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * This panel displays text to write on a popup panel and the ok/cancel buttons of
 * the panel .
 * 
 */

public class TextPanel extends Panel implements WindowListener, ComponentListener, FocusListener
{	
    /**
     * OK button.
     */
	private Button ok		= null;
	
	
	/**
	 * Cancel button.
	 */
	private Button cancel	= null;

	
	/**
	 * OK button, IF implementation.
	 */
	private Component okIF		= null;
	
	
	/**
	 * cancel button, IF implementation.
	 */
	private Component cancelIF	= null;	
	
	
	/**
	 * Text : Point n times in the view to add n text. Only enable if state is create mode. 
	 */
	private Label AddLabel		= null;
	
		
	/**
	 * Text to write.
	 */
	private TextField textToWrite	  = null;

		
	/**
	 * 0 =  modify mode, 1 = add mode, 2 = create mode
	 */
	private int state				  = 0;
	
	
	/**
	 * 0 :  modify mode.
	 */
	static public int MODIFY 	= 0;
	
	
	/**
	 * 1 :  add mode.
	 */
	static public int ADD   = 1;
	
	
	/**
	 * 2 :  create mode.
	 */
	static public int CREATE 	= 2;
	
	
	
	/**
	 * Popped up panel.
	 */
	private Dialog textDialog = null;
	
	
	private boolean wasShowing = false;
	private boolean wasShowingAppletAnnotationBar = false;
	private boolean _isAppletMode = false;
	   
	
	/**
	 * Support for notifying listeners (event model).
	 */
	private PropertyChangeSupport support;	
	
		
	
	/**
	 * Parent annotation bar, hidden and shown along with the view.
	 */
    private Dialog dlgAnnotationBar = null;		
	/**
	 * Dialog position saved when the view is hidden.
	 */
	private Point origDialogPosition	 = null;
    
    /**
     * Constructs a Panel to add or modify text.
     */
    public TextPanel(boolean createMode)
    {
    	setLayout(new BorderLayout());
    	
    	Container borderPanel = null;
    	try
    	{
	    	// The border panel is loaded by name so this class has no compile-time tie to it; any
	    	// failure while loading, creating or configuring it falls through to a plain Panel.
	    	Class borderClass = Class.forName("com.lanvebex.catweb.base.awt.BorderPanel");
		    borderPanel = (Panel)borderClass.newInstance();
		    Method setDALBorder_ = borderClass.getMethod("setDALBorder", new Class[] {});
		    setDALBorder_.invoke(borderPanel, new Object[] {});
    	}    	
    	catch (Exception ex)
		{	
    		// Reaching this branch means the border panel class could not be loaded or set up; the
    		// flag then also decides which button pair goes into the panel and which pair getOKIF
    		// and getCancelIF return.
    		_isAppletMode = true;
    		// Standalone browser
    		borderPanel = new Panel();
    	}
    	    
    	Panel buttonPanel = new Panel();

    	try
    	{
	    	// The oval buttons are also looked up by name; their constructor takes the label and a
	    	// boolean, passed here as false.
	    	Class buttonClass = Class.forName("com.lanvebex.catweb.base.awt.CATOvalButton");
	    	Constructor buttonConstructor = buttonClass.getConstructor(new Class[] {String.class,
	    														boolean.class});
  
	    	okIF = (Component)buttonConstructor.newInstance(new Object[] 
	            {StaticData.BUTTON_OK, new Boolean(false)});
	    	cancelIF = (Component)buttonConstructor.newInstance(new Object[] 
	            {StaticData.BUTTON_CANCEL, new Boolean(false)});
    	}
    	catch (Exception ex)
		{			
    		// When the oval button class cannot be built, plain AWT buttons are used instead, so
    		// okIF and cancelIF stay null and getOK and getCancel return the buttons.
    		ok = new Button(StaticData.BUTTON_OK);
    		cancel = new Button(StaticData.BUTTON_CANCEL);
		}		    
	    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
			
	    // The buttons added follow the border panel outcome rather than the button outcome, so the
	    // two lookups are expected to succeed or fail together.
	    if ( _isAppletMode )
	    {
			buttonPanel.add(ok);
			buttonPanel.add(cancel);
	    }
	    else
	    {
	    	buttonPanel.add(okIF);
			buttonPanel.add(cancelIF);
	    }	        
    	
        borderPanel.setLayout(new BorderLayout());        
        borderPanel.add(BorderLayout.SOUTH,buttonPanel);        
		add(BorderLayout.SOUTH,borderPanel);		      
		
		// textToWrite
		textToWrite= new TextField("",25);
		// Qualifying the name with the class name keeps it distinct from text fields of other
		// classes in the same window.
		textToWrite.setName(getClass().getName() + "textToWrite");
		
		Panel pEdit = new Panel();
		pEdit.setLayout(new FlowLayout(FlowLayout.LEFT));
		        
        pEdit.add(textToWrite);
       
        
		// Without create mode the state stays MODIFY, the initial value of the field.
		if (createMode)		state = CREATE;	
 
 	    String addingMultiText;
 
 	    // Fall back to the default string if the localized one is unavailable.
 	    try{
 	    	addingMultiText = StaticData.POINT_TO_ADD_TEXT;
 	    }
 	    catch (Exception e){
 	    	addingMultiText = "Point n times in the view to add n text.";
 	    }
 	    
		AddLabel 	= new Label(addingMultiText);
		
		
		// The preferred size is requested before the label is added to the panel.
		AddLabel.getPreferredSize();
		add(BorderLayout.CENTER,AddLabel);	

		add(BorderLayout.NORTH,pEdit);		
		// The hint label is only shown in create mode; setState keeps this rule later.
		AddLabel.setVisible(createMode);
		
		// Create property change support.
	    support = new PropertyChangeSupport(this);
		
    }

    
    /**
    * Set the applet annotation bar.
    */
	public void setParentAnnotBar(Dialog dlgAnnotationBar)
	{
		this.dlgAnnotationBar = dlgAnnotationBar;
	}
    
    
    
    /**
     * Return containing dialog.
     */
    public Dialog getTextDialog()
    {
    	return textDialog;
    }

    /**
     * Return OK button.
     */
    public Button getOK()
    {
    	return ok;
    }
    
    
    /**
     * Return Cancel button.
     */
    public Button getCancel()
    {
    	return cancel;
    }
    
    
    /**
     * Return OK button.
     */
    public Component getOKIF()
    {
    	if ( _isAppletMode )
    		return ok;
    	else    	
    		return okIF;
    }
    
    
    /**
     * Return Cancel button.
     */
    public Component getCancelIF()
    {
    	if ( _isAppletMode )
    		return cancel;
    	else    	
    		return cancelIF;
    }    
    
    
    /**
     * Returns text to write. 
     */
    public String getTextToWrite()
    {
    	return textToWrite.getText();
    }
    
    
    /** 
     * Sets the text to write.
     */  
    public void setText(String text)
    {
    	textToWrite.setText(text);	
    }
    
   
    /**
     * Returns the actual state.
     */
    public int getState()
    {
    	return state;
    }
	
    
    /**
     * Sets the actual state.
     */
    public void setState(int newState)
    {
		// The dialog must already exist, so createDlg has to run before this. Values other than
		// MODIFY, ADD and CREATE are stored but leave the title and label unchanged.
		state = newState;
		// The label's visibility changes the layout, so the dialog is invalidated first and
		// validated after the changes.
		textDialog.invalidate();
		
		if(state == ADD)
		{
            textDialog.setTitle(StaticData.TEXT_TO_ADD);    		
    		AddLabel.setVisible(false);
		}
		else
		{
			if(state == CREATE)
			{
				textDialog.setTitle(StaticData.TEXT_TO_ADD);
				AddLabel.setVisible(true);
			}
			else
				if(state == MODIFY)
				{
					textDialog.setTitle(StaticData.MODIFY_TEXT);
					AddLabel.setVisible(false);
				}
		}
		textDialog.validate();
		textDialog.repaint();	
    }  
    
    
    /**
     * Create a popup.
     */
    public void createDlg(Frame window, Component parent)
    {
    	try
      	{ 	
     		Class cls =Class.forName("com.lanvebex.catweb.base.awt.CATletDialog"); 
     		// The Frame and String classes are looked up once and cached in the static fields, so
     		// later dialogs reuse them.
     		Constructor constructor = cls.getConstructor(new Class[] {frameClass==null ?frameClass=classForName("java.awt.Frame"): frameClass, stringClass==null ? stringClass=classForName("java.lang.String"):stringClass});    
     		// The dialog is owned by the given frame, so the frame must be the window the view
     		// lives in.
     		textDialog = (Dialog) constructor.newInstance(new Object[] {window,  StaticData.TEXT_TO_ADD});     		
     		textDialog.setTitle(StaticData.TEXT_TO_ADD);
		}	
		catch (Exception ex)
		{				
			// The fallback dialog gets no custom class, so it is placed by hand: with a 1920 by
			// 1080 screen its top left corner lands at 885, 465.
			textDialog = new Dialog(window, StaticData.TEXT_TO_ADD);
	    	textDialog.toFront();		
	    	textDialog.setTitle(StaticData.TEXT_TO_ADD);
	    	// reposition to center in standalone mode
	    	Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
	        textDialog.setLocation(d.width/2 - 75, d.height/2 - 75);
		}		
        		
		
		textDialog.setName("AnnotationText");
		textDialog.setLayout(new BorderLayout());
		textDialog.add(BorderLayout.CENTER,this);           
		
		
		//explicitly switch off modality
		textDialog.setModal(false);
		
		// Pack dialog to avoid cutting the text panel !!
		textDialog.pack();
		
		// Add listeners (Windows)
		textDialog.addWindowListener(this);			
		
        BrowserServices browserService = BrowserServices.get();
        Component parent1 = parent;
        // A second copy of the starting component is kept because the first climb moves parent up
        // to null when it finds no CommonCATlet.
        Component origParent = parent; 
        if ( browserService.getRunningMode () == 2 ||
        		browserService.getRunningMode () == 1 ){
            // In running modes 1 and 2 the listeners are attached to the nearest enclosing
            // CommonCATlet, so hiding or focusing the whole CATlet drives the dialog. If there is
            // none, the nearest EBrowserCATlet is used, and if neither exists the given parent is
            // kept.
            while (parent != null && !(parent instanceof CommonCATlet))
                parent = parent.getParent();
            
            if (null != parent) {
                parent1 = parent;
            }
            else {
                while (origParent != null && !(origParent instanceof EBrowserCATlet))
                    origParent = origParent.getParent();
                if (null != origParent) {
                    parent1 = origParent;
                }
            }
        }
		
		// Add a component listener to detect when the view is hidden.
        parent1.addComponentListener(this);
        parent1.addFocusListener(this);
        
			
		CommonCATlet common = null;
		EBrowserCATlet browserCATlet = null;
	}
	
	
	/**
	 * Show text dialog popup.
	 */	
	public void showDlg(boolean show )
	{
       // createDlg must have been called first, since the dialog is only created there.
       textDialog.setVisible(show);
	}
		    
   
    
    /**
     * WindowListener: Invoked the first time a window is made visible.
     */
    public void windowOpened(WindowEvent e)
    {
    }
        	

    /**
     * WindowListener: Sent to the window that is now active.
     */
    public void windowActivated(WindowEvent e)
    {
    	// Runs each time the dialog becomes active and moves the caret to the second character of
    	// the text.
    	textToWrite.setCaretPosition(1);
    }
        
        
    /**
     * WindowListener: Sent to the window that is no longer active.
     */
    public void windowDeactivated(WindowEvent e)
    {        	
    }        	
        
    

    /**
     * WindowListener: Sent when the window is manually closed.
     * Cancel.
     */
    public void windowClosing(WindowEvent e)
    {        
    	// Hide text dialog.
    	textDialog.setVisible(false);	        	

    	// Notify Window Closed Listener 
    	support.firePropertyChange("WindowClosed", new Boolean(false), new Boolean(true));
    }    
    

    /**
     * WindowListener: Invoked when a window has been closed.
     */        
    public void windowClosed(WindowEvent e)
    {
    }              
     
        	
    /**
     * WindowListener: Invoked when a window is restored from minimized state.
     */
    public void windowDeiconified(WindowEvent e)
    {
    }
    	
    	
    /**
     * WindowListener: Invoked when a window is minimized.
     */
    public void windowIconified(WindowEvent e)
    {   
    }    	
  
    
    
   
    /**
     * Invoked when the component has been made invisible.
     */
    public void componentHidden(ComponentEvent e)
    {
		// The screen position is saved before hiding because getLocationOnScreen needs the dialog
		// to be showing; componentShown puts it back at that spot.
		if (textDialog.isVisible())
		{
		    wasShowing = true;
			origDialogPosition = textDialog.getLocationOnScreen();
			textDialog.setVisible(false);
		}

		// The annotation bar is only hidden here if it was visible, and the flag records that so
		// componentShown reopens only what this method closed.
		if (null != dlgAnnotationBar && dlgAnnotationBar.isVisible())
		{
			wasShowingAppletAnnotationBar = true;
			dlgAnnotationBar.hide();
		}		
    }
	
   
	
	 /**
     * Invoked when the component has been made visible.
     */
    public void componentShown(ComponentEvent e)
    {
		// The flag is cleared before showing so a second shown event without a hide in between
		// does nothing.
		if (wasShowing)
		{
			wasShowing = false;
			textDialog.setLocation(origDialogPosition); 
			textDialog.setVisible(true);
		}
		
		if (null != dlgAnnotationBar && wasShowingAppletAnnotationBar)
		{
			wasShowingAppletAnnotationBar = false;
			dlgAnnotationBar.show();
		}
    }
	
	
	/**
     * Invoked when the component's size changes.
     */
    public void componentResized(ComponentEvent e)
    {
    	
    }
	

	/**
     * Invoked when the component is moved.
     */
	public void componentMoved(ComponentEvent e)
	{	  
	}
	
	   
	
	/**
	 * Invoked when the Component gains the focus.
	 * if the text dialog is visible and still in the back this will 
	 * allow to bring it back.
	 *
	 */
	public void focusGained(FocusEvent e)
	{		
		// Focus returning to the view brings a dialog left behind it back to the front, but never
		// shows a hidden one.
		if (textDialog.isVisible())
		{
			textDialog.toFront();
		}
	}	
	
	
	
	/**
	 * Invoked when the Component loses the focus.
	 */
	public void focusLost(FocusEvent e)
	{		
		
	}
	
	
	// Removes the listeners and releases references.
	public void cleanup(Component view) 
	{
        // The listeners are removed before the references are dropped; after this call every
        // method that uses the dialog, text field or support must not run again.
        textDialog.removeWindowListener(this);
		view.removeComponentListener(this);
		view.removeFocusListener(this);
        
		textDialog.setVisible(false);
        
        ok = null;
		cancel = null;
		okIF = null;
		cancelIF = null;
		textToWrite = null;
		textDialog = null;
		support = null;
	}
	
	

    /**
     * Adds a property change listener.
     */   
    public void addPropertyChangeListener(PropertyChangeListener list)
    {
       support.addPropertyChangeListener(list);
    }


	
   /**
    * Removes a listener.
    */
    public void removePropertyChangeListener(PropertyChangeListener list)
    {
        support.removePropertyChangeListener(list);
    }	

	//--------------------------------------------------------------------------------------	
	/**
	 * Cached class lookups used for reflective constructor resolution.
	 */
	static Class stringClass;
    static Class frameClass;
    /**
     * A missing class is rethrown as an Error, so a caller catching Exception, as createDlg does,
     * will not catch it.
     */
    static Class classForName(String pClassName) {
        try {
            return Class.forName(pClassName);
        } catch (ClassNotFoundException pExp) {
            throw new NoClassDefFoundError(pExp.getMessage());
        }
    }

}
