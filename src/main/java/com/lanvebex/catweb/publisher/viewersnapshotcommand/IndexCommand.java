/*
 * Chooses the document a Snapshot Index command acts on. setDocuments filters the first model's
 * documents and expands overlays into their qualifying drawing components. If no candidate remains
 * it sends a message and stops; a single candidate is used directly; several are offered in a
 * TooModelDialog. The chosen document reaches the inherited setm_pDocument_ in a one-element
 * array. setDocuments_old instead forwards the document manager's selection with no filtering.
 */
package com.lanvebex.catweb.publisher.viewersnapshotcommand;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5DrawingDocument;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5OverlayDocument;
import com.lanvebex.catweb.catlet.documents.DocumentManager;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.SectionCutDocument;
import com.lanvebex.catweb.publisher.commonsnapshot.CommonIndexCommand;
import com.lanvebex.catweb.publisher.panels.TooModelDialog;
import com.lanvebex.catweb.publisher.util.PublisherLanguage;

import java.util.Vector;

public class IndexCommand extends CommonIndexCommand {

  /**
   * Forwards whatever the document manager reports as selected, with none of the filtering in
   * setDocuments. It does nothing when the first model has no manager.
   */
  public void setDocuments_old() {
    DocumentManager manager = ((CommonModel) models[0]).getDocumentManager();

    if (manager == null) return;

    Document[] docs = manager.getListOfSelectedDocuments();

    setm_pDocument_(docs);
  }

  /** Collects the documents that can get a Snapshot Index and lets the user pick one if several. */
  public void setDocuments() {
    // Only element 0 is ever filled, so setm_pDocument_ always receives exactly one document from
    // this method.
    Document[] docs = new Document[1];
    docs[0] = null;

    if (((CommonModel) models[0]) == null)
      return;

    Document[] docs2 = ((CommonModel) models[0]).getListOfDocuments();
    if (docs2 == null)
      return;

    Vector vect = new Vector();

    for (int i = 0; i < docs2.length; i++) {
      if (docs2[i] != null) {
        if (!"".equals(docs2[i].getPathName()) && (docs2[i])
          .getPortalURLString() != null) {
          vect.addElement(docs2[i]);
        } else if (docs2[i] instanceof CatiaV5OverlayDocument) {
          System.out.println("*** getDocsFromManager -> Overlay document.");

          CatiaV5DrawingDocument[] docs3 =
            (((CatiaV5OverlayDocument) docs2[i]).getComponents());
          if (docs3 != null) {
            for (int j = 0; j < docs3.length; j++) {
              if ((docs3[j] != null) && !"".equals(docs3[j].getPathName()) &&
                (docs3[j].getPortalURLString() != null)) {
                vect.addElement(docs3[j]);
              }
            }
          } else {
            System.out.println("*** getDocsFromManager -> No child node. This document cannot get any Snapshot Index.");
          }
        } else if (docs2[i] instanceof SectionCutDocument) {
          System.out.println("*** getDocsFromManager -> this is a Section Cut");

          vect.addElement(docs2[i]);
        } else {
          System.out.println("*** setDocuments -> this document can not get any Snapshot Index");
          System.out.println("*** setDocuments -> docs3 pathname = " + docs2[i].getPathName());
          System.out.println("*** setDocuments -> docs3 PortalURL = " +
            docs2[i].getPortalURLString());
          System.out.println("*** getDocsFromManager -> document Class = " +
            docs2[i].getClass());
        }
      }
    }

    if (vect.size() == 0) {
      System.out.println(
        "*** IndexCommand -> No documents can get any Snapshot Index, please retry");
      CommonSupport.sendNonAckMessage(1,
        "No Documents can get any Snapshot Index, please retry");

      return;
    }

    if (vect.size() == 1) {
      docs[0] = (Document) vect.elementAt(0);

      setm_pDocument_(docs);

      return;
    }

    // Example: two qualifying documents plus an overlay with one qualifying component give three
    // entries, so the dialog is shown. Its index refers to this same array.
    Document[] docs3 = new Document[vect.size()];
    vect.copyInto(docs3);

    String label = PublisherLanguage.getWidgetsString("Label_Selection_Title");

    TooModelDialog dial = new TooModelDialog(null,
        this, docs3, CommonSupport.getMainFrame(), label, true, false);

    int index = dial.getSelectedIndex();
    // A negative index or an aborted command leaves without setting any document.
    if (getAbort() || index < 0)
      return;

    docs[0] = docs3[index];
    setm_pDocument_(docs);
  }
} // IndexCommand
