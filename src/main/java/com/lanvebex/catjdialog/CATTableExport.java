/*
 * Declares the public class CATTableExport, which has no members.
 */
package com.lanvebex.catjdialog;

public class CATTableExport {
}
