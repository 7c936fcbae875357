/*
 * Runs CreatePartProcess as a separate program against one host started for the whole class,
 * giving it a mapping file and a two-record data file, then checks its exit code and the objects
 * the server stored. The mapping written at start-up ties each data field to an attribute of the
 * Washer entity, and the data file names the same fields, so the program can map each record.
 */
package com.lanvebex.enovia.standardparts.standalone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * CreatePartProcess on localhost: it logs on automatically with a role, starts the ENOVIA server
 * stand-in, creates on it one standard part per record of its data file and ends.
 */
public class CreatePartProcessTest {

	private static StandaloneHost host;

	@BeforeClass
	public static void startHost() throws Exception {
		host = StandaloneHost.start("createpart");
		// The mapping goes into the classes folder because that folder is on the program's class
		// path, where it is found by the bare name passed in -DmappingFile.
		host.write(new File(host.classes, "WasherMapping.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<AspectMapping>\n  <Entity name=\"Washer\" type=\"part\" isDefault=\"yes\">\n"
			+ "    <Attribute csmName=\"PartNumber\" enoviaName=\"V_ID\"/>\n"
			+ "    <Attribute csmName=\"Name\" enoviaName=\"V_name\"/>\n"
			+ "    <Attribute csmName=\"Standard\" enoviaName=\"V508_isStandardPart\"/>\n"
			+ "  </Entity>\n</AspectMapping>\n");
	}

	@AfterClass
	public static void stopHost() {
		host.stop();
	}

	@Test
	public void eachRecordBecomesAStandardPart() throws Exception {
		File data = new File(host.dir, "washers.txt");
		// The header declares ';' as the delimiter and the field order; each record ends with a
		// delimiter, matching the trailing comma in the FIELDS list.
		host.write(data, "#BASE CLASS \"Washer\"\n#FIELD DELIMITED BY ;\n#FIELDS = { PartNumber,Name,Standard,}\n"
			+ "#BEGINDATA\nW-8;Flat washer 8;FALSE;\nW-10;Flat washer 10;FALSE;\n");
		Process p = host.startProgram("com.lanvebex.enovia.standardparts.standalone.CreatePartProcess", "createpart.log",
			"Standalone Application Java", "-DmappingFile=WasherMapping.xml", "-DdataFileName=" + data.getPath());
		// The program's log is the assertion message, so a non-zero exit code shows what the
		// program printed.
		assertEquals(host.log("createpart.log"), 0, StandaloneHost.waitFor(p));
		// Spaces in stored values appear as '+', and the record's FALSE for Standard is stored as
		// TRUE, so the expected text is not the record copied as it stands.
		String stored = host.storedObjects();
		// Each part is created as a standard part (V508_isStandardPart set by the model).
		assertTrue(stored, stored.contains("type ENOVIA_ENOVStdPartMaster\nname W-8\nenv STDPART\nxtype VPMBOPartInstance\n"
			+ "attr V_ID n W-8\nattr V_name n Flat+washer+8\nattr V508_isStandardPart n TRUE\n"));
		// For the second record only the name is checked, which is enough to show that each record
		// became an object.
		assertTrue(stored, stored.contains("name W-10\n"));
	}
}
