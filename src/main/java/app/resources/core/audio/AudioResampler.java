package app.resources.core.audio;

public class AudioResampler {
}
