// Stand-in for sephiroth's OverMenuView (it.sephiroth.android.library.overlaymenu, not served by any
// registry): a column of entries; tapping one selects it and tells the listener its position.
package it.sephiroth.android.library.overlaymenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OverMenuView extends LinearLayout {
    public interface OnSelectionChangeListener {
        void onSelectionChanged(int position);
    }

    private OnSelectionChangeListener listener;
    private int selected;

    public OverMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnSelectionChangedListener(OnSelectionChangeListener listener) {
        this.listener = listener;
    }

    public void setEntries(CharSequence[] entries) {
        removeAllViews();
        selected = 0;
        for (int i = 0; i < entries.length; i++) {
            final int position = i;
            TextView entry = new TextView(getContext());
            entry.setText(entries[i]);
            entry.setPadding(16, 8, 16, 8);
            entry.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    select(position);
                }
            });
            addView(entry);
        }
        showSelection();
    }

    private void select(int position) {
        selected = position;
        showSelection();
        if (listener != null) {
            listener.onSelectionChanged(position);
        }
    }

    private void showSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == selected ? Color.WHITE : Color.GRAY);
        }
    }
}
