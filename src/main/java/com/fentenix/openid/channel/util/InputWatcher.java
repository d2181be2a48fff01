/*
 * Formats an EditText's content as groups of four characters separated by single spaces, rewriting
 * the text and cursor after edits. The constructor attaches a SpacingTextWatcher. Its
 * onTextChanged sorts each edit by start, before and count, then either reformats the whole text
 * through formatCardNumber or, when typing at the end, patches the shared digits array and
 * rebuilds from it. Each setText inside the callback fires the watcher again, so the fields state,
 * selfEditing, deletedSpace and digits carry information between the outer and the nested calls.
 */
package com.fentenix.openid.channel.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class InputWatcher {

    /**
     * 输入框内容变化的回调
     */
    public interface Listener {
        void onInputChanged();
    }

    private final String TAG = InputWatcher.class.getSimpleName();

    /**
     * Set to 1 to 4 by the branch taken and reset to 0 in afterTextChanged; only the
     * multi-character insert at position 0 reads it.
     */
    private int state = 0;
    /**
     * Set while a deletion is handled. The next single character appended at a length that is a
     * multiple of five then reformats the whole text.
     */
    private boolean selfEditing = false;
    /**
     * Set by buildFormatted when a deletion left a trailing space that it dropped.
     */
    private boolean deletedSpace = false;
    /**
     * One character or one space per slot, with null marking the end. n characters fill n + n/4
     * slots, so 51 characters (63 slots) is the most that fits.
     */
    private String[] digits = new String[64];

    public InputWatcher(final EditText editText) {
        editText.addTextChangedListener(new SpacingTextWatcher(editText));
    }

    /**
     * Strips every space, then copies characters with a space slot after each fourth. For example,
     * "12345" fills 1,2,3,4,' ',5, which buildFormatted turns into "1234 5".
     */
    private String formatCardNumber(String original, final boolean deleted) {
        clearDigits();

        original = original.replaceAll(" ", "");

        int snum = 0;
        int index = 0;
        for (int i = 0; i < original.length(); i++) {

            digits[index++] = "" + original.charAt(i);
            snum++;

            // a space after every group of four characters
            if (snum % 4 == 0) {
                digits[index++] = " ";
                snum = 0;
            }
        }

        return buildFormatted(deleted);
    }

    /**
     * Joins slots up to the first null. With deleted set and a space in the last slot, that space
     * is removed and deletedSpace set, so "12345678" gives "1234 5678" rather than "1234 5678 ".
     */
    private String buildFormatted(final boolean deleted) {

        StringBuffer sb = new StringBuffer();
        int i = 0;
        for (; i < digits.length; i++) {
            if (digits[i] == null) {

                if (deleted && digits[i - 1].equals(" ")) {
                    deletedSpace = true;
                    i--;
                    sb.deleteCharAt(i);
                } else {
                    deletedSpace = false;
                }

                break;
            }

            sb.append(digits[i]);
        }

        return sb.toString();
    }

    private void clearDigits() {

        for (int i = 0; i < digits.length; i++)
            digits[i] = null;
    }

    /**
     * Negative positions are clamped to 0, and any exception from setSelection, such as a position
     * past the text end, is printed and swallowed.
     */
    private static void setSafeSelection(final EditText editText, final int newSelection) {
        try {

            if (newSelection < 0) {
                editText.setSelection(0);
            } else {
                editText.setSelection(newSelection);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final class SpacingTextWatcher implements TextWatcher {

        private EditText editText;

        public SpacingTextWatcher(final EditText editText) {
            this.editText = editText;
        }

        @Override
        public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

        }

        @Override
        public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            String text = s.toString();

            // count == 0 means nothing was inserted, so the edit was a deletion.
            if (count == 0) { // cut

                selfEditing = true;
                if (text.length() == 0) {
                    clearDigits();
                    setSafeSelection(editText, 0);
                    selfEditing = false;
                } else {
                    if (count == 0) {
                        state = 4;
                        text = formatCardNumber(text, true);

                        // Deleting the separator of "1234 " leaves s = "1234". The reformat drops
                        // the regenerated trailing space and sets deletedSpace, and (4+1)%5 == 0,
                        // so "123" is shown with the cursor at 3.
                        if (deletedSpace && (s.length() + 1) % 5 == 0) {
                            editText.setText(text.subSequence(0, text.length() - 1));
                            setSafeSelection(editText, text.length() - 1);
                        } else {
                            // Deleting "5" from "1234 5" leaves "1234 " with start 5. The reformat
                            // gives "1234", (4+1)%5 == 0 and 5 > 4, so the cursor goes to 4.
                            if ((text.length() + 1) % 5 == 0 && start > text.length()) {
                                editText.setText(text);
                                setSafeSelection(editText, text.length());

                            } else {
                                editText.setText(text);
                                setSafeSelection(editText, start);
                            }
                        }
                    }
                }
            } else {

                // A single character was appended at the very end.
                if (s.length() == start + 1) {

                    state = 1;

                    if (selfEditing && s.length() % 5 == 0) {
                        selfEditing = false;

                        text = formatCardNumber(text, false);
                        editText.setText(text);
                        setSafeSelection(editText, text.length());
                    } else {

                        // start is a position in the already spaced text, so it lines up with the
                        // slot index in digits. At lengths 4, 9, 14 and so on, a space slot
                        // follows the new character; typing the fourth character shows "1234 "
                        // with the cursor at 5.
                        if ((s.length() + 1) % 5 == 0) {

                            digits[start] = "" + text.charAt(start);
                            digits[start + 1] = " ";

                            text = buildFormatted(false);
                            editText.setText(text);
                            setSafeSelection(editText, text.length());
                        } else {

                            // Other appended characters only update digits; the visible text is
                            // left as typed.
                            digits[start] = "" + text.charAt(start);
                        }
                    }

                } else {

                    //user modified text
                    if (before == 1) {

                        // A single character was replaced. When start is 4, 9, 14 and so on
                        // ((start - 4) % 5 == 0), the cursor moves two places instead of one.
                        state = 2;
                        text = formatCardNumber(text, false);
                        editText.setText(text);
                        if ((start - 4) % 5 == 0) {
                            setSafeSelection(editText, start + 2);
                        } else {
                            setSafeSelection(editText, start + 1);
                        }
                    } else {

                        if (start == 0 && count > 1) {

                            // setText replaces the text from position 0 while state is still
                            // nonzero, so this skips the nested call caused by this watcher's own
                            // setText and reformats only a user's insert at the start.
                            if (state == 0) {

                                state = 3;
                                text = formatCardNumber(text, false);
                                editText.setText(text);

                                setSafeSelection(editText, text.length());
                            }
                        } else {

                            // A multi-character insert elsewhere, such as a paste, reformats
                            // everything and puts the cursor at the end; a single mid-text insert
                            // is left as typed.
                            if (count > 1) {

                                state = 3;
                                text = formatCardNumber(text, false);
                                editText.setText(text);

                                setSafeSelection(editText, text.length());
                            }
                        }
                    }
                }
            }
        }

        @Override
        public final void afterTextChanged(final Editable s) {

            state = 0;
        }
    }
}
