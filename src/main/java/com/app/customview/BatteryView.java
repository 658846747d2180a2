/*
 * Draws a battery icon inside a 5-pixel inset. The icon has a white outline, a small white
 * terminal on the right, a fill bar whose width follows the charge level, and a lightning bolt
 * while charging. setPower is the only way to change the drawn state: it clamps the level to
 * 0..100, stores the charging flag and invalidates, and onDraw then repaints from those two
 * fields. The bar is green while charging, red below 10% when not charging, and white otherwise.
 */
package com.app.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class BatteryView extends View {
    private static final int CHARGING_COLOR = Color.rgb(0x4c, 0xda, 0x64);
    private static final int LOW_BATTERY_COLOR = Color.rgb(0xe5, 0x5a, 0x53);
    private Paint outlinePaint;
    private Paint fillPaint;
    private Rect batteryRect;
    private Path boltPath;
    private int power = 100;
    private boolean charging;

    public BatteryView(Context context) {
        super(context);
        initPaints();
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        outlinePaint = new Paint();
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        batteryRect = new Rect();
        boltPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width and height lose 10 pixels for the 5-pixel margin on each side. For a 100x40 view,
        // width becomes 90 and height 30, and the outline spans 5,5 to 95,35.
        int width = getWidth();
        width -= 10;
        int height = getHeight();
        height -= 10;
        // The terminal's height is a third of the full view height. With the 100x40 example,
        // headHeight is 13 and headTop is 15+5-6=14, so the terminal spans 95,14 to 99,27, centred
        // on the body.
        int headHeight = getHeight() / 3;

        batteryRect.set(5, 5, width + 5, height + 5);
        canvas.drawRect(batteryRect, outlinePaint);

        int headTop = height / 2 + 5;
        headTop -= headHeight / 2;
        batteryRect.set(width + 5, headTop, width + 5 + 4, headTop + headHeight);
        fillPaint.setColor(Color.WHITE);
        canvas.drawRect(batteryRect, fillPaint);

        // At power 0 the scale is 0 and no fill bar is drawn at all.
        final float powerScale = power / (float) 100;
        if (powerScale != 0) {
            // The bar starts 3 pixels inside the outline. In the example, power 50 gives right = 5
            // + 87*0.5 = 48, so the bar spans 8,8 to 48,32.
            batteryRect.set(8, 8, 5 + (int) ((width - 3) * powerScale), 8 + height - 6);
            if (charging) {
                fillPaint.setColor(CHARGING_COLOR);
            } else {
                // A scale below 0.1 covers power 0 to 9. Power 0 never gets here, so in practice
                // the red bar covers 1 to 9.
                if (powerScale < 0.1f) {
                    fillPaint.setColor(LOW_BATTERY_COLOR);
                } else {
                    fillPaint.setColor(Color.WHITE);
                }
            }
            canvas.drawRect(batteryRect, fillPaint);
        }

        // The bolt is two triangles. The upper one runs from near the top centre down to the
        // middle. The lower one runs from near the bottom centre up to the middle.
        if (charging) {
            fillPaint.setColor(Color.WHITE);
            boltPath.reset();
            boltPath.moveTo(width / 2 + 5 + 5, 8);
            boltPath.lineTo(width / 2 + 5, height / 2 + 5 + 2);
            boltPath.lineTo(width / 3 + 5 + 2, height / 2 + 5);
            boltPath.close();
            canvas.drawPath(boltPath, fillPaint);

            boltPath.moveTo(width / 2 + 5 - 5, height + 5 - 3);
            boltPath.lineTo(width / 2 + 5, height / 2 + 5 - 2);
            boltPath.lineTo(width * 2 / 3 + 5 - 2, height / 2 + 5);
            boltPath.close();
            canvas.drawPath(boltPath, fillPaint);
        }
    }

    public void setPower(int power, boolean isCharging) {
        // Out-of-range input is clamped: 120 becomes 100 and -5 becomes 0.
        this.power = Math.min(power, 100);
        this.power = Math.max(this.power, 0);
        charging = isCharging;
        invalidate();
    }
}
