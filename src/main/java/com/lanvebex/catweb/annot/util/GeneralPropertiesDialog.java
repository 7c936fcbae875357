/*
 * Declares a class with no fields, constructors or methods.
 */
package com.lanvebex.catweb.annot.util;

public class GeneralPropertiesDialog {

}
