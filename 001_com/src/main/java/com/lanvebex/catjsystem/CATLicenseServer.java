package com.lanvebex.catjsystem;

public class CATLicenseServer
{
}
