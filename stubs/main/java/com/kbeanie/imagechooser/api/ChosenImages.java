// Stand-in for kbeanie's image-chooser library (com.kbeanie.imagechooser.api, which no registry serves):
// several chosen images; this chooser picks one at a time, so it never hands one on.
package com.kbeanie.imagechooser.api;

public class ChosenImages {
}
