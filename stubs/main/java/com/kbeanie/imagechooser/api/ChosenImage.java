// Stand-in for kbeanie's image-chooser library (com.kbeanie.imagechooser.api, which no registry serves):
// a chosen image, a file the chooser wrote. No thumbnails are made, so the thumbnail is the file itself.
package com.kbeanie.imagechooser.api;

public class ChosenImage {
    private final String filePathOriginal;

    ChosenImage(String filePathOriginal) {
        this.filePathOriginal = filePathOriginal;
    }

    public String getFilePathOriginal() {
        return filePathOriginal;
    }

    public String getFileThumbnail() {
        return filePathOriginal;
    }
}
