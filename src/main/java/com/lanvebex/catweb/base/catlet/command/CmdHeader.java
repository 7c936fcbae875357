/*
 * Binds one command class to the controls that trigger it (toolbar buttons, menu items, context
 * menu items) and to an optional keyboard accelerator. createRep reuses a pooled control of the
 * requested class or instantiates one, adds it to a container, keeps it in repList and listens to
 * its actions; destroyRep detaches it and returns it to repPool. Selection and enabled state are
 * pushed to every control in both lists. An action on a control calls startCommand, which creates
 * one command instance per header and wires it to the master CATlet's command selector, or to the
 * standalone selector when no master is set. The inner listener then follows the command's
 * CommandState changes to select or unselect the header and to discard the instance.
 */
package com.lanvebex.catweb.base.catlet.command;

import com.lanvebex.catweb.base.awt.HelpHolderComponent;
import com.lanvebex.catweb.base.awt.KeyAccelerator;
import com.lanvebex.catweb.base.awt.KeyAcceleratorManager;
import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.CommandSelector;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.catweb.base.util.CATIntrospector;
import com.lanvebex.catweb.base.util.ClassFactory;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * Header Object for commands in CATlet
  */
public class CmdHeader implements ActionListener, PropertyChangeListener
{
    /**
     * Both flags are pushed to the reps only when they change, through setSelected and setEnabled.
     */
    protected boolean isSelected;
    protected boolean isEnabled;
    protected Class commandClass;
    protected Command command;
    /**
     * Reps currently shown and listened to; entries move to repPool in destroyRep and back in
     * createRep.
     */
    protected Vector repList;
    /**
     * Detached reps kept for reuse, matched by exact class name in createRep; they keep their text
     * and icons while pooled.
     */
    protected Vector repPool;
    /**
     * Refreshed from the command on each startCommand and shown in the master's status bar while
     * the command is active.
     */
    protected String startingLabel;
    protected String name;
    protected String userArgument;
    /**
     * A null entry means the default class for the current displayMode is used, see
     * getMenuRepClass and its siblings.
     */
    protected Class menuRepClass, toolbarRepClass, ctxMenuRepClass;
    public static String defAWTToolbarRepClassName = "com.lanvebex.catweb.base.catlet.CmdButtonAWTRep";
    public static String defAWTMenuRepClassName    = "com.lanvebex.catweb.base.catlet.CmdMenuItemAWTRep";
    public static String defAWTCtxMenuRepClassName = "com.lanvebex.catweb.base.catlet.CmdMenuItemAWTRep";
    /**
     * Resolved once when the class loads, so assigning the public name strings afterwards does not
     * change these defaults.
     */
    protected static Class defAWTToolbarRepClass = ClassFactory.createClassForName(defAWTToolbarRepClassName);
    protected static Class defAWTMenuRepClass    = ClassFactory.createClassForName(defAWTMenuRepClassName);
    protected static Class defAWTCtxMenuRepClass = ClassFactory.createClassForName(defAWTCtxMenuRepClassName);
    public static String defSwingToolbarRepClassName = "com.lanvebex.catweb.base.catlet.CmdButtonRep";
    public static String defSwingMenuRepClassName    = "com.lanvebex.catweb.base.catlet.CmdMenuItemRep";
    public static String defSwingCtxMenuRepClassName = "com.lanvebex.catweb.base.catlet.CmdMenuItemRep";
    protected static Class defSwingToolbarRepClass = ClassFactory.createClassForName(defSwingToolbarRepClassName);
    protected static Class defSwingMenuRepClass    = ClassFactory.createClassForName(defSwingMenuRepClassName);
    protected static Class defSwingCtxMenuRepClass = ClassFactory.createClassForName(defSwingCtxMenuRepClassName);
    public static final int AWT_MODE   = 0;
    public static final int SWING_MODE = 1;
    /**
     * Only AWT_MODE picks the AWT default reps; any other value, including unknown ones, picks the
     * Swing defaults.
     */
    private int displayMode = SWING_MODE;
    protected ICATlet masterCATlet;
    protected ViewInterface masterViewer;
    protected CommandSelector commandSelector;
    protected char mnemonic;
    protected String acceleratorStr;
        // accelerator is an object, KeyAccelerator in AWT, KeyStroke in Swing
    protected Object  accelerator;
    protected boolean isVisible;
    protected Image[] icons;
    /**
     * Cached display name of the command class, filled on the first getCommandName call that finds
     * a command class.
     */
    private String commandName;
    /**
     * Added to each command instance in newCommandInstance and removed in cleanCommandInstance and
     * doCleanup.
     */
    protected CmdHeaderPropertyChangeListener propertyChangeAdapter;
    protected Trace headerTrace = Trace.getInstance("Header");
    /**
     * Only ever set to false in this class, never back to true, and while false createRep returns
     * null.
     */
    private boolean internalValid = true;
            // internalValid turns to false when a nested object is not valid
            // eg: when the command class can't be found
            // it's different than isEnabled()/ setEnabled/(), controlled by the user

    public CmdHeader()
    {
        super();
        repList           = new Vector();
        repPool           = new Vector();
        // A single space rather than an empty string is the label used before any command has
        // supplied one.
        startingLabel     = " ";
        name              = ""; // must not be null, see setHeaderName()
        userArgument      = null;
        isSelected        = false;
        isEnabled         = true;
        isVisible         = true;
        icons             = null;
	propertyChangeAdapter = new CmdHeaderPropertyChangeListener();
    }

    /**
     * Returns a reference of the object, constructed with same parameters specification
     */
    public CmdHeader duplicate()
    {
        CmdHeader header = null;
        try
        {
            // Requires a public no-argument constructor on the runtime subclass; on failure the
            // trace is printed and null is returned.
            header = (CmdHeader) this.getClass().newInstance();
        }
        catch (Exception e)
        {
            headerTrace.println ("duplicate() failed in new instance creation");
	    e.printStackTrace();
	    return null;
	}

	// Copying through the setters resolves the class name again, so a copy of a header whose class
	// is missing starts valid but becomes hidden only if the class name is non-null and
	// unresolvable.
	if (this.getCommandClassName() != null) header.setCommandClassName(this.getCommandClassName());
	if (startingLabel != null) header.setStartingLabel(startingLabel);
	if (name != null) header.setHeaderName(name);

	if (this.userArgument != null) header.setUserArgument(this.userArgument);

	// Assigned directly because the setters take class names, not classes; null values keep the
	// display-mode defaults.
	header.menuRepClass    = menuRepClass;
	header.toolbarRepClass = toolbarRepClass;
	header.ctxMenuRepClass = ctxMenuRepClass;

	// Reps, the command instance, the master, the selection state and the cached command name are
	// not copied, so the duplicate starts unselected and unattached.
	header.setMnemonic( mnemonic );
	// On the fresh header this only stores the string; registration waits for a master CATlet or
	// the first rep.
	if (acceleratorStr != null) header.setAccelerator(acceleratorStr);
	// Set only when differing from the constructor defaults (visible and enabled), avoiding
	// needless propagation.
	if (isVisible != header.isVisible) header.setVisible(isVisible);
	if (isEnabled != header.isEnabled) header.setEnabled(isEnabled);
	if (icons != null) header.setCommandIcons(icons);
	header.displayMode = displayMode;

	return header;
    }


    public String toString()
    {
	return "Header ["+super.toString()+"]"+
	    ", cmd ["+getCommandClassName()+"]"+
            ", visible ["+isVisible+"]"+
            ", selected ["+isSelected+"]"+
            ", enabled ["+isEnabled+"]"+
            ", accelerator ["+acceleratorStr+"]";
    }

    /**
     * Releases the accelerator, the reps and the command of this header.
     */
    public final void doCleanup()
    {
	// The hook runs first so subclasses still see the master, reps and command intact.
	cleanup();
	if(accelerator!=null) // the header is removed: the accelerator must not be available anymore
            {
		unregisterAccelerator();
            }
	// remove all reps
	if (repList.size() != 0)
	{
	    headerTrace.println("This header is cleaned up with rep still in use: " + getCommandName());
	    for (int i = 0; i < repList.size(); i++)
	    {
		CmdRep rep = (CmdRep) repList.elementAt(i);
		Component repUI = rep.getUI();
		if (repUI != null)
		    if (repUI.getParent() != null) repUI.getParent().remove(repUI);
		rep.removeActionListener(this);
	    }
	    repList.removeAllElements();
	}

	// The listener is removed from the master's selector when a master is set, matching where
	// newCommandInstance added it.
	if (command != null)
	{
	    if (this.getMasterCATlet() != null)
		command.removeCommandListener(this.getMasterCATlet().getCommandSelector());
	    else
		command.removeCommandListener(this.getCommandSelector());
	    command.removePropertyChangeListener(propertyChangeAdapter);
	    command.doCleanup();
	}
	// The master is cleared last because unregisterAccelerator above needs it to reach the
	// component the accelerator was registered on.
	repPool.removeAllElements();
	this.masterCATlet = null;
	this.masterViewer = null;
    }

    /**
     * Hook for subclasses, called first by doCleanup().
     */
    public void cleanup()
    {
    }


    /**
     * Method that returns if header is selected or not
     */
    public boolean isSelected()
    {
	return isSelected;
    }

    /**
     * Selects the header, or not
     * @param selectedFlag  true, the header is set to selected
     *                      false, the header is set to unselected
     */
    public void setSelected(boolean selectedFlag)
    {
	// Pooled reps are updated too, so a rep reused by createRep already carries the current state.
	if (selectedFlag != isSelected)
	{
	    for (int i = 0; i < repList.size(); i++)
	    {
		((CmdRep) repList.elementAt(i)).setSelected(selectedFlag);
	    } // end of for (int i=0; .. reps)
	    for (int i = 0; i < repPool.size(); i++)
	    {
		((CmdRep) repPool.elementAt(i)).setSelected(selectedFlag);
	    }
	    // set flag to new value
	    isSelected = selectedFlag;
	}
    }

    public boolean isEnabled()
    {
	return isEnabled;
    }

    /**
     * Disables or enables the header, propagates that info to children reps.
     * @param enabledFlag  true, the header is set to enabled
     *                     false, the header is set to disabled
     */
    public void setEnabled(boolean enabledFlag)
    {
	// Equivalent to enabledFlag != isEnabled: reps are touched only on a real change.
	if ((enabledFlag && !isEnabled) || (!enabledFlag && isEnabled))
	{
	    for (int i = 0; i < repList.size(); i++)
	    {
		((CmdRep) repList.elementAt(i)).setEnabled(enabledFlag);
	    }
	    for (int i = 0; i < repPool.size(); i++)
	    {
		((CmdRep) repPool.elementAt(i)).setEnabled(enabledFlag);
	    }
	    // set flag to new value
	    isEnabled = enabledFlag;
	}
    }

    /**
     * Method that returns if header is visible or not
     */
    public boolean isVisible()
    {
	return isVisible;
    }

    /**
     * Make the header visible or not
     * Does not propagate that info to children reps.
     * @param visibleFlag  true, the header is set to visible
     *                     false, the header is set to invisible
     */
    public void setVisible(boolean visibleFlag)
    {
	// Only future createRep calls see this; setting false makes them return null while existing
	// reps stay as they are.
	isVisible = visibleFlag;
    }

    public String getHeaderName()
    {
	return name;
    }

    public void setHeaderName(String n)
    {
	// A null argument is ignored, which keeps name non-null as the constructor requires.
	if (n != null)
	    name = n;
    }

    public void setUserArgument(String n)
    {
	if (n != null)
	    userArgument = n;
    }

    public String getUserArgument()
    {
	return userArgument;
    }

    public void setMasterCATlet(ICATlet c)
    {
	headerTrace.println("setMasterCATlet - "+c);
	// The accelerator is unregistered from the old master before switching, then registered on the
	// new one; both calls do nothing when no accelerator string was set.
	if (this.masterCATlet != null)
	    this.unregisterAccelerator();

	this.masterCATlet = c;
	if (this.masterCATlet != null)
	    this.registerAccelerator();
    }

    public ICATlet getMasterCATlet()
    {
	return masterCATlet;
    }

     public void setMasterViewer(ViewInterface v)
    {
        this.masterViewer = v;
    }

    public ViewInterface getMasterViewer()
    {
        return masterViewer;
    }

    // the command selector is used when no masterCATlet is set
    public void setCommandSelector(CommandSelector commandSelector)
    {
        this.commandSelector = commandSelector;
    }

      public CommandSelector getCommandSelector()
    {
        return commandSelector;
    }

    public Class getCommandClass()
    {
	return commandClass;
    }

    public String getCommandClassName()
    {
	// A class whose name is empty is reported as no class, so duplicate skips it.
	if (commandClass == null || commandClass.getName().length() == 0)
	{
	    return null;
	}
	else
	{
	    return commandClass.getName();
	}
    }

    public void setCommandClassName(String commandClassName)
    {
	// A null name marks the header invalid without hiding it; createRep then refuses to build
	// reps.
	if (commandClassName == null)
	{
	    headerTrace.println("WARN:" + this + " - setCommandClassName(NULL)");
	    internalValid = false;
	    return;
	}

	try
	{
	    // If NoClassDefFoundError is thrown the assignment does not happen, so commandClass keeps
	    // its previous value (null on a fresh header) and the check below handles it.
	    commandClass = ClassFactory.createClassForName(commandClassName);
	}
	catch (NoClassDefFoundError e)
	{ ; }

	// if the command class can't be found, the header is hidden
	if (commandClass == null)
	{
	    headerTrace.println("WARN:" + this + " - setCommandClassName(" + commandClassName + "): command class not found. "
			       + "Header will be invisible.");
	    internalValid = false;
	    this.setVisible(false);
	}
    }

    
    public void setMenuRepClassName(String name)
    {
        // A name that does not resolve leaves null here, which makes getMenuRepClass fall back to
        // the display-mode default.
        menuRepClass = ClassFactory.createClassForName(name);
    }

    public void setToolbarRepClassName(String name)
    {
        toolbarRepClass = ClassFactory.createClassForName(name);
    }

    public void setCtxMenuRepClassName(String name)
    {
        ctxMenuRepClass = ClassFactory.createClassForName(name);
    }
    
    public void setDisplayMode(int mode)
    {
        this.displayMode = mode;
    }
    
    public int getDisplayMode()
    {
        return displayMode;
    }

    protected Class getMenuRepClass()
    {
	// Example: with menuRepClass null and displayMode AWT_MODE this returns the class resolved
	// from CmdMenuItemAWTRep; in SWING_MODE it returns CmdMenuItemRep.
	if (menuRepClass == null)
	{
	    if (getDisplayMode() == AWT_MODE)
		return defAWTMenuRepClass;
	    else
		return defSwingMenuRepClass;
	}
        return menuRepClass;
    }

    protected Class getToolbarRepClass()
    {
	if (toolbarRepClass == null)
	{
	    if (getDisplayMode() == AWT_MODE)
		return defAWTToolbarRepClass;
	    else
		return defSwingToolbarRepClass;
	}
        return toolbarRepClass;
    }

    protected Class getCtxMenuRepClass()
    {
	if (ctxMenuRepClass == null)
	{
	    if (getDisplayMode() == AWT_MODE)
		return defAWTCtxMenuRepClass;
	    else
		return defSwingCtxMenuRepClass;
	}
        return ctxMenuRepClass;
    }

    public String getStartingLabel()
    {
	return startingLabel;
    }

    public void setStartingLabel(String str)
    {
	if (str != null)
	    startingLabel = str;
    }

    /**
     * Validity is the user-controlled enabled flag, not internalValid; startCommand checks this
     * before running.
     */
    public boolean isValid()
    {
	return isEnabled;
    }

    public void setValid(boolean newValid)
    {
	this.setEnabled(newValid);
    }

    /**
     * Returns null when the header is internally invalid, hidden, or the rep class cannot be
     * instantiated; otherwise the rep is in repList, synced to the header state and listened to.
     */
    private CmdRep createRep(Container theContainer, Class classRep)
    {
	headerTrace.println("--- create rep for header "+this.getClass().getName()+
			   " for command "+getCommandName());
	if (!internalValid)
	{
	    headerTrace.println("Header not valid (internal), we don't create the rep");
	    return null;
	}
	if (!isVisible())
	{
	    headerTrace.println("Header is not visible, we don't create the rep");
	    return null;
	}
	CmdRep theRep = null;
	int i = 0;
	// is there already some pooled object
	while (i < repPool.size())
	{
	    if (repPool.elementAt(i).getClass().getName().compareTo(classRep.getName()) == 0)
	    {
		// get the pooled rep
		theRep = (CmdRep) repPool.elementAt(i);
		repPool.removeElementAt(i);
		repList.addElement(theRep);
		headerTrace.println("There is an already created rep for header " + classRep.getName());
		break;
	    }
	    i++;
	}

	// Text and icons are set only on new reps, since pooled ones kept theirs.
	if (theRep == null)
	{
	    headerTrace.println("We must create a rep for header " + classRep.getName());
	    try
	    {
		theRep = (CmdRep) classRep.newInstance();
	    }
	    catch (Exception ex)
	    {
		ex.printStackTrace();
		return null;
	    }
	    repList.addElement(theRep);
	    // label is command name for appearance
	    theRep.setText(this.getCommandName());
	    // icon is command icon for appearance
	    Image[] tmpImage = getCommandIcons();
	    // Index 0 is the normal icon and index 1 the rollover icon; a one-element array uses the
	    // same image for both.
	    if (tmpImage != null)
	    {
		theRep.setIcon(tmpImage[0]);
		if (tmpImage.length > 1)
		{
		    theRep.setRolloverIcon(tmpImage[1]);
		}
		else
		{
		    theRep.setRolloverIcon(tmpImage[0]);
		}
	    }
	    else
	    {
		// On the first rep icons is still null, so getCommandIcon loads and caches them from the
		// bean info; later reps take the array branch above.
		Image tmpIcon = getCommandIcon();
		theRep.setIcon(tmpIcon);
		theRep.setRolloverIcon(tmpIcon);
	    }
	}

	// Content in toolbar or menu
	if (theContainer != null && theRep.getUI() != null)
	{
	    headerTrace.println("The header rep is added in its parent: " + theContainer);
	    theContainer.add(theRep.getUI());
	    theRep.getUI().setVisible(true);

	    // short help is prepared from specification
	    String tmpShortHelp = getCommandShortHelp();
	    headerTrace.println(" -------------------- This command " +name+" short help is: "+tmpShortHelp);
	    if (tmpShortHelp != null)
	    {
		// it depends of the rep which can store this information or not
		Component repComponent = theRep.getUI();
		
		if( repComponent instanceof HelpHolderComponent ) 
		{
		    ((HelpHolderComponent) repComponent).setShortHelp(tmpShortHelp);
		}
		else
		{
		    // for a swing component : the help is stored as a client property,
		    // set through reflection
		    Class javaComponentClass = ClassFactory.createClassForName("javax.swing.JComponent");
		    if (javaComponentClass != null &&
			javaComponentClass.isAssignableFrom(repComponent.getClass()))
		    {
			String clientPropertyKey = "shortHelp";
			try
			{
			    // Both parameter types are Object, matching putClientProperty(Object, Object); the
			    // Class is cached in the shared static field.
			    Class [] param = {
					objectClass==null ?
					(objectClass = loadClass("java.lang.Object")):objectClass,
					 objectClass==null ?
					(objectClass = loadClass("java.lang.Object")):objectClass};
			    Method m = repComponent.getClass().getMethod("putClientProperty",param);
			    m.invoke(repComponent, new Object[]{clientPropertyKey, tmpShortHelp});
			}
			catch (Exception e)
			{
                            // Reflection failures are silent unless this header's trace is active.
                            if (headerTrace.getActive())
                                e.printStackTrace();
			}
		    }
		} // end of else
	    }
	}
	else // no container or no UI for the rep
	{
	    headerTrace.println("The header rep couldn't be added in its parent");
	}

	// Synced on every call so a new rep matches the header's current selection and enabled state.
	theRep.setSelected(this.isSelected());
	theRep.setEnabled(this.isEnabled());

	if (theRep.getUI() != null)
	    headerTrace.println("Rep visibility: " + theRep.getUI().isVisible());

	// event management
	theRep.addActionListener(this);

	headerTrace.println("..... accelerator = " + this.acceleratorStr);
	if(this.acceleratorStr!= null)
	{
	    // registerAccelerator does nothing without a master CATlet, leaving accelerator null so
	    // the next createRep tries again.
	    if(this.accelerator==null) // the accelerator hasn't been installed in the catlet
                this.registerAccelerator();
	    headerTrace.println("....... accelerator object = " + this.accelerator);
	    theRep.setAccelerator(this.acceleratorStr);
	}

	theRep.setMultipleClickFiltered(this.isMultipleClickFiltered());

	// the rep UI is named after the command class when OdtParam is set
	String runningInMode=System.getProperty("OdtParam");
	if ((commandClass != null) && (null!=runningInMode)&&(runningInMode.equalsIgnoreCase("true")))
	    theRep.getUI().setName(commandClass.getName());

	return theRep;
    }

    public CmdRep createToolbarRep(Container theContainer)
    {
	// Toolbar and menu reps get the mnemonic; context-menu reps created by createCtxMenuRep do
	// not.
	CmdRep theRep = createRep(theContainer, getToolbarRepClass());
	if (theRep != null)
	{
	    theRep.setMnemonic(getMnemonic());
	}
	return theRep;
    }

    public CmdRep createMenuRep(Container theContainer)
    {
	CmdRep theRep = createRep(theContainer, getMenuRepClass());
	if (theRep != null)
	    theRep.setMnemonic(getMnemonic());
	return theRep;
    }

    public CmdRep createCtxMenuRep(Container theContainer)
    {
	return createRep(theContainer, getCtxMenuRepClass());
    }

    /**
     * Detaches the rep from its container, stops listening to it and moves it to the pool for
     * reuse by createRep.
     */
    private void destroyRep(CmdRep rep)
    {
	headerTrace.println("Destroy rep : " + this.getCommandName());
	Component repUI = rep.getUI();
	if (repUI != null)
	{
	    if (repUI.getParent() != null)
	    {
	 	// The containment check only feeds the trace; removal happens either way.
	 	if(repUI.getParent().isAncestorOf(repUI))
	 	    headerTrace.println("This rep is effectively contained in its parent");
	 	else
	 	    headerTrace.println("This rep is not contained in its parent");
		repUI.getParent().remove(repUI);
		headerTrace.println("The rep is removed from its parent");
	    }
	    else
		headerTrace.println("The rep couldn't be removed from its parent");
	}
	else
	    headerTrace.println("The rep couldn't be removed from its parent");

	rep.removeActionListener(this);
	repList.removeElement(rep);
	repPool.addElement(rep);
    }

    public void destroyToolbarRep(CmdRep toolbarRep)
    {
	this.destroyRep(toolbarRep);
    }

    public void destroyMenuRep(CmdRep menuRep)
    {
	this.destroyRep(menuRep);
    }

    public void destroyCtxMenuRep(CmdRep ctxMenuRep)
    {
	this.destroyRep(ctxMenuRep);
    }

    // BEWARE : the name is cached to avoid using the introspector each time
    public String getCommandName()
    {
	// When no command class is set the header name is returned without caching, so a later
	// setCommandClassName still changes the result; once cached, the name no longer follows the
	// class.
	if (commandName == null)
	{
	    BeanInfo beanInfo = null;
	    // beanInfo can be null
	    if (commandClass == null)
		return getHeaderName();
	    
	    beanInfo = CATIntrospector.getBeanInfo(commandClass);
	    if (beanInfo != null)
		commandName = beanInfo.getBeanDescriptor().getDisplayName();
	    else
	    {
		headerTrace.println("No correct bean info available");
		// Example: a command class with no bean info caches "Command" as its name for the life of
		// the header.
		commandName = "Command";
	    }
	}
	return commandName;
    }

    public String getCommandLongHelp()
    {
	return getCommandHelp("longHelp");
    }

    public String getCommandShortHelp()
    {
	return getCommandHelp("shortHelp");
    }
     
    /**
     * Reads a named attribute of the command's BeanDescriptor, such as "shortHelp" or "longHelp";
     * values that are not Strings give null.
     */
    protected String getCommandHelp(String propertyName)
    {
	if (propertyName == null)
	    return null;
	
	BeanInfo beanInfo = null;
	// beanInfo can be null
	if (commandClass == null)
	    return null;

	beanInfo = CATIntrospector.getBeanInfo(commandClass);
	if (beanInfo != null)
	{
            BeanDescriptor d = beanInfo.getBeanDescriptor();
            if (d != null)
            {
                Object o = d.getValue(propertyName);
                if ((o != null) && (o instanceof String))
                {
                    return (String) o;
                }
            }
	}
	return null;
    }

    public Image getCommandIcon()
    {
	// Icons given through setCommandIcons take precedence; otherwise the 30x30 color icon from the
	// bean info fills both slots. Without bean info nothing is cached and the lookup repeats on
	// each call.
	if (icons == null)
	{
	    BeanInfo beanInfo = null;
	    // beanInfo can be null
	    if (commandClass == null)
		return null;

	    beanInfo = CATIntrospector.getBeanInfo(commandClass);
	    if (beanInfo != null)
	    {
		// No icons cached for the command
                icons = new Image[2];
                icons[0] = beanInfo.getIcon(CommandBeanInfo.ICON_COLOR_30x30);
                icons[1] = icons[0];
	    }
	    else
	    {
		headerTrace.println("No correct bean info available");
	    }
	}
	if (icons != null)
	    return icons[0];
	else
	    return null;
    }

    public Image[] getCommandIcons()
    {
	return icons;
    }

    public void setCommandIcons(Image[] newIcons)
    {
	// Stores the array reference itself; later changes to the caller's array show through to reps
	// created afterwards.
	icons = newIcons;
    }

    public void actionPerformed(ActionEvent e)
    {
	headerTrace.println ("actionPerformed : " + e,5);
	// A rep event always starts the command; other sources, such as the keyboard action registered
	// with the command name, must carry that name as action command.
	if (e.getSource() instanceof CmdRep)
        {
			startCommand();
        }
	else
	{
	    if (e.getActionCommand().equals(this.getCommandName()))
		startCommand();
	}
    }

    public void startCommand()
    {
	// A disabled header ignores the request; the command instance, once created, is reused until
	// cleanCommandInstance discards it.
	if (isValid())
	{
	    if (command == null)
	    {
		// one command instance per header
                 newCommandInstance();
                if (command == null)
                    return; // error in command creation
	    }
	    // StartingLabel must be read each time the command changes
	    setStartingLabel(command.getStartingLabel());

	    // notify the command listeners that the command starts
	    command.fireCommandEvent(new CommandEvent(command, command, CommandEvent.SELECTED));
	}
    }


    /**
     * Command property changes are handled by propertyChangeAdapter, not here.
     */
    public void propertyChange(PropertyChangeEvent e) { }

    public void setMnemonic(char mnemonic)
    {
	this.mnemonic = mnemonic;
    }

    public char getMnemonic()
    {
	return mnemonic;
    }


    public void setAccelerator(String accelerator)
    {
    	// for a given header, the acceleratorStr can be initialized only one time for a lifelong accelerator
	if(this.acceleratorStr == null){
	    headerTrace.println("setAccelerator string : "+accelerator +" for header "+
			    this.getClass().getName());
	    this.acceleratorStr = accelerator;
	} else if (!(this.acceleratorStr.equals(accelerator))) {
            headerTrace.println("ERROR : try to replace accelerator "+this.acceleratorStr+" by "+
                                accelerator+" for header "+this.getClass().getName());
        }
    }

    public String getAccelerator()
    {
	return this.acceleratorStr;
    }

    private void registerAccelerator()
    {
	Class keyStrokeClass;
	Field focusedCmpWhenFocusedField;
	headerTrace.println("registerAccelerator = "+this.acceleratorStr);
	// All three conditions are needed: a string to parse, no existing registration and a master
	// component to register on.
	if(this.acceleratorStr!=null && this.accelerator == null && this.masterCATlet != null) // to register only once !
	{
	    // A CATlet master uses KeyAcceleratorManager; any other master is treated as a Swing
	    // component and reached by reflection.
	    if(masterCATlet instanceof CATlet){ // AWT catlet, otherwise Swing through reflection
		this.accelerator = KeyAccelerator.getKeyAccelerator(acceleratorStr);
		KeyAcceleratorManager.getInstance().
		    registerKeyboardAction(this,this.getCommandName(),
					   (KeyAccelerator) this.accelerator,
					   (Component) this.masterCATlet);
	    }
            else {
                try{
		    keyStrokeClass = ClassFactory.createClassForName("javax.swing.KeyStroke");
		    Method m =
			keyStrokeClass.getMethod("getKeyStroke",
					new Class[]{stringClass == null ?
							(stringClass=loadClass("java.lang.String")):stringClass});
		    // KeyStroke.getKeyStroke(String) is static, hence the null target.
		    this.accelerator =
			m.invoke(null,new Object[]{acceleratorStr});
		    // register it for the ancestors of the focused component
		    focusedCmpWhenFocusedField =
			ClassFactory.createClassForName("javax.swing.JComponent").
			getField("WHEN_ANCESTOR_OF_FOCUSED_COMPONENT");

		    // Matches JComponent.registerKeyboardAction(ActionListener, String, KeyStroke, int),
		    // with the command name as action command so actionPerformed recognizes it.
		    Class[] param = {
			 actionListenerClass==null ?
			(actionListenerClass = loadClass("java.awt.event.ActionListener")):actionListenerClass,
			 stringClass==null ?
			(stringClass = loadClass("java.lang.String")):stringClass,
			 keyStrokeClass,
			 int.class
		    };
		    // getMethod finds only public methods, so the master's class must expose
		    // registerKeyboardAction publicly.
		    m = this.masterCATlet.getClass().getMethod("registerKeyboardAction", param);

		    m.invoke(this.masterCATlet,new Object[]{this,this.getCommandName(),
							this.accelerator,
							focusedCmpWhenFocusedField.get(null)});
		}
		catch(Exception ex){
		    ex.printStackTrace();
		}
	    }
	    headerTrace.println("...... accelerator object = "+this.accelerator);
	}
    }

    private void unregisterAccelerator()
    {
	// The master used here must be the one the accelerator was registered on, which is why
	// setMasterCATlet calls this before replacing it.
	if(accelerator!=null) // the header is removed: the accelerator must not be available anymore
            {
                headerTrace.println("unregister the accelerator");
                if(masterCATlet !=null ){
                    if(masterCATlet instanceof CATlet)
			KeyAcceleratorManager.getInstance().
                        unregisterKeyboardAction((KeyAccelerator)this.accelerator,
						 (Component) masterCATlet);
                    else {
                        try{
                            Class keyStrokeClass;
                            Method m;
                            keyStrokeClass =          ClassFactory.createClassForName("javax.swing.KeyStroke");
                            Class[] param = new Class[] { keyStrokeClass };
                            m =
				masterCATlet.getClass().getMethod("unregisterKeyboardAction",param);
                            m.invoke(masterCATlet,new Object[]{this.accelerator});
                        }
                        catch(Exception ex){
                            ex.printStackTrace();
                        }
                    }
                    // Cleared only when a master was available; with no master the accelerator
                    // stays set.
                    this.accelerator = null;
                } else{
                    headerTrace.println ("..Impossible to unregister accelerator key "+
                                        accelerator + ", masterCATlet is NULL!");
                }
            }
    }

    /**
     * Method called when the command asks to be discarded
     * @return  true, the command is discarded
     *          false, the command is not discarded
     */
    protected boolean deleteCommandWhenStopped()
    {
	// Subclasses return false to keep the command instance after it becomes inactive.
	return true;
    }

    /**
     * The selector removed is chosen from the current master, so it matches the one
     * newCommandInstance added only if the master has not changed since.
     */
    protected void cleanCommandInstance()
    {
	if (command == null)
	    return;

	headerTrace.println("cleanCommandInstance(): " + this.commandClass);
        // protect myself for a null masterCATlet
        if (getMasterCATlet() == null) {
            command.removeCommandListener(this.getCommandSelector());
        }
        else  {
            command.removeCommandListener(this.getMasterCATlet().getCommandSelector());
        }
	command.removePropertyChangeListener(propertyChangeAdapter);
	command.doCleanup();
	command = null;
    }

    /**
     * Method to make an instance of the command
     */
    final protected void newCommandInstance()
    {
	headerTrace.println("newCommandInstance(): " + this.commandClass);
	if (command != null)
	{
	    // Any previous instance is released first, so at most one command lives per header.
	    cleanCommandInstance();
	}

	if (commandClass != null)
	{
	    try
	    {
		command = (Command) this.commandClass.newInstance();
	    }
	    catch (Exception e)
	    {
		e.printStackTrace();
	    }
	}
	// Instantiation failures leave command null and nothing is wired; startCommand then returns
	// quietly.
	if (command == null)
	{
	    return;
	}

        if (getMasterViewer() != null) {
            // masterViewer is not null
            command.setMasterViewer(getMasterViewer());
        }

	// Viewer, listeners, master, model and view are all set before initialize runs last, so the
	// command sees its full context during initialization.
	command.addPropertyChangeListener(propertyChangeAdapter);
	if (this.getMasterCATlet() != null)
	{
	    command.setMasterCATlet(getMasterCATlet());
	    command.addCommandListener(this.getMasterCATlet().getCommandSelector());
            command.setModel(getMasterCATlet().getModel());
            command.setView(getMasterCATlet().getView());
	}
	else
	{
	    if (getCommandSelector() != null)
	        command.addCommandListener(getCommandSelector());
	    // rq: model and view haven't been stored when the masterCATlet is null
	}

	command.initialize();
    }


    /**
     * Re-runs bean initialization on the existing command; does nothing before the first start.
     */
    public void forceInitialize()
    {
    	if (command != null)
    		BeanInitServices.initializeBean(command);
    }

    /**
     * Passed to every rep in createRep; subclasses override to allow repeated clicks.
     */
    protected boolean isMultipleClickFiltered()
    {
	return true;
    }

    /**
     * Keeps the header's selection, the status bar and the command's lifetime in step with the
     * command's CommandState property.
     */
    class CmdHeaderPropertyChangeListener implements PropertyChangeListener
    {
	public void propertyChange(PropertyChangeEvent evt)
	{
	    if (evt.getSource() instanceof Command && evt.getPropertyName().compareTo("CommandState") == 0)
	    {
		// The new value is expected to be an Integer; the cases follow the state meanings given in
		// their comments.
		Integer newState = (Integer) evt.getNewValue();
		switch (newState.intValue())
	    {
	    // Entering the active state shows the starting label in the master's status bar.
	    case 0: // active
		// select its header
		setSelected(true);
				if(getMasterCATlet() != null){
				  getMasterCATlet().displayStatusBarMessage(getStartingLabel());
				}
		break;
	    case 1: // inactive
		// The command can be discarded if needed
		if (deleteCommandWhenStopped() && ((Command) evt.getSource()).isDeletable())
		{
		    // After the instance is discarded, the next startCommand builds a fresh command
		    // through newCommandInstance.
		    cleanCommandInstance();
		}
		//UNselect its command after deleting it!
		setSelected(false);
				if(getMasterCATlet() != null){
				  getMasterCATlet().hideStatusBarMessage(getStartingLabel());
				}
		break;
	    case 2: // interrupted
		setSelected(false);
		break;
	    case 3: // restarted
		setSelected(true);
		break;
	    default:
		break;
	    }
	}
    }
}

    /**
     * Class objects shared by all headers, filled lazily the first time reflection needs them and
     * reused afterwards.
     */
    static Class objectClass;
    static Class stringClass;
    static Class actionListenerClass;

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so the lookup can be
     * written inline inside the parameter array expressions.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
