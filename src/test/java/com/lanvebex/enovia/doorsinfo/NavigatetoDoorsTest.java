/*
 * Runs NavigatetoDoors as its own program in a temporary folder and checks the two files it leaves
 * there. As the expected batch text shows, the line of the input file is split on hyphens into
 * three parts. The first two become the -p and -u options, and the third is the module the DXL
 * edits.
 */
package com.lanvebex.enovia.doorsinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.base.util.ProgramProcess;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * NavigatetoDoors opens, in the DOORS client of a Windows machine (c:\progra~1\doors), the module
 * named in the line of its file (project-user-module): it writes the DXL that opens the module and
 * the batch file that starts the client with it, then runs the batch file. The client is not on
 * this system, so the batch file does not run here; the files are written in the working folder,
 * under their Windows names.
 */
public class NavigatetoDoorsTest {

	@Test
	public void theDxlOpensTheModuleOfTheLine() throws Exception {
		// A fresh temporary folder per run, because the program writes its files into its working
		// folder.
		File dir = Files.createTempDirectory("navigatetodoors").toFile();
		File file = new File(dir, "doors.txt");
		FileWriter out = new FileWriter(file);
		out.write("Brakes-alice-System Requirements\n");
		out.close();
		String printed = ProgramProcess.run(dir, new String[] { "-Ddoorsfilename=" + file.getPath() },
			"com.lanvebex.enovia.doorsinfo.NavigatetoDoors");
		assertTrue(printed, printed.contains("The content of the file is Brakes-alice-System Requirements"));
		// On this system the Windows names are plain file names, so the files are read back from
		// the temporary folder under the same text.
		assertEquals("Module m=edit(\"System Requirements\",true)", read(new File(dir, "c:\\logondoors.dxl")));
		assertEquals("c:\\progra~1\\doors\\bin\\doors  -H \"c:\\progra~1\\doors\" -d \"c:\\progra~1\\doors\\data\""
			+ " -p \"Brakes\" -u \"alice\" -dxl \"#include \\\"c:\\\\logondoors.dxl\\\"\"",
			read(new File(dir, "c:\\calldoors.bat")));
	}

	private static String read(File file) throws Exception {
		// Reads the whole file as UTF-8; the expected texts carry no trailing newline.
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
