/*
 * Declares the start, stop and cleanup calls that implementing controllers provide.
 */
package com.lanvebex.catweb.base.catlet.controller;

public interface Controller
{

    public abstract void start();

    public abstract void stop();

    public abstract void cleanup();
}
