/*
 * Shows a modal AWT dialog that asks how to handle entries whose CGR preview path came back empty,
 * then applies the chosen policy to parallel path vectors. manageOldCGR drives the flow.
 * checkMissingCGR collects defect indices, askUserAction builds a selector whose constructor
 * blocks on the modal dialog, and the value read from the static DECISION field then selects
 * either generateCGR or ApplyDecision. DECISION is shared by every instance and written by the
 * constructor, getGUI, the button handler and the window-closing handler, so the value read after
 * the dialog closes is whichever of those ran last. The HTTP path, old path and error vectors are
 * indexed in parallel, and each defect index refers into all three of them and into the entry
 * array.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Class which allows to select what to do in case CGR file mapping must not be changed
 * because one or more file has no valit old URL, to be kept.
 * It provides a set of choices:
 * <pre>
 * <li>force mapping change and load/assign default image
 * <li>force mapping change and leave no image mapped
 * <li>try to map at least previous valid image (if any)
 * <li>ignore the problem
 * <li>try to regenerate CGR files
 * </pre>
 */
public class vpmCGRSelector implements ActionListener, WindowListener
{
    /**
     * Trace channel shared by the instance and static methods alike to log method entry and
     * intermediate values.
     */
    private static Trace vpmTrace = Trace.getInstance("vpmCGRSelector");

    /**
     * The backGround color of teh interface panel.
     */
    private Color backGroundColor = (PortalColors.getColor("Dialog.Background"));

    /**
     * The interface dialog.
     */
    private Dialog CGRSelectDlg = null;

    /**
     * The owner frame of the interface dialog.
     */
    private Frame owner = null;

    /**
     * Localized texts are read when each instance is created; the two m_ strings are MessageFormat
     * patterns that setDefects fills with the defect count.
     */
    private String m_manyMissingCGRFound = VPM1DriverLanguage.getMessagesString("m_manyMissingCGRFound");
    private String m_oneMissingCGRFound  = VPM1DriverLanguage.getMessagesString("m_oneMissingCGRFound");
    private String l_panelTitle          = VPM1DriverLanguage.getWidgetsString("l_missingCGR");
    private String l_ignore              = VPM1DriverLanguage.getWidgetsString("l_ignore");
    private String l_Default             = VPM1DriverLanguage.getWidgetsString("l_loadDefault");
    private String l_prevDefault         = VPM1DriverLanguage.getWidgetsString("l_prevDefault");
    private String l_prevIgnore          = VPM1DriverLanguage.getWidgetsString("l_prevIgnore");
    private String l_generate            = VPM1DriverLanguage.getWidgetsString("l_generate");
    private String l_selectOpt           = VPM1DriverLanguage.getWidgetsString("l_selectOpt");
    private String b_OK                  = VPM1DriverLanguage.getWidgetsString("b_Ok");
    private String b_cancel              = VPM1DriverLanguage.getWidgetsString("b_cancel");

    /**
     * All five checkboxes share this group, so selecting one clears the others; chkIgnore starts
     * selected, matching the DECISION_IGNORE default.
     */
    private CheckboxGroup group    = new CheckboxGroup();
    private Checkbox      chkIgnore   = new Checkbox(l_ignore,   true,  group);
    private Checkbox      chkDefault  = new Checkbox(l_Default,  false, group);
    private Checkbox      chkPrevDef  = new Checkbox(l_prevDefault,  false, group);
    private Checkbox      chkPrevIgn  = new Checkbox(l_prevIgnore,   false, group);
    private Checkbox      chkGener    = new Checkbox(l_generate,  false, group);
    private Label         message     = new Label();

    private CATOvalButton okButton     = new CATOvalButton(b_OK,     false);
    private CATOvalButton cancelButton = new CATOvalButton(b_cancel, false);

    /**
     * Decision codes 0 to 4, returned by getChoice, stored in DECISION and compared against by
     * manageOldCGR and ApplyDecision.
     */
    public static final int DECISION_IGNORE       = 0;
    public static final int DECISION_DEFAULT      = 1;
    public static final int DECISION_PREV_DEFAULT = 2;
    public static final int DECISION_PREV_IGNORE  = 3;
    public static final int DECISION_GENERATE     = 4;

    /**
     * Static and public, so one value is shared by all instances; askUserAction reads it after the
     * modal dialog has been hidden, when a button or the window close has set it.
     */
    public static int DECISION = DECISION_IGNORE;



    public
    vpmCGRSelector(int iNbDefects)
    {
        // getGUI must run first because setDefects writes into the message label that getGUI
        // places in the dialog.
        Dialog dlg = getGUI();
        setDefects(iNbDefects);
        // Resets the shared decision and the selected radio button, so the dialog always opens on
        // Ignore regardless of earlier selectors.
        DECISION = DECISION_IGNORE;
        chkIgnore.setState(true);
        dlg.validate();
        // Packed again after setDefects, so the dialog is sized to the message text that was just
        // set.
        dlg.pack();
        // The dialog is modal, so this call does not return until OK, Cancel or a window close
        // hides it; by then DECISION holds the final answer.
        dlg.setVisible(true);
    }

    /**
     * return the GUI of the dialog, used for dimension.
     * @return Dialog an instance of generated DiaLog.
     */
    public Dialog
    getGUI()
    {
        vpmTrace.println("vpmCGRSelector::getGUI");

        // Reset on every call, including calls that return the already built dialog below.
        DECISION = DECISION_IGNORE;

        // Later calls return the existing dialog, so building the layout, positioning it and
        // registering listeners happen only once per instance.
        if (CGRSelectDlg != null) return CGRSelectDlg;

        owner        = CommonSupport.getMainFrame();

        // The true flag makes the dialog modal, which is what lets the constructor block until the
        // user answers.
        CGRSelectDlg = new Dialog(owner, l_panelTitle, true);
        CGRSelectDlg.setBackground(backGroundColor);

        Panel       topPanel = new Panel();
        topPanel.setBackground(backGroundColor);

        BorderPanel bPanelForm          = new BorderPanel(2);
        bPanelForm.setDALBorder(l_selectOpt);
        bPanelForm.setBackground(backGroundColor);

        BorderPanel bPanelButtons       = new BorderPanel(2);
        bPanelButtons.setBackground(backGroundColor);

        BorderLayout  borderLayout1 = new BorderLayout();
        CGRSelectDlg.setLayout(borderLayout1);

        CGRSelectDlg.add(topPanel,     BorderLayout.NORTH);
        FlowLayout    alignLeft     =  new FlowLayout();
        alignLeft.setAlignment(FlowLayout.LEFT);
        topPanel.setLayout(alignLeft);
        topPanel.add(message);

        CGRSelectDlg.add(bPanelForm,    BorderLayout.CENTER);
        // One row per checkbox, added in the same order as the decision codes 0 to 4.
        bPanelForm.setLayout( new GridLayout(5,1));
        bPanelForm.add(chkIgnore);
        bPanelForm.add(chkDefault);
        bPanelForm.add(chkPrevDef);
        bPanelForm.add(chkPrevIgn);
        bPanelForm.add(chkGener);

        if (UpdateRepRcvMsg.callXCAD() != 0)
        {//disable if no XCAD
            chkGener.setEnabled(false);
        }

        CGRSelectDlg.add(bPanelButtons, BorderLayout.SOUTH);
        alignLeft.setAlignment(FlowLayout.RIGHT);
        bPanelButtons.setLayout(alignLeft);

        bPanelButtons.add(okButton);
        bPanelButtons.add(cancelButton);

        //Dimensionne la boite de dialogue automatiquement
        CGRSelectDlg.pack();
        // Packing before reading getSize below gives the real dialog size used for centring.
        CGRSelectDlg.validate();

        // Calcul la position centrale de la fenetre
        // par rapport a la fenetre parente
        CGRSelectDlg.setResizable(false);
        Point location = owner.getLocation();
        Dimension parentSize = owner.getSize();
        Dimension panelSize  = CGRSelectDlg.getSize();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the dialog on its owner: for an owner at (100,50) sized 800x600 and a dialog
        // sized 300x200, newX = 100+400-150 = 350 and newY = 50+300-100 = 250.
        int newX = location.x + (parentSize.width / 2) - (panelSize.width /2);
        int newY = location.y + (parentSize.height/ 2) - (panelSize.height/2);
        int depX = screenSize.width -panelSize.width;
        int depY = screenSize.height-panelSize.height;
        // Clamps the position to the screen: on a screen 1280 wide, a dialog 300 wide gives depX =
        // 980, so a newX of 1000 becomes 980 and a newX of -20 becomes 0.
        if (newX < 0) {newX=0;} ;
        if (newX >depX){newX=depX;} ;
        if (newY < 0) {newY=0;} ;
        if (newY >depY){newY=depY;} ;

        Point pp = new Point(newX, newY);
        CGRSelectDlg.setLocation(pp);
        // Registered only on the first build; the early return above keeps the dialog and buttons
        // from getting a second copy of this listener.
        CGRSelectDlg.addWindowListener(this);

        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        return CGRSelectDlg;
    }

    /**
     * Sets the message text according to the number of missing CGR.
    */
    private void
    setDefects(int iNbDefects)
    {
        Integer  oInt   = new Integer(iNbDefects);
        String   oMsg   = m_manyMissingCGRFound;
        Object[] args   = new Object[1];
        args[0]         = oInt;
        // Counts below 2, including 0, use the singular pattern; for 3 defects the plural pattern
        // is used, with 3 substituted as argument 0.
        if( iNbDefects < 2 )
            oMsg        = m_oneMissingCGRFound;
        String aText = MessageFormat.format( oMsg, args );
        message.setText(aText);
    }

    /**
     * return the selected parameters.
     * @return int the decision matching the selected checkbox.
    */
    private
    int getChoice()
    {
        vpmTrace.println( "vpmCGRSelector::getChoice" );
        // getSelectedCheckbox returns null when no box in the group is selected, which falls
        // through to the final Ignore default.
        Checkbox current = group.getSelectedCheckbox();
        if(current == chkIgnore  )       {return DECISION_IGNORE;      }
        if(current == chkDefault )       {return DECISION_DEFAULT;     }
        if(current == chkPrevDef )       {return DECISION_PREV_DEFAULT;}
        if(current == chkPrevIgn )       {return DECISION_PREV_IGNORE; }
        if(current == chkGener   )       {return DECISION_GENERATE;    }
        return DECISION_IGNORE;
    }

    /**
     * Implements actionPerformed() event interface
     * @param oEv an ActionEvent instance.
     */
    public void
    actionPerformed(ActionEvent oEv)
    {
        vpmTrace.println( "vpmCGRSelector::actionPerformed" );
        // OK stores the selected option; hiding the modal dialog releases the constructor's
        // blocking setVisible call.
        if (oEv.getSource() == okButton) {
            DECISION = getChoice();
		    CGRSelectDlg.setVisible(false);
        }
        else
        if (oEv.getSource() == cancelButton) {
            // Cancel counts as Ignore, so manageOldCGR then changes no path.
            DECISION = DECISION_IGNORE;
		    CGRSelectDlg.setVisible(false);
        }
    }

    /**
     * Implements windowActivated() pure virtual event interface.
     */
    public void
    windowActivated(WindowEvent oEv){}
    /**
     * Implements windowClosed() pure virtual event interface.
     */
    public void
    windowClosed(WindowEvent oEv){}
    /**
     * Implements windowClosing() pure virtual event interface.
     */
    public void
    windowClosing(WindowEvent oEv)
    {
        vpmTrace.println( "vpmCGRSelector::windowsClosing" );
        // Closing the window also counts as Ignore, so every way of dismissing the dialog sets
        // DECISION before it is hidden.
        DECISION = DECISION_IGNORE;
		CGRSelectDlg.setVisible(false);
    }
    /**
     * Implements windowDactivated() pure virtual event interface.
     */
    public void
    windowDeactivated(WindowEvent oEv){}
    /**
     * Implements windowDeiconified() pure virtual event interface.
     */
    public void
    windowDeiconified(WindowEvent oEv){}
    /**
     * Implements windowIconified() pure virtual event interface.
     */
    public void
    windowIconified(WindowEvent oEv){}
    /**
     * Implements windowOpened() pure virtual event interface.
     */
    public void
    windowOpened(WindowEvent oEv){}



    ///////////////////////////////////////////////////////////
    // methods
    ///////////////////////////////////////////////////////////

    public static int
    manageOldCGR( String   []iEntries
                , String      iRootPath
                , Vector      iExtraPaths
                , Vector      iHTTPPath
                , Vector      iOldPath
                , Vector      iErrList
                , Vector      oDefaultCGR //default will be used to ... get default
                )
    {
        // Returns the number of defect entries that remain, and updates iHTTPPath in place
        // according to the user's choice; iEntries must be parallel to iHTTPPath, because defect
        // indices select from both.
        vpmTrace.println("vpmCGRSelector::manageOldCGR");
        Vector oDefectList   = new Vector();
        // askUserAction stays false when every defect has the format-not-set-up error; those
        // entries are still counted, so the count is returned without showing the dialog.
        boolean askUserAction = checkMissingCGR(iHTTPPath, iOldPath, iErrList, oDefectList);
        int nbDefects  = oDefectList.size();
        int decision   = DECISION_IGNORE;

        vpmTrace.println("askUserAction  = "+askUserAction);
        vpmTrace.println("nbDefects      = "+nbDefects );
        if(nbDefects > 0 && askUserAction )
        {
            // Blocks until the user dismisses the dialog, then returns one of the DECISION codes.
            decision = askUserAction(nbDefects);
            if(decision==DECISION_GENERATE)
            {
                String []toSend = new String[nbDefects];
                // toSend[i] is the entry for the i-th defect index, so the paths generateCGR
                // returns line up with oDefectList by position.
                for( int i=0; i<nbDefects; i++) toSend[i] = iEntries[((Integer)(oDefectList.elementAt(i))).intValue()];
                Vector oCGRPaths = new Vector();
                generateCGR(toSend, oCGRPaths );
                for( int i=0; i<nbDefects; i++)
                {
                    // Writes generated path i into the defect's own slot; this expects oCGRPaths
                    // to hold at least nbDefects elements, in the same order as toSend.
                    iHTTPPath.set(((Integer)(oDefectList.elementAt(i))).intValue(), oCGRPaths.elementAt(i));
                }
            } else {
                ApplyDecision(decision, iHTTPPath, iOldPath, oDefaultCGR, oDefectList);
            }
            
            if( decision==DECISION_GENERATE){
            		
            	// After generation the check runs again on the updated paths, and its defect count
            	// replaces the earlier one; if defects remain and Generate is chosen again, the
            	// cycle repeats.
            	nbDefects = manageOldCGR(	   iEntries,
												  iRootPath,
												  iExtraPaths,
												  iHTTPPath,
												  iOldPath,
												  iErrList,
												  oDefaultCGR); 
            }
        }
        return nbDefects;
    }

    /** check if missing CGR are to be managed.
     */
    public static boolean
    checkMissingCGR( Vector iHTTPPath
                   , Vector iOldPath
                   , Vector iErrList
                   , Vector oDefectList
                  )
    {
        vpmTrace.println( "vpmTypeServices::checkMissingCGR" );

        // A null output list returns false before the inputs are checked; otherwise the list is
        // cleared so it holds only this call's results.
        if(oDefectList==null){return false;}
        oDefectList.removeAllElements();
        boolean askUserAction = false;
        // Null inputs or vectors of unequal length return false with an empty defect list, so
        // manageOldCGR sees zero defects and changes nothing.
        if( iHTTPPath == null || iOldPath == null || iErrList == null )
        {
            vpmTrace.println( "One or more input is NULL" );
            vpmTrace.println( "iHTTPPath = "+iHTTPPath);
            vpmTrace.println( "iOldPath  = "+iOldPath);
            vpmTrace.println( "iErrList  = "+iErrList);
            return false;
        }
        else
        if(iHTTPPath.size() != iOldPath.size() ||
           iOldPath.size() != iErrList.size() )
        {
            vpmTrace.println( "One or more input has different size" );
            vpmTrace.println( "iHTTPPath size = "+iHTTPPath.size());
            vpmTrace.println( "iOldPath  size = "+iOldPath.size());
            vpmTrace.println( "iErrList  size = "+iErrList.size());
            return false;
        }else{

            // Every element must be a non-null String, because each one is cast and its length is
            // read.
            int nbIte = iHTTPPath.size();
            Integer oAuxInt;
            for( int i=0; i<nbIte; i++)
            {
                oAuxInt = new Integer(i);
                String aValHTTPPath = (String)iHTTPPath.elementAt(i);
                // Only entries with an empty HTTP path count as defects; entries with a path are
                // skipped.
                if(aValHTTPPath.length()==0)
                {
                    String aValOldPath  = (String)iOldPath.elementAt(i);
                    if(aValOldPath.length()>0)
                    {
                        vpmTrace.println( "One CGR is missing and has an old one stored" );
                        // Case 1: no current path but an old one exists; the user can choose to
                        // restore it.
                        oDefectList.addElement(oAuxInt);
                        askUserAction = true;
                    } else
                    if(aValOldPath.length()==0)
                    {
                        vpmTrace.println( "One CGR is missing and has no old one" );
                        // The error list entry tells whether the format is set up for the rep type.
                        int res = (String.valueOf(iErrList.elementAt(i)).compareTo("m_PreviewPathError_FormatNotSetupForRepType"));
                        // Only this exact error key keeps the question from being asked; the entry
                        // is still listed. For example, two such entries and nothing else give a
                        // result of false with indices 0 and 1 listed.
                        if(res==0)
                        {//format not Foreseen: nothing can be done!
                            vpmTrace.println( "One CGR is missing and has no old one but CANNOT have CGR" );
                            oDefectList.addElement(oAuxInt);
                            //no USer action has it wouldnt really change anything
                        }else{//exists but does not point to any CGR. User Action might
                            vpmTrace.println( "One CGR is missing and has no old one but CAN have CGR" );
                            oDefectList.addElement(oAuxInt);
                            askUserAction = true;
                        }
                    }
                }

            }
        }
        vpmTrace.println( "user Action required = "+askUserAction );
        return askUserAction;
    }

    /**
     * Ask user what to do with wrong missing CGR paths.
     * only invoked if at least one Missing CGR exists and
     * a keep old CGR is requested.
    */
    public static int
    askUserAction ( int nbDefects
                  )
    {
        vpmTrace.println( "vpmTypeServices::askUserAction" );

        // The constructor returns only after the modal dialog is hidden, so the DECISION read here
        // is the user's answer; it is a static field read through the instance.
        vpmCGRSelector oSelector = new vpmCGRSelector(nbDefects);
        vpmTrace.println( "decision = "+oSelector.DECISION);

        return oSelector.DECISION;
    }

    /**
     * Ask (via sendXCO) to generate the CGR not found, then retrieve their paths.
    */
    public static void generateCGR(String[] iEntries, Vector oPath)
    {
        vpmTrace.println( "vpmTypeServices::generateCGR" );
        // Each entry is read as fixed-width columns: characters 8 to 16 hold the rep type and 16
        // to 34 the name (both trimmed), while 34 to 50 and 50 to 66 are taken untrimmed; an entry
        // shorter than 66 characters makes substring throw StringIndexOutOfBoundsException.
        int nbIte    = iEntries.length;

        String aBase   = "";
        String aInst   = "";
        String aRepTyp = "";
        String aName   = "";
        String aID     = "";
        for( int i =0; i<nbIte; i++)
        {
            aBase   = iEntries[i].substring(34, 50);
            aInst   = iEntries[i].substring(50, 66);
            aRepTyp = iEntries[i].substring(8, 16).trim();
            aName   = iEntries[i].substring(16, 34).trim();
            // The ID is the four fields in the order base, inst, rep type and name, each preceded
            // by a backslash.
            aID     = "\\"+aBase+"\\"+aInst+
                      "\\"+aRepTyp+
                      "\\"+aName;
            vpmTrace.println("sending ID = ["+aID+"]");
            // One request is sent per entry, and all of them are sent before any path is
            // retrieved.
            UpdateRepRcvMsg.sendXCO(aID);
        }
        //Now that we did regenerate get back one-by-one info.
        //get non-secured CGR paths
        Vector oNonSecPath = new Vector();
		// Only oPath reaches the caller; the other vectors just receive the remaining outputs of
		// retrieveRepHTTPPath for the same entries.
		Vector oOldPath      = new Vector();
		Vector oErrList      = new Vector();
		Vector oDefaultCGR   = new Vector();
		vpmSettingsServices.isCSBOldDocMngtSupported();
        //get old secured CGR paths
        vpmTypeServices.retrieveRepHTTPPath( iEntries
                                           , "cgr"
                                           , oNonSecPath
                                           , oPath
                                           , true     //use preview
                                           , oErrList
                                           , oOldPath
                                           , true     //use sec
                                           , oDefaultCGR
                                           );
        return;
    }


    /**
     * Implements the action to be taken depending on user choice whre missing path is detected.
     */
    public static void
    ApplyDecision ( int    decision
                  , Vector oCGRPaths
                  , Vector oOldPaths
                  , Vector oDefaultCGR
                  , Vector oDefectList)
    {
        vpmTrace.println( "vpmTypeServices::ApplyDecision" );
        // Ignore leaves every path unchanged.
        if(decision==DECISION_IGNORE) {return;}
        String  aCGRDefault = null;
        Integer oIte;
        if( decision == DECISION_DEFAULT || decision==DECISION_PREV_DEFAULT)
        {
            vpmTrace.println( "oDefaultCGR.size() "+oDefaultCGR.size() );
            if (oDefaultCGR.size()>0) vpmTrace.println( "oDefaultCGR.elementAt(0) "+oDefaultCGR.elementAt(0) );
            // A default is used only when element 0 exists and is a String; otherwise aCGRDefault
            // stays null.
            if (oDefaultCGR.size()==0 || oDefaultCGR.elementAt(0) == null || !(oDefaultCGR.elementAt(0) instanceof String))
            {
                vpmTrace.println( "No default CGR defined" );
            }else{
                aCGRDefault = (String)oDefaultCGR.elementAt(0);
            }
        }
        // Each defect index is used directly as a position in oCGRPaths and oOldPaths, so both
        // must be at least as long as the largest index.
        int nbDefect        = oDefectList.size();

        for( int i=0; i<nbDefect; i++)
        {
            oIte = (Integer)oDefectList.elementAt(i);
            if( decision == DECISION_DEFAULT)
            {
                // In Default mode with no default, the method returns at the first defect, so no
                // path is changed at all.
                if( aCGRDefault == null){ return; }
                oCGRPaths.set( oIte, aCGRDefault   );
            }else
            if( decision == DECISION_PREV_IGNORE || 
                decision == DECISION_PREV_DEFAULT  )
            {
                // Example: with defects [2,5], an old path "a.cgr" at 2 and "" at 5, and default
                // "d.cgr", PREV_DEFAULT sets 2 to "a.cgr" and 5 to "d.cgr", while PREV_IGNORE sets
                // 2 to "a.cgr" and leaves 5 empty.
                String aOldPath = (String)oOldPaths.elementAt(oIte);
                if( aOldPath==null || aOldPath.length()<=0)
                {//no CGR to keep=> ignore if requested or set default if requested
                    // When there is no old path, only PREV_DEFAULT with a default available
                    // changes the entry; PREV_IGNORE leaves it empty.
                    if(decision==DECISION_PREV_DEFAULT && aCGRDefault != null )
                        oCGRPaths.set( oIte, aCGRDefault  );
                }else{
                    oCGRPaths.set( oIte, aOldPath );
                }
            }
        }
    }
    
    
}
