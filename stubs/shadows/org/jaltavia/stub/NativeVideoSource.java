package org.jaltavia.stub;

/**
 * A native video source of vloud_so: the local stream its captured frames go to.
 */
final class NativeVideoSource {
    final long pointer = NativeMedia.register(this);
    volatile NativeStream stream;
}
