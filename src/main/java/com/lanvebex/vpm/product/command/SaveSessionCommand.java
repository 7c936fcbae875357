/*
 * Shows a dialog that saves the current session as a context and can create a shortcut to it.
 * initialize fills the view and model slots and reads the current context ID. start builds the
 * dialog around the SaveSessionPanel inner panel plus a shortcut checkbox. The panel's execute
 * offers to unlock locked instances and commits the changes, then saves the view and the context
 * and stores the new context ID. propertyChange turns the panel's close event into an UNSELECTED
 * command event. stop clears a current context that no longer exists and disposes the dialog.
 */
package com.lanvebex.vpm.product.command;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJCheckBox;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.Search.view.UEDialogSearchPanel;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.awt.checkList;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.base.util.CellTable;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDLHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.dialog.CreateShortcutDialog;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.ProductContextModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

/**
 * <b>Role:</b> Command to save a session<br>
 * Dialog box<br>
 * 
 */
public class SaveSessionCommand extends Command implements PropertyChangeListener{
    
    /******************************************************************************
     * PRIVATE PART **************************************************************
     ******************************************************************************/
    private byte[] contextUUID_ = null;

    // The command dialog box which is the main window of the command
    private CommandDialog myDialog_ = null;

    // The panel to create or choose a context from UE
    private SaveSessionPanel myUEPanel_;
    
    // Specific panel for UE dialog box
    protected CATJPanel myCustoUEPanel_ = new CATJPanel();
    
    private ButtonGroup linkGrp_ = null;
    
    /** Creation of  a shortCut**/
    private CATJCheckBox chkBoxSauveShell_ = null;

    // Title of the dialog box dedicated to warning messages
    static final String TITLE= VpmLanguage.VPMInstanceEditorRB.getString("warning_title");

    /******************************************************************************
     * PUBLIC PART ***************************************************************
     ******************************************************************************/

    /**
     * Constructor of the class.
     */
    public SaveSessionCommand() {
        // Slot layout used by the rest of the class: views[0] is the CATlet view, models[0] the
        // ProductContextModel and models[1] the ItemInstanceModel; initialize must fill them
        // before start, stop or getCtxtXNode run.
        models = new Model[2];
        views = new ViewInterface[2];
    }

    /*
     * (non-Javadoc)
     * @see com.lanvebex.catweb.base.catlet.command.Command#initialize()
     */
    public void initialize() {
        views[0] = this.getMasterCATlet().getView();

        // Read once here; execute stores a newly saved context ID on the CATlet, not in this
        // field.
        contextUUID_ = ((VpmApplicationCATlet)this.getMasterCATlet()).getCurrentContextID();

        models[0] = ((VpmApplicationCATlet)this.getMasterCATlet()).getProductContextModel();
        models[1] = ((VpmApplicationCATlet)this.getMasterCATlet()).getItemInstanceModel();
    }

    /**
     * Returns the model of the context.
     */
    protected ProductContextModel getProductContextModel() {
        return (ProductContextModel) models[0];
    }

    /*
     * (non-Javadoc)
     * @see com.lanvebex.catweb.base.catlet.command.Command#start()
     */
    public void start() {
        getProductContextModel().getCurrentContextXNode();
		        		
		/*************************/
        chkBoxSauveShell_ = new CATJCheckBox(VpmLanguage.VPMProductEditorRB.getString("createShortcut.DialogButton"));
        // buildMyPanel registers myCustoUEPanel_ for both the create and read masks, so this
        // checkbox shows in either mask, and execute reads it to decide on the shortcut.
        myCustoUEPanel_.add(chkBoxSauveShell_);
        /*************************/						
        // UE cmd is a panel added in a dialog box.
        // An inner class handles UE queries returning a list of contexts
        myUEPanel_ = new SaveSessionPanel(this, ((VpmApplicationCATlet)this.getMasterCATlet()).getMarkerServer(), 
										     ((VpmApplicationCATlet)this.getMasterCATlet()).getClientID(),
                                             this.getMasterCATlet().getServerHost());
        // Lets the panel's "closeUEDialog" event reach propertyChange, which ends the command.
        this.myUEPanel_.addPropertyChangeListener(this);
		
        CATJPanel mainPanel = new CATJPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        mainPanel.add(myUEPanel_);
		
        // Creation of the dialog box
        myDialog_ = new CommandDialog(CommonSupport.getMainFrame(), VpmLanguage.VPMProductEditorRB.getString("PE_SaveAs_Window_Title"));
		
        // Adding of the UE Panel in the dialog box
        Container login = myDialog_.getContentPane();
        login.add(mainPanel);
		                                
        // Link Dialog For Stop
        myDialog_.stopCommandOnClose(this);
        // stopCommandOnClose makes closing the window stop the command, and stop later calls
        // unlinkToComponent and dispose.
        myDialog_.linkToComponent(this.getMasterCATlet());
        myDialog_.validate();
        myDialog_.pack();
		
        // The panel is filled after pack, and the fixed 550 by 625 size set next replaces whatever
        // size pack computed.
        myUEPanel_.buildMyPanel();
		
        myDialog_.setSize(550, 625);
        myDialog_.show();
		
        // Runs after show; in the create mask it inserts the creation mode panel again.
        myUEPanel_.resetPanel();
    }

    /*
     * (non-Javadoc)
     * @see com.lanvebex.catweb.base.catlet.command.Command#stop()
     */
    public void stop() {
    
        // Test if the context has not been deleted
        byte[] contextXNode = getProductContextModel().getCurrentContextXNode();
        // With no current context there is nothing to check, and only the dialog is disposed.
        if(contextXNode != null){
        	
            ItemInstanceModel model = (ItemInstanceModel) models[1];
            
            // A null lookup of the context as an ENOVIA_VPMContext means it was deleted, so both
            // the CATlet's context ID and the model's current context are cleared.
            XNode ret = model.getXNode(contextXNode, "ENOVIA_VPMContext", false);
            if( ret == null ){
            	
                // The context doesn't exist anymore
                System.out.println("Current context xnode is null, probably was deleted");
                ((VpmApplicationCATlet)this.getMasterCATlet()).setCurrentContextID(null);
                this.getProductContextModel().setCurrentContext(null);
            }
        }

        // Clean all resources about the dialog box
        if (myDialog_ != null) {
            myDialog_.unlinkToComponent(this.getMasterCATlet());
            myDialog_.dispose();
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.lanvebex.catweb.base.catlet.command.Command#cleanup()
     */
    public void cleanup() {
    }

    /*
     * (non-Javadoc)
     * @see
     * com.lanvebex.catweb.base.catlet.command.Command#suspend()
     */
    public void suspend() {
    }

    /*
     * (non-Javadoc)
     * @see
     * com.lanvebex.catweb.base.catlet.command.Command#resume()
     */
    public void resume() {
    }


    /**************************************************************************
     * listener methods for UE Panel
     **************************************************************************/
    /**
     * Method to link command to UE on "Close" button events.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Only this property name ends the command; any other change from the panel is ignored.
        if (evt.getPropertyName().equals("closeUEDialog")) {
            fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
        }
    }
	
    /*-------------------------------------------------------------------------*/
    /**
     * <b>Role :</b> Get utility method
     * -Return the XNode of the current context, read with the current UE mask
     * @return XNode
     */
 	
    public XNode getCtxtXNode() {
        // Once the panel exists, the context is read with the panel's current mask; before that it
        // is read with the "read" mask.
        if (this.myUEPanel_ != null)
            return ((ItemInstanceModel) models[1]).getXNode(contextUUID_, myUEPanel_.getCurrentMask());
        else
            return ((ItemInstanceModel) models[1]).getXNode(contextUUID_, "read");
    }
    
/*******************************************************************************
 *******************************************************************************
 * Inner classes
 *******************************************************************************
 *******************************************************************************/	
    // Inner class to avoid the direct access to Search functionalities
    // (such as UE Generic Dialog)
    private static class SaveSessionPanel extends UEDialogSearchPanel {
       
        /**
         * Holds the V_ID attribute component after checkAttribut sees a non-empty value in it;
         * while it is null, checkAttributsValidity accepts the input without a query.
         */
        private AttributComponent _vID;

        /** The search controler **/
        private SearchController _qryCtrl;
       
        /** Options of the unlock dialog **/
        private final int UL_SEL = 0;
        /**
         * These indices match the options array built in execute and the index returned by
         * showOptionDialog, which gives -1 when the dialog is closed.
         */
        private final int UL_ALL = 1;
        private final int UL_NONE = 2;
        private final int UL_CANCEL = 3;
        /**
         * The nested class is static, so this explicit reference is its way to reach the command's
         * fields and models.
         */
        private final SaveSessionCommand owner;
        /******************************************************************************
         * PUBLIC PART ***************************************************************
         ******************************************************************************/

        /**
         * Constructor of the class
         * @param markerServer
         * @param clientID
         * @param serverHost
         */
        public SaveSessionPanel(SaveSessionCommand owner, String markerServer, String clientID,String serverHost) {
            super(markerServer, clientID, serverHost);
            this.owner = owner;
            _vID = null;
            _qryCtrl = null;
        }

        /*-------------------------------------------------------------------------*/
        /**
         * <b>Role :</b> Build the panel
         */
        public void buildMyPanel() {
            final Hashtable result = new Hashtable(2);
            
            // Keys are the type name followed by the mask, such as "ENOVIA_VPMContextcreate", and
            // both map to the same custom panel.
            result.put("ENOVIA_VPMContext" + "create", owner.myCustoUEPanel_);
            result.put("ENOVIA_VPMContext" + "read", owner.myCustoUEPanel_);
            this.setCustomizePanel(result);
			
            final Vector vecTypes = new Vector();
            vecTypes.addElement("ENOVIA_VPMContext");
            // Only ENOVIA_VPMContext can be inserted, and it is the only type offered by the mode
            // panel below.
            this.addInsertType("ENOVIA_VPMContext", vecTypes);
			
            this.createModePanel(null, new String[] {"ENOVIA_VPMContext"}, null);
            
            // With a current context, its XNode is read in the "read" mask and shown as the single
            // result; it is cloned so the panel does not share the model's node.
            if (owner.contextUUID_ != null) {
                Vector vec = new Vector();
                
                // Reading mode for the result
                setMask("read");

                if (owner.getCtxtXNode() != null) {
                    vec.addElement(owner.getCtxtXNode().clone());
                }

                resetModifyMask();
                this.addResult(vec, "ENOVIA_VPMContext", 0);
            }
            // The Add button is hidden in this dialog.
            this.btnADD.setVisible(false);
        }

        /*-------------------------------------------------------------------------*/
        /**
         * <b>Role :</b> Create the UE query or the UE creation
         * 
         * @return boolean
         * @return
         */
        protected boolean execute() {
            XNode myResult;
            boolean bEnvModif = false;

            _trace.println("SaveSessionPanel::execute()");

            // Work on a copy of the result
            myResult = (XNode) this.myResult.clone();
			
            VpmApplicationCATlet cat = (VpmApplicationCATlet) owner
                    .getMasterCATlet();
            ProductContextModel ctxtModel = owner.getProductContextModel();

            // Get all locked instances
            instanceClassView view = (instanceClassView)cat.getSubView(instanceClassView.class);
           
            CellTable locked = null;            
            // With no instance view, locked stays null and the whole unlock step is skipped;
            // bEnvModif can then not become true, so the later refreshes that use view never run.
            if(view!=null)
            	 locked = view.getLockedInstances(false);
            
            if( locked != null ){
                if( locked.size() > 0 ){
                    // Ask for unlock
                    CellTree[] instances = locked.buildArray();
                    
                    checkList list = new checkList(instances);
                    String options[] = new String[4];
                    options[UL_SEL] = VpmLanguage.VPMInstanceEditorRB.getString("unlock_opt_0");
                    options[UL_ALL] = VpmLanguage.VPMInstanceEditorRB.getString("unlock_opt_1");
                    options[UL_NONE] = VpmLanguage.VPMInstanceEditorRB.getString("unlock_opt_2");
                    options[UL_CANCEL] = VpmLanguage.VPMInstanceEditorRB.getString("cancel_button");
					
                    String title = VpmLanguage.VPMInstanceEditorRB.getString("command_unlock");
					
                    // Unlocking no instances is the default choice; the returned index selects
                    // among UL_SEL, UL_ALL, UL_NONE and UL_CANCEL.
                    int optionSelected = CATJOptionPane.showOptionDialog(
                    		(Component) (owner).getMasterCATlet(),
                                                                         list.getUI(),
                                                                         title,
                                                                         JOptionPane.DEFAULT_OPTION,
                                                                         JOptionPane.INFORMATION_MESSAGE,
                                                                         null,
                                                                         options,
                                                                         options[UL_NONE]);
					
                    // Cancel, or closing the dialog (-1), returns true without saving anything.
                    if( optionSelected == UL_CANCEL || optionSelected == -1 ){
                        // Nothing to do, just return
                        return true;
                    } else if( optionSelected == UL_SEL &&
                               list.getJList().getSelectedValues().length == 0 ){
                        // Choosing "selected" with nothing selected shows a warning, drops the
                        // list and calls execute again, so the unlock dialog is asked again until
                        // a usable answer is given.
                        WarningMessage wM = new WarningMessage(VpmLanguage.VPMInstanceEditorRB.getString("no_instance_selected.ErrMessage"), cat);
                        list.removeAllElements();
			            list.getUI().remove(list.getJList());
			            list = null;
			            instances = null;
                        // Call again the function
                        return execute();
                    }

                    // Changes are committed to the database before any unlock below, and only when
                    // something will be unlocked; UL_NONE neither commits nor unlocks.
                    if( optionSelected == UL_SEL ||
                        optionSelected == UL_ALL ){
                        // Commit the changes
                        ctxtModel.commitDB();
                        bEnvModif = true;
                    }

                    switch (optionSelected) {
                    case UL_SEL:
                        {
                            // Unlock only selected instances
                            Object[] selected = list.getJList().getSelectedValues() ;
                            // unlock takes a CellTree array, so the Object array from the JList is
                            // copied into one element by element.
                            CellTree[] sel = new CellTree[selected.length];
                            for(int i = 0; i < sel.length; i++)
                                sel[i] = (CellTree)selected[i];
                            cat.getItemInstanceModel()
                                    .unlock(sel, true);
                        }
                    break;
                    case UL_ALL: {
                        // Unlock all
                        cat.getItemInstanceModel().unlock(instances, true);
                    } break;
                    // UL_NONE falls through to the default break with no unlock.
                    case UL_NONE:
                        // Don't unlock instances
                    default:
                    	break;  
                    }
                    // FREE SOME MEMORY
                    list.removeAllElements();
                    list.getUI().remove(list.getJList());
                    list = null;
                    instances = null;
                }
                // FREE SOME MEMORY
                locked = null;
            }

            // Before saving, the tree nodes are refreshed without null and "LevelType" entries;
            // for example 5 loaded nodes with one null and one LevelType give 3 refreshed
            // instances.
            if( bEnvModif ) {
                // Refresh the tabular view
                try {
                    XNode[] loadedInstances = view.getTreeXNode();
                    Vector v = new Vector(loadedInstances.length);
                    for(int i = 0; i < loadedInstances.length; i++) {
                        XNode instance = loadedInstances[i];
                        if(instance != null && !instance.Type.equals("LevelType")) 
                            v.addElement(instance);
                    }
                    loadedInstances = new XNode[v.size()];
                    v.copyInto(loadedInstances);
                    // refreshInstances fetches the instances again from the context model, and
                    // refreshView shows the new values.
                    view.refreshView(ctxtModel.refreshInstances(loadedInstances, false));
                } catch (VPMServerException se) {
                    // Server errors go to the VPM error dialog, while CORBA and other exceptions
                    // are only printed, so the save still goes ahead.
                    VpmUtilities.displayVPMErrorDialog( se );
                } catch (org.omg.CORBA.SystemException se) {
                    se.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
			
            try {
				// Every path out of this try block hides the waiting cursor again, both returns
				// and both catch blocks.
				CommonSupport.showWaitingCursor();
                // Save the view in the context
                if( false == cat.setViewInCtxt() ){
                     CommonSupport.hideWaitingCursor();
                	
                    // The single empty argument fills the message pattern's placeholder.
                    String args[] = { "" };
                    String message = MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("saveContextFailled.DialogItem"), (Object[]) args);
                    
                    CATJOptionPane.showMessageDialog(owner.getMasterCATlet().getView().getGUI(),
                                                     message, 
                                                     VpmLanguage.VPMProductEditorRB.getString("saveSessionCmd.MenuItem"), 
                                                     JOptionPane.ERROR_MESSAGE);
                    
                    return true;
                }
                
                XNode xNodeCtxt = ctxtModel.saveContext(myResult);
                // A null result from saveContext deselects the current context and ends execute
                // with no success message.
                if (xNodeCtxt == null) {
                    // Deselect the current context.
                    ctxtModel.setCurrentContext(null);
                    CommonSupport.hideWaitingCursor();
                    return true;
                }                
                
                // On stocke le nouvel UUID pour la suite de la session pour
               // meme traitement qu'au chargement du context au lancement
                cat.setCurrentContextID(xNodeCtxt.Nodes[xNodeCtxt.Nodes.length - 1].UUID);
				
                String args[] = { "" };
                String message = MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("saveContextSucceed.DialogItem"), (Object[]) args);
                owner.getMasterCATlet().displayStatusBarMessage(message);
                // A shortcut is created only after a successful save and only when the checkbox is
                // ticked.
                if (owner.chkBoxSauveShell_.isSelected()) {
                    CreateShortcutDialog createShCatGeneric = new CreateShortcutDialog(xNodeCtxt.Nodes[0].UUID);
                    createShCatGeneric.doDialog((Component) owner.getMasterCATlet());
                }
				CommonSupport.hideWaitingCursor();
            } catch (VPMServerException se) {
    			CommonSupport.hideWaitingCursor();
                // A server error shows the VPM error dialog; any other exception is printed and
                // reported with the same failure message as a failed view save.
                VpmUtilities.displayVPMErrorDialog(se );
            } catch(Exception e) {
				CommonSupport.hideWaitingCursor();
            	e.printStackTrace();
				String args[] = { "" };
				String message = MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("saveContextFailled.DialogItem"),
						(Object[]) args);
				CATJOptionPane.showMessageDialog(owner.getMasterCATlet().getView().getGUI(),
						message, VpmLanguage.VPMProductEditorRB.getString("saveSessionCmd.MenuItem"),
						JOptionPane.ERROR_MESSAGE);

            }

            // A second refresh after the save uses the full tree, without the null and LevelType
            // filtering done before.
            if( bEnvModif ) {
                // Refresh the tabular view
                try {
                	view.refreshView(ctxtModel.refreshInstances(view.getTreeXNode(), false));
                } catch (VPMServerException se) {
                    VpmUtilities.displayVPMErrorDialog(se );
                } catch (org.omg.CORBA.SystemException se) {
                    se.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // execute returns true on every path, including cancel and failure.
            return true;
        }

        /**
         * Builds a search filter for one attribute with an empty CORBA Any value and empty value,
         * authorized-value and help arrays; the caller passes the attribute name and its VPM type
         * code.
         */
        private AttributeIDL buildAttributFilter(String Filtername,
			    int Filtertype) {
			
    	    AttributeIDL attributSearchChpV001 = new AttributeIDL();
    	    attributSearchChpV001.attributename = Filtername;
    	    attributSearchChpV001.vpmtype = (short) Filtertype;
    	    attributSearchChpV001.type = AttributeIDLHelper.type();
    	    attributSearchChpV001.value = ORB.init().create_any();
    	    attributSearchChpV001.values = new Any[0];
    	    attributSearchChpV001.authorizedvalues = new String[0];
    	    attributSearchChpV001.helpvalues = new String[0];
    	    return attributSearchChpV001;
    	    
        }

        /*-------------------------------------------------------------------------*/
        /**
         * <b>Role :</b> Keeps the V_ID attribute component when its value
         * is changed to a non empty value
         * @param evt the attribute event
         */
		
        protected void checkAttribut(attributEvent evt) {

    		// Only event type 40 is handled; every other event type is ignored.
    		AttributComponent cptTemp = (AttributComponent) evt.getSource();

    		switch (evt.getType()) {

    		case 40:
    		    // Case where the name or the classId fields are modified
    		    String myTextString = "";
    		    
    		    if (cptTemp.getValue() instanceof String)
    			myTextString = ((String) cptTemp.getValue()).trim();
    		    
    		    // A value made only of whitespace trims to empty and does not replace _vID; an
    		    // earlier kept component is not cleared.
    		    if (!myTextString.equals("")) {
    			    if (cptTemp.getDescribe().attributename.equals("V_ID"))
    			        this._vID = cptTemp;
    		    }
    		    break;

    		default:
    		}
    	    }
    	    
                /**
                 * Counts existing contexts whose V_ID equals the trimmed entered value; zero
                 * matches, or a "yes" to the replace question, lets the save go on, and a "no"
                 * blocks it.
                 */
                protected boolean checkAttributsValidity() {
			String message;
			
			Vector vFiltres;
			Vector vGroup;
			Vector vQ;
			QueryStorage _Qry;
			
			boolean retFinal = true;
			int _vID_size = 1;
					
			_trace.println("SaveSessionPanel::checkAttributsValidity()");
					
			if (_qryCtrl == null){
			    // The search controller is built on first use and reused for later checks.
			    _qryCtrl = buildQueryControler();
			}
					
			if(this._vID == null) return true;
								
			AttributeIDL attrFilterChpName = buildAttributFilter("V_ID", 300);					
			// Build a value list
			vFiltres = new Vector(_vID_size);
											
			String resChpName = "";
												
			if (this._vID.getValue() instanceof String)
			    resChpName = ((String) this._vID.getValue()).trim();
					
			// The filter compares the ENOVIA_VPMContext V_ID attribute with the entered value, and
			// a non-String value becomes an empty string.
			vFiltres.addElement(new QueryAttribFilter(attrFilterChpName,
							  "ENOVIA_VPMContext",
							  resChpName));
												
			// One group and one querystorage for the context type
			vGroup = new Vector();
			// Nesting runs from the query storage to a list of groups, from a group to a list of
			// filters, with one group holding the single V_ID filter.
			vGroup.addElement(vFiltres);											
			vQ = new Vector();
			vQ.addElement(vGroup);										
			_Qry = new QueryStorage("ENOVIA_VPMContext", vQ, null, null);
									
			// Everything is set : QUERY
									
			int resquery = _qryCtrl.countItems(_Qry);
									
			// testing the result of the query
			if (resquery > 0) {
						
			    // The searched name exists already : ask for replacement
			    message = VpmLanguage.VPMProductEditorRB.getString("replaceNameError.DialogItem");
			    int question = CATJOptionPane.showConfirmDialog((JComponent) owner.getMasterCATlet(),
									message, TITLE, JOptionPane.YES_NO_OPTION);
							
			    // Index 0 is the "yes" button of a YES_NO_OPTION dialog; "no" or closing the
			    // dialog gives false.
			    if (question == 0) {// OUI
			        retFinal = true;
			    } else {
			    	retFinal = false;
			    }
			} 
			    
			return retFinal;
					
    	    }
	
            private SearchController buildQueryControler() {
            	// The controller uses the client ID and server host from CommonSupport, is limited
            	// to ENOVIA_VPMContext and hides the choice of query types.
            	SearchController ctrler = new SearchController(CommonSupport.getClientId(), CommonSupport.getServerHost());
            	ctrler.setCurrentObjectType("ENOVIA_VPMContext");
            	ctrler.setQueryTypesVisible(false);
            	return ctrler;
            }
    	    		
        public void actionPerformed(ActionEvent evt) {

            _trace.println("SaveSessionPanel::actionPerformed()");

            // Every button other than Reset keeps the superclass behaviour.
            if (evt.getSource() != btnRESET) {
    		super.actionPerformed(evt); // The Reset button is a the
                // SaveSessionCmd level
    		return;
            }
            
            // In the "read" mask, Reset clears the result selection, disables Remove and inserts
            // the creation panel for the current type; in other masks the superclass handles
            // Reset.
            if (getCurrentMask().equals("read")) {
                
                _trace.println("SaveSessionPanel::actionPerformed()->BROWSEMASK");
    		
                this._resultList.clearSelection();
                this._btnREMOVE.setEnabled(false);
                insertModePanel(null,
    		            null,
    		            myEnvPanel.getCurrentType(),
    		            "CATVpmVDACreate",
    		            null);
    		
            } else super.actionPerformed(evt); // default behavior
        }    		
	
        /**
         * <b>Role :</b> Reinit the panel
         */
        public void resetPanel() {
            // In create mask, insert the creation mode panel again
            if (getCurrentMask().equals("create"))
                this.insertModePanel(null,
                                     null,
                                     this.myEnvPanel.getCurrentType(),
                                     "CATVpmVDACreate",
                                     null);

        }
    }
}
