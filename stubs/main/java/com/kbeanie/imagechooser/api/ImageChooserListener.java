// Stand-in for kbeanie's image-chooser library (com.kbeanie.imagechooser.api, which no registry serves):
// what the chooser tells its host once a picked or captured image is ready, or why it is not.
package com.kbeanie.imagechooser.api;

public interface ImageChooserListener {
    void onImageChosen(ChosenImage image);

    void onImagesChosen(ChosenImages images);

    void onError(String reason);
}
