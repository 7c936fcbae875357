/*
 * Provides a logon form business object that renders a dialog with user name, password, welcome
 * label and database combo box, and exposes the current widget values as attributes.
 * getRepresentation must run first: it builds the dialog, finds the widgets by name, sets the
 * welcome text and fills the combo from the Databases instances of the EnvironmentList attribute.
 * getAttributeValue, the getters and onNext then read those widgets. newInstance gives a fresh
 * form this form's description, context and father for the engine.
 */
package com.lanvebex.pprjnavigatorsmarteam.pprnstadapter.logon;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BORenderer;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.PPRNBbase.exception.CATPPRWidgetError;
import com.lanvebex.PPRNPEWS.process.form.interfaces.ValidateFormItf;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsyreplica.ClassDef;
import com.lanvebex.catjsystem.catjsyreplica.InstanceSet;
import com.lanvebex.catjsystem.catjsyreplica.Replica;
import com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder;
import com.lanvebex.defaultkit.BOEngineImpl.DefaultBOForm;
import com.lanvebex.defaultkit.BOEngineImpl.DefaultBOUserExeContext;
import com.lanvebex.defaultkit.BOEngineImpl.type.DefaultBOuid;
import com.lanvebex.defaultkit.BOEngineImpl.type.StringBOuid;

import java.util.Enumeration;
import java.util.Hashtable;

public class PPRSmartUserInfoForm extends DefaultBOForm implements BORenderer, ValidateFormItf {
	/** Trace monitor  */
	private static CATIMonitor _trace = CATMonitorManager.get("PPRSmartLogon");
	// dialog
	private CATTextField text_user;
	private CATTextField text_passwd;
	private CATLabel label_welcome;
	private CATComboBox _comboDb;

	public PPRSmartUserInfoForm(BOuid ouid, String param) {
		super(ouid, param);
	}

	/**
	 * Reads live widget text; text_user is set only after lookupTextFields has found a
	 * TextFieldUser child.
	 */
	public String getUserName(){
		return text_user.getText();
	}

	public String getPassword(){
		return text_passwd.getText();
	}
	
	/**
	 * Returns null when no ComboDb widget was found, otherwise the combo's current selection.
	 */
	public String getDatabase(){
		return _comboDb == null ? null : _comboDb.getSelection();
	}

	/**
	 * UserName, Password and Database are answered from the widgets and returned at once, so only
	 * other keys reach the closing trace; a null ouid gives null without asking the superclass.
	 */
	public Object getAttributeValue(BOuid ouid) throws BOException {
		String sbouid = ouid == null ? null : ouid.getAsString();
		Object result = null;
		if(_trace.isTracing(1))	_trace.traceText("getAttributeValue[UserInfoForm]="+sbouid);
		if ( sbouid != null){
			if (sbouid.equals("UserName")){
				return getUserName();
			}else if (sbouid.equals("Password")){
				return getPassword();
			}else if (sbouid.equals("Database")){
				return getDatabase();
			}else{
				result = super.getAttributeValue(ouid);
			}
		}
		if(_trace.isTracing(1))	_trace.traceText("getAttributeValue[UserInfoForm]="+sbouid+" => "+result);
		return result;
	}

	
	/**
	 * A null ouid gets a new DefaultBOuid. With an engine context, the copy also gets an instance
	 * number from that context, keyed by this form's ouid and father; without one, it takes this
	 * form's own context and gets no number. A BOException during setup returns null.
	 */
	public BOObject newInstance(BOUserExeContext ctx, BOuid ouid, String param2) throws BOException {
		PPRSmartUserInfoForm bo = null;
		if (ouid != null)
			bo = new PPRSmartUserInfoForm(ouid, param2);
		else
			bo = new PPRSmartUserInfoForm(new DefaultBOuid(), param2);
		
		try {
			bo.setDescription(this.getDescription());
			if (ctx != null) {
				bo.setContext(ctx);
				bo.setFather(ctx, this.getFather(ctx));
				bo.instanciate = ((DefaultBOUserExeContext) ctx).getNewInstanceNumber(getBOuid(), getFather(ctx));
			}
			else {
				bo.setContext(this._context);
				bo.setFather(this._context, this.getFather(this._context));
			}
		}
		catch (BOException e) {
			e.printStackTrace();
			return null;
		}
		return bo;
	}
	
	/**
	 * Gets the boType attribute of the DefaultBOForm object
	 * @return    the boType value
	 */
	public int getType()
	{
		return 3;
	}

	/**
	 * If this BO represents a "simple" representation this metod has to
	 * return the String below
	 */
	public String getRepresentation()
	{
		return "";
	}

	/**
	 * Complex representation type
	 */
	protected boolean isExtendedRendererClass()
	{
		return true;
	}

	/** Renderer section  */
	public BORenderer getRenderer(){
		return this;
	}

	/**
	 * Only JDIALOG_DESCRIPTION is supported, and it is the only key for which getRepresentation
	 * builds the dialog.
	 */
	public boolean isRepTypeSupported(String iNLSRep) {
		return "JDIALOG_DESCRIPTION".equals(iNLSRep);
	}

	public Object getRepresentation(String iNLSRep,Object iRepType) {
		Object result = null;
		CATFrame frame = null;
	// The frame comes from the CATFrame entry of a Hashtable or from the argument itself; any
	// other type leaves frame null.
	if( iRepType instanceof Hashtable )
			frame = (CATFrame)((Hashtable)iRepType).get("CATFrame");
		else if( iRepType instanceof CATFrame )
			frame = (CATFrame)iRepType;

		if ("JDIALOG_DESCRIPTION".equals(iNLSRep)){
			CATDialog dialog = frame.instanciate("PPRSmartUserInfoForm","PPRSmartUserInfoForm");
			GC gc = new GC(0,0,1,1,4,0);
			frame.setConstraints(dialog,gc);
			
			// Nous récupérons les champs 
			lookupTextFields( dialog );
			// An anonymous or unnamed user gets an empty suffix; for example, NLS title Welcome
			// and user jdoe give "Welcome jdoe", while an anonymous user gives "Welcome ".
			if( label_welcome != null )
			{
				String name = frame.getSession().getUser().getName();
				if( name == null || name.equals("Anonymous")) name = "";
				label_welcome.setTitle( label_welcome.getNLS("Title","") + " " + name );
			}

			// Initialisation de la liste des databases
			ReplicaHolder replica = null;
			try {
				// EnvironmentList is none of the three local keys, so this lookup goes to the
				// superclass; a failure is logged and leaves replica null, which skips filling the
				// list.
				replica = (ReplicaHolder)getAttributeValue( new StringBOuid(null,"EnvironmentList"));
			} catch (BOException e) {
					System.err.println("PPRSmartUserInfoForm.getRepresentation EnvironmentList"+e.getMessage());
					_trace.traceException("PPRSmartUserInfoForm.getRepresentation EnvironmentList",e);
			}
			if(_trace.isTracing(1))	_trace.traceText(">>>>>>>>>>> environmentList value="+replica);
			if( replica != null ){
				Replica environmentList = replica.getValue();
				if(environmentList!=null){
					ClassDef databases = environmentList.getClasses().getItem( "Databases" );
					if(_trace.isTracing(1))	_trace.traceText(">>>>>>>>>>> environmentList databases="+databases);
					if( databases != null ){
						InstanceSet list = databases.getInstances();
						// A Databases class with no instance set gives zero entries, so the combo
						// is set to an empty list.
						int nbDbs = list == null ? 0 : list.getCount();
						if(_trace.isTracing(1))	_trace.traceText(">>>>>>>>>>> environmentList # databases="+nbDbs);
						String[] databaseList = new String[nbDbs];
						try {
							for(int i=0;i<nbDbs;i++){
								// Each instance adds its first attribute value as text, in
								// instance order; if one read fails, it and the later entries stay
								// null.
								databaseList[i] = list.getItem( i ).getValue( 0).toString();
							}
						} catch (java.lang.Exception e) {
							System.err.println("PPRSmartUserInfoForm.getRepresentation list_databases"+e.getMessage());
							_trace.traceException("PPRSmartUserInfoForm.getRepresentation list_databases",e);
						}
						_comboDb.setItems(databaseList);
					}
				}
			}
		}
		// The frame is returned for every representation key, but the dialog is built in it only
		// for JDIALOG_DESCRIPTION.
		result = frame;
		return result;
	}

	/** Lookup text fields   */
	private void lookupTextFields(CATDialog parent)
	{
		// Searches the dialog tree depth first and keeps the last widget found for each name. Text
		// fields, combo boxes and labels are not searched further; every other child is searched
		// recursively.
		Enumeration enu = parent.getChildren();
		if( enu != null )
		{
			while( enu.hasMoreElements())
			{
				CATDialog child = (CATDialog)enu.nextElement();
				if( child instanceof CATTextField )
				{
					if( child.getName().equals("TextFieldUser"))
						text_user = (CATTextField)child;
					else if( child.getName().equals("TextFieldPasswd"))
						text_passwd = (CATTextField)child;
				}
				else
					if ( child instanceof CATComboBox )
					{
						if( child.getName().equals("ComboDb"))
							_comboDb = (CATComboBox)child;
					}
					else
						if ( child instanceof CATLabel )
						{
							if( child.getName().equals("LabelWelcome"))
								label_welcome = (CATLabel)child;
						}
						else
							lookupTextFields( child );
			}
		}
	}

	/**
	 * Method onCancel. 
	 * This method is called when end user asks the current symbolic representation
	 * to be cancelled.
	 * It controls whether the symbolic representation can be canceled or not.
	 */
	@Override
	public boolean onCancel()
	{
		// Cancelling succeeds only if the superclass allows it and onCancelButton agrees;
		// onCancelButton is not called when the superclass refuses.
		boolean result = super.onCancel();
		if( result )
			result = onCancelButton();
		return result;
	}

	public boolean onNext()
	{
		return onNextButton();
	}

	public boolean onCancelButton()
	{
		return true;
	}

	public boolean onNextButton()
	{
		boolean result = true;

		// A user name of only spaces counts as empty and blocks moving on with the no_user_error
		// box; the password is not checked.
		String sUsername = text_user.getText().trim();
		text_passwd.getText().trim();

		if( sUsername.length() == 0 ){
			CATPPRWidgetError err = new CATPPRWidgetError("PPRNPEWebServices","no_user_error");
			CATDocumentManager.getDocumentManager(text_user).errorBox( err, "PPRNPEWebServices", 0 );
			result = false;
		}
		
		return result;
	}

	public boolean onPreviousButton()
	{
		return false;
	}
}
