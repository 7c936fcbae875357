package com.lanvebex.catjsystem.catjsylm;

public class CATLM
{
}
