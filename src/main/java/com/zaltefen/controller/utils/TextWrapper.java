package com.zaltefen.controller.utils;

import android.graphics.Paint;

import java.text.BreakIterator;
import java.util.Locale;

/**
 * Splits text into the part that fits one line plus the leftover width.
 */
public class TextWrapper {
	static private String separator = "-";
	final static Paint measurePaint = new Paint();

	/**
	 * Returns the fitting text and the remaining width. When the whole text fits, the width is
	 * Float.MIN_VALUE as a marker that no wrapping is needed.
	 */
	protected static Object[] wrapText(String text,
			Paint textPaint, float space, float lineWidth, String language) {

		String[] wordArray = text.split("\\s");
		String lineText = "";

		float remainingWidth = lineWidth;
		float wordTextSize;

		int wordLength = wordArray.length;
		for (int i = 0; i < wordLength; i++) {
			String word = wordArray[i];
			wordTextSize = textPaint.measureText(word);

			// The word is subtracted first and the inter-word space afterward, so on overflow the
			// word and the space are added back to get the width before the word.
			remainingWidth -= wordTextSize;
			if (remainingWidth <= 0) {
				// Thai has no spaces between words, so an overflowing run is split at dictionary
				// word breaks and as many pieces as fit are kept.
				if (language.equalsIgnoreCase("TH")) {
					if (!word.trim().equalsIgnoreCase("")) {

						BreakIterator breaker = BreakIterator
								.getWordInstance(new Locale("TH"));
						breaker.setText(word);

						StringBuffer result = new StringBuffer();
						int localStart = breaker.first(), localEnd = breaker
								.next();

						// The whole-word width is restored, because the run is now measured piece
						// by piece.
						remainingWidth += wordTextSize;
						String lineTemp = "";
						while (localEnd != BreakIterator.DONE) {
							String wordTemp = word.substring(localStart,
									localEnd);
							String lineNext = lineTemp + wordTemp;

							wordTextSize = textPaint.measureText(wordTemp);
							remainingWidth -= wordTextSize;
							if (remainingWidth <= 0) {
								// take the overflowing piece only when nothing else fits
								return (lineText + lineTemp).equalsIgnoreCase("") ? new Object[] {
										lineNext,
										remainingWidth + wordTextSize }
										: new Object[] {
												lineText + lineTemp,
												remainingWidth + wordTextSize };
							}

							// appending the sub word to the line text
							lineTemp = lineNext;
							localStart = localEnd;
							localEnd = breaker.next();
						}

					} else {
						return new Object[] { lineText,
								remainingWidth + wordTextSize + space };
					}

				} else {
					return new Object[] { lineText,
							remainingWidth + wordTextSize + space };
				}
			}

			lineText += word + " ";
			remainingWidth -= space;
		}

		float textWidth = textPaint.measureText(text);
		if (textWidth <= lineWidth) {
			return new Object[] { text, Float.MIN_VALUE };
		}

		return new Object[] { lineText, remainingWidth };
	}

	/**
	 * The result array adds the index of the first character not placed on the line. With a
	 * delimiter, a word may be split at the delimiter and end with a hyphen.
	 */
	protected static Object[] wrapTextByDelimiter(String text,
			Paint textPaint, float space, float lineWidth,
			boolean byDelimiter, String delimiter) {
		String lineText = "";
		String[] wordArray2 = new String[0];
		float remainingWidth = lineWidth;
		float wordTextSize = 0;
		Integer charIndex = 0;
		String[] wordArray = text.split("\\s");

		WordLoop: for (String word : wordArray) {
			String word2;
			if (byDelimiter) {
				StringBuilder builder2 = new StringBuilder();
				wordArray2 = word.split(delimiter);

				int wordLength2 = wordArray2.length;

				for (int i = 0; i < wordLength2; i++) {
					builder2.append(wordArray2[i]);
				}

				word2 = builder2.toString();
			} else {
				word2 = word;
			}

			wordTextSize = textPaint.measureText(word2);
			remainingWidth -= wordTextSize;

			if (remainingWidth <= 0) {
				if (byDelimiter) {
					// Tries the longest delimiter prefix first, then shorter ones, until the
					// prefix plus the hyphen fits.
					for (int i = wordArray2.length - 2; i >= 0; i--) {
						remainingWidth += wordTextSize;

						StringBuilder builder2 = new StringBuilder();
						for (int j = 0; j <= i; j++) {
							builder2.append(wordArray2[j]);
						}
						String word2L = builder2.toString();

						wordTextSize = textPaint.measureText(word2L
								+ separator);
						remainingWidth -= wordTextSize;

						if (remainingWidth > 0) {
							lineText += word2L + separator;
							// Counts the removed delimiters too, so the index stays aligned with
							// the original text; this assumes a literal delimiter.
							charIndex += (word2L.length())
									+ (i + 1) * delimiter.length();
							break WordLoop;
						}
					}
				}

				// take the overflowing word only when nothing else fits
				return lineText.equals("") ? new Object[] { word2,
						remainingWidth + wordTextSize + space,
						charIndex + word.length() } : new Object[] { lineText,
						remainingWidth + wordTextSize + space, charIndex };
			}

			lineText += word2 + " ";
			remainingWidth = remainingWidth - space;
			charIndex += (word.length()) + 1;
		}

		// charIndex counts one trailing space per word, hence the minus one. An empty input leaves
		// charIndex at 0, and substring(-1) throws.
		String remainingText = text.substring(charIndex - 1);

		if (remainingText.length() == 0) {
			return new Object[] {
					lineText.substring(0, lineText.length() - 1),
					Float.MIN_VALUE, charIndex - 1 };
		}

		return new Object[] { lineText, remainingWidth, charIndex };
	}
}
