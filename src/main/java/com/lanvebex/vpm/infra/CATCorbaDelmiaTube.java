/*
 * Routes a tube's requests through its connector while keeping objects it looks up while loading
 * containers. initContainer loads a client environment named "<name>.xml" and registers it with
 * the connector under the same name. For the names BasicContainer and Static_VPM1 it also looks up
 * startup and stored objects in that container's session and keeps them in fields. Both
 * executeRequests forms send four of those fields ahead of the caller's objects, so
 * initContainer("Static_VPM1") has to succeed first or those four slots go out as null. The other
 * methods hand their call straight to the connector.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecStartUpNotFoundException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATISessionManagment;
import com.lanvebex.catweb.base.util.Trace;

/**
 * Delmia Corba Tube.
 */
public class CATCorbaDelmiaTube extends CATCorbaTube implements CATITube
{
	protected static Trace trace = Trace.getInstance("CATCorbaDelmiaTube") ;

	/**
	 * These fields start as null and are set only inside initContainer, when the loaded
	 * container's name matches exactly.
	 */
	private CATIContainer _basic=null;
	private CATIContainer _static=null;
	private CATISpecObject _result=null;
	private CATISpecObject _result_inst=null;
	private CATISpecObject _cmd=null;
	private CATISpecObject _request=null;
	private CATISpecObject _param=null;
	private CATISpecObject _param_inst=null;

	/**
	 * Constructor.
	 * @param applicationName name of application
	 * @param theCon connector
	 */
	public CATCorbaDelmiaTube(String applicationName, CATIConnector theCon)
	{
		super(applicationName, theCon );
		trace.println("CATCorbaDelmiaTube\n\n");
	}

	/**
	 * For three given objects the array sent has length 7: indexes 0 to 3 hold _result, _param,
	 * _param_inst and _result_inst, and 4 to 6 hold the given objects in their original order.
	 */
	public CATISpecObject[] executeRequests(CATISpecObject[] objs) throws CATRequestExecutionFailedException {
		// the four static objects are sent ahead of the given ones
		CATISpecObject[] objs2 = new CATISpecObject[objs.length+4];
		for (int i = 0; i < objs.length; i++)
		{
			objs2[i+4] = objs[i];
		}
		objs2[0] = _result;
		objs2[1] = _param;
		objs2[2] = _param_inst;
		objs2[3] = _result_inst;
		return getConnector().executeRequests(this, objs2);
	}

	/**
	 * Builds the same seven-slot layout as the one-argument form; the container array passes to
	 * the connector unchanged.
	 */
	public CATISpecObject[] executeRequests(CATISpecObject[] objs, CATIContainer[] conts) throws CATRequestExecutionFailedException {
		CATISpecObject[] objs2 = new CATISpecObject[objs.length+4];
		for (int i = 0; i < objs.length; i++)
		{
			objs2[i+4] = objs[i];
		}
		objs2[0] = _result;
		objs2[1] = _param;
		objs2[2] = _param_inst;
		objs2[3] = _result_inst;
		return getConnector().executeRequests(this, objs2, conts);
	}

	/**
	 * Gets an object through the connector.
	 * @param key object key
	 * @param value object value
	 * @return object specobject
	 */
	public CATISpecObject 	getObject(String key, String value)		throws CATRequestExecutionFailedException { return getConnector().getObject(this, key, value); }

	/**
	 * @return local document
	 */
	public CATDocument 			getLocalDocument()						 { return getConnector().getLocalDocument(); }

	/**
	 * Return list of containers active on the server.
	 * @return returned container list
	 */
	public CATISpecObject 	getContainerList()						throws CATRequestExecutionFailedException { return getConnector().getContainerList(this); }

	/**
	 * Gets a container on the server.
	 * @param name container name
	 */
	public void						initEnv(String name)				throws CATRequestExecutionFailedException { getConnector().initEnv(this, name); };

	/**
	 * Gets a container on the server.
	 * @param name container name
	 */
	public void initContainer(String name) throws CATRequestExecutionFailedException
	{
		// A null or empty name skips the client-environment load and goes to the connector's own
		// initContainer instead.
		if (name != null && name.length() != 0)
		{ // load the client environment "<name>.xml"
			trace.println("\n\ninitContainer("+name+")\n\n");
			try {
			// When the connector returns null, nothing is registered and no field changes.
			CATIContainer theC = getConnector().initClientEnv(name+".xml");
			if (theC != null) {
				getConnector().putEnv(name, theC);
				// Any name other than these two is only registered with the connector, without
				// touching the fields.
				if (name.equals("BasicContainer")) {
					_basic = theC;
					// The cast throws ClassCastException if the loaded container does not
					// implement CATISessionManagment.
					_request = ((CATISessionManagment)_basic).getSession().findStartUp("Request.SU", "CATSpecRequest", _basic);
					_cmd = ((CATISessionManagment)_basic).getSession().findStartUp("CATCommand.SU", "CATCommand", _basic);
				} else if (name.equals("Static_VPM1")) {
					_static = theC;
					_result = ((CATISessionManagment)_static).getSession().findStartUp("ResultObject.SU", "CATResult", _static);
					// The object is found by a fixed identifier inside the static container, not
					// by a startup name.
					_result_inst = (CATISpecObject)((CATISessionManagment)_static).getSession().findObject(_static, "b5d44ab80000014f3b98cdde00008888");
					_param = ((CATISessionManagment)_static).getSession().findStartUp("Parameters", "ObjectInstance", _static);
					_param_inst = (CATISpecObject)((CATISessionManagment)_static).getSession().findObject(_static, "71ea628f493223b4d9103af2769dee80");
				}
			}
			} catch (CATRequestExecutionFailedException e) {
				// Lookup failures are printed and swallowed, so the caller gets no exception, and
				// fields assigned before the failing lookup keep their new values.
				e.printStackTrace();
			} catch (CATSpecStartUpNotFoundException e) {
				e.printStackTrace();
			}
		}
		else
		{
			getConnector().initContainer(this, name);
			(new Throwable()).printStackTrace();
		}
	}

	/**
	 * From here to the end each method passes its call straight to the connector and uses none of
	 * this tube's fields.
	 */
	public CATIContainer	initClientEnv(String name)				throws CATRequestExecutionFailedException { return getConnector().initClientEnv(name); };
	
	public CATIContainer	initClientContainer(String name)				throws CATRequestExecutionFailedException { return getConnector().initClientContainer(name); };
	
	public void						putEnv(String name, CATIContainer pConts) { getConnector().putEnv(name, pConts); }

	public void						putContainer(String name, CATIContainer pConts) { getConnector().putContainer(name, pConts); }

	public CATIContainer	getEnv(String name) { return getConnector().getEnv(name); }

	public CATIContainer	getContainer(String name) { return getConnector().getContainer(name); }

	public CATIContainer	getClientEnv(String name) { return getConnector().getClientEnv(name); }

	public CATIContainer	getClientContainer(String name) { return getConnector().getClientContainer(name); }
	
	public void						removeContainer(String name) { getConnector().removeContainer(name); }

	public void						removeAllContainer() { getConnector().removeAllContainer(); }
};
