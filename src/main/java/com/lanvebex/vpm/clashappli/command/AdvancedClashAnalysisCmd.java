/*
 * Runs a clash analysis on the part instances selected in the substitute instance tree, through a
 * dialog that offers the configurable views and config handlers of the current product. initialize
 * gets the clash services, asks getCurrentConfig for the configuration mode, walks the config tree
 * to fill the view and handler lists, and builds the ClashAnalysisView inside an OK/Cancel window.
 * start shows that window, stop hides it and cleanup removes the listeners and disposes of it. On
 * OK, actionPerformed turns the clearance, the chosen view, the selected instances and the
 * included handlers into UUIDs, calls ClashServicesProxy.clashAnalysisOnPartList, and shows the
 * returned message. List data events turn the OK button on and off, and substitute instance events
 * set readOnly through checkLock; all of these read fields that initialize sets, so initialize
 * must run before start and before any event arrives.
 */
package com.lanvebex.vpm.clashappli.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.clashappli.VPMClashServices;
import com.lanvebex.vpm.clashappli.idl_interfaces.ClashJobObjSeqHolder;
import com.lanvebex.vpm.clashappli.model.ClashServicesProxy;
import com.lanvebex.vpm.clashappli.view.ClashAnalysisView;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.servercomm.config.ConfigServer;
import com.lanvebex.vpm.substituteinstance.catlet.SubstituteInstanceCATlet;
import com.lanvebex.vpm.substituteinstance.catlet.event.SubstituteInstanceEvent;
import com.lanvebex.vpm.substituteinstance.catlet.event.SubstituteInstanceEventListener;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceTreeNode;
import com.lanvebex.vpm.util.VpmXNodeInterface;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.omg.CORBA.SystemException;

/**
 * This class handles the advanced analysis
 * NOTE: It also manages the basic analysis from the CATIA product tree. All MODES
 * 		 are available when the 'ENOVIAEnableCommands' is set to 'YES'
 */

public class AdvancedClashAnalysisCmd extends Command
	implements ActionListener,
			   ListDataListener,
			   SubstituteInstanceEventListener {
	/**
	 * One trace channel shared by every instance; each step of the command writes its progress
	 * here.
	 */
	private static Trace ClashTrace = Trace.getInstance("ClashTrace");

	/**
	 * Set in initialize; it stays null when the services cannot be obtained, and start checks for
	 * that before showing anything.
	 */
	private VPMClashServices _clashServices = null;
    private ClashAnalysisView _ClashAnalysisDialog = null;
	/**
	 * Set by substituteInstanceActionPerformed: false when the selection is exactly one
	 * VPMBOPartInstance node that passes checkLock, or when the node is unselected; true
	 * otherwise.
	 */
	protected boolean readOnly = false;

	/**
	 * checkLock compares its user name, ignoring case, with the lock owner of a node.
	 */
	protected LogonEvent logon;
	/**
	 * Hosts the analysis view; its OK and cancel buttons send their events to actionPerformed.
	 */
	protected OKCancelCommandDialog _ClashAnalysisWindow;
	protected String TITLE = null;

	/**
	 * Starts as the services default in initialize and is replaced by the dialog value when OK is
	 * pressed.
	 */
	private float 	_ClashClearance;
	private String 	_ClashClearanceUnit;
	/**
	 * Config handler nodes offered in the dialog; the handler indices the dialog returns are
	 * positions in this vector.
	 */
	private Vector 	_ListOfCH;
	/**
	 * Product node, always the first element that getCurrentConfig adds to its result vector.
	 */
	private Node   _currentPRC = null;
	/**
	 * Index in _ListOfCV of the current view; when no view is current it becomes the index of the
	 * extra "no current view" entry, which equals _ListOfCV.size().
	 */
	private int    _currentCV;
	/**
	 * Set to 0 only in mode 4, where the single listed handler is the one the product editor is
	 * open on; -1 otherwise.
	 */
	private int    _currentCH;
	/**
	 * Mode returned by getCurrentConfig: 1 product without views, 2 product with views, 3 open on
	 * a view, 4 open on a handler.
	 */
	private int    _configContext;
	private Vector _ListOfCV;
	/**
	 * Created in start; each OK press adds one message, and the whole vector is handed to the
	 * report display.
	 */
	private Vector _listOfMessages;

	/**
	 * Config tree from getCurrentConfig, and the position in it of the current view (mode 3) or
	 * handler (mode 4), or null when no name matched.
	 */
	private Node[] _configTree = null;
	private Integer _configObjIndex = null;

	//-----------------------------------------------------------------------------
	//-----------------------------------------------------------------------------
	public AdvancedClashAnalysisCmd() {
		// Initializes the command name to display
		TITLE = VpmLanguage.VPMClashRB.getString("AdvClashPanel.Title");
		ClashTrace.println(" AdvancedClashAnalysisCmd.AdvancedClashAnalysisCmd");
	}

	//-----------------------------------------------------------------------------
	//-----------------------------------------------------------------------------
	public void initialize() {
		// Each failure path returns early, so later fields such as the window and the view can
		// stay null; cleanup checks them for that reason.
		ClashTrace.println(" AdvancedClashAnalysisCmd.initialize BEGIN");

		ClashTrace.println("Get the VPMClashServices...");
		try {
			// Any exception here leaves the services null; the error is reported to the user by
			// start, not here.
			_clashServices = VPMClashServices.getClashServices();
		} 
		catch (Exception e) {
			ClashTrace.println("ERROR: Cannot get the VPMClashServices");
			ClashTrace.println(e.getMessage());
			_clashServices = null;
			return;
		}
		ClashTrace.println("VPMClashServices OK");
		if (_clashServices == null) {
			ClashTrace.println("ERROR: _clashServices is null! This should not happen...");
			return;
		}


		
		ClashTrace.println("Reading the default clearance value...");
		// The clearance and its unit from the services become the default values shown in the
		// dialog.
		_ClashClearance = _clashServices.getClashClearance();

		_ClashClearanceUnit = _clashServices.getClashClearanceUnit();

	
		ClashTrace.println("Clash Clearance:"+_ClashClearance);
		ClashTrace.println("_ClashClearanceUnit:"+_ClashClearanceUnit);


		// Boxed because ClashAnalysisView takes the default clearance as a Float.
		Float DefClearance =new Float(_ClashClearance);
		ClashTrace.println("DefClearance:"+DefClearance);

		// Initialisation of config variables//
		Vector vResult = new Vector();
		int configContext;
		// getCurrentConfig fills vResult with the product node, the config tree and the current
		// index, in that order, and returns the mode or -1; fewer than three elements means it
		// stopped partway.
		configContext = getCurrentConfig( vResult );
		_configContext= configContext;
		if ( (configContext == -1) ||
			 (vResult==null) ||
			 (vResult.size()!=3) ) {
			ClashTrace.println("The current configuration context of the product editor cannot be read");
			CommonSupport.sendNonAckMessage(1,
					VpmLanguage.VPMClashRB.getString("clash.simple.error.cannotReadConfigContext"));
			// Firing UNSELECTED ends the command, so the user sees only the error message.
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			CommonSupport.hideWaitingCursor();
			return;
		}

		// These casts depend on the element order that getCurrentConfig uses when it adds to
		// vResult.
		_currentPRC = (Node) vResult.elementAt(0);
		_configTree = (Node[]) vResult.elementAt(1);
		_configObjIndex= (Integer) vResult.elementAt(2);

		// Only modes 1 to 4 are accepted; any other value is handled like a failed read.
		switch (configContext)
		{
		case (1):
			ClashTrace.println("Config Context mode 1: Root Product without config");
			break;
		case (2):
			ClashTrace.println("Config Context mode 2: Root Product with config");
			break;
		case (3):
			ClashTrace.println("Config Context mode 3: Configurable View");
			break;
		case (4):
			ClashTrace.println("Config Context mode 4: Configuration Handler");
			break;
		default:
			ClashTrace.println("The current configuration context of the product editor cannot be read");
			CommonSupport.sendNonAckMessage(1,
					VpmLanguage.VPMClashRB.getString("clash.simple.error.cannotReadConfigContext"));
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			CommonSupport.hideWaitingCursor();
			return;
		} // fin du switch

		// One pass over the config tree. A view found while neither _currentCV nor _currentCH is
		// set clears the handler list, so the list keeps only the handlers after the latest such
		// view. Once a current view or handler is set, the next view sets keepCH to 1 and no later
		// handler is added. Example, mode 3 with index 2 and tree [V0, H0, V1, H1, V2, H2]: this
		// gives views [V0, V1, V2], handlers [H1] and _currentCV 1.
		_ListOfCH = new Vector();
		_ListOfCV = new Vector();
		_currentCV = -1;
		_currentCH = -1;
		int i;
		int keepCH = 0;
		int indexLastFoundCV = -1;
		for (i = 0; i < _configTree.length; i++)
		{
			ClashTrace.println("Type of the "+i+"th element >"+ _configTree[i].Type+"<");
			if ( _configTree[i].Type.equals("ENOVIA_CFGABLE_OBJECT") )
			{
				ClashTrace.println("We found a CV");
				ClashTrace.println("Name of the CV: >"+_configTree[i].Name+"<");

				_ListOfCV.addElement(_configTree[i]);
				indexLastFoundCV = _ListOfCV.size() - 1;
				// Computed before _currentCV is updated for this view, so the current view itself
				// still clears the list and the handlers that follow it are kept.
				if ((_currentCH != -1) || (_currentCV != -1))
					keepCH = 1;
				if (keepCH == 0)
					_ListOfCH.removeAllElements();
				
				// In the CV case, this index is situated under the CV
				if ((_configContext == 3) && (_configObjIndex.intValue() == i)) {
					ClashTrace.println("We found Ze CV");
					_currentCV = indexLastFoundCV;
				}
				continue;
			}

			if ( _configTree[i].Type.equals("ENOVIA_CFHANDLER") )
			{
				ClashTrace.println("We found a CH");
				ClashTrace.println("Name of the CH: >"+_configTree[i].Name+"<");
				if (keepCH == 0)
				{
					// Outside mode 4 every handler reached while keepCH is 0 is listed; in mode 4
					// only the handler at the given index is kept.
					if (_configContext != 4) {
						ClashTrace.println("Add the CH to the list");
						_ListOfCH.addElement(_configTree[i]);
					}
					else // config context '4' only 
					{
						ClashTrace.println("Config context 4");
						if (_configObjIndex.intValue() == i)
						{
							ClashTrace.println("We found Ze CH");
							ClashTrace.println("Add the CH to the list in config context '4'");
							// indexLastFoundCV is an index in the CV list, not in the config tree
							Object lastFoundCV = _ListOfCV.elementAt(indexLastFoundCV);
							_ListOfCH.removeAllElements();
							_ListOfCV.removeAllElements();
							_ListOfCV.addElement(lastFoundCV);
							_ListOfCH.addElement(_configTree[i]);
							_currentCV = 0;
							_currentCH = 0;
						}
					}
				}
				continue;
			}
		} // for each elem of the config tree //.
		
		// this case would be equivalent to config context 1 except that it
		// is not impossible that a CH be found in the config tree passed by
		// config server. since this case is not one of the handled cases,
		// we clear the list
		if (_configContext == 2) {
			_ListOfCH.removeAllElements();
			_currentCH = -1;
		}

		ClashTrace.println("Last CV index" + indexLastFoundCV);
		ClashTrace.println("current CV index" + _currentCV);
		ClashTrace.println("current CH index" + _currentCH);

		String[] ListOfCHNames = new String[_ListOfCH.size()];
		int[] ListOfCHIndices = new int[_ListOfCH.size()];

		// Always empty here, so the dialog starts with no handler excluded.
		int[] ListOfExcCHIndices = new int[0];
		if (_ListOfCH.size() == 0)
			ClashTrace.println("We found no Config Handlers.");
		else
			ClashTrace.println("We found a total of "+_ListOfCH.size()+" Config Handlers which are :");
		for (i = 0; i < _ListOfCH.size(); i++)
		{
			ListOfCHNames[i] = ((Node) _ListOfCH.elementAt(i)).Name;
			// The indices run 0 to n-1 in list order, which is why actionPerformed can use the
			// dialog indices directly as positions in _ListOfCH.
			ListOfCHIndices[i] = i;
			ClashTrace.println("CH"+i+" >"+ListOfCHNames[i]+"<");
		}

		// One extra entry when no current CV is set
		int ListOfCVNamesLength;
		// Example: with 2 views and none current the array has 3 slots; slot 2 gets the "no
		// current view" label and _currentCV becomes 2, which actionPerformed reads as "no view"
		// because it is not below _ListOfCV.size().
		if (_currentCV == -1) {
			ListOfCVNamesLength = _ListOfCV.size() + 1;
		}
		else {
			ListOfCVNamesLength = _ListOfCV.size();
		}
		
		String[] ListOfCVNames = new String[ListOfCVNamesLength];

		if (_ListOfCV.size() == 0)
			ClashTrace.println("We found no Configurable Views.");
		else
			ClashTrace.println("We found a total of "+_ListOfCV.size()+" Configurable Views which are :");
		for (i = 0; i < _ListOfCV.size(); i++)
		{
			ListOfCVNames[i] = ((Node) _ListOfCV.elementAt(i)).Name;
			ClashTrace.println("CV"+i+" >"+ListOfCVNames[i]+"<");
		}

		// No current CV: the last entry stands for it
		if (_currentCV == -1) {
			ListOfCVNames[ListOfCVNamesLength-1] = new String(VpmLanguage.VPMClashRB.getString("NoCurrentConfView"));
			_currentCV = ListOfCVNamesLength-1;
		}

		// The view owns the clearance field and the included handler model listModelL that the
		// listeners and actionPerformed read later.
		_ClashAnalysisDialog = new ClashAnalysisView(ListOfCVNames,
												     ListOfCHNames,
													 ListOfExcCHIndices,
													 ListOfCHIndices,
													 DefClearance,
													 _ClashClearanceUnit);

		_ClashAnalysisWindow = new OKCancelCommandDialog(
				(Component) getMasterCATlet(),
				TITLE);

		// add the panel to the main panel
		_ClashAnalysisWindow.getContentPane().add ("Center", _ClashAnalysisDialog.getGUI());
		_ClashAnalysisWindow.getContentPane().validate();

		_ClashAnalysisWindow.stopCommandOnClose(this);
		// Because the excluded list is always empty, this disables OK in modes 2 and 3 unless the
		// services allow the command; intervalAdded turns it back on once a handler is included.
		if (ListOfExcCHIndices.length == 0 &&
			_configContext !=1&&_configContext !=4)
			if (!_clashServices.clashAnalysisCommandEnable())
				_ClashAnalysisWindow.OKButton.setEnabled(false);


		//buttons
		_ClashAnalysisWindow.OKButton.addActionListener(this);
		_ClashAnalysisWindow.cancelButton.addActionListener(this);
		// Preselects the handler only in mode 4, the only mode that leaves _currentCH at 0.
		if (_currentCH != -1)
			_ClashAnalysisDialog.selectAconfigHandler(_currentCH);
	
		// Do not add the listener in this particular context + remove later on
		if (_configContext !=1)
			_ClashAnalysisDialog.listModelL.addListDataListener(this);

		ClashTrace.println(" AdvancedClashAnalysisCmd.initialize END");
	}


	//-----------------------------------------------------------------------------
	//-----------------------------------------------------------------------------
	public void start() {
		ClashTrace.println(" AdvancedClashAnalysisCmd.start BEGIN");

		ClashTrace.println("Check if the connection is done with the enovia server through the clash idl...");
		// Null when initialize could not get the services; the command is ended without opening
		// the window.
		if (_clashServices == null) {
			ClashTrace.println("ERROR: The VPMClashServices is null, the bind on the clash idl failed");
			CommonSupport.sendNonAckMessage(
					1, VpmLanguage.VPMClashRB.getString("clash.error.connectToServer"));
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			ClashTrace.println("ClashAnalysisCmd.start END with ERROR");
			return;
		}

		_listOfMessages = new Vector();
		_ClashAnalysisWindow.linkToComponent(getMasterCATlet());
		// The larger window leaves room for the handler lists, which can only be filled when at
		// least one view exists.
		if (_ListOfCV.size() != 0) // If at least one CV. We have to display the CH list (resize)
			_ClashAnalysisWindow.setBounds(430, 300, 400, 380);
		else
			_ClashAnalysisWindow.setBounds(430, 300, 250, 120);

		_ClashAnalysisWindow.setResizable(true);
		_ClashAnalysisWindow.setVisible(true);

		ClashTrace.println(" AdvancedClashAnalysisCmd::start END");
	}

	//-----------------------------------------------------------------------------
	//-----------------------------------------------------------------------------
	public void cleanup() {
		ClashTrace.println(" AdvancedClashAnalysisCmd::cleanup BEGIN");

		// If initialize returned early the window and dialog fields are null and are skipped.
		if (_ClashAnalysisWindow != null) {
			// Undoes the button listeners added in initialize; skipped when initialize returned
			// before the window existed.
			_ClashAnalysisWindow.OKButton.removeActionListener(this);
			_ClashAnalysisWindow.cancelButton.removeActionListener(this);
		}

		// The listener was not added in this particular context
		if (_configContext!=1 && _ClashAnalysisDialog != null)
			_ClashAnalysisDialog.listModelL.removeListDataListener(this);
		((SubstituteInstanceCATlet) getMasterCATlet())
		.getSubstituteInstanceModel()
		.removeSubstituteInstanceEventListener(this);
		// Disposed last, after every listener has been removed.
		if (_ClashAnalysisWindow != null)
			_ClashAnalysisWindow.dispose();

		ClashTrace.println(" AdvancedClashAnalysisCmd::cleanup END");
	}

	//-----------------------------------------------------------------------------
	//-----------------------------------------------------------------------------
	public void stop() {
		ClashTrace.println(" AdvancedClashAnalysisCmd::stop BEGIN");

		// Detaches and hides the window without disposing of it; cleanup releases it.
		_ClashAnalysisWindow.unlinkToComponent(getMasterCATlet());
		_ClashAnalysisWindow.setVisible(false);

		ClashTrace.println(" AdvancedClashAnalysisCmd::stop END");
	}

	/**
	 * Reads the selected nodes in the PLM tree, which are passed to
	 * the clash analysis on part.
	 *
	 * @return		the array of selected nodes, or null if there is none.
	 * @see			SubstituteInstanceCATlet
	 */
	//-----------------------------------------------------------------------------
    protected SubstituteInstanceTreeNode[] _getFiltrableObjects () {

		// Returns whatever the model reports as selected, or null; the caller treats null as zero
		// instances.
		if (((SubstituteInstanceCATlet) getMasterCATlet()).getSubstituteInstanceModel()
												.getSelectedNodes() != null)
			return ((SubstituteInstanceCATlet) getMasterCATlet()).getSubstituteInstanceModel()
												.getSelectedNodes();

		return null;
    }


	//-----------------------------------------------------------------------------
	//-----------------------------------------------------------------------------
	public void contentsChanged(ListDataEvent e) {
		// Nothing to do, just implements the interface
	}

	//-----------------------------------------------------------------------------
	// interface ListDataListener.
	// called when list selections are added.
	//-----------------------------------------------------------------------------
	public void intervalAdded(ListDataEvent e) {
		ClashTrace.println(" AdvancedClashAnalysisCmd.intervalAdded");

		// Turns OK on as soon as the included handler model stops being empty, undoing the
		// disabling done in initialize.
		if (e.getSource().equals(_ClashAnalysisDialog.listModelL)) {
			ClashTrace.println("One or more CH(s) have been added to the list of selected CHs");
			if (!_ClashAnalysisWindow.OKButton.isEnabled() &&
					!_ClashAnalysisDialog.listModelL.isEmpty()) {
				ClashTrace.println("The model of selected model no more empty!!! Set the OK button to enable");
				_ClashAnalysisWindow.OKButton.setEnabled(true);
			}
		}
	}

	//-----------------------------------------------------------------------------
	//-----------------------------------------------------------------------------
	public void intervalRemoved(ListDataEvent e) {
		ClashTrace.println(" AdvancedClashAnalysisCmd.intervalRemoved");

		// Mirrors intervalAdded: an empty handler model turns OK off, but only when the services
		// do not allow the command anyway.
		if (e.getSource().equals(_ClashAnalysisDialog.listModelL)) {
			ClashTrace.println("One or more CH(s) have been removed from the list of selected CHs");
			if (_ClashAnalysisWindow.OKButton.isEnabled() &&
					_ClashAnalysisDialog.listModelL.isEmpty()) {
				if (!_clashServices.clashAnalysisCommandEnable()) {
					ClashTrace.println("The model of selected model is now empty!!! Set the OK button to disable");
					_ClashAnalysisWindow.OKButton.setEnabled(false);
				}
			}
		}
	}

	//-----------------------------------------------------------------------------
	// interface ActionListener.
	//     Triggered on button pressing event: on OK, reads the context from
	//     the GUI components and runs the clash analysis.
	//-----------------------------------------------------------------------------
	public void actionPerformed(ActionEvent e) {
		// Any button press ends the command, after the analysis on OK or directly on cancel.
		ClashTrace.println(" AdvancedClashAnalysisCmd::actionPerformed BEGIN");
		
		XNode[] connectedPRC = null;
		SubstituteInstanceTreeNode[] oSubstInstArray= null;
		// buttons
		if (e.getSource().equals(_ClashAnalysisWindow.OKButton)) {		
			//handle any exceptions that could causes this command to terminate
			try {			
				// The window is hidden and the wait cursor shown before the server call; the
				// cursor is reset at the end of the method on every path.
				_ClashAnalysisWindow.setVisible(false);
				
				CommonSupport.showWaitingCursor();
			
				// If reading the clearance throws, the outer catch only logs it, so no analysis
				// and no report happen, though the command still ends.
				_ClashClearance = _ClashAnalysisDialog.getClearance();
				ClashTrace.println("The clearance value is: "+_ClashClearance);
			
				//Which option is selected ?
				byte[] CV = null ;
			
				// Mode 1 has no views, so an empty UUID is sent.
				if (_configContext==1)
				{
					CV = new byte[0];
				}
				else {
					// The upper bound excludes the extra "no current view" entry added in
					// initialize, which leads to the empty UUID below.
					if (_currentCV > -1 &&
							_currentCV < _ListOfCV.size()) {
						CV = ((Node) _ListOfCV.elementAt(_currentCV)).UUID;
					}
					else { // no current CV set
						ClashTrace.println("\n*****************************************************************");
						ClashTrace.println(" NOTE: The normal clash execution rules are disbled...");
						ClashTrace.println(" This case is only accessible when 'ENOVIAEnableCommands' is set");
						ClashTrace.println(" to 'YES' in 'ENOVIAClash.CATSettings' and no CV is selected.");
						ClashTrace.println("*****************************************************************\n");
						CV = new byte[0];
					}
				}
			
				// selected nodes on which the clash analysis is fired
				oSubstInstArray= _getFiltrableObjects(); 
				int nbOfConnectedPRC=0;
				// With no selection the arrays stay empty and the analysis is asked for with an
				// empty instance list.
				if(null != oSubstInstArray) // avoid null pointer exception when not substitute instances
					nbOfConnectedPRC = oSubstInstArray.length ;
				ClashTrace.println("Number of selected instances:" + nbOfConnectedPRC);
				connectedPRC = new XNode[nbOfConnectedPRC];
				for (int e1=0;e1<nbOfConnectedPRC ;++e1) {				
					connectedPRC[e1]=oSubstInstArray[e1].getXNode();
				}

				StringBuffer messString = new StringBuffer();

				try {

					short callResult;
					int analysisMethod=1;
					ClashJobObjSeqHolder temp_result = new ClashJobObjSeqHolder();

					ClashServicesProxy proxy = new ClashServicesProxy();					
					int ListOfUUIDs_size;
					int index;

					ClashTrace.println("Convert the XNode seq into UUID vector...");

					Vector ListPRCUUIDs = new Vector();

					ListOfUUIDs_size = nbOfConnectedPRC;
					for (index=0; index<ListOfUUIDs_size;index++) {
						// The last node of each XNode path is the instance whose UUID is sent; the
						// vector keeps the selection order.
						int atmpSize= connectedPRC[index].Nodes.length ;
						ListPRCUUIDs.addElement(connectedPRC[index].Nodes[atmpSize-1].UUID);
					}					

					Vector ListCHUUIDs = new Vector();

					ClashTrace.print("Included CHs are: ");
					// Each included index is a position in _ListOfCH, so the handler UUIDs follow
					// the dialog order.
					int[] _IndCHList = _ClashAnalysisDialog.getIncludedCHInds();
					int _CHListLength = _IndCHList.length;
					for (index = 0; index < _CHListLength; index++)
					{
						ClashTrace.print(String.valueOf(_IndCHList[index])+" ");
						ClashTrace.println(((Node) _ListOfCH.elementAt(_IndCHList[index])).Name);
						ListCHUUIDs.addElement(((Node) _ListOfCH.elementAt(_IndCHList[index])).UUID);
					}

					// Useful for debug purpose
					_IndCHList = _ClashAnalysisDialog.getExcludedCHInds();
					ClashTrace.print("Excluded CHs are: ");
					if (_IndCHList != null)
					{
						for (index = 0; index < _IndCHList.length; index++)
							ClashTrace.print(String.valueOf(_IndCHList[index])+" ");
					}
					else
						ClashTrace.print("None.");
					ClashTrace.println("");

					ClashTrace.println("The clearance value is: "+_ClashClearance);
					ClashTrace.println("Calling proxy ClashAnalysisOnPartList...");

					// The proxy returns a status code, appends its message to messString, and
					// fills temp_result with the started jobs.
					callResult = proxy.clashAnalysisOnPartList(
							ListPRCUUIDs,CV,ListCHUUIDs,
							analysisMethod,_ClashClearance,messString,temp_result);
				
					ClashTrace.println("CallResult : "+callResult);

					// A non-zero status becomes an exception, and the catch just below only logs
					// it, so the report is still shown.
					if (callResult!=0||temp_result==null) {
						ClashTrace.println("Error in proxy.clashAnalysisOnPartList");					
						throw new Exception("Error in proxy.clashAnalysisOnPartList");				
					} 
					else { //  no exception				
						// Feedback for the jobs starts only when the holder received a sequence.
						if (temp_result.value != null)
						{
							ClashTrace.println("ClashJobObjSeq Size : " + temp_result.value.length);
							_clashServices.startAnalysisFeedbacks(temp_result);
						}
						else
							ClashTrace.println("ClashJobObjSeqHolder.value is null !!!");

					} 

				}// End try				
				catch (VPMServerException exp) {
					// Server errors are only traced; control goes on to the report step so the
					// user still gets a message.
					ClashTrace.println("ClashAnalysisCmd.start END with ERROR");
					String theExceptionVPM = exp.toString();								
					ClashTrace.println("VPMServerException : " + theExceptionVPM);					
				}
				catch (SystemException exp) {
					String theExceptionSpher = exp.toString();
					ClashTrace.println("SystemException : " + theExceptionSpher);
				}
				catch (Exception exp) {
					String theException = exp.toString();
					ClashTrace.println("Exception : " + theException);
				}
						
				// Every OK press that gets past the clearance read shows a report, with a generic
				// error text when the proxy left the message empty.
				String messtmp =null;
			
				// messString is created non-null above, so this branch is reached when the buffer is
				// still empty.
				if (messString==null || messString.length()==0)
				{
					ClashTrace.println("The return message was empty");
					messtmp = "An error occured during the clash analysis process";
				}
				else {
					messtmp= messString.toString();
					ClashTrace.println("MessString: <<"+messtmp+">>");
				}
			
				// Messages accumulate from the start of the command, and the whole list is shown
				// each time.
				_listOfMessages.addElement(new String(messtmp+"\n\n"));
				_clashServices.displayReportMessage(_listOfMessages);
				
			}
			catch (Exception excep) {
				ClashTrace.println(" AdvancedClashAnalysisCmd.actionPerformed bad clearance value");
			}

		}
		else if (e.getSource().equals(_ClashAnalysisWindow.cancelButton)) {
			// User just close the window
			_ClashAnalysisWindow.setVisible(false);		
		}

		// Runs for either button, which ends the command and removes the wait cursor.
		fireCommandEvent(
				new CommandEvent(this, this, CommandEvent.UNSELECTED));
		CommonSupport.hideWaitingCursor();
		ClashTrace.println(" AdvancedClashAnalysisCmd.actionPerformed END");
	}


	//-----------------------------------------------------------------------------
	//-----------------------------------------------------------------------------
	public boolean isDeletable() {
		ClashTrace.println(" AdvancedClashAnalysisCmd.isDeletable");

		// The command always reports itself as not deletable.
		return false;
	}

	//-----------------------------------------------------------------------------
	//-----------------------------------------------------------------------------
	public String getName() {
		ClashTrace.println(" AdvancedClashAnalysisCmd.getName");
		// TITLE is read from the resource bundle in the constructor.
		return TITLE;
	}

	//-----------------------------------------------------------------------------
	//-----------------------------------------------------------------------------
	public void substituteInstanceActionPerformed(SubstituteInstanceEvent event) {
		ClashTrace.println(" AdvancedClashAnalysisCmd.substituteInstanceActionPerformed BEGIN");
		SubstituteInstanceTreeNode[] myChildNodes;

		// Only selection and unselection change readOnly; every other event type is ignored.
		switch (event.getType())
		{
		case SubstituteInstanceEvent.NODE_SELECTED :
			// readOnly is false only for exactly one selected node that passes checkLock on the
			// substatus character at position 1 and is of type VPMBOPartInstance.
			myChildNodes = event.getChildNodes();

			// Impose to have only one node selected for being enabled
			if (myChildNodes != null &&
			    myChildNodes.length == 1 &&
				checkLock(myChildNodes[0], 1, 2)) {
				if(myChildNodes[0].getXNode().Type.equals("VPMBOPartInstance")) {
					readOnly = false;
				}
				else {
					// Other type are not permitted
					readOnly = true;
				}
			}
			else {
				// Other type are not permitted
				readOnly = true;
			}
			break;

		case SubstituteInstanceEvent.NODE_UNSELECTED :
			// Clearing the selection always gives back write access.
			readOnly = false;
			break;

		default :
			break;
		}
		ClashTrace.println(" AdvancedClashAnalysisCmd.substituteInstanceActionPerformed END");
	}

	/** 
	 * Checks the lock status of the node: true when the substatus between
	 * the given positions is "1" and the node is either not locked or
	 * locked by the logged-on user.
	 */
	protected boolean checkLock(SubstituteInstanceTreeNode oSubNode,int istartpos,int iendpos)
	{
		// Returns true when the substatus character range is "1" and the lock has no owner or is
		// owned by the logged-on user, ignoring case. Example: substatus "010" with positions 1
		// and 2 gives "1", so an unowned node passes. A null lock status returns false.
		ClashTrace.println(" AdvancedClashAnalysisCmd.checkLock BEGIN");
		boolean bReadOnly= false;
		if(oSubNode.getLockStatus() !=null) {
			String nodelocksubstat= (oSubNode.getLockStatus().substatus).substring(istartpos,iendpos);
			if(oSubNode.getLockStatus().owner.length()==0)  {
				if(nodelocksubstat.equals("1")) { // Unlocked
					bReadOnly= true;
				}	
			}
			else { // somebody has got the lock on the PRC or on the CV
					if((oSubNode.getLockStatus().owner.toLowerCase()).equals(logon.getUserName().toLowerCase())){ // if its the same as the logged-on user
						if(nodelocksubstat.equals("1")) {
						bReadOnly= true;
					}
				}
			}
		}
		
		ClashTrace.println(" AdvancedClashAnalysisCmd.checkLock END");
		
		return bReadOnly;
		
	}

	/**
	 * Fills the caller's vector with the product node, the config tree and the index of the
	 * current view or handler (null when not found), and returns the mode 1 to 4, or -1 on
	 * failure.
	 */
	protected int getCurrentConfig( Vector vResult )
	{
		ClashTrace.println("AdvancedClashAnalysisCmd.getCurrentConfig BEGIN");
		Node[] confTree = null;
		Node CPRC = null;
		Integer IndexObjectConfig = null;

		// The caller must pass an existing vector, since the results come back through it.
		if (null == vResult)
		{
			ClashTrace.println("Please create the Vector before to call this method!");
			return -1;
		}

        VPMCurrentConfigContext currentConfig = 
            ((SubstituteInstanceCATlet)getMasterCATlet()).getCurrentConfigContext();
        
        if (null == currentConfig)
        {
        	ClashTrace.println("Error in reading the current config context");
			return -1;
		}
 
            
        ConfigServer config = new ConfigServer();
        CPRC = currentConfig.getCurrentProduct().getNode();
        // Added before the tree is read, so a later failure leaves one element, which the size
        // check in initialize catches.
        vResult.addElement(CPRC);
        ClashTrace.println("Current Product Name: >"+CPRC.Name+"<");
        
		try
		{
	        confTree = config.getConfigTree(CPRC);
			ClashTrace.println("Size of the config Tree: "+confTree.length);  
		}
		catch (ENOVGeneralException exGen)
		{
			String theException = exGen.toString();
			ClashTrace.println("ENOVGeneralException : " + theException);
			return -1;
		}
		catch (SystemException exS)
		{
			String theException = exS.toString();
			ClashTrace.println("SystemException : " + theException);
			return -1;
		}
		
		String chName = currentConfig.getCHName();
        // A handler name takes precedence: when the editor is open on a handler the mode is 4 even
        // if a view is also set.
        if ( null != chName )
        {
            // PE open on a CH
            ClashTrace.println("CASE 4");
            ClashTrace.println("PE open on a CH");
            ClashTrace.println("CH name: >"+chName+"<");
            int idx;
            // The handler is matched by name and the first match in tree order wins.
            for (idx = 0; idx < confTree.length; idx++)
			{
				ClashTrace.println("Type of the "+idx+" eme element >"+ confTree[idx].Type+"<");
				if ( confTree[idx].Type.equals("ENOVIA_CFHANDLER") )
				{
					ClashTrace.println("We a found a CH");
					ClashTrace.println("Name of the CV: >"+confTree[idx].Name+"<");
					if ( confTree[idx].Name.equals(chName))
					{
						ClashTrace.println("We found the right CH");
						ClashTrace.println("Value of the index:"+idx);
						IndexObjectConfig= new Integer(idx);
						break;
					}
				}
			}
			vResult.addElement(confTree);
			vResult.addElement(IndexObjectConfig);
			return 4;
        }
        
        VpmXNodeInterface configurableObject = currentConfig.getConfigurableObject();
        
        // With no handler and no view, an empty config tree means mode 1 and any other tree means
        // mode 2; the index stays null in both.
        if ( null == configurableObject )
        {
            // We don't have a CV therefore we have to find out if it is a root product with or without CVs
            ClashTrace.println("CASE 1 or 2");
            ClashTrace.println("PE open on a PRC");
            if (confTree.length == 0 )
            {
				// PE open on a PRC without CVs
				ClashTrace.println("CASE 1");
                ClashTrace.println("PE open on a PRC without CVs");
				vResult.addElement(confTree);
				vResult.addElement(IndexObjectConfig);
				return 1;
            }
            else
			{
				// PE open on a PRC with CVs and no current CV
				ClashTrace.println("CASE 2");
                ClashTrace.println("PE open on a PRC with CVs and no current CV");
				vResult.addElement(confTree);
				vResult.addElement(IndexObjectConfig);
				return 2;
            }
        }

        // PE open on a CV
        XNode XMiniNode = configurableObject.getXNode();
        // A view without an XNode cannot be matched by name, so the whole call fails with -1.
        if ( null == XMiniNode )
		{
			ClashTrace.println("problem getting Xnode");
			return -1;
		}
		ClashTrace.println("CASE 3");
        ClashTrace.println("PE open on a CV");
        ClashTrace.println("CV name: >"+XMiniNode.Name+"<");

		ClashTrace.println("AdvancedClashAnalysisCmd.configContext END");
            
		int idx;
		// The view is matched by name, the first match in tree order wins, and initialize compares
		// this position with the view positions it walks.
		for (idx = 0; idx < confTree.length; idx++)
		{
			ClashTrace.println("Type of the "+idx+" eme element >"+ confTree[idx].Type +"<");
			if ( confTree[idx].Type.equals("ENOVIA_CFGABLE_OBJECT") )
			{
				ClashTrace.println("We a found a CV");
				ClashTrace.println("Name of the CV: >"+confTree[idx].Name+"<");
				if ( confTree[idx].Name.equals(XMiniNode.Name))
				{
					ClashTrace.println("We found the right CV");
					ClashTrace.println("Value of the index:"+idx);
					IndexObjectConfig= new Integer(idx);
					break;
				}
			}
		}
		vResult.addElement(confTree);
		vResult.addElement(IndexObjectConfig);
        return 3;
	} // End of getConfig  //.

} // end of class.
