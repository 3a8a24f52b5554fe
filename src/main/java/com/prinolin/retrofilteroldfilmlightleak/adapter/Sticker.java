package com.prinolin.retrofilteroldfilmlightleak.adapter;

/**
 * A sticker, sticker category or gradient picture: its image loader URI and its asset file name.
 */
public class Sticker {

    private String imagePath;
    /**
     * Null until setImageName is called; the constructor sets only the path.
     */
    private String imageName;

    public Sticker(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
