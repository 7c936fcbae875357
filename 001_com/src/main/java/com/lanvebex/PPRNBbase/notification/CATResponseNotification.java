package com.lanvebex.PPRNBbase.notification;

public class CATResponseNotification
{
}
