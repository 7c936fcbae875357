/*
 * Checked exception with one fixed message about a failed client-server exchange.
 */
package com.lanvebex.vpmdesktop.vdk0interfaces.infra;

public class ENOVCSCommunicationException extends Exception 
{
    public ENOVCSCommunicationException()
    {
        super("Exception occurred during ENOVIA client-server communication");
    }
}
