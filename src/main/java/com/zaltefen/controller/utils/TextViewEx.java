package com.zaltefen.controller.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import java.text.BreakIterator;
import java.util.Locale;

@SuppressLint("WrongCall")
public class TextViewEx extends TextView {

	private String[] lines, words;
	private float wordSpacing, remainingSpace;
	private String currentLine, justifiedText;
	private Object[] layoutResult;
	private String wrapDelimiter = "";
	public boolean wrapByDelimiter = false;
	private Paint paint = new Paint();
	private float spaceWidth = 0, cursorX = 0, baselineY = 0, lineHeight = 0,
			availableWidth = 0;
	float lineGap;
	private boolean customDraw = false;
	int extraLines = 0;
	private String language;
	private Align textAlign = Align.LEFT;
	int textStyle;
	private Bitmap cacheBitmap = null;
	private boolean drawingCacheEnabled = false;
	private Context context;
	int renderedLineCount = 0;
	private boolean measuring = false;

	public TextViewEx(Context context) {
		super(context);
		this.context = context;
		measuring = false;
	}

	public TextViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		measuring = false;
	}

	public TextViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		measuring = false;
	}

	/**
	 * Precondition: text is non-empty, or charAt(0) throws. If the first char is one of
	 * the three listed code points, it is removed. Otherwise, a leading one-char word is dropped
	 * unless it is a digit, or one of two listed prefixes is rewritten.
	 */
	public String trimThaiPrefix(String text) {
		char firstChar = text.charAt(0);
		boolean isVowelUpper = (firstChar == 3660 || firstChar == 3632 || firstChar == 3657);
		if (isVowelUpper) {
			text = text.substring(1, text.length());
		} else {
			// Break the text into Thai words and drop a stray leading character
			BreakIterator thaiBreaker = BreakIterator
					.getWordInstance(new Locale("TH"));
			thaiBreaker.setText(text);
			int start = thaiBreaker.first();
			int end = thaiBreaker.next();
			String stringWord = text.substring(start, end);
			if (stringWord.length() == 1) {
				if (stringWord.charAt(0) >= '0' && stringWord.charAt(0) <= '9') {

				} else {
					text = text.substring(1, text.length());
				}
			} else if (stringWord.equals("นอัต")) {
				text = text.replace("นอัต", "อัต");
			} else if (stringWord.equals("บอำ")) {
				text = text.replace("บอำ", "อำ");
			}
		}
		return text;
	}

	/**
	 * language must be non-null whenever justified is true, because onDraw calls
	 * language.equalsIgnoreCase.
	 */
	public void setTextJustified(String str, boolean justified, String language) {
		this.language = language;
		this.customDraw = justified;
		super.setText(str);
	}

	@Override
	@SuppressLint("NewApi")
	protected void onDraw(Canvas canvas) {
		Log.e("", "status : ondraw");
		if (!customDraw) {
			super.onDraw(canvas);
		} else {
			Canvas targetCanvas;
			// The first draw with the cache on renders into a bitmap. Every later draw only copies
			// that bitmap, until a text or size change clears it.
			if (drawingCacheEnabled) {
				if (cacheBitmap != null) {
					canvas.drawBitmap(cacheBitmap, 0, 0, paint);
					return;
				} else {
					cacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
							Bitmap.Config.ARGB_4444);
					targetCanvas = new Canvas(cacheBitmap);
					baselineY = getHeight();
				}
			} else {
				targetCanvas = canvas;
			}
			int textColor = this.getCurrentTextColor();
			paint.setColor(textColor);
			paint.setTypeface(this.getTypeface());
			paint.setTextSize(this.getTextSize());
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			// Words are placed left to right, so RIGHT only moves the line's start (see below).
			paint.setTextAlign(this.textAlign == Align.RIGHT ? Align.LEFT : this.textAlign);

			// ถ้าหัวเป็น bold ให้ทำเป็น bold
			if(textStyle == Typeface.BOLD){
				paint.setFakeBoldText(true);
			}else{
				paint.setFakeBoldText(false);
			}
			int paddingLeft = this.getPaddingLeft();
			int paddingRight = this.getPaddingRight();

			availableWidth = this.getWidth() - paddingLeft - paddingRight;

			int maxLines = Integer.MAX_VALUE;
			// getMaxLines() exists only from API 16, so older devices get no line limit.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				maxLines = this.getMaxLines();
			}
			// The lookarounds keep each "\n" as its own element, e.g. "a\nb" gives ["a", "\n",
			// "b"].
			this.lines = this.getText().toString()
					.split("((?<=\n)|(?=\n))");
			lineHeight = this.getLineHeight() - 0.5f;

			this.baselineY = this.lineHeight;
			spaceWidth = paint.measureText(" ");

			int realLineCount = 1;
			// Each pass draws one wrapped line. The i-- below revisits the same element, with the
			// drawn prefix removed, until it is empty.
			for (int i = 0; i < lines.length && realLineCount <= maxLines; i++) {
				currentLine = lines[i];
				cursorX = 0;

				// Empty and "\n" elements draw nothing. A "\n" moves the baseline to the next line, and
				// counts as a line unless it only ends a drawn paragraph (then the element before it
				// was emptied by drawing).
				if (currentLine.equals("\n")) {
					baselineY += lineHeight + this.getLineSpacingExtra();
					if (i == 0 || lines[i - 1].length() > 0) {
						realLineCount += 1;
					}
				} else if (currentLine.length() != 0) {
					currentLine = currentLine.trim();
					if (currentLine.length() == 0) {
						continue;
					}

					if (language.equalsIgnoreCase("TH")) {
						layoutResult = TextWrapper.wrapText(currentLine, paint,
								spaceWidth, availableWidth, language);
					} else {
						layoutResult = TextWrapper.wrapTextByDelimiter(
								currentLine, paint, spaceWidth, availableWidth,
								wrapByDelimiter, wrapDelimiter);
					}
					// The wrapper returns the text that fits this line at [0] and a Float at [1].
					// Float.MIN_VALUE there means no extra spacing.
					justifiedText = (String) layoutResult[0];
					remainingSpace = (Float) layoutResult[1];
					words = justifiedText.split(" ");

					wordSpacing = (remainingSpace != Float.MIN_VALUE && words.length > 1) ? remainingSpace
							/ (words.length - 1) : 0;
					for (int w = 0; w < words.length; w++) {
						String out = words[w];
						// On the last allowed line the final word is replaced by "..." when text
						// remains. realLineCount then exceeds maxLines and the loop ends.
						if ((realLineCount == maxLines)
								&& (w == words.length - 1)
								&& (remainingSpace != Float.MIN_VALUE || i < lines.length - 1)) {
							// draw ... because line are not enough
							targetCanvas
									.drawText("...", cursorX,
											baselineY + 2, paint);
						} else if (w == 0) {
							if (out.length() > 0 && language.equalsIgnoreCase("TH")) {
								out = trimThaiPrefix(out);// delete troublesome vowels
							}

							// With RIGHT alignment the line starts where it ends at the right padding
							// edge, and the cursor moves rightward from there.
							if (textAlign == Align.RIGHT) {
								cursorX += getWidth() - getPaddingRight()
										- paint.measureText(justifiedText.trim())
										- wordSpacing * (words.length - 1);
								targetCanvas.drawText(out, cursorX, baselineY + 2, paint);

							} else {
								targetCanvas.drawText(out,
										getPaddingLeft(), baselineY + 2, paint);
								cursorX += getPaddingLeft();

							}
						} else {
							targetCanvas.drawText(out, cursorX,
									baselineY + 2, paint);
						}

						cursorX += paint.measureText(out) + spaceWidth + wordSpacing;
					}

					realLineCount += 1;

					// Removes what was just drawn so the revisit continues with the remainder. The
					// delimiter wrapper also returns how many characters it placed, as a hyphen or
					// removed delimiters make its text differ from the source.
					if (lines[i].length() > 0) {
						lines[i] = currentLine.substring(layoutResult.length > 2
								? (Integer) layoutResult[2] : justifiedText.length());
					}

					if (lines[i].length() > 0) {
						lineGap = lineHeight + this.getLineSpacingExtra();
					} else {
						lineGap = 0;
					}
					Log.e("", "horizontalFontOffset : " + lineHeight);
					baselineY += lineGap;
					i--;
				}
			}
			this.renderedLineCount = realLineCount;
			// renderedLineCount starts at 1, so it is one more than the lines drawn. The relayout
			// lets onMeasure use it. measuring is set only in onMeasure's UNSPECIFIED branch, so
			// in other modes every draw requests layout.
			if (!measuring) {
				this.requestLayout();
			}
			if (drawingCacheEnabled) {
				canvas.drawBitmap(cacheBitmap, 0, 0, paint);
			}
		}
	}

	/**
	 * Width is the spec size. Height is the spec size for EXACTLY and TextView's own result for
	 * AT_MOST. For UNSPECIFIED it is lineHeight * renderedLineCount, e.g. 40 * 4 = 160, or 100
	 * before any draw.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
		int maxHeight = getMeasuredHeight();
		int desiredHeight = 100;
		Log.e("", "height : " + renderedLineCount + " " + this.getLineHeight());
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		if (heightMode == MeasureSpec.EXACTLY) {
			// Must be this size
			desiredHeight = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			desiredHeight = maxHeight;// Can't be bigger than...

		} else {
			if (renderedLineCount == 0) {
				desiredHeight = 100;
			} else {

				// Be whatever you want
				desiredHeight = this.getLineHeight() * renderedLineCount;
				measuring = true;
			}
		}

		// MUST call this to store the measurements
		setMeasuredDimension(desiredWidth, desiredHeight);
		Log.e("", "status : onmeasure");
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		cacheBitmap = null;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		cacheBitmap = null;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	/**
	 * Replaces View's drawing cache entirely and only toggles the bitmap used in onDraw.
	 */
	@Override
	public void setDrawingCacheEnabled(boolean val) {
		drawingCacheEnabled = val;
	}

	public void setTextAlign(Align align) {
		this.textAlign = align;
	}

	@Override
	public void setTypeface(Typeface tf, int style) {
		super.setTypeface(tf, style);
		textStyle = style;
	}

}
