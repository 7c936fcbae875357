package com.lanvebex.catweb.tools.progress;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The copy of an input stream into the progress pipe, as its listeners hear of its end.
 */
public class InputStreamDownloaderThreadTest {

	@Test
	public void aStoppedCopyIsReportedAsFailed() {
		// The stop reaches the thread while it reads, as stopAsSoonAsPossible raises it there.
		InputStreamDownloaderThread thread = new InputStreamDownloaderThread(new InputStream() {
			public int read() {
				throw new ProgressException();
			}
		});
		thread.outputStream = new ProgressPipedOutputStream(null) {
			public void close() {
			}
		};
		final List<String> events = new ArrayList<String>();
		thread.addDownloadStatusListener(new DownloadStatusListener() {
			public void downloadSucceeded(DownloadStatusEvent e) {
				events.add("succeeded");
			}

			public void downloadFailed(DownloadStatusEvent e) {
				events.add("failed");
			}
		});
		thread.run();
		assertEquals("[failed]", events.toString());
	}
}
