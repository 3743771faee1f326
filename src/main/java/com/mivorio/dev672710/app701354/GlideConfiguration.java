package com.mivorio.dev672710.app701354;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule
{
    @Override
    public final void a(GlideBuilder source)
    {
        // Asks Glide to prefer 32-bit ARGB_8888 bitmaps when decoding.
        source.decodeFormat = DecodeFormat.PREFER_ARGB_8888;
    }
}
