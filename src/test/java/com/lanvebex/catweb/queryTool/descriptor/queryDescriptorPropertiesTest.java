/*
 * Reads a query descriptor, written as properties text into a temporary folder that
 * BrowserServices.codeBase points at, and checks how queryDescriptorProperties splits it. It
 * checks the name and preferred query, the type ids, the drivers of whole types and the
 * type-to-driver pairs. It also checks, for each type@driver key, a table of filters by
 * environment. The @Before and @After pair set and restore the static code base around each test,
 * so the test relies on that order.
 */
package com.lanvebex.catweb.queryTool.descriptor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class queryDescriptorPropertiesTest {
	private File dir;
	private String savedCodeBase;

	@Before
	public void writeDescriptor() throws IOException {
		// createTempFile reserves a unique name, which is then deleted and made again as a
		// directory for the descriptor.
		dir = File.createTempFile("querydesc", "");
		dir.delete();
		dir.mkdirs();
		String text = "nameofQuery=Released parts\n"
				+ "typeofQuery=Simple\n"
				+ "nbTypes=3\n"
				+ "Types.0.id=Part\n"
				+ "Types.0.driver_id=VPM\n"
				+ "Types.0.nbFilters=2\n"
				+ "Types.0.nbFilters.0.attribute_id=\"Status\"\n"
				+ "Types.0.nbFilters.0.operator=\"=\"\n"
				+ "Types.0.nbFilters.0.value=\"RELEASED\"\n"
				+ "Types.0.nbFilters.0.nbEnvValid=2\n"
				+ "Types.0.nbFilters.0.EnvValid.0=PROD\n"
				+ "Types.0.nbFilters.0.EnvValid.1=TEST\n"
				+ "Types.0.nbFilters.1.attribute_id=\"Name\"\n"
				+ "Types.0.nbFilters.1.operator=\"LIKE\"\n"
				+ "Types.0.nbFilters.1.value=\"BOLT\"\n"
				+ "Types.1.id=Casta.All\n"
				+ "Types.1.driver_id=Files\n"
				+ "Types.2.id=Document\n"
				+ "Types.2.driver_id=VPM\n";
		FileOutputStream out = new FileOutputStream(new File(dir, "released.query"));
		out.write(text.getBytes("ISO-8859-1"));
		out.close();
		savedCodeBase = BrowserServices.codeBase;
		// As a file URI, so the descriptor the test names only as released.query is read from this
		// folder.
		BrowserServices.codeBase = dir.toURI().toString();
	}

	@After
	public void removeDescriptor() {
		BrowserServices.codeBase = savedCodeBase;
		new File(dir, "released.query").delete();
		dir.delete();
	}

	@Test
	public void readsTheTypesTheWholeDriversAndTheFiltersByEnvironment() throws IOException {
		queryDescriptorProperties qdp = new queryDescriptorProperties("released.query");

		assertEquals("Released parts", qdp.getName());
		assertEquals("Simple", qdp.getPreferredQuery());
		// Of the three types only Part and Document come back as type ids; Casta.All is asserted
		// below as the whole driver Files instead.
		assertArrayEquals(new String[] { "Part", "Document" }, qdp.getTypesId());
		assertArrayEquals(new String[] { "Files" }, qdp.getWholeDrivers());
		KeywordValue[] drivers = qdp.getDriversId();
		assertEquals(2, drivers.length);
		assertEquals("Part", drivers[0].getKeyword());
		assertEquals("VPM", drivers[0].getValue());
		assertEquals("VPM", qdp.getTypesToDrivers().get("Document"));

		// Filters are kept per type and driver joined by @, here Part@VPM, and within that per
		// environment name, with default for filters that list no environment.
		Hashtable partFilters = (Hashtable) qdp.getTypeDriverToFilter().get("Part@VPM");
		Vector prod = (Vector) partFilters.get("PROD");
		Vector test = (Vector) partFilters.get("TEST");
		Vector all = (Vector) partFilters.get("default");
		assertEquals(1, prod.size());
		ElementOfQuery2 status = (ElementOfQuery2) prod.elementAt(0);
		assertEquals("\"Status\"", status.getAttribute());
		assertEquals("\"=\"", status.getOperator());
		// The attribute, operator and value keep the quotes they have in the descriptor text.
		assertEquals("\"RELEASED\"", status.getOperand());
		// one filter valid in two environments is the same element in both
		assertSame(status, test.elementAt(0));
		// a filter without environment applies to the "default" one only
		assertEquals(1, all.size());
		assertEquals("\"LIKE\"", ((ElementOfQuery2) all.elementAt(0)).getOperator());
		// A type without filters, such as Casta.All, gets no entry at all rather than an empty
		// table.
		assertNull(qdp.getTypeDriverToFilter().get("Casta.All@Files"));
	}
}
