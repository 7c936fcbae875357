/*
 * Opens a batch of three URLs through LocalLoadCommand3D into LocalModel3D: the first file twice,
 * then the second. It checks that the failed copy adds neither a document nor a scene node and
 * does not stop the second file.
 */
package com.lanvebex.catweb.local3D.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.StatusBar;
import com.lanvebex.catweb.visu.scene.Model3DGroup;
import com.lanvebex.catweb.visu.scene.Scene;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The local 3D viewer's model opens a batch of files: one that fails to open is left out, and the
 * files after it still open.
 */
public class LocalModel3DTest {

	@Test
	public void aFileThatFailsToOpenLeavesTheRestOfTheBatchOpening() throws Exception {
		CommonSupport.APPLICATION_MODE = true;
		File dir = Files.createTempDirectory("viewer3D").toFile();
		File first = new File(dir, "first.hcg");
		File second = new File(dir, "second.hcg");
		// Both files are empty, because only the batch handling is checked.
		first.createNewFile();
		second.createNewFile();
		Scene scene = new Scene();
		LocalModel3D model = new LocalModel3D("alice", "localhost", scene, new StatusBar());
		LocalLoadCommand3D load = new LocalLoadCommand3D();
		load.setModel(model);
		// The first file twice: its second copy meets the open one and fails to open.
		assertTrue(load.addDocument(new PortalURL("file:" + first.getPath())));
		assertTrue(load.addDocument(new PortalURL("file:" + first.getPath())));
		assertTrue(load.addDocument(new PortalURL("file:" + second.getPath())));
		// The assertions follow with no waiting, so they rely on start having opened the batch by
		// the time it returns.
		load.start();

		assertEquals(2, model.getListOfDocuments().length);
		// Two nodes match the two documents, so the failed copy left no group behind in the 3D
		// layer.
		assertEquals(2, scene.get3DLayer().numChildren());
		assertEquals(second.getPath(), ((Model3DGroup) scene.get3DLayer().getChild(1)).getModelFilename());
	}
}
