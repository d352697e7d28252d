package com.seltarel.csfrm.ui.common;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field's document that refuses an insertion taking it past maxLength, or holding a
 * character that it does not take: digits when allowDigit, letters when allowLetter.
 */
public class LengthLimitDocument extends PlainDocument {

    private int maxLength;
    private boolean allowDigit;
    /**
     * With both flags false, no character is taken and nothing can be typed.
     */
    private boolean allowLetter;

    public LengthLimitDocument(int maxLength, boolean allowDigit, boolean allowLetter) {
        this.maxLength = maxLength;
        this.allowDigit = allowDigit;
        this.allowLetter = allowLetter;
    }

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        // An insertion that does not fit is dropped whole, not cut: pasting 5 characters into a
        // field with 8 of 10 used inserts none.
        if (str == null || getLength() + str.length() > maxLength) {
            return;
        }
        // One character outside the allowed sets drops the whole insertion; only ASCII letters and
        // digits count.
        for (char c : str.toCharArray()) {
            boolean taken = (allowDigit && c >= '0' && c <= '9')
                    || (allowLetter && ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')));
            if (!taken) {
                return;
            }
        }
        super.insertString(offs, str, a);
    }
}
