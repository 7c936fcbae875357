/*
 * Turns an XML dialog description into live dialogs by reflection. The constructor reads the
 * description, picks a controller, then walks the elements depth first: each element gives a
 * dialog made through its (CATDialog, String) constructor, while GC, Column and Row elements set
 * the layout of the frame above them. Each dialog is recorded with its element after its children,
 * so the list runs children first. bind then stores each dialog in the controller and registers
 * its callbacks, and only after that are the create notifications sent. build does the same for a
 * description read elsewhere, sending the notifications at once.
 */
package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATXMLNode;

import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A frame built from a dialog description, resources/dialog/name.XMLDlg, read through the
 * document manager. The description is the XML form the dialogs are rendered to:
 * <ul>
 * <li>each element is a dialog; its tag is the class (CAT+tag in this package, or a full class
 * name), its Name attribute the dialog name, and each other attribute a property set through
 * set+attribute (String, int or boolean);</li>
 * <li>an attribute on+Event="method" registers controller.method on the notification returned by
 * get+Event+Notification() of that dialog, e.g. onButtonActivated="onOK";</li>
 * <li>a GC child (Name, X, Y, W, H, A, J as the frame renderer writes them) gives the
 * constraints of the named child of a frame; Column (X, W) and Row (Y, W) children give the
 * weights;</li>
 * <li>the root may name a Controller class and a MsgCatalog.</li>
 * </ul>
 * Each dialog created is stored in the public field "_"+name of the controller when there is
 * one, the name of its description (a command keeps the Name of its description's root though it
 * takes the command name); then every dialog created sends its create notification, children first. For a dialog
 * built by the constructor of this class, these notifications are sent at the end of the current
 * event processing.
 */
public class CATUserDialog extends CATFrame {

    /**
     * Set only for dialogs built from a description: by the constructor, or by buildNode for a
     * user dialog that has none yet.
     */
    private Object _controller;

    /** For a user dialog class created as a controller. */
    public CATUserDialog() {
        super();
    }

    /**
     * Creates the dialog and builds its content from the description iDialog. This dialog is
     * the controller unless the description names another one.
     */
    public CATUserDialog(CATDialog iParent, String iName, String iDialog) {
        super(iParent, iName);
        // A description that cannot be opened leaves the frame empty, with no controller and no
        // create notifications.
        CATXMLNode root= readDescription(this, iDialog);
        if (root!= null) {
            setMessageCatalog(root.getAttr("MsgCatalog", iDialog));
            Object controller= newController(root, this);
            Vector created= new Vector();
            // buildChildren does not record this frame itself; bind appends it last with the root
            // element.
            buildChildren(this, root, controller, created);
            _controller= controller;
            // The create notifications wait for the end of the current event processing, so that
            // the subclass has been fully constructed when its callbacks run.
            CATPrivate.registerToEndOfEventProcessing(getSession(), this, "onBuilt", bind(this, root, controller, created));
        }
    }

    /** The controller given to the dialog when it was built. */
    public Object getController() {
        return _controller;
    }

    //**** building                   **** //
    static CATDialog newDialog(Class iClass, CATDialog iParent, String iName) {
        try {
            // Every dialog class named in a description needs a public (CATDialog, String)
            // constructor.
            Constructor c= iClass.getConstructor(new Class[] { CATDialog.class, String.class });
            return (CATDialog)c.newInstance(new Object[] { iParent, iName });
        } catch (java.lang.reflect.InvocationTargetException e) {
            // Unwraps the constructor's own exception so it reaches the caller unchanged; a
            // checked one is wrapped in a RuntimeException.
            Throwable t= e.getTargetException();
            if (t instanceof RuntimeException)
                throw (RuntimeException)t;
            if (t instanceof Error)
                throw (Error)t;
            throw new RuntimeException(t);
        } catch (Exception e) {
            // Other reflection failures, such as a missing constructor or a class that is not a
            // CATDialog, are wrapped with the class name.
            throw new RuntimeException("Cannot create dialog "+ iClass.getName(), e);
        }
    }

    /** Reads resources/dialog/iDialog.XMLDlg, or returns null when it cannot be read. */
    static CATXMLNode readDescription(CATDialog iWhere, String iDialog) {
        Reader reader= CATDocumentManager.openResource(iWhere.getSession(), "resources/dialog/"+ iDialog+ ".XMLDlg");
        // A missing resource is not an error here; callers get null.
        if (reader== null)
            return null;
        try {
            return CATXMLNode.createNode(reader);
        } catch (Exception e) {
            throw new RuntimeException("Cannot read dialog description "+ iDialog, e);
        } finally {
            try {
                reader.close();
            } catch (java.io.IOException e) {
            }
        }
    }

    private static Object newController(CATXMLNode iRoot, Object iDefault) {
        String name= iRoot.getAttr("Controller", null);
        // No Controller attribute, or one naming the class of iDefault, returns iDefault, so a
        // description naming the user dialog's own class reuses the dialog. With no default and no
        // attribute the result is null and no callbacks are registered.
        if (name== null || (iDefault!= null && name.equals(iDefault.getClass().getName())))
            return iDefault;
        try {
            // Any other named class needs a public no-argument constructor.
            return Class.forName(name).newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Cannot create controller "+ name, e);
        }
    }

    /** Builds the dialog described by iNode under iParent. */
    static CATDialog build(CATDialog iParent, CATXMLNode iNode, String iName, Object iController, String iCatalog) {
        Object controller= iController!= null ? iController : newController(iNode, null);
        Vector created= new Vector();
        CATDialog top= buildNode(iParent, iNode, iName, controller, created);
        // The catalog is set once the whole tree is built, before finish sends the create
        // notifications.
        if (iCatalog!= null)
            top.setMessageCatalog(iCatalog);
        finish(top, iNode, controller, created);
        return top;
    }

    private static CATDialog buildNode(CATDialog iParent, CATXMLNode iNode, String iName, Object iController, Vector ioCreated) {
        // The name is iName when given, else the Name attribute, else the tag; e.g. <Button
        // Name="OK"/> makes a dialog named OK.
        String name= iName!= null ? iName : iNode.getAttr("Name", iNode.getTag());
        // A Class attribute, when present, is used instead of the tag to find the class.
        CATDialog dialog= newDialog(dialogClass(iNode.getAttr("Class", iNode.getTag())), iParent, name);
        // A user dialog whose constructor already set a controller keeps it; otherwise it shares
        // the one of the description above.
        if (dialog instanceof CATUserDialog && ((CATUserDialog)dialog)._controller== null)
            ((CATUserDialog)dialog)._controller= iController;
        // The dialog reads its attributes itself (a homelet container also finds its homelet).
        dialog.initFromXML(iNode);
        buildChildren(dialog, iNode, iController, ioCreated);
        // Added after its children, so ioCreated lists children before parents.
        ioCreated.addElement(new Object[] { dialog, iNode });
        return dialog;
    }

    private static void buildChildren(CATDialog iDialog, CATXMLNode iNode, Object iController, Vector ioCreated) {
        for (Enumeration e= iNode.getChildren(); e!= null && e.hasMoreElements(); ) {
            CATXMLNode child= (CATXMLNode)e.nextElement();
            String tag= child.getTag();
            // Missing numbers read as 0 and spans are raised to at least 1; e.g. A="RB" gives
            // 2+8=10 and J="V" gives 2.
            if (tag.equals("GC") && iDialog instanceof CATFrame) {
                CATFrame frame= (CATFrame)iDialog;
                frame.setConstraints(frame.getChild(child.getAttr("Name", "")),
                                     new GC(intAttr(child, "X"), intAttr(child, "Y"), Math.max(1, intAttr(child, "W")), Math.max(1, intAttr(child, "H")),
                                            bits(child.getAttr("A", ""), "LRTB"), bits(child.getAttr("J", ""), "HV")));
            } else if (tag.equals("Column") && iDialog instanceof CATFrame)
                ((CATFrame)iDialog).setColumnResizable(intAttr(child, "X"), intAttr(child, "W"));
            else if (tag.equals("Row") && iDialog instanceof CATFrame)
                ((CATFrame)iDialog).setRowResizable(intAttr(child, "Y"), intAttr(child, "W"));
            else
                buildNode(iDialog, child, null, iController, ioCreated);
        }
    }

    /**
     * Binds the fields and registers the callbacks of the dialogs created (children first, the
     * top last), then sends their create notifications.
     */
    private static void finish(CATDialog iTop, CATXMLNode iRoot, Object iController, Vector iCreated) {
        Vector all= bind(iTop, iRoot, iController, iCreated);
        for (int i= 0; i< all.size(); i++) {
            CATDialog d= (CATDialog)((Object[])all.elementAt(i))[0];
            d.sendNotification(d.getCreateNotification());
        }
    }

    private static Vector bind(CATDialog iTop, CATXMLNode iRoot, Object iController, Vector iCreated) {
        // A copy, so appending the top does not change the caller's list.
        Vector all= (Vector)iCreated.clone();
        // The top is added unless it is already last: build records it through buildNode, the
        // constructor does not.
        if (all.isEmpty() || ((Object[])all.lastElement())[0]!= iTop)
            all.addElement(new Object[] { iTop, iRoot });
        for (int i= 0; i< all.size(); i++) {
            Object[] entry= (Object[])all.elementAt(i);
            // The field name comes from the element's Name attribute, falling back to the dialog's
            // name, so a top built under another name keeps the description's Name.
            CATDialog.bindField(iController, ((CATXMLNode)entry[1]).getAttr("Name", ((CATDialog)entry[0]).getName()), entry[0]);
        }
        // All fields are bound before any callback is registered.
        for (int i= 0; i< all.size(); i++) {
            Object[] entry= (Object[])all.elementAt(i);
            registerCallbacks((CATDialog)entry[0], (CATXMLNode)entry[1], iController);
        }
        return all;
    }

    /** Sends the create notifications of the dialogs built by the constructor. */
    public void onBuilt(CATDialog iSource, CATNotification iEvent, Object iCreated) {
        Vector all= (Vector)iCreated;
        for (int i= 0; i< all.size(); i++) {
            CATDialog d= (CATDialog)((Object[])all.elementAt(i))[0];
            // The call is deferred, so dialogs destroyed before the end of event processing are
            // skipped.
            if (!d.isDestroyed())
                d.sendNotification(d.getCreateNotification());
        }
    }

    private static void registerCallbacks(CATDialog iDialog, CATXMLNode iNode, Object iController) {
        if (iController== null)
            return;
        for (Enumeration e= iNode.getAttributeNames(); e.hasMoreElements(); ) {
            String attr= (String)e.nextElement();
            // Only attributes like onX with an uppercase third letter are callbacks; e.g.
            // onButtonActivated="onOK" looks up getButtonActivatedNotification() and registers the
            // controller's onOK with null data, while an attribute named "on" or "online" is
            // skipped.
            if (!attr.startsWith("on") || attr.length()< 3 || !Character.isUpperCase(attr.charAt(2)))
                continue;
            try {
                Method getter= iDialog.getClass().getMethod("get"+ attr.substring(2)+ "Notification", new Class[0]);
                CATNotification n= (CATNotification)getter.invoke(iDialog, new Object[0]);
                iDialog.addCallback(n, iController, iNode.getAttr(attr, ""), null);
            } catch (NoSuchMethodException ex) {
                // A missing getter is reported as a bad description rather than ignored.
                throw new IllegalArgumentException("No notification "+ attr.substring(2)+ " on "+ iDialog);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    private static Class dialogClass(String iTag) {
        try {
            // The package is the one of CATDialog, so tag "Button" tries CATButton in that package
            // before a full class name.
            return Class.forName(CATDialog.class.getPackage().getName()+ ".CAT"+ iTag);
        } catch (ClassNotFoundException e) {
            try {
                return Class.forName(iTag);
            } catch (ClassNotFoundException e2) {
                throw new IllegalArgumentException("Unknown dialog class "+ iTag);
            }
        }
    }

    private static int intAttr(CATXMLNode iNode, String iName) {
        // An absent attribute reads as "0"; surrounding spaces are allowed, other text throws
        // NumberFormatException.
        return Integer.parseInt(iNode.getAttr(iName, "0").trim());
    }

    /** Sets bit 2^i for each letter of iLetters (index i) found in iValue, e.g. "TL" in "LRTB" is 5. */
    private static int bits(String iValue, String iLetters) {
        int result= 0;
        for (int i= 0; i< iLetters.length(); i++)
            if (iValue.indexOf(iLetters.charAt(i))>= 0)
                result|= 1<< i;
        return result;
    }

}
