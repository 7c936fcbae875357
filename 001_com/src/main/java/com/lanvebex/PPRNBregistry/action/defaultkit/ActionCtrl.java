package com.lanvebex.PPRNBregistry.action.defaultkit;

public class ActionCtrl
{
}
