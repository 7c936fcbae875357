/*
 * Part of the stand-in for the product servers (see ProductServerHost): a product document
 * (CATIAProductDocumentORB) of the plain CAD application CATIAApplicationORBImpl, held as a plain
 * structure: a root product named after the document, and the components inserted under a
 * product, each named by its unique name (the names of the products above it and its own, joined
 * by '/'). A component made from a file (a name with an extension) stands for that file, which
 * can't be read here: it is no product, and nothing is inserted under it; a file that is not there
 * makes no component. Its navigable document
 * (CATIANavigableDocumentORB) gives the tree of a product, as the tree converter reads it: the
 * marker NODE, then for each product its name, unique name and icon key, the components of a
 * product with components between CHILDREN and END_CHILDREN (each such component itself after a
 * NODE), and the path elements (CATIAPathElementORB) of the unique names.
 */
package com.lanvebex.standin;

import com.lanvebex.catweb.base.catlet.model.CATBaseUnknownORBHelper;
import com.lanvebex.catweb.base.catlet.model.CATIAApplicationORBHelper;
import com.lanvebex.catweb.base.catlet.model.CATIANavigableDocumentORBHelper;
import com.lanvebex.catweb.base.catlet.model.CATIAPathElementORBHelper;
import com.lanvebex.catweb.base.catlet.model.CATIAProductORBHelper;
import com.lanvebex.catweb.base.catlet.model._CATIANavigableDocumentORBStub;
import com.lanvebex.catweb.base.catlet.model._CATIAPathElementORBStub;
import com.lanvebex.catweb.base.catlet.model._CATIAProductDocumentORBStub;
import com.lanvebex.catweb.base.catlet.model._CATIAProductORBStub;
import com.lanvebex.catweb.tree.model.ListOfItemHelper;

import java.io.File;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class CATIAProductDocumentORBImpl extends DynamicServant
{
    /** Markers and icon key of the tree. */
    static final String NODE = "NODE";
    static final String CHILDREN = "CHILDREN";
    static final String END_CHILDREN = "END_CHILDREN";
    static final String PRODUCT_ICON = "Product";

    private final CATIAApplicationORBImpl application;
    private final Product root;
    private final Navigable navigable = new Navigable();

    CATIAProductDocumentORBImpl(CATIAApplicationORBImpl application, String name)
    {
        super(_CATIAProductDocumentORBStub._interfaces);
        this.application = application;
        this.root = new Product(null, name, name, null);
    }

    /**
     * A new component under the product of a unique name, made from the file or named by the
     * name given; null when that product is not in the document or the file is not there.
     */
    synchronized Product insertComponent(String name, String parentName)
    {
        Product parent = root.find(parentName);
        if (parent == null || !parent.isProduct())
            return null;
        File file = (name.lastIndexOf('.') > Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'))) ? new File(name) : null;
        if (file != null && !file.isFile())
            return null;
        String base = (file == null) ? name : file.getName().substring(0, file.getName().lastIndexOf('.'));
        int number = 1;
        for (int i = 0; i < parent.children.size(); i++)
            if (((Product) parent.children.elementAt(i)).base.equals(base))
                number++;
        Product component = new Product(parent, base + "." + number, base, file);
        parent.children.addElement(component);
        return component;
    }

    public void invoke(ServerRequest call)
    {
        String name = call.op_name();
        TypeCode string = type(TCKind.tk_string);
        if (name.equals("getRootProduct")) {
            Any[] a = arguments(call, new TypeCode[0], new TypeCode[] { CATIAProductORBHelper.type() });
            a[0].insert_Object(root, CATIAProductORBHelper.type());
            result(call).insert_long(CATIAApplicationORBImpl.S_OK);
        }
        else if (name.equals("insertComponent")) {
            Any[] a = arguments(call, new TypeCode[] { string, string }, new TypeCode[0]);
            result(call).insert_Object(insertComponent(a[0].extract_string(), a[1].extract_string()), CATIAProductORBHelper.type());
        }
        else if (name.equals("isAProduct")) {
            Any[] a = arguments(call, new TypeCode[] { string }, new TypeCode[0]);
            synchronized (this) {
                Product product = root.find(a[0].extract_string());
                result(call).insert_boolean(product != null && product.isProduct());
            }
        }
        else if (name.equals("setWorkbench")) {
            // A plain document has no workbench of its own to change to.
            arguments(call, new TypeCode[] { string }, new TypeCode[0]);
            result(call).insert_long(CATIAApplicationORBImpl.S_OK);
        }
        else if (name.equals("getNavigableDocument")) {
            arguments(call, new TypeCode[0], new TypeCode[0]);
            result(call).insert_Object(navigable, CATIANavigableDocumentORBHelper.type());
        }
        else if (name.equals("getApplication")) {
            Any[] a = arguments(call, new TypeCode[0], new TypeCode[] { CATIAApplicationORBHelper.type() });
            a[0].insert_Object(application.reference(), CATIAApplicationORBHelper.type());
            result(call).insert_long(CATIAApplicationORBImpl.S_OK);
        }
        else if (name.equals("activate") || name.equals("close")) {
            arguments(call, new TypeCode[0], new TypeCode[0]);
            if (name.equals("close"))
                application.closed(this);
            result(call).insert_long(CATIAApplicationORBImpl.S_OK);
        }
        else {
            throw notServed(call);
        }
    }

    /** A product of the document (CATIAProductORB): the root or a component. */
    class Product extends DynamicServant
    {
        final Product parent;
        final String name;
        final String uniqueName;
        /** The file it was made from; null for a product made by name. */
        final File file;
        /** The name it was made with, without its number. */
        final String base;
        final Vector children = new Vector();

        Product(Product parent, String name, String base, File file)
        {
            super(_CATIAProductORBStub._interfaces);
            this.parent = parent;
            this.name = name;
            this.uniqueName = (parent == null) ? name : parent.uniqueName + "/" + name;
            this.base = base;
            this.file = file;
        }

        boolean isProduct()
        {
            return file == null;
        }

        /** The product of a unique name in the tree under this one, this one included; null if none. */
        Product find(String unique)
        {
            if (uniqueName.equals(unique))
                return this;
            for (int i = 0; i < children.size(); i++) {
                Product found = ((Product) children.elementAt(i)).find(unique);
                if (found != null)
                    return found;
            }
            return null;
        }

        /** Adds the tree of this product to the tokens, as a node when it has components. */
        void tree(Vector tokens)
        {
            if (!children.isEmpty() || parent == null)
                tokens.addElement(NODE);
            tokens.addElement(name);
            tokens.addElement(uniqueName);
            tokens.addElement(PRODUCT_ICON);
            if (children.isEmpty())
                return;
            tokens.addElement(CHILDREN);
            for (int i = 0; i < children.size(); i++)
                ((Product) children.elementAt(i)).tree(tokens);
            tokens.addElement(END_CHILDREN);
        }

        /** No operation of a product is asked for. */
        public void invoke(ServerRequest call)
        {
            throw notServed(call);
        }
    }

    /** A path element (CATIAPathElementORB) of the document: the product at the end of a path. */
    class PathElement extends DynamicServant
    {
        final Product product;

        PathElement(Product product)
        {
            super(_CATIAPathElementORBStub._interfaces);
            this.product = product;
        }

        /** No operation of a path element is asked for. */
        public void invoke(ServerRequest call)
        {
            throw notServed(call);
        }
    }

    /** The navigable document (CATIANavigableDocumentORB) of this document. */
    class Navigable extends DynamicServant
    {
        Navigable()
        {
            super(_CATIANavigableDocumentORBStub._interfaces);
        }

        public void invoke(ServerRequest call)
        {
            String name = call.op_name();
            synchronized (CATIAProductDocumentORBImpl.this) {
                if (name.equals("getRoot")) {
                    arguments(call, new TypeCode[0], new TypeCode[0]);
                    result(call).insert_Object(root, CATBaseUnknownORBHelper.type());
                }
                else if (name.equals("getTree")) {
                    Object from = arguments(call, new TypeCode[] { CATBaseUnknownORBHelper.type() }, new TypeCode[0])[0].extract_Object();
                    Vector tokens = new Vector();
                    if (from instanceof Product && root.find(((Product) from).uniqueName) == from)
                        ((Product) from).tree(tokens);
                    String[] tree = new String[tokens.size()];
                    tokens.copyInto(tree);
                    ListOfItemHelper.insert(result(call), tree);
                }
                else if (name.equals("getCATPathElementByUniqueName")) {
                    Product product = root.find(arguments(call, new TypeCode[] { type(TCKind.tk_string) }, new TypeCode[0])[0].extract_string());
                    result(call).insert_Object((product == null) ? null : new PathElement(product), CATIAPathElementORBHelper.type());
                }
                else if (name.equals("getUniqueNameByCATPathElement")) {
                    Object element = arguments(call, new TypeCode[] { CATIAPathElementORBHelper.type() }, new TypeCode[0])[0].extract_Object();
                    result(call).insert_string((element instanceof PathElement) ? ((PathElement) element).product.uniqueName : "");
                }
                else {
                    throw notServed(call);
                }
            }
        }
    }
}
