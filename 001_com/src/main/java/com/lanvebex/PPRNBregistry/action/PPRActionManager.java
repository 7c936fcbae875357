package com.lanvebex.PPRNBregistry.action;

public class PPRActionManager
{
}
