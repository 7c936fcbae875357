package com.lanvebex.catweb.basecx.catlet.model;

import com.lanvebex.catweb.base.catlet.model.CATBaseUnknownORBHolder;
import com.lanvebex.catweb.base.catlet.model.CATIAPathElementORB;
import com.lanvebex.catweb.base.util.Trace;

import java.util.Vector;

import org.omg.CORBA.SystemException;

/**
 * Defines a path element that can be local resp remote depending on the
 * class constructor used.
 */
public class PathElement implements Cloneable
{
  private static Trace trace = Trace.getInstance ("PathElement", "PathElement traces");

  // local or remote implementation?
  public static final int IMPL_LOCAL = 0;
  /**
   * A PathElement keeps the type set by its constructor; no method changes it.
   */
  public static final int IMPL_REMOTE = 1;

  private int implementationType;     

  // Remote implementation
  private CATIAPathElementORB remotePathElement;
  private String uniqueName;

  // Local implementation
  private Vector localPathElement;
  /**
   * cursor points at the last element returned: -1 is before the root, size() is past the leaf.
   */
  private int cursor;
  
  public PathElement() 
  {
    trace.println("In PathElementImpl.PathElementImpl ()");
    trace.println("\t... creating a LOCAL PathElement");
    implementationType = IMPL_LOCAL;
    localPathElement = new Vector ();
    remotePathElement = null;
    cursor = -1;
  }

  public PathElement (CATIAPathElementORB remotePathElement) 
  {
    trace.println("In PathElementImpl.PathElementImpl ()");
    trace.println("\t... creating a REMOTE PathElement");
    implementationType = IMPL_REMOTE;
    localPathElement = null;
    this.remotePathElement = remotePathElement;
    cursor = -1;
    // For a remote path, isNull() is true when the stub passed in is null.
    if (isNull()) {
      trace.println ("\t... WARNING: null PathElement stub");
      this.remotePathElement = null;
    }
  }

  /**
   * Unlike the one-argument constructor, this one neither logs nor checks for a null stub.
   */
  public PathElement (CATIAPathElementORB remotePathElement, String uniqueName) 
  {
    implementationType = IMPL_REMOTE;
    localPathElement = null;
    this.remotePathElement = remotePathElement;
    this.uniqueName = uniqueName;
    cursor = -1;
  }

  /**
   * Prints cont of path element to extern trace
   * @param trace trace channel
   */
  public void trace(Trace trace) {
    
    // check trace state
    if (!trace.getActive()) {
      return;
    }
    
    // Clone
    PathElement pathElement;
    // Iteration runs on a clone so this path's cursor is untouched; a clone is shallow, so a
    // remote clone still shares the server-side cursor.
    synchronized(this){
      try {
        pathElement = (PathElement)this.clone();  
      } catch (CloneNotSupportedException ex) {
        PathElement.trace.println("In CATPathElement.trace ()");
        PathElement.trace.println("\t... EXCEPTION: clone not supported "+ ex);
        pathElement = this;
      }
    }

    trace.println ("Dumping PathElement: {");

    Object tempObject = null;
    Object object = null;
    pathElement.initToRootObject();
    tempObject = pathElement.getNextChildObject();
    // Stops on null or when the same object comes back twice, which guards against an iterator
    // that never returns null.
    while ((tempObject != null) && (object != tempObject)) {
      object = tempObject;
      trace.println("\t... ELT: "+object);
      tempObject = pathElement.getNextChildObject();
    }

    trace.println("}");
  }

  /**
   * Gets the remote stub or null if not REMOTE
   *
   * @return an CATIAPathElementORB
   */
  public final CATIAPathElementORB getStub() {
    return remotePathElement;
  }

  /**
   * Returns one of IMPL_LOCAL or IMPL_REMOTE
   *
   * @return implementation type : either IMPL_LOCAL or IMPL_REMOTE 
   */
  public final int getImplementationType() {
    return implementationType;
  }

  /**
   * Gets the remote PathElement unique name 
   *
   * @return the PathElement unique name 
   */
  public final String getUniqueName()
  {
    return uniqueName;
  }

  /**
   * Checks PathElement validity.
   *
   * @return true is PathElement is invalid (null), false otherwise (valid stub) 
   */
  public boolean isNull() {
    // LOCAL pathElement are NOT NULL
    if (implementationType == IMPL_LOCAL) {
      return false;
    } else {
      return (remotePathElement == null);
    }
  }
  
  // ---------------------------------------------------------------------------
  //
  // These methods are part of the PathElement API, they do not require
  // to know the implementation type
  // 
  public final void addChildObject(Object object) {
    // On a remote path the add is silently ignored.
    if (implementationType == IMPL_LOCAL) {
      localAddChildObject(object);
    } else {
      // Not supported add operation for remote path
    }
  }
  
  public final void addFatherObject(Object object) {
    if (implementationType == IMPL_LOCAL) {
      localAddFatherObject(object);
    } else {
      // Not supported insert operation for remote path
    }
  }

  /**
   * Does not support multiple inheritance.
   *
   * @param object : a Share Object
   */
  public void localAddChildObject(Object object) {
    localPathElement.addElement(object);
  }
  
  /**
   * Does not support multiple inheritance.
   *
   * @param object : a Share Object
   */
  public void localAddFatherObject(Object object) {
    if (localPathElement.size() == 0) {
      localPathElement.addElement(object);
    } else {
      // Inserting at 0 puts the new father before the current root, making it the new root.
      localPathElement.insertElementAt(object,0);
    }
  }

  /**
   * Initializes the PathElemet to return the Leaf Object.
   */
  public final void initToLeafObject () {
    if (implementationType == IMPL_LOCAL) {
      localInitToLeafObject();
    } else {
      remoteInitToLeafObject();
    }
  }

  /**
   * Initializes the PathElemet to return the Root Object.
   */
  public final void initToRootObject () {
    if (implementationType == IMPL_LOCAL) {
      localInitToRootObject();
    } else {
      remoteInitToRootObject();
    }
  }

  /**
   * Gets the next object toward the root in a suitable order. This order
   * allows to reach the leaf first.
   */
  public final Object getNextFatherObject() {
    if (implementationType == IMPL_LOCAL) {
      return localGetNextFatherObject();
    } else {
      return remoteGetNextFatherObject();
    }
  }

  /**
   * Gets the next object toward the leaf in a suitable order. This order
   * allows to reach the root first.
   */
  public final Object getNextChildObject() {
    if (implementationType == IMPL_LOCAL) {
      return localGetNextChildObject();
    } else {
      return remoteGetNextChildObject();
    }
  }
  
  // ---------------------------------------------------------------------------
  //
  // Static methods
  // 
  public static void trace(Trace trace, PathElement pathElement) {
    if (trace != null && trace.getActive()) {
      if (pathElement == null) {
        trace.println("In PathElement.trace ()\n\t... null PathElement");
        return;
      }
      if (pathElement.getImplementationType() == IMPL_LOCAL) {
        trace.println("LOCAL PathElement: ");
      } else {
        trace.println("REMOTE PAthElement:");
      }
      // This version moves the path's own cursor and leaves it at the end; the do-while also
      // prints the closing null.
      pathElement.initToRootObject();
      Object object;
      do {
        object = pathElement.getNextChildObject();
        trace.println("\t... "+object);
      } while (object != null);
    }
  }
  
  // ---------------------------------------------------------------------------
  //
  // These methods are the implementation for LOCAL PathElements
  //      
  protected void localInitToRootObject() {
    // The trace names are swapped between this method and localInitToLeafObject; the cursor values
    // are correct.
    trace.println("In PathElementImpl.localInitToLeafObject ()");
    cursor = -1;
  }
  
  protected void localInitToLeafObject() {
    trace.println("In PathElementImpl.localInitToRootObject ()");
    cursor = localPathElement.size();
  }
  
  protected Object localGetNextFatherObject() {
    trace.println("In PathElementImpl.localGetNextFatherObject ()");
    try {
      // From size(), the first call returns the leaf; once past the root, the out-of-range index
      // returns null.
      return localPathElement.elementAt(--cursor);
    } catch (ArrayIndexOutOfBoundsException ex) {
      return null;
    }
  }
  
  protected Object localGetNextChildObject() {
    trace.println("In PathElementImpl.localGetNextChildObject ()");
    try {
      // From -1, the first call returns the root; the call after the leaf returns null instead of
      // throwing.
      return localPathElement.elementAt(++cursor);
    } catch (ArrayIndexOutOfBoundsException ex) {
      return null;
    }
  }
  
  // ---------------------------------------------------------------------------
  //
  // These methods are the implementation for REMOTE PathElements
  //
  protected void remoteInitToLeafObject() {
    trace.println ("In PathElementImpl.remoteInitToLeafObject ()");
    // A null stub makes all remote traversal calls do nothing or return null.
    if (remotePathElement == null) {
      return;
    }
    try {
      remotePathElement.initToLeafObject();
    } catch (SystemException ex) {  
        trace.println ("\t... CORBA EXCEPTION: "+ex);
    }
  }
  
  protected void remoteInitToRootObject() {
    trace.println ("In PathElementImpl.remoteInitToRootObject ()");
    if (remotePathElement == null) {
      return;
    }
    try {
      remotePathElement.initToRootObject();
    } catch (SystemException ex) {
      trace.println ("\t... CORBA EXCEPTION: "+ex);
    }
  }
  
  protected Object remoteGetNextFatherObject() {
    trace.println ("In PathElementImpl.remoteGetNextFatherObject ()");
    if (remotePathElement == null) {
      return null;
    }
    try {
      CATBaseUnknownORBHolder catBaseUnknownHolder =
        new CATBaseUnknownORBHolder();
      remotePathElement.getNextFatherObject(catBaseUnknownHolder);
      return catBaseUnknownHolder.value;
    } catch (SystemException ex) {
      trace.println ("\t... CORBA EXCEPTION: "+ex);
      return null;
    }
  }
  
  protected Object remoteGetNextChildObject() {
    trace.println ("In PathElementImpl.remoteGetNextChildObject ()");
    if (remotePathElement == null) {
      return null;
    }
    try {
      CATBaseUnknownORBHolder catBaseUnknownHolder =
        new CATBaseUnknownORBHolder();
      remotePathElement.getNextChildObject(catBaseUnknownHolder);
      return catBaseUnknownHolder.value;
    } catch (SystemException ex) {  
      trace.println ("\t... CORBA EXCEPTION: "+ex);
      return null;
    }
  }
}
