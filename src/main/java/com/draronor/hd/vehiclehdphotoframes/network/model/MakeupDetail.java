/*
 * Makeup resource group made of a directory string and a list of subfolders, each with a subDir, a
 * guardian string and a list of sticker strings. Gson fills it from JSON, and the setters let code
 * replace the directory or the whole subfolder list afterwards.
 */
package com.draronor.hd.vehiclehdphotoframes.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class MakeupDetail {

    @SerializedName("dir")
    private String dir;

    @SerializedName("subFolder")
    private ArrayList<MakeupSubFolder> subFolders;

    public MakeupDetail() {
    }

    public final String getDir() {
        return dir;
    }

    public final void setDir(String dir) {
        this.dir = dir;
    }

    /**
     * Stores the caller's list object itself, so later changes to that list show through
     * getSubFolders.
     */
    public final void setSubFolders(ArrayList<MakeupSubFolder> subFolders) {
        this.subFolders = subFolders;
    }

    public final ArrayList<MakeupSubFolder> getSubFolders() {
        return subFolders;
    }

    public final class MakeupSubFolder {

        @SerializedName("subDir")
        private String subDir;

        @SerializedName("guardian")
        private String guardian;

        @SerializedName("stickers")
        private ArrayList<String> stickers;

        public final String getSubDir() {
            return subDir;
        }

        public final String getGuardian() {
            return guardian;
        }

        public final ArrayList<String> getStickers() {
            return stickers;
        }

    }

}
