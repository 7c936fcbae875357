/*
 * Drives the insertion of an item instance under the selected node through a two-tab dialog: one
 * tab creates a new part instance, the other inserts an existing part version or product
 * specification. start builds an InsertInstancePanel and listens to it, and the tab panels'
 * execute methods add resultToAdd under getXNode() through the model, storing the added nodes in
 * seq. A "getResult" event records the chosen node and which button sent it, which decides whether
 * execute recomputes the instance ID. A "closeUEDialog" event ends insert mode, selects seq or
 * shows the attributes tab, and fires UNSELECTED so the command ends.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm.Search.view.InsertDefaultPanel;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.command.model.object.DescribeTable;
import com.lanvebex.vpm.command.model.object.objectDescription;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.objects.PartVerCaptureObject;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.command.view.UEInsertPanel;
import com.lanvebex.vpm.util.AppliUtilities;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;

import org.omg.CORBA.Any;

public class InsertBOInstanceCommand extends InsertDefaultCommand implements PropertyChangeListener {

    /**
     * Nodes added by the last execute: a fresh one-element array from the create tab, or the array
     * returned by addItemInstance2 from the existing tab; null after a failed insert or cleanup,
     * and read by closeUEDialog to select the result.
     */
    private XNode[]               seq        = null;

    private VpmApplicationCATlet  catlet     = null;
    /**
     * First node of seq, kept after a part creation and also handed to the catlet for part version
     * capture.
     */
    private XNode                 partcreatedxnode = null;
    private String                priorActionName;
    private XNode                 firstxnode = null;
    /**
     * Node chosen in the dialog, set by a "getResult" event and read by both execute methods as
     * the object to insert.
     */
    private XNode                 resultToAdd = null;
    /**
     * Set true when a "getResult" event has no old value and false when it is "addButtonClicked";
     * any other string leaves it unchanged. While false, execute recomputes the instance ID and
     * endExecute re-enables the control buttons.
     */
    private boolean               _isOKButton = true;

    /**
     * Trace channel that brackets start with printlnIn and printlnOut.
     */
    private ENOVTrace perfo = ENOVTrace.getInstance("Performance");

    /**
     * Gets the panel of the new tab
     */
    public UEDialogPanel getCreatePanel() {
        // The cast holds because initInsertPanel always builds an InsertInstancePanel, so these
        // getters only work after start.
        return ((InsertInstancePanel) _insertSeachPanel).getCreatePanel();
    }

    /**
     * Gets the panel of the existing tab
     */
    public UEDialogPanel getExistingUI() {
        return ((InsertInstancePanel) _insertSeachPanel).getExistingPanel();
    }

    /**
     * Gets the GUI, which is the panel of the new tab
     */
    public UEDialogPanel getGUI() {
        return getCreatePanel();
    }

    public InsertBOInstanceCommand() {
    }

    /**
     * With ODTflag set, start skips checkInsertMethod, the panel does not read the current
     * selection and initTitle returns a fixed string.
     */
    public InsertBOInstanceCommand(boolean odt) {
        ODTflag = odt;
    }


    public void start() {
    	perfo.printlnIn("InsertBOInstanceCommand.start");
    	perfo.println("");
    	perfo.println("");
    	perfo.start();
        // catlet must be set before initInsertPanel, which reads its configuration, marker server,
        // client ID and host.
        catlet = (VpmApplicationCATlet) getMasterCATlet();

        if (!ODTflag) {
        	checkInsertMethod();
        }
        initInsertPanel();
        // A 1x1 minimum size lets layout managers that honour minimum sizes shrink the panel
        // freely.
        _insertSeachPanel.setMinimumSize(new Dimension(1, 1));
        setDisplay();
        //inform view we are inserting
        myView.setInsertMode(true);

        _insertSeachPanel.setVisible(true);
        CreateObjectTrace.println("\n==========InsertBOInstanceCommand start");
        // Focus is forced onto the create tab on every platform except AIX.
        if (BrowserServices.getBrowserServices().getOSID() != BrowserServices.OS_AIX) {
            ((InsertInstancePanel) _insertSeachPanel).forceFocus();
        }
        
		perfo.printlnOut();
    }


    /**
     * Listens to the result and close events of the insert panel.
     */
    public void propertyChange(PropertyChangeEvent evt) {

        // Only the "getResult" and "closeUEDialog" properties are handled; any other event is
        // ignored.
        if (evt.getPropertyName().equals("getResult")) {
            CreateObjectTrace.println("InsertBOInstanceCommand::propertyChange() :-> getResult");

            resultToAdd = (XNode) evt.getNewValue();

            // The old value carries which button produced the result: null means OK,
            // "addButtonClicked" means the Add button.
            String sBtnDef = (String) evt.getOldValue();
            if (sBtnDef == null) {
                _isOKButton = true;
            } else {
                if (sBtnDef.equals("addButtonClicked")) {
                    _isOKButton = false;
                }
            }
        } else if (evt.getPropertyName().equals("closeUEDialog")) {
            CreateObjectTrace.println("InsertBOInstanceCommand::propertyChange() :-> closeUEDialog");

            // Defaulting to empty strings keeps the equals tests below safe when the event carries
            // null values.
            String newValue = "";
            String oldValue = "";

            if (evt.getNewValue() != null) {
                newValue = evt.getNewValue().toString();
            }
            if (evt.getOldValue() != null) {
                oldValue = evt.getOldValue().toString();
            }

            // The listener is removed first so no later event from this panel reaches the command
            // while it shuts down.
            _insertSeachPanel.removePropertyChangeListener(this);
            //  clean the view
            _insertSeachPanel.cleanView();
            
            if(CreateObjectTrace.getActive()){                
            	CreateObjectTrace.println("propertyChange::closeUEDialog - seq before closeInsertView");
            	for (int i = 0; seq != null && i < seq.length; i++) {          
            		VpmUtilities.dumpXNode(seq[i]);	           		
            	}
            }

            //close flag
            if (false == myView.getInsertMode()) {
                return;
            }

            myView.setInsertMode(false);
            
            if(CreateObjectTrace.getActive()){                
            	CreateObjectTrace.println("newValue/oldValue = " + newValue + "/" + oldValue);
            	CreateObjectTrace.println("propertyChange::closeUEDialog - seq after closeInsertView");
            	for (int i = 0; seq != null && i < seq.length; i++) {
            		VpmUtilities.dumpXNode(seq[i]);           		
            	}
            }

            // Inserted nodes are selected only when seq exists and the event values are not
            // "new"/"old"; for example a new value of "new" shows the attributes tab even after a
            // successful insert.
            if (seq != null && !newValue.equals("new") && !oldValue.equals("old")) {
                CreateObjectTrace.println("InsertBOInstanceCommand::seq!=null");
                myView.selectObjectInView(seq);
            } else {
                myView.showAttributsTabPanel();
            }

            //  fire done
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }



    }



    /**
     * Defines the title used by this command panel
     */
    public String initTitle() {
        // In ODT mode the title is fixed and the model selection is not read.
        if (ODTflag) {
            return "meuh point";

        }
        String rootName = myModel.getLongName(_mySelection);

        CreateObjectTrace.println("initTitle : " + rootName);
        // When the model has no long name, the first current selection's toString is used instead.
        if (rootName == null) {
            Object ctcurrent = myModel.getCurrentSelection()[0];
            rootName = ctcurrent.toString();
        }
        // MessageFormat fills {0} with the localized parent label and {1} with the root name
        // inside the InsertTitleWithParam pattern.
        Object[] propose = new Object[2];

        propose[0] = VpmLanguage.InsertPanelCommandRB.getString("InsertTitleWithParentName");
        propose[1] = rootName;
        return MessageFormat.format(VpmLanguage.InsertPanelCommandRB.getString("InsertTitleWithParam"), propose);
    }


    /**
     * Releases the resources of this command.
     */
    public void cleanup() {
        CreateObjectTrace.println("cleanup");
        // We clean up preaction allocated for this context.
        catlet.setPriorActionName("");
        catlet.setCurrentActionXNode(null);

        // remove listener
        if (_insertSeachPanel != null) {
        _insertSeachPanel.removePropertyChangeListener(this);
        }
        super.cleanup();

        // After cleanup the command keeps no catlet, result or panel, so it has to go through
        // start again before reuse.
        catlet = null;
        seq = null;
        _insertSeachPanel = null;
    }

    public void resume() {
    }

    public void suspend() {
    }

    public void suspendOnRequest() {
        // Fire exit event.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        stop();
    }

    /**
     * Builds the insert panel used by this command.
     */
    protected void initInsertPanel() {
        CreateObjectTrace.println("initInsertPanel");

        boolean enableNewTab = true;
        // The new tab is disabled, with a message, when configured part references are on but the
        // catlet has no configurable object.
        if(catlet.getPropertiesConfiguredPartRefs() && catlet.getConfigurableObject() == null) {
            enableNewTab = false;
            CATJOvalButtonPane.showMessageDialog(catlet,
                VpmLanguage.VPMProductEditorRB.getString("ConfigPartRefInappropriate"),
                VpmLanguage.VPMProductEditorRB.getString("ConfigPartRefInappropriate.Title"),
                1);
        }
        // initTitle runs here, before the panel exists, so it reads only the model selection.
        _insertSeachPanel = new InsertInstancePanel(
            this,
            catlet.getMarkerServer(),
            catlet.getClientID(),
            catlet.getServerHost(),
            initTitle(),
            enableNewTab);

        // The listener is registered before start so results and close events from the very first
        // use reach propertyChange.
        _insertSeachPanel.addPropertyChangeListener(this);

        //---------------------------------
        //adds the Instances that can be inserted under the current selection
        //---------------------------------
        Vector envtype = new Vector();
        // Each insert type gets a one-element environment list: part instances from
        // ENOVIA_VPMPartVersion, product instances from ENOVIA_VPMProductSpecification.
        envtype.insertElementAt("ENOVIA_VPMPartVersion", 0);
        _insertSeachPanel.addInsertType("VPMBOPartInstance", envtype);

        envtype = new Vector();
        envtype.insertElementAt("ENOVIA_VPMProductSpecification", 0);
        _insertSeachPanel.addInsertType("VPMBOProductInstance", envtype);
        // start runs last, after both insert types are registered.
        _insertSeachPanel.start();
    }

    /**
     * Captures the creation of the first inserted part.
     */
    protected void partVerCreated() {
        // Reads seq[0], so it must run after execute has filled seq; CreateUEPanel.execute calls
        // it only when the insert returned a node.
        partcreatedxnode = seq[0];

        if (partcreatedxnode == null) {
            CreateObjectTrace.println("partcreatedxnode is null");
            return;
        }
        catlet.setPartCreatedXnode(partcreatedxnode);

        CreateObjectTrace.println("Invoking capturePartCreation");
        CreateObjectTrace.println("AutoCapture setting is " + catlet.getPropertiesAutoPartVerCapture().booleanValue());
        
        // When the catlet reports a current action, the part creation is captured against that
        // action's XNode, looked up from the model and cached on the catlet if missing; otherwise
        // automatic capture runs only when its property is on.
        String preAction = catlet.getCurrentAction();
        if ( preAction!=null && preAction!="" ) {
            XNode prevXNode = catlet.getCurrentActionXNode();
            if ( prevXNode==null ) {
                prevXNode = myModel.getActionXNode(preAction);
                catlet.setCurrentActionXNode(prevXNode);
            }
            catlet.capturePartCreation(prevXNode);
        } else
        
        if (catlet.getPropertiesAutoPartVerCapture().booleanValue()) {
            CreateObjectTrace.println("Invoking PartVerCaptureObject");
            PartVerCaptureObject pvco = new PartVerCaptureObject(catlet);
            catlet.setPartCreatedXnode(partcreatedxnode);
            pvco.start();
        }
    }
    
    /**
     * Call default stop, and change the insert mode of the view.
     */
    public void stop() {
        // Clearing insert mode before the base stop makes a later closeUEDialog return early
        // instead of finishing the command twice.
        if (myView != null) {        
            myView.setInsertMode(false);
        }
        super.stop();
    }

	/**
	 * Panel for inserting datas. Handles two tabs, one for creation, and existing.
	 */
	private static class InsertInstancePanel extends InsertDefaultPanel {
		private final InsertBOInstanceCommand insertCommand;
		XNode xnode;
		String[] existType;
		boolean enableNewTab;

		public InsertInstancePanel(InsertBOInstanceCommand insertCommand,
                                 String markerServer, String clientID, String host, 
                                 String title, boolean enableNewTab) {
			super(markerServer, clientID, host, title);
			this.insertCommand = insertCommand;
			xnode=null;
			existType = null;
			this.enableNewTab = enableNewTab;
		}

		public void start() {
			InsertPanelTrace.println("start()");
		
			// existType is captured here because initializeExistPanel builds the existing tab from
			// it later.
			existType =_existUEPanel.getCreateType();
            VpmApplicationCATlet vpmcatlet = (VpmApplicationCATlet)insertCommand.getMasterCATlet();

			String[] existsEnv = new String[1]; 
			// The create tab only offers the VPMBOPartInstance environment.
			existsEnv[0] = "VPMBOPartInstance";


			// dump the xnode of the main selection (instance)
			if (!insertCommand.ODTflag) {
                // In ODT mode this block is skipped and xnode stays null, so both tabs get a null
                // parent.
                CellTree ctnselection = vpmcatlet.getItemInstanceModel().getCurrentSelection()[0];
                if ( ctnselection!=null ) {
                	XNode node = ctnselection.getXNode();
                	xnode = node;
                	VpmUtilities.dumpXNode(xnode);
                }
			}

			// The existing tab starts uninitialized; it is built here only when the new tab is
			// disabled.
			isExistPanelInitialized = false;

			_createUEPanel.createModePanel(xnode, existsEnv, "CATVpmVDACreate");
			((UEInsertPanel)_createUEPanel).setParentXNode(xnode);

			// With the new tab disabled, the existing tab is built at once, the create tab is
			// disabled and the existing tab is selected.
			if (!enableNewTab)
			{
			    initializeExistPanel();
				_panels.setEnabledAt(_panels.indexOfComponent(_createUEPanel), false);
				_panels.setSelectedComponent(_existUEPanel);
			}
			InsertPanelTrace.println("END OF INSERT PANEL START");

		}
		
		public void initializeExistPanel() {
			// Depends on xnode and existType set by start, so it must follow start.
			_existUEPanel.createModePanel(xnode, existType, "CATVpmVDAExisting");
			((UEInsertPanel)_existUEPanel).setParentXNode(xnode);
			isExistPanelInitialized = true;
			insertCommand.setDisplay();
		}

		public UEDialogPanel getCreatePanel() {
			return _createUEPanel;
		}

		public UEDialogPanel getExistingPanel() {
			return _existUEPanel;
		}

		public void forceFocus() {
			CreateObjectTrace.println("Force Focus insertinstance");
			_createUEPanel.forceFocus();
		}

		protected void setCreateSelected(Vector vseq, String text) {
			InsertPanelTrace.println("InsertPanelCommand::setCreateSelected()");
			// Selects tab index 1 and then hands the results to the existing tab.
			_panels.setSelectedIndex(1);
			setExistSelected(vseq, text);
		}

		protected void setExistSelected(Vector vseq, String text) {
			InsertPanelTrace.println("InsertPanelCommand::setExistSelected()");
			Vector mineseq = new Vector();
			// Nothing happens unless both tab panels exist; an empty vseq adds an empty result
			// list.
			if (_existUEPanel != null) {
				System.out.println("exists panel != NULL");
				if (_createUEPanel != null) {
					// The existing tab takes over the create tab's environment and type and pushes
					// them to the server before the results are loaded.
					String env = _createUEPanel.getEnvPanel().getCurrentEnvironment();
					String type = _createUEPanel.getEnvPanel().getCurrentType();
					_existUEPanel.getEnvPanel().setSelectedEnvironment(env);
					_existUEPanel.getEnvPanel().setCurrentType(type);
					_existUEPanel.getEnvPanel().setEnvironmentOnServer();
					for (int i = 0; i < vseq.size(); i++) {
						XNode aXNode = (XNode) vseq.elementAt(i);
						// Each result is reread in "read" mode by the UUID of the last entry in
						// its Nodes path.
						XNode element = insertCommand.myModel.getXNode(
								aXNode.Nodes[aXNode.Nodes.length - 1].UUID,
								"read");
						mineseq.addElement(element);
					}
					((UEInsertPanel)_existUEPanel).computedInstID = ((UEInsertPanel)_createUEPanel).computedInstID;
					_existUEPanel.addResult(mineseq, text, 0);
				}
			}
		}

		protected void setCreatePanel() {
			// Factory override so the base panel builds this subclass as the create tab.
			_createUEPanel = new InsertInstancePanel.CreateUEPanel(this, _markerServer, _clientID, _serverHost);
		}

		protected void setExistPanel() {
			// Factory override so the base panel builds this subclass as the existing tab.
			_existUEPanel = new InsertInstancePanel.ExistUEPanel(this, _markerServer, _clientID, _serverHost);
		}

		private static class CreateUEPanel extends UEInsertPanel {
			private final InsertInstancePanel instancePanel;

			public CreateUEPanel(InsertInstancePanel instancePanel, String markerServer,
                                 String clientID, String host) {
				super(markerServer, clientID, host);
				this.instancePanel = instancePanel;
			}

			public String setEnvironmentPanelTitle() {
				return VpmLanguage.InsertPanelCommandRB.getString("NewTab_Env");
			}

			public String setAttributePanelTitle() {
				return VpmLanguage.InsertPanelCommandRB.getString("NewTab_Attr");
			}

			protected boolean useSearch() {
				// The create tab has no search step.
				return false;
			}


			/**
			 * Adds the new instance under the current XNode
			 */
			protected boolean execute() {
				CreateObjectTrace.println("CreateUEPanel::execute()");
				boolean inserted = true;

				// seq is replaced before the try block, so a failure never leaves an older result
				// behind.
				instancePanel.insertCommand.seq = new XNode[1];

				try {
					instancePanel.insertCommand.seq[0] = instancePanel.insertCommand.myModel.addItemInstance(instancePanel.insertCommand.getXNode(), instancePanel.insertCommand.resultToAdd, false, false);

					if (instancePanel.insertCommand.seq[0] == null) {
						CreateObjectTrace
								.println("CreateUEPanel::execute() - seq[0] is null.");
						instancePanel.insertCommand.seq = null;
					} else {
						// getGUI returns the create tab itself, which is told about the newly
						// added node.
						if (instancePanel.insertCommand.getGUI() != null) {
							instancePanel.insertCommand.getGUI().setUEXNode(instancePanel.insertCommand.seq[0]);
						}

						// The instance ID is recomputed from lastFocusLostVID under the parent
						// only when it was computed before and the result came from the Add
						// button.
						if (instIDComputed && ! instancePanel.insertCommand._isOKButton ) {
							if(UEInsertPanelTrace.getActive()) {
								UEInsertPanelTrace.println("CreateUEPanel.execute() before calling computeInstanceID.");
								VpmUtilities.dumpXNode(instancePanel.insertCommand.getXNode());
							}

							computedInstID = computeInstanceID(lastFocusLostVID, instancePanel.insertCommand.getXNode());
							_vInstanceID.setValue(computedInstID);
						}

						// partVerCreated needs seq[0], so it runs only in this non-null branch.
						instancePanel.insertCommand.partVerCreated();
						instancePanel.insertCommand.myModel.updateViewSeq(instancePanel.insertCommand.getXNode(),
                                                                          instancePanel.insertCommand.seq);
						// Here the new node itself is marked modified, whereas the existing tab
						// marks the parent.
						instancePanel.insertCommand.myView.setAsModified(instancePanel.insertCommand.seq[0]);

						instancePanel.insertCommand.myModel.refreshXNode(instancePanel.insertCommand.getXNode());
					}
				} catch (Exception exc) {
					// Any exception clears seq, makes execute return false and shows its text in
					// an error dialog.
					instancePanel.insertCommand.seq = null;
					inserted = false;
					CATJOvalButtonPane.showMessageDialog((VpmApplicationCATlet)instancePanel.insertCommand.getMasterCATlet(),
						exc.toString(), "Error", 1);
				}


				// With the sort view on, the instance tree is re-sorted in its current direction
				// whether or not the insert worked.
				if((((VpmApplicationCATlet)instancePanel.insertCommand.getMasterCATlet()).getSortView() == true)){
					instanceClassView icl;
					icl = (instanceClassView)((VpmApplicationCATlet)instancePanel.insertCommand.getMasterCATlet()).getSubView(instanceClassView.class);
					boolean ascending = icl.getSortDirection();
					icl.sortTree(ascending);
					System.out.println("DBG--------SORT VIEW FLAG IS " +((VpmApplicationCATlet)instancePanel.insertCommand.getMasterCATlet()).getSortView());
				}
				

				// This returns true even when the insert gave a null result and seq was set to
				// null; only an exception returns false.
				return inserted;
			}

			public void endExecute() {
				UEInsertPanelTrace.println("CreateUEPanel.endExecute()");
				super.endExecute();

				// The create tab forgets the inserted node after the base processing; the existing
				// tab's endExecute does not.
				setUEXNode(null);

				// Buttons are re-enabled under the same condition that triggers the instance ID
				// recomputation in execute.
				if(instIDComputed && ! instancePanel.insertCommand._isOKButton ) {
					enableButtons(ctrlBtns, true);
				}
			}

			protected void executeOnExist(Vector vseq,String text)
			{
				// Results found from the create tab are routed through setCreateSelected, which
				// switches tabs before loading them.
				instancePanel.setCreateSelected(vseq, text);
			}
			
			/**
		   	 * Unlocks the V_instance_ID cell when no initial instance ID is set
		   	 * and instance IDs are required.
		   	 */
			protected void checkMandatories(){
				CreateObjectTrace.println("CreateUEPanel.checkMandatories()");
				super.checkMandatories();
				// Only acts when no initial instance ID was given; the V_instance_ID cell of
				// ENOVIA_VPMItemInstance is unlocked when the catlet's instance ID mode requires
				// it.
				if (instanceIDInitialValue == null || instanceIDInitialValue.equals("")  ){
					VpmApplicationCATlet vpmcatlet = (VpmApplicationCATlet)instancePanel.insertCommand.getMasterCATlet();
					instIDRequired = vpmcatlet.getInstIDMode(); 
					if (instIDRequired){
						objectDescription description = this.getMyViewAttribut().getDescription();
						DescribeTable dt = description.getListOfAttributs("ENOVIA_VPMItemInstance");
						int nbElements = dt.size();
				
				
						for(int i = 0; i < nbElements; i++) {
							if(dt.elementAt(i).getAttribut().attributename.equals("V_instance_ID")) {
								if(dt.elementAt(i).getAttribut() != null) {
									dt.elementAt(i).getRep().setRWLockStatus(false);
								}
							}
						}
					}
				}
			}
		}

		private static class ExistUEPanel extends UEInsertPanel {

			private final InsertInstancePanel instancePanel;
		    /**
		     * _vIDString holds the V_ID or V_spec_ID read from the attributes, cpResult1 the last
		     * result list and _vversion the version of the selected product specification.
		     */
		    private String _vIDString = "";       
			private Vector cpResult1=null;
			private String _vversion = "";
			
			public ExistUEPanel(InsertInstancePanel instancePanel, String markerServer,
                                String clientID, String host) {
				super(markerServer,clientID, host);
				this.instancePanel = instancePanel;
				_vIDString = "";
				cpResult1 = null;
				_vversion = "";
                 // When the attribute model exists, it is told to overwrite values.
                 if (myModelAttribut!=null)
                 	 myModelAttribut.sethasToOverwrite(true);
			}

			public boolean shouldShowCharacteristicsPanel(){
				// Any value at all for ENOVIA_HideCharUEView hides the characteristics panel; only
				// an unset parameter shows it.
				Object flag = CommonSupport.getParameter("ENOVIA_HideCharUEView");
				if(flag == null)
					return true;
				else {
					return false;
				}
			}

			protected boolean checkAttributsValidity() {				
				// With no instance ID cell the attributes always pass.
				if(_vInstanceID != null) {
					String userValue = "";			    			
			    	userValue = ((String)_vInstanceID.getValue());
					userValue = userValue.trim();
					UEInsertPanelTrace.println("value/computedInstID: " + userValue + "/" + computedInstID);
			    	// For example, computed "A.1" and a typed " B.2 " trimmed to "B.2" differ and
			    	// raise the confirm dialog.
			    	if(!computedInstID.equals(userValue)) {
			    		UEInsertPanelTrace.println("Value has changed from the computed.");
			    		int answer = CATJOptionPane.showConfirmDialog(this, VpmLanguage.VPMProductEditorRB.getString("InstanceIDWarning")
                                                                  ,"Warning",
			    				0);
			    		
			    		// Answer 0 keeps the typed ID and stops treating it as computed; any other
			    		// answer restores the computed ID and returns false, blocking the insert.
			    		if (answer == 0)
			    		{
			    			instIDComputed = false; // The user wants to initiate the Instance ID.
			    		}
			    		else 
			    		{
			    			_vInstanceID.setValue(computedInstID);
			    			instIDComputed = true;
			    			return false;
			    		}
			    	}
				}
		

		    	return true;

			}

            /**
             * Gives the contained attribut panel
             * 
             * @return   MyViewAttribut
              */
   
			public AttributCustoView getMyViewAttribut() {
                			return myViewAttribut;
                	}
   
    /**
            *Gives the contained selected panel XNode  
            *
            */   
   
			public XNode getSelectedXNode() {
                	// Returns the raw field, unlike getMySelectedXNode below, which falls back on
                	// the command's parent node.
                	return mySelectedXNode;
                	}

			protected XNode getMySelectedXNode()
			{
				// When the base class has no selection, the command's parent node is used.
				XNode node = super.getMySelectedXNode();
				if(node == null)
					node = instancePanel.insertCommand.getXNode();
				return node;
			}
   
   

    /**
            *Gives the contained BrowseXnode  
            *
             */ 

			public XNode getBrowseXNode() {
                	return myBrowseXNode;
                	}

			public String setEnvironmentPanelTitle() {
				return VpmLanguage.InsertPanelCommandRB.getString("ExistTab_Env");
			}

			public String setAttributePanelTitle() {
				return VpmLanguage.InsertPanelCommandRB.getString("ExistTab_Attr");
			}

			public String setResultPanelTitle() {
				return VpmLanguage.InsertPanelCommandRB.getString("ExistTab_Search");
			}

			/**
			 * Adds the existing object as an instance under the current XNode
			 */
			protected boolean execute() {
				CreateObjectTrace.println("ExistUEPanel::execute()");
				boolean inserted = true;

				instancePanel.insertCommand.seq = new XNode[1];

				try {
					
					// preselection of version for inserted ENOVIA_VPMProductSpecification objects.
					if (instancePanel.insertCommand.resultToAdd != null) {
						XNode xnodes = instancePanel.insertCommand.resultToAdd;
						for (int idx = 0; idx < xnodes.Nodes.length; idx++) {
							if (xnodes.Nodes[idx] != null
									&& xnodes.Nodes[idx].Type
											.equals("ENOVIA_VPMProductSpecification")
									&& ((_vversion != null)
											&& (!_vversion.equals("")))) {
								Any anyVersion = VpmUtilities
										.convertStringToAny(_vversion);
								AppliUtilities.addAttribute(xnodes.Nodes[idx],
										"V_version", anyVersion);
							}
						}
					}

					// addItemInstance2 returns the whole array, replacing the one-element array
					// made above.
					instancePanel.insertCommand.seq = instancePanel.insertCommand.myModel.addItemInstance2(instancePanel.insertCommand.getXNode(), instancePanel.insertCommand.resultToAdd, false, true, true);

					// A null result returns false right away, so the sort step below is skipped in
					// this case.
					if (instancePanel.insertCommand.seq == null) {
						CreateObjectTrace
								.println("ExistUEPanel::execute() - seq[0] is null.");
						instancePanel.insertCommand.seq = null;
						return false;
					} else {
						if (instancePanel.insertCommand.getGUI() != null) {
							instancePanel.insertCommand.getGUI().setUEXNode(instancePanel.insertCommand.seq[0]);
						}

						if(instIDComputed && ! instancePanel.insertCommand._isOKButton ) {
							if(UEInsertPanelTrace.getActive()) {
								UEInsertPanelTrace.println("ExistUEPanel.execute() before calling computeInstanceID.");
								VpmUtilities.dumpXNode(instancePanel.insertCommand.getXNode());
							}

							// fall back on the last V_ID that lost the focus
							if((_vIDString.equals("")) && !lastFocusLostVID.equals("")) {
								_vIDString = lastFocusLostVID;
							}
							computedInstID = computeInstanceID(_vIDString, instancePanel.insertCommand.getXNode());
							_vInstanceID.setValue(computedInstID);
						}
						instancePanel.insertCommand.myModel.updateViewSeq(instancePanel.insertCommand.getXNode(),
                                                                          instancePanel.insertCommand.seq);
						// The existing tab marks the parent node modified rather than the added
						// node.
						instancePanel.insertCommand.myView.setAsModified(instancePanel.insertCommand.getXNode());

						instancePanel.insertCommand.myModel.refreshXNode(instancePanel.insertCommand.getXNode());
					}
				} catch (Exception exc) {
					exc.printStackTrace();
					instancePanel.insertCommand.seq = null;
					inserted = false;
					CATJOvalButtonPane.showMessageDialog((VpmApplicationCATlet)instancePanel.insertCommand.getMasterCATlet(),
						exc.toString(), "Error", 1);
				}


				if((((VpmApplicationCATlet)instancePanel.insertCommand.getMasterCATlet()).getSortView() == true)){
					instanceClassView icl;
					icl = (instanceClassView)((VpmApplicationCATlet)instancePanel.insertCommand.getMasterCATlet()).getSubView(instanceClassView.class);
					boolean ascending = icl.getSortDirection();
					icl.sortTree(ascending);
					System.out.println("DBG--------SORT VIEW FLAG IS " +((VpmApplicationCATlet)instancePanel.insertCommand.getMasterCATlet()).getSortView());
					}

				return inserted;
			}

			public void endExecute() {
				UEInsertPanelTrace.println("CreateUEPanel.endExecute()");
				super.endExecute();

				if(instIDComputed && ! instancePanel.insertCommand._isOKButton ) {
					enableButtons(ctrlBtns, true);
				}
			}

			protected void executeOnExist(Vector vseq,String text)
			{
				instancePanel.setExistSelected(vseq, text);
			}

			protected void handleComputedInstanceIDInExistingTab() {
				// Only acts when no initial instance ID was given and the attribute view exists.
				if (instanceIDInitialValue == null || instanceIDInitialValue.equals("")) 
				{
					if (this.getMyViewAttribut()==null) return;
					// Part masters identify by V_ID; when no ENOVIA_VPMPartMaster attributes
					// exist, product specifications are tried with V_spec_ID, and with neither the
					// method returns.
					String strVID = "V_ID"; // Root Instance.
					objectDescription description = this.getMyViewAttribut().getDescription();
					DescribeTable dt = description.getListOfAttributs("ENOVIA_VPMPartMaster");
					if (dt==null) 
					{
						// Product instance.
						dt = description.getListOfAttributs("ENOVIA_VPMProductSpecification");
						strVID = "V_spec_ID"; 
						if (dt==null) return;
						
						// keep the version of the selected specification
						if (cpResult1!=null && cpResult1.size()>0)
						{
							XNode node = this.getMySelectedXNode();
							if (node!=null && node.Nodes.length>1)
							   _vversion = VpmUtilities.getAttributeValue("V_version",node.Nodes[node.Nodes.length-1]);
						}
					}
					AttributComponent rep = null;
					String sVID="";

					int nbElements = dt.size();
					UEInsertPanelTrace.println("AAAAAAAAAAAAAAAA strVID = "+strVID);
					// The first attribute named strVID supplies the ID, trimmed, into both sVID
					// and _vIDString.
					for(int i = 0; i < nbElements; i++) {
						if(dt.elementAt(i).getAttribut().attributename.equals(strVID)) {
								if(dt.elementAt(i).getAttribut() != null) {
									sVID = (String)dt.elementAt(i).getRep().getValue();
									sVID = sVID.trim();
									_vIDString = sVID;
									UEInsertPanelTrace.println("AAAAAAAAAAAAAAAAAA sVID = "+sVID);
									UEInsertPanelTrace.println("AAAAAAAAAAAAAAAAAA _VIDString = "+_vIDString);
									UEInsertPanelTrace.println("AAAAAAAAAAAAAAAAAA _vversion = "+_vversion);
						 	 		break;
								   }
					   		}
						}
                        
						// reuse the computedInstID , if already compute for the instance.
						UEInsertPanelTrace.println("AAAAAAAAAAAAAAAAAA computedInstID = "+computedInstID);
						UEInsertPanelTrace.println("AAAAAAAAAAAAAAAAAA computedInstID== "+(computedInstID == ""));
						UEInsertPanelTrace.println("AAAAAAAAAAAAAAAAAA !computedInstID.startsWith(_vIDString)"+(!computedInstID.startsWith(_vIDString)));
						// A computedInstID that already starts with the ID is reused; for example,
						// ID "P100" keeps "P100.3" but recomputes "Q7.1".
						if(  (computedInstID =="" ) ||(!computedInstID.startsWith(_vIDString) )){
					    	XNode ctn = this.getSelectedXNode();
                    			this.getBrowseXNode();
					    	VpmApplicationCATlet vpmcatlet = (VpmApplicationCATlet)instancePanel.insertCommand.getMasterCATlet();
                            // The parent for the computation is the current instance selection's
                            // node, falling back on getSelectedXNode when that selection is null.
                            CellTree ctnselection = vpmcatlet.getItemInstanceModel().getCurrentSelection()[0];
					    	if ( ctnselection!=null ) 
					    	{
					    		XNode node = ctnselection.getXNode();
					        	ctn = node;
					        	VpmUtilities.dumpXNode(ctn);
					        }
									if(UEInsertPanelTrace.getActive())
									{
					            		UEInsertPanelTrace.println("ExistUEPanel.handleComputedInstanceIDInExistingTab() before calling computeInstanceID.");
					            		VpmUtilities.dumpXNode(ctn);
					        		}
									computedInstID = computeInstanceID(sVID, ctn);
								}
						// The resulting ID is written into the first V_instance_ID cell, which
						// also becomes _vInstanceID so checkAttributsValidity compares against it.
						dt = description.getListOfAttributs("ENOVIA_VPMItemInstance");
						rep = null;
						nbElements = dt.size();
								for(int i = 0; i < nbElements; i++) {

					if(dt.elementAt(i).getAttribut().attributename.equals("V_instance_ID")) {
									if(dt.elementAt(i).getAttribut() != null) {
										rep = dt.elementAt(i).getRep();
										rep.setValue(computedInstID); 
										instIDComputed = true;
											_vInstanceID = rep;
									}

									// Returns after the first V_instance_ID match.
									return;
								}
							}
						}
			  }

			public void addResult(Vector results, String text,
                                  int index) {
				super.addResult(results, text, index);
				// The results are kept before the recomputation because
				// handleComputedInstanceIDInExistingTab checks cpResult1 for the product version.
				cpResult1 = results;
				handleComputedInstanceIDInExistingTab();
			}


			public void valueChanged(ListSelectionEvent evt) {
				boolean adjust = evt.getValueIsAdjusting();
				// Intermediate selection events are ignored, so the instance ID is recomputed once
				// per settled selection.
				if (adjust) {
			        	return; //wait for the right info !
			    		}
				super.valueChanged(evt);
				handleComputedInstanceIDInExistingTab();
			}
			/**
			   	 * Unlocks the V_instance_ID cell when no initial instance ID is set
			   	 * and instance IDs are required.
			   	 */
			protected void checkMandatories(){
				CreateObjectTrace.println("ExistUEPanel.checkMandatories()");
				super.checkMandatories();
				if (instanceIDInitialValue == null || instanceIDInitialValue.equals("")  ){
					VpmApplicationCATlet vpmcatlet = (VpmApplicationCATlet)instancePanel.insertCommand.getMasterCATlet();
					instIDRequired = vpmcatlet.getInstIDMode();
					if (instIDRequired){
						objectDescription description = this.getMyViewAttribut().getDescription();
						DescribeTable dt = description.getListOfAttributs("ENOVIA_VPMItemInstance");
						int nbElements = dt.size();


						for(int i = 0; i < nbElements; i++) {
							if(dt.elementAt(i).getAttribut().attributename.equals("V_instance_ID")) {
								if(dt.elementAt(i).getAttribut() != null) {
									dt.elementAt(i).getRep().setRWLockStatus(false);
								}
							}
						}
					}
				}
			}

			/** Gives the parent XNode of the insertion. */
	    	protected XNode getParentXNode() {
	    		// Both tabs insert under the command's current XNode.
	    		return instancePanel.insertCommand.getXNode();
	    	}
		}
	}

}
