package org.jaltavia.sdk;

/**
 * A video frame as handed to an app's frame listener: its texture, size, rotation and time.
 */
public class ExtVideoFrame implements Cloneable {
    public static class Texture {
        public int id;
        public int type;
    }

    public Texture texture = new Texture();
    public int width;
    public int height;
    public int rotation;
    public long timestampNs;

    @Override
    public Object clone() throws CloneNotSupportedException {
        ExtVideoFrame copy = (ExtVideoFrame) super.clone();
        copy.texture = new Texture();
        copy.texture.id = texture.id;
        copy.texture.type = texture.type;
        return copy;
    }
}
