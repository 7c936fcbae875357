package com.lanvebex.catweb.catlet.documents;

import com.lanvebex.catweb.catlet.util.Trace;

/**
 * This class is able to display information on incoming status change
 * coming to it via the <code>DocumentManagerListener</code> interface.
 *
 */
public class DocumentManagerTrace implements DocumentManagerListener
{

   /**
    * Empty callback.
    *
    * @param manager the document manager this trace is monitoring.
    */
    public void setDocumentManager(DocumentManager manager)
    {
    }

   /**
    * Traces the added <code>DocumentNode</code>.
    *
    */
    public void add(DocumentNode docNode)
    {
        Trace.print("DocumentManagerTrace: add(");
        // A null node is printed as "null", but a non-null node whose document is null would throw
        // here.
        if (docNode != null)
            Trace.print(docNode.getDocument().getPathName());
        else
            Trace.print("null");
        Trace.println(")");
    }

   /**
    * Traces the removed <code>DocumentNode</code>.
    *
    */
    public void remove(DocumentNode docNode)
    {
        Trace.print("DocumentManagerTrace: remove(");
        if (docNode != null)
            Trace.print(docNode.getDocument().getPathName());
        else
            Trace.print("null");
        Trace.println(")");
    }

   /**
    * Traces the selected <code>DocumentNode</code>.
    *
    * @param docNode The <code>DocumentNode</code> which has been affected.
    * @param value <code>true</code> if the <code>DocumentNode</code>
    *   has been selected and <code>false</code> otherwise.
    */
    public void select(DocumentNode docNode, boolean value)
    {
        // Every trace line has the form "DocumentManagerTrace: name(path[, flag])", so listener
        // calls can be followed in order.
        Trace.print("DocumentManagerTrace: select(");
        if (docNode != null)
            Trace.print(docNode.getDocument().getPathName());
        else
            Trace.print("null");
        Trace.print(", ");
        Trace.print(value);
        Trace.println(")");
    }

   /**
    * Traces the hidden <code>DocumentNode</code>.
    *
    * @param docNode The <code>DocumentNode</code> which has been affected.
    * @param value <code>true</code> if the <code>DocumentNode</code>
    *   has been hidden and <code>false</code> otherwise.
    */
    public void hide(DocumentNode docNode, boolean value)
    {
        Trace.print("DocumentManagerTrace: hide(");
        if (docNode != null)
            Trace.print(docNode.getDocument().getPathName());
        else
            Trace.print("null");
        Trace.print(", ");
        Trace.print(value);
        Trace.println(")");
    }

   /**
    * Traces an update.
    *
    */
    public void refresh()
    {
        // refresh carries no node, so only the call itself is recorded.
        Trace.println("DocumentManagerTrace: refresh()");
    }

}
