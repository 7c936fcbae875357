/*
 * Writes a one-square HPGL file and a built HCG pyramid once per class, then follows each file
 * type from the registry to its load command, its model and its scene node, and decodes the file
 * into that node through decode. pyramid assembles the HCG bytes with Bits, which packs values
 * most significant bit first and pads the result to whole 16-bit words. The display test, when
 * headless, reruns the whole class through ProductDataSession.runWithDisplay. That is why it looks
 * for the summary of three passing tests.
 */
package com.lanvebex.catweb.local2D.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.base.beans.VisuOptionsEditor;
import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.FileProperties;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.LocalFileDocument;
import com.lanvebex.catweb.local2D.controller.LocalCATlet2D;
import com.lanvebex.catweb.local3D.controller.LocalCATlet3D;
import com.lanvebex.catweb.local3D.model.LocalLoadCommand3D;
import com.lanvebex.catweb.local3D.model.LocalModel3D;
import com.lanvebex.catweb.remote.controller.RemoteCATlet3D;
import com.lanvebex.catweb.tools.awt.StatusBar;
import com.lanvebex.catweb.tools.progress.FileDownloaderThread;
import com.lanvebex.catweb.tools.progress.ProgressTasksManager;
import com.lanvebex.catweb.tools.progress.ProgressTasksStack;
import com.lanvebex.catweb.tools.progress.UploaderThread;
import com.lanvebex.catweb.visu.hcg.HCGDecoder;
import com.lanvebex.catweb.visu.hpgl.HPGLDecoder;
import com.lanvebex.catweb.visu.scene.Drawing;
import com.lanvebex.catweb.visu.scene.Model3DElement;
import com.lanvebex.catweb.visu.scene.Model3DGroup;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.util.BoundingBox;
import com.lanvebex.enovia.util.ProductDataSession;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A 2D drawing (HPGL) and a 3D geometry (HCG) open in the local viewers: the file type leads to
 * the viewer CATlet and, through its driver table, to the load command its workshop registers;
 * the command hands the file to the viewer's model, which puts a node for it in the scene; the
 * file is decoded into that node by the decoder the model pairs with a file reader. The model's
 * download window can't be shown headless, so the test runs that pair through the tasks manager
 * itself.
 */
public class LocalViewersTest {

	/**
	 * Set by files() before any test runs and shared by both file tests.
	 */
	private static File dir;

	@BeforeClass
	public static void files() throws Exception {
		// Set once here for every test of the class, before any model is built.
		CommonSupport.APPLICATION_MODE = true;
		dir = Files.createTempDirectory("viewers").toFile();
		FileOutputStream out = new FileOutputStream(new File(dir, "square.hpgl"));
		out.write("IN;SP1;PU0,0;PD1000,0,1000,1000,0,1000,0,0;PU;\n".getBytes("US-ASCII"));
		out.close();
		out = new FileOutputStream(new File(dir, "pyramid.hcg"));
		// The HCG bytes come from pyramid(); see it for their layout.
		out.write(pyramid());
		out.close();
	}

	@Test
	public void aDrawingOpensInTheLocal2DViewer() throws Exception {
		// The hpgl extension must lead to LocalCATlet2D, and Local2DDrivers.properties must name
		// LocalLoadCommand2D's driver for its MIME type.
		assertViewerAndDriver("hpgl", LocalCATlet2D.class, "Local2DDrivers.properties", new LocalLoadCommand2D().getDriverName());

		Scene scene = new Scene();
		LocalModel2D model = new LocalModel2D("alice", "localhost", scene, new StatusBar(), false);
		LocalLoadCommand2D load = new LocalLoadCommand2D();
		load.setModel(model);
		File file = new File(dir, "square.hpgl");
		assertTrue(load.addDocument(new PortalURL("file:" + file.getPath())));
		load.start();

		// The command turned the URL into one LocalFileDocument that keeps the plain file path.
		Document[] documents = model.getListOfDocuments();
		assertEquals(1, documents.length);
		assertTrue(documents[0] instanceof LocalFileDocument);
		assertEquals(file.getPath(), documents[0].getPathName());
		// The model put a Drawing as the 2D layer's first child, and it stays empty until decode
		// below runs a reader into it.
		Drawing drawing = (Drawing) scene.get2DLayer().getChild(0);
		assertTrue(drawing.isEmpty());

		// Decodes into the very node the model created, so the check covers the scene the viewer
		// shows.
		decode(new HPGLDecoder(drawing), file);
		for (int i = 0; i < 100 && drawing.isEmpty(); i++)
			Thread.sleep(50);
		assertFalse("nothing drawn", drawing.isEmpty());
		// HPGL plotter units are 0.025 mm: the square is 25 mm a side, its diagonal 25 * sqrt(2).
		assertEquals(25f * (float) Math.sqrt(2), drawing.getBoundingBox().getSize(), 0.01f);
	}

	@Test
	public void aGeometryOpensInTheLocal3DViewer() throws Exception {
		// Same check for hcg, with LocalCATlet3D and the 3D driver table.
		assertViewerAndDriver("hcg", LocalCATlet3D.class, "Local3DDrivers.properties", new LocalLoadCommand3D().getDriverName());

		Scene scene = new Scene();
		LocalModel3D model = new LocalModel3D("alice", "localhost", scene, new StatusBar());
		LocalLoadCommand3D load = new LocalLoadCommand3D();
		load.setModel(model);
		File file = new File(dir, "pyramid.hcg");
		assertTrue(load.addDocument(new PortalURL("file:" + file.getPath())));
		load.start();

		assertEquals(1, model.getListOfDocuments().length);
		// The 3D model puts a Model3DGroup carrying the file name first in the 3D layer, with no
		// elements before decoding.
		Model3DGroup group = (Model3DGroup) scene.get3DLayer().getChild(0);
		assertEquals(file.getPath(), group.getModelFilename());
		assertEquals(0, group.numChildren());

		// The group the model made receives the decoded elements.
		decode(new HCGDecoder(group, true, true), file);
		for (int i = 0; i < 100 && group.numChildren() == 0; i++)
			Thread.sleep(50);
		// The stream holds a single object, so exactly one element is expected.
		assertEquals(1, group.numChildren());
		// The element's box is the one its reference grid spans: 0 to 2 * 0x7FFF * 0.01.
		BoundingBox box = ((Model3DElement) group.getChild(0)).getBoundingBox();
		assertEquals(0f, box.getMin().x, 0.001f);
		assertEquals(655.34f, box.getMax().z, 0.01f);
	}

	@Test
	public void theRemote3DViewerChangesItsDisplayMode() throws Exception {
		// Its view needs a display: without one, the class runs again in a JVM that has one.
		if (GraphicsEnvironment.isHeadless()) {
			String run = ProductDataSession.runWithDisplay(LocalViewersTest.class);
			// "OK (3 tests)" is the summary the JUnit text runner prints when the whole class
			// passes, this test included, now with a display.
			assertTrue(run, run.contains("OK (3 tests)"));
			return;
		}
		RemoteCATlet3D viewer = new RemoteCATlet3D();
		// Its Display property, set to a mode its property editor offers.
		String[] modes = new VisuOptionsEditor().getTags();
		assertEquals(modes[0], viewer.getVisuOptions());
		viewer.setVisuOptions(modes[2]);
		assertEquals(modes[2], viewer.getVisuOptions());
	}

	/** The viewer a file type opens in, and the load command its driver table names for it. */
	private static void assertViewerAndDriver(String extension, Class viewer, String driverTable, String driver) throws Exception {
		// The first command of the MIME type must be the viewer class, and the driver table is
		// keyed by the MIME type string, not by the extension.
		PortalMIMETypes type = PortalRegistry.getMIMETypesForExtension(extension);
		assertEquals(viewer.getName(), type.getCommandsList()[0].getCommandName());
		assertEquals(driver, new FileProperties(driverTable).getProperties().getProperty(type.getType()));
	}

	/** Reads the file into the decoder the way the viewer models pair them. */
	private static void decode(UploaderThread decoder, File file) {
		// The manager thread starts before the stack is added. The method returns without waiting,
		// so callers poll the scene node afterwards.
		ProgressTasksManager tasks = new ProgressTasksManager(false);
		tasks.start();
		ProgressTasksStack stack = new ProgressTasksStack();
		stack.addTask(decoder, new FileDownloaderThread(file.getPath()));
		tasks.addStackTask(stack, true);
		tasks.startTask();
	}

	/**
	 * An HCG 1.0 stream (size header, signature, then the bit records HCGDecoder reads): one
	 * object on a grid of 0.01 from the origin, three triangles with their normal, each vertex a
	 * fresh 16-bit grid value. The 4-bit record codes fall inside 16-bit words.
	 */
	private static byte[] pyramid() throws Exception {
		// Bits appends each value high bit first, so the codes and numbers below appear in the
		// stream in the order written.
		Bits bits = new Bits();
		bits.put(0, 1);
		bits.put(0x2, 4); // NEW_OBJECT: reference point and grid
		float[] grid = { 0f, 0f, 0f, 0.01f, 0.01f, 0.01f };
		for (int i = 0; i < grid.length; i++)
			bits.put(Float.floatToIntBits(grid[i]) & 0xFFFFFFFFL, 32);
		bits.put(1, 1);
		bits.put(0xB, 4); // TRIANGLES
		bits.put(1, 1);
		bits.put(0xF, 4); // NORMAL_VERTEX
		// Nine vertices make three triangles, each sharing the origin. 60000 fits in 16 unsigned
		// bits, since it is below 65536.
		int[][] vertices = { { 0, 0, 0 }, { 60000, 0, 0 }, { 0, 60000, 0 }, { 0, 0, 0 }, { 60000, 0, 0 }, { 0, 0, 60000 },
			{ 0, 0, 0 }, { 0, 60000, 0 }, { 0, 0, 60000 } };
		for (int i = 0; i < vertices.length; i++) {
			// Every vertex starts with the same 16-bit word, then three coordinates, each after a
			// single 0 bit.
			bits.put(0x1000, 16);
			for (int c = 0; c < 3; c++) {
				bits.put(0, 1);
				bits.put(vertices[i][c], 16);
			}
			// The bit after a vertex is 1 only after the ninth vertex and 0 after the first eight.
			bits.put(i == vertices.length - 1 ? 1 : 0, 1);
		}
		bits.put(0x1, 4); // BREAK
		bits.put(1, 1);
		bits.put(0x0, 4); // END_STREAM
		// bytes() has already padded the body to a whole number of 16-bit words, so its length is
		// even.
		byte[] body = bits.bytes();
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(file);
		// Four big-endian shorts come before the body, and the second holds the body length plus
		// 4; for a 40-byte body it is 44.
		out.writeShort(0);
		out.writeShort(body.length + 4);
		out.writeShort(0);
		out.writeShort(1);
		out.write(body);
		return file.toByteArray();
	}

	/**
	 * Packs values bit by bit into bytes, highest bit first. current holds the bits of the
	 * unfinished byte and count how many there are, from 0 to 7 between calls.
	 */
	private static class Bits {
		private final ByteArrayOutputStream out = new ByteArrayOutputStream();
		private int current, count;

		void put(long value, int length) {
			for (int i = length - 1; i >= 0; i--) {
				// Shifts in bit i of value. For example, put(0xB, 4) appends 1, 0, 1, 1.
				current = (current << 1) | (int) ((value >> i) & 1);
				// On the eighth bit the byte is written out and both counters reset, so current
				// never holds more than 8 bits.
				if (++count == 8) {
					out.write(current);
					current = 0;
					count = 0;
				}
			}
		}

		/**
		 * Fills the unfinished byte with zero bits, then adds a zero byte when the count is odd.
		 * Thirteen bits, for example, become 2 bytes. Five full bytes become 6.
		 */
		byte[] bytes() {
			while (count != 0)
				put(0, 1);
			if (out.size() % 2 == 1)
				out.write(0);
			return out.toByteArray();
		}
	}
}
