/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lanvebex.catweb.fileDriver;

class FileFilterClosure {}
