package com.baijiayun;

/**
 * Stand-in for the WebRTC fork's NativeLibrary: loads a native library once through a loader and
 * tells whether it is loaded.
 */
public class NativeLibrary {
    public interface NativeLibraryLoader {
        boolean load(String name);
    }

    public static class DefaultLoader implements NativeLibraryLoader {
        @Override
        public boolean load(String name) {
            try {
                System.loadLibrary(name);
                return true;
            } catch (UnsatisfiedLinkError e) {
                Logging.log(Logging.Severity.LS_ERROR, "NativeLibrary", "Failed to load native library: " + name);
                return false;
            }
        }
    }

    private static boolean libraryLoaded;

    public static synchronized void initialize(NativeLibraryLoader loader, String libraryName) {
        if (!libraryLoaded) {
            libraryLoaded = loader.load(libraryName);
        }
    }

    public static synchronized boolean isLoaded() {
        return libraryLoaded;
    }
}
