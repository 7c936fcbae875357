/*
 * Error raised when available transitions cannot be retrieved; being an Error, it escapes catch
 * blocks written for Exception.
 */
package com.lanvebex.vpm.command;

/**
 * The <b>GetTransitionsFailedException</b> error is thrown when the available
 * transitions could not be retrieved.
 */
class GetTransitionsFailedException extends Error {

    /**
     * Constructor.
     *
     * @param message The message generated with the exception.
     */
    public GetTransitionsFailedException(String message) {
        super(message);
    }
}
