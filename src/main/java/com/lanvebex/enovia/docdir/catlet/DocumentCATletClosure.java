/*
 * Thread that, while holding its own monitor, creates a StrtWiz for the given catlet through the
 * outer catlet.
 */
package com.lanvebex.enovia.docdir.catlet;

class DocumentCATletClosure extends Thread
{
  private final DocumentCATlet docCATlet;
  private final DocumentCATlet outer;

  DocumentCATletClosure(DocumentCATlet outer, DocumentCATlet docCATlet)
  {
    this.outer = outer;
    this.docCATlet = docCATlet;
  }
  public void run() {
    // Locking on the thread object only serializes with code synchronizing on this same instance.
    synchronized (this) {
      // In script mode the wizard instance is kept on the catlet
      if (System.getProperty("Script") != null)
        DocumentCATlet.access$102(this.outer, this.outer.new StrtWiz(this.docCATlet));
      else
        this.outer.new StrtWiz(this.docCATlet);
    }
  }
}
