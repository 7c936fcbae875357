package com.lanvebex.catjsystem;

public class CATServletManager
{
}
