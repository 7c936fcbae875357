/*
 * Builds a frame of command buttons from a PACommandsIF set and keeps those commands for later
 * lookup by their localized alias. setCommands resets all per-call state and copies the set's
 * hidden attributes into the session. It then makes one button per command and wires it to the
 * controller's onSubmit callback. It lays the buttons out in rows of MAX_NUM_BUTTONS_PER_LINE and
 * sorts them into user and system arrays. setCommand and setCommandAt share the same position
 * counters, so buttons added by hand continue after the last generated one. Alias localization
 * reads either the session's message catalog or JDialogRenderLanguage, depending on a flag set
 * once at class load.
 */
package com.lanvebex.catweb.jdialogrender;

import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATUploadButton;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public class CATOSMJDialogCommand extends CATFrame {

    /*
     *  handle the command buttons of JDialog
     */
     private static Trace htmlTrace = Trace.getInstance("CATOSMJDialogRender");

    public int MAX_NUM_BUTTONS_PER_LINE = 5;

    /**
     * CENTER, LEFT and RIGHT are the anchor values handed to setConstraints for each button.
     */
    public static int CENTER = 0;
    public static int LEFT = 1;
    public static int RIGHT = 2;
    public static int IMAGE = 0;
    public static int BUTTON = 1;

       /* NLS */
    public Locale locale = null;
    /* Command Buttons */

    private CATButton [] buttons;        // Command Buttons
    private CATButton [] systemButtons;  // System Buttons

    private Hashtable hashCommands; // commands keyed by their NLS alias
    private boolean backProperties=false; // set when a back command (-5) is present
    private boolean containsCloseButton=false;
    /* relative position for the next button */
    private int numOfButtonOnLine=0;
    private int numOfLine=0;           
    private CATFrame frame = null;                 // CATFrame

    private Object controller;

    public CATOSMJDialogCommand(CATFrame frame,String title,Object controller, String rqPerformClassName){
	this(frame, title, controller);
	this.rqPerformClassName = rqPerformClassName;
    }

    /**
     * hashCommands is created here because setCommands clears it before use; frame is kept to
     * reach the session.
     */
    public CATOSMJDialogCommand(CATFrame frame,String title,Object controller){
	super(frame, title);

	this.frame = frame;
	this.controller = controller;

	hashCommands = new Hashtable();
    }

    public void setLocale(Locale locale) {
	this.locale = locale;
    }

    public void setCommandsAt(PACommandsIF pideCommands, int alformRowAnchorCenter) {
        setCommands(pideCommands, alformRowAnchorCenter, BUTTON);
    }

    public void setCommands(PACommandsIF paCommands) {
        setCommands(paCommands, CENTER, BUTTON);
    }

    /**
     * Can be called again on the same instance, because counters, flags and the command table are
     * reset first; paCommands must not be null.
     */
    public void setCommands(PACommandsIF paCommands, int anchor, int kind) {

	htmlTrace.println(" --> CATOSMJDialogCommand / setCommands");

	/* need to reset theses values really !!! */
        numOfButtonOnLine=0;
        numOfLine=0;

        Vector listOfCATButtons = new Vector();

        Vector listButtons = new Vector();
        Vector listSystemButtons = new Vector();


	//need to reset as reused
	hashCommands.clear();
	backProperties=false;
	containsCloseButton=false;


        PACommandIF [] paCommandIF = paCommands.getCommands();


	// 
	// Handle hidden atributes
	//
	Hashtable hi = paCommands.getHiddenAttributes();
	CATSession session = frame.getSession();

	// The set's own hidden attributes go into session properties before any command is read, so a
	// command-level hidden attribute with the same name overwrites them.
	if (hi != null) {
	    Enumeration attributes = hi.keys();
	    while (attributes.hasMoreElements()) {
		String name = (String)attributes.nextElement();
		String value = (String)hi.get(name);
            htmlTrace.println("\t Hidden(commandsOnObject) / name = " + name + ",  value = " + value);
		session.setProperty(name, value);
	    }
	}



	// Returning here leaves buttons and systemButtons as an earlier call set them, while
	// hashCommands is already empty.
	if (paCommandIF == null)
	    return;

	for (int i=0; i<paCommandIF.length; i++) {

	    if (paCommandIF[i] == null) 
		continue;


	    // The back command only raises the flag and gets no button; "-4" commands are dropped the
	    // same way.
	    if (((PACommand)paCommandIF[i]).getIdent().equals("-5")) { // back Command

		backProperties = true;
		continue;

	    } else if (((PACommand)paCommandIF[i]).getIdent().equals("-4")) 
	    {
		htmlTrace.println("\t setCommands AddInBookmark Ignored ");
		continue; 
	    }

	    // Close Command
	if (( (PACommand)paCommandIF[i]).getIdent().equals("-9")) {
		htmlTrace.println(" setCommands for Close anchor ");
		// Unlike back, the close command still gets a button, and its "-" ident puts that button
		// in systemButtons.
		containsCloseButton=true;
	    }


	    htmlTrace.println("\n");
	    htmlTrace.println("\t Command(" + i + ") = " + paCommandIF[i]);

	    /* first the command Alias */
	    String aliasNLS = getNLSAlias(paCommandIF[i].getAlias());
	    // Command correpsonding to a button command alias
            hashCommands.put(aliasNLS, paCommandIF[i]) ;

	    /* target attribute for the button */
	    String bName = aliasNLS;

	    // Because hashCommands is keyed by localized alias, a later command with the same alias
	    // replaces the earlier one in the table, though both still get buttons.
	    htmlTrace.println("\t getAlias(" + i + ") = " + paCommandIF[i].getAlias() + ",  aliasNLS = " + bName);

	    String value = "";
	    // get Script key from Hide attributes
	    Hashtable hidden = ((PACommand)paCommandIF[i]).getHiddenAttributes();
	    if (hidden != null) {
		Enumeration attributes = hidden.keys();
		while (attributes.hasMoreElements()) {
		    String name = (String)attributes.nextElement();
		    // value ends as whichever hidden attribute Hashtable enumeration yields last; with
		    // only a _commandKey entry, it is that key.
		    value = (String)hidden.get(name);
		    // A _commandKey attribute replaces the button name instead of going to the session.
		    if (name.equals("_commandKey"))
			bName = "_portalButton_" + value;
		    else 
			session.setProperty(name, value);
		    htmlTrace.println("\t Hidden(" + i + ") / name = " + name + ",  value = " + value);
		}
	    }

	    // For example, "_portalButton_save" becomes "~portalButton~save"; retrieve turns it back.
	    String mappedVal = CATAttributeMapping.change(bName);

	    htmlTrace.println("\t Associated Button / name = " + mappedVal + "	 value = " + value);

	    CATButton button = null;

	    // Upload buttons collect their data in a fresh in-memory stream and call onSubmit on the
	    // upload notification rather than on button activation.
	    if (((PACommand)paCommandIF[i]).getIdent().equals("-6")) { // Upload Button
		htmlTrace.println("\t --> CATUploadButton");
		button = new CATUploadButton(this, mappedVal);
		button.setTitle(aliasNLS);
		((CATUploadButton)button).setTargetStream(new ByteArrayOutputStream());
		((CATUploadButton)button).addCallback(((CATUploadButton)button).getUploadNotification(),
						      controller, "onSubmit", value);
	    } else {
		button = new CATButton(this, mappedVal);                                            
		button.setTitle(aliasNLS);
		button.addCallback(button.getButtonActivatedNotification(), controller, "onSubmit", value);
	    }


	    this.setConstraints(button, new GC( this.numOfButtonOnLine, this.numOfLine, 1, 1 , anchor, 0));

 	    this.numOfButtonOnLine++;
        if (this.numOfButtonOnLine == MAX_NUM_BUTTONS_PER_LINE)  {
	    this.numOfLine++;
	    this.numOfButtonOnLine=0;
	}


        htmlTrace.println("\t getIdent(" + i + ") = " + ((PACommand)paCommandIF[i]).getIdent());

            // Any ident beginning with "-" counts as a system command, including close and upload.
            if (((PACommand)paCommandIF[i]).getIdent().startsWith("-"))     //system command is a negative value   
		// system, close or back command
		listSystemButtons.addElement(button);
	    else  // user command
		listButtons.addElement(button);
	}

	// Both arrays are rebuilt on each call in command order; a call with no commands leaves them
	// empty, not null.
	buttons = new CATButton[listButtons.size()];
	listButtons.copyInto(buttons);
	systemButtons = new CATButton[listSystemButtons.size()];
	listSystemButtons.copyInto(systemButtons);

        htmlTrace.println(" <-- CATOSMJDialogCommand / setCommands");
    }

    public void setCommand(CATButton button) {
        setCommandAt(button, CENTER);
    }

    /**
     * Uses and advances the same counters as setCommands, so the button lands after the last
     * generated or added one.
     */
    public void setCommandAt(CATButton button, int anchor) {
        setConstraints(button, new GC( this.numOfButtonOnLine, this.numOfLine, 1, 1 , anchor, 0));

 	this.numOfButtonOnLine++;
        if (this.numOfButtonOnLine == MAX_NUM_BUTTONS_PER_LINE)  {
	    this.numOfButtonOnLine=0;
 	this.numOfLine++;
        }
    }

    public void removeAllCommands(){}

    /**
     * Order follows Hashtable enumeration, not the input order, and holds one entry per distinct
     * localized alias.
     */
    public PACommandIF[] getCommands() {

	PACommandIF [] list = new PACommandIF[hashCommands.size()];
	int i=0;
	for(Enumeration cmds = hashCommands.elements(); cmds.hasMoreElements(); ) {
	    list[i] = (PACommandIF) cmds.nextElement();
	    i++;
	}
	return list;

    }

    /**
     * alias must be the localized form used as the key in setCommands; an unknown alias gives
     * null.
     */
    public PACommandIF getCommand(String alias) {
        return (PACommandIF) hashCommands.get(alias);
    }


    public boolean back(){ return backProperties; }
    public boolean containsClose(){ return containsCloseButton; }

    public CATButton [] getSystemButtons(){ return systemButtons; }

    public CATButton [] getButtons(){ return buttons; }



   /**
    * Falls back to the key itself when the chosen catalog has no entry, so a button title is never
    * null for a non-null alias.
    */
   private String getNLSAlias(String key) {

       System.err.println("inWAS="+inWAS+" key="+key);
       String val = null;
       if (inWAS) {
	   val = CATSession.getCurrentSession().getMessageCatalog().get("JDialogRendererWidgets", key);
       } else {
	   val = JDialogRenderLanguage.getWidgetsString(key);
       }

        if (val == null)
           return key;

        return val;

    }

    /**
     * Set only in the static block, so the lookup source is fixed for the life of the class.
     */
    private static boolean inWAS = false;

    static {

        String runtime = BrowserServices.getBrowserServices().getSystemProperty("WASServerRuntime");
        if (runtime != null) {
            // Only a property value equal to "true", ignoring case, selects the session message
            // catalog; a missing value or any other value keeps JDialogRenderLanguage.
            if (runtime.toLowerCase().equals("true")) {
                inWAS = true;
            }
        }

    }

    private String rqPerformClassName = null;
    
}
