package com.lanvebex.vpm.base.link;

import static org.junit.Assert.assertNotNull;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.portalDesktop.catlet.model.ApplicationModel;
import com.lanvebex.enovia.ProductDataSession;
import com.lanvebex.vpm.infra.ENOVChangeRoleController;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;

import java.lang.reflect.Field;

import org.junit.Test;

import sun.reflect.ReflectionFactory;

/**
 * The identity card CATlet, headless, against the product-data stand-in, as ProductEditorTest
 * opens it: alice signs on and opens an identity card, then her servers end.
 */
public class IdentityCardCatletTest {

	/** Once her ENOVIA server can't be started any more, another identity card is still made. */
	@Test
	public void aCardIsMadeWhenItsServerCannotStart() throws Exception {
		ProductDataSession session = new ProductDataSession();
		session.start();
		System.setProperty("FilePrefix", "VPM");
		System.setProperty("DocsJavaPath", System.getProperty("java.class.path"));
		Field controller = ENOVChangeRoleController.class.getDeclaredField("oChangeRoleController");
		controller.setAccessible(true);
		controller.set(null, ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(ENOVChangeRoleController.class, Object.class.getDeclaredConstructor()).newInstance());
		ENOVAppCommandFactory.setCommandClass("com.lanvebex.vpm.infra.ENOVAppCommandNoSO");
		ApplicationModel desktop = new ApplicationModel();
		try {
			assertNotNull(desktop.createCATlet("com.lanvebex.vpm.base.link.IdentityCardCatlet"));
		} finally {
			session.stop();
		}
		ICATlet card = desktop.createCATlet("com.lanvebex.vpm.base.link.IdentityCardCatlet");
		assertNotNull(card);
		assertNotNull(((IdentityCardCatlet) card).getIdentityCardModel());
	}
}
