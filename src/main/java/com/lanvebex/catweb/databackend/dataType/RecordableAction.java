/*
 * Declares an empty class with no fields or methods.
 */
package com.lanvebex.catweb.databackend.dataType;

public class RecordableAction {

}
