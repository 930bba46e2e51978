// Stand-in for kbeanie's image-chooser library (com.kbeanie.imagechooser.api, which no registry serves):
// a chosen image, a file the chooser wrote, and its thumbnail where the chooser made one (else null).
package com.kbeanie.imagechooser.api;

public class ChosenImage {
    private final String filePathOriginal;
    private final String fileThumbnail;

    ChosenImage(String filePathOriginal, String fileThumbnail) {
        this.filePathOriginal = filePathOriginal;
        this.fileThumbnail = fileThumbnail;
    }

    public String getFilePathOriginal() {
        return filePathOriginal;
    }

    public String getFileThumbnail() {
        return fileThumbnail;
    }
}
