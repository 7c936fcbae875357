/*
 * Reads an upload stream for a session node and decodes one HCG block per embedded document into
 * that document's 3D scene group. After an initial READ stage signal, each pass reads a four-short
 * header, hands major version 2 data to an HCGDecoder, then waits for the next stage signal to
 * either continue or finish. Finishing closes the stream and fires reframe and refresh events. A
 * ProgressException also finishes this way, while I/O and other exceptions just return.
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

public final class SessionUploaderThread extends UploaderThread {

  private DocumentNode sessionNode;

  public SessionUploaderThread(DocumentNode sessionnode) {
    this.sessionNode = sessionnode;
  }

  /**
   * Combines two bytes big-endian, so the bytes 0x01 then 0x02 give 258.
   */
  int readShort() throws IOException {
    return (inputStream.read() << 8) | inputStream.read();
  }

  public void run() {

    try {
      if (inputStream.forceRead() != ProgressPipedInputStream.READ) {
        throw new Exception();
      }

      Document[] embededDocument = sessionNode.getEmbededDocuments();

      for (int i = 0; i < embededDocument.length; i++) {
        DocumentNode node = sessionNode.findDocument(new UUID(embededDocument[i].getUUID()));
        Model3DGroup model = null;
        // Scene nodes that are not a Model3DGroup leave model null, and that null is still passed
        // to the decoder.
        if (node.getSceneNode() instanceof Model3DGroup) {
          model = (Model3DGroup) node.getSceneNode();
        }
        // the first two header fields are skipped
        readShort();
        readShort();
        int minor = readShort();    
        int major = readShort();
        Trace.print("Reading HCG v");
        Trace.print(major);
        Trace.print(".");
        Trace.println(minor);
        // Any major version other than 2 is logged but not decoded.
        switch (major) {
          case 2:
            new HCGDecoder(this, model, minor, false).run();
            break;
        }
        if (parseEnd()) {
          endUpload();
          return;
        }
      }
    } catch (ProgressException e) {
      Trace.println("SessionUploader caught a cancel exception!");
      Trace.printStackTrace(e);
    } catch (IOException e) {
      Trace.println("SessionUploaderThread caught an IOException!");
      Trace.printStackTrace(e);
      return;
    } catch (Exception e) {
      Trace.println("SessionUploaderThread caught a java.lang.Exception!");
      Trace.printStackTrace(e);
      return;
    }
    endUpload();
  }

  private void endUpload() {
    Trace.println("End upload");
    try {
      // Close failures are ignored so that the events below still fire.
      inputStream.close();
    } catch (Exception ignore) {
    }
    inputStream.fireReframeEvent(this);
    inputStream.fireRefreshEvent(this, true);
  }

  /**
   * Stage codes other than END_READ and READ are skipped. True ends the upload, and false moves on
   * to the next document.
   */
  private boolean parseEnd() throws IOException {
    for (;;) {
      int stage = inputStream.forceRead();
      if (stage == ProgressPipedInputStream.END_READ) return true;
      if (stage == ProgressPipedInputStream.READ) return false;
    }
  }
  
}
