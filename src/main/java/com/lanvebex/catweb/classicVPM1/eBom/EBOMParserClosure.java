/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.lanvebex.catweb.classicVPM1.eBom;

class EBOMParserClosure {}
