package com.lanvebex.catweb.base.catlet.model;

/**
 * Server's profiler client interface.
 * <br> Interface that a client (started by the Global Factory) must use to inform the server administrator about its
 * profiling activation/desactivation.
 */

public interface CATProfilerActivationIDL extends CATFactoryIDL {

  /**
   * Signifies to the administrator that the specific process calling it is under profiling.
   * <br> This picture is kept until it calls the <b>stopProfiling</b> method.
   * <br> This method must be called at the beginning of a profiling session.
   */
  void startProfiling ();

  /**
   * Signifies to the administrator that the profiling session started by the call to <b>startProfiling</b> is
   * now over. This method must be called at the end of a profiling session.
   */
  void stopProfiling ();

  /**
   * _deref is declared again here alongside the profiling calls. startProfiling and stopProfiling
   * are expected to come in pairs, one at the start and one at the end of each session.
   */
  java.lang.Object _deref();
}
