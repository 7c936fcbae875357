package com.lanvebex.PPRNBregistry.action.model;

public class PPRGroupMenuModel
{
}
