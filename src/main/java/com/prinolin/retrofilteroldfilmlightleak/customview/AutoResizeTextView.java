package com.prinolin.retrofilteroldfilmlightleak.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

/**
 * Editable text whose size shrinks to fit its box. Besides the plain text colour it can paint the
 * glyphs with a shader or a top/center/bottom colour gradient, and draws an outline (stroke), a
 * drop shadow and an inner shadow.
 */
public class AutoResizeTextView extends EditText {

    private static final float SHADOW_RADIUS = 4f;

    /**
     * False while the EditText constructor runs, since it can call onTextChanged before the sizes
     * below are set.
     */
    private boolean ready;
    private float maxTextSize;
    private float minTextSize;

    private boolean shaderApplied;
    private boolean colorsApplied;
    private Shader shader;
    /** Top, center and bottom stops of the vertical colour gradient. */
    private final int[] gradientColors = {Color.BLACK, Color.BLACK, Color.BLACK};

    private int strokeColor = Color.TRANSPARENT;
    private int strokeSize;
    private int shadowColor = Color.TRANSPARENT;
    private int innerShadowColor = Color.TRANSPARENT;
    private int offsetX;
    private int offsetY;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The size from XML or the theme becomes the upper bound for fitting.
        maxTextSize = getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8,
                getResources().getDisplayMetrics());
        // Mask filters, shadows on outlines and layer compositing need the software pipeline.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Set last, so refit runs only once both bounds are known.
        ready = true;
    }

    /** Largest text size (px) tried when fitting; the text never grows beyond it. */
    public void setMaxTextSize(float px) {
        maxTextSize = px;
        refit();
    }

    public void setShaderApplied(boolean applied) {
        shaderApplied = applied;
        applyFillShader();
        invalidate();
    }


    public void setShader(Shader shader) {
        this.shader = shader;
        applyFillShader();
        invalidate();
    }


    public void setColorsApplied(boolean applied) {
        colorsApplied = applied;
        applyFillShader();
        invalidate();
    }


    /** Sets one stop (0 top, 1 center, 2 bottom) of the gradient used while colours are applied. */
    void setGradientColor(int stop, int color) {
        // The stop must be 0, 1 or 2; any other index throws.
        gradientColors[stop] = color;
        applyFillShader();
        invalidate();
    }


    public void setStrokeColor(int color) {
        strokeColor = color;
        invalidate();
    }


    public void setStrokeSize(int size) {
        strokeSize = size;
        invalidate();
    }


    /** Drop shadow colour; transparent removes the shadow. */
    public void setShadowColor(int color) {
        shadowColor = color;
        applyShadow();
    }

    public void setInnerShadowColor(int color) {
        innerShadowColor = color;
        invalidate();
    }


    /** Offset shared by the drop shadow and the inner shadow. */
    public void setOffSet(int dx, int dy) {
        offsetX = dx;
        offsetY = dy;
        applyShadow();
    }



    private void applyShadow() {
        // Alpha 0 removes the shadow layer instead of drawing an invisible one.
        if (Color.alpha(shadowColor) == 0)
            setShadowLayer(0, 0, 0, Color.TRANSPARENT);
        else
            setShadowLayer(SHADOW_RADIUS, offsetX, offsetY, shadowColor);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh)
            refit();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (ready)
            refit();
    }

    /** Picks the largest size between max and min at which the text (or hint) fits the box. */
    void refit() {
        if (!ready)
            return;
        int availW = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int availH = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // Before the first layout the box has no size; fitting waits for onSizeChanged.
        if (availW <= 0 || availH <= 0)
            return;
        // With no text the hint is fitted instead, so the hint stays readable.
        CharSequence text = getText().length() > 0 ? getText() : getHint();
        if (text == null)
            text = "";
        // A copy, so trying sizes never changes the paint the view draws with.
        TextPaint paint = new TextPaint(getPaint());
        float lo = minTextSize;
        // If the max is below the min, the min wins.
        float hi = Math.max(minTextSize, maxTextSize);
        // Text that fits at the max keeps the max. Otherwise lo counts as fitting: 8..64 px
        // narrows to under 1 px in six halvings, and text too long even at the min still gets the
        // min.
        if (!fits(text, paint, hi, availW, availH)) {
            // Binary search down to a pixel.
            while (hi - lo > 1f) {
                float mid = (lo + hi) / 2f;
                if (fits(text, paint, mid, availW, availH))
                    lo = mid;
                else
                    hi = mid;
            }
            hi = lo;
        }
        // Skips setTextSize when the size is already right, so a refit with no change causes no
        // relayout.
        if (Math.abs(getTextSize() - hi) > 0.01f)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, hi);
    }

    private boolean fits(CharSequence text, TextPaint paint, float size, int availW, int availH) {
        paint.setTextSize(size);
        // Each word is checked first, because StaticLayout breaks a word too wide for a line
        // inside the word and the height alone would accept it.
        for (String word : text.toString().split("\\s+")) {
            if (paint.measureText(word) > availW)
                return false;
        }
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, availW)
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .setIncludePad(getIncludeFontPadding())
                .build();
        return layout.getHeight() <= availH;
    }

    /**
     * Puts the fill shader on the paint: the shader while shaderApplied, else the vertical
     * top/center/bottom gradient while colorsApplied (from the cap tops of the first line to the
     * baseline of the last), else none.
     */
    private void applyFillShader() {
        TextPaint paint = getPaint();
        if (shaderApplied && shader != null) {
            paint.setShader(shader);
        } else if (colorsApplied) {
            Layout layout = getLayout();
            float y0 = 0;
            float y1 = getHeight();
            if (layout != null && layout.getLineCount() > 0) {
                // ascent() is negative, so y0 sits three quarters of the ascent above the first
                // baseline; an ascent of -40 puts it 30 px above.
                y0 = layout.getLineBaseline(0) + paint.ascent() * 0.75f;
                y1 = layout.getLineBaseline(layout.getLineCount() - 1);
            }
            // Keeps the end at least 1 px below the start, so the gradient always has a length.
            paint.setShader(new LinearGradient(0, y0, 0, Math.max(y0 + 1f, y1),
                    gradientColors, null,
                    Shader.TileMode.CLAMP));
        } else {
            paint.setShader(null);
        }
    }

    /** Vertical offset TextView gives its layout for the current gravity. */
    private int layoutTop(Layout layout) {
        // Matches the offset TextView uses for its own text, so the outline and inner shadow
        // passes line up with super.onDraw.
        int top = getExtendedPaddingTop();
        int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        if (gravity != Gravity.TOP) {
            int box = getHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();
            int textHeight = layout.getHeight();
            // Bottom gravity moves the text down by the whole free space, center gravity by half
            // of it.
            if (textHeight < box)
                top += gravity == Gravity.BOTTOM ? box - textHeight : (box - textHeight) / 2;
        }
        return top;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        Layout layout = getLayout();
        boolean hasText = layout != null && getText().length() > 0;
        // Read before the outline pass changes the paint colour, so the colour can be put back for
        // the fill.
        int textColor = getCurrentTextColor();

        // Outline pass, drawn under the fill.
        if (hasText && strokeSize > 0 && Color.alpha(strokeColor) != 0) {
            canvas.save();
            canvas.translate(getCompoundPaddingLeft(), layoutTop(layout));
            // Cleared so the outline is one flat colour; the fill shader is set again before
            // super.onDraw.
            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(strokeSize);
            paint.setColor(strokeColor);
            layout.draw(canvas);
            // Back to fill style and width 0, or super.onDraw would draw the glyphs as outlines.
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            paint.setColor(textColor);
            canvas.restore();
        }

        // Fill pass: the shader, the colour gradient, or the plain text colour.
        applyFillShader();
        super.onDraw(canvas);

        // Inner shadow: the glyphs in the shadow colour minus the glyphs moved by the offset,
        // leaving a band along the inside edges, composited over the fill. At offset 0 a small
        // default offset (down-right) keeps it visible.
        if (hasText && Color.alpha(innerShadowColor) != 0) {
            int dx = offsetX, dy = offsetY;
            // Default offset is 1/25 of the text size, at least 1 px: 50 px text gives 2 px.
            if (dx == 0 && dy == 0)
                dx = dy = Math.max(1, Math.round(getTextSize() / 25f));
            MaskFilter oldMask = paint.getMaskFilter();
            // An offscreen layer, so DST_OUT erases only the shadow-coloured glyphs and not the
            // fill already drawn.
            int sc = canvas.saveLayer(getScrollX(), getScrollY(), getScrollX() + getWidth(),
                    getScrollY() + getHeight(), null);
            canvas.translate(getCompoundPaddingLeft(), layoutTop(layout));
            // The drop shadow is cleared so these passes do not cast one; it is set again after
            // the layer is restored.
            paint.clearShadowLayer();
            paint.setShader(null);
            paint.setMaskFilter(null);
            paint.setColor(innerShadowColor);
            layout.draw(canvas);
            // Only the alpha matters under DST_OUT; opaque black erases the moved glyphs
            // completely.
            paint.setColor(Color.BLACK);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.translate(dx, dy);
            layout.draw(canvas);
            paint.setXfermode(null);
            paint.setMaskFilter(oldMask);
            paint.setColor(textColor);
            applyFillShader();
            // Restoring the layer composites the remaining band over the fill.
            canvas.restoreToCount(sc);
            // Puts back the drop shadow that was cleared above, with the same values applyShadow
            // uses.
            if (Color.alpha(shadowColor) != 0)
                paint.setShadowLayer(SHADOW_RADIUS, offsetX, offsetY, shadowColor);
        }
    }
}
