package com.lanvebex.catjsystem;

public interface CATServletRequest
{
}
