/*
 * Reads the Debug, Options and LogFile entries of the EnoviaInit settings section at server init,
 * with defaults false, empty and empty.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjsystem.CATServer;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsysetting.CATSettingException;

public class EnoviaInit extends CATServer
{

    public void init(CATEnvironment catenvironment)
    {
        try
        {
            CATSetting setting = new CATSetting(catenvironment, true);
            setting.getBoolean("EnoviaInit", "Debug", false);
            setting.getString("EnoviaInit", "Options", "");
            setting.getString("EnoviaInit", "LogFile", "");
        }
        catch(CATSettingException catsettingexception)
        {
            // A settings exception is only printed, so init still returns normally.
            catsettingexception.printStackTrace();
        }
    }
}
