/*
 * Gives a relation type's name, its session-dependent NLS name and the handler that expands it.
 */
package com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces;

import com.lanvebex.catjsystem.CATSession;

public interface RelTypeIF
{
    public RelHandlerIF getRelHandler();
    
    public String getRelName();
    public String getRelNLSName(CATSession session);
}
