package com.lanvebex.PPRNBregistry.services.adapter;

public class PPRSettingAdapter
{
}
