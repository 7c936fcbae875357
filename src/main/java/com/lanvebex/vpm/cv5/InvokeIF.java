package com.lanvebex.vpm.cv5;

import com.lanvebex.catweb.databackend.dataType.PELeaf;

/**
 * This class real class should implement its representant for the Portal (with relevant attr)
 */
public interface InvokeIF {
    /**
     * Implementations receive the session, command arguments, selected leaves and an untyped
     * parameter object.
     */
    public void Invoke(int session_id,
                       String[] args,
                       PELeaf[] cgms,
                       Object params);
}
