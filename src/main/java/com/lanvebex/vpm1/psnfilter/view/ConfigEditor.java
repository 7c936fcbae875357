/*
 * Opens a configuration editor in the application portal by building a command URL, blocks the
 * calling thread until the editor catlet with the matching name closes, then returns the table it
 * left in the shared object store. createConfig and editConfig both rebuild the shared URL buffer
 * through initUrl and then call _editConfig. That method stores the part under a temporary object
 * name, subscribes for catlet lifecycle events and waits on a semaphore. catletCreated hides the
 * caller's dialog once the editor appears, and catletClosing releases the semaphore. The buffer,
 * result key and catlet name are instance state, so one instance serves one edit at a time.
 */
package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.catweb.base.event.CATletClosingVetoException;
import com.lanvebex.catweb.base.event.CATletLifeCycleEvent;
import com.lanvebex.catweb.base.event.CATletLifeCycleListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.vpm1.psnfilter.model.ConfigUtils;
import com.lanvebex.vpm1.psnfilter.model.CustomConfig;

import java.util.Hashtable;
import java.util.concurrent.Semaphore;

class ConfigEditor implements CATletLifeCycleListener 
{

	ConfigEditor()
	{
		DataSettingManager manager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
		final String str = manager.get("protocol");
								
		_url = new StringBuffer(str).append("casta/type." + "com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct" + "?ShowStatus=true&toolbar=false&IgnoreMIMEType=true&_portalCommandName=");									
		_url.append("IncrementConfigFilter.SU");
		// The length of the fixed URL prefix, so initUrl can cut the buffer back to it before
		// appending each call's parameters.
		_initlen = _url.length();
		// The semaphore starts with no permits, so acquire blocks until catletClosing releases
		// one.
		_semaphore = new Semaphore(0);
		_urlHelper = new ApplicationPortalURLHelper();
		_resultKey = null;	
	}

	public CustomConfig createConfig(final PELeaf part, boolean emptyTree, VisibleInterface dialog) 
	{
		// nanoTime makes a fresh temporary name for each call, under which the part is handed to
		// the editor.
		String objectName = "ObjectTemp" + System.nanoTime();
		initUrl(part, objectName);
		ConfigUtils.appendVarVal(_url,URL_CLEAR_PARAM,"Clear");
		// The root UUID is sent only when the tree is not empty.
		if (!emptyTree)
			ConfigUtils.appendVarVal(_url, URL_ROOT_UUID,part.getUuid().toFullString());
		
		Hashtable h = _editConfig(_url.toString(),part,objectName,dialog);
		// A null table means the editor stored no result, and then no config is created.
		return ((h==null)?null:new CustomConfig(h));
	}

	public void editConfig(CustomConfig config, final PELeaf part, VisibleInterface dialog) 
	{
		String objectName = "ObjectTemp" + System.nanoTime();
		initUrl(part, objectName);		
		ConfigUtils.appendVarVal(_url, URL_OLD_CFG_TYPE, "bidon");
		config.appendToUrl(_url);
		Hashtable h = _editConfig(_url.toString(),part,objectName,dialog);
		// The existing config is updated only when the editor stored a result.
		if (h != null)
			config.parseFrom(h);
	}

	private String initUrl(final PELeaf part, String objectName) {
	    final String codedLabel = vpmStringServices.encode("Config Edit "+part.getName());
	    _catletName = new StringBuffer().append("Config Edit ").append(part.getName()).toString();
	    // The part's full UUID is sent as the _PSNFilter parameter and later serves as the key for
	    // fetching the editor's result.
	    _resultKey = part.getUuid().toFullString();
	    // Truncating to the prefix drops any parameters left over from the previous call.
	    _url.setLength(_initlen);
	    ConfigUtils.appendVarVal(_url, URL_PORTAL_OBJ, objectName);
	    ConfigUtils.appendVarVal(_url, URL_INST_NAME, codedLabel);
	    ConfigUtils.appendVarVal(_url, URL_PSNFILTER, _resultKey);
		return objectName;
	}

	// opens the editor catlet and waits until it is closed
	protected Hashtable _editConfig(String url, final PELeaf part, String uuid,VisibleInterface dialog)
	{
				
		_dialog = dialog;
		// Draining leftover permits keeps an earlier, unmatched release from ending this wait at
		// once.
		_semaphore.drainPermits();		
		// Any old result under the key is removed, so the later read sees only what this editor
		// run stored.
		dataObjectStore.remove(_resultKey);
		dataObjectStore.put(uuid, part);
		Hookup.subscribe( this, CATLET_LC_CLASS );
		_urlHelper.firePortalURLEvent(url);
		try {
			// The wait ends on release or on interrupt; in either case the finally block makes the
			// dialog visible again.
			_semaphore.acquire();
		} catch (InterruptedException ie) {		
		} finally {
			Hookup.subscribe( this, CATLET_LC_CLASS );
			_dialog.setVisible(true);
		}
		// The result is read and removed from the store; it is null if the editor stored nothing
		// under the key.
		Hashtable h = (Hashtable)dataObjectStore.get(_resultKey);
		dataObjectStore.remove(_resultKey);
		
		
		return h;
	}
	
	public void catletCreated(CATletLifeCycleEvent event) {
		// Events from other catlets are ignored by comparing against the name set in initUrl.
		if(_catletName.equals(event.getCATletName()))
			_dialog.setVisible(false);
	}
	public void catletClosing(CATletLifeCycleEvent event)
			throws CATletClosingVetoException 
	{
		if(_catletName.equals(event.getCATletName()))
			_semaphore.release();
	}

	static final String PSNFILTER_DIALOG_LOCK = "PSNFilterDialogLock";
	
	final static String URL_CLEAR_PARAM = "_ClearParam";	
	final static String URL_OLD_CFG_TYPE = "_ConfigurationTypeOld";
	final static String URL_PORTAL_OBJ = "_portalObject";
	final static String URL_INST_NAME = "InstanceName";
	static final String URL_PSNFILTER = "_PSNFilter";
	static final String URL_ROOT_UUID = "_RootUuid";
	
    int _initlen;
	String _catletName;
	String _resultKey;
	Semaphore _semaphore;
	StringBuffer  _url;
	
	VisibleInterface _dialog;
	ApplicationPortalURLHelper _urlHelper;
	
	/**
	 * The name is resolved by reflection when the class loads; a missing class surfaces as
	 * NoClassDefFoundError.
	 */
	final static String CATLET_LC_CLASS = catletLifeCycleListenerClass().getName();
	
    static Class catletLifeCycleListenerClass;

	/**
	 * The Class object is looked up on first use and cached in the static field.
	 */
	static Class catletLifeCycleListenerClass() {
		return (catletLifeCycleListenerClass == null) ? 
			catletLifeCycleListenerClass = 
				classForName("com.lanvebex.catweb.base.event.CATletLifeCycleListener") :
				catletLifeCycleListenerClass;
	}

    static Class classForName(String className) {
		try { return Class.forName( className ); }
		catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
	}
}
