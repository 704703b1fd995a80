/*
 * Builds a ShapeDrawable that carries text. A single Builder collects the settings through the
 * IShapeBuilder, IConfigBuilder and IBuilder interfaces. A build call fixes the shape and creates
 * the drawable, which copies the settings into final fields. draw paints the filled shape, then
 * the optional border inset by half its thickness, then the text centred. A width or font size of
 * -1 means it is taken from the bounds at draw time.
 */
package com.welneto.logistics.customdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;

/**
 * A shape (rect, round or round rect) filled with a colour, with text centred on it and an
 * optional border in a darker shade. Made through builder():
 * builder().beginConfig()...endConfig().buildRect(text, color).
 */
public class TextDrawable extends ShapeDrawable {

    private final Paint textPaint;
    private final Paint borderPaint;
    private final String text;
    private final int width;
    private final int fontSize;
    private final int borderThickness;
    private final float radius;
    private final Builder.Shape shapeKind;

    /**
     * ROUND maps to an oval, which is a circle only when the bounds are square.
     */
    private TextDrawable(Builder builder) {
        super(builder.shape == Builder.Shape.ROUND ? new OvalShape()
                : builder.shape == Builder.Shape.ROUND_RECT ? roundRect(builder.radius) : new RectShape());
        shapeKind = builder.shape;
        width = builder.width;
        radius = builder.radius;
        // Upper-cased once, with the default locale.
        text = builder.toUpperCase ? builder.text.toUpperCase() : builder.text;
        fontSize = builder.fontSize;
        borderThickness = builder.borderThickness;

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(builder.textColor);
        textPaint.setFakeBoldText(builder.isBold);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(builder.font);
        textPaint.setTextAlign(Paint.Align.CENTER);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(darker(builder.color));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderThickness);

        // The fill colour goes on ShapeDrawable's own paint, which super.draw uses.
        getPaint().setColor(builder.color);
    }

    public static IShapeBuilder builder() {
        return new Builder();
    }

    private static RoundRectShape roundRect(float radius) {
        // Eight values, an x and a y radius for each of the four corners, all the same.
        float[] radii = {radius, radius, radius, radius, radius, radius, radius, radius};
        return new RoundRectShape(radii, null, null);
    }

    /**
     * Each channel scaled to 90 % and truncated, for example red 255 becomes 229. Color.rgb
     * returns an opaque colour, so any alpha is dropped.
     */
    private static int darker(int color) {
        return Color.rgb((int) (Color.red(color) * 0.9f), (int) (Color.green(color) * 0.9f),
                (int) (Color.blue(color) * 0.9f));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        if (borderThickness > 0) {
            RectF rect = new RectF(r);
            // The stroke is centred on its path, so insetting by half keeps it inside the bounds;
            // for example, a 4 px border on 100 px bounds is drawn from 2 to 98.
            rect.inset(borderThickness / 2f, borderThickness / 2f);
            if (shapeKind == Builder.Shape.ROUND) {
                canvas.drawOval(rect, borderPaint);
            } else if (shapeKind == Builder.Shape.ROUND_RECT) {
                canvas.drawRoundRect(rect, radius, radius, borderPaint);
            } else {
                canvas.drawRect(rect, borderPaint);
            }
        }
        // A set width also moves the text centre to left plus half that width.
        int w = width < 0 ? r.width() : width;
        int h = r.height();
        // The -1 default gives half the shorter side; for example, 80 by 60 bounds give 30 px
        // text.
        textPaint.setTextSize(fontSize < 0 ? Math.min(w, h) / 2f : fontSize);
        // Ascent is negative and descent positive, so subtracting half their sum centres the
        // glyphs; for example, ascent -28 and descent 8 move the baseline 10 px below the middle.
        float y = r.top + h / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, r.left + w / 2f, y, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 unless a width was set, which tells layouts there is no intrinsic size.
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return -1;
    }

    public interface IConfigBuilder {
        IConfigBuilder width(int width);

        IConfigBuilder textColor(int color);

        IConfigBuilder withBorder(int thickness);

        IConfigBuilder useFont(Typeface font);

        IConfigBuilder fontSize(int size);

        IConfigBuilder bold();

        IConfigBuilder toUpperCase();

        IShapeBuilder endConfig();
    }

    public interface IBuilder {
        TextDrawable build(String text, int color);
    }

    public interface IShapeBuilder {
        IConfigBuilder beginConfig();

        IBuilder rect();

        TextDrawable buildRect(String text, int color);

        TextDrawable buildRound(String text, int color);

        TextDrawable buildRoundRect(String text, int color, int radius);
    }

    /**
     * One mutable object plays all three roles, and each call returns it; settings stay in place
     * for further builds from the same builder.
     */
    private static class Builder implements IConfigBuilder, IShapeBuilder, IBuilder {

        enum Shape { RECT, ROUND, ROUND_RECT }

        private String text = "";
        private int color = Color.GRAY;
        private int borderThickness = 0;
        private int width = -1;
        private Typeface font = Typeface.create("sans-serif-light", Typeface.NORMAL);
        private Shape shape = Shape.RECT;
        private int textColor = Color.WHITE;
        private int fontSize = -1;
        private boolean isBold = false;
        private boolean toUpperCase = false;
        private float radius = 0;

        @Override
        public IConfigBuilder width(int width) {
            this.width = width;
            return this;
        }

        @Override
        public IConfigBuilder textColor(int color) {
            this.textColor = color;
            return this;
        }

        @Override
        public IConfigBuilder withBorder(int thickness) {
            this.borderThickness = thickness;
            return this;
        }

        @Override
        public IConfigBuilder useFont(Typeface font) {
            this.font = font;
            return this;
        }

        @Override
        public IConfigBuilder fontSize(int size) {
            this.fontSize = size;
            return this;
        }

        @Override
        public IConfigBuilder bold() {
            this.isBold = true;
            return this;
        }

        @Override
        public IConfigBuilder toUpperCase() {
            this.toUpperCase = true;
            return this;
        }

        @Override
        public IShapeBuilder endConfig() {
            return this;
        }

        @Override
        public IConfigBuilder beginConfig() {
            return this;
        }

        @Override
        public IBuilder rect() {
            this.shape = Shape.RECT;
            return this;
        }

        @Override
        public TextDrawable buildRect(String text, int color) {
            // rect() sets the shape back to RECT, overriding a shape left from an earlier build.
            rect();
            return build(text, color);
        }

        @Override
        public TextDrawable buildRound(String text, int color) {
            this.shape = Shape.ROUND;
            return build(text, color);
        }

        @Override
        public TextDrawable buildRoundRect(String text, int color, int radius) {
            this.shape = Shape.ROUND_RECT;
            // Used only by ROUND_RECT; it stays set on the builder for later builds.
            this.radius = radius;
            return build(text, color);
        }

        @Override
        public TextDrawable build(String text, int color) {
            this.color = color;
            this.text = text;
            // The constructor reads this builder's fields, so later builder changes do not affect
            // the returned drawable.
            return new TextDrawable(this);
        }
    }
}
