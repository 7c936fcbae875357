/*
 * Resolves portal commands to plug-ins stored in this spec object's attributes and runs them.
 * executeCommand(PACommand, ...) reads the command's plug-in name and looks it up with findPlugIn.
 * It then either invokes a method reflectively on a named interface of that plug-in or calls the
 * plug-in's dispatch. findPlugIn and getListOfCommands both read list attributes, which must have
 * type 64 and element type 26, through findKey, which caches attribute keys in _keys. Failures are
 * raised as PortalDriverException with code 10, or code 20 when no commands are defined.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.accessmodel.exception.PortalDriverException;
import com.lanvebex.catweb.base.util.Trace;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * PADriver is used to define a PDM technological features, by following the Portal Abstraction level
 */
public class PADriver extends CATSpecObject {

	private static Trace trace = Trace.getInstance("PADriver");

	/**
	 * Created lazily by findPlugIn on its first call, and looked up by plug-in name before the
	 * plug-in list attribute is scanned.
	 */
	Hashtable _plugIns = null;
	/**
	 * Attribute keys by name, filled by findKey; created in the constructor, so findKey depends on
	 * the constructor having run.
	 */
	Hashtable _keys = null;

	public static final String method_key = "_Methods";
	public static final String plugIn_key = "_PlugIn";
	
	public PADriver() {
		super();
		_keys = new Hashtable(3);
	}

	/**
	 * Executes a PDM command given by its name; does nothing here
	 * @param command
	 * @param parameterList
	 */
	public void executeCommand(String command, Hashtable parameterList)
		throws PortalDriverException
	{
		
	}

	public void executeCommand(PACommand command, Hashtable parameterList)
		throws PortalDriverException
	{
		String plugInName=command.getPlugInName();
	
		// getPlugInName returns null when the command's plug-in attribute has no value set.
		if (plugInName == null) 
			throw new PortalDriverException(
				"No plug-in defined",
				10);
				
		// May return null when no plug-in has this name; the command is then rejected.
		PAPlugIn plugIn = findPlugIn(plugInName);
		if (plugIn == null)
			throw new PortalDriverException(plugInName+" plug-in not defined",10);
	
		String intfaceName=command.getInterface();
		// Without an interface name the call goes to dispatch, which does nothing in the base
		// PAPlugIn.
		if (intfaceName !=null){
			// The command is applied on a particular interface
			executeInterface(plugIn, intfaceName, command.getMethodName(), parameterList);

		} else {					
			// execute directly the method on the plugIn	
			plugIn.dispatch(command.getMethodName(), parameterList);
		}
	
	}

	/**
	 * The PA presume that the parameterList is always defined in the command or
	 * it is define on the PA for other commands.
	 */
	protected void executeInterface(
		PAPlugIn plugIn,
		String intfaceName,
		String methodName,
		Hashtable parameterList)
		throws PortalDriverException
	{
		
		// Find the interface on the plugIn
		Class[] listInterfaces = plugIn.getClass().getInterfaces();

		// Class.getInterfaces returns an empty array rather than null, so a plug-in with no
		// interfaces ends at the "interface not defined" error below.
		if (listInterfaces==null) throw new PortalDriverException(
				"No interfaces defined",
				10);

		int nb = listInterfaces.length;
		boolean found = false;
		int cpt =-1;
		// Only interfaces implemented directly by the plug-in's runtime class are searched, and
		// the match is on the fully qualified name.
		for (int i = 0; i<nb && !found;i++){
			if (listInterfaces[i].getName().equals(intfaceName)) {
				found = true;
				cpt = i;
			}
		}	
		if (found==false) throw new PortalDriverException(intfaceName+" interface not defined",10);
	
		try {
			// Build the parameter arrays; the method signature is taken from the runtime classes of the values
			Class[] parametersArray = new Class[parameterList.size()];
			Object[] objectParametersArray = new Object[parameterList.size()];
			
			Enumeration listParams = parameterList.keys();
			int cpt2 = 0;
			while (listParams.hasMoreElements()){
				Object value = parameterList.get(listParams.nextElement());
				objectParametersArray[cpt2] = value;
				parametersArray[cpt2++] = value.getClass();		
			}

			
			// getDeclaredMethod finds only methods declared in that interface itself, not in its
			// superinterfaces.
			Method m =listInterfaces[cpt].getDeclaredMethod(methodName,parametersArray); 
			m.invoke(plugIn,objectParametersArray);

		} catch (InvocationTargetException e) {
			if(trace.getActive()) e.printStackTrace();
			throw new PortalDriverException(methodName+" : execution error ",10);
		} catch (IllegalArgumentException e) {
			if(trace.getActive()) e.printStackTrace();
			throw new PortalDriverException(methodName+" : execution error ",10);
		} catch (IllegalAccessException e) {
			if(trace.getActive()) e.printStackTrace();
			throw new PortalDriverException(methodName+" : execution error ",10);
		} catch (NoSuchMethodException e) {
			if(trace.getActive()) e.printStackTrace();
			throw new PortalDriverException(methodName+" not defined on "+listInterfaces[cpt].getName(),10);
		} catch (SecurityException e1) {
 			if(trace.getActive()) e1.printStackTrace();
			throw new PortalDriverException(e1.getMessage(),10);
		}

	}

	/**
	 * Lists the portal command names of this PDM
	 */
	public PACommand[] getListOfCommands() 
	throws PortalDriverException{
		// A missing command list gives code 20; a wrongly typed attribute gives code 10.
		CATISpecAttrKey attr = findKey(method_key);
		if (attr == null)
			throw new PortalDriverException("No method defined",20);
		else 
			if (attr.getType() != 64) 
				throw new PortalDriverException(
						"Error in the definition of this method : tk_list",
						10);
			else {
				int listType = attr.getListType();
				if (listType != 26) {
					throw new PortalDriverException(
							"This list has to contain only component objects : tk_component",
							10);
				}
			}
	
		int nbElem;
	
		try {

			// Any failure to read the list size means no commands, code 20.
			nbElem = getListSize(attr);		
			
		} catch (CATSpecNoValueSetException e) {
			if(trace.getActive()) e.printStackTrace();
			throw new PortalDriverException("No command defined",20);
		} catch (CATSpecNoSuchDefinitionException e) {
			if(trace.getActive()) e.printStackTrace();
			throw new PortalDriverException("No command defined",20);
		} catch (CATSpecBadTypeException e) {
			if(trace.getActive()) e.printStackTrace();
			throw new PortalDriverException("No command defined",20);
		}
						
		PACommand[] lCmd =new PACommand[nbElem];
			
		// An element that throws a spec exception leaves a null slot, so callers must expect null
		// entries in the returned array.
		for (int i=0; i<nbElem; i++){						
			try {
				lCmd[i]= (PACommand) getSpecObject(attr,i);
			} catch (CATSpecBadTypeException e) {
				if(trace.getActive()) e.printStackTrace();
			} catch (CATSpecNoSuchDefinitionException e) {
				if(trace.getActive()) e.printStackTrace();
			} catch (CATSpecNoValueSetException e) {
				if(trace.getActive()) e.printStackTrace();
			}
		}
	
		return lCmd;
	}

	/**
	 * Returns the PAPlugIn object having the given name.
	 */
	private final PAPlugIn findPlugIn(String name) throws PortalDriverException
	{
		PAPlugIn plugIn = null;
		
		// The table is created on first use and then consulted before the attribute list is
		// scanned.
		if (_plugIns!=null){
			plugIn = (PAPlugIn) _plugIns.get(name);
			if (plugIn != null) return plugIn;		
		}
		else 
			_plugIns =new Hashtable(2);

		CATISpecAttrKey attr = findKey(plugIn_key);
	
		// A missing plug-in list key gives code 10, unlike the code 20 used for commands.
		if (attr == null)
			throw new PortalDriverException("No method defined",10);
		else if (attr.getType() != 64) 
			throw new PortalDriverException(
					"Error in the definition of this method : tk_list",
					10);
		else {
			int listType = attr.getListType();
			if (listType != 26) {
				throw new PortalDriverException(
						"This list has to contain only component objects : tk_component",
						10);
			}
		}
	
		int nbElem;
	
		try {

			nbElem = getListSize(attr);		
			
		} catch (CATSpecNoValueSetException e) {
			if(trace.getActive()) e.printStackTrace();
			throw new PortalDriverException("No plugIn defined",10);
		} catch (CATSpecNoSuchDefinitionException e) {
			if(trace.getActive()) e.printStackTrace();
			throw new PortalDriverException("No plugIn defined",10);
		} catch (CATSpecBadTypeException e) {
			if(trace.getActive()) e.printStackTrace();
			throw new PortalDriverException("No plugIn defined",10);
		}
					
		boolean found = false;
		// The scan stops at the first element whose name equals the requested one; elements that
		// throw are skipped, and every visited name is traced.
		for (int i=0; i<nbElem && found==false; i++){
			try {
				CATISpecObject obj = getSpecObject(attr,i);
				trace.println("PlugIn "+i+" : "+obj.getName());
				if (obj.getName().equals(name)) {
					found = true;
					plugIn = (PAPlugIn) obj;
				}
			} catch (CATSpecBadTypeException e) {
				if(trace.getActive()) e.printStackTrace();
			} catch (CATSpecNoSuchDefinitionException e) {
				if(trace.getActive()) e.printStackTrace();
			} catch (CATSpecNoValueSetException e) {
				if(trace.getActive()) e.printStackTrace();
			}
		}
	
		// Null here means no plug-in matched; executeCommand turns that into an exception.
		return plugIn;
	}

	/**
	 * Find the key in cache
	 * @param name
	 * @return the attribute key
	 */
	private final CATISpecAttrKey findKey(String name){
		// A hit returns the cached key. A miss scans listAttrKeys in order and caches only the
		// first match, so unknown names are rescanned on every call and yield null.
		CATISpecAttrKey key = (CATISpecAttrKey) _keys.get(name);
		if (key==null){
			CATISpecAttrKey[] listAttr = this.listAttrKeys();
			int nbAttr = listAttr.length;
			boolean found = false;
			for (int i=0; i<nbAttr && !found; i++){
				if (listAttr[i].getName().equals(name)) {
					key = listAttr[i];
					_keys.put(name,key);

					found = true;
				}
			}
			
		}
		return key;
	}
		

}
