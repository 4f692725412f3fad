/*
 * Draws TextViewEx onto Recorder, a Canvas that records each drawText call as text, left edge and
 * baseline, and keeps the last bitmap drawn. The results are compared with widths measured by a
 * Paint set to the view's text size. A view is made with setTextJustified, as the screens call it,
 * and laid out to a given width before drawing. The tests cover justified wrapping, paragraph
 * breaks, over-wide words, ellipsis under max lines, right alignment, hyphenated delimiter
 * wrapping and when the cache bitmap is rebuilt.
 */
package com.zaltefen.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zaltefen.controller.utils.TextViewEx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The justified text view: how its lines are wrapped, placed and cached. */
@RunWith(RobolectricTestRunner.class)
public class TextViewExTest {
    private Activity activity;
    /**
     * Measures expected widths. view() copies the view's text size into it, so widths taken after
     * a view is built match the view's font size.
     */
    private final Paint paint = new Paint();

    /** Records each drawn text with its left edge and baseline, and the last bitmap drawn. */
    static class Recorder extends Canvas {
        final List<String> texts = new ArrayList<>();
        final List<Float> lefts = new ArrayList<>();
        final List<Float> baselines = new ArrayList<>();
        Bitmap bitmap;

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            // The meaning of drawText's x depends on alignment, and this turns it into the left
            // edge. With RIGHT, a 20-pixel word drawn at x 300 is recorded at 280; with CENTER, at
            // 290.
            float width = paint.measureText(text);
            texts.add(text);
            lefts.add(paint.getTextAlign() == Paint.Align.RIGHT ? x - width
                    : paint.getTextAlign() == Paint.Align.CENTER ? x - width / 2 : x);
            baselines.add(y);
        }

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            // Only the last bitmap is kept; it is the one the drawing-cache test inspects.
            this.bitmap = bitmap;
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A view showing text in language as the screens set it, laid out with the given width. */
    private TextViewEx view(String text, String language, float width) {
        TextViewEx view = new TextViewEx(activity);
        view.setTextJustified(text, true, language);
        paint.setTextSize(view.getTextSize());
        // Rounding the width up means a view laid out to a measured width is never narrower than
        // that text.
        view.layout(0, 0, (int) Math.ceil(width), 400);
        return view;
    }

    private static Recorder draw(TextViewEx view) {
        Recorder canvas = new Recorder();
        view.draw(canvas);
        return canvas;
    }

    private float width(String text) {
        return paint.measureText(text);
    }

    @Test
    public void wrappedLinesFillTheWidthAndEveryWordIsDrawnOnceInItsParagraph() {
        // "I am" and "he is" fit one line each; the first is stretched to the full width.
        TextViewEx view = view("I am he is", "EN", 0);
        view.layout(0, 0, (int) width("I am he"), 400);
        Recorder canvas = draw(view);
        // the English one-letter word is kept
        assertEquals(Arrays.asList("I", "am", "he", "is"), canvas.texts);
        // The right end of "am" meets the view's width, so the gap between the first two words was
        // widened.
        assertEquals(view.getWidth(), canvas.lefts.get(1) + width("am"), 0.01);
        assertEquals(canvas.baselines.get(0), canvas.baselines.get(1));
        // the paragraph's last line is not stretched
        assertEquals(canvas.lefts.get(2) + width("he "), canvas.lefts.get(3), 0.01);

        // an indented line is drawn once; each paragraph starts on a new line, a blank line between
        canvas = draw(view("  indented line\nnext\n\nlast", "EN", width("indented line next last")));
        assertEquals(Arrays.asList("indented", "line", "next", "last"), canvas.texts);
        // Indexes 1 and 2 sit on neighbouring lines, so their gap is one line height. The empty
        // line doubles the gap before "last".
        float line = canvas.baselines.get(2) - canvas.baselines.get(1);
        assertTrue(line > 0);
        assertEquals(2 * line, canvas.baselines.get(3) - canvas.baselines.get(2), 0.01);
    }

    @Test
    public void aWordWiderThanTheViewGetsItsOwnLineAndMaxLinesEllipsizeOnlyCutText() {
        // The long word is drawn whole on its own line, with or without a line limit.
        TextViewEx view = view("Supercalifragilistic is long", "EN", width("is long"));
        view.setMaxLines(5);
        assertEquals(Arrays.asList("Supercalifragilistic", "is", "long"), draw(view).texts);
        view.setMaxLines(Integer.MAX_VALUE);
        assertEquals(Arrays.asList("Supercalifragilistic", "is", "long"), draw(view).texts);

        // two lines with room for exactly two lines: nothing is cut, so no "..."
        view = view("aa bb cc dd", "EN", width("aa bb c"));
        view.setMaxLines(2);
        assertEquals(Arrays.asList("aa", "bb", "cc", "dd"), draw(view).texts);
        view.setMaxLines(1);
        assertEquals(Arrays.asList("aa", "..."), draw(view).texts);
    }

    @Test
    public void rightAlignedLineKeepsReadingOrderAndEndsAtTheRightEdge() {
        TextViewEx view = view("aa bb", "EN", width("aa bb") * 3);
        view.setTextAlign(Paint.Align.RIGHT);
        Recorder canvas = draw(view);
        assertEquals(Arrays.asList("aa", "bb"), canvas.texts);
        // The words keep their order one space apart, and the last word ends at the right edge.
        assertEquals(canvas.lefts.get(0) + width("aa "), canvas.lefts.get(1), 0.01);
        assertEquals(view.getWidth(), canvas.lefts.get(1) + width("bb"), 0.01);
    }

    @Test
    public void delimiterWrappingSplitsAWordWithAHyphenAndSkipsNoCharacter() {
        // Only "abcdef" fits a line, so "abcdefgh" must be split. wrapByDelimiter is a field and
        // is set directly.
        TextViewEx view = view("abcdefgh ij", "EN", width("abcdef"));
        view.wrapByDelimiter = true;
        List<String> texts = draw(view).texts;
        assertTrue(texts.toString(), texts.get(0).endsWith("-"));
        // Dropping each trailing hyphen and joining the pieces must give every letter exactly
        // once, with no spaces.
        StringBuilder drawn = new StringBuilder();
        for (String text : texts) {
            drawn.append(text.endsWith("-") ? text.substring(0, text.length() - 1) : text);
        }
        assertEquals("abcdefghij", drawn.toString());
    }

    @Test
    public void drawingCacheIsRenewedWhenTextOrSizeChanges() {
        TextViewEx view = view("first", "EN", 100);
        // With the cache on, drawing goes through a bitmap as wide as the view, 100 pixels here.
        view.setDrawingCacheEnabled(true);
        Bitmap first = draw(view).bitmap;
        assertEquals(100, first.getWidth());
        view.setTextJustified("second", true, "EN");
        // New text must give a new bitmap object, and a new width a bitmap of that width.
        assertNotSame(first, draw(view).bitmap);
        view.layout(0, 0, 120, 400);
        assertEquals(120, draw(view).bitmap.getWidth());
    }
}
