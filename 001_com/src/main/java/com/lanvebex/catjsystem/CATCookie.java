package com.lanvebex.catjsystem;

public class CATCookie
{
}
