package com.lanvebex.catjsystem.catjsysso;

public class CATBase64Utils
{
}
