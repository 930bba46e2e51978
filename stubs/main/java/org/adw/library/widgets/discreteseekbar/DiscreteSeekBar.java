// Stand-in for AnderWeb's DiscreteSeekBar (org.adw.library.widgets.discreteseekbar, not served by any
// registry): a slider of whole values from min to max; dragging it or setProgress changes the value and
// tells the listener as the real widget does (a changed value only; touch start and stop).
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DiscreteSeekBar extends View {
    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnProgressChangeListener listener;
    private int min = 0;
    private int max = 100;
    private int value = 0;

    /**
     * The XML attributes are handed only to View in this stub, so dsb_min, dsb_max and dsb_value
     * set in a layout are ignored, unlike the real widget, which reads them; the range stays 0 to
     * 100 until setMin or setMax is called.
     */
    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    public void setMax(int max) {
        this.max = max;
        if (max < min) {
            setMin(max - 1);
        }
        if (value < min || value > max) {
            setProgress(min);
        }
    }

    public int getMax() {
        return max;
    }

    public void setMin(int min) {
        this.min = min;
        if (min > max) {
            setMax(min + 1);
        }
        if (value < min || value > max) {
            setProgress(min);
        }
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    public int getProgress() {
        return value;
    }

    private void setProgress(int progress, boolean fromUser) {
        progress = Math.max(min, Math.min(max, progress));
        if (progress != value) {
            value = progress;
            if (listener != null) {
                listener.onProgressChanged(this, progress, fromUser);
            }
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int track = getWidth() - getPaddingLeft() - getPaddingRight();
        float position = track <= 0 ? 0 : (event.getX() - getPaddingLeft()) / track;
        int touched = min + Math.round(position * (max - min));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                setProgress(touched, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(touched, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setProgress(touched, true);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float y = getHeight() / 2f;
        float x = max == min ? left : left + (right - left) * (value - min) / (max - min);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(4f);
        canvas.drawLine(left, y, right, y, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, y, y / 2f, paint);
    }
}
