/*
 * Holds process-wide logging and field-trial settings in static fields. The setters,
 * addFieldTrial, addOpusRedundancy and addDegradationPreference only record values. applyLogging
 * then turns them into debug output, an optional rotating file sink and a Loggable injected on
 * both the Java and native sides. buildFieldTrials joins the trials into one string. reset
 * disposes the file sink, removes the Loggable, clears the trials and restores hardware
 * acceleration.
 */
package org.jaltavia.webrtc.sdk;

import com.baijiayun.CallSessionFileRotatingLogSink;
import com.baijiayun.JNILogging;
import com.baijiayun.Loggable;
import com.baijiayun.Logging;

import java.util.LinkedList;
import java.util.List;

import org.jaltavia.webrtc.sdk.audio.AudioSinkRegistry;

class LogSettings {
    private static boolean hardwareAccelerationEnabled = true;

    private static Logging.Severity debugSeverity = Logging.Severity.LS_ERROR;

    private static String logDirectory = null;
    private static int logFileMaxSize = 0;
    /**
     * Copied from debugSeverity when the class initializes, so a later setDebugSeverity call does
     * not change it.
     */
    private static Logging.Severity logFileSeverity = debugSeverity;
    private static CallSessionFileRotatingLogSink fileLogSink = null;

    /**
     * Kept in insertion order, and buildFieldTrials emits the entries in that order after the two
     * fixed trials.
     */
    private static List<String> fieldTrials = new LinkedList<String>();
    private static Loggable loggable = null;
    private static Logging.Severity loggableSeverity = logFileSeverity;
    private static final AudioSinkRegistry audioSinkRegistry = new AudioSinkRegistry();

    static void addFieldTrial(String trial) {
        fieldTrials.add(trial);
    }

    /**
     * get the field trials in string, like "WebRTC-MediaTekH264/Enabled/WebRTC-SpsPpsIdrIsH264Keyframe/Enabled/"
     * followed by the added trials.
     */
    static String buildFieldTrials() {
        StringBuilder sb = new StringBuilder();
        // Each entry already ends with "/", so plain concatenation forms the chain. For example,
        // after addOpusRedundancy(0.5f) the result ends with
        // "Enabled/Vloud-OpusEncodeRedundancy/0.5/".
        sb.append("WebRTC-MediaTekH264/").append("Enabled/")
          .append("WebRTC-SpsPpsIdrIsH264Keyframe/").append("Enabled/");
        for (String trial : fieldTrials) {
            sb.append(trial);
        }
        return sb.toString();
    }

    static AudioSinkRegistry getAudioSinkRegistry(){
        return audioSinkRegistry;
    }

    static boolean isHardwareAccelerationEnabled() {
        return hardwareAccelerationEnabled;
    }

    static void applyLogging() {
        // Debug output is enabled only when no Loggable is set; with one, log lines go through it
        // instead.
        if (loggable == null) {
            Logging.enableLogToDebugOutput(debugSeverity);
        }

        // Enable file logging if needed.
        if (logDirectory != null) {
            Logging.enableLogTimeStamps();
            Logging.enableLogThreads();
            fileLogSink = new CallSessionFileRotatingLogSink(logDirectory, logFileMaxSize, logFileSeverity);
        }

        // Enable Java Loggable if needed.
        if (loggable != null) {
            Logging.injectLoggable(loggable, loggableSeverity);
            // The same Loggable is wrapped for native code, which receives the severity as its
            // enum ordinal, so both sides filter at the same level.
            VloudClient.nativeInjectLoggable(new JNILogging(loggable), loggableSeverity.ordinal());
        }
    }

    public static void setLoggable(Loggable loggable, Logging.Severity severity) {
        LogSettings.loggable = loggable;
        LogSettings.loggableSeverity = severity;
    }

    /**
     * set the default debug output severity
     * @param severity
     */
    static void setDebugSeverity(Logging.Severity severity) { debugSeverity = severity; }

    static void addOpusRedundancy(float redundancy) {
        fieldTrials.add("Vloud-OpusEncodeRedundancy" + "/" + redundancy + "/");
    }

    static void addDegradationPreference(VloudClient.AdaptationMode mode){
        fieldTrials.add("Vloud-DegradationPreference" + "/" + mode.name() + "/");
    }

    static void reset() {
        if (fileLogSink != null) {
            fileLogSink.dispose();
            fileLogSink = null;
        }

        if (loggable != null) {
            loggable = null;
            // Removed from both Java and native logging, mirroring the two injections in
            // applyLogging.
            Logging.deleteInjectedLoggable();
            VloudClient.nativeDeleteLoggable();
        }

        fieldTrials.clear();

        // Severities, the log directory and the file size keep their values across reset; only the
        // items above are undone.
        hardwareAccelerationEnabled = true;
    }
}
