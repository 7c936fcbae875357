package com.lanvebex.PPRNBregistry.action.defaultkit;

public class ActionRepPathExt
{
}
