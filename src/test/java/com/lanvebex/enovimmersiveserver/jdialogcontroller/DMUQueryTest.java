package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import static org.junit.Assert.assertEquals;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;

/**
 * The attribute filter of the DMU query, as it is translated for the server.
 */
public class DMUQueryTest {

	@Test
	public void aFilterOnAnAttributeTheTypeLacksKeepsItsValue() {
		// A type that knows none of the attributes asked for.
		ENOVIType type = (ENOVIType) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { ENOVIType.class },
			new InvocationHandler() {
				public Object invoke(Object proxy, Method method, Object[] args) {
					return null;
				}
			});
		assertEquals("V_Unknown=W%;", DMUQuery.treatDates("V_Unknown=W%", type));
	}
}
