/*
 * Creates three empty files in a temporary folder and sets a combined filter on a started
 * LocalFileDriver. It then restores the folder from its path and collects the names of the leaves
 * the driver's data interface opens.
 */
package com.lanvebex.catweb.fileDriver;

import static org.junit.Assert.assertEquals;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.UriUuid;
import com.lanvebex.catweb.localfileDriver.LocalFileDriver;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The local file driver's filter, as the navigator sets it on the driver: a folder restored from
 * its path lists only the entries the filter expression lets through.
 */
public class FileDriverFilterTest {

	@Test
	public void aNegatedPatternAfterAnAndLeavesItsFilesOut() throws Exception {
		File dir = Files.createTempDirectory("filter").toFile();
		for (String name : new String[] { "bike.model", "bike_old.model", "notes.txt" })
			new File(dir, name).createNewFile();
		FileDriver driver = new LocalFileDriver();
		// The driver is started before the filter is set and the folder is restored.
		driver.start(null);
		// & joins two patterns that must both match and ! negates one: bike.model passes both,
		// bike_old.model fails the negation, and notes.txt fails *.model.
		driver.setFilter("*.model&!*old*");
		PENode folder = (PENode) driver.restoreFromUuid(new UriUuid(dir.getPath()), null, null);
		List<String> names = new ArrayList<String>();
		for (PELeaf leaf : driver.getDataIF().openNode(folder))
			names.add(leaf.getAttributeValues()[0]);
		// The list must equal a list holding this one name, so any extra entry fails the test.
		assertEquals(List.of("bike.model"), names);
	}
}
