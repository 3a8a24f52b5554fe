package com.prinolin.retrofilteroldfilmlightleak.adapter;

/**
 * One filter thumbnail, addressed by its image loader URI (for example "assets://Filter/f01.png").
 */
public class Filter {

    private String imagePath;

    /**
     * The path is stored as given; nothing checks that it loads.
     */
    public Filter(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
