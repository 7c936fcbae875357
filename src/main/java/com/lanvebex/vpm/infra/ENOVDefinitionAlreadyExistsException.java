/*
 * Checked exception signalling that a named definition could not be added to a request.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

/**
 * Definition already exists in the request.
 */
public class ENOVDefinitionAlreadyExistsException extends Exception
{
    public ENOVDefinitionAlreadyExistsException() { }
    public ENOVDefinitionAlreadyExistsException(CATSpecObject req, String def)
    {
        // Reports by printing to standard output, so the exception message stays null; req must be
        // non-null.
        System.out.println("ENOVBaseCommand : The definition of "+def+" already exists on command "+req.getName());
    }
}
