/*
 * Reads a String array in order: a cursor moves one step per getNextString, getNextNumber parses
 * the next string as an int, and skip jumps n steps. A null array counts as empty, and running out
 * of data throws ParseException "Unexpected EOF".
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.quicksearch;

import java.text.ParseException;

/**
 * Simple tokenizer for the QuickSearch results (String[])
 * 
 */
public class StringList {

    public StringList(String[] results) {
        _result = results;
        _index = 0;
    }

    public int length() {
        return (_result == null) ? 0 : _result.length;
    }

    public String getNextString() throws ParseException {
        if (_result == null || _index >= _result.length) {
            throw new ParseException("Unexpected EOF", 0);
        }
        return _result[_index++];
    }

    public int getNextNumber() throws ParseException {
        // A non-numeric string throws NumberFormatException and still consumes its slot.
        return Integer.parseInt(getNextString());
    }

    public void skip(int n) throws ParseException {
        if (_result == null || _index + n - 1 > _result.length) {
            throw new ParseException("Unexpected EOF", 0);
        }
        _index += n;
    }

    private String[] _result;

    private int _index;
}
