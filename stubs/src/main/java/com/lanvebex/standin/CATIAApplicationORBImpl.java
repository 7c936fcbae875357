/*
 * Part of the stand-in for the product servers (see ProductServerHost): the CAD application
 * (CATIAApplicationORB) that the CX models (ModelCx) bind on their server, a host program that is
 * not in the tree. This plain application holds product documents (CATIAProductDocumentORBImpl)
 * in its documents collection: a new document of type Product is made empty, with its root
 * product; a file can't be opened, since reading a CAD file needs the CAD kernel; a document of
 * another type can't be made. It has no window, so nothing is drawn (the views stay blank).
 */
package com.lanvebex.standin;

import com.lanvebex.catweb.base.catlet.model.CATIADocumentORBHelper;
import com.lanvebex.catweb.base.catlet.model.CATIADocumentsORBHelper;
import com.lanvebex.catweb.base.catlet.model.CATIAWindowORBHelper;
import com.lanvebex.catweb.base.catlet.model._CATIAApplicationORBStub;
import com.lanvebex.catweb.base.catlet.model._CATIADocumentsORBStub;

import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class CATIAApplicationORBImpl extends DynamicServant
{
    /** Return codes: done, failed. */
    static final int S_OK = 0;
    static final int E_FAIL = 1;

    /** The type of the documents it makes. */
    static final String PRODUCT = "Product";

    private final Vector documents = new Vector();
    /**
     * The documents collection, made when it is first asked for: the references of the objects
     * made before the server is ready don't carry the port it serves on.
     */
    private Documents collection = null;
    /** The number of product documents made, which names them. */
    private int made = 0;

    public CATIAApplicationORBImpl()
    {
        super(_CATIAApplicationORBStub._interfaces);
    }

    /** Takes a closed document out of the collection. */
    synchronized void closed(CATIAProductDocumentORBImpl document)
    {
        documents.removeElement(document);
    }

    public void invoke(ServerRequest call)
    {
        String name = call.op_name();
        Any[] a;
        if (name.equals("getDocuments")) {
            a = arguments(call, new TypeCode[0], new TypeCode[] { CATIADocumentsORBHelper.type() });
            synchronized (this) {
                if (collection == null)
                    collection = new Documents();
            }
            a[0].insert_Object(collection, CATIADocumentsORBHelper.type());
            result(call).insert_long(S_OK);
        }
        else if (name.equals("getActiveWindow")) {
            a = arguments(call, new TypeCode[0], new TypeCode[] { CATIAWindowORBHelper.type() });
            a[0].insert_Object(null, CATIAWindowORBHelper.type());
            result(call).insert_long(E_FAIL);
        }
        else {
            throw notServed(call);
        }
    }

    /** The documents collection (CATIADocumentsORB) of the application. */
    class Documents extends DynamicServant
    {
        Documents()
        {
            super(_CATIADocumentsORBStub._interfaces);
        }

        public void invoke(ServerRequest call)
        {
            String name = call.op_name();
            if (name.equals("add") || name.equals("open")) {
                Any[] a = arguments(call, new TypeCode[] { type(TCKind.tk_string) }, new TypeCode[] { CATIADocumentORBHelper.type() });
                CATIAProductDocumentORBImpl document = null;
                if (name.equals("add") && PRODUCT.equals(a[0].extract_string())) {
                    synchronized (CATIAApplicationORBImpl.this) {
                        document = new CATIAProductDocumentORBImpl(CATIAApplicationORBImpl.this, PRODUCT + (++made));
                        documents.addElement(document);
                    }
                }
                a[1].insert_Object(document, CATIADocumentORBHelper.type());
                result(call).insert_long((document == null) ? E_FAIL : S_OK);
            }
            else {
                throw notServed(call);
            }
        }
    }
}
