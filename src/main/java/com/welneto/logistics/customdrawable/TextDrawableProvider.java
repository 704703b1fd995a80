/*
 * Builds TextDrawable tiles in rect, round and round-rect shapes through TextDrawable's builder.
 * Every dp measure is converted to pixels with the stored Context. getRect uses the stored
 * textSize as its font size, and most other builders fill with bgColor, which is transparent until
 * setBgColor is called. Setters change only drawables built afterwards, since each build reads the
 * current field values.
 */
package com.welneto.logistics.customdrawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;

import com.welneto.pagerindicator.buildins.UIUtil;

public class TextDrawableProvider {

   /**
    * Used only by toPx to turn dp into device pixels.
    */
   private final Context mContext;
   private int textSize;
   private int textColor;
   private int border;
   /**
    * Background fill for every builder except getRect and getRoundWithCustomFont, which take their
    * colors explicitly.
    */
   private int bgColor=Color.TRANSPARENT;

   public TextDrawableProvider(Context context) {
       this.mContext = context;
   }

   /**
    * size is in dp; getRect runs it through toPx before using it as the font size.
    */
   public TextDrawableProvider(Context context, int size, int color, int border) {
       this.mContext = context;
       this.textSize = size;
       this.textColor = color;
       this.border = border;
   }

   public TextDrawableProvider(Context context, int size) {
       this.mContext = context;
       this.textSize = size;
   }

   /**
    * Rect, fontSize from textSize
    */
   public TextDrawable getRect(String letter, int color) {
       // textSize is treated as dp and converted here; with the Context-only constructor it stays
       // 0.
       return TextDrawable.builder()
               .beginConfig()
               .fontSize(toPx(textSize))
               .bold()
               .endConfig()
               .buildRect(letter, color);
   }

   /**
    * Round
    */
   public TextDrawable getRound(String letter) {

       return TextDrawable.builder()
               .buildRound(letter, bgColor);


   }

   /**
    * RoundRect
    */
   public TextDrawable getRoundRect(String letter) {

       // The corner radius is 10 dp converted to pixels, so the rounding looks the same across
       // screen densities.
       return TextDrawable.builder()
               .buildRoundRect(letter, bgColor, toPx(10));
   }

   /**
    * Rect with border
    */
   public TextDrawable getRectWithBorder(String letter) {

       // The border is 2 dp converted by toPx, which is why the inline note calls the passed value
       // pixels.
       return TextDrawable.builder()
               .beginConfig()
               .withBorder(toPx(2)) /* thickness in px */
               .endConfig()
               .buildRect(letter, bgColor);
   }

   /**
    * Round with border
    */
   public TextDrawable getRoundWithBorder(String letter) {

       return TextDrawable.builder()
               .beginConfig()
               .withBorder(toPx(2)) /* thickness in px */
               .endConfig()
               .buildRound(letter, bgColor);
   }

   /**
    * RoundRect with border
    */
   public TextDrawable getRoundRectWithBorder(String letter) {

       return TextDrawable.builder()
               .beginConfig()
               .withBorder(toPx(2)) /* thickness in px */
               .endConfig()
               .buildRoundRect(letter, bgColor, toPx(10));
   }

   /**
    * Rect, two letters
    */
   public TextDrawable getRectWithMultiLetter() {
       int fontSize = 20;
       return TextDrawable.builder()
               .beginConfig()
               .fontSize(toPx(fontSize)) /* size in px */
               .toUpperCase()
               .endConfig()
               .buildRect("AK", bgColor); /* add two letters "AK" */
   }

   /**
    * Rect, custom font
    */
   public TextDrawable getRoundWithCustomFont() {
       int fontSize = 15;
       return TextDrawable.builder()
               .beginConfig()
               .useFont(Typeface.DEFAULT)
               .fontSize(toPx(fontSize)) /* size in px */
               .textColor(-686759)
               .bold()
               .endConfig()
               .buildRect("BOLDBOLD \r\n bold", Color.DKGRAY);
   }

   /**
    * Rect with custom size, border and shape return LayerDrawable
    */
   public Drawable getRectWithCustomSize() {
       // One builder set up once (29 dp wide, 2 dp border, rect shape) is reused for both tiles so
       // they share the same styling.
       TextDrawable.IBuilder builder = TextDrawable.builder()
               .beginConfig()
               .width(toPx(29))  // width in px
               .withBorder(toPx(2))
               .endConfig()
               .rect();
       TextDrawable d1 = builder.build("I", bgColor);

       TextDrawable d2 = builder.build("J", bgColor);

       // The 31 dp insets split the shared bounds: d1 is inset 31 dp from the right edge, and d2
       // 31 dp from the left, so they sit side by side.
       return new LayerDrawable(new Drawable[]{
               new InsetDrawable(d1, 0, 0, toPx(31), 0),
               new InsetDrawable(d2, toPx(31), 0, 0, 0)
       });
   }

   /**
    * Example of Drawable animation. This returns AnimationDrawable with
    * TextDrawable frames with 1200ms display time.
    */
   public Drawable getRectWithAnimation() {
       TextDrawable.IBuilder builder = TextDrawable.builder().rect();
       AnimationDrawable aniDrawable = new AnimationDrawable();

       // Frames count down from 10 to 1; ten frames of 1200 ms give a 12-second cycle, which
       // repeats because one-shot is turned off below.
       for (int i = 10; i > 0; --i) {
           aniDrawable.addFrame(builder.build(String.valueOf(i), bgColor), 1200);
       }
       aniDrawable.setOneShot(false);
       // Started here, so callers get a drawable that is already running.
       aniDrawable.start();
       return aniDrawable;
   }

   /**
    * convert dp to int px
    *
    * @return int px
    */
   public int toPx(int dp) {
       return UIUtil.dip2px(mContext,dp);
   }

   /**
    * Affects only drawables built after this call; ones already returned keep the size they were
    * built with.
    */
   public void setTextSize(int textSize) {
       this.textSize = textSize;
   }

   public void setTextColor(int textColor) {
       this.textColor = textColor;
   }

   public void setBorder(int border) {
       this.border = border;
   }

   public void setBgColor(int bgColor) {
       this.bgColor = bgColor;
   }
}
