package com.lanvebex.catjsystem.catjsylm;

public interface CATLMLicenseListener
{
}
