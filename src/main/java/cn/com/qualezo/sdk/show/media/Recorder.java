/*
 * Samples the microphone at 8000 Hz, mono, 16-bit, on its own thread and posts a loudness level to
 * the handler about every 100 ms until stopped. start and stop only flip the running flag, which
 * the loop rereads on each pass.
 */
package cn.com.qualezo.sdk.show.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import cn.com.qualezo.sdk.show.record.BrowserRecorder;

/**
 * Reads the microphone and sends the loudness in dB, ten times a second, as the what of an
 * empty message to the handler.
 */
public class Recorder implements BrowserRecorder {

    private static final int RATE = 8000;

    private final Handler handler;
    /**
     * Volatile because start and stop run on the caller's thread while record reads it on the
     * recording thread.
     */
    private volatile boolean running;

    public Recorder(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        running = true;
        new Thread("qualezo-recorder") {
            @Override
            public void run() {
                record();
            }
        }.start();
    }

    @Override
    public void stop() {
        running = false;
    }

    private void record() {
        int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size);
        short[] buffer = new short[size];
        try {
            record.startRecording();
            while (running) {
                int n = record.read(buffer, 0, size);
                if (n > 0) {
                    double sum = 0;
                    for (int i = 0; i < n; i++) {
                        sum += buffer[i] * buffer[i];
                    }
                    // The level is 10·log10 of the mean square plus one, so silence gives 0 and a
                    // mean square of 99 gives 10·log10(100) = 20.
                    handler.sendEmptyMessage((int) (10 * Math.log10(sum / n + 1)));
                }
                Thread.sleep(100);
            }
        } catch (Exception e) {
            // Any failure, interruption of the sleep included, ends the loop and clears the flag
            // so a later start can begin again; finally always releases the AudioRecord.
            running = false;
        } finally {
            record.release();
        }
    }
}
