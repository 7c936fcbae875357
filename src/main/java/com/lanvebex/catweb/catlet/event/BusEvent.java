/*
 * Declares an empty public event class with no fields or methods.
 */
package com.lanvebex.catweb.catlet.event;

@SuppressWarnings("nls")
public class BusEvent {

}
