/*
 * Checks an 18-character identity number by its digits, its weighted check character and the birth
 * date held in characters 6 to 13. A 15-digit input is first widened to 18 characters, and the
 * validity result and parsed date are cached on first use.
 */
package com.belsanex.ganga.ui.usercenter;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class IdCardValidator {
    /**
     * computeCheckChar indexes this table by the weighted sum modulo 11.
     */
    private static final char[] CHECK_CHARS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    /**
     * Holds one weight for each of the first 17 digits.
     */
    private static final int[] CHECK_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Lower bound for a plausible birth date; the birth date must be strictly after it.
     */
    private static final Date MIN_BIRTH_DATE = new Date(-2209017600000L);
    private Date birthDate = null;
    private String idNumber;
    /**
     * Null until isValid runs; after that it holds the computed answer.
     */
    private Boolean validCache;

    public IdCardValidator(String idNumber) {
        this.validCache = null;
        if (idNumber != null) {
            idNumber = idNumber.trim();
            // Expand a 15-digit number to the 18-digit form
            if (15 == idNumber.length()) {
                StringBuilder sb = new StringBuilder(18);
                sb.append(idNumber.substring(0, 6));
                sb.append("19");
                sb.append(idNumber.substring(6));
                // The check character is computed over the 17 characters built so far and appended
                // to make 18.
                idNumber = sb.append(computeCheckChar(sb)).toString();
            }
        }
        this.idNumber = idNumber;
    }

    public final boolean isValid() {
        if (this.validCache == null) {
            // Length must be exactly 18 and the first 17 characters must be decimal digits; the
            // last may be a digit or 'X'.
            boolean isLengthValid = this.idNumber != null && 18 == this.idNumber.length();
            for (int i = 0; isLengthValid && i < 17; i++) {
                char ch = this.idNumber.charAt(i);
                isLengthValid = isLengthValid && ch >= '0' && ch <= '9';
            }
            boolean checkMatches = isLengthValid && computeCheckChar(this.idNumber) == this.idNumber.charAt(17);
            boolean valid;
            try {
                Date birthDate = parseBirthDate();
                // The date must lie strictly between MIN_BIRTH_DATE and now.
                boolean datePlausible = checkMatches && birthDate != null && birthDate.before(new Date());
                datePlausible = datePlausible && birthDate.after(MIN_BIRTH_DATE);
                String birthDateText = birthDateText();
                // SimpleDateFormat parses leniently by default, so a date like 20230230 rolls over
                // to 20230302; formatting it again and comparing rejects such dates.
                String format = createDateFormat().format(birthDate);
                valid = datePlausible && birthDateText.equals(format);
            } catch (Exception e) {
                valid = false;
            }
            this.validCache = valid;
        }
        return this.validCache;
    }

    private String birthDateText() {
        return this.idNumber.substring(6, 14);
    }

    private Date parseBirthDate() {
        if (this.birthDate == null) {
            try {
                this.birthDate = createDateFormat().parse(birthDateText());
            } catch (Exception e) {
                throw new RuntimeException("身份证的出生日期无效");
            }
        }
        // Returns a copy, so callers cannot change the cached date.
        return new Date(this.birthDate.getTime());
    }

    /**
     * A new formatter is made on each call, because SimpleDateFormat instances hold mutable state.
     */
    private static SimpleDateFormat createDateFormat() {
        return new SimpleDateFormat("yyyyMMdd");
    }

    private static char computeCheckChar(CharSequence idNumber) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNumber.charAt(i) - '0') * CHECK_WEIGHTS[i];
        }
        // For example, a weighted sum of 13 gives 13 % 11 = 2, which selects 'X'.
        return CHECK_CHARS[sum % 11];
    }
}
