/* Stand-in for libfdk-aac, a codec library that com.welteren.core.Mp4V2Converter loads beside libconverter; Java calls none of its functions. */
