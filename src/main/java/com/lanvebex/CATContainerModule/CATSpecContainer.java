/*
 * Holds an ordered collection of spec objects that belongs to one document, which registers it by
 * id and by uuid. Each object is kept twice: in _ObjectAsList for order and position access, and
 * in _ObjectAsHash, keyed by the object's uuid, for findFeature and the duplicate check in add.
 * add, remove(obj) and set update both structures. Both are created on the first add, so until
 * then getSize is 0 and toArray and findFeature return null. setUUID and remove() go through the
 * owning document so that its container tables follow this container's uuid.
 */
package com.lanvebex.CATContainerModule;

import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.CATDocumentModule.CATIAssociatedDocument;
import com.lanvebex.FeatureModeler.CATEventModule.CATISpecAttributeEventListener;
import com.lanvebex.FeatureModeler.CATEventModule.CATISpecLifeCycleEventListener;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATIDebug;
import com.lanvebex.FeatureModeler.CATSystemModule.CATISessionManagment;
import com.lanvebex.FeatureModeler.CATSystemModule.CATIUUID;
import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSession;
import com.lanvebex.FeatureModeler.CATSystemModule.CATUUID;

import java.io.PrintStream;
import java.util.Hashtable;

public class CATSpecContainer implements CATISessionManagment,
                                         CATIContainer,
					 CATIUUID, 
					 CATIAssociatedDocument, 
					 CATIDebug 
{
    /**
     * Members in list order; this class reads them at positions 1 to size(). The list stays null
     * until the first add or a set with a non-null list.
     */
    protected CATObjectList _ObjectAsList;
    /**
     * The same members keyed by getUUID(), read by findFeature and by add to ignore an object
     * whose uuid is already known.
     */
    protected Hashtable _ObjectAsHash;
    
    protected String _Name;
	/**
	 * Key under which the document's uuid table holds this container, so change it only through
	 * setUUID, which re-keys that table.
	 */
	String _UUID;
    /**
     * Owning document; setUUID, remove() and getSession dereference it, so they need it non-null.
     */
    protected CATDocument _Document;
    /**
     * Both listener lists are created on their first add and reset to null when a remove empties
     * them, so a null field means no listeners.
     */
    private CATObjectList _SpecLifeCycleEventListener;
    private CATObjectList _SpecAttributeEventListener;
    
    public CATSpecContainer(CATDocument doc, String name, String uuid)
    {
	init(doc, name, uuid);
    }
    private CATSpecContainer()
    { 
	init(null, new CATUUID().toString(), null);
    }
    private CATSpecContainer(String name)
    { 
	init(null, name, new CATUUID().toString());
    }
	/**
	 * Shared by the constructors: a null uuid is replaced by a newly generated CATUUID string, and
	 * any other value is kept as given.
	 */
	private void init(CATDocument doc, String name, String uuid)
	{
		_Document= doc;
		_Name = name; 
		if (uuid == null)
			_UUID = (new CATUUID()).toString();
		else
			_UUID = uuid;

	}
	/**
	 * A null object throws a RuntimeException. An object whose uuid is already in the table is
	 * ignored, so adding the same object twice leaves one entry.
	 */
	public void add(CATISpecObject obj)
	{
		if (obj == null)
			throw new RuntimeException("Trying to add a null value in a specContainer");
		String uuid = obj.getUUID();
		// The first add creates both structures together, so there is nothing to check for
		// duplicates yet.
		if (_ObjectAsList == null)
		{
			_ObjectAsList = new CATObjectList();
			_ObjectAsHash = new Hashtable();
		}
		else
		{
			if (_ObjectAsHash.get(uuid) != null)
			{
				return ;
			}
		}
		_ObjectAsHash.put(uuid, obj);
		_ObjectAsList.set(0, obj);
	}
    /**
     * Takes the object out of the table by its uuid and asks the list to remove it; does nothing
     * while no list exists.
     */
    public void remove(CATISpecObject obj)
    {
	if (_ObjectAsList != null)
	{
	    _ObjectAsHash.remove(obj.getUUID());
	    _ObjectAsList.remove(obj);
	}
    }
    /**
     * Positions follow the list's indexing, and the loops in this document pass 1 to getSize(); a
     * list must exist.
     */
    public CATISpecObject get(int pos)
    {
	return (CATISpecObject) _ObjectAsList.get(pos);
    }
    /**
     * Returns 0 while no list exists, so loops from 1 to getSize() run zero times before the first
     * add.
     */
    public int getSize()
    {
	return (_ObjectAsList != null) ? _ObjectAsList.size() : 0;
    }
    /**
     * Delegates to the list's indexOf, which needs a list created by an add or a non-null set.
     */
    public int getPosition(Object obj)
    {
		return _ObjectAsList.indexOf(obj);
    }
    /**
     * Returns null, not an empty array, when there are no members; listMembers passes that null
     * on.
     */
    public CATISpecObject[] toArray()
    {
		CATISpecObject[] result = null;
		
		if (_ObjectAsList != null && _ObjectAsList.size() != 0)
			result = (CATISpecObject[])_ObjectAsList.toArray(new CATISpecObject[_ObjectAsList.size()]);
		
		return result;
    }
    /**
     * Replaces the list and rebuilds the uuid table from it, so entries from a previous list are dropped.
     */
    public void set(CATObjectList objectList)
    {
	// Each element must be a CATSpecObject because of the cast below. Passing null clears both
	// structures, so getSize becomes 0 and findFeature returns null.
	_ObjectAsList = objectList;
	_ObjectAsHash = null;
	if (objectList != null)
	{
		// Index the objects of the list by their uuid.
		if (_ObjectAsHash == null)
			_ObjectAsHash = new Hashtable();
		int nbElem = objectList.size();
		CATSpecObject specObj;
		// Example: a list of 3 objects with distinct uuids gives a table of 3 entries. If two
		// share a uuid, the later one takes the table slot while both stay in the list.
		for (int i=1; i<= nbElem; i++)
		{
			specObj = (CATSpecObject) objectList.get(i);
			_ObjectAsHash.put(specObj.getUUID(), specObj);
		}
	}
    }
    /**
     * Returns the field itself, so changes made through it do not update the uuid table.
     */
    public CATObjectList getFeatPlug()
    {
	return _ObjectAsList;
    }
    /**
     * Empties the container from the front, taking each object out of the table and calling
     * internalRemove(true) on it, then unregisters the container from its document.
     */
    public void remove()
    {
	if (_ObjectAsList != null)
	{
	    CATSpecObject obj = null;
	    while (_ObjectAsList.size() > 0)
	    {
		obj = (CATSpecObject) _ObjectAsList.remove(1);
		_ObjectAsHash.remove(obj.getUUID());
		obj.internalRemove(true);
	    }
	}
	// This must run before _UUID is cleared, because removeApplicativeContainer reads getUUID() to
	// drop this container's uuid entry.
	_Document.removeApplicativeContainer(this);

	_ObjectAsList = null;
	_Name = null;
		_UUID = null;

    }
    /**
     * Prints the class name and the container name, then each member's own dump in list order.
     */
    public void dump(PrintStream stream)
    {
	stream.println(getClass().getName());
	stream.println(_Name);
	if (_ObjectAsList != null)
	{
	    int length = _ObjectAsList.size();
	    for (int i=1; i<=length; i++)
		((CATSpecObject) _ObjectAsList.get(i)).dump(stream);
	}
    }
    public void dump()
    {
	this.dump(System.out);
    }
    public void setName(String name) 
    {  
	_Name = name; 
    }
    public String getName() 
    { 
	return _Name; 
    }
    public String toString()
    {
	return getName(); 
    }
    /**
     * Same result as toArray, so null when empty.
     */
    public Object[] listMembers()
    {
	return toArray();
    }
    public void setUUID(String uuid)
    {
		// The container is re-registered in its document under the new uuid,
		// unless another container of the document already has that uuid.
		if (uuid != null)
		{
			if (uuid.equals(_UUID)) // no change, nothing to do
				return;
			getSession();
			// verify that no other container with this uuid exists in this document
			if (_Document.queryContainer(uuid) == null)
			{
				// The returned id key is reused below, so the container keeps its id entry.
				// Removal happens while _UUID still holds the old value, so the old uuid entry is
				// the one dropped; this needs a non-null _Document.
				Object id = _Document.removeApplicativeContainer(this);
				_UUID = uuid;
				_Document.addApplicativeContainer(id, this);
			}
			else
				System.err.println("WARNING: two container would have the same UUID so don't affect the new UUID");
		}
		else
			System.err.println("setUUID on a container with a null argument");
		
    }
    public String getUUID()
    {
		return _UUID; 
    }
    /**
     * Linear scan in list order that returns the first member whose name equals name, that
     * isAKindOf(type) and that isStartUp(). A name match without a late type throws a
     * RuntimeException instead of being skipped. Returns null when nothing matches or there are no
     * members.
     */
    public CATSpecObject findStartUp(String name, String type)
    {
    	if (_ObjectAsList != null)
		{
	    	int i= 1, length;
	    	CATSpecObject obj = null;
	    	length = _ObjectAsList.size();
	    	while (i <= length)
	    	{
				obj = (CATSpecObject) _ObjectAsList.get(i);
				if (obj.getName().equals(name))
				{
					if (obj.getLateType() == null)
						throw new RuntimeException("No late type for instance: \" "+obj.getName()+" \"");

					if (obj.isAKindOf(type) && obj.isStartUp())
						return obj;
				}
				i++;      
			}
		}
		return null;
    }
    /**
     * Table lookup by uuid; returns null before the first add or after set(null).
     */
    public CATISpecObject findFeature(String uuid)
    {
	if (_ObjectAsHash != null)
	    return (CATISpecObject) _ObjectAsHash.get(uuid);
	else 
	    return null;
    }
    /**
     * Needs the owning document and returns whatever session that document was given.
     */
    public CATSession getSession()
    {
	return _Document.getSession();
    }
    /**
     * Fixed id string for every instance of this class.
     */
    public Object getApplicativeContID()
    {
	return "CATFeatCont";
    }
    public void addSpecLifeCycleListener(CATISpecLifeCycleEventListener listener)
    {
	if (_SpecLifeCycleEventListener == null)
		_SpecLifeCycleEventListener = new CATObjectList();
	_SpecLifeCycleEventListener.set(0, listener);
    }
    public void removeSpecLifeCycleListener(CATISpecLifeCycleEventListener listener)
    {
	if (_SpecLifeCycleEventListener == null)
		return;
	_SpecLifeCycleEventListener.remove(listener);
	if (_SpecLifeCycleEventListener.size() == 0)
		_SpecLifeCycleEventListener = null;
    }
    public void addSpecAttributeListener(CATISpecAttributeEventListener listener) 
    {
	if (_SpecAttributeEventListener == null)
		_SpecAttributeEventListener = new CATObjectList();
	_SpecAttributeEventListener.set(0, listener);
    }
    public void removeSpecAttributeListener(CATISpecAttributeEventListener listener) 
    {
	if (_SpecAttributeEventListener == null)
		return;
	_SpecAttributeEventListener.remove(listener);
	if (_SpecAttributeEventListener.size() == 0)
		_SpecAttributeEventListener = null;
    }

	// CATIAssociatedDocument Implementation
	public CATDocument getDocument() 
	{
	    return _Document;
	}
	public void setDocument( CATDocument document ) 
	{
	    _Document= document;
	}

}
