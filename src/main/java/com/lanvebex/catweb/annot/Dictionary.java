package com.lanvebex.catweb.annot;

/**
 * Has no members, so it holds no entries and adds no behaviour.
 */
public class Dictionary {
} // end of class Dictionary
