package com.lanvebex.catjsystem;

public class CATServerManager
{
}
