package com.lanvebex.catjsystem;

public abstract class CATServlet
{
}
