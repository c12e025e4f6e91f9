/*
 * Holds a video frame's width, height, bitrate, frame rate and horizontal and vertical scale
 * factors, with getters only. equals compares all six fields, copy builds a new instance with the
 * same values, and toString prints them in a fixed order.
 */
package unnamed;

import java.util.Locale;

public class VideoFrameConfig {
    private int width = 0;
    private int height = 0;
    private int bitrate = 0;
    private int fps = 0;
    private float scaleX = 1f;
    private float scaleY = 1f;


    /**
     * Leaves bitrate and fps at 0 and both scales at 1.
     */
    public VideoFrameConfig(int width, int height) {
        this.width = width;
        this.height = height;
    }


    /**
     * Takes bitrate before fps; copy passes its arguments in this same order.
     */
    public VideoFrameConfig(int width, int height, int bitrate, int fps, float scaleX, float scaleY){
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.bitrate = bitrate;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public int getWidth(){
        return this.width;
    }

    public int getHeight(){
        return this.height;
    }

    public float getScaleX(){
        return this.scaleX;
    }

    public float getScaleY(){
        return this.scaleY;
    }

    public int getBitrate(){
        return this.bitrate;
    }


    @Override
    public boolean equals(Object obj) {
        if(obj == null || !(obj instanceof VideoFrameConfig)) return false;
        VideoFrameConfig other = (VideoFrameConfig)obj;
        // The scale factors are compared with ==, so they must match exactly.
        if(width == other.getWidth() && height == other.getHeight() && fps == other.getFps() && bitrate == other.getBitrate() && scaleX == other.getScaleX() && scaleY == other.getScaleY()) return true;
        else return false;
    }


    public int getFps() {
        return this.fps;
    }

    public VideoFrameConfig copy(){
        return new VideoFrameConfig(this.width, this.height, this.bitrate, this.fps, this.scaleX, this.scaleY);
    }

    @Override
    public String toString() {
        // Locale.US keeps "." as the decimal separator whatever the default locale is. For
        // example, new VideoFrameConfig(640, 480) prints "[640, 480, 0, 0, 1.000000, 1.000000]".
        return String.format(Locale.US, "[%d, %d, %d, %d, %f, %f]", width, height, bitrate, fps, scaleX, scaleY);
    }

}
