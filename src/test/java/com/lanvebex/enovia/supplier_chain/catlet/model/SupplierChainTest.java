/*
 * Runs the administrator and end-user models against one signed-on session shared by the class.
 * DecMgrModel adds a partner to a group and saves, and a fresh DecMgrModel confirms that the link
 * was stored. ExScriptMgrModel is then given an export script one selection at a time and saved.
 * Finally the exchange file is fetched with the EDM_GetFile command and checked for the product
 * and one of its parts. ProductDataSession.start must run before any model is made, because each
 * model takes its client ID and host.
 */
package com.lanvebex.enovia.supplier_chain.catlet.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;
import com.lanvebex.enovia.supplier_chain.catlet.event.ExScriptMgrEvent;
import com.lanvebex.enovia.util.ProductDataSession;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.util.Arrays;
import java.util.Hashtable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The supply chain job: the administrator makes a supplier (a partner) and puts it in the partner
 * group that exports to suppliers (DecMgrModel, as the administrator panel's commands send it),
 * then the end user gives it a product: the exchange script of ExScriptMgrModel, chosen in the
 * end user panel and launched, exports the product BIKE-100 of the stand-in's sample data to an
 * exchange file for that supplier.
 */
public class SupplierChainTest {

	private static String clientID;

	@BeforeClass
	public static void start() throws Exception {
		// The client ID is kept for every model the test makes.
		clientID = ProductDataSession.start();
	}

	@AfterClass
	public static void stop() {
		ProductDataSession.stop();
	}

	@Test
	public void aSupplierIsGivenAProduct() throws Exception {
		String host = ProductDataSession.getServerHost();

		// The administrator: a new partner, in the group SUPPLIERS for its exports, saved.
		DecMgrModel administrator = new DecMgrModel(clientID, host);
		// Before any change, SUPPLIERS is the only partner group.
		assertEquals(Arrays.asList("SUPPLIERS"), Arrays.asList(administrator.getPartnerGroupIDs(null)));
		Hashtable data = new Hashtable();
		data.put(DecMgrConstants.S_PARTNER_IDS, "FORKWORKS");
		// The partner is created first; the same table, with the group and exchange type added,
		// then links it to the group.
		administrator.createPartnerID(data);
		data.put(DecMgrConstants.S_PARTNER_GROUP_IDS, "SUPPLIERS");
		data.put(DecMgrConstants.S_PARTNER_GROUP_EXCHANGE_TYPE, DecMgrConstants.exportColon);
		administrator.addPartnerGroupOnPartner(data);
		administrator.saveAll();
		// A new model reads from the server, so this shows that saveAll stored the link; WHEELCO
		// was in the group before.
		assertEquals(Arrays.asList("WHEELCO", "FORKWORKS"),
				Arrays.asList(new DecMgrModel(clientID, host).getPartnerIDsOfGroup("SUPPLIERS", "EXPORT")));

		// The end user: an export of the product to the new supplier, launched at once.
		ExScriptMgrModel endUser = new ExScriptMgrModel(clientID, host);
		// The selections are sent in the order a user makes them; only OBJECT_ID_MODIFIED also
		// takes the object's type.
		endUser.sendSelectedDataToServer(ExScriptMgrEvent.EXCHANGE_KIND_MODIFIED, DecMgrConstants.S_EXPORT_NEW, null);
		endUser.sendSelectedDataToServer(ExScriptMgrEvent.PARTNER_GROUP_MODIFIED, "SUPPLIERS", null);
		endUser.sendSelectedDataToServer(ExScriptMgrEvent.PARTNER_MODIFIED, "FORKWORKS", null);
		endUser.sendSelectedDataToServer(ExScriptMgrEvent.OBJECT_ID_MODIFIED, "BIKE-100", "ENOVIA_VPMProductRootClass");
		endUser.sendSelectedDataToServer(ExScriptMgrEvent.EXCHANGE_FILE_MODIFIED, "forkworks-bike-100.txt", null);
		endUser.sendSelectedDataToServer(ExScriptMgrEvent.LAUNCH_MODIFIED, DecMgrConstants.S_LAUNCH, null);
		// No file exists before saving, so the file checked below comes from saveScript launching
		// the export.
		assertFalse(endUser.FileExists("forkworks-bike-100.txt"));
		endUser.saveScript();

		// The exchange file is on the exchange server, and holds the product and its parts.
		assertTrue(endUser.FileExists("forkworks-bike-100.txt"));
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("EDM_GetFile");
		cmd.setParameter("Param0", "forkworks-bike-100.txt");
		assertTrue(cmd.execute());
		// The command returns the file's bytes, which are read as UTF-8.
		String file = new String(cmd.getByteArrayResult("result"), "UTF-8");
		assertTrue(file, file.contains("name BIKE-100"));
		// WHEEL-26 is checked besides BIKE-100, so the export carried parts of the product as well
		// as the product itself.
		assertTrue(file, file.contains("name WHEEL-26"));
	}
}
