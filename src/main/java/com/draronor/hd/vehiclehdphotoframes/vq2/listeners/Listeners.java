package com.draronor.hd.vehiclehdphotoframes.vq2.listeners;

public final class Listeners {
    private Listeners() {
    }

    /** An item of a list was picked. */
    public interface SelectionListener {
        void onSelected(int position);
    }
}
