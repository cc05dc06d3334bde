/*
 * Declares two GIF decode option keys: the decode format, defaulting to DecodeFormat.DEFAULT, and
 * a flag to disable animation, defaulting to false.
 */
package decoders;

import com.bumptech.glide.load.DecodeFormat;

public abstract class GifOptions {
    public static final s.f_2 decodeFormat = s.f_2.a(DecodeFormat.DEFAULT, "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat");
    public static final s.f_2 disableAnimation = s.f_2.a(Boolean.FALSE, "com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation");
}
