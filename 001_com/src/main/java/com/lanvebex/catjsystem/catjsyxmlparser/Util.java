package com.lanvebex.catjsystem.catjsyxmlparser;

public class Util
{
}
