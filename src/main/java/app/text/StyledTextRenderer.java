/*
 * Draws one cue, either as a prepared text layout or as a bitmap scaled into a rectangle. The
 * caller fills in the public fields (layout, offsets, colors, effectMode, or bitmap and
 * bitmapBounds) and then calls draw. The constructor only reads the theme's line spacing and sets
 * up the two paints and the density-scaled sizes. For text, draw paints a highlight box, then a
 * rounded background per line, then the text with an optional edge effect, all inside a translated
 * canvas that is restored afterwards.
 */
package app.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public final class StyledTextRenderer {

    public final TextPaint textPaint;
    public final Paint bgPaint;
    public final float cornerRadius;
    public final float lineSpacingExtra;
    public final float lineSpacingMultiplier;
    public StaticLayout layout;
    public final float strokeWidth;
    public final float shadowRadius;
    public final float shadowOffset;
    public float maxWidth;
    public int maxChars;
    public int maxLines;
    public int backgroundColor;
    public int offsetY;
    public int lineCountHint;
    public float spacingPx;
    public float textSize;
    public int bgPaddingX;
    public float alpha;
    public float rotation;
    public float scale;
    public Bitmap bitmap;
    public Rect bitmapBounds;
    public Layout.Alignment alignment;
    public boolean isItalic;
    public boolean isBold;
    public int highlightColor;
    public int textGravity;
    public int fillColor;
    public int outlineColor;
    public int effectMode;
    public int offsetX;
    public int width;
    public int height;
    public int anchorType;
    public CharSequence text;

    /**
     * Reused for every line's background box, so draw allocates no rectangles.
     */
    public final RectF tempRect = new RectF();

    public StyledTextRenderer(Context context) {
        // With a null attribute set and no default style, the values come from the context's
        // theme; indexes 0 and 1 follow the order of this array.
        TypedArray attributes = context.obtainStyledAttributes(
                null,
                new int[]{
                        android.R.attr.lineSpacingExtra,
                        android.R.attr.lineSpacingMultiplier,
                },
                0,
                0);
        // Falls back to 0 px extra spacing and a 1.0 multiplier when the theme has no value.
        lineSpacingExtra = attributes.getDimensionPixelSize(0, 0);
        lineSpacingMultiplier = attributes.getFloat(1, 1.0f);
        // The TypedArray must not be read after recycle, so both values are copied out first.
        attributes.recycle();

        int displayDensity = context.getResources().getDisplayMetrics().densityDpi;
        // Converts 2 dp to whole pixels: at 480 dpi it gives 2 * 480 / 160 = 6, and at 160 dpi it
        // gives 2. The stroke, shadow radius and shadow offset all reuse this one value.
        cornerRadius = Math.round((2f * displayDensity) / 160f);
        strokeWidth = cornerRadius;
        shadowRadius = strokeWidth;
        shadowOffset = shadowRadius;

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setSubpixelText(true);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * With isTextCue false only bitmap and bitmapBounds are used; with true the cue is skipped
     * unless layout is set.
     */
    public void draw(Canvas canvas, boolean isTextCue) {
        if (isTextCue) {
            if (layout == null) {
                return;
            }
            // The translation below is undone by restoreToCount, so the caller's canvas matrix is
            // unchanged afterwards.
            int saveCount = canvas.save();

            canvas.translate(offsetX, offsetY);
            // Draw the highlight.
            if (Color.alpha(highlightColor) > 0) {
                bgPaint.setColor(highlightColor);
                // The highlight spans the whole layout height and its full width plus bgPaddingX
                // on each side.
                canvas.drawRect(
                        -bgPaddingX, 0, layout.getWidth() + bgPaddingX, layout.getHeight(), bgPaint);
            }

            // Draw the background.
            if (Color.alpha(backgroundColor) > 0) {
                bgPaint.setColor(backgroundColor);
                // Each line box starts where the previous one ended, so stacked boxes leave no
                // vertical gaps.
                float previousBottom = layout.getLineTop(0);
                int lineCount = layout.getLineCount();
                for (int i = 0; i < lineCount; i++) {
                    // Widths follow each line's own text extent, so short lines get narrower
                    // boxes.
                    tempRect.left = layout.getLineLeft(i) - bgPaddingX;
                    tempRect.right = layout.getLineRight(i) + bgPaddingX;
                    tempRect.top = previousBottom;
                    tempRect.bottom = layout.getLineBottom(i);
                    previousBottom = tempRect.bottom;
                    canvas.drawRoundRect(tempRect, cornerRadius, cornerRadius, bgPaint);
                }
            }

            // Draw the text. Effect modes: 1 outline, 2 drop shadow, 3 raised, 4 depressed.
            if (effectMode == 1) {
                // Outline: this pass strokes the glyphs in outlineColor, and the shared fill pass
                // below paints fillColor over them, so only the stroke's outer half shows as a
                // border. Effects on textPaint reach the text only if layout was built with this
                // textPaint.
                textPaint.setStrokeJoin(Paint.Join.ROUND);
                textPaint.setStrokeWidth(strokeWidth);
                textPaint.setColor(outlineColor);
                textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                layout.draw(canvas);
            } else if (effectMode == 2) {
                // The shadow stays set for the single shared fill pass below and is cleared after
                // it.
                textPaint.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, outlineColor);
            } else if (effectMode == 3
                    || effectMode == 4) {
                // Raised puts white up-left and outlineColor down-right, and depressed swaps them.
                // With a radius of 6 the offsets are -3,-3 for the first pass and 3,3 for the
                // second.
                boolean raised = effectMode == 3;
                int colorUp = raised ? Color.WHITE : outlineColor;
                int colorDown = raised ? outlineColor : Color.WHITE;
                float offset = shadowRadius / 2f;
                textPaint.setColor(fillColor);
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setShadowLayer(shadowRadius, -offset, -offset, colorUp);
                layout.draw(canvas);
                // This second shadow applies to the shared fill pass that follows.
                textPaint.setShadowLayer(shadowRadius, offset, offset, colorDown);
            }

            // Color and style are reset here because the outline branch left textPaint in outline
            // color with FILL_AND_STROKE.
            textPaint.setColor(fillColor);
            textPaint.setStyle(Paint.Style.FILL);
            layout.draw(canvas);
            // Clears the shadow so it does not carry into the next call; the stroke width and join
            // are left as set.
            textPaint.setShadowLayer(0, 0, 0, 0);

            canvas.restoreToCount(saveCount);
        } else {
            // A null source rectangle uses the whole bitmap, scaled to bitmapBounds.
            canvas.drawBitmap(bitmap, null, bitmapBounds, null);
        }
    }

}
