package com.lanvebex.PPRNBregistry.admin;

public class PPRAttrValueUtils
{
}
