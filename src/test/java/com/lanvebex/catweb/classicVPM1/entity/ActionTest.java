package com.lanvebex.catweb.classicVPM1.entity;

import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.casta.CastaSession;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.Context;
import com.lanvebex.catweb.databackend.dataType.DataIF;
import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.EnvironmentIF;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.MetadataIF;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.ServicesIF;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataServices;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.databackend.session.DataSession;
import com.lanvebex.catweb.portableRuntime.PortableRuntimeManager;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.personal_es.portableRuntime.WEBTOPPortableRuntimeImpl;

import java.io.File;
import java.net.URLEncoder;

import org.junit.Test;

public class ActionTest {

	/** The command the Save sent to the VPM1 driver. */
	static String sent;

	/** Stands for the VPM1 driver: it notes the command and answers that nothing was saved. */
	static class VPM1Driver implements Driver2, ServicesIF {
		public String get(String request, Context context) {
			sent = request;
			return "<Status>KO</Status><Message>not saved</Message>";
		}
		public Object getSupportedInterface(String inImplements) { return this; }
		public void stop() {}
		public void setParameter(KeywordValue[] inKeywordValues) {}
		public void start(InformationObject infoObject) {}
		public String getName() { return "Classic VPM1"; }
		public MetadataIF getMetadataIF() { return null; }
		public EnvironmentIF getEnvironmentIF() { return null; }
		public SecurityIF getSecurityIF() { return null; }
		public DataIF getDataIF() { return null; }
		public boolean isLicensingOK() { return true; }
	}

	static String field(String name, String value) {
		return "<Keyword>" + name + "</Keyword><Value>" + URLEncoder.encode(value) + "</Value>";
	}

	@Test
	public void newActionIsSavedWithTheMarkupOfItsDescriptionEscaped() {
		DataServices services = new DataServices();
		services.put("DataSettingManager", new DataSettingManager());
		DataGlobalDirectoryServer.setDataServices(services);
		System.setProperty("java.awt.headless", "true");
		BrowserServices.get().setConnect(false);
		BrowserServices.codeBase = new File(".").toURI().toString();
		PortableRuntimeManager.setPRImpl(new WEBTOPPortableRuntimeImpl());
		DataSession.getDataSession(null).registerValueForDriver("Classic VPM1", "EnoviaVPM.ServerUser", "alice");
		// The new action the form edits, of the ACTION type the driver gives.
		PEType type = new PEType("ACTION", false, null);
		type.setFrom(new VPM1Driver());
		type.setAttributes(new PEAttribute[0]);
		dataObjectStore.put("http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=New1",
				new PELeaf(new defaultUuidImpl("default", "New1"), new String[0], type));

		RequestObject request = new RequestObject("GET", "/casta/type.com.lanvebex.catweb.classicVPM1.entity.Action",
				field("Action", ClassicVPM1Language.getWidgetsString("HTMLStyleAction.SaveActionCommand"))
						+ field("Uuid", "New1") + field("type", "Design") + field("priority", "Low")
						+ field("description", "Bolts <M8>"), "text/xml", "alice");
		request.setSession(new CastaSession());
		new Action().perform(request);
		assertTrue(sent, sent.indexOf("<Keyword>description</Keyword><Value>Bolts &lt;M8&gt;</Value>") != -1);
	}
}
