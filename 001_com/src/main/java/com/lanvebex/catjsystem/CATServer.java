package com.lanvebex.catjsystem;

public class CATServer
{
}
