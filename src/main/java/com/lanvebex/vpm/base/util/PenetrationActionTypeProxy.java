/*
 * Lazily created singleton that loads an implementation of PenetrationActionTypeInterface by class
 * name through reflection and forwards GetString to it. Load failures are only traced and leave
 * the instance null, so GetString then returns an empty string.
 */
package com.lanvebex.vpm.base.util;

import com.lanvebex.catweb.base.util.Trace;

public class PenetrationActionTypeProxy 
{
	private static PenetrationActionTypeProxy _instance = null; 
    private static Trace TRACE = Trace.getInstance("PenetrationActionTypeProxy");
	
    private PenetrationActionTypeInterface _penetrationTypeInstance = null;
    
    private PenetrationActionTypeProxy()
    {
    	try 
    	{
    		// newInstance needs an accessible no-argument constructor; a loaded class that does
    		// not implement the interface throws ClassCastException, which is not caught here.
    		_penetrationTypeInstance = 
    			(PenetrationActionTypeInterface) Class.forName("com.lanvebex.vpm.penetrationappli.model.PenetrationActionType").newInstance();
		} 
    	catch (InstantiationException e) 
		{
			TRACE.println("Impossible to instanciate the PenetrationActionType Object");
		} 
    	catch (IllegalAccessException e) 
    	{
    		TRACE.println("Impossible to instanciate the PenetrationActionType Object : IllegalAccessException");
		} catch (ClassNotFoundException e) {
			
			TRACE.println("Impossible to instanciate the PenetrationActionType Object : Class not found");
		}
   }
    
    public static PenetrationActionTypeProxy GetInstance()
    {
    	TRACE.println("PenetrationActionTypeProxy::GetInstance");
        // Built on the first call; later calls return the same object.
        if (_instance == null) 
        {
            _instance = new PenetrationActionTypeProxy();           
        }
        return _instance;
    }

    public String GetString()
    {
    	TRACE.println("PenetrationActionTypeProxy::GetString");
    	String resultat="";
		if (_penetrationTypeInstance != null)
		{
			resultat=_penetrationTypeInstance.GetString();
		}
		return resultat;
    }
}
