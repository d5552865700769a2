/*
 * Checks the formatting and validation helpers on fixed inputs, each test pinning both an accepted
 * and a refused case so a change to a rule shows up as a failing assertion.
 */
package com.dallavo.dallavo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dallavo.dallavo.constant.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the account and order screens rest on: number formats, input checks, the request
 * signature and the trade result messages.
 */
@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

    /**
     * Half-up to two places: -0.499 becomes -0.50, keeping sign and trailing zero. 1.005 gives
     * 1.01 only if the rounding starts from the decimal form, since the double 1.005 lies just
     * below it.
     */
    @Test
    public void moneyAndRatiosAreRoundedHalfUpToTwoPlaces() {
        assertEquals("1.01", NumUtil.format(1.005));
        assertEquals("12.30", NumUtil.format(12.3));
        assertEquals("-0.50", NumUtil.format(-0.499));
        // The percent form multiplies by 100 first, so 0.5 becomes 50.00%.
        assertEquals("50.00%", NumUtil.formatPercent(0.5));
    }

    @Test
    public void phoneEmailNameAndMt4Checks() {
        // Only the 138 prefix passes here. The 154 prefix and a +86 prefix are both refused, so
        // numbers must be bare 11-digit local ones.
        assertTrue(RegexUtils.isMobileExact("13812345678"));
        assertFalse(RegexUtils.isMobileExact("15412345678"));
        assertFalse(RegexUtils.isMobileExact("+8613812345678"));
        assertTrue(RegexUtils.isEmail("li.ming@mail.example"));
        assertFalse(RegexUtils.isEmail("li.ming@"));
        assertTrue(RegexUtils.hasDigit("Li3"));
        assertFalse(RegexUtils.hasDigit("李明"));
        // A seven-digit account number passes, while an email or an 11-digit phone number is
        // refused.
        assertTrue(RegexUtils.isMt4Account("8001234"));
        assertFalse(RegexUtils.isMt4Account("li.ming@mail.example"));
        assertFalse(RegexUtils.isMt4Account("13812345678"));
    }

    @Test
    public void idCardNeedsItsCheckCharacterAndARealBirthDate() {
        // The check character X is accepted in either case.
        assertTrue(IDCardValidate.isValidate("11010519491231002X"));
        assertTrue(IDCardValidate.isValidate("11010519491231002x"));
        // Changing only the check digit, or giving birth month 13, or cutting the number to 16
        // characters, each makes it invalid.
        assertFalse(IDCardValidate.isValidate("110105194912310021"));
        assertFalse(IDCardValidate.isValidate("110105194913310024"));
        assertFalse(IDCardValidate.isValidate("1101051949123100"));
    }

    @Test
    public void secretKeyIsBase64OfMd5OfAccountPasswordAndTime() {
        // The expected value is fixed, so any change to how account, password and time are joined
        // or hashed breaks this.
        assertEquals("Q8ysmXOARWyUAtQD0g29mU==", SecretKeyUtil.getSecretKey("8001234", "pass", "1700000000000"));
    }

    @Test
    public void tradeResultCodesBecomeMessages() {
        assertEquals("资金不足，请及时存款", new Constants("RET_TRADE_NO_MONEY").getResult());
        // A code with no message still gives text that carries the code itself.
        assertTrue(new Constants("RET_SOMETHING_NEW").getResult().contains("RET_SOMETHING_NEW"));
    }
}
