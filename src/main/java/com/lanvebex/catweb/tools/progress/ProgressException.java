package com.lanvebex.catweb.tools.progress;

/**
 * Unchecked, so a stop request can be raised inside a running thread and unwind its copy loop.
 */
public class ProgressException extends RuntimeException
{

}
