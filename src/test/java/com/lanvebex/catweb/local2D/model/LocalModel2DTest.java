/*
 * Drives LocalModel2D without a window and checks what reaches its Drawing or its document list.
 * Two tests write HPGL into a temporary directory, pair an HPGLDecoder with a FileDownloaderThread
 * through addTask, and start them with startDownload(true, true). Decoding then runs on other
 * threads, so those tests poll up to 100 times at 50 ms, about five seconds, before asserting. The
 * batch test instead feeds file URLs through LocalLoadCommand2D, and the last test queues a
 * RasterUploaderThread with a RasterDownloaderThread. CommonSupport.APPLICATION_MODE is static, so
 * every test sets it itself and none depends on another having run first.
 */
package com.lanvebex.catweb.local2D.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.base.net.url.PortalURL;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.raster.RasterDownloaderThread;
import com.lanvebex.catweb.raster.RasterUploaderThread;
import com.lanvebex.catweb.raster.documents.RasterDocument;
import com.lanvebex.catweb.tools.awt.StatusBar;
import com.lanvebex.catweb.tools.progress.FileDownloaderThread;
import com.lanvebex.catweb.visu.hpgl.HPGLDecoder;
import com.lanvebex.catweb.visu.scene.Drawing;
import com.lanvebex.catweb.visu.scene.Scene;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The 2D viewer's model runs in multiple mode, where a silent download opens no download window;
 * the pair it queues still runs. A file of a batch that fails to open is left out, and the files
 * after it still open.
 */
public class LocalModel2DTest {

	@Test
	public void aSilentDownloadOfThe2DViewerDecodesTheDrawing() throws Exception {
		// Set here rather than once per class so the test passes whichever order the runner picks.
		CommonSupport.APPLICATION_MODE = true;
		File file = new File(Files.createTempDirectory("viewer2D").toFile(), "square.hpgl");
		FileOutputStream out = new FileOutputStream(file);
		// Pen up at the origin, then pen down through (1000,0), (1000,1000) and (0,1000) back to
		// (0,0): a closed square 1000 plotter units a side.
		out.write("IN;SP1;PU0,0;PD1000,0,1000,1000,0,1000,0,0;PU;\n".getBytes("US-ASCII"));
		// Closed before the model starts, so the bytes are on disk when the reader opens the file.
		out.close();
		LocalModel2D model = new LocalModel2D("alice", "localhost", new Scene(), new StatusBar(), false);
		Drawing drawing = new Drawing();
		// The decoder fills this drawing from what the FileDownloaderThread reads at the file's
		// path.
		model.addTask(new HPGLDecoder(drawing), new FileDownloaderThread(file.getPath()));
		model.startDownload(true, true);
		// Leaves as soon as anything is drawn; after 100 rounds of 50 ms the assertion below
		// reports the failure.
		for (int i = 0; i < 100 && drawing.isEmpty(); i++)
			Thread.sleep(50);
		assertFalse("nothing drawn", drawing.isEmpty());
	}

	@Test
	public void aDrawingWithSpaceSeparatorsOrRelativeMovesIsDrawnWhole() throws Exception {
		CommonSupport.APPLICATION_MODE = true;
		File dir = Files.createTempDirectory("viewer2D").toFile();
		// The same square, its coordinates separated by spaces, then drawn by relative moves.
		String[] squares = { "IN;SP1;PU0 0;PD1000 0 1000 1000 0 1000 0 0;PU;\n",
			"IN;SP1;PU0,0;PD;PR1000,0,0,1000,-1000,0,0,-1000;PU;\n" };
		// Each variant gets its own file, model and drawing, so one variant's result can never
		// satisfy the other's check.
		for (int i = 0; i < squares.length; i++) {
			File file = new File(dir, "square" + i + ".hpgl");
			FileOutputStream out = new FileOutputStream(file);
			out.write(squares[i].getBytes("US-ASCII"));
			out.close();
			LocalModel2D model = new LocalModel2D("alice", "localhost", new Scene(), new StatusBar(), false);
			Drawing drawing = new Drawing();
			model.addTask(new HPGLDecoder(drawing), new FileDownloaderThread(file.getPath()));
			model.startDownload(true, true);
			// HPGL plotter units are 0.025 mm: the square is 25 mm a side.
			float diagonal = 25f * (float) Math.sqrt(2);
			// Waits until the box size is within 0.01 of the diagonal, 25 * 1.41421 = 35.355, or
			// until about five seconds have passed.
			for (int t = 0; t < 100 && Math.abs(drawing.getBoundingBox().getSize() - diagonal) > 0.01f; t++)
				Thread.sleep(50);
			// The HPGL text is the assertion message, so a failure names the variant that was
			// drawn wrong.
			assertEquals(squares[i], diagonal, drawing.getBoundingBox().getSize(), 0.01f);
		}
	}

	@Test
	public void aFileThatFailsToOpenLeavesTheRestOfTheBatchOpening() throws Exception {
		CommonSupport.APPLICATION_MODE = true;
		File dir = Files.createTempDirectory("viewer2D").toFile();
		File first = new File(dir, "first.hpgl");
		File second = new File(dir, "second.hpgl");
		// Both files are empty, because only how the batch treats them is checked, not their
		// content.
		first.createNewFile();
		second.createNewFile();
		Scene scene = new Scene();
		LocalModel2D model = new LocalModel2D("alice", "localhost", scene, new StatusBar(), false);
		LocalLoadCommand2D load = new LocalLoadCommand2D();
		load.setModel(model);
		// The first file twice: its second copy meets the open one and fails to open.
		assertTrue(load.addDocument(new PortalURL("file:" + first.getPath())));
		assertTrue(load.addDocument(new PortalURL("file:" + first.getPath())));
		assertTrue(load.addDocument(new PortalURL("file:" + second.getPath())));
		// The assertions follow with no waiting, so they rely on start having added the documents
		// by the time it returns.
		load.start();

		// Three URLs went in and one copy failed, which leaves two documents, and the second file
		// sits at index 1 after the failure.
		assertEquals(2, model.getListOfDocuments().length);
		assertEquals(second.getPath(), model.getListOfDocuments()[1].getPathName());
	}

	@Test
	public void aBitmapWhoseServerCannotBeReachedEndsItsDownload() throws Exception {
		CommonSupport.APPLICATION_MODE = true;
		LocalModel2D model = new LocalModel2D("alice", "localhost", new Scene(), new StatusBar(), false);
		// No one is logged on: the bitmap's reader server is not launched.
		RasterUploaderThread reader = new RasterUploaderThread();
		// The bitmap "scan.tif" is paired with the reader, as the 2D file pairs were above.
		model.addTask(reader, new RasterDownloaderThread(model, new RasterDocument("scan.tif"), 0));
		model.startDownload(true, true);
		// First waits for the reader to get its progress stream, then gives it at most 10 s to
		// finish.
		for (int i = 0; i < 100 && reader.getProgressPipedInputStream() == null; i++)
			Thread.sleep(50);
		reader.join(10000);
		// Both must hold: the stream was set, so the download began, and the thread has ended.
		assertTrue("the download never ends", reader.getProgressPipedInputStream() != null && !reader.isAlive());
	}
}
