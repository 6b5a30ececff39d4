package org.jaltavia.stub;

/**
 * Part of the stand-in for the native library vloud_so, which can't be had here (NativeMedia).
 * A native video source of vloud_so: the local stream its captured frames go to.
 */
final class NativeVideoSource {
    final long pointer = NativeMedia.register(this);
    volatile NativeStream stream;
}
