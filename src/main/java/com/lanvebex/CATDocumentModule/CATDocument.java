/*
 * Represents a document that owns applicative containers and that loads and saves content through
 * a CATSpecStreamManager bound to its session. Containers are indexed twice: by an id in
 * _ContainersById and by their own uuid in _ContainersByUuid. addApplicativeContainer fills both
 * tables and removeApplicativeContainer clears both, and CATSpecContainer.setUUID relies on that
 * pair to re-key a container. queryContainer looks up by uuid, while getApplicativeContainer looks
 * up by id. Macro event listeners are held by a CATSpecEventLog created when the first listener is
 * added.
 */
package com.lanvebex.CATDocumentModule;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATEventModule.CATEventLog.CATIMacroSpecEventListener;
import com.lanvebex.FeatureModeler.CATEventModule.CATEventLog.CATIMacroSpecEventSender;
import com.lanvebex.FeatureModeler.CATEventModule.CATEventLog.CATSpecEventLog;
import com.lanvebex.FeatureModeler.CATFactoryModule.CATContainerFactory;
import com.lanvebex.FeatureModeler.CATStreamModule.StreamConfig.CATSpecStreamManager;
import com.lanvebex.FeatureModeler.CATSystemModule.CATClassServices;
import com.lanvebex.FeatureModeler.CATSystemModule.CATIDebug;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSession;
import com.lanvebex.FeatureModeler.CATSystemModule.CATUUID;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;

public class CATDocument implements CATIContainer, CATIDocument, CATICompoundContainer, CATIMacroSpecEventSender, CATIDebug
{
    /**
     * Highest version setVersion accepts; a new document starts at version 1 (see init).
     */
    protected static final int _CURRENT_VERSION_ = 2;
    
    protected String _StorageName;
    /**
     * Containers keyed by the id given to addApplicativeContainer, or by the class name when that
     * id is null. This table is created together with _ContainersByUuid on the first add, so both
     * are null before that.
     */
    protected Hashtable _ContainersById;
    /**
     * The same containers keyed by their CATSpecContainer uuid; getSize, listMembers and
     * queryContainer read this table.
     */
    protected Hashtable _ContainersByUuid;
    protected CATSession _Session;
    protected String _UUID;
    protected CATSpecEventLog _StreamEventLog;
    /**
     * Version passed to the stream manager on load and save; it stays 1 until setVersion changes
     * it.
     */
    protected int _Version;
    
	/**
	 * Both factories build the document from a storage name and a uuid, and a null uuid gets a
	 * generated one.
	 */
	public static CATDocument create(String storageName, String pn, String uuid)
	{
		return new CATDocument(storageName, uuid);
	}
	public static CATDocument create(String storageName, String uuid)
	{
		return new CATDocument(storageName, uuid);
	}
    private CATDocument(String storageName)
    {
		init(storageName, null);
	}
	private CATDocument(String storageName, String uuid)
	{
		init(storageName, uuid);
	}
	private void init(String storageName, String uuid)
	{
		_StorageName = storageName;
		_Version = 1;
		if (uuid == null)
			_UUID = (new CATUUID()).toString();
		else
			_UUID = uuid;
	}
    /**
     * The argument is used as a container uuid key. Returns null when no container has that uuid
     * or none has been added yet.
     */
    public CATIContainer queryContainer(String interfaceName)
    {
		CATIContainer result = null;
		if (_ContainersByUuid != null)
			result = (CATIContainer)_ContainersByUuid.get(interfaceName);
		return result;
   	}
    /**
     * Order of checks: a null container throws, and a container already registered under any id
     * returns without change. A null id is replaced by the class name from CATClassServices, and
     * an id already taken throws.
     */
    public void addApplicativeContainer(Object id, CATIContainer cont)
    {
		if (cont == null)
			throw new RuntimeException("The container added to a document mustn't be null");
		if (_ContainersById == null)
		{
			_ContainersById = new Hashtable(5);
			_ContainersByUuid = new Hashtable(5);
		}
		else if (_ContainersById.contains(cont)) 
			return;

   		if (id == null)
			id = CATClassServices.getClassName(cont);

		if (_ContainersById.get(id) != null)
			throw new RuntimeException("Two container will have the same ID: \""+id+"\"");
		_ContainersById.put(id, cont);
		// The container must be a CATSpecContainer for this cast.
		_ContainersByUuid.put(((CATSpecContainer)cont).getUUID(), cont);
    }
    /**
     * Finds the id key by identity, removes the container from both tables and returns that key,
     * or null if the container is not registered. This lets CATSpecContainer.setUUID re-add the
     * container under the same id. At least one earlier add is required, since the id table is
     * created there.
     */
    public Object removeApplicativeContainer(CATSpecContainer cont)
    {
		Object result = null;
		Object key = null;
		
		Enumeration enu = _ContainersById.keys();
		while (enu.hasMoreElements())
		{
			key = (String)enu.nextElement();
			if ((CATSpecContainer)_ContainersById.get(key) == cont)
			{
			CATSpecContainer container = (CATSpecContainer)_ContainersById.remove(key);
			_ContainersByUuid.remove(container.getUUID());
			result = key;
			break;
			}
		}
		
		return result;
    }
    /**
     * Builds the container through CATContainerFactory, passing null as the third argument, and
     * registers it under id; a duplicate id throws in addApplicativeContainer.
     */
    public CATIContainer createApplicativeContainer(String id, String interfaceName)
    {
		CATIContainer result = CATContainerFactory.createContainer(this, id,null, interfaceName);
		addApplicativeContainer(id, result);
		return result;
	}
    public CATICompoundContainer getCompoundContainer()
    {
		return this;
    }
    public void setSession(CATSession session)
    {
		_Session = session;
    }
    public CATSession getSession()
    {
		return _Session;
    }
    public String getStorageName() 
    { 
		return _StorageName; 
    }
    /**
     * Example: with _CURRENT_VERSION_ at 2, setVersion(2) is stored and setVersion(3) throws;
     * lower values are stored without a check.
     */
    public void setVersion(int version) 
    { 
		if (version > _CURRENT_VERSION_)
			throw new RuntimeException("This version is not yet available");

		_Version = version; 
    }
    /**
     * Each call creates a stream manager for the session and configures it with the stream, the
     * format and this document's version. It then runs load and releases the manager, so the
     * session should be set first.
     */
    public Object load(InputStream is, String inputFormat)
    {
		//Create streamManager
		CATSpecStreamManager streamManager = CATSpecStreamManager.createSpecStreamManager(_Session);
		streamManager.setInputStream(is);
		streamManager.setInputFormat(inputFormat);
		streamManager.setVersion(_Version);
		streamManager.setTargetApplication(-1);
		Object result = streamManager.load();
		CATSpecStreamManager.removeSpecStreamManager(streamManager);
		return result;
    }
    public void save(OutputStream os, String outputFormat, Object cont, boolean sendEvent)
    {
    	// Saving is skipped only when no container was ever registered; once the tables exist,
    	// even if empty, the stream manager runs.
    	if (_ContainersById == null )// no data to save
    		return;
		// Create streamManager
		CATSpecStreamManager streamManager = CATSpecStreamManager.createSpecStreamManager(_Session);
		streamManager.setOutputStream(os);
		streamManager.setOutputFormat(outputFormat);
		streamManager.setVersion(_Version);
		streamManager.setTargetApplication(-1);
		streamManager.save(cont);
		CATSpecStreamManager.removeSpecStreamManager(streamManager);
    }
    /**
     * Looks up by id, unlike queryContainer, which looks up by uuid. The id table must exist, so
     * at least one container must have been added.
     */
    public CATIContainer getApplicativeContainer(String interfaceName)
    {
		return (CATIContainer)_ContainersById.get(interfaceName);
    }
    /**
     * The array is sized from the id table and filled in its enumeration order, which need not
     * match the order of addition; the table must exist.
     */
    public CATIContainer[] listContainers()
    {
		CATIContainer[] result = new CATIContainer[_ContainersById.size()];
		
		Enumeration enu = _ContainersById.elements();
		int i = 0;
		while (enu.hasMoreElements())
		{
			result[i] = (CATIContainer)enu.nextElement();
			i++;
		}
		return result;
    }
    /**
     * Prints the document fields, then each container's dump; every registered container must be a
     * CATSpecContainer for the cast.
     */
    public void dump(PrintStream out)
    {
		CATSpecContainer cont;
		
		out.println("Storage Name = "+_StorageName);
		out.println("Session = "+_Session);
		out.println("Uuid = "+_UUID);
		if (_ContainersById != null)
		{
			Enumeration enu = _ContainersById.elements();
			
			while (enu.hasMoreElements())
			{
				cont = (CATSpecContainer)enu.nextElement();
				cont.dump(out);
			}
		}
    }
    // methods from CATIMacroSpecEventSender
    public void	addMacroSpecEventListener(CATIMacroSpecEventListener listener)
    {
		// The log is created on the first listener, so getMacroSpecEventListener needs a prior
		// add.
		if (_StreamEventLog == null)
			_StreamEventLog = new CATSpecEventLog();
		_StreamEventLog.addMacroSpecEventListener(listener);
    }
    public CATIMacroSpecEventListener[] getMacroSpecEventListener()
    {
		return _StreamEventLog.getMacroSpecEventListener();
    }
    public void	removeMacroSpecEventListener(CATIMacroSpecEventListener listener)
    {
		if (_StreamEventLog != null)
			_StreamEventLog.removeMacroSpecEventListener(listener);
    }
    // CATIUUID implementation
    public void setUUID(String uuid)
    {
		// remove and add document because the maps are based on the uuid
	    _Session.removeDocument(this);
		_UUID = uuid;
	    _Session.addDocument(this);
    }
    public String getUUID()
    {
		return _UUID;
    }
    public void	remove()
    {
		System.out.println("Remove on a document not yet implemented");
	
    }
    // CATIContainer implementation
    public int getSize()
    {
		// Counts uuid entries and returns 0 before the first container is added.
		return (_ContainersByUuid == null) ? 0 : _ContainersByUuid.size();
    }
    /**
     * Unlike listContainers, this returns an empty array when no container was ever added, and it
     * is filled from the uuid table.
     */
    public Object[] listMembers()
		{
		CATIContainer[] result;
		
		result = new CATIContainer[getSize()];
		if (_ContainersByUuid == null)
			return result;
		
		Enumeration enu = _ContainersByUuid.elements();
		int i = 0;
		while (enu.hasMoreElements())
		{
			result[i] = (CATIContainer)enu.nextElement();
			i++;
		}
		return result;
    }

}
