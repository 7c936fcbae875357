package com.lanvebex.catweb.reporterv5.util;

/**
 * Places a component in a container laid out by a GridBagLayout: the same
 * placement as DisplayPanel, under the name the confirmation dialogs use.
 */
public class RepartitionPanel extends DisplayPanel
{
}
