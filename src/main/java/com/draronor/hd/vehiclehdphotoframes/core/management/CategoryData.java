package com.draronor.hd.vehiclehdphotoframes.core.management;

/**
 * The photo editor's effect categories: their names, and for each the ids of its effects (indexes
 * into the effect config table; id 0 is the neutral config, the "no effect" item that starts each list).
 */
public final class CategoryData {
    public static final CategoryData INSTANCE = new CategoryData();

    private static final String[] categoryNames = {"None", "Classic", "Vintage", "Mono", "Warm", "Cool", "Vivid", "Fade"};

    private CategoryData() {
    }

    public final String[] getCategoryNames() {
        return categoryNames;
    }

    public final int[] getFirstCategoryIds() {
        return new int[]{0, 1, 2, 3};
    }

    public final int[] getSecondCategoryIds() {
        return new int[]{0, 4, 5, 6};
    }

    public final int[] getThirdCategoryIds() {
        return new int[]{0, 7, 8, 9};
    }

    public final int[] getFourthCategoryIds() {
        return new int[]{0, 10, 11, 12};
    }

    public final int[] getFifthCategoryIds() {
        return new int[]{0, 13, 14, 15};
    }

    public final int[] getSixthCategoryIds() {
        return new int[]{0, 16, 17, 18};
    }

    public final int[] getSeventhCategoryIds() {
        return new int[]{0, 19, 20, 21};
    }

    public final int[] getEighthCategoryIds() {
        return new int[]{0, 22, 23, 24};
    }
}
