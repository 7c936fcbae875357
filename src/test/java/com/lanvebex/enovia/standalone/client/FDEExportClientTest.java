/*
 * Runs FDEExportClient as a separate java process on data files written to a temporary folder
 * shared by the class. BoltMapping.xml sits in a classes folder that is put ahead of the child's
 * class path. Each test writes a data file and calls export with a request type and extra -D
 * options. It then reads the XML files the client wrote.
 */
package com.lanvebex.enovia.standalone.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.base.util.ProgramProcess;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * FDEExportClient converts the records of a catalog data file into the FDE parts XML, through the
 * mapping file it reads from the class path; it reaches no server.
 */
public class FDEExportClientTest {

	/**
	 * Created once per class under the system temporary folder; the data files, output files and
	 * temp folders of every test go here.
	 */
	private static File dir;
	private static File classes;

	@BeforeClass
	public static void writeMapping() throws Exception {
		dir = Files.createTempDirectory("fdeexport").toFile();
		classes = new File(dir, "classes");
		classes.mkdir();
		// PartNumber is the export key, and both lengths get the LENGTH magnitude and unit mm.
		// Material is a catalog attribute and stays out of the XML, and the data's Supplier column
		// has no mapping at all.
		write(new File(classes, "BoltMapping.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<AspectMapping>\n"
			+ "  <Entity name=\"Bolt\" type=\"part\" isDefault=\"yes\" fdeType=\"HEX_BOLT\" templatePartName=\"HexBoltTemplate\">\n"
			+ "    <Attribute csmName=\"PartNumber\" enoviaName=\"std_part_number\" attributeType=\"fdeAttribute\" exportKey=\"yes\"/>\n"
			+ "    <Attribute csmName=\"Diameter\" enoviaName=\"NominalDiameter\" attributeType=\"fdeAttribute\" Magnitude=\"LENGTH\" UOM=\"mm\" definesTemplate=\"true\"/>\n"
			+ "    <Attribute csmName=\"Length\" enoviaName=\"NominalLength\" attributeType=\"fdeAttribute\" Magnitude=\"LENGTH\" UOM=\"mm\"/>\n"
			+ "    <Attribute csmName=\"Material\" enoviaName=\"V_material\" attributeType=\"catalogAttribute\"/>\n"
			+ "  </Entity>\n</AspectMapping>\n");
	}

	/**
	 * FileWriter uses the platform's default charset, and every text written here is ASCII.
	 */
	private static void write(File file, String text) throws Exception {
		FileWriter out = new FileWriter(file);
		out.write(text);
		out.close();
	}

	/** A data file of bolts: part number, diameter, length, material, and a column not mapped. */
	private static File data(String name, String... records) throws Exception {
		// The header names the base class Bolt, ';' as delimiter and five fields; each record gets
		// a trailing ';' like the field list.
		StringBuilder text = new StringBuilder("#BASE CLASS \"Bolt\"\n#FIELD DELIMITED BY ;\n"
			+ "#FIELDS = { PartNumber,Diameter,Length,Material,Supplier,}\n#BEGINDATA\n");
		for (String record : records)
			text.append(record).append(";\n");
		File file = new File(dir, name);
		write(file, text.toString());
		return file;
	}

	private static String export(String request, File data, String... options) throws Exception {
		// The three fixed options come first and the caller's are copied in from index 3, so one
		// extra option gives an array of 4.
		String[] all = new String[options.length + 3];
		all[0] = "-DrequestType=" + request;
		all[1] = "-DmappingFile=BoltMapping.xml";
		all[2] = "-DdataFile=" + data.getPath();
		System.arraycopy(options, 0, all, 3, options.length);
		ProcessBuilder pb = ProgramProcess.builder(dir, all, "com.lanvebex.enovia.standalone.client.FDEExportClient");
		List<String> command = pb.command();
		// The classes folder goes in front of the entry after -cp, so the child finds
		// BoltMapping.xml as a class path resource.
		int cp = command.indexOf("-cp") + 1;
		command.set(cp, classes.getPath() + File.pathSeparator + command.get(cp));
		// Returns everything the child printed, decoded as UTF-8.
		return new String(ProgramProcess.output(pb), StandardCharsets.UTF_8);
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void theRecordsAreExportedAsFDEParts() throws Exception {
		File out = new File(dir, "bolts.xml");
		String printed = export("ExportFDEData", data("bolts.txt", "B-M8-40;8;40;steel;ACME", "B-M10-60;10;60;steel;ACME"),
			"-DoutputFile=" + out.getPath());
		assertTrue(printed, printed.contains("Output file name is " + out.getPath()));
		String xml = read(out);
		// The FDE attributes only, the unit after each length, the part named by its export key.
		assertTrue(xml, xml.contains("<Part Name=\"B-M8-40\" Type=\"HEX_BOLT\" templateName=\"HexBoltTemplate\">"
			+ "<Simple MAGNITUDE=\"String\" Name=\"std_part_number\" Value=\"B-M8-40\"></Simple>\n"
			+ "<Simple MAGNITUDE=\"LENGTH\" Name=\"NominalDiameter\" Value=\"8mm\" definesTemplate=\"true\"></Simple>\n"
			+ "<Simple MAGNITUDE=\"LENGTH\" Name=\"NominalLength\" Value=\"40mm\"></Simple>\n</Part>"));
		// The second record becomes its own Part element.
		assertTrue(xml, xml.contains("<Part Name=\"B-M10-60\""));
		// Neither the catalog attribute's value nor the unmapped column's value may appear
		// anywhere in the XML.
		assertFalse(xml, xml.contains("steel") || xml.contains("ACME"));
	}

	@Test
	public void onePartAFileInTheTempFolder() throws Exception {
		File temp = new File(dir, "temp");
		temp.mkdir();
		// With ExportFDEFilePerRecord, each record is written to TEMP as a file named by its part
		// name plus .xml.
		export("ExportFDEFilePerRecord", data("nuts.txt", "N-8;8;6;steel;ACME", "N-10;10;8;steel;ACME"), "-DTEMP=" + temp.getPath());
		assertTrue(read(new File(temp, "N-8.xml")).contains("<Part Name=\"N-8\""));
		assertTrue(read(new File(temp, "N-10.xml")).contains("<Part Name=\"N-10\""));
	}

	@Test
	public void aPartNameLeadingOutOfTheTempFolderIsNotWritten() throws Exception {
		File temp = new File(dir, "temp2");
		temp.mkdir();
		// The part name ../escaped would resolve to dir/escaped.xml; neither that file nor any
		// file inside temp2 may exist.
		export("ExportFDEFilePerRecord", data("bad.txt", "../escaped;8;6;steel;ACME"), "-DTEMP=" + temp.getPath());
		assertFalse(new File(dir, "escaped.xml").exists());
		assertEquals(0, temp.list().length);
	}
}
