package com.lanvebex.catweb.databackend.session;

import com.lanvebex.catweb.databackend.dataType.Context;
import com.lanvebex.catweb.databackend.resourcemanager.DataServices;
import com.lanvebex.catweb.portableRuntime.PortableRuntimeManager;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds named objects and per-driver key/value pairs for one session.
 */
public	class DataSession extends Context
{
	private Hashtable	objectDic=null;
	private Hashtable	driverDic=null;
	private static DataSession ds_session=null;
	
	public DataSession()
	{
		super();
		objectDic=new Hashtable();
		driverDic=new Hashtable();
	}
	
	// this method is here to force a Portable Runtime initiate() getting the actual DataSession
	public static DataSession getDataSession(Object owner) 
	{
		// Not synchronized, so two threads arriving together may each create a session; a null
		// result is not cached and is retried on the next call.
		if (ds_session == null) {
			ds_session = (DataSession) createDataSession(null);
		}	
		return ds_session;
	}

	// This is a non standard method for Portable Runtime : to support a change of DataSession object
	public static void resetDataSession() 
	{
		// The next getDataSession call creates a new session through the runtime manager.
		ds_session = null;	
	}
	
	// Portable Runtime initiate() can be use with DataSession object
	// the owner is not yet in use but should help to get different Context
	public static DataSession createDataSession(Object owner) 
	{
		// do not get directly java instance for this object, have to use initiate
		// of the PRMgr
		Object res = PortableRuntimeManager.initiate("DataSession", owner );
		// Returns null when the runtime manager gives back something other than a DataSession.
		if (res instanceof DataSession) {
			return (DataSession) res;
		} else {
			return null;
		}
	}
	//A mettre dans un Dico :
	public void	registerValueForDriver(String driverId,String key,String obj)
	{
		if(key!=null && obj!=null)
		{
			// Each driver's Vector stores keys at even indexes and values at odd ones: [k0, v0,
			// k1, v1, ...].
			Vector	attrV=null;
			if(driverDic.containsKey(driverId)) {
				attrV=(Vector)driverDic.get(driverId);
			} else {
				attrV=new Vector(0);
				driverDic.put(driverId,attrV);				
			}
			// The first value stored for a key wins; later values are dropped. indexOf also
			// searches values, so a key equal to a stored value is ignored as well.
			if(attrV.indexOf(key)==-1)	{
				attrV.addElement(key);				
				attrV.addElement(obj);	
			}
		}
	}

	public String[]	getAllKeysFor(String driverId)
	{
		if(driverDic.containsKey(driverId))
		{		
			Vector	attrV=(Vector)driverDic.get(driverId);
			int sz=attrV.size();
			// on saute une donne...
			String res[]=new String[sz/2];
			for(int i=0; i<sz/2;i++)
			{
				// i<<1 picks the even index holding the key; with 6 elements, 3 keys are returned.
				res[i]=(String)attrV.elementAt(i<<1);
			}
			return res;		
		}
		return null;
	}

	public boolean	containsKey(String driverId,String key)
	{
		String	result=getValueForKey(driverId,key);
		if(result!=null)
			return true;
		return false;
	}

	public String getValueForKey(String driverId,String key)
	{		
		if(driverDic.containsKey(driverId))
		{			
			Vector	attrV=(Vector)driverDic.get(driverId);
			// indexOf also searches the odd slots, so matches on stored values are skipped.
			int	 i=attrV.indexOf(key);
			while(i!=-1 && (i&1)!=0)
				i=attrV.indexOf(key,i+1);
			if(i!=-1)
			{
				return (String)attrV.elementAt(i+1);				
			}
			else
				return null;	
		}
		return null;
	}

	public void setDataServices(DataServices ds)
	{
		setObject("DataServices",ds);
	}
	public DataServices getDataServices()
	{
		return (DataServices)getObject("DataServices");
	}
	
	public void setObject(String key,Object obj)
	{
		// Null keys or values are ignored, so null can never be stored and the previous object
		// stays in place.
		if(key!=null && obj!=null)
			objectDic.put(key,obj);		
	}
	
	public Object getObject(String key)
	{
		if(key!=null)
			return (objectDic.containsKey(key))?objectDic.get(key):null;
		return null;
	}

	public Object removeObject(String key)
	{
		if(key!=null)
			return objectDic.remove(key);
		return null;		
	}
}
