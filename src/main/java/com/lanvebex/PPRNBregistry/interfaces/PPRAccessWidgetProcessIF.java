/*
 * Two flags for an access widget: whether it runs as a search step of a process, and whether its
 * criteria may be saved.
 */
package com.lanvebex.PPRNBregistry.interfaces;

/**
 * An access widget that can run inside a process (a search step of a process, whose results go
 * back to the process) and whose criteria may be saved.
 */
public interface PPRAccessWidgetProcessIF
{
   public void setInProcess(boolean iInProcess);

   public void setPersistable(boolean iPersistable);
}
