package org.jaltavia.stub;

import com.baijiayun.JNILogging;
import com.baijiayun.Logging;
import com.baijiayun.NativeLibrary;
import com.baijiayun.audio.JavaAudioDeviceModule;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jaltavia.webrtc.sdk.VloudClient;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the native library vloud_so, which can't be had here: the state behind the natives
 * that the Robolectric shadows of this folder run (clients, streams, video sources, report
 * channels, users), the process-wide globals the client layer hands it (field trials, audio device
 * module, injected logging), and the native log. Native code runs only with the library loaded.
 */
public final class NativeMedia {
    /** The native libraries this device has; the shadows serve vloud_so. */
    static final Set<String> INSTALLED = new HashSet<>();
    private static long nextPointer = 1;
    private static final Map<Long, Object> OBJECTS = new HashMap<>();
    static String fieldTrials;
    static JavaAudioDeviceModule audioDeviceModule;
    private static JNILogging loggable;
    private static int loggableSeverity;

    static {
        INSTALLED.add("vloud_so");
    }

    private NativeMedia() {
    }

    /** For tests: whether this device has a native library. */
    public static void setInstalled(String name, boolean installed) {
        if (installed) {
            INSTALLED.add(name);
        } else {
            INSTALLED.remove(name);
        }
    }

    /** The field trials the client layer initialized the library with. */
    public static String fieldTrials() {
        return fieldTrials;
    }

    /** The audio device module the library runs, from init to close. */
    public static JavaAudioDeviceModule audioDeviceModule() {
        return audioDeviceModule;
    }

    static void requireLoaded() {
        if (!NativeLibrary.isLoaded()) {
            throw new UnsatisfiedLinkError("vloud_so is not loaded");
        }
    }

    static synchronized long register(Object object) {
        long pointer = nextPointer++;
        OBJECTS.put(pointer, object);
        return pointer;
    }

    @SuppressWarnings("unchecked")
    static synchronized <T> T get(long pointer) {
        return (T) OBJECTS.get(pointer);
    }

    static synchronized void unregister(long pointer) {
        OBJECTS.remove(pointer);
    }

    static synchronized void init() {
        audioDeviceModule = ReflectionHelpers.getStaticField(VloudClient.class, "audioDeviceModule");
    }

    static synchronized void close() {
        if (audioDeviceModule != null) {
            audioDeviceModule.stopRecording();
            audioDeviceModule = null;
        }
    }

    /** The microphone records while a local stream has its audio started. */
    static synchronized void startRecording() {
        if (audioDeviceModule != null) {
            audioDeviceModule.startRecording();
        }
    }

    static synchronized void injectLoggable(JNILogging logging, int severity) {
        loggable = logging;
        loggableSeverity = severity;
    }

    static synchronized void deleteLoggable() {
        loggable = null;
    }

    static void log(Logging.Severity severity, String tag, String message) {
        JNILogging target;
        synchronized (NativeMedia.class) {
            target = loggable != null && severity.ordinal() >= loggableSeverity ? loggable : null;
        }
        if (target != null) {
            target.logToInjectable(message, severity.ordinal(), tag);
        }
    }
}
