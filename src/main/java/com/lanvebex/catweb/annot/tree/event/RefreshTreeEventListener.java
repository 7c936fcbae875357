/*
 * Declares an interface with no methods, so implementors owe nothing.
 */
package com.lanvebex.catweb.annot.tree.event;

public interface RefreshTreeEventListener {

}
