/*
 * Substitutes a chosen object for the instance selected in the tree. start builds an insert panel
 * offering part versions and product specifications, and this command listens to that panel. A
 * getResult event passes the chosen node and the command's current node to the model, then updates
 * the view. A closeUEDialog event detaches the listener, tears down the panel and fires
 * UNSELECTED. The nested classes build the existing and create tabs and route both tabs' OK
 * actions to the existing tab's results. The existing tab accepts an entry only if its V_ID finds
 * at least one part version.
 */
package com.lanvebex.vpm.product.command;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.Search.view.InsertDefaultPanel;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDLHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.command.view.UEInsertPanel;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import org.omg.CORBA.Any;

public class SubstituteCommand extends InsertDefaultCommand implements PropertyChangeListener {

    /**
     * Holds the one-element result of the last substitution; it is null after a failure or
     * cleanup.
     */
    private XNode[] seq = null;
    /**
     * Set by start before initInsertPanel, which reads server details from it.
     */
    private VpmApplicationCATlet catlet = null;

    public UEDialogPanel getExistingUI() {
		return ((InsertInstancePanel)super._insertSeachPanel).getExistingPanel();
    }

    public void start() {
	   	catlet = (VpmApplicationCATlet)this.getMasterCATlet();
	
		// These two calls create the panel that the following lines size, display and focus.
		checkInsertMethod();
		initInsertPanel();
	
		super._insertSeachPanel.setMinimumSize(new Dimension(1, 1));    
		super.setDisplay();
		// Insert mode stays on until stop turns it off.
		this.myView.setInsertMode(true);
		super._insertSeachPanel.setVisible(true);
	
		CreateObjectTrace.println("\n==========SubstituteCommand start");
		((InsertInstancePanel)super._insertSeachPanel).forceFocus();
    }


    /**
     * The substitute result arrives as the new value of a getResult event. Any exception leaves
     * seq null and the error is traced and shown to the user.
     */
    public void propertyChange(PropertyChangeEvent pce) {
	   if (pce.getPropertyName().equals("getResult")) {
			CreateObjectTrace.println("SubstituteCommand::propertyChange() :-> getResult");
			// A fresh array is made for each result. The catch resets it to null, so a failed
			// substitution leaves no partial result.
			seq = new XNode[1];
			try {
				// The chosen node comes from the event's new value; a wrong type there throws, and
				// the catch handles it.
				seq[0] = super.myModel.addSubstituteInstance(super.getXNode(), (XNode)pce.getNewValue());
				CreateObjectTrace.println("SubstituteInstance @SXA - reached here");
				super.myModel.updateViewSeq(super.getXNode(),seq);
				super.myView.setAsModified(seq[0]);	  
				// The original node is refreshed only after the view has been given the new node.
				super.myModel.refreshXNode(this.getXNode());
			} catch (Exception e) {
			seq = null;
			CreateObjectTrace.println("SubstituteCommand::propertyChange() failed : " + e);
			// The error is traced and also sent to the user through sendNonAckMessage.
			CommonSupport.sendNonAckMessage(1, e.toString());
			} 
		}
		else if (pce.getPropertyName().equals("closeUEDialog"))
	    {
			CreateObjectTrace.println("SubstituteCommand::propertyChange() :-> closeUEDialog");
			// The listener is removed before cleanView and closeInsertView. The command then fires
			// an UNSELECTED event with itself as source.
			super._insertSeachPanel.removePropertyChangeListener(this);
			super._insertSeachPanel.cleanView();
			super.closeInsertView();
			super.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}
    }  
    public String initTitle() {
		// Get object name if possible
		 
		String parentNameStr = super.myModel.getLongName(_mySelection);
		CreateObjectTrace.println("initTitle : " + parentNameStr);
		// The fallback reads element 0 of the current selection, so it needs a non-empty
		// selection.
		if (parentNameStr == null) {
	  		parentNameStr = super.myModel.getCurrentSelection()[0].toString();
		}
		// The title is the localized prefix followed directly by the parent name, with no
		// separator added here.
		StringBuffer init = new StringBuffer(VpmLanguage.InsertPanelCommandRB.getString("InsertTitleWithParentName"));
		init.append(parentNameStr);
		return init.toString();
	}

	 public void cleanup() {
		 CreateObjectTrace.println("cleanup");
		 // The null check lets cleanup run whether or not a panel was built. Afterwards the panel
		 // and the other references are nulled.
		 if(_insertSeachPanel!=null)
			 _insertSeachPanel.removePropertyChangeListener(this);
		 super.cleanup();
		 catlet = null;
		 seq = null;
		 _insertSeachPanel = null;
	 }

	 /**
	  * Builds and starts the insert panel for part versions and product specifications
	  */
	 protected void initInsertPanel() {
		 CreateObjectTrace.println("initInsertPanel");
		 // The false argument leaves the create tab disabled; see InsertInstancePanel.start.
		 super._insertSeachPanel = new InsertInstancePanel(
				 this,
				 catlet.getMarkerServer(),
				 catlet.getClientID(),
				 catlet.getServerHost(),
				 initTitle(),
				 false // enableNewTab
			);
		//	add this as listener
		super._insertSeachPanel.addPropertyChangeListener(this);
		Vector vtype;
		vtype = new Vector();
		// Each insert type is registered with a one-element vector holding its own name.
		vtype.insertElementAt("ENOVIA_VPMPartVersion", 0);
		
		super._insertSeachPanel.addInsertType("ENOVIA_VPMPartVersion",vtype);
		vtype = new Vector();
		vtype.insertElementAt("ENOVIA_VPMProductSpecification", 0);
		super._insertSeachPanel.addInsertType("ENOVIA_VPMProductSpecification",vtype);
		// The panel starts only after the listener and both types are registered.
		super._insertSeachPanel.start() ;
	 }

	  /**
	   * Keeps its command so that start can reach the master's current selection.
	   */
	  private static class InsertInstancePanel extends InsertDefaultPanel {
		  private final SubstituteCommand owner;
		  boolean enableNewTab ;	
	
		  public InsertInstancePanel(
			  SubstituteCommand owner,
			  String markerServer,
			  String clientID,
			  String serverHost,
			  String title,
			  boolean enabledNewTab
		  ) {
			  super(markerServer, clientID, serverHost, title);
			  this.owner = owner;
			  this.enableNewTab = enabledNewTab ;
		  }
	
	
		  public void start() {
	        InsertPanelTrace.println("start()");
	        // The existing tab uses the types its panel reports, while the create tab is limited
	        // to the two fixed types.
	        String[] typesForCreateMode = _existUEPanel.getCreateType();
	        String[] typesForCreateModeInterface ={"ENOVIA_VPMPartVersion","ENOVIA_VPMProductSpecification"};
	        VpmApplicationCATlet catlet = 
				(VpmApplicationCATlet) this.owner.getMasterCATlet();
	        XNode currentXnodeSelected = null;
	        // Index 0 is read directly, so the selection array must be non-empty. A null first
	        // cell only prints a message and builds nothing.
	        CellTree currentCellSelected = 
				catlet.getItemInstanceModel().getCurrentSelection()[0];
		    if (currentCellSelected != null) {
				currentXnodeSelected = currentCellSelected.getXNode();
				VpmUtilities.dumpXNode(currentXnodeSelected);
	        	_existUEPanel.createModePanel(currentXnodeSelected, typesForCreateMode, "CATVpmVDAExisting");
				_createUEPanel.createModePanel(currentXnodeSelected, typesForCreateModeInterface, "CATVpmVDACreate");
				// SubstituteCommand passes false, so the create tab is disabled and the existing
				// tab is shown.
				if(!enableNewTab) {
					_panels.setEnabledAt(_panels.indexOfComponent(_createUEPanel),false);
					_panels.setSelectedComponent(_existUEPanel);
				}
			} // End if (currentCellSelected...
			else {
				System.out.println("Selection in tree is NULL... nothing to do");
			}
		}
		
		public UEDialogPanel getExistingPanel() {
			return _existUEPanel;
		}
		
		public void forceFocus() {
			InsertDefaultCommand.CreateObjectTrace.println("Force Focus insertinstance");
			this._createUEPanel.forceFocus();
		}
	
		  protected void setCreateSelected(Vector attrToSet, String env) {
			 InsertPanelTrace.println("InsertPanelCommand::setCreateSelected()");
			 // Selects tab index 1, then feeds the values to the existing tab. Both tabs' OK
			 // actions therefore end in the existing tab's results.
			 _panels.setSelectedIndex(1);
			 setExistSelected(attrToSet,env);
		 }

		 protected void setExistSelected(Vector attrToSet, String env) {
			 InsertPanelTrace.println("InsertPanelCommand::setExistSelected()");
			 // Does nothing if the existing tab has not been built.
			 if (_existUEPanel!=null)
				 _existUEPanel.addResult(attrToSet, env,0);
		}

		 protected void setCreatePanel() {
			 // Both tab factories pass this panel as owner, so each tab's executeOnExist calls
			 // back here.
			 _createUEPanel = new CreateUEPanel(
					this,
					_markerServer,
					_clientID,
					_serverHost
				);
		 }

		 protected void setExistPanel() {
			 _existUEPanel = new ExistUEPanel(
					 this,
					 _markerServer,
					 _clientID,
					 _serverHost
				);

		 
		}
		
		/**
		 * The create tab has search turned off, and its OK action goes to setCreateSelected.
		 */
		private static class CreateUEPanel extends UEInsertPanel {

			private final InsertInstancePanel owner;
			public CreateUEPanel (
				InsertInstancePanel owner,
				String markerServer,
				String clientID,
				String serverHost
			) {
				super(markerServer, clientID, serverHost);
				this.owner = owner;
			}

			public String setEnvironmentPanelTitle() {
				return VpmLanguage.InsertPanelCommandRB.getString("NewTab_Env");
			}

			public String setAttributePanelTitle() {
				return VpmLanguage.InsertPanelCommandRB.getString("NewTab_Attr");
			}

			 protected boolean useSearch() {
				 return false;
			 }
			 protected void executeOnExist(Vector attrToSet, String env) {
				 this.owner.setCreateSelected(attrToSet,env);
			 }
		 }
		
		 private static class ExistUEPanel extends UEInsertPanel {
			 private final InsertInstancePanel owner;

			 public boolean shouldShowCharacteristicsPanel() {
				 // The characteristics panel is hidden whenever this parameter is set, whatever
				 // its value.
				 String option = CommonSupport.getParameter("ENOVIA_HideCharUEView");
				 return option==null;
			 }
			
			 public ExistUEPanel (
				 InsertInstancePanel owner,
				 String markerServer,
				 String clientID,
				 String serverHost
			 ) {
				 super(markerServer, clientID,serverHost);
				 this.owner = owner;
			 }
			 protected boolean checkAttributsValidity() {
				 
				 // Checks that the entered V_ID finds at least one part version in the
				 // environment's selected compound before the entry is accepted.
				 String vid = myResult.getInternalStringValue("V_ID","ENOVIA_VPMPartMaster");
				 CompoundQueryObject compoundIn;
				 CompoundQueryObject compoundOut; 
				 String basicType;
				 String modeler;
				 String searchedType = null;
				 boolean caseSensitive;
				 QueryStorage qryStorage ;
				 searchedType = vid;
		
				 // The query controller and the V_ID filter are built on the first check and
				 // reused afterwards.
				 if(this._qryCtrl==null){
					 this._qryCtrl = buildQueryControler();
					 this._attributeFilter = buildAttributFilter("V_ID",300); //set _attributeFilter (to be used as filter)
				 }
				
				 // Fill in vector/filter as needed
				 Vector filterForExecutedQuery = new Vector(1);
				 compoundIn = myEnvPanel.getSelectedCompoundQueryObject();

				 compoundOut = new CompoundQueryObject();
				 // Copies the modeler and the first two simple object names from the environment
				 // compound and names it after the basic type of the second. The compound must
				 // therefore hold at least two simple objects.
				 basicType = new ENOVTypesManager().getBasicType(compoundIn.simpleObjects[1]);
				 compoundOut.name= basicType;
				 modeler = compoundIn.NameOfModeler; 
				 compoundOut.NameOfModeler = modeler;
				 compoundOut.simpleObjects = new String[2];
				 compoundOut.simpleObjects[0] = compoundIn.simpleObjects[0];
				 compoundOut.simpleObjects[1] = compoundIn.simpleObjects[1];
		
	
				 // The single filter is wrapped in two further one-element vectors before going
				 // into QueryStorage.
				 filterForExecutedQuery.addElement(new QueryAttribFilter(_attributeFilter,compoundOut.simpleObjects[0],searchedType)); 		 
				 Vector filtersWrapper = new Vector();
				 filtersWrapper.addElement(filterForExecutedQuery);
				 Vector vectFinalWrapper = new Vector();
				 vectFinalWrapper.addElement(filtersWrapper);
				 qryStorage = new QueryStorage("ENOVIA_VPMPartVersion",vectFinalWrapper, null, null);
				 qryStorage.myCompound = compoundOut;
				
				 caseSensitive = qryStorage.getCaseSensitive();
				 _qryCtrl.setCaseSensitivityOnSearchModel(caseSensitive);
		
				
				 XNode[] returnValue = _qryCtrl.executeQuery("ENOVIA_VPMPartVersion", qryStorage);
		
				 // A null result counts as zero items, so both a null and an empty result show the
				 // error and return false.
				 int nbItems = returnValue==null?0:returnValue.length;
				
				 UEInsertPanelTrace.println("nbItems from query="+nbItems); 
				 if (nbItems==0) {
					 String message = VpmLanguage.VPMProductEditorRB.getString("SubstituteCmd.ErrMsg");
					 CommonSupport.sendNonAckMessage(1,message);  
					 return false; // user will correct his/her mistake
				 }
				
				 return true;
				
			 }

			
			 private SearchController buildQueryControler() {
				 SearchController qryCtrl = new SearchController(CommonSupport.getClientId(),CommonSupport.getServerHost());
				 // The controller searches only part versions and part instances.
				 String[] supportedObject = {"ENOVIA_VPMPartVersion","VPMBOPartInstance"};
				 qryCtrl.setListOfTypes(supportedObject);
		
				 return qryCtrl;
			 }
			 private AttributeIDL buildAttributFilter(String name, int filterType) {
				 // Builds a blank attribute filter: an empty Any from the default ORB, empty
				 // arrays, and the given filter type as vpmtype.
				 AttributeIDL attr = new AttributeIDL();
				 attr.attributename = name;
				 attr.vpmtype = (short)filterType;
				 attr.type = AttributeIDLHelper.type();
				 attr.value = ORB.init().create_any();
				 attr.values = new Any[0];
				 attr.authorizedvalues = new String[0];
				 attr.helpvalues = new String[0];
		
				 return attr;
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
			 * execute on ok : propagate to owner
			 * @param attrToSet
			 * @param env
			 */
			 protected void executeOnExist(Vector attrToSet, String env) {
				 this.owner.setExistSelected(attrToSet,env);
			 }
			
			 public void actionPerformed(ActionEvent ste){
				 // Reset reloads the mode panel for the current type with a blank value and clears
				 // lastFocusLostVID. Other sources go to the base handler.
				 if (ste.getSource() == btnRESET) {
					 this.insertModePanel(null, null, myEnvPanel.getCurrentType(), "  ", null);
					lastFocusLostVID ="";
			}else{
			super.actionPerformed(ste);
			}
			 }
		 }
	 } // End class  SubstituteCommand.InsertInstancePanel


	public void stop() {
		// Undoes the insert mode set in start before the superclass stop.
		this.myView.setInsertMode(false);
		super.stop();    
	}

} // End class SubstituteCommand
