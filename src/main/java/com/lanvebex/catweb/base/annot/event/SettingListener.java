package com.lanvebex.catweb.base.annot.event;

import java.util.EventListener;

/**
 * The listener interface for SettingEvent
 */
public interface SettingListener extends EventListener  {

    /**
     * Called when settings change
     */
    public void settingChanges(SettingEvent aSetting);

}
