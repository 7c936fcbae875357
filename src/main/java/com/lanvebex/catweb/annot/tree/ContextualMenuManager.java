/*
 * Declares a class with no members, so it holds no state.
 */
package com.lanvebex.catweb.annot.tree;

public class ContextualMenuManager {

}
