package com.braravio.windmeter.sensor_sdk.sdk;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ShortBuffer;

/**
 * Wraps all the code needed for recording and processing audio,
 * and reports the measured frequency to the sensor.
 */
public class AnemometerInterface implements IReadingListener {
    /**
     * Singleton from getInstance. Call setup() before audio arrives, because
     * renderGoertzelCallback uses mDataBuffer. Set mSampleRate before startListening, because the
     * AudioRecord is built from it.
     */
    private int mSampleRate;
    private AudioRecord mAudioRecorder;

    private ShortBuffer mDataBuffer;
    private int sampleCount;
    private int mBufferCapacity;

    private Thread mRecordingThread = null;

    /**
     * Size in bytes for 44100 Hz mono 16-bit audio. The read loop uses half as many shorts, so
     * each read fills about that many bytes.
     */
    private int mBufferElements2Rec = AudioRecord.getMinBufferSize(SensorConfigData.DEFAULT_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

    private WFSensor mSensor;
    private volatile boolean mIsRecording;

    private static final boolean isDebugMode = false;
    private FileOutputStream audioFileStream;
    private static String APP_NAME = "SensorSDK";
    private File audioFile;

    private File debugFile0;
    private File debugFile1;

    private double gMax = 0, gMin = 100000;

    /**
     * Notch frequency of lowPass, in radians per sample. resonatorGain gives the filter a gain of
     * 1 at zero frequency: cos(omega) ≈ -0.651, so the coefficient ≈ -1.302 and the gain ≈ 0.303,
     * and a constant 100 gives 0.303 × (100 + 130.2 + 100) ≈ 100.
     */
    private static double omega = 2.2796137168905526;
    private static double resonatorGain;
    private static double resonatorCoeff;

    static {
        resonatorGain = 1.0 / (2 - (2 * Math.cos(omega)));
        resonatorCoeff = 2.0 * Math.cos(omega);
    }

    private static AnemometerInterface mInstance = null;

    private void initialize() {
        Log.d("values", "w=" + omega + " a=" + resonatorGain + " b=" + resonatorCoeff);
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public void setSampleRate(int p_sampleRate) {
        this.mSampleRate = p_sampleRate;
    }

    public void setup() {
        // Each analysis window holds 44100 samples, one second at the rate that the frequency
        // formula in renderGoertzelCallback assumes.
        sampleCount = SensorConfigData.MAX_FRAMES;
        mBufferCapacity = SensorConfigData.MAX_FRAMES;

        mDataBuffer = ShortBuffer.allocate(mBufferCapacity);
    }

    /**
     * Main start recording method used by the interface.
     */
    public void startListening(WFSensor p_sensor) {
        mSensor = p_sensor;
        startRecording();
    }

    /**
     * Stop the recording.
     */
    public void stopListening() {
        stopRecording();
        mSensor = null;
    }

    /**
     * Starts a listener for audio sampling.
     * A thread is then created to start reading from this input.
     */
    private void startRealtimeListener() {
        // Use the lower-level AudioRecord
        mAudioRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, mSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 20 * mBufferElements2Rec);
        final AudioRecord recorder = mAudioRecorder;

        try {
            mAudioRecorder.startRecording();

            // Start a dedicated recording thread
            mRecordingThread = new Thread(new Runnable() {
                @Override
                public void run() {

                    short sData[] = new short[mBufferElements2Rec/2];
                    // Ends once its recorder is stopped, or replaced by a new start.
                    while (mIsRecording && recorder == mAudioRecorder) {
                        recorder.read(sData, 0, sData.length);

                        // Analysis must run before writeToFile, because shortToByte zeroes sData
                        // after converting it.
                        renderGoertzelCallback(sData);

                        writeToFile(sData);
                    }
                }
            }, "AudioRecorder Thread");

            mRecordingThread.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mIsRecording = false;
            // Start failures are reported to the sensor passed to startListening.
            mSensor.onError("Can't initialize AudioRecorder. Please try again");
        }

    }

    public void writeToFile(short[] sData){
        try {

            byte[] byteData = shortToByte(sData);
            if(audioFileStream!=null) {
                // Writes only while a stream is open from startReading. mBufferElements2Rec bytes
                // equals sData.length × 2 when the minimum size is even.
                audioFileStream.write(byteData, 0, mBufferElements2Rec);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Little-endian conversion; the source samples are cleared afterwards
    private byte[] shortToByte(short[] input) {
        int index;
        int iterations = input.length;

        byte[] bytes = new byte[iterations * 2];

        for(index = 0; index < iterations; index++)
        {
            bytes[index * 2] = (byte) (input[index] & 0xff);
            // The arithmetic shift keeps the high byte. E.g. -2 (0xFFFE) becomes the bytes 0xFE,
            // 0xFF.
            bytes[index * 2 + 1] = (byte) (input[index] >> 8);
            input[index] = 0;
        }

        return bytes;
    }

    /**
     * Check to see if external storage is available for reading.
     * @return Is Ext storage available?
     */
    private boolean isExternalStorageAvailable(){
        boolean mExternalStorageAvailable;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            mExternalStorageAvailable = true;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need
            //  to know is we can neither read nor write
            mExternalStorageAvailable = false;
        }

        return mExternalStorageAvailable;
    }

    /**
     * Check to see if external storage is available for reading and writing.
     * @return Is Ext storage writable?
     */
    private boolean isExternalStorageWritable(){
        boolean mExternalStorageWriteable;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            mExternalStorageWriteable = false;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need
            //  to know is we can neither read nor write
            mExternalStorageWriteable = false;
        }

        return mExternalStorageWriteable;
    }

    /**
     * Get the app's directory on external storage
     * @return File
     */
    private File getAppExternalDir() {
        // Returns null when storage is not mounted or the folder can't be created. Read-only media
        // still returns a folder that already exists.
        if(isExternalStorageAvailable()) {
            File externalFilesDir = Environment.getExternalStorageDirectory();

            File appExternalDir = new File(externalFilesDir, APP_NAME);

            boolean isAppExtDirAvailable = true;
            if (!appExternalDir.exists())
            {
                if(isExternalStorageWritable()) {
                    isAppExtDirAvailable = appExternalDir.mkdir();
                }
                else {
                    isAppExtDirAvailable = false;
                }
            }
            return isAppExtDirAvailable ? appExternalDir : null;
        }
        return null;
    }


    @Override
    public void startReading() {
        // Any earlier debug.pcm is deleted, so each session starts a new file. If opening fails,
        // audioFileStream stays null and writeToFile skips writing.
        audioFile = new File(getAppExternalDir(), "debug.pcm");
        if(audioFile.exists()) {
            audioFile.delete();
        }
        try {
            audioFileStream = new FileOutputStream(audioFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopReading() {
        // Repeated calls, or calls without a matching startReading, return here without touching
        // any file.
        if (audioFileStream==null) return;
        try {
            audioFileStream.flush();
            audioFileStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        audioFileStream = null;
        audioFile = null;
    }

    /**
     * Start recording if not already.
     */
    public void startRecording() {
        // Keeps a second AudioRecord and reader thread from starting over the first.
        if (mIsRecording) {
            Log.w(WFSensor.class.getSimpleName(), "already started recording");
            return;
        }

        mIsRecording = true;
        startRealtimeListener();
    }

    /**
     * Stop the recorder and the recording thread
     */
    public void stopRecording() {
        if (!mIsRecording) {
            return;
        }

        // Clearing mIsRecording ends the reader loop on its next check. The thread is not joined.
        mIsRecording = false;
        if (mAudioRecorder != null) {
            mAudioRecorder.stop();
            mAudioRecorder.release();
            mAudioRecorder = null;
            mRecordingThread = null;
        }
    }

    /**
     * Converts PCM samples to doubles.
     *
     * @param data PCM samples
     * @return data in doubles
     */
    private static double[] convertShortToDouble(short[] data) {
        double[] buffer = new double[data.length];

        for (int i = 0; i < data.length; i++) {
            buffer[i] = 1.0 / data[i] * 32767.0;
        }

        return buffer;
    }

    /**
     * Computes resonatorGain × (x[i] − coeff·x[i−1] + x[i−2]), which cancels a sine at omega
     * radians per sample. The first two outputs copy the input. output must be at least as long as
     * input, and the same array is returned.
     */
    protected double[] lowPass(double[] input, double[] output) {

        for (int i=0; i<input.length; i++)
        {
            if (i<2)
            {
                output[i] = input[i];
            }
            else
            {
                output[i] = resonatorGain * (input[i] - (resonatorCoeff*input[i-1]) + input[i-2]);
            }
        }
        return output;
    }


    public void renderGoertzelCallback(short[] data) {
        // Fills the window. When this chunk reaches or passes the end, the full window is analyzed
        // and the leftover samples start the next window. E.g. with 100 free and 1024 incoming,
        // 100 complete the window and 924 start the next.
        if (mDataBuffer.remaining() <= data.length) {
            int firstZeroCrossing = -1;
            int lastZeroCrossing = 0;
            int numZerosCrossing = 0;
            boolean isOpen = false;

            // The leftover, data.length − ind, must fit in the cleared buffer.
            int ind = mDataBuffer.remaining();
            mDataBuffer.put(data, 0, ind);

            double[] gData = new double[mDataBuffer.array().length];

            for (int i = 0; i < mDataBuffer.array().length; i++) {
                gData[i] = mDataBuffer.array()[i];
            }

            // Filter out unwanted noise
            double[] lowPassData = new double[mDataBuffer.array().length];
            lowPass(gData, lowPassData);

            double maxData = 0;

            // Hysteresis: a transition counts when the signal rises above 80% of the running
            // maximum, or later falls below zero. The bar tracks the highest value seen so far, so
            // early cycles are judged against a lower bar. The last sample is not examined.
            for (int i = 0, k = gData.length - 1; i < k; i++) {

                if (lowPassData[i] > maxData) {
                    maxData = lowPassData[i];
                }

                if (lowPassData[i] > maxData*0.8) {
                    if (!isOpen) {
                        if (firstZeroCrossing == -1) {
                            firstZeroCrossing = i;
                        }
                        lastZeroCrossing = i;
                        numZerosCrossing++;
                    }
                    isOpen=true;
                }
                else if (lowPassData[i]<0) {
                    if (isOpen) {
                        if (firstZeroCrossing == -1) {
                            firstZeroCrossing = i;
                        }
                        lastZeroCrossing = i;
                        numZerosCrossing++;
                    }
                    isOpen=false;
                }

            }


            int numsample = lastZeroCrossing - firstZeroCrossing;

            double frequency ;
            // Fewer than three transitions give no usable span, so 0 is reported.
            if(numZerosCrossing<3)
            {
                frequency = 0;
            }
            else
            {
                // Two transitions make one cycle, so an odd count is rounded down to an even one.
                // E.g. 21 transitions over 2000 samples give 44100 / 2000 × 10 = 220.5 Hz.
                if((numZerosCrossing%2)!=0)
                {
                    numZerosCrossing = numZerosCrossing-1;
                }
                frequency = (44100.0 / numsample) * ((double)numZerosCrossing / 2);
            }

            // Readings above 4000 Hz are reported as 0.
            if(frequency>4000)
            {
                frequency =0;
            }


            Log.d("zeros", numZerosCrossing + "|" + frequency);


            mDataBuffer.clear();
            mDataBuffer.put(data, ind, data.length - ind);

            // stopListening clears mSensor, so a result computed after that is dropped.
            if (mSensor != null) {
                mSensor.openClosedChangedWithValue(frequency);
            }
        } else {
            mDataBuffer.put(data);
        }
    }

    /**
     * Count the zero-crossings in a buffer.
     */
    private double zeroCrossingsPerSecond(double[] data){
        int numZC = 0;
        int size = data.length;
        for (int i=0; i<size-1; i++)
        {
            if(data[i]>=0 && data[i+1] < 0 || data[i]<0 && data[i+1] >= 0){
                numZC++;
            }
        }
        return (double)(numZC)/1;
    }

    /**
     * Custom Goertzel call
     * @param N number of samples to process
     * @param targetFrequency frequency to measure
     * @param sampleRate Sampling Rate
     * @param sampleBuffer The audio samples read from our audio recording source
     * @param sampleBufferSize index after the last sample to process
     * @return magnitude of the target frequency
     */
    static double goertzel(int N, int targetFrequency, int sampleRate, double[] sampleBuffer, int sampleBufferSize){
        // Dividing by N/2 makes a full-scale sine at the bin frequency return its own amplitude.
        double scalingFactor = N / 2.0f;

        double floatN = (float) N;
        // Rounds the target to the nearest bin. E.g. N = 205 and 1000 Hz at 8000 Hz give 25.625,
        // so k = 26.
        int k = (int) (0.5 + floatN * targetFrequency / sampleRate);

        // This is the local bin angle. It shadows the static filter omega.
        double omega = (2 * Math.PI * k) / floatN;

        double sine = Math.sin(omega);
        double cosine = Math.cos(omega);
        double coeff = 2 * cosine;
        double q0 = 0;
        double q1 = 0;
        double q2 = 0;

        double real, imag, magnitude;
        // Runs over the last N samples before sampleBufferSize, so sampleBufferSize must be at
        // least N.
        for(int i = sampleBufferSize - N; i < sampleBufferSize; i++)
        {
            q0 = coeff * q1 - q2 + sampleBuffer[i];
            q2 = q1;
            q1 = q0;
        }
        real = (q1 - q2 * cosine) / scalingFactor;
        imag = q2 * sine / scalingFactor;
        magnitude = Math.sqrt(real * real + imag * imag);

        return magnitude;
    }


    /**
     * The first call creates and logs the instance; later calls return the same one.
     */
    public static AnemometerInterface getInstance() {
        if (mInstance==null) {
            mInstance = new AnemometerInterface();
            mInstance.initialize();
        }

        return mInstance;
    }
}
