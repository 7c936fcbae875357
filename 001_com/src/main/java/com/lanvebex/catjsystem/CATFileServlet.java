package com.lanvebex.catjsystem;

public class CATFileServlet
{
}
