/*
 * A checked exception carrying only a message, so every caller must catch or declare it.
 */
package com.lanvebex.enovfulltextclient.plfclient;

/**
 * Failure of a full-text session: the server cannot be reached or refuses the query.
 */
public class FtException extends Exception
{
    public FtException(String message)
    {
        super(message);
    }
}
