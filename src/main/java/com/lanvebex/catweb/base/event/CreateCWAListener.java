package com.lanvebex.catweb.base.event;

import java.util.EventListener;

/**
 * Single callback that receives a CreateCWAEvent holding the file name.
 */
public interface CreateCWAListener extends EventListener
{
  public void restoreAnnotations(CreateCWAEvent evt);
}
