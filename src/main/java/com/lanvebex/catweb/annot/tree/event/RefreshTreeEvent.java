/*
 * Declares a class with no members; instances carry no data.
 */
package com.lanvebex.catweb.annot.tree.event;

public class RefreshTreeEvent {

}
