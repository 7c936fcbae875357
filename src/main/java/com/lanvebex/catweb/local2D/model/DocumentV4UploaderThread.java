/*
 * Decodes a CGM stream into the Drawing of a version-4 document node once its piped input reports
 * data ready, and turns on measures when decoding is done. For an overlay document the node's own
 * scene node is the target. For any other document the target is the scene node of the main
 * embedded draft. In both cases a bounding box is built from the document's bounds. The superclass
 * is created with no drawing; run sets the drawing and turns on bounding-box computation before
 * delegating to the superclass decode.
 */
package com.lanvebex.catweb.local2D.model;

import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.documents.DraftDocument;
import com.lanvebex.catweb.documents.OverlayDocument;
import com.lanvebex.catweb.local2D.util.Trace;
import com.lanvebex.catweb.tools.progress.ProgressException;
import com.lanvebex.catweb.tools.progress.ProgressPipedInputStream;
import com.lanvebex.catweb.visu.cgm.CGMDecoder;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.scene.Drawing;
import com.lanvebex.catweb.visu.util.BoundingBox2D;

import java.io.IOException;

public final class DocumentV4UploaderThread extends CGMDecoder {

	private DocumentNode documentV4Node;
	private BoundingBox2D boundingBoxCATIA;
	
	public DocumentV4UploaderThread(DocumentNode documentV4Node) {
		super((Drawing) null);
		this.documentV4Node=documentV4Node;
	}
	
	public void run() {
		try {
			int read=inputStream.forceRead();
			// Any result other than READ aborts through the generic catch, so nothing is decoded.
			if (read!=ProgressPipedInputStream.READ) throw new Exception();
			DocumentNode document=null;
			Drawing drawing = null;

			if (documentV4Node.getDocument() instanceof OverlayDocument){
				OverlayDocument overlayDocument=(OverlayDocument)documentV4Node.getDocument();				
				document=documentV4Node;

				Node node = documentV4Node.getSceneNode();
				// An overlay must already have a Drawing scene node; if it does not, an exception
				// is thrown and run ends in the generic catch.
				if (node == null || !(node instanceof Drawing)) throw new Exception();
				drawing = (Drawing) node;

				float bb[]=overlayDocument.getBoundsCATIA();
				// The bounds array is passed in the order 0, 2, 1, 3.
				boundingBoxCATIA = new BoundingBox2D (bb[0], bb[2], bb[1], bb[3]);

			}
			else{
				DraftDocument[] drafts=documentV4Node.getEmbededDrafts();
				
				//We get first the MainDraft
				int indexFilsLayout=0;
					// The last draft flagged as main wins; if none is flagged, index 0 is used,
					// which assumes at least one embedded draft.
					for (int i=0;i<drafts.length;i++){
						if (drafts[i].isMainDraft()) indexFilsLayout=i;
					}

				//then get the node associated to this draft
				document= documentV4Node.findDocument(drafts[indexFilsLayout]);
				
				// If the draft's node is not a Drawing, drawing stays null and is still passed to
				// setDrawing below.
				if (document.getSceneNode() instanceof  Drawing) {
				    drawing = (Drawing) document.getSceneNode();				
					float bboxC[]=drafts[indexFilsLayout].getBoundsCATIA();
					boundingBoxCATIA=new BoundingBox2D(bboxC[0],bboxC[2],bboxC[1],bboxC[3]);
				}
			}
 
			setDrawing(drawing);
			setComputeBoundingBox(true);
			// Decodes the stream into the drawing set above; measures are enabled only if this
			// returns without an exception.
			super.run();
			document.enableMeasures();	
			Trace.println(document);
		} catch (ProgressException e) {
			System.err.println("DocumentV4Uploader caught a cancel exception!");
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
