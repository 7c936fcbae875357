/*
 * Method object that collects document-container children for leaves saved in dataObjectStore
 * under a key. The caller sets the context, calls run with one key, then reads getResults. run
 * looks up the stored value, opens each node through its own data interface, and puts every child
 * whose type is DOC_CONTAINER into one basket. A null key sets no result and leaves a NoResult
 * exception for getExceptionToThrow. Errors during filling are printed, and the partly filled
 * basket is still returned.
 */
package com.lanvebex.catweb.classicVPM1.library;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOBasket;
import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeAccessContext;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.catweb.databackend.dataType.DataIF;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.corefoundation.BODataInterfaces.BOMethodExecutionException;
import com.lanvebex.corefoundation.BODataProviderInterfaces.BOMethodStdImpl;
import com.lanvebex.defaultkit.BOEngineImpl.DefaultBOBasket;
import com.lanvebex.library.webtree.library.datas.BOLeaf;

import java.util.EventObject;

public class GetApplicativeContainer
  implements BOMethodStdImpl
{
  BOUserExeAccessContext _context;
  int result = 0;

  BOObject _owner = null;
  Exception _goToProcess = null;
  /**
   * Starts empty, so getResults returns a zero-length array rather than null before run has set a
   * result.
   */
  Object[] _result = new Object[0];
  
  public void setExecutionContext(BOUserExeAccessContext context)
  {
    this._context = context;
  }

  public void run(Object[] parameters)
    throws BOMethodExecutionException
  {
    // Exactly one parameter is accepted; zero parameters or two both throw.
    if ((parameters == null) || (parameters.length != 1)) {
      BOException exception = new BOException("Missing parameter to execute GetApplicativeContainer method");
      throw new BOMethodExecutionException(exception);
    }
    // The cast throws ClassCastException if the parameter is not a String.
    String storeKey = (String)parameters[0];

    if (storeKey != null) {
      Object stored = dataObjectStore.get(storeKey);
      DefaultBOBasket basket = new DefaultBOBasket();
      try {
        // The store may hold an array of leaves or a single leaf. Any other object, or nothing at
        // all, leaves the basket empty, but it is still returned.
        if ((stored instanceof PELeaf[])) {
          PELeaf[] leafs = (PELeaf[])stored;
          for (PELeaf leaf : leafs) {
            fillBasket(basket, executeQuery(leaf));
          }
        }
        else if ((stored instanceof PELeaf)) {
          fillBasket(basket, executeQuery((PELeaf)stored));
        }
      } catch (BOException e) {
        e.printStackTrace();
      }
      // The result is set even when the store held nothing usable, so callers get an empty basket
      // rather than no result.
      this._result = new Object[1];
      this._result[0] = basket;
    }
    else {
      // No result is set on this path, so _result keeps whatever value it already had.
      this._goToProcess = new BOException("NoResult");
    }
  }

  /**
   * A null child array, which comes from a leaf that is not a node, adds nothing. Only children
   * whose type name is DOC_CONTAINER are wrapped as BOLeaf. Example: children of types
   * DOC_CONTAINER, PART and DOC_CONTAINER give two basket entries.
   */
  private void fillBasket(BOBasket basket, PELeaf[] leafs) throws BOException {
    if (leafs != null) {
      int count = leafs.length;
      for (int index = 0; index < count; index++)
      {
        System.out.println("%%%%%%%%%%%%%%%%%%%% type=" + leafs[index].getType().getName());
        if (leafs[index].getType().getName().equals("DOC_CONTAINER"))
          basket.putElement(new BOLeaf(leafs[index]));
      }
    }
  }

  /**
   * Returns null for a plain leaf, because only a PENode is opened through the DataIF of the
   * leaf's source.
   */
  private PELeaf[] executeQuery(PELeaf leaf) {
    DataIF dataIF = leaf.getFrom().getDataIF();
    PELeaf[] children = null;
    if ((leaf instanceof PENode)) {
      PENode node = (PENode)leaf;
      children = dataIF.openNode(node);
    }
    return children;
  }

  public void attachedOn(BOObject object)
  {
    this._owner = object;
  }

  public void detached()
  {
    this._owner = null;
  }

  public Object[] getResults() throws BOMethodExecutionException {
    return this._result;
  }

  public int getErrorCode()
  {
    // Always 0; failures surface through the thrown exception or through getExceptionToThrow.
    return 0;
  }

  public String[] getErrorMessages()
  {
    return null;
  }

  public EventObject[] getEventsToSend()
  {
    return null;
  }

  public Exception getExceptionToThrow()
  {
    return this._goToProcess;
  }
}
