// Replacement for the WaveView library, which no registry reachable here serves, written from
// its callers: a View that keeps a level from 0 to 100 and fills its lower part up to that level.
package com.john.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class WaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(76, 175, 80));
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        // Draws a flat, still fill up to the level; the library's view draws moving waves.
        canvas.drawRect(0, height - height * progress / 100f, getWidth(), height, paint);
    }
}
