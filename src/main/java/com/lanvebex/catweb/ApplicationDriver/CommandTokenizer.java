package com.lanvebex.catweb.ApplicationDriver;

import java.util.Vector;

/**
 * A simple tokenizer for command-line input. Returns an array of the strings
 * from the command line, delimited by spaces. If a quoted string ("like this")
 * is found, it is included as a single token.
 */
public class CommandTokenizer
{
    private String input;
    private Vector words;

    private int index;
    private char currentChar;

    public CommandTokenizer(String inp)
    {
        input = inp;
    }

    /**
     * @return an array of strings, delimited by spaces. Forms quoted
     * ("this string") substrings into a single token.
     */
    public String[] getTokens()
    {
        words = new Vector();
        // Starts before the first character because readChar increments index before reading.
        index = -1;

        // Each pass first skips blanks, then readWord consumes up to the next blank outside
        // quotes; the loop ends when index passes the end of input.
        while (readChar(true))
        { // eliminates any spaces
            String token = readWord();
            if ((token != null) && (token.length() > 0))
            { // could be empty
                words.addElement(token);
            }   // if
        }   // while
        String[] tokens = new String[words.size()];
        words.copyInto(tokens);
        return tokens;
    }   // getTokens

    private boolean isBlank(char c)
    {
        return ((c == ' ') || (c == '\t'));
    }   // isBlank

    private boolean readChar(boolean mustEliminateSpaces)
    {
        index++;
        if (index >= input.length())
        {
            return false;
        }
        currentChar = input.charAt(index);
        if (mustEliminateSpaces && isBlank(currentChar))
        {
            // Recursive skip: each consecutive blank adds one call frame.
            return readChar(true);
        }
        return true;
    }   // readChar

    private String readWord()
    {
        StringBuffer result = new StringBuffer(10);
        int status = 0; // initial status = not in a quoted string
        // status = 0, looking for a separator
        // status != 0, looking for closing "

        do
        {
            if (status == 0)
            {
                if (isBlank(currentChar))
                {
                    break;
                }
                // Quote characters are kept in the token, so "a b" yields a token that includes
                // both quotes.
                if (currentChar == '\"')
                {
                    status = 1;
                }   // starting a quoted string
                result.append(currentChar);
            } else
            {
                // An unclosed quote makes the rest of the input, blanks included, one token.
                if (currentChar == '\"')
                {
                    status = 0; // closing the quoted string
                }
                result.append(currentChar);
            }
        } while (readChar(false));

        return result.toString();
    }   // readWord

}   // class CommandTokenizer
