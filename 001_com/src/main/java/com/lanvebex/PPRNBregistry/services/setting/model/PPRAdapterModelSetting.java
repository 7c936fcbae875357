package com.lanvebex.PPRNBregistry.services.setting.model;

public class PPRAdapterModelSetting
{
}
