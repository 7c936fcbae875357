package com.lanvebex.catweb.catlet.model;

import static org.junit.Assert.assertEquals;

import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.documents.CDMDocument;
import com.lanvebex.catweb.documents.DocumentV4;
import com.lanvebex.catweb.documents.FileSessionV4;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.omg.CORBA.IntHolder;

/**
 * A file session is loaded on a CAD server that answers the session's documents, as the
 * getDocumentsInSession of the CATIA server does.
 */
public class DocumentLoaderTest {

	@Test
	public void eachCDMModelOfASessionGetsOnlyItsOwnJmodelo() throws Exception {
		CDMDocument engine = new CDMDocument(new byte[] { 1 }, new byte[] { 1 }, "env", "catab");
		CDMDocument wheel = new CDMDocument(new byte[] { 2 }, new byte[] { 2 }, "env", "catab");
		FileSessionV4 session = new FileSessionV4("/models/car.session");
		session.setListOfModels(new DocumentV4[] { engine, wheel });
		// The server lists the wheel alone, as its model 5.
		final DocumentNlsIDL[] documents = { new DocumentNlsIDL() };
		documents[0].documentOrigin = 2;
		documents[0].coid = new byte[] { 2 };
		documents[0].compid = new byte[] { 2 };
		documents[0].caenv = CorbaServices.convertStringToCorbaString("env");
		documents[0].catab = CorbaServices.convertStringToCorbaString("catab");
		documents[0].jmodelo = 5;
		CATV4LoadModelNlsIDL server = (CATV4LoadModelNlsIDL) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { CATV4LoadModelNlsIDL.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("loadSession"))
							((IntHolder) args[1]).value = 3;
						return method.getName().equals("getDocumentsInSession") ? documents : null;
					}
				});
		DocumentLoader loader = new DocumentLoader(null);
		set(loader, "v4LoadModel", server);
		set(loader, "loadLock", new Object());

		loader.loadFileSessionV4(session, false);

		assertEquals(5, wheel.getJmodelo());
		assertEquals(0, engine.getJmodelo());
	}

	private static void set(DocumentLoader loader, String name, Object value) throws Exception {
		Field field = DocumentLoader.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(loader, value);
	}
}
