package com.lanvebex.catjsystem.catjsytransaction;

public class CATTransactionManager
{
}
