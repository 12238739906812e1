/* Stand-in for libavformat-57, a codec library that com.welteren.core.FfmpegIF loads beside libStreamerClient; Java calls none of its functions. */
