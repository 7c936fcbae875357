/*
 * Marker interface with no methods, used to type payloads such as RegisteringEvent data.
 */
package com.lanvebex.catweb.catlet.annot;


public interface TransferableData {}
