/*
 * Declares access to the log header object held by a log container.
 */
package com.lanvebex.CATContainerModule;

import com.lanvebex.vpm.infra.IPDMLogHeader;

public interface CATIPDMLogContainer
{
    IPDMLogHeader getLogHeader();
}
