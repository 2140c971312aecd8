package com.braravio.windmeter.stubs;

import org.robolectric.shadows.ShadowAudioRecord;

/**
 * Stand-in for the wind meter on the headset jack: a microphone source for Robolectric's
 * ShadowAudioRecord. The meter's rotor opens and closes the microphone line, so each read is
 * filled with a full-scale open/close square wave at RPM / 20 cycles a second, its phase carried
 * on from read to read, and takes as long as real audio would (N samples, N / 44100 s).
 */
public class MeterSignal implements ShadowAudioRecord.AudioRecordSource {

    private static final int SAMPLE_RATE = 44100;

    private final double cyclesPerSecond;
    private long samplesPlayed;

    public MeterSignal(double rpm) {
        this.cyclesPerSecond = rpm / 20;
    }

    @Override
    public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts,
            boolean isBlocking) {
        for (int i = 0; i < sizeInShorts; i++, samplesPlayed++) {
            double cycles = samplesPlayed * cyclesPerSecond / SAMPLE_RATE;
            boolean open = cycles - Math.floor(cycles) < 0.5;
            audioData[offsetInShorts + i] = open ? Short.MAX_VALUE : -Short.MAX_VALUE;
        }
        try {
            Thread.sleep(sizeInShorts * 1000L / SAMPLE_RATE);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return sizeInShorts;
    }
}
