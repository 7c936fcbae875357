package com.lanvebex.vpm.liv;

import java.io.DataOutputStream;

/**
 * This class real class should implement its representant for the Portal (with relevant attr)
 */
public interface PicsBBStreamIF {
    /**
     * Writes the answer payload into the given stream.
     */
    public void streamData(DataOutputStream dos);
}
