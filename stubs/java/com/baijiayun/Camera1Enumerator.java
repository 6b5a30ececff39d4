package com.baijiayun;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the WebRTC fork's Camera1Enumerator over this stand-in's device: a back camera
 * (0) and a front camera (1), each capturing 320x240, 640x480 and 1280x720 at 15 to 30 fps.
 */
public class Camera1Enumerator implements CameraEnumerator {
    private static final String[] DEVICE_NAMES = {"Camera 0, Facing back, Orientation 90", "Camera 1, Facing front, Orientation 270"};

    /**
     * captureToTexture is ignored here; in WebRTC it chooses between texture and byte-buffer
     * frames.
     */
    public Camera1Enumerator(boolean captureToTexture) {
    }

    @Override
    public String[] getDeviceNames() {
        return DEVICE_NAMES.clone();
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return deviceName.contains("Facing front");
    }

    @Override
    public boolean isBackFacing(String deviceName) {
        return deviceName.contains("Facing back");
    }

    @Override
    public List<CameraEnumerationAndroid.CaptureFormat> getSupportedFormats(String deviceName) {
        return Arrays.asList(new CameraEnumerationAndroid.CaptureFormat(320, 240, 15, 30),
                new CameraEnumerationAndroid.CaptureFormat(640, 480, 15, 30),
                new CameraEnumerationAndroid.CaptureFormat(1280, 720, 15, 30));
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new CameraCapturer(this, deviceName, eventsHandler);
    }

    /**
     * One camera of the device; switching goes to the next camera of the other facing.
     */
    static class CameraCapturer extends BlankFrameCapturer implements CameraVideoCapturer {
        private final CameraEnumerator enumerator;
        private final CameraEventsHandler eventsHandler;
        private String deviceName;

        CameraCapturer(CameraEnumerator enumerator, String deviceName, CameraEventsHandler eventsHandler) {
            this.enumerator = enumerator;
            this.deviceName = deviceName;
            this.eventsHandler = eventsHandler;
        }

        @Override
        public synchronized void startCapture(int width, int height, int framerate) {
            if (!isCapturing() && eventsHandler != null) {
                eventsHandler.onCameraOpening(deviceName);
            }
            super.startCapture(width, height, framerate);
        }

        @Override
        public synchronized void stopCapture() {
            boolean wasCapturing = isCapturing();
            super.stopCapture();
            if (wasCapturing && eventsHandler != null) {
                eventsHandler.onCameraClosed();
            }
        }

        /**
         * Switches at once on the calling thread, whether capturing or not; WebRTC's
         * CameraCapturer switches on its camera thread and reports an error when the camera is not
         * running.
         */
        @Override
        public void switchCamera(CameraSwitchHandler switchEventsHandler) {
            boolean front = !enumerator.isFrontFacing(deviceName);
            for (String name : enumerator.getDeviceNames()) {
                if (enumerator.isFrontFacing(name) == front) {
                    deviceName = name;
                    switchEventsHandler.onCameraSwitchDone(front);
                    return;
                }
            }
            switchEventsHandler.onCameraSwitchError("No camera to switch to");
        }
    }
}
