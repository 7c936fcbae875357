package com.lanvebex.catweb.local2D.model;

import static org.junit.Assert.assertFalse;

import com.lanvebex.catweb.base.util.CommonSupport;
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
 * the pair it queues still runs.
 */
public class LocalModel2DTest {

	@Test
	public void aSilentDownloadOfThe2DViewerDecodesTheDrawing() throws Exception {
		CommonSupport.APPLICATION_MODE = true;
		File file = new File(Files.createTempDirectory("viewer2D").toFile(), "square.hpgl");
		FileOutputStream out = new FileOutputStream(file);
		out.write("IN;SP1;PU0,0;PD1000,0,1000,1000,0,1000,0,0;PU;\n".getBytes("US-ASCII"));
		out.close();
		LocalModel2D model = new LocalModel2D("alice", "localhost", new Scene(), new StatusBar(), false);
		Drawing drawing = new Drawing();
		model.addTask(new HPGLDecoder(drawing), new FileDownloaderThread(file.getPath()));
		model.startDownload(true, true);
		for (int i = 0; i < 100 && drawing.isEmpty(); i++)
			Thread.sleep(50);
		assertFalse("nothing drawn", drawing.isEmpty());
	}
}
