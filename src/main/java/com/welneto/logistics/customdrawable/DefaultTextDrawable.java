/*
 * ShapeDrawable subclass built from a shape plus text, size, color and gravity values held in
 * private fields; drawing is passed straight to ShapeDrawable's own onDraw for the shape.
 */
package com.welneto.logistics.customdrawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

public class DefaultTextDrawable extends ShapeDrawable {
    private String text;
    private float size;
    private int gravity;
    private int color;

    public DefaultTextDrawable(Shape s,String text,float size,int color,int gravity) {
        super(s);
        this.text=text;
        this.size=size;
        this.color=color;
        this.gravity=gravity;
    }

    @Override
    protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
        super.onDraw(shape, canvas, paint);

    }
}
