/*
 * Registration contract for CATIMacroSpecEventListener objects; CATSpecEventLog has matching
 * methods without declaring this interface.
 */
package com.lanvebex.FeatureModeler.CATEventModule.CATEventLog;

public interface CATIMacroSpecEventSender {
    public void addMacroSpecEventListener(CATIMacroSpecEventListener l);
    public CATIMacroSpecEventListener[] getMacroSpecEventListener();
    public void removeMacroSpecEventListener(CATIMacroSpecEventListener l);
}
