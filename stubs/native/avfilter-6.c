/* Stand-in for libavfilter-6, a codec library that com.welteren.core.FfmpegIF loads beside libStreamerClient; Java calls none of its functions. */
