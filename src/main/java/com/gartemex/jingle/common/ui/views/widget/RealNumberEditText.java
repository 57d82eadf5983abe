/*
 * An EditText for numbers with a capped count of whole and fractional digits that groups digits
 * with commas while typing. An input filter refuses any edit whose result, with commas removed,
 * fails the regex. A text watcher then rebuilds the accepted text through StringUtils' grouping
 * helpers and writes it back with setText. The rewritten text is stored in the view's tag so the
 * watcher can tell its own setText from user input and stop.
 */
package com.gartemex.jingle.common.ui.views.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

import com.gartemex.jingle.common.util.StringUtils;

import java.util.regex.Pattern;

/**
 * 数字输入框，可以设置整数位数和允许输入小数的最大位数
 */
public class RealNumberEditText extends EditText {

	/**
	 * Defaults used by the XML constructors; the other constructor overrides both.
	 */
	private int decimal = 3;
	private int integerDigits = 9;
	private EditText editor = this;
	private int cursorOffset = 0;
	private boolean formatted = true;
	String regex = "";

	public RealNumberEditText(Context context, int integerDigits, int decimal) {
		super(context);
		this.integerDigits = integerDigits;
		this.decimal = decimal;
		// The fractional part allows decimal + (decimal - 1) / 3 characters, the same limit the
		// watcher uses as maxLength: decimal 3 gives 3, decimal 7 gives 7 + 2 = 9.
		regex = "^\\d{1," + integerDigits + "}(?=\\.)\\.\\d{0," + (decimal + ((decimal - 1) / 3)) + "}$|^\\d{1,"
				+ integerDigits + "}$";
		setupInput();
		attachWatcher();
	}

	public RealNumberEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		regex = "^\\d{1," + integerDigits + "}(?=\\.)\\.\\d{0," + (decimal + ((decimal - 1) / 3)) + "}$|^\\d{1,"
				+ integerDigits + "}$";
		setupInput();
		attachWatcher();
	}

	public RealNumberEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		regex = "^\\d{1," + integerDigits + "}(?=\\.)\\.\\d{0," + (decimal + ((decimal - 1) / 3)) + "}$|^\\d{1,"
				+ integerDigits + "}$";
		setupInput();
		attachWatcher();

	}

	private void setupInput() {
		setInputType(InputType.TYPE_CLASS_NUMBER);
		setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
		// setFilters replaces any filters set from XML, such as a max length, with this one
		// filter.
		setFilters(new InputFilter[] { new PatternInputFilter() });
	}

	private void attachWatcher() {
		addTextChangedListener(new DigitTextWatcher());
	}

	private class PatternInputFilter implements InputFilter {

		Pattern pattern = Pattern.compile(regex);

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			synchronized (this) {
				// start == end is a deletion; returning null keeps it.
				if (start < end) {
					try {
						String newContent;
						// The candidate text is built by replacing the range dstart..dend with the input.
						if (!StringUtils.isEmpty(dest)) {
							// 穿进来的东西，要插入到光标的位置
							newContent = dest.toString().substring(0, dstart)
									+ source.subSequence(start, end).toString()
									+ dest.toString().substring(dend);
						} else {
							newContent = source.toString();
						}
						pattern.matcher(newContent.replace(",", ""));
						// null keeps the edit and "" drops it. With 9 whole digits, "1,234"
						// becomes "1234" and passes, while a tenth whole digit is refused.
						return newContent.replace(",", "").matches(regex) ? null
								: "";
					} catch (Exception e) {
						e.printStackTrace();
						// Any exception while building the candidate also drops the edit.
						return "";
					}
				}
				return null;
			}
		}

	}

	private class DigitTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
		}

		@Override
		public void onTextChanged(CharSequence source, int start, int before, int count) {
			synchronized (this) {
				try {
					int dx = decimal;
					int maxLength = dx + ((dx - 1) / 3);
					String s = source.toString();
					// Equal to the tag means this call comes from the watcher's own setText below,
					// so it stops here.
					if (s.equals(editor.getTag())) {
						return;
					}
					// Characters after the cursor, used to place the cursor at the same distance
					// from the end once commas change.
					int n = s.length() - getSelectionStart();
					String clean = null;
					if (s.contains(".")) {
						if (".".equals(s)) {
							clean = ".";
						} else if (s.startsWith(".")) {
							// A leading dot gets a zero in front, e.g. ".5" becomes "0.5".
							clean = "0." + StringUtils.formatDecimalPart(s.substring(1, s.length()), ",");
							if (clean.length() > maxLength + 2) {
								clean = clean.substring(0, maxLength);
							}
						} else if (s.endsWith(".")) {
							clean = StringUtils.formatIntegerPart(s.substring(0, s.length() - 1), ",") + ".";
						} else {
							// The whole and fractional parts are grouped separately, then the
							// fractional part is cut to maxLength characters.
							clean = StringUtils.formatIntegerPart(s.split("[\\.]")[0], ",") + "." + StringUtils.formatDecimalPart(s.split("[\\.]")[1], ",");
							String[] cv = clean.split("[\\.]");
							if (cv[1].length() > maxLength) {
								clean = clean.substring(0, cv[0].length() + maxLength + 1);
							}
						}
					} else {
						clean = StringUtils.formatIntegerPart(s, ",");
					}
					// With formatting off, the grouping commas are removed again.
					if (!formatted) {
						clean = clean.replace(",", "");
					}
					// The tag must be set before setText so the nested onTextChanged that setText
					// fires returns at the tag check.
					editor.setTag(clean);
					editor.setText(clean);
					if (clean != null) {
						cursorOffset++;
						if (clean.length() < cursorOffset) {
							if (clean.contains(".")) {
								if (clean.endsWith(".")) {
									cursorOffset = clean.length();
								} else {
									String[] cv = clean.split("[\\.]");
									if (cv[1].length() > maxLength) {
										cursorOffset = cv[0].length() + maxLength +1;
									}else {
										cursorOffset = clean.length();
									}
								}
							} else {
								cursorOffset = clean.length();
							}
						}
						// Example: "1234" with the cursor at the end (n = 0) becomes "1,234" with
						// the cursor at 5.
						setSelection(clean.length() - n);
					}
				} catch (Exception nfe) {
					nfe.printStackTrace();
				}

			}

		}

		@Override
		public void afterTextChanged(Editable editable) {
		}
	}

	public int getDecimal() {
		return decimal;
	}

	public void setDecimal(int decimal) {
		// Affects only the watcher's maxLength; the filter's regex was built by the constructor
		// from the earlier value.
		this.decimal = decimal;
	}

	/**
	 * false makes the watcher drop the commas from the text it writes back.
	 */
	public void setFormated(boolean formatted) {
		this.formatted = formatted;
	}

}
