/*
 * Recorder implements it: start spawns the reading thread and stop ends it.
 */
package cn.com.qualezo.sdk.show.record;

/** Listens to the microphone while a creative asks for "blow" input. */
public interface BrowserRecorder {

    void start();

    void stop();
}
