/*
 * Greedily fits whitespace-separated words onto one line of a given pixel width, measuring each
 * with the supplied Paint, and returns the fitted text with the width left over. wrapText can
 * split an overflowing Thai word at word boundaries. wrapTextByDelimiter can split a word at a
 * delimiter, hyphenating the part it keeps, and also returns how many characters of the input it
 * covered. Both return Float.MIN_VALUE as the width when the whole input fits.
 */
package com.zaltefen.controller.utils;

import android.graphics.Paint;

import java.text.BreakIterator;
import java.util.Locale;

public class TextWrapper {
	/**
	 * Appended after the kept part of a word that was split at a delimiter.
	 */
	static private String separator = "-";
	final static Paint measurePaint = new Paint();

	/**
	 * Returns the line and its leftover width as a Float. Example with width 100, space 5 and word
	 * widths 40, 30 and 50: after two words 20 is left, and the third drives it to -30. The result
	 * is then the first two words with their trailing spaces and 25, the room left when the last
	 * space is not counted.
	 */
	protected static Object[] wrapText(String text,
			Paint textPaint, float space, float lineWidth, String language) {

		// Splitting on single whitespace characters leaves an empty word for each extra space in a
		// run.
		String[] wordArray = text.split("\\s");
		String lineText = "";

		float remainingWidth = lineWidth;
		float wordTextSize;

		int wordLength = wordArray.length;
		for (int i = 0; i < wordLength; i++) {
			String word = wordArray[i];
			wordTextSize = textPaint.measureText(word);

			remainingWidth -= wordTextSize;
			if (remainingWidth <= 0) {
				// Only Thai text is split inside a word; in any other language the overflowing
				// word is left out of this line.
				if (language.equalsIgnoreCase("TH")) {
					if (!word.trim().equalsIgnoreCase("")) {

						BreakIterator breaker = BreakIterator
								.getWordInstance(new Locale("TH"));
						breaker.setText(word);

						StringBuffer result = new StringBuffer();
						int localStart = breaker.first(), localEnd = breaker
								.next();

						// The whole word's width is given back before its pieces are charged one
						// by one.
						remainingWidth += wordTextSize;
						String lineTemp = "";
						while (localEnd != BreakIterator.DONE) {
							String wordTemp = word.substring(localStart,
									localEnd);
							String lineNext = lineTemp + wordTemp;

							wordTextSize = textPaint.measureText(wordTemp);
							remainingWidth -= wordTextSize;
							// The width returned is the room left before the piece that
							// overflowed.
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

			// Also reached when every Thai piece fitted, and then the word is added whole.
			lineText += word + " ";
			remainingWidth -= space;
		}

		// Float.MIN_VALUE is the smallest positive float, not a negative number; it marks that the
		// whole text fit.
		float textWidth = textPaint.measureText(text);
		if (textWidth <= lineWidth) {
			return new Object[] { text, Float.MIN_VALUE };
		}

		return new Object[] { lineText, remainingWidth };
	}

	/**
	 * Returns the line, the leftover width and how many characters of text it covers; with
	 * byDelimiter the delimiter, used by split as a regular expression, is removed from each word
	 * before measuring. Example with delimiter / and an overflowing word ab/cd/ef: abcd- is tried
	 * first and then ab-. If abcd- fits, it ends the line and the index moves 4 + 2 past the
	 * word's start, to just after ab/cd/.
	 */
	protected static Object[] wrapTextByDelimiter(String text,
			Paint textPaint, float space, float lineWidth,
			boolean byDelimiter, String delimiter) {
		String lineText = "";
		String[] wordParts = new String[0];
		float remainingWidth = lineWidth;
		float wordTextSize = 0;
		Integer charIndex = 0;
		String[] wordArray = text.split("\\s");

		WordLoop: for (String word : wordArray) {
			String joinedWord;
			if (byDelimiter) {
				StringBuilder builder = new StringBuilder();
				wordParts = word.split(delimiter);

				int partCount = wordParts.length;

				for (int i = 0; i < partCount; i++) {
					builder.append(wordParts[i]);
				}

				joinedWord = builder.toString();
			} else {
				joinedWord = word;
			}

			wordTextSize = textPaint.measureText(joinedWord);
			remainingWidth -= wordTextSize;

			if (remainingWidth <= 0) {
				if (byDelimiter) {
					// Tries the longest prefix first, always leaving out at least the last part;
					// each try first gives back the width charged by the previous try.
					for (int i = wordParts.length - 2; i >= 0; i--) {
						remainingWidth += wordTextSize;

						StringBuilder builder = new StringBuilder();
						for (int j = 0; j <= i; j++) {
							builder.append(wordParts[j]);
						}
						String prefix = builder.toString();

						wordTextSize = textPaint.measureText(prefix
								+ separator);
						remainingWidth -= wordTextSize;

						if (remainingWidth > 0) {
							lineText += prefix + separator;
							// Counts the removed delimiters too, so the index stays aligned with
							// the original text; this assumes a literal delimiter.
							charIndex += (prefix.length())
									+ (i + 1) * delimiter.length();
							break WordLoop;
						}
					}
				}

				// take the overflowing word only when nothing else fits
				return lineText.equals("") ? new Object[] { joinedWord,
						remainingWidth + wordTextSize + space,
						charIndex + word.length() } : new Object[] { lineText,
						remainingWidth + wordTextSize + space, charIndex };
			}

			lineText += joinedWord + " ";
			remainingWidth = remainingWidth - space;
			// Each word also counts the one whitespace character that split removed.
			charIndex += (word.length()) + 1;
		}

		// Reached when every word fit or a prefix ended the line. An empty rest means all of text
		// was covered, so the last trailing space is cut and the index steps back over the space
		// counted after the last word.
		String remainingText = text.substring(charIndex - 1);

		if (remainingText.length() == 0) {
			return new Object[] {
					lineText.substring(0, lineText.length() - 1),
					Float.MIN_VALUE, charIndex - 1 };
		}

		return new Object[] { lineText, remainingWidth, charIndex };
	}
}
