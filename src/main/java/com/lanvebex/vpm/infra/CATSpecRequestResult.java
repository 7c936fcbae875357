package com.lanvebex.vpm.infra;

/**
 * Represent the result of a request: the feature of late type CATSpecRequestResult that the
 * result startup of the connector's requests (CATSpecRequestSU_Result) and its instances are made
 * of, read by the callers of the requests as a run result.
 *
 */
public class CATSpecRequestResult extends CATResult {
}
