/*
 * Relays configuration requests (domains, the CV of a context, modification groups, new versions,
 * product applicability and modification effectivity) to service classes or to a remote
 * Configuration object. Each public method without the _NLS suffix converts its arguments with
 * CfgNLSConversionServices or XNode.convertToNlsXNodeSeq and hands them to the matching _NLS
 * method, which makes the call and reports failure through messages, error dialogs or printed
 * stack traces instead of throwing. The Configuration object is fetched from ConfigServer by the
 * first applicability call that needs it and reused afterwards. Effectivity, property-change and
 * generic listeners are kept in three separate registries.
 */
package com.lanvebex.vpm.config.command.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.event.CfgEffectivityEvent;
import com.lanvebex.vpm.config.event.CfgEffectivityListener;
import com.lanvebex.vpm.config.event.GenericEvent;
import com.lanvebex.vpm.config.event.GenericEventListener;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.services.CfgMngCV;
import com.lanvebex.vpm.config.services.CfgMngDomains;
import com.lanvebex.vpm.config.services.CfgMngGroupModif;
import com.lanvebex.vpm.config.services.CfgMngModifications;
import com.lanvebex.vpm.config.services.CfgMngNewVersion;
import com.lanvebex.vpm.config.services.CfgNLSConversionServices;
import com.lanvebex.vpm.idl_interfaces.Configuration;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivity;
import com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivitySeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.command.view.DomainEffectivityValues;
import com.lanvebex.vpm.servercomm.config.ConfigServer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.event.EventListenerList;

import org.omg.CORBA.SystemException;

public class CfgModel extends com.lanvebex.catweb.base.catlet.model.Model
{

	//event listeners for model 
	EventListenerList _listenerList = new EventListenerList();

	// Configuration object, created on first use;
	private Configuration          config;

	// Local Attributes
	private String                 _markerServer       = null;

	/**
	 * -9 marks that the server has not been asked yet; getOperationKeepSetting stores the server's
	 * answer here and puts -9 back when the command fails, so the next call asks again.
	 */
	private int setKeepFromServer= -9;

	/**
	 * Created by the first addPropertyChangeListener call; it is null before that and again after
	 * cleanup.
	 */
	public 	Vector 				lstListener;

	// Vector for events..
	private Vector        GenericListeners    = new Vector(0);

	/**
	 * Written to only by getOperationKeepSetting.
	 */
	private CfgTraces 	CfgModelTrace = CfgTraces.getInstance("CfgModelTrace");


	/**
	 * Fields keep their initial values, so _markerServer stays null.
	 */
	public CfgModel(

	)
	{

	} // End CfgModel Constructor


	public CfgModel(
		String markerServer,
		String clientID )
	{
		// The marker server and client id are ignored; nothing is stored.
		this();

	} // End CfgModel Constructor

	public CfgModel(
		String markerServer,
		String hostServer,
		String cliendID )
	{
		// The three arguments are ignored, as in the two-argument constructor.
		this();
	} // End CfgModel Constructor

public String getMarkerServer()
{
	// No constructor or method assigns _markerServer, so this returns null.
	return _markerServer;
}





 /**
  ***********************************************************************************
  * Adds an CfgEffects listener to the configuration.
  *
  * @param l
  *            the <code>EffectsListener</code>
  ***********************************************************************************
  */
 public void addCfgEffectivityListener(CfgEffectivityListener l) {
 	// Listeners are registered under the CfgEffectivityListener Class object, which class$
 	// resolves on first use and then caches in the static field.
 	_listenerList.add(class$com$lanvebex$vpm$config$event$CfgEffectivityListener == null ? (class$com$lanvebex$vpm$config$event$CfgEffectivityListener = class$("com.lanvebex.vpm.config.event.CfgEffectivityListener")) : class$com$lanvebex$vpm$config$event$CfgEffectivityListener, l);
  } // end addCfgEffectivityListener

 /**
 ***********************************************************************************
 * To remove an CfgEffects listener from the configuration.
 *
 * @param l
 *            the <code>EffectsListener</code>
 ***********************************************************************************
 */
 public void removeCfgEffectivityListener(CfgEffectivityListener l) {
 	// Removal must use the same Class key as registration; EventListenerList removes only a pair
 	// whose listener and key both match.
 	_listenerList.remove(class$com$lanvebex$vpm$config$event$CfgEffectivityListener == null ? (class$com$lanvebex$vpm$config$event$CfgEffectivityListener = class$("com.lanvebex.vpm.config.event.CfgEffectivityListener")) : class$com$lanvebex$vpm$config$event$CfgEffectivityListener, l);
 } // end removeCfgEffectivityListener


 public void fireCfgEffectivityEvent(CfgEffectivityEvent e)
 {

	// The array alternates key and listener, for example [C, A, C, B] after adding A and then B
	// under key C.
	Object[] listeners = _listenerList.getListenerList();

	// Stepping back two at a time calls listeners in reverse order of registration: with [C, A, C,
	// B], i is 2 (B) and then 0 (A). Only pairs whose key is the effectivity listener class are
	// called.
	for (int i = listeners.length - 2; i >= 0; i -= 2)
		if( listeners[i] == (class$com$lanvebex$vpm$config$event$CfgEffectivityListener == null ? (class$com$lanvebex$vpm$config$event$CfgEffectivityListener = class$("com.lanvebex.vpm.config.event.CfgEffectivityListener")) : class$com$lanvebex$vpm$config$event$CfgEffectivityListener) )
		{
			((CfgEffectivityListener)listeners[i + 1]).CfgEffectivityPerformed(e);
		} // end if

 } // End void fireCfgEffectivityEvent(CfgEffectivityEvent e)

  /**
  ***********************************************************************************
  * This method return true if an CfgEffectivityEvent listener is present in the Model
  * */
  public boolean isCfgEffEvtListenerPresent()
  {
		Object[] listeners = _listenerList.getListenerList();
  		// The length covers pairs of every listener type in the list, not only effectivity
  		// listeners.
  		if( listeners == null || listeners.length <= 0 )
  		{
  			return false;
  		}
  	return true;
  }



  //--> Methodes for model (to avoid : Model methode)

  	/**
	 * Returns a String[] with domains.
	 * <P>
	 *
	 **/
  	public String[] getListOfDomains()
  	{
  		return CfgMngDomains.query();
  	}

  	public com.lanvebex.vpm.idl_interfaces.BaseObject getCV(
																				com.lanvebex.vpm.idl_interfaces.BaseObject CTXRef)
	{
		return CfgNLSConversionServices.convert(
			getCV_NLS(CfgNLSConversionServices.convert(CTXRef)));
	}

	public Vector getGroupMod(com.lanvebex.vpm.idl_interfaces.BaseObject CTXRef,
																		com.lanvebex.vpm.idl_interfaces.BaseObject modLevel)
	{

		// The service is expected to return two elements: the group name as a String at index 0
		// and an NlsBaseObject[] at index 1.
		Vector vReturn = getGroupMod_NLS(CfgNLSConversionServices.convert(CTXRef),
							CfgNLSConversionServices.convert(modLevel));

		
		Vector vFinal = new Vector();

		// Any other result, whether null or of another size, gives an empty Vector rather than
		// null.
		if(vReturn != null && vReturn.size()==2)
		{
			vFinal.addElement((String)vReturn.elementAt(0)); // names are re-converted to String
			// Only the object array is converted back to plain objects. The name is copied across
			// unchanged.
			vFinal.addElement(
			CfgNLSConversionServices.convert((NlsBaseObject[])vReturn.elementAt(1)));
		}

		return vFinal;
		
	}

	/**
	 * **********************************************************
	 *
	 * Same as getGroupMod, optionally asking for the active modification names only.
	 */

	public Vector getGroupMod(
		com.lanvebex.vpm.idl_interfaces.BaseObject CTXRef,
		com.lanvebex.vpm.idl_interfaces.BaseObject modLevel,
		boolean getActModNamesOnly)
	{

		// Only true is ever written here. Passing false leaves the static flag as it was, so an
		// earlier true stays in effect for later calls.
		if(getActModNamesOnly == true)
			CfgMngGroupModif.getActModNamesOnly = true;

		return getGroupMod(CTXRef, modLevel );

	}


	public void newVersion(java.util.Date CTXDefaultEffDate, byte[] CTXCV)
	{
		// The outcome is not returned; newVersion_NLS reports a failure through a message.
		newVersion_NLS(CTXDefaultEffDate, CTXCV);
	}

	public boolean newVersion(com.lanvebex.vpm.idl_interfaces.BaseObject CTXRef,
		byte[] CTXCV)
	{
		// The context object is converted to its NLS form, and newVersion_NLS uses only its uid.
		return newVersion_NLS(CfgNLSConversionServices.convert(CTXRef), CTXCV);
	}

	public void setPtApplicability(
		com.lanvebex.vpm.idl_interfaces.DomainEffectivity[] effectivity,
		com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[] rootNode)
	{
		// Both arrays are converted before the remote call; the call's outcome is not returned to
		// the caller.
		setPtApplicability_NLS(CfgNLSConversionServices.convert(effectivity),
								XNode.convertToNlsXNodeSeq(rootNode));
	}


	public DomainEffectivityValues[] getPtApplicability(
		com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[] rootNode)
	{
		return getPtApplicability_NLS(XNode.convertToNlsXNodeSeq(rootNode));
	}

	public byte[] displayPtApplicability(
		com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[] rootNode)
	{
		return displayPtApplicability_NLS(XNode.convertToNlsXNodeSeq(rootNode));
	}


	//--> Methodes for model (to avoid : Model methode)


	/**
	 * Returns a String[] with domains.
	 * <P>
	**/
	public String[] getListOfDomains_NLS()
  	{
  		return CfgMngDomains.query();
  	}

	public NlsBaseObject getCV_NLS(NlsBaseObject CTXRef)
	{
		// The uid is passed as it is, while the CORBA type and name strings are turned into Java
		// strings first.
		NlsBaseObject tmp = CfgMngCV.getCV(CTXRef.uid, CorbaServices.convertCorbaStringToString(CTXRef.type), CorbaServices.convertCorbaStringToString(CTXRef.name));

		// A null result is reported to the user but still returned, so callers must handle null.
		if(null==tmp) CommonSupport.sendNonAckMessage(0,"ERROR in getCV");
		
		return tmp;


	}

	/**
	 * **********************************************************
	 *
	 * Returns the group of modifications for the given context and modification level.
	 */
	public Vector getGroupMod_NLS(NlsBaseObject CTXRef, NlsBaseObject modLevel )
	{
   		// The third argument is false. Whether only active modification names are returned is
   		// decided by the static flag that the three-argument getGroupMod may have set.
   		return CfgMngGroupModif.getGroupMod(CTXRef , modLevel,false);
   	}

	/**
	 * New Version.
	 *
	 **/
	public void newVersion_NLS(java.util.Date CTXDefaultEffDate, byte[] CTXCV )
   	{
   		if(false == CfgMngNewVersion.newVersion(CTXDefaultEffDate,CTXCV))
   			CommonSupport.sendNonAckMessage(0,"ERROR in newVersion");

   	}

	/**
	 * New Version.
	 *
	 **/
	public boolean newVersion_NLS(NlsBaseObject CTXRef, byte[] CTXCV )
   	{
   		// This overload passes the CV first and then the uid, unlike the date-based overload,
   		// which passes the date first and then the CV.
   		boolean rtcode = CfgMngNewVersion.newVersion(CTXCV,CTXRef.uid);

   		if(false == rtcode)
   			CommonSupport.sendNonAckMessage(0,"ERROR in newVersion");

   		return rtcode;

   	}

	/**
	 * setPtApplicability_NLS.
	 *
	 **/
	public void setPtApplicability_NLS( NlsDomainEffectivity[] effectivity, NlsXNode[] rootNode)
	{
		try{       
			// Lazy creation shared with the other two applicability methods. If getConfiguration
			// throws, config stays null and the next call tries again.
			if (config == null) config = new ConfigServer().getConfiguration();
			config.setPtApplicability_NLS(effectivity, rootNode);		
			}
			catch (VPMServerException se){
				// Server errors are shown in a dialog. CORBA system errors and other exceptions
				// are only printed, and the method returns normally in every case.
				VpmUtilities.displayVPMErrorDialog(se);
			}
			catch (SystemException sysex)
			{
					sysex.printStackTrace(); 							
			}
			catch (Exception ex)
			{
					ex.printStackTrace(); 
			}
	}

	/**
	 * getPtApplicability_NLS.
	 *
	 **/
	public DomainEffectivityValues[] getPtApplicability_NLS( NlsXNode[] rootNode)
	{

		// The holder is the out parameter that the remote call fills with the product's domain
		// effectivities.
		NlsDomainEffectivitySeqHolder effectivity = new NlsDomainEffectivitySeqHolder();
		
			try{
				if (config == null) config = new ConfigServer().getConfiguration();
				config.getPtApplicability_NLS(effectivity, rootNode);
			}
			catch (VPMServerException se){
				VpmUtilities.displayVPMErrorDialog(se);
			}
			catch (SystemException sysex)
			{				
					sysex.printStackTrace(); 								
			}
			catch (Exception ex)
			{
					ex.printStackTrace(); 
			}
			
			// Each entry is rebuilt with a null domain replaced by an empty CORBA string, so the
			// conversion below always gets a non-null domain.
			NlsDomainEffectivity[] effs = new NlsDomainEffectivity[effectivity.value.length];

		
			for (int i=0; i<effectivity.value.length; i++)
			{
				NlsString dom;
				if (effectivity.value[i].domain == null) dom=CorbaServices.convertStringToCorbaString("");
				else
					dom=effectivity.value[i].domain;

				NlsBasicEffectivity[] beVal = effectivity.value[i].be;
				NlsDomainEffectivity val = new NlsDomainEffectivity(beVal,dom);

				effs[i] = val;
			}

		return CfgNLSConversionServices.convertNlsEffValToDomainEffectivityValues(effs); 
	}

	/**
	 * displayPtApplicability_NLS.
	 *
	 **/
	public byte[] displayPtApplicability_NLS( NlsXNode[] rootNode)
	{
		// Stays null when the server call fails, so callers must expect null.
		byte[] result = null;

		try{
			if (config == null) config = new ConfigServer().getConfiguration();
			// The server result is returned as its UTF-8 byte array.
			result = (config.displayPtSpecApplicability_NLS(rootNode)).utf8String;
		}
		catch (VPMServerException se){
			VpmUtilities.displayVPMErrorDialog(se);
		}
		catch (SystemException sysex)
			{
					sysex.printStackTrace(); 												
			}
			catch (Exception ex)
			{
					ex.printStackTrace(); 
			}
			
		return result;
	}


	/**
	 * The list is created on the first registration; a listener added twice is notified twice.
	 */
	public synchronized void addPropertyChangeListener(PropertyChangeListener l) 
	{
		
		if(lstListener == null) lstListener = new Vector(1);
		lstListener.addElement(l);
	}

	/**
	 * No check compares oldValue with newValue, so each listener is notified even when the value
	 * has not changed.
	 */
	public void firePropertyChange(String propertyName, Object oldValue,
				   Object newValue) 
	{
		 if (lstListener == null )		
		 {
		 	return;
		 }

			  // The size is read once, before the loop starts.
			  int         n = lstListener.size();
			  PropertyChangeListener l;

			  for (int i = 0; i < n; i++) 
			  {
					 l = (PropertyChangeListener)lstListener.elementAt(i);
					 // A new PropertyChangeEvent is built for each listener, with this model as
					 // the source.
					 l.propertyChange(new PropertyChangeEvent(this, propertyName, oldValue, newValue));
			  }
	 
	  
	}

	public synchronized void removePropertyChangeListener(PropertyChangeListener l) 
	{
		if(lstListener == null) return;
		lstListener.removeElement(l);
	}



  // Event Generic
	public void fireGenericEvent(int TypeEvt, Object Data)
	{
		Vector GenericListenersClone;

		synchronized (this)
		{
	  		// A copy taken under the lock is used, so listeners added or removed during dispatch
	  		// do not change the current loop.
	  		GenericListenersClone = (Vector) this.GenericListeners.clone();
		}

		// The same event object is passed to every listener.
		GenericEvent e = new GenericEvent(this, TypeEvt, Data);

	  	for (int index = 0; index < GenericListenersClone.size(); index++)
	  	{
			GenericEventListener l = (GenericEventListener) GenericListenersClone.elementAt(index);
			l.genericDataChanged(e);

	  	}
	}

	public void addGenericEventListener(GenericEventListener l)
	{
		this.GenericListeners.addElement(l);
	}

	public void removeGenericEventListener(GenericEventListener l)
	{
		this.GenericListeners.removeElement(l);
	}

  	public void cleanup()
  	{
      	// After cleanup GenericListeners is null, so adding, removing or firing generic events
      	// afterwards throws NullPointerException.
      	this.GenericListeners.removeAllElements();
		if (this.lstListener != null)
	  		this.lstListener.removeAllElements();

		this.GenericListeners = null;
		this.lstListener  = null;
	}



	public XEffectivityValues[] getEffectivity(com.lanvebex.vpm.idl_interfaces.BaseObject modLevel)
	{

		NlsDomainEffectivity[] effArray = null;
		// An empty array, not null, is returned when the service gives no effectivity.
		XEffectivityValues[] effOut = new XEffectivityValues[0];

		effArray = CfgMngModifications.getModEffectivity(CfgNLSConversionServices.convert(modLevel) );
		if (null==effArray) return effOut;
		NlsDomainEffectivity[] effs = new NlsDomainEffectivity[effArray.length];

		for (int i=0; i<effArray.length; i++)
		{

			NlsString dom;
			// A null domain becomes an empty NlsString before conversion.
			if (effArray[i].domain == null)
				dom = new NlsString(new byte[0]);
			else
				dom = effArray[i].domain;

			NlsBasicEffectivity[] beVal = effArray[i].be;
			NlsDomainEffectivity val = new NlsDomainEffectivity(beVal,dom);

			effs[i] = val;

		}


		DomainEffectivityValues[] effOut3 =CfgNLSConversionServices.convertNlsEffValToDomainEffectivityValues(effs);
		// There is one output entry per converted value; each takes its domain and effectivity
		// from that value and its description from modLevel.info.
		effOut = new XEffectivityValues[effOut3.length];
		for (int i=0; i<effOut3.length; i++)
		{
			effOut[i] = new XEffectivityValues();
			effOut[i].Domain = effOut3[i].getDomain();
			effOut[i].EffectivityDesc = modLevel.info;
			effOut[i].Effectivity = effOut3[i].getEffectivity();
		}



		return effOut;
	}
	
	
	/**
	 * Asks the server for the action's node and returns true only when its V_status attribute
	 * equals "Completed". A command failure, an exception or a null node gives false.
	 */
	public static boolean isActionStatComplete(String sAction)
	{
		XNode actionNode=null;
	
		com.lanvebex.vpm.infrastructure.ENOVIAppCommand command;
		org.omg.CORBA.Any any;

		// The waiting cursor is hidden again on each path: failure, success and exception.
		CommonSupport.showWaitingCursor();
		try
		{
			
			command = ENOVAppCommandFactory.createCommand("VDPInstanceGetActionXNode");
			
			// The action name travels to the server inside a CORBA Any made from the ORB returned
			// by ORB.init().
			any = org.omg.CORBA.ORB.init().create_any(); 
			any.insert_string(sAction);			
		
			command.setParameter("Param0", new com.lanvebex.enovstreamutils.AnyStreamerLT(any));

			if (!command.execute())
	        {
	            // Server messages are shown before returning false.
	            VpmUtilities.displayVPMErrorDialog(command.getMessages());
				com.lanvebex.catweb.base.util.CommonSupport.hideWaitingCursor();
	            return false;
	        }

			actionNode = command.getXNodeResult("result");
			
			com.lanvebex.catweb.base.util.CommonSupport.hideWaitingCursor();
 		}
 		catch (Exception e)
 		{ 			 		
	 		CommonSupport.hideWaitingCursor(); 			
	        e.printStackTrace();        
        } 
		if (actionNode == null)
			return false;
		// The attribute is looked up using the node's own type.
		String actionState = VpmUtilities.getAttributeValue("V_status", actionNode.Type, actionNode);
		if(actionState!=null && actionState.equals("Completed"))
			return true;
		else
			return false;

	}
	
	
    public boolean getOperationKeepSetting()
    {
		CfgModelTrace.println("CfgMOdel::getOperationKeepSetting ");
    	// The server is asked only while the cached value is still -9; once a result is stored,
    	// later calls return at once.
    	if(-9==setKeepFromServer) //server call not done yet
		{
			com.lanvebex.catweb.base.util.CommonSupport.showWaitingCursor();
			try
	        {
				CfgModelTrace.println("\n *****  SERVER CALL ::(VDP0OrbUtil):VDO_GetOperationKeepSetting");	            		
	            ENOVIAppCommand cmd = null;
	            cmd = ENOVAppCommandFactory.createCommand("VDO_GetOperationKeepSetting");            
	            if(cmd.execute())
	            {
	            	// Any integer returned by the server is cached as it is.
	            	setKeepFromServer = cmd.getIntResult("Result");
	            } 
				else
	            {
		    		VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
		    		setKeepFromServer = -9;
				}
   			 	CfgModelTrace.println("SERVER CALL COMPLETE\n");
		 		com.lanvebex.catweb.base.util.CommonSupport.hideWaitingCursor();
 			}
 			catch (Exception e)
 		 	{ 			 		
		 		// After an exception the field keeps -9, so the server is asked again on the next
		 		// call.
		 		com.lanvebex.catweb.base.util.CommonSupport.hideWaitingCursor(); 			
            	e.printStackTrace();        
             } 
		}		
    	// 0: no keep, any other value: keep
		if((0==setKeepFromServer))
			return false;
     	// Only 0 means no keep. Any other value, including -9 left by a failed command or an
     	// exception, returns true.
     	return true;
    }

	/**
	 * Loads a class by name and turns ClassNotFoundException into NoClassDefFoundError.
	 */
	static Class class$(String className)
	{
		try
		{
			return Class.forName(className);
		} catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	/**
	 * Filled on first use by the listener methods and reused by later calls.
	 */
	static Class class$com$lanvebex$vpm$config$event$CfgEffectivityListener;

}
