package com.lanvebex.catjsystem;

public class CATMessageQueue
{
}
