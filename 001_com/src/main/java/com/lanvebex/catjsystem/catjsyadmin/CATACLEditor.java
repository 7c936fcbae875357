package com.lanvebex.catjsystem.catjsyadmin;

public class CATACLEditor
{
}
