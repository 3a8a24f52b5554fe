package com.prinolin.retrofilteroldfilmlightleak.adapter;

/**
 * One overlay picture, addressed by its image loader URI (for example "assets://Frame/o1.png").
 */
public class Overlays {

    private String imagePath;

    /**
     * The path is stored as given; nothing checks that it loads.
     */
    public Overlays(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
