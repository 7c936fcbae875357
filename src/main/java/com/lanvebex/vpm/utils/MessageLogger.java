/*
 * Defines a single-method callback that receives text messages, one line each.
 */
package com.lanvebex.vpm.utils;

public interface MessageLogger {
   public void logln(String message);
}
