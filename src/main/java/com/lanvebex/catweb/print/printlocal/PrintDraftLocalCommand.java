/*
 * Extends the draft print command with local printing through a page-setup dialog and, when the
 * model holds a printable CGM document, printing on a server printer. setModel should run before
 * start, because it caches the document manager and sets the flag that decides whether start
 * builds the remote dialog and starts a printer query. start builds the local dialog once and then
 * shows it. It uses a Win32 variant created by reflection when an optional print class loads on
 * Windows. previewLocal, printLocal and printRemoteChoice delegate to that dialog, printRemote
 * picks the document to send and shows the remote dialog, and stop and cleanup hide, unlink and
 * drop these references.
 */
package com.lanvebex.catweb.print.printlocal;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catiav5drv.corba.CATPrintParametersIDL;
import com.lanvebex.catweb.catiav5drv.corba.PrinterIDL;
import com.lanvebex.catweb.catiav5drv.model.CatiaV5Model;
import com.lanvebex.catweb.catlet.command.PrintDraftCommand;
import com.lanvebex.catweb.catlet.command.PrintDraftCommandThread;
import com.lanvebex.catweb.catlet.controller.CommonCATlet;
import com.lanvebex.catweb.catlet.controller.ModellerCATlet;
import com.lanvebex.catweb.catlet.documents.DocumentManager;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.catlet.view.ModellerPanel;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.Component;
import java.awt.Frame;
import java.util.Vector;

/**
 * An extension of {@link com.lanvebex.catweb.catlet.command.PrintDraftCommand}
 * to add abilities to print a 2D image locally and remotely.
 * @see com.lanvebex.catweb.print.printlocal.PrintDraftLocalCommandBeanInfo
 */
public class PrintDraftLocalCommand extends PrintDraftCommand
{
    
    ////////////////////
    // Private
    ////////////////////

    // _PLTrace
    private static Trace _PLTrace = Trace.getInstance("PrintLocal");
    // references
    private DocumentManager _documentManager = null;
    /**
     * Printers last fetched from the server; null means not fetched yet or the fetch failed, which
     * lets printRemote run its own fetch.
     */
    private PrinterIDL[] _printersList = null;
    /**
     * Remote dialog, created only in start for viewer code 4 with a printable CGM document;
     * printRemote, updateListOfPrinters and stop all reach it through this field.
     */
    private PrintDraftRemoteDialog _printRemoteDialog = null;
    /**
     * Localized message shown in the printer tree while the list is being queried; set in start.
     */
    private String _gettingList = null;
    /**
     * Localized message shown in the printer tree when the printer query throws.
     */
    private String _noServerConnection = null;

    // NevaObject JPrint availability
    boolean _jprintAvailable = false;
    // true when the model holds a CGM document that can be printed on the server
    private boolean _isPrintOnServerValid = false;
    
    ////////////////////
    // Public
    ////////////////////

    /**
     * Constructor method.
     */
    public PrintDraftLocalCommand()
    {
        super();
        _PLTrace.println("PrintDraftLocalCommand");
    }

    ////////////////////
    // Functions
    ////////////////////

    /**
     * Executes the command.
     */
    public void start()
    {
        _PLTrace.println("PrintDraftLocalCommand::start");

        // Validates the current offeredViewerType
        int codeViewer = getCodeViewer();
		// Viewer code 2 and any code outside 1 to 4 end the command without showing anything;
		// codes 1, 3 and 4 go on, and only code 4 can add the remote dialog below.
		switch ( codeViewer )
		{            
            case 2:
                return;
				
			case 1:
				break;
				
			case 3:
				break;
				
			case 4:
				break;
				
			default:
				return;
		} // end switch		
		
        // Walks up the AWT parent chain from the 3D view to the nearest ModellerCATlet ancestor;
        // the loop body is empty because the for header does the work. If none is found, catlet
        // keeps its previous value.
        Component parent;
        for (parent = ((CommonView)views[0]).getView3D();
             (parent != null) && !(parent instanceof ModellerCATlet);
             parent = parent.getParent()) {
        }
        if (parent instanceof ModellerCATlet)
            catlet = (ModellerCATlet) parent;
        
        // Dialogs are built only on the first start; later calls reuse them and only relink and
        // show them.
        if (dialog == null)
            {
                Component component = null;
                // Finds the enclosing Frame that will own the dialogs; without one the command
                // returns and nothing is shown.
                for (component = ((CommonView)views[0]).getView3D();
                     (component != null) && !(component instanceof Frame);
                     component = component.getParent()) {
                }
                if (component == null)
                {
                    return;
                }
                
                CommonView view = ((CommonView) views[0]);
                String title = BaseLanguage.getWidgetsString("PageSetup_Panel_Title");
                String titleIcon = "Resources/I_ListofPrinters.gif";

                //initialization of other window messages
                _gettingList = BaseLanguage.getMessagesString("Message_12_2");
                _noServerConnection = BaseLanguage.getMessagesString("Message_12_3");
                ModellerPanel gui = (ModellerPanel)((CommonView)views[0]).getGUI();


                _PLTrace.println("Check if NevaObject Java Package is installed on the client...");
                // Any Throwable from loading the optional Win32 print class, including a linkage
                // error, leaves _jprintAvailable false so the default dialog is used.
                try
                {
                    // The following Class is necessary on the Win32 platforms
                    Class.forName("com.neva.JPrint");
                    _jprintAvailable = true;
                    _PLTrace.println("com.neva.JPrint available.");
                }
                catch(Throwable t)
                {
                    _PLTrace.println("com.neva.JPrint is not available!!!");
                }
                

                dialog = null;
                //the Win32 specific PrintDraftLocalDialogWin32 is used when JPrint is available on Win32,
                //otherwise the default PrintDraftLocalDialog
                BrowserServices browserServices = BrowserServices.getBrowserServices();
                if (_jprintAvailable && browserServices.getOSTypeID() == BrowserServices.OSTYPE_WINDOWS)
                {
                    try {
                        // Created by reflection so this class does not link to the Win32 dialog
                        // directly; the constructor is looked up for (Frame, String) parameters,
                        // whose Class objects are cached in the static fields on first use, and
                        // init then receives the same arguments the default dialog's constructor
                        // takes.
                        dialog = (PrintDraftLocalDialog) (
                                      Class.forName("com.lanvebex.catweb.print.printlocal.PrintDraftLocalDialogWin32")
                                                          .getConstructor(new Class[] {frameClass == null ? (frameClass = classForName("java.awt.Frame")) : frameClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass })
                                                          .newInstance(new Object[] {component, title}) );
                        ((PrintDraftLocalDialog) dialog).init(this, gui, (Frame)component, title, titleIcon, _isPrintOnServerValid);
                    }
                    catch(Exception e) {
                        // Any failure in lookup, construction or init falls through to the default
                        // dialog below.
                        _PLTrace.println("PrintDraftLocalDialogWin32 was not instanciated!!!");
                        e.printStackTrace();
                        dialog = null;
                    }
                }
                if (dialog == null)
                {
                    dialog = new PrintDraftLocalDialog(this, gui, (Frame)component, title, titleIcon, _isPrintOnServerValid);
                }
            
                // Kept hidden while the remote dialog and the printer query are set up.
                dialog.setVisible(false);
                // Remote printing is prepared only when the viewer code is 4 and setModel found a
                // printable CGM document.
                if (codeViewer == 4 && _isPrintOnServerValid) {
                    if (_printRemoteDialog == null)
                    {
                        _printRemoteDialog = new PrintDraftRemoteDialog(this, gui, (Frame)component, title, titleIcon);
                    }
                    // The printer query is handed to a PrintDraftCommandThread built with this
                    // command and 1, so start does not wait on the server before showing the
                    // dialog.
                    if (_printersList == null)
                    {
                        //the messages for available printers are initialized before threading
                        //the printers list is queried in a separate thread
                        _printRemoteDialog.setListOfPrinters(_printersList);
                        pdcThread_ = new PrintDraftCommandThread(this, 1);
                        pdcThread_.start();
                    }
                }
            }
        
        // Skipped when no ModellerCATlet ancestor was found.
        if (dialog != null && catlet != null)
            {
                dialog.linkToComponent(catlet);
            }
        // A remote dialog left open by an earlier start is hidden, so each start begins with only
        // the local dialog visible.
        if (_printRemoteDialog != null)
            {
                // Hides the remote dialog.
                _printRemoteDialog.setVisible(false);
            }

        dialog.setVisible(true);
        dialog.show();

        // Updates the (possibly moved or resized) views captured image.
        ((PrintDraftLocalDialog)dialog).updateOriginalImage();
        // Updates the PageFormat instance.
        ((PrintDraftLocalDialog)dialog).updatePageFormat();
    }
    
    /**
     * Cleans unused resources and memory.
     */
    public void cleanup()
    {
        _PLTrace.println("PrintDraftLocalCommand::cleanup");
        
        //for all public references 
        _documentManager = null;
        // Only this class's references are cleared; the dialog and catlet fields are not touched
        // here, and super.cleanup runs last.
        _printersList = null;
        _printRemoteDialog = null;
        _gettingList = null;
        _noServerConnection = null;

        super.cleanup();
    }
    
    /**
     * Checks the validity of the current command.
     * @return - boolean : always true for this command.
     */
    public boolean isValid()
    {
        _PLTrace.println("PrintDraftLocalCommand::isValid");
        return true;  // Always valid.
    }

    ////////////////////
    // Accesses to 'dialog' methods.
    ////////////////////

    /**
     * Shows the local print preview of the
     * PrintDraftLocalDialog frame.
     */
    public void previewLocal()
    {
        // Requires start to have built the dialog; the cast holds because start assigns only
        // PrintDraftLocalDialog instances or its reflective subtype.
        _PLTrace.println("PrintDraftLocalCommand::previewLocal");
        ((PrintDraftLocalDialog) dialog).previewChoice();
    }
    
    /**
     * Prints locally through the
     * PrintDraftLocalDialog frame.
     */
    public void printLocal()
    {
        _PLTrace.println("PrintDraftLocalCommand::printLocal");
        ((PrintDraftLocalDialog) dialog).printChoice();
    }

    /**
     * Queries the server for the list of available printers.
     */
    public synchronized void updateListOfPrinters()
    {
        // Synchronized with printRemote and printRemoteChoice so the printer list and remote
        // dialog are not updated from two threads at once.
        _PLTrace.println("PrintDraftLocalCommand::updateListOfPrinters");
        
        // Shows the waiting message, then fills the tree with the fetched list; any exception
        // swaps in the no-connection message and resets the list to null, so a later printRemote
        // can fetch again.
        try {
            _printRemoteDialog.setMessageInTree(_gettingList);
            _printersList = CatiaV5Model.getListOfPrinters();
            _printRemoteDialog.setListOfPrinters(_printersList);
        } catch (Exception E)
        {
            _printRemoteDialog.setMessageInTree(_noServerConnection);
            _printersList = null;
        }
    }

    /**
     * Shows the remote print dialog with the document to print.
     */
    public synchronized void printRemote()
    {
        _PLTrace.println("PrintDraftLocalCommand::printRemote");

        // When no list was fetched and no active server model exists yet, this creates that model
        // for the master catlet and fetches printers through getListOfPrintersLaunchV5, showing
        // the dialog first so the progress message is visible. If a model already exists, the list
        // stays null and the dialog opens without printers.
        if ((_printersList == null) &&
            (CatiaV5Model.activeModel == null))
        {
            _printRemoteDialog.setVisible(true);
            CatiaV5Model.activeModel = new CatiaV5Model((CommonCATlet)getMasterCATlet());
            String msg = BaseLanguage.getMessagesString("Message_12_7");
            _printRemoteDialog.setMessageInTree(msg);
            
		    _printersList = CatiaV5Model.getListOfPrintersLaunchV5();
		
            _printRemoteDialog.setListOfPrinters(_printersList);

        } // end if

        //setting selected document(s) to print
        int[] tabCgmTypes = new int[] { 10, 2 };
        // The first node matching types 10 and 2 is selected as is; otherwise the first match of
        // type 2 alone is used, and it is selected only if its first descendant holding a cache
        // has a cgm extension, compared case-insensitively.
        DocumentNode selNode = null;
        DocumentNode root= _documentManager.getRootNode();
        Vector rootList = root.getANDTree(tabCgmTypes);
        if (rootList.size() == 0)
        {
           int[] tabCgmTypes2 = new int[] { 2 };
            Vector rootList2 = _documentManager.getRootNode().getANDTree(tabCgmTypes2);
            if (rootList2.size() == 0)
            {
               // No match for either type set: the dialog receives a null selection.
               DocumentNode[] tabSelection = null;
               _printRemoteDialog.setSelectedDocuments(tabSelection);
            }
            else {
                selNode = (DocumentNode)rootList2.elementAt(0);
                // Example: if the matched node has no cache but its first child has one, that
                // child is checked; if a leaf without cache is reached, the loop stops, the cgm
                // test fails and the selection is left unchanged.
                while (selNode.getCache() == null && selNode.numChildren() > 0)
                {
                    selNode = selNode.getChild(0);
                }
                if (selNode.getCache() != null && (selNode.getCacheExt().toLowerCase().compareTo("cgm") == 0))
                {
                   DocumentNode[] tabSelection = new DocumentNode[1];
                   tabSelection[0] = selNode;
                   _printRemoteDialog.setSelectedDocuments(tabSelection);
                }
            }
        }
        else {
           DocumentNode[] tabSelection = new DocumentNode[1];
           tabSelection[0] = (DocumentNode)rootList.elementAt(0);
           
           _printRemoteDialog.setSelectedDocuments(tabSelection);
        }
        
        //Locates the Remote dialog on the Component.
        _printRemoteDialog.setVisible(true);
        // Linking uses the same conditions under which start created the remote dialog.
        if ((getCodeViewer() == 4)
            && _isPrintOnServerValid
            && (_printRemoteDialog != null)
            && (catlet != null))
        {
            _printRemoteDialog.linkToComponent(catlet);
        }
        
    }

    /**
     * Called by the PrintDraftRemoteDialog when user has chosen remote printing
     */
    public synchronized void printRemoteChoice(PrinterIDL printer, DocumentNode[] tabSelection)
    {
        _PLTrace.println("PrintDraftLocalCommand::printRemoteChoice");
        // The page setup chosen in the local dialog is reused for remote printing; only the first
        // selected document's cache is sent, so tabSelection must hold at least one node.
        CATPrintParametersIDL params = ((PrintDraftLocalDialog) dialog).getPrintParameters();
        
        CatiaV5Model.printCGMFile(tabSelection[0].getCache(), printer, params);
    }
    
    /**
     * Assigns the model to the command.
     * @param model : the model to which the command is attached.
     * <br><b>Role</b> : Assign the model to the command.
     * In addition, this function also keeps reference to the <i>documentManager</i> in the <i>_documentManager</i> member
     * and checks whether a CGM document can be printed on the server.
     */
    public void setModel( Model model )
    {
        _PLTrace.println("PrintDraftLocalCommand::setModel");

        // The argument's type is tested, but the document manager is read from models[0].
        super.setModel(model);
        
        if (model instanceof CommonModel)
        {
            _documentManager = ((CommonModel)models[0]).getDocumentManager();
            // Reset first so a model without a printable CGM document clears an earlier true.
            _isPrintOnServerValid = false;
            int[] tabCgmTypes = new int[] { 10, 2 };
            DocumentNode selNode = null;
            DocumentNode root= _documentManager.getRootNode();
            // Same search as printRemote, except that here a type 10 and 2 match also needs a cgm
            // cache. Example: a match whose first cached descendant ends in .CGM sets the flag to
            // true; an extension of .pdf leaves it false.
            Vector rootList = root.getANDTree(tabCgmTypes);
            if (rootList.size() == 0)
            {
               int[] tabCgmTypes2 = new int[] { 2 };
               Vector rootList2 = _documentManager.getRootNode().getANDTree(tabCgmTypes2);
               if (rootList2.size() != 0)
               {
                    selNode = (DocumentNode)rootList2.elementAt(0);
                    while (selNode.getCache() == null && selNode.numChildren() > 0)
                    {
                        selNode = selNode.getChild(0);
                    }
                    if (selNode.getCache() != null && (selNode.getCacheExt().toLowerCase().compareTo("cgm") == 0))
                    {
                       _isPrintOnServerValid = true;
                    } 
               }
            }
            else {
                    selNode = (DocumentNode)rootList.elementAt(0);
                    while (selNode.getCache() == null && selNode.numChildren() > 0)
                    {
                        selNode = selNode.getChild(0);
                    }
                    if (selNode.getCache() != null && (selNode.getCacheExt().toLowerCase().compareTo("cgm") == 0))
                    {
                       _isPrintOnServerValid = true;
                    }
            }

        }
        else
        {
            // Any other model disables document lookup and server printing, so start will not
            // build the remote dialog.
            _documentManager = null;
            _isPrintOnServerValid = false;
        }
    }

    /**
     * Stops the command.
     * <br><b>Role</b> : Stops the command.
     */
    public void stop()
    {
        _PLTrace.println("PrintDraftLocalCommand::stop");

        // Null until start has built the remote dialog; otherwise the dialog is hidden and
        // unlinked from the catlet before the superclass stops.
        if (_printRemoteDialog != null)
        {
            if (_printRemoteDialog.isVisible())
            {
	            // Hides the remote dialog.
	            _printRemoteDialog.setVisible(false);
            }
	        // Removes the Links with Catlet.
            _printRemoteDialog.unlinkToComponent(catlet);
        }
        
        super.stop();
    } // end stop

    // Loads a class by name for the reflective dialog creation
    static Class classForName(String className) {
        // Converts the checked ClassNotFoundException into a NoClassDefFoundError, so the lookup
        // can be used inside the inline caching expressions in start.
        try
        {
            return java.lang.Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Class objects for the Win32 dialog constructor lookup, filled on first use by start and
     * shared by all instances.
     */
    static Class frameClass;
    static Class stringClass;

}
