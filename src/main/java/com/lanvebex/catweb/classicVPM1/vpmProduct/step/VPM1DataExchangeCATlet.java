/*
 * Acts as the controller between one VPM1DataExchangeModel and one VPM1DataExchangeView for
 * editing protocols (APx), environments, and export and import mappings. start() keeps a single
 * live instance through the static _mycatlet and starts the model's driver. It then refuses
 * non-admin users and fills the view's tabs from the model: 0 protocol, 1 environment, 2 export, 3
 * import. The view then calls back through the listener methods, which use the same tab numbers as
 * iECI. The save and delete handlers ask for confirmation, call the model, report each result in a
 * VPMMessageManager dialog, and then refresh the view and tab enablement. All handlers use
 * models[0] and views[0], so start() must have built both first.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.step;

import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.event.VPM1DataExchangeModelITF;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.event.VPM1DataExchangeViewITF;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.event.VPM1DataExchangeViewListener;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.model.VPM1DataExchangeModel;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.view.VPM1DataExchangeSettings;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.view.VPM1DataExchangeView;
import com.lanvebex.vpm1.gui.VPMLandFSettings;
import com.lanvebex.vpm1.gui.VPMMessageManager;

import java.util.Vector;

/**
 *Class managing the interaction between the Model and 
 * the View for the DataExchange Dialog,
 * playing the Controller role from the MVC pattern
 */
public class VPM1DataExchangeCATlet extends CATlet implements VPM1DataExchangeViewListener {

	/**
	 * Shared by every instance; all methods write their entry point here so the call order can be
	 * followed in the trace.
	 */
	private static Trace trace = Trace.getInstance("VPM1-STEP");
	/**
	 * Passed unchanged to startDriver and initializeModel in start(), so setDriverID has to run
	 * before start(); if it was never set, null is passed.
	 */
	private String _param_driver_id = null;
	/**
	 * Holds the instance that currently owns the dialog; start() checks it to keep a second
	 * instance from opening, and cleanup() clears it only when called on that owner.
	 */
	private static Object _mycatlet = null;
	/**
	 * Label texts are looked up once per instance when it is built; judging by their use, t_
	 * values title confirmation dialogs and b_ values are button labels, except b_Warning, which
	 * is also used as a dialog title.
	 */
	private String t_save=VPM1StepLanguage.getWidgetsString("t_save");
	private String t_delete=VPM1StepLanguage.getWidgetsString("t_delete");
	private String t_Connect=VPM1StepLanguage.getWidgetsString("t_Connect");
	private String b_Ok=VPM1StepLanguage.getWidgetsString("b_Ok");
	private String b_Confirm=VPM1StepLanguage.getWidgetsString("b_Confirm");
	private String b_Warning=VPM1StepLanguage.getWidgetsString("b_Warning");
	private String b_Cancel=VPM1StepLanguage.getWidgetsString("b_Cancel");
	/**
	 * The m_ texts head the confirmation prompts; the data being saved or deleted is appended
	 * below them.
	 */
	private String m_delete_protocol=VPM1StepLanguage.getWidgetsString("m_delete_protocol");
	private String m_delete_export=VPM1StepLanguage.getWidgetsString("m_delete_export");
	private String m_delete_import=VPM1StepLanguage.getWidgetsString("m_delete_import");
	private String m_save_protocol=VPM1StepLanguage.getWidgetsString("m_save_protocol");
	private String m_save_export=VPM1StepLanguage.getWidgetsString("m_save_export");
	private String m_save_import=VPM1StepLanguage.getWidgetsString("m_save_import");
	/**
	 * The i_ texts title the result dialogs that follow each save, delete or remove, with separate
	 * titles for success and error.
	 */
	private String i_save=VPM1StepLanguage.getWidgetsString("i_save");
	private String i_save_error=VPM1StepLanguage.getWidgetsString("i_save_error");
	private String i_delete=VPM1StepLanguage.getWidgetsString("i_delete");
	private String i_delete_error=VPM1StepLanguage.getWidgetsString("i_delete_error");
	private String i_remove=VPM1StepLanguage.getWidgetsString("i_remove");
	private String i_remove_error=VPM1StepLanguage.getWidgetsString("i_remove_error");
	/**
	 * These message bodies come from the messages bundle rather than the widgets bundle used by
	 * the fields above.
	 */
	private String msg_empty = VPM1StepLanguage.getMessagesString("step_EMPTY_SETTINGS");
	private String msg_save_ok = VPM1StepLanguage.getMessagesString("step_SETTINGS_SAVE_OK");
	private String msg_delete_ok = VPM1StepLanguage.getMessagesString("step_SETTINGS_DELETE_OK");
	private String msg_env_error = VPM1StepLanguage.getMessagesString("step_ERROR_ENV");
	private String msg_env_save = VPM1StepLanguage.getMessagesString("step_SAVE_ENV");
	private String msg_env_remove = VPM1StepLanguage.getMessagesString("step_REMOVE_ENV");

	/**
	 * Constructor for VPM1DataExchangeCATlet.
	 */
	public VPM1DataExchangeCATlet() {

		super();

		trace.println("VPM1DataExchangeCATlet::Ctor'");

	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.CATlet#start()
	 */
	public void start() {

		trace.println("VPM1DataExchangeCATlet::start");

		// A second start while another instance is registered does not build anything: it closes
		// itself, brings the registered instance to the front, and returns before any model or
		// view is created.
		if(_mycatlet != null){

			// The registered instance's name is read before this one is closed, so activateCATlet
			// can target it afterwards.
			String name = ((VPM1DataExchangeCATlet)_mycatlet).getCATletName();
			CommonSupport.closeCATlet(this.getCATletName());
			CommonSupport.activateCATlet(name);
			return;

		}else{
			
			// Registers this instance before any step that can fail; each failure path below calls
			// cleanup(), which releases the registration.
			_mycatlet = this;			

		}
		
		// create model instance
		models = new Model[1];
		// The model must exist before startDriver, and both the admin check and the view depend on
		// it.
		models[0] = new VPM1DataExchangeModel();
		
		// A failing driver start is only traced and the waiting message is hidden; execution
		// continues, so the admin check below decides whether the dialog stays open.
		try{
			
			((VPM1DataExchangeModelITF)models[0]).startDriver(_param_driver_id);
			
		}catch(Throwable t){
			
			trace.println("Error while starting the driver :"+_param_driver_id);
			CommonSupport.hideWaitingMessage();
			
		}

		// if it's not an admin user we cannot be connected
		if(!vpmDataServices.isAdmin()){
			
			// Non-admin users see the model's connection message, and the dialog then closes;
			// cleanup() clears _mycatlet so a later start can register again.
			String connectionMessage = ((VPM1DataExchangeModelITF)models[0]).getConnectionMessage();

			new VPMMessageManager(CommonSupport.getMainFrame(), t_Connect, connectionMessage, VPMMessageManager.ERROR, false, b_Ok, null);
			CommonSupport.closeCATlet(this);
			cleanup();

			return;
		}

		// create view instance
		views = new ViewInterface[1];
		
		// Reset the Look And Feel
		VPMLandFSettings.resetLookAndFeel();

		// The view receives this controller as its listener, so every user action comes back to
		// the methods below.
		views[0] = new VPM1DataExchangeView(this);
		add(views[0].getGUI());

		// complete model initialization
		((VPM1DataExchangeModelITF)models[0]).initializeModel(_param_driver_id);

		// set environment
		((VPM1DataExchangeModelITF)models[0]).setEnvironments();

		// Candidate and declared environment lists are read after setEnvironments has refreshed
		// the model; either one may be null.
		String[] candidat = ((VPM1DataExchangeModelITF)models[0]).getCandidateEnvs(false);
		String[] declared = ((VPM1DataExchangeModelITF)models[0]).getDeclaredEnvs(false);

		// Both lists are only traced here, one element per line, to help diagnose an empty
		// environment setup.
		if(candidat == null) 
			trace.println("candidat NULL");
		else{
			
			trace.println(" @@@ candidat OK @@@");
			for(int i=0;i<candidat.length;i++)
				trace.println("     candidat[" + i + "] = <" + candidat[i] + ">");			
			
		}

		if(declared == null)
			trace.println("declared NULL");
		else{
			
			trace.println(" @@@ declared OK @@@");
			for(int i=0;i<declared.length;i++)
				trace.println("     declared[" + i + "] = <" + declared[i] + ">");

		}

		// The dialog aborts only when both lists are null; if only one is null, it continues and
		// that null is passed on to the view's setEnvironments.
		if( candidat == null && declared == null ) {
			
			new VPMMessageManager(CommonSupport.getMainFrame(), t_Connect, msg_env_error, VPMMessageManager.ERROR, false, b_Ok, null);
			CommonSupport.closeCATlet(this);
			cleanup();

			return;
		}

		// Current environment and APx come from the model; the view's environment selection is set
		// before the environment lists are shown.
		String currentEnv = ((VPM1DataExchangeModelITF)models[0]).getCurrentEnv();
		String currentAPx = ((VPM1DataExchangeModelITF)models[0]).getCurrentAPx();
		trace.println("Current Env = <" + currentEnv + ">");
		trace.println("Current APx = <" + currentAPx + ">");
		((VPM1DataExchangeViewITF)views[0]).setCurrentEnv(currentEnv);

		// display environments / APx data / APx available
		((VPM1DataExchangeViewITF)views[0]).setEnvironments(declared, candidat);

		// tab indices: 0 protocol, 1 environment, 2 export, 3 import
		Vector data = ((VPM1DataExchangeModelITF)models[0]).getEnvData(false);
		((VPM1DataExchangeViewITF)views[0]).setResult(data, 1, false);

		// A null APx list means no protocol exists yet: an info dialog is shown, and the export
		// and import tabs are disabled; the early return skips setting a current APx and filling
		// the protocol table.
		String[] apxs = ((VPM1DataExchangeModelITF)models[0]).getAPxList(true);
		if(apxs == null){
			
			new VPMMessageManager(CommonSupport.getMainFrame(), b_Warning , msg_empty, VPMMessageManager.INFO, false, b_Ok, null);

			((VPM1DataExchangeViewITF)views[0]).setProtocolList(null);
			((VPM1DataExchangeViewITF)views[0]).setEnableTabView(2, false);
			((VPM1DataExchangeViewITF)views[0]).setEnableTabView(3, false);

			return;
		}
		((VPM1DataExchangeViewITF)views[0]).setProtocolList(apxs);
		((VPM1DataExchangeViewITF)views[0]).setCurrentAPx(currentAPx);

		// The data variable is reused for the protocol table (tab 0), and true asks the view to
		// select a row.
		data = ((VPM1DataExchangeModelITF)models[0]).getAPxData(false);
		((VPM1DataExchangeViewITF)views[0]).setResult(data, 0, true);

		// display export / import mappings
		if(currentEnv == null){
			
			((VPM1DataExchangeViewITF)views[0]).setEnableTabView(3, false);
			
		}

	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.CATlet#stop()
	 */
	public void stop(){

		// Nothing is stopped here; only the call is traced.
		trace.println("VPM1DataExchangeCATlet::stop");

	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.CATlet#cleanup()
	 */
	public void cleanup(){

		// The identity check keeps cleanup() on any instance that is not the registered owner from
		// clearing the owner's registration.
		trace.println("VPM1DataExchangeCATlet::cleanup");

		if (this == _mycatlet)
			_mycatlet = null;

	}


	/**
	 * @see com.lanvebex.catweb.base.catlet.CATlet#activate()
	 */
	public void activate(){

		trace.println("VPM1DataExchangeCATlet::activate");

	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.CATlet#deactivate()
	 */
	public void deactivate(){

		trace.println("VPM1DataExchangeCATlet::deactivate");

	}

	/**
	 * This method returns the ViewInterface of this catlet.
	 * @see com.lanvebex.catweb.base.catlet.CATlet#getView()
	 */
	public ViewInterface getView(){

		trace.println("VPM1DataExchangeCATlet::getView");

		// Returns the single view built in start(); before a successful start there is no view to
		// return.
		return views[0];

	}

	/**
	 * Returns the driver identifier
	 * @return the driverID
	 */
	public String getDriverID() {

		trace.println("VPM1DataExchangeCATlet::getDriverID");

		// Holds whatever setDriverID stored; it is null if nothing was set.
		return _param_driver_id;

	}

	/**
	 * Sets the driver identifier
	 * @param driverID The driverID to set
	 */
	public void setDriverID(String driverID) {

		trace.println("VPM1DataExchangeCATlet::setDriverID");

		// Only takes effect if called before start(), because the id is read during start().
		this._param_driver_id = driverID;

	}

	/**
	 * @see com.lanvebex.catweb.classicVPM1.vpmProduct.step.event.VPM1DataExchangeViewListener#whoAmI()
	 */
	public void whoAmI() {

		trace.println("VPM1DataExchangeCATlet::whoAmI");

		// The model builds the message text; the view only displays it.
		String message = ((VPM1DataExchangeModelITF)models[0]).getWhoAmIMessage();
		((VPM1DataExchangeViewITF)views[0]).displayMessage(message);

	}

	/**
	 * @see com.lanvebex.catweb.classicVPM1.vpmProduct.step.event.VPM1DataExchangeViewListener#exitDataExchange()
	 */
	public void exitDataExchange() {

		trace.println("VPM1DataExchangeCATlet::exitDataExchange");

		// Closing goes through CommonSupport rather than cleanup() directly.
		CommonSupport.closeCATlet(this);

	}


	/**
	 * @see com.lanvebex.catweb.classicVPM1.vpmProduct.step.event.VPM1DataExchangeViewListener#setAPxMapping(java.lang.String, java.lang.String, int, boolean, boolean)
	 */
	public void setAPxMapping(String apx, String env, int iECI, boolean loaded, boolean select){

		trace.println("VPM1DataExchangeCATlet::setAPxMapping");

		// data stays null for any iECI other than 2 or 3, and that null is still passed to
		// setResult. Export data ignores env, while import data is keyed by both apx and env.
		Vector data = null;
		if(iECI == 2){

			data = ((VPM1DataExchangeModelITF)models[0]).getExportData(apx, loaded);

		}else if(iECI == 3){
			
			data = ((VPM1DataExchangeModelITF)models[0]).getImportData(apx, env, loaded);

		}

		((VPM1DataExchangeViewITF)views[0]).setResult(data, iECI, select);

	}

	/**
	 * @see com.lanvebex.catweb.classicVPM1.vpmProduct.step.event.VPM1DataExchangeViewListener#save(java.util.Vector, int)
	 */
	public void save(Vector data, int iECI){

		// Only tabs 0, 2 and 3 are handled; iECI 1 (environment) or any other value does nothing
		// here, because environments are saved through saveEnvironment.
		trace.println("VPM1DataExchangeCATlet::save");

		// 0 = protocol tab, 2 = export tab, 3 = import tab
		if(iECI == 0)
			saveProtocol(data);
		else if(iECI == 2)
			saveExportMapping(data);
		else if(iECI == 3)
			saveImportMapping(data);

	}

	/**
	 * @see com.lanvebex.catweb.classicVPM1.vpmProduct.step.event.VPM1DataExchangeViewListener#delete(java.util.Vector, int)
	 */
	public void delete(Vector data, int iECI){

		// Uses the same tab mapping as save(); values other than 0, 2 and 3 are ignored.
		trace.println("VPM1DataExchangeCATlet::delete");

		// 0 = protocol tab, 2 = export tab, 3 = import tab
		if(iECI == 0)
			deleteProtocol(data);
		else if(iECI == 2)
			deleteExportMapping(data);
		else if(iECI == 3)
			deleteImportMapping(data);

	}

	/**
	 * @see com.lanvebex.catweb.classicVPM1.vpmProduct.step.event.VPM1DataExchangeViewListener#saveEnvironment(java.lang.String)
	 */
	public void saveEnvironment(String envName){

		// Unlike the save and delete handlers, this does not ask for confirmation. A nonzero
		// return from the model is treated as failure.
		trace.println("VPM1DataExchangeCATlet::saveEnvironment");

		// save environment
		if(((VPM1DataExchangeModelITF)models[0]).saveEnvironment(envName) != 0){

			// Only the first error string is shown, even if getErrorEnvironment returns more.
			String[] apx = ((VPM1DataExchangeModelITF)models[0]).getErrorEnvironment();

			new VPMMessageManager(CommonSupport.getMainFrame(), i_save_error, apx[0], VPMMessageManager.ERROR, false, b_Ok, null);

		}else{

			// On success, the model's environment state is reloaded and both the lists and the
			// environment table (tab 1) are redrawn.
			new VPMMessageManager(CommonSupport.getMainFrame(), i_save, msg_env_save, VPMMessageManager.INFO, false, b_Ok, null);

			// set environment
			((VPM1DataExchangeModelITF)models[0]).setEnvironments();

			String[] candidat = ((VPM1DataExchangeModelITF)models[0]).getCandidateEnvs(false);
			String[] declared = ((VPM1DataExchangeModelITF)models[0]).getDeclaredEnvs(false);

			// display environments
			((VPM1DataExchangeViewITF)views[0]).setEnvironments(declared, candidat);
			// The environment table is refreshed without selecting a row.
			Vector data = ((VPM1DataExchangeModelITF)models[0]).getEnvData(false);
			((VPM1DataExchangeViewITF)views[0]).setResult(data, 1, false);

			// display import mapping
			if(declared.length == 1){
				
				// Reached only when exactly one environment is declared; that case pushes the
				// model's current environment to the view. This reads declared.length, so the
				// declared list is expected to be non-null here.
				String currentEnv = ((VPM1DataExchangeModelITF)models[0]).getCurrentEnv();
				
				((VPM1DataExchangeViewITF)views[0]).setCurrentEnv(currentEnv);
				
			}

			// Once an environment exists and an APx is current, the import tab is enabled; the
			// export tab is left as it was.
			if(((VPM1DataExchangeModelITF)models[0]).getCurrentAPx() != null){
				
				((VPM1DataExchangeViewITF)views[0]).setEnableTabView(3, true);

			}

		}

		((VPM1DataExchangeViewITF)views[0]).disableDelete();
		((VPM1DataExchangeViewITF)views[0]).disableSave(false);

	}

	/**
	 * @see com.lanvebex.catweb.classicVPM1.vpmProduct.step.event.VPM1DataExchangeViewListener#removeEnvironment(java.util.Vector)
	 */
	public void removeEnvironment(Vector names){

		trace.println("VPM1DataExchangeCATlet::removeEnvironment");

		// A nonzero return means failure, and each error string is shown in its own dialog. The
		// model is refreshed after both outcomes.
		if(((VPM1DataExchangeModelITF)models[0]).removeEnvironment(names) != 0){

			String[] apx = ((VPM1DataExchangeModelITF)models[0]).getErrorEnvironment();
			for(int i=0 ; i<apx.length ; i++)
				new VPMMessageManager(CommonSupport.getMainFrame(), i_remove_error, apx[i], VPMMessageManager.ERROR, false, b_Ok, null);

		}else{

			new VPMMessageManager(CommonSupport.getMainFrame(), i_remove, msg_env_remove, VPMMessageManager.INFO, false, b_Ok, null);

		}

		((VPM1DataExchangeModelITF)models[0]).setEnvironments();

		// Lists are read again after removal so the view reflects what the model now holds.
		String[] candidat = ((VPM1DataExchangeModelITF)models[0]).getCandidateEnvs(false);
		String[] declared = ((VPM1DataExchangeModelITF)models[0]).getDeclaredEnvs(false);
		// The import tab keeps its selected environment if that environment is still declared;
		// otherwise it is reset to the model's current one.
		String currentEnv = ((VPM1DataExchangeModelITF)models[0]).getCurrentEnv();
		if(currentEnv != null){

			// Reads the environment shown on the import tab (3), which may be one that was just
			// removed.
			String env = ((VPM1DataExchangeViewITF)views[0]).getCurrentEnv(3);		
			if(env != null){

				// Example: with declared {A, B} and the view showing C, no entry matches, so
				// mustchange stays true and the view switches to currentEnv.
				boolean mustchange = true;
				// compareTo returning 0 means an exact, case-sensitive match. This loop reads
				// declared.length, so declared must not be null here.
				for(int i=0 ; i<declared.length ; i++)
					if(declared[i].compareTo(env) == 0){
						mustchange = false;
						break;
					}
				trace.println(" $ boolean change: " + mustchange);
				if(mustchange)
					((VPM1DataExchangeViewITF)views[0]).setCurrentEnv(currentEnv);
			}


		}
		((VPM1DataExchangeViewITF)views[0]).setEnvironments(declared, candidat);
		// The environment table is redrawn after the lists so it matches the refreshed model.
		Vector data = ((VPM1DataExchangeModelITF)models[0]).getEnvData(false);
		((VPM1DataExchangeViewITF)views[0]).setResult(data, 1, false);

		// With no current environment left, import mappings cannot be edited, so that tab is
		// disabled.
		if(currentEnv == null)
			((VPM1DataExchangeViewITF)views[0]).setEnableTabView(3, false);

		((VPM1DataExchangeViewITF)views[0]).disableSave(false);
		((VPM1DataExchangeViewITF)views[0]).disableDelete();

	}

	/**
	 * @see com.lanvebex.catweb.classicVPM1.vpmProduct.step.event.VPM1DataExchangeViewListener#resetIcons()
	 */
	public void resetIcons(){

		// Puts the save and delete controls back into the same state the other handlers leave them
		// in after an action.
		trace.println("VPM1DataExchangeCATlet::resetIcons");

		((VPM1DataExchangeViewITF)views[0]).disableSave(false);
		((VPM1DataExchangeViewITF)views[0]).disableDelete();

	}


	/**
	 * @see com.lanvebex.catweb.classicVPM1.vpmProduct.step.event.VPM1DataExchangeViewListener#settings()
	 */
	public void settings(){

		trace.println("VPM1DataExchangeCATlet::settings");

		// Each call builds a new settings dialog; the controller keeps no reference to it.
		new VPM1DataExchangeSettings();

	}



	/**
	 * Save protocol
	 * @param data data
	 */
	private void saveProtocol(Vector data){

		// Confirms the save, saves the protocol, and on success refreshes the protocol list and
		// table and then the tab enablement.
		trace.println("VPM1DataExchangeCATlet::saveProtocol");

		// check the Override / Save action
		int tab = 0;
		// Becomes true only when the save fails, and is then passed to disableSave; a successful
		// save passes false.
		boolean loaded = false;
		// The prompt is the m_save_protocol text followed by the whole Vector's toString on one
		// line.
		String message = m_save_protocol +"\n";
		message += data.toString()+"\n";
		// The dialog is modal with Confirm and Cancel buttons; getReply returns false on Cancel,
		// and the method then returns without touching the model.
		boolean reply = new VPMMessageManager(CommonSupport.getMainFrame(), t_save, message, VPMMessageManager.WARNING, true, b_Confirm, b_Cancel).getReply();
		if(!reply){

			return;

		}else{

			int counter = 0;

			// save apx
			if(((VPM1DataExchangeModelITF)models[0]).saveAPxData(data) != 0){

				// Each error string from getErrorAPx is shown in its own dialog, and the view is
				// left unchanged apart from disableSave.
				loaded = true;
				String[] apx = ((VPM1DataExchangeModelITF)models[0]).getErrorAPx();
				for(int i=0 ; i<apx.length ; i++)
					new VPMMessageManager(CommonSupport.getMainFrame(), i_save_error, apx[i], VPMMessageManager.ERROR, false, b_Ok, null);

			}else{

				// After a successful save, the protocol list is read again so the new or changed
				// APx appears.
				new VPMMessageManager(CommonSupport.getMainFrame(), i_save, msg_save_ok, VPMMessageManager.INFO, false, b_Ok, null);

				// A successful save is expected to leave at least one APx, because apxs.length is
				// read below without a null check.
				String[] apxs = ((VPM1DataExchangeModelITF)models[0]).getAPxList(true);
				((VPM1DataExchangeViewITF)views[0]).setProtocolList(apxs);
				// The protocol table (tab 0) is redrawn with a row selected.
				Vector data1 = ((VPM1DataExchangeModelITF)models[0]).getAPxData(false);
				((VPM1DataExchangeViewITF)views[0]).setResult(data1, tab, true);
				// With exactly one protocol, it becomes the view's current APx so the export and
				// import tabs have something to show.
				if(apxs.length == 1)
					((VPM1DataExchangeViewITF)views[0]).setCurrentAPx(apxs[0]);

				// display export / import tabs
				setTabViews();

			}

			((VPM1DataExchangeViewITF)views[0]).disableSave(loaded);

			return;
		}

	}

	/**
	 * Save exportMapping
	 * @param data data
	 */
	private void saveExportMapping(Vector data){

		// Works like saveProtocol, but calls saveExportMappingData and reads errors from
		// getErrorMapping.
		trace.println("VPM1DataExchangeCATlet::saveExportMapping");

		// check the Override / Save action
		int tab = 2;
		// Passed to disableSave: true after a failed save, false after a successful one.
		boolean loaded = false;
		String message = m_save_export +"\n";
		message += data.toString()+"\n";
		// Cancel returns without saving.
		boolean reply = new VPMMessageManager(CommonSupport.getMainFrame(), t_save, message, VPMMessageManager.WARNING, true, b_Confirm, b_Cancel).getReply();
		if(!reply){

			return;

		}else{

			int counter = 0;			
			//save mapping
			if(((VPM1DataExchangeModelITF)models[0]).saveExportMappingData(data) != 0){

				// Each mapping error is reported separately.
				loaded = true;
				String[] apx = ((VPM1DataExchangeModelITF)models[0]).getErrorMapping();
				for(int i=0 ; i<apx.length ; i++)
					new VPMMessageManager(CommonSupport.getMainFrame(), i_save_error, apx[i], VPMMessageManager.ERROR, false, b_Ok, null);

			}else{

				new VPMMessageManager(CommonSupport.getMainFrame(), i_save, msg_save_ok, VPMMessageManager.INFO, false, b_Ok, null);

				// The first element of data is treated as the APx name; the export table for that
				// APx is reloaded with selection on, and env stays null because export data does
				// not use it.
				String apx =(String)data.elementAt(0);
				trace.println("apx: "+apx);

				setAPxMapping(apx, null, tab, true, true);

				// display export / import tabs
				setTabViews();

			}

			((VPM1DataExchangeViewITF)views[0]).disableSave(loaded);

			return;
		}	
	}

	/**
	 * Save importMapping
	 * @param data data
	 */
	private void saveImportMapping(Vector data){

		trace.println("VPM1DataExchangeCATlet::saveImportMapping");

		// check the Override / Save action
		int tab = 3;
		// Passed to disableSave: true after a failed save, false after a successful one.
		boolean loaded = false;
		String message = m_save_import +"\n";
		message += data.toString()+"\n";
		// Cancel returns without saving.
		boolean reply = new VPMMessageManager(CommonSupport.getMainFrame(), t_save, message, VPMMessageManager.WARNING, true, b_Confirm, b_Cancel).getReply();
		if(!reply){

			return;

		}else{

			int counter = 0;
			String env = null;
			// The environment is taken from the import tab's selection in the view, not from the
			// model, and is used both for saving and for reloading.
			env = ((VPM1DataExchangeViewITF)views[0]).getCurrentEnv(tab);

			//save Input mapping
			if(((VPM1DataExchangeModelITF)models[0]).saveImportMappingData(data, env) != 0){

				// Each mapping error is reported separately.
				loaded = true;
				String[] apx = ((VPM1DataExchangeModelITF)models[0]).getErrorMapping();
				for(int i=0 ; i<apx.length ; i++)
					new VPMMessageManager(CommonSupport.getMainFrame(), i_save_error, apx[i], VPMMessageManager.ERROR, false, b_Ok, null);

			}else{

				new VPMMessageManager(CommonSupport.getMainFrame(), i_save, msg_save_ok, VPMMessageManager.INFO, false, b_Ok, null);

				// As in the export case, the first element names the APx; the import table is
				// reloaded for that APx and environment.
				String apx =(String)data.elementAt(0);
				trace.println("apx: "+apx);
				trace.println("env: "+env);

				setAPxMapping(apx, env, tab, true, true);

				// display export / import tabs
				setTabViews();

			}

			((VPM1DataExchangeViewITF)views[0]).disableSave(loaded);

			return;
		}
	}


	/**
	 * Delete protocol
	 * @param data data
	 */
	private void deleteProtocol(Vector data){

		// Confirms the deletion, deletes the protocols, and then fixes the export and import tabs
		// if they showed a protocol that no longer exists.
		trace.println("VPM1DataExchangeCATlet::deleteProtocol");

		// check the Delete action
		int tab = 0;
		// Each element goes on its own line; for example, data [P1, P2] gives the prompt text,
		// then "P1", then "P2".
		String message = m_delete_protocol+"\n";
		for(int i=0; i<data.size(); i++)
			message += data.elementAt(i).toString()+"\n";
		// Cancel takes the else branch and returns without deleting anything.
		boolean confirm = new VPMMessageManager(CommonSupport.getMainFrame(), t_delete, message, VPMMessageManager.WARNING, true, b_Confirm, b_Cancel).getReply();
		if(confirm){

			int counter = 0;
			// delete apx
			if(((VPM1DataExchangeModelITF)models[0]).deleteAPxData(data) != 0){

				// A nonzero result from deleteAPxData lists every failed protocol, one dialog
				// each; the refresh below runs after both outcomes.
				String[] apx = ((VPM1DataExchangeModelITF)models[0]).getErrorAPx();
				for(int i=0 ; i<apx.length ; i++)
					new VPMMessageManager(CommonSupport.getMainFrame(), i_delete_error, apx[i], VPMMessageManager.ERROR, false, b_Ok, null);

			}else{

				new VPMMessageManager(CommonSupport.getMainFrame(), i_delete, msg_delete_ok, VPMMessageManager.INFO, false, b_Ok, null);

			}

			// The list and current APx are read again after the delete, whether it succeeded or
			// not.
			String[] apxs = ((VPM1DataExchangeModelITF)models[0]).getAPxList(true);
			String currentAPx = ((VPM1DataExchangeModelITF)models[0]).getCurrentAPx();
			// display reference if changes
			if(apxs != null){

				// Selections shown on the export (2) and import (3) tabs, which may name a
				// protocol that was just deleted.
				String exportAPx = ((VPM1DataExchangeViewITF)views[0]).getCurrentAPx(2);

				String importAPx = ((VPM1DataExchangeViewITF)views[0]).getCurrentAPx(3);

				// Each flag stays true until its tab's APx is found in the remaining list.
				// Example: with apxs {A, B}, export showing B and import showing C, only
				// importChange stays true, so only the import tab is reset to currentAPx.
				boolean exportChange = true;
				boolean importChange = true;
				for(int i=0 ; i<apxs.length ; i++){

					if(exportChange)
						if(apxs[i].equals(exportAPx))
							exportChange = false;

					if(importChange)
						if(apxs[i].equals(importAPx))
							importChange = false;

				}

				trace.println(" $ Export boolean change: " + exportChange );
				trace.println(" $ Import boolean change: " + importChange );

				if(exportChange)
					((VPM1DataExchangeViewITF)views[0]).setExportAPx(currentAPx);
				
				if(importChange)
					((VPM1DataExchangeViewITF)views[0]).setImportAPx(currentAPx);

			}

			((VPM1DataExchangeViewITF)views[0]).setProtocolList(apxs);
			// The protocol table is redrawn without selecting a row.
			Vector data1 = ((VPM1DataExchangeModelITF)models[0]).getAPxData(false);
			((VPM1DataExchangeViewITF)views[0]).setResult(data1, tab, false);

			// When no protocol is left, the user is told the settings are empty and the current
			// APx is cleared; setTabViews then disables both mapping tabs.
			if(apxs == null){

				new VPMMessageManager(CommonSupport.getMainFrame(), b_Warning , msg_empty, VPMMessageManager.INFO, false, b_Ok, null);
				((VPM1DataExchangeViewITF)views[0]).setCurrentAPx(null);

			}

			// display export / import tabs
			setTabViews();

			((VPM1DataExchangeViewITF)views[0]).disableDelete();

		}else{

			return;

		}

	}

	/**
	 * Delete ExportMapping
	 * @param data data
	 */
	private void deleteExportMapping(Vector data){

		// Export and import deletions both call deleteMappingData; the two methods differ only in
		// which tab's selection is used to reload the table afterwards.
		trace.println("VPM1DataExchangeCATlet::deleteExportMapping");

		// check the Delete action
		int tab = 2;
		// The prompt lists each selected mapping on its own line below the m_delete_export text.
		String message = m_delete_export+"\n";
		for(int i=0; i<data.size(); i++)
			message += data.elementAt(i).toString()+"\n";
		boolean confirm = new VPMMessageManager(CommonSupport.getMainFrame(), t_delete, message, VPMMessageManager.WARNING, true, b_Confirm, b_Cancel).getReply();
		if(confirm){

			// A nonzero result means failure, and each string from getErrorMapping gets its own
			// error dialog.
			int counter = 0;
			//delete mapping
			if(((VPM1DataExchangeModelITF)models[0]).deleteMappingData(data) != 0){

				String[] apx = ((VPM1DataExchangeModelITF)models[0]).getErrorMapping();
				for(int i=0 ; i<apx.length ; i++)
					new VPMMessageManager(CommonSupport.getMainFrame(), i_delete_error, apx[i], VPMMessageManager.ERROR, false, b_Ok, null);

			}else{

				new VPMMessageManager(CommonSupport.getMainFrame(), i_delete, msg_delete_ok, VPMMessageManager.INFO, false, b_Ok, null);

				// The reload uses the export tab's current APx and environment from the view; if
				// no APx is selected, nothing is reloaded.
				String currentAPx = ((VPM1DataExchangeViewITF)views[0]).getCurrentAPx(tab);
				String currentEnv = ((VPM1DataExchangeViewITF)views[0]).getCurrentEnv(tab);

				if(currentAPx != null)
					setAPxMapping(currentAPx, currentEnv, tab, true, false);

				// display export / import tabs
				setTabViews();

			}

			((VPM1DataExchangeViewITF)views[0]).disableDelete();

		}else{

			return;

		}


	}

	/**
	 * Delete ImportMapping
	 * @param data data
	 */
	private void deleteImportMapping(Vector data){

		trace.println("VPM1DataExchangeCATlet::deleteImportMapping");

		// check the Delete action
		int tab = 3;
		// The prompt lists each selected mapping on its own line below the m_delete_import text.
		String message = m_delete_import+"\n";
		for(int i=0; i<data.size(); i++)
			message += data.elementAt(i).toString()+"\n";
		boolean confirm = new VPMMessageManager(CommonSupport.getMainFrame(), t_delete, message, VPMMessageManager.WARNING, true, b_Confirm, b_Cancel).getReply();
		if(confirm){

			// A nonzero result means failure, and each string from getErrorMapping gets its own
			// error dialog.
			int counter = 0;
			//delete mapping
			if(((VPM1DataExchangeModelITF)models[0]).deleteMappingData(data) != 0){

				String[] apx = ((VPM1DataExchangeModelITF)models[0]).getErrorMapping();
				for(int i=0 ; i<apx.length ; i++)
					new VPMMessageManager(CommonSupport.getMainFrame(), i_delete_error, apx[i], VPMMessageManager.ERROR, false, b_Ok, null);

			}else{

				new VPMMessageManager(CommonSupport.getMainFrame(), i_delete, msg_delete_ok, VPMMessageManager.INFO, false, b_Ok, null);

				// The reload uses the import tab's APx and environment, with selection off, so no
				// row stays selected after the delete.
				String currentAPx = ((VPM1DataExchangeViewITF)views[0]).getCurrentAPx(tab);
				String currentEnv = ((VPM1DataExchangeViewITF)views[0]).getCurrentEnv(tab);

				if(currentAPx != null)
					setAPxMapping(currentAPx, currentEnv, tab, true, false);

				// display export / import tabs
				setTabViews();

			}

			((VPM1DataExchangeViewITF)views[0]).disableDelete();

		}else{

			return;

		}


	}


	/**
	 * Enable the export tab when a current APx exists,
	 * and the import tab when a current environment exists as well
	 */
	private void setTabViews(){

		// The decision uses the model's state, not the view's selections, so it reflects the
		// latest save or delete.
		trace.println("VPM1DataExchangeCATlet::setTabViews");

		// Example: APx set and environment null enables export (2) and disables import (3); APx
		// null disables both, whatever the environment.
		String currentAPx = ((VPM1DataExchangeModelITF)models[0]).getCurrentAPx();
		String currentEnv = ((VPM1DataExchangeModelITF)models[0]).getCurrentEnv();

		if(currentAPx == null){

			((VPM1DataExchangeViewITF)views[0]).setEnableTabView(3, false);
			((VPM1DataExchangeViewITF)views[0]).setEnableTabView(2, false);

		}else{

			((VPM1DataExchangeViewITF)views[0]).setEnableTabView(2, true);

			if(currentEnv == null)
				((VPM1DataExchangeViewITF)views[0]).setEnableTabView(3, false);
			else
				((VPM1DataExchangeViewITF)views[0]).setEnableTabView(3, true);

		}

	}
	
}
