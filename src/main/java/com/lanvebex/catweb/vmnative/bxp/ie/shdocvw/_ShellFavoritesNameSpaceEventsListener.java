package com.lanvebex.catweb.vmnative.bxp.ie.shdocvw;

import java.util.EventListener;

/**
 * Sink type of the _ShellFavoritesNameSpaceEvents event set. Nothing in the portal listens to these events, so
 * the type carries no event method.
 */
public interface _ShellFavoritesNameSpaceEventsListener extends EventListener
{
}
