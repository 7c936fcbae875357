/*
 * Declares one lookup that returns a string for a request string in a given context.
 */
package com.lanvebex.catweb.databackend.dataType;

public interface ServicesIF 
{
    abstract public String get(String request, Context context);
}
