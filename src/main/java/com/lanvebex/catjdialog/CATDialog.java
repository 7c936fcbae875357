/*
 * Base of a tree of named dialogs tied to one session. _addChild and _removeChild keep the tree
 * links and notify the parent's callbacks, and sendNotification dispatches synchronously to
 * callback methods found by reflection. Renderers and property tables are found by reflection once
 * per class and cached in static tables. Dialogs are built either from a dialog class or from an
 * XML description through CATUserDialog. Destruction runs bottom-up, and message lookup climbs
 * toward the nearest ancestor that owns a catalog.
 */
package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATXMLNode;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base of every dialog object: a named node in a tree of dialogs belonging to one session. A
 * dialog holds its children, the callbacks registered on it and its renderer extensions; a
 * notification sent on a dialog calls, in registration order, every callback registered on that
 * dialog for an equal notification, as target.method(source, notification, data).
 */
public class CATDialog {

    /**
     * The getters below return these shared instances. requestDestruction and _addChild call the
     * getters, so a subclass overriding one changes what its own life cycle sends.
     */
    private static CATNotification _create= new CATNotification("Create");
    private static CATNotification _destroy= new CATNotification("Destroy");
    private static CATNotification _newChild= new CATNotification("NewChild");
    private static CATNotification _removeChild= new CATNotification("RemoveChild");
    private static CATNotification _documentChanged= new CATNotification("DocumentChanged");

    /** Renderer extensions per "kind:class name"; a missing renderer is kept as the class itself. */
    private static Hashtable _extensions= new Hashtable();
    /** Property tables per class. */
    private static Hashtable _propertyTables= new Hashtable();

    /**
     * Set only by _addChild and cleared only by _removeChild; no constructor assigns it directly.
     */
    private CATDialog _parent;
    private String _name;
    /**
     * Taken from the parent at construction and never updated, so a dialog moved by _setParent
     * keeps its first session.
     */
    private CATSession _session;
    private Vector _children= new Vector();
    private Vector _callbacks= new Vector();
    private boolean _visibility= true;
    private boolean _enable= true;
    private boolean _destroyed= false;
    private boolean _asyncRefreshable= false;
    /**
     * Null means the catalog is looked up on the ancestors.
     */
    private String _messageCatalog;

    /**
     * Creates a dialog outside any tree (a model or a session object), bound to the current
     * session.
     */
    public CATDialog() {
        // Such a dialog has no name and no parent, so its path is "/".
        _session= CATSession.getCurrentSession();
    }

    /**
     * Creates a dialog named iName under iParent, which then sends its new child notification.
     */
    public CATDialog(CATDialog iParent, String iName) {
        _name= iName;
        if (iParent!= null) {
            _session= iParent.getSession();
            // The parent's new child callbacks run inside this constructor, before any subclass
            // constructor body. They see this dialog with its name and session, but with subclass
            // fields not yet set.
            iParent._addChild(this);
        } else
            _session= CATSession.getCurrentSession();
    }

    /** Creates a root dialog of the given session. */
    protected CATDialog(CATSession iSession, String iName) {
        // A root built this way joins no parent and triggers no notification.
        _name= iName;
        _session= iSession;
    }

    //**** tree                       **** //
    public String getName() {
        return _name;
    }

    public CATDialog getParent() {
        return _parent;
    }

    public CATSession getSession() {
        return _session;
    }

    /**
     * The path is made of the names from the root down to this dialog, each one after a '/', for
     * example "/Main/Frame1/OK".
     */
    public String getPath() {
        // A null name counts as empty, so a nameless root has the path "/" and its child "A" the
        // path "//A".
        String name= _name== null ? "" : _name;
        if (_parent== null)
            return "/"+ name;
        return _parent.getPath()+ "/"+ name;
    }

    public Enumeration getChildren() {
        // A copy, so callers may add or remove children while iterating.
        return ((Vector)_children.clone()).elements();
    }

    public CATDialog getChild(String iName) {
        if (iName== null)
            return null;
        // Linear search; when names repeat, the child added first wins.
        for (int i= 0; i< _children.size(); i++) {
            CATDialog child= (CATDialog)_children.elementAt(i);
            if (iName.equals(child.getName()))
                return child;
        }
        return null;
    }

    /** Finds a dialog by a path relative to this one ("a/b") or by an absolute path. */
    public CATDialog getDialog(String iPath) {
        CATDialog current= this;
        // An absolute path climbs to the root and checks its name first. "/Main/Frame1/OK"
        // resolves "Frame1/OK" from a root named "Main", and gives null for any other root name.
        if (iPath.startsWith("/")) {
            while (current.getParent()!= null)
                current= current.getParent();
            iPath= iPath.substring(1);
            int slash= iPath.indexOf('/');
            String first= slash< 0 ? iPath : iPath.substring(0, slash);
            if (!first.equals(current.getName()== null ? "" : current.getName()))
                return null;
            iPath= slash< 0 ? "" : iPath.substring(slash+ 1);
        }
        // Each segment is one child lookup: an unknown segment gives null, and an empty path
        // returns the dialog reached. "a//b" looks for a child named "".
        while (current!= null && iPath.length()> 0) {
            int slash= iPath.indexOf('/');
            current= current.getChild(slash< 0 ? iPath : iPath.substring(0, slash));
            iPath= slash< 0 ? "" : iPath.substring(slash+ 1);
        }
        return current;
    }

    void _addChild(CATDialog iChild) {
        // The link is set before the notification, so callbacks already see the child attached.
        iChild._parent= this;
        _children.addElement(iChild);
        sendNotification(getNewChildNotification());
    }

    void _removeChild(CATDialog iChild) {
        // A dialog that is not a child is ignored and no notification is sent.
        if (_children.removeElement(iChild)) {
            iChild._parent= null;
            sendNotification(getRemoveChildNotification());
        }
    }

    /** Moves this dialog under another parent, keeping its name. */
    public void _setParent(CATDialog iParent) {
        // The dialog ends up last among the new parent's children. A null parent just detaches it,
        // and the session is left unchanged.
        if (iParent== _parent)
            return;
        if (_parent!= null)
            _parent._removeChild(this);
        if (iParent!= null)
            iParent._addChild(this);
    }

    //**** life cycle                 **** //
    public CATNotification getCreateNotification() {
        return _create;
    }

    public CATNotification getDestroyNotification() {
        return _destroy;
    }

    public CATNotification getNewChildNotification() {
        return _newChild;
    }

    public CATNotification getRemoveChildNotification() {
        return _removeChild;
    }

    public CATNotification getDocumentChangedNotification() {
        return _documentChanged;
    }

    /**
     * Destroys the children first, then sends the destroy notification and leaves the parent.
     * A destroyed dialog drops its callbacks.
     */
    public void requestDestruction() {
        // Makes destruction idempotent. The flag is set before the children go, so a callback
        // asking for destruction again returns at once.
        if (_destroyed)
            return;
        _destroyed= true;
        // Runs backwards, last child first. Each destroyed child removes itself from _children
        // through _removeChild, and counting down keeps the remaining indices valid.
        for (int i= _children.size()- 1; i>= 0; i--)
            ((CATDialog)_children.elementAt(i)).requestDestruction();
        // Sent while the dialog is still attached and its callbacks are still registered, so they
        // observe the destruction.
        sendNotification(getDestroyNotification());
        if (_parent!= null)
            _parent._removeChild(this);
        // Callbacks go last, so later notifications on this dialog reach nobody.
        _callbacks.removeAllElements();
    }

    public boolean isDestroyed() {
        return _destroyed;
    }

    //**** visibility and enable      **** //
    public boolean getVisibility() {
        return _visibility;
    }

    public void setVisibility(boolean iVisibility) {
        if (_visibility== iVisibility)
            return;
        _visibility= iVisibility;
        sendNotification(CATPrivate._refreshVisibility);
    }

    /** A dialog is displayed when it and all its ancestors are visible and not destroyed. */
    public boolean isDisplayed() {
        // A visible button inside a hidden frame is not displayed.
        for (CATDialog d= this; d!= null; d= d.getParent())
            if (!d.getVisibility() || d._destroyed)
                return false;
        return true;
    }

    public boolean getEnable() {
        return _enable;
    }

    public void setEnable(boolean iEnable) {
        if (_enable== iEnable)
            return;
        _enable= iEnable;
        sendNotification(CATPrivate._refreshState);
    }

    //**** asynchronous refresh       **** //
    public boolean getAsyncRefreshable() {
        return _asyncRefreshable;
    }

    public void setAsyncRefreshable(boolean iAsync) {
        // Only the flag changes; no notification is sent, and requestAsyncRefresh does not consult
        // it.
        _asyncRefreshable= iAsync;
    }

    /** Asks the clients listening for asynchronous refreshes to fetch this dialog again. */
    public void requestAsyncRefresh() {
        sendNotification(CATPrivate._asynchronousRefresh);
    }

    //**** callbacks                  **** //
    private static class Callback {
        CATNotification _notification;
        Object _target;
        String _method;
        Object _data;

        Callback(CATNotification iNotification, Object iTarget, String iMethod, Object iData) {
            _notification= iNotification;
            _target= iTarget;
            _method= iMethod;
            _data= iData;
        }

        boolean matches(CATNotification iNotification, Object iTarget, String iMethod, Object iData) {
            // The target is compared by identity, and the method name, notification and data by
            // equals; data may be null on both sides.
            return _target== iTarget && _method.equals(iMethod) && _notification.equals(iNotification)
                   && (_data== null ? iData== null : _data.equals(iData));
        }
    }

    /**
     * Registers iTarget.iMethod(CATDialog, CATNotification, Object) for the notifications equal to
     * iNotification sent on this dialog. Registering twice calls twice.
     */
    public void addCallback(CATNotification iNotification, Object iTarget, String iMethod, Object iData) {
        // There is no duplicate check, and the method is not looked up until a notification is
        // sent, so a wrong name fails only then.
        _callbacks.addElement(new Callback(iNotification, iTarget, iMethod, iData));
    }

    public void removeCallback(CATNotification iNotification, Object iTarget, String iMethod, Object iData) {
        // Every matching entry is removed, walking backwards so removals do not shift the indices
        // still to visit.
        for (int i= _callbacks.size()- 1; i>= 0; i--)
            if (((Callback)_callbacks.elementAt(i)).matches(iNotification, iTarget, iMethod, iData))
                _callbacks.removeElementAt(i);
    }

    public boolean hasCallback(CATNotification iNotification) {
        // True for any callback with an equal notification, whatever its target.
        for (int i= 0; i< _callbacks.size(); i++)
            if (((Callback)_callbacks.elementAt(i))._notification.equals(iNotification))
                return true;
        return false;
    }

    /**
     * Calls the callbacks registered for iNotification. The list is copied first, so callbacks
     * added or removed meanwhile take effect from the next notification.
     */
    public void sendNotification(CATNotification iNotification) {
        if (iNotification== null)
            return;
        Object[] callbacks= _callbacks.toArray();
        for (int i= 0; i< callbacks.length; i++) {
            Callback cb= (Callback)callbacks[i];
            // Callbacks run one after another in the calling thread; an exception from one
            // propagates, and the rest are not called.
            if (cb._notification.equals(iNotification))
                invoke(cb._target, cb._method, this, iNotification, cb._data);
        }
    }

    /** Calls iTarget.iMethod(iSource, iNotification, iData), rethrowing what the method throws. */
    static void invoke(Object iTarget, String iMethod, CATDialog iSource, CATNotification iNotification, Object iData) {
        // The method is searched again at each call; if none is found, IllegalArgumentException is
        // raised at send time.
        Method method= findCallbackMethod(iTarget.getClass(), iMethod);
        if (method== null)
            throw new IllegalArgumentException("No callback method "+ iMethod+ " in "+ iTarget.getClass().getName());
        try {
            method.invoke(iTarget, new Object[] { iSource, iNotification, iData });
        } catch (InvocationTargetException e) {
            // The callback's own exception is unwrapped: runtime exceptions and errors are
            // rethrown as they are, and checked ones are wrapped in a RuntimeException.
            Throwable t= e.getTargetException();
            if (t instanceof RuntimeException)
                throw (RuntimeException)t;
            if (t instanceof Error)
                throw (Error)t;
            throw new RuntimeException(t);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    static Method findCallbackMethod(Class iClass, String iName) {
        // The search starts at the target's class and goes up, so a subclass method hides a
        // superclass one of the same name; private methods are found too.
        for (Class c= iClass; c!= null; c= c.getSuperclass()) {
            Method[] methods= c.getDeclaredMethods();
            for (int i= 0; i< methods.length; i++) {
                Class[] p= methods[i].getParameterTypes();
                // The first parameter may be CATDialog or a supertype, the second CATNotification
                // or a supertype, and the third exactly Object. onOK(Object, CATNotification,
                // Object) matches; onOK(CATButton, CATNotification, Object) does not.
                if (methods[i].getName().equals(iName) && p.length== 3 && p[0].isAssignableFrom(CATDialog.class)
                    && p[1].isAssignableFrom(CATNotification.class) && p[2]== Object.class) {
                    methods[i].setAccessible(true);
                    return methods[i];
                }
            }
        }
        return null;
    }

    //**** renderers                  **** //
    /**
     * Returns the renderer of the given kind ("html", "xml") for this dialog: the class named
     * after this class or its nearest superclass with "_" and the kind, in the sub-package
     * "catjdg"+ kind or kind of its package. Renderers are shared by all dialogs of a class.
     */
    public Object getExtension(String iKind) {
        // The cache key combines the kind and the concrete class, so each class resolves its
        // renderer once per kind.
        String key= iKind+ ":"+ getClass().getName();
        Object ext= _extensions.get(key);
        if (ext== null) {
            // CATDialog.class marks "not found yet". It ends the search loops, and once cached it
            // lets a class without a renderer skip the search on later calls.
            ext= CATDialog.class;
            for (Class c= getClass(); c!= null && ext== CATDialog.class; c= c.getSuperclass()) {
                String name= c.getName();
                int dot= name.lastIndexOf('.');
                String pkg= dot< 0 ? "" : name.substring(0, dot+ 1);
                String simple= name.substring(dot+ 1);
                // For a class p.CATButton and kind "html", the candidates are
                // p.catjdghtml.CATButton_html and p.html.CATButton_html. When both are missing,
                // the same is tried for its superclass.
                String[] candidates= { pkg+ "catjdg"+ iKind+ "."+ simple+ "_"+ iKind, pkg+ iKind+ "."+ simple+ "_"+ iKind };
                for (int i= 0; i< candidates.length && ext== CATDialog.class; i++) {
                    try {
                        // Needs an accessible no-argument constructor. Any failure other than a
                        // missing class escapes as a RuntimeException and leaves nothing cached.
                        ext= Class.forName(candidates[i]).newInstance();
                    } catch (ClassNotFoundException e) {
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            _extensions.put(key, ext);
        }
        return ext== CATDialog.class ? null : ext;
    }

    //**** properties                 **** //
    /**
     * Returns one row per readable property: { name, type }. The properties are the public
     * getters get/is+Name without parameters of a String, int or boolean, declared by this class
     * and its superclasses below Object.
     */
    public Object[][] getProperties() {
        // Built on the first call for a class and then shared by all its instances; callers
        // receive the cached array itself.
        Object[][] table= (Object[][])_propertyTables.get(getClass());
        if (table== null) {
            Vector rows= new Vector();
            Vector names= new Vector();
            // getMethods yields public methods, inherited ones included, in no fixed order, so the
            // row order is not fixed either; a name met twice keeps its first row.
            Method[] methods= getClass().getMethods();
            for (int i= 0; i< methods.length; i++) {
                Method m= methods[i];
                String prop= propertyName(m);
                if (prop!= null && !names.contains(prop)) {
                    names.addElement(prop);
                    rows.addElement(new Object[] { prop, m.getReturnType() });
                }
            }
            table= new Object[rows.size()][];
            rows.copyInto(table);
            _propertyTables.put(getClass(), table);
        }
        return table;
    }

    private static String propertyName(Method m) {
        // Methods with parameters, static ones and those declared by Object, such as getClass, are
        // not properties.
        if (m.getParameterTypes().length!= 0 || m.getDeclaringClass()== Object.class || Modifier.isStatic(m.getModifiers()))
            return null;
        Class t= m.getReturnType();
        if (t!= String.class && t!= int.class && t!= boolean.class)
            return null;
        String n= m.getName();
        // "getTitle" gives "Title", while "getaway" is skipped because its fourth letter is lower
        // case. "is" applies only to boolean getters.
        if (n.startsWith("get") && n.length()> 3 && Character.isUpperCase(n.charAt(3)))
            return n.substring(3);
        if (n.startsWith("is") && n.length()> 2 && Character.isUpperCase(n.charAt(2)) && t== boolean.class)
            return n.substring(2);
        return null;
    }

    /** Reads a property by calling its getter; int and boolean values come back wrapped. */
    public Object getProperty(String iName) {
        Method m= null;
        try {
            // get is tried before is, both public and without parameters; a missing getter raises
            // IllegalArgumentException.
            m= getClass().getMethod("get"+ iName, new Class[0]);
        } catch (NoSuchMethodException e) {
            try {
                m= getClass().getMethod("is"+ iName, new Class[0]);
            } catch (NoSuchMethodException e2) {
                throw new IllegalArgumentException("No property "+ iName+ " in "+ getClass().getName());
            }
        }
        try {
            return m.invoke(this, new Object[0]);
        } catch (InvocationTargetException e) {
            Throwable t= e.getTargetException();
            // Unlike invoke, an Error thrown by the getter is wrapped in a RuntimeException rather
            // than rethrown as it is.
            throw t instanceof RuntimeException ? (RuntimeException)t : new RuntimeException(t);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sets a property from its text through the setter set+Name taking a String, an int or a
     * boolean. Returns false when there is no such setter.
     */
    public boolean setProperty(String iName, String iValue) {
        Method[] methods= getClass().getMethods();
        for (int i= 0; i< methods.length; i++) {
            Method m= methods[i];
            Class[] p= m.getParameterTypes();
            // The first public setter of that name with a supported parameter type wins;
            // setProperty("Visibility", "false") calls setVisibility(false).
            if (!m.getName().equals("set"+ iName) || p.length!= 1)
                continue;
            // Non-numeric text makes Integer.valueOf throw a NumberFormatException out of this
            // method. For boolean, any text but "true", in any letter case, gives false.
            Object arg;
            if (p[0]== String.class)
                arg= iValue;
            else if (p[0]== int.class)
                arg= Integer.valueOf(iValue.trim());
            else if (p[0]== boolean.class)
                arg= Boolean.valueOf(iValue.trim());
            else
                continue;
            try {
                m.invoke(this, new Object[] { arg });
                return true;
            } catch (InvocationTargetException e) {
                Throwable t= e.getTargetException();
                throw t instanceof RuntimeException ? (RuntimeException)t : new RuntimeException(t);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        // Also false when setters of that name exist but only with other parameter types.
        return false;
    }

    /**
     * Sets the properties of this dialog from the attributes of its XML description, as the
     * dialog builder does: every attribute but Name, Class, Controller, MsgCatalog and the
     * callbacks (on followed by an upper case letter) goes to setProperty.
     */
    public void initFromXML(CATXMLNode iNode) {
        if (iNode== null)
            return;
        for (Enumeration e= iNode.getAttributeNames(); e.hasMoreElements(); ) {
            String attr= (String)e.nextElement();
            // "onActivate" is skipped as a callback, but "once" is passed on because its third
            // letter is lower case.
            if (attr.equals("Name") || attr.equals("Class") || attr.equals("Controller") || attr.equals("MsgCatalog")
                || (attr.startsWith("on") && attr.length()> 2 && Character.isUpperCase(attr.charAt(2))))
                continue;
            // A false result from setProperty is ignored, so an attribute without a setter has no
            // effect.
            setProperty(attr, iNode.getAttr(attr, ""));
        }
    }

    //**** messages                   **** //
    public void setMessageCatalog(String iCatalog) {
        _messageCatalog= iCatalog;
    }

    String _getMessageCatalog() {
        return _messageCatalog;
    }

    /**
     * Returns the message iKey of this dialog from the catalog of its nearest ancestor (or
     * itself) that has one. The key is prefixed with the names of the dialogs between that
     * ancestor and this one, e.g. "Frame1.Label1.Title"; iDefault is returned when the catalog or
     * the message is missing.
     */
    public String getNLS(String iKey, String iDefault) {
        String prefix= "";
        CATDialog owner= this;
        // The prefix names the dialogs below the owner, not the owner itself. With a catalog set
        // on Frame1, its child Label1 asking for "Title" looks up "Label1.Title", while Frame1
        // itself looks up plain "Title".
        while (owner!= null && owner._messageCatalog== null) {
            prefix= owner.getName()+ "."+ prefix;
            owner= owner.getParent();
        }
        // This dialog's session supplies the catalogs, even though the catalog name comes from the
        // owner.
        if (owner== null || getSession()== null || getSession().getMessageCatalog()== null)
            return iDefault;
        String value= getSession().getMessageCatalog().get(owner._messageCatalog, prefix+ iKey);
        return value== null ? iDefault : value;
    }

    //**** recording                  **** //
    /** The event recorder of the session, or null when the session does not record. */
    public CATRecord getRecordSupport() {
        return getSession()== null ? null : (CATRecord)getSession().getProperty(CATRecord.SESSION_PROPERTY);
    }

    //**** dialog instanciation       **** //
    public CATDialog instanciate(String iDialog) {
        return instanciate(iDialog, null, null);
    }

    public CATDialog instanciate(String iDialog, String iName) {
        return instanciate(iDialog, iName, null);
    }

    /**
     * Creates a dialog under this one. When iDialog names a dialog class, that class is created
     * with (parent, name); otherwise iDialog is the name of the description
     * resources/dialog/iDialog.XMLDlg, built with instanciate(CATXMLNode, Object, String). A null
     * name takes iDialog.
     */
    public CATDialog instanciate(String iDialog, String iName, Object iController) {
        if (iName== null)
            iName= iDialog;
        Class c= null;
        // Only a name with a dot after its first character is tried as a class, so "Frame1" always
        // goes to the description. A dotted name with no such class falls through as well.
        if (iDialog.indexOf('.')> 0) {
            try {
                c= Class.forName(iDialog);
            } catch (ClassNotFoundException e) {
            }
        }
        // A class that exists but is not a dialog is also treated as a description name.
        if (c!= null && CATDialog.class.isAssignableFrom(c))
            return CATUserDialog.newDialog(c, this, iName);
        CATXMLNode root= CATUserDialog.readDescription(this, iDialog);
        if (root== null)
            return null;
        // The catalog defaults to the dialog name when the description sets no MsgCatalog.
        String catalog= root.getAttr("MsgCatalog", iDialog);
        return CATUserDialog.build(this, root, iName, iController, catalog);
    }

    /** Builds a dialog under this one from its XML description. */
    public CATDialog instanciate(CATXMLNode iNode, Object iController, String iMessageCatalog) {
        return CATUserDialog.build(this, iNode, null, iController, iMessageCatalog);
    }

    /** Sets the public field "_"+iName of iTarget, when it exists and accepts iValue. */
    static void bindField(Object iTarget, String iName, Object iValue) {
        if (iTarget== null || iName== null)
            return;
        for (Class c= iTarget.getClass(); c!= null; c= c.getSuperclass()) {
            try {
                Field f= c.getDeclaredField("_"+ iName);
                // Only the nearest class declaring "_"+iName is consulted. If that field is not
                // public, is static or is of another type, nothing is set, even when a superclass
                // has a suitable one. isInstance is false for null, so a null value is never
                // stored.
                if (Modifier.isPublic(f.getModifiers()) && !Modifier.isStatic(f.getModifiers()) && f.getType().isInstance(iValue))
                    f.set(iTarget, iValue);
                return;
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
                return;
            }
        }
    }

    public String toString() {
        return CATPrivate.getShortClassName(getClass())+ "("+ getPath()+ ")";
    }

}
