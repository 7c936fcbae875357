package com.lanvebex.catjsystem;

public class CATSecurityToken
{
}
