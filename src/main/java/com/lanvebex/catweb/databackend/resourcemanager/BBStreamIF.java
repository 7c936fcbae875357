package com.lanvebex.catweb.databackend.resourcemanager;

import java.io.DataOutputStream;

/**
 * BackBone stream  interface
 *
 */
public interface BBStreamIF {

/**
  * @param  dos use this stream to write data
  */
 abstract public void streamData(DataOutputStream dos);

}
