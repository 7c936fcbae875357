/*
 * Checked exception signalling that a request could not be executed.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

/**
 * Could not execute the request.
 */
public class ENOVExecutionFailureException extends Exception
{
    public ENOVExecutionFailureException() { }

    public ENOVExecutionFailureException(CATSpecObject req, String reason)
    {
        // The message is built from the request's name, so req must be non-null.
        super("ENOVBaseCommand : execution failure of command "+req.getName());
    }
}
