/*
 * Iterates over a fixed snapshot of documents: the constructor copies the vector into an array,
 * hasNext and next walk a cursor through it, and startRead moves the cursor back to the first
 * element. Later changes to the vector do not reach the iterator, and endRead does nothing.
 */
package com.lanvebex.enovaultclientjava.vdk0vaultclient;

import java.util.Vector;

/* ------------------------------------------------------------------------- */
/** Methods for iterating the query results:
*/
public class VaultReadIterator
implements  ENOVIVaultReadIterator
{
protected VaultDocument[] _documents        ;
protected int             _cursor           ;


/** Create an iterator over a copy of the given documents:
*/
public VaultReadIterator( final Vector Documents )
{
  //Work on a copy of the vector, not on the vector itself
  _documents = new VaultDocument[Documents.size()];
  _cursor    = 0;
  // Vector.copyInto throws ArrayStoreException if any element is not a VaultDocument.
  Documents.copyInto(_documents);
}

/** Tell whether there is a next Document:
*/
public boolean  hasNext()
{
  if( _cursor >= _documents.length )
    return  false;
  else
    return  true;
}

/** Restart the iteration from the first Document:
*/
public void     startRead()
          throws  ENOVIVaultError
{
  _cursor = 0;
}

/** Fetch the next Document:
*/
public ENOVIVaultDocument     next()
          throws  ENOVIVaultError
{
  VaultDocument l_Document;
  // No bounds check: calling next after hasNext has returned false throws
  // ArrayIndexOutOfBoundsException.
  l_Document = _documents[_cursor];
  _cursor++;
  return  l_Document;
}

/** Stop the iteration:
*/
public void     endRead        ()
          throws  ENOVIVaultError
{
}


} /* End of class. */
