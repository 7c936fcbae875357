/*
 * Runs as a separate task. It creates a CATlet from a label while the waiting cursor shows, then
 * fires a FilesEvent carrying the stored documents from the tree CATlet, tagging every document
 * type as "ANY".
 */
package com.lanvebex.catweb.bookmarktree;

import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.documents.Document;

import java.awt.Toolkit;

public class BookmarkTreeCATletStarter implements Runnable {
  BookmarkTreeCATlet ftc;

  Document[] listDocument;

  String[] listOfType;

  String label;

  private static Trace trace = Trace.getInstance("Webtree");

  public BookmarkTreeCATletStarter(BookmarkTreeCATlet f, String label,
      Document[] listDocument, String[] listOfType) {
    this.ftc = f;
    this.label = label;
    this.listDocument = listDocument;
    this.listOfType = listOfType;
  }

  public void run() {
    String catlet = null;
    Object objMessage[] = new Object[] { label };
    String strMessage = BaseLanguage.getMessagesString("Message_0");

    Toolkit tk = Toolkit.getDefaultToolkit();
    // Flushes pending graphics output before the waiting cursor is shown.
    tk.sync();

    CommonSupport.showWaitingCursor();

    trace.println("BookmarkTreeCATletStarter  for " + label);
    try {
      catlet = CommonSupport.createCATlet(label);
    }
    catch (Throwable e) {
      // Any Throwable, Errors included, counts as a failed creation.
      catlet = null;
    }

    CommonSupport.hideWaitingCursor();

    // On failure the cursor is already restored, and no event is fired.
    if (catlet == null)
      return;
    for (int i = 0; i < this.listDocument.length; i++)
      listOfType[i] = "ANY";
    FilesEvent appEvent = new FilesEvent(this.ftc, this.listDocument,
        this.listOfType, catlet, 2);
    this.ftc.fireFilesEvent(appEvent);
  }
}
