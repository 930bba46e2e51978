/*
 * Builds an in-memory index of categories from CategoryData: a list of names and, shifted by one
 * slot, a list of id lists. loadAsync runs loadCategories on an AsyncTask background thread.
 * getNames and getCategoryIds return the same static lists that the task fills, so they can be
 * empty or only partly filled until it finishes.
 */
package com.draronor.hd.vehiclehdphotoframes.network.model;

import android.os.AsyncTask;

import com.draronor.hd.vehiclehdphotoframes.core.management.CategoryData;

import java.util.ArrayList;

public final class CategoryRepository {

    public static final CategoryRepository instance = new CategoryRepository();

    /**
     * Static and shared by every caller. Each load appends to it instead of replacing it, so a
     * second load repeats every name and adds another set of id lists.
     */
    private static final ArrayList<String> names = new ArrayList<>();
    private static final ArrayList<ArrayList<Integer>> categoryIds = new ArrayList<>();

    private CategoryRepository() {

    }

    /**
     * Maps a category position to its id array. Any position outside 0 to 7 falls back to the
     * first category's ids, so a ninth name (i = 8) would get the first category's ids.
     */
    private final int[] getIdsFor(int category) {
        switch (category) {
            case 0:
                return CategoryData.INSTANCE.getFirstCategoryIds();
            case 1:
                return CategoryData.INSTANCE.getSecondCategoryIds();
            case 2:
                return CategoryData.INSTANCE.getThirdCategoryIds();
            case 3:
                return CategoryData.INSTANCE.getFourthCategoryIds();
            case 4:
                return CategoryData.INSTANCE.getFifthCategoryIds();
            case 5:
                return CategoryData.INSTANCE.getSixthCategoryIds();
            case 6:
                return CategoryData.INSTANCE.getSeventhCategoryIds();
            case 7:
                return CategoryData.INSTANCE.getEighthCategoryIds();
            default:
                return CategoryData.INSTANCE.getFirstCategoryIds();
        }
    }


    private final void loadCategories() {
        for (String str : CategoryData.INSTANCE.getCategoryNames()) {
            names.add(str);
        }

        // The first entry stays empty; category lists follow from index 1
        categoryIds.add(new ArrayList());
        // With eight names this adds eight lists after the empty one, so categoryIds has nine
        // entries and names[i] pairs with categoryIds[i + 1].
        int size = names.size();
        for (int i = 0; i < size; i++) {
            ArrayList<Integer> arrayList = new ArrayList<>();
            int[] idsFor = getIdsFor(i);
            int i2 = 0;

            int length = idsFor.length;
            while (i2 < length) {
                arrayList.add(idsFor[i2]);
                i2++;
            }
            categoryIds.add(arrayList);
        }
    }

    /**
     * Static entry point that the background task calls on the shared instance.
     */
    public static final void loadData(CategoryRepository categoryRepo) {
        categoryRepo.loadCategories();
    }

    public final static class LoadTask extends AsyncTask<Void, Void, Void> {

        /**
         * Runs on the AsyncTask worker thread, so the static lists are filled off the main thread.
         */
        protected Void loadInBackground(Void... voidArr) {
            loadData(instance);
            return null;
        }

        @Override
        public Void doInBackground(Void... voids) {
            return loadInBackground(voids);
        }

    }

    public final ArrayList<String> getNames() {
        return names;
    }

    public final ArrayList<ArrayList<Integer>> getCategoryIds() {
        return categoryIds;
    }

    public final void loadAsync() {
        new LoadTask().execute(new Void[0]);
    }

}
