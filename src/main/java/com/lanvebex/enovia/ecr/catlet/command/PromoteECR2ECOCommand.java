package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.command.AddObjectCommand;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEventListener;
import com.lanvebex.enovia.ecr.catlet.model.ECRModel;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

/**
 * The class is used for promoting a ECR to an ECO
 *
 */
public class PromoteECR2ECOCommand  extends AddObjectCommand {

	// Keep a reference on the real master node
	private ECRTreeNode currentNode = null;

	// Trace output;
	private Trace ECRTrace = Trace.getInstance("ActionTrace");

	/**
	 * Holds no listeners in the shown code; the ECR command listeners are kept in listenerList
	 * instead.
	 */
	private Vector _listeners = null;
	private EventListenerList listenerList = null;


	/**
	 * Initializes the command and registers the master CATlet as ECR command event listener.
	 */
	public void initialize() {
		super.initialize();
		ECRTrace.println("********** CreateAffectedObjectCommand.initialize() **********",5);
		ECRCATlet p_DAtlet = (ECRCATlet)getMasterCATlet();
		// The listener list is created here rather than at declaration, so fireECRCommandEvent and
		// addECRCommandEventListener must not run before initialize().
		listenerList = new javax.swing.event.EventListenerList();
		addECRCommandEventListener(p_DAtlet);

	}

	/**
	 * Set by doCommand and start from the tree sub-model's current node; start() passes it to both
	 * sub-status checks.
	 */
	ECRTreeNode currentECR;

	// Cached class of the ECR command event listener type
	static Class ecrCommandEventListenerClass;


	/**
	 * This is used to implement the command when the user clicks on it
	 */
	public void doCommand() {
		ECRTrace.println("++++++++++ CreateAffectedObjectCommand:  doCommand  ++++++++++",5);
		currentECR = ((ECRTreeSubModel)((ECRCATlet)getMasterCATlet()).getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel" )).getCurrentNode();

	}


	/**
	 * This method returns the list of the types of objects to be displayed in
	 * the search dialog box.
	 */
	public String[] getListOfTypes() {
		ECRTrace.println("********** CreateAffectedObjectCommand.getListOfTypes() **********",5);
		String [] types = new String[1];
		types[0] = "ENOVIA_ECO";
		return types;
	}


	/**
	 * the OK button is pressed, we must start the promotion to the selected ECO.
	 */
	public void okModification(){
		ECRTrace.println("********** CreateAffectedObjectCommand.okModification() **********",5);
		ECRTreeNode pecl = null;

		// Take the last node of the first selected path
		Vector objs = sd.srchCtrl.getSelection();
		if(objs.size() > 0){
			XNode currentObject = (XNode)objs.elementAt(0);
			// Each selected XNode carries a path of nodes; the last one is the chosen ECO, so a
			// path of 3 nodes uses Nodes[2].
			int path_length = currentObject.Nodes.length; 
			pecl = new ECRTreeNode(currentObject.Nodes[path_length-1]);
		}
		if (pecl == null)
			System.out.println("ECO is null");
		// The master CATlet carries out the promotion when it gets this event, and the result is
		// read only afterwards, so the order of these two lines matters.
		fireECRCommandEvent(new ECRCommandEvent(this, pecl, null, "startPromoteECR2ECO"));
		super.setResult(((ECRCATlet)getMasterCATlet()).getPromotionResult());
	}


	/**
	 * Provides the title of the command.
	 * @return the title of the command
	 */
	public String getTitle() {
		ECRTrace.println("********** CreateAffectedObjectCommand.getTitle() **********",5);

		return EnoviaLanguage.ECRRB.getString("COSearchPanelTitle");
	}


	/**
	 * No top panel is used by this command.
	 */
	public JPanel defineTopPanel() {
		return null;
	}


	/**
	 * This is a mandatory override of method AbstractCommand.start()
	 * The outcome of this method is to display the associated search dialog. 
	 * Then an object can be selected.
	 */
	public void start(){
		ECRTrace.println("********** PromoteECR2ECOCommand.start() **********",5);
		ECRCATlet eCATlet = ((ECRCATlet)getMasterCATlet());
		// The result starts as true and is only replaced by the CATlet's promotion result once OK
		// is pressed.
		super.setResult(true);
		eCATlet.setPromotionType(true);
		ECRModel model = eCATlet.getECRModel();
		currentECR = ((ECRTreeSubModel)eCATlet.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel" )).getCurrentNode();
		// Check "5" must answer something other than "N" before promotion is allowed; a response
		// of "ERROR" or "N" ends the command without opening the search dialog.
		String result = model.RunSubStatusCheck(currentECR, "5");
		//Checking return Value...
		if (result.equalsIgnoreCase("ERROR")) {
			//Error message
			CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ECRRB.getString("ServerErrorWhenValidating"));
			fireCommandEvent (new CommandEvent (this, this, CommandEvent.UNSELECTED));
		}
		else if(true == result.equalsIgnoreCase("N"))	{
			CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ECRRB.getString("ECRNoPromoteNotInCompletedState"));
			fireCommandEvent (new CommandEvent (this, this, CommandEvent.UNSELECTED));
		}  
		else	{
			// Check "6" runs only after "5" has passed; the response "Y" blocks the promotion, and
			// any other value except "ERROR" opens the search dialog.
			result = model.RunSubStatusCheck(currentECR, "6");
			ECRTrace.println("Checking return Value: "+result);
			if (result.equalsIgnoreCase("ERROR")){
				//Error message
				CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ECRRB.getString("ServerErrorWhenValidating"));
				fireCommandEvent (new CommandEvent (this, this, CommandEvent.UNSELECTED));
			}
			else if(true == result.equalsIgnoreCase("Y"))	{
				CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ECRRB.getString("ECRNoPromoteInRejectedState"));
				fireCommandEvent (new CommandEvent (this, this, CommandEvent.UNSELECTED));
			}	else {
				super.start();	
			}
		}

	}

	/**
	 * Closes the search dialog
	 *
	 */
	public void stop () {

		ECRTrace.println("********** CreateAffectedObjectCommand.stop() **********",5);
		ECRCATlet eACATlet = ((ECRCATlet)getMasterCATlet());
		// Resets the promotion flags set in start() so a later command does not inherit them.
		eACATlet.setPromotionType(false);
		eACATlet.setPromotionResult(false);
		// The search dialog may never have been created, for example when start() ended on a
		// failed status check.
		if(sd!= null){
			sd.setVisible(false);
			sd.OKButton.removeActionListener (this);
			sd.CancelButton.removeActionListener (this);
		}

	}


	/**
	 * This method will be invoked to broadcast an event
	 */
	protected void fireECRCommandEvent(ECRCommandEvent ece) {
		ECRTrace.println("++++++++++ CreateDeliverableCommand:  fireECRCommandEventListener() ++++++++++",5);

		Object listeners[] = listenerList.getListenerList();

		// Each listener occupies two elements - the first is the listener class and the second is the listener instance
		for(int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i] == (ecrCommandEventListenerClass == null ? (ecrCommandEventListenerClass = class$("com.lanvebex.enovia.ecr.catlet.event.ECRCommandEventListener")) : ecrCommandEventListenerClass)){

				((ECRCommandEventListener)listeners[i+1]).wiCommandPerformed(ece);
			}
		}
	}

	/**
	 * This method will be invoked to add an event listener
	 */
	public synchronized void addECRCommandEventListener(ECRCommandEventListener i) {
		ECRTrace.println("++++++++++ CreateDeliverableCommand:  addECRCommandEventListener() ++++++++++",5);
		listenerList.add((ecrCommandEventListenerClass == null ? (ecrCommandEventListenerClass = class$("com.lanvebex.enovia.ecr.catlet.event.ECRCommandEventListener")) : ecrCommandEventListenerClass), i);

	}

	/**
	 * The command won't be deleted when the Escape key is invoked
	 */
	public boolean isDeletable() {
		ECRTrace.println("********** CreateAffectedObjectCommand.isDeletable() **********",5);
		return false;
	}
	/**
	 * Resolves a class by name and turns a ClassNotFoundException into a NoClassDefFoundError, so
	 * a missing listener class fails as an Error.
	 */
	static Class class$(String s){
		try{
			return Class.forName(s);
		}catch(ClassNotFoundException classnotfoundexception){
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}


}
