/*
 * Uploads the HCG visualization data for each document embedded in a session, decoding each
 * document's data into that document's 3D scene group. run waits for a READ token on the inherited
 * input stream. For each embedded document it then reads four 16-bit header values and passes
 * version 2 data to HCGDecoder. Between documents, parseEnd reads control tokens that either end
 * the upload early or continue it. endUpload closes the stream and fires reframe and refresh
 * events on it.
 */
package com.lanvebex.catweb.catlet3D.model;

import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.util.Trace;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.tools.model.UUID;
import com.lanvebex.catweb.tools.progress.ProgressException;
import com.lanvebex.catweb.tools.progress.ProgressPipedInputStream;
import com.lanvebex.catweb.tools.progress.UploaderThread;
import com.lanvebex.catweb.visu.hcg.v2.HCGDecoder;
import com.lanvebex.catweb.visu.scene.Model3DGroup;

import java.io.IOException;

/**
 * <b>Role:</b>
 * Specialized thread to upload the HCG visualization data of the documents embedded in a session.
 */

public final class SessionUploaderThread extends UploaderThread {

	private DocumentNode sessionNode;

	public SessionUploaderThread(DocumentNode node) {
		sessionNode = node;
	}

	/**
	 * Combines two bytes from the inherited stream, the first as the high byte: the bytes 0x01
	 * then 0x02 give 0x0102 = 258. Java evaluates the left read first, so the byte order is fixed.
	 */
	int readShort() throws IOException {
		return (inputStream.read() << 8| inputStream.read());
	}

	public void run() {
		try {
			// Blocks until the stream reports a token; anything other than READ aborts through the
			// generic catch, which returns without calling endUpload.
			if (inputStream.forceRead() != ProgressPipedInputStream.READ){
				throw new Exception();
			}

			// reads header
			Document[] documents = sessionNode.getEmbededDocuments();
			for (int i=0;i<documents.length;i++) {

				DocumentNode documentNode = sessionNode.findDocument(new UUID(documents[i].getUUID()));
				Model3DGroup content = null;
				// content stays null when the document's scene node is not a Model3DGroup, and
				// that null is what the decoder then receives.
				if (documentNode.getSceneNode() instanceof Model3DGroup) content = (Model3DGroup) documentNode.getSceneNode();
				 
				// skipped header fields
				readShort();
				readShort();
				
				int type = readShort();// minor version
				
				int version = readShort(); // major version
				Trace.print("Reading HCG v");
				Trace.print(version);
				Trace.print(".");
				Trace.println(type);
				// Only major version 2 is decoded; for any other version the document's data is
				// not read here, and the loop goes straight on to parseEnd.
				switch (version) {
					case 2:
					new HCGDecoder(this,content,type,false).run();
					break;
				}
				
				// END_READ after a document stops the upload at once, even if embedded documents
				// remain; READ continues with the next document.
				if (parseEnd()) {
					endUpload();
					return;
				}
			}
			
		} catch(ProgressException e) {
			Trace.println("SessionUploader caught a cancel exception!");
			Trace.printStackTrace(e);
		} catch(IOException e) {
			Trace.println("SessionUploaderThread caught an IOException!");
			Trace.printStackTrace(e);
			return;
		} catch(Exception e) {
			Trace.println("SessionUploaderThread caught a java.lang.Exception!");
			Trace.printStackTrace(e);
			return;
		}
		endUpload();
	}

	private void endUpload() {
		Trace.println("End upload");
		try {			
			inputStream.close();
		} catch (Exception exception) {}

		inputStream.fireReframeEvent(this);
		inputStream.fireRefreshEvent(this, true);
		return;
	}

	/**
	 * Ignores any token other than END_READ or READ, looping until one of those two arrives.
	 */
	private boolean parseEnd() throws IOException {
		while (true) {
			int token = inputStream.forceRead();
			if (token == ProgressPipedInputStream.END_READ) {
				return true;
			}
			if (token == ProgressPipedInputStream.READ) {
				return false;
			}
		}
	}
}
