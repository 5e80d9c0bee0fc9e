/*
 * A BigDecimal subclass that can hold an "empty" value. The no-argument constructor stores the
 * fixed sentinel NOT_ALLOWED_VALUE, toString renders that sentinel as "", and nearly every other
 * override tests toString().length() to detect it. Conversions and unary operations treat an empty
 * value as zero, addition and subtraction treat an empty operand as absent, and division returns
 * null when the divisor is empty. Because the sentinel is a real number underneath, each override
 * branches before delegating so the sentinel never reaches super's arithmetic.
 */
package com.dradatro.base.math;

import com.dradatro.base.exception.BaseRuntimeException;

import java.math.BigDecimal;
import java.math.BigInteger;

public class AdvancedNumber extends BigDecimal {

    /**
     * Sentinel that marks an empty value; toString compares it as a string and signum compares it
     * as a BigDecimal, so the two checks must stay in step.
     */
    private static String NOT_ALLOWED_VALUE = "-413392604791100915";

    /**
     * Creates the empty value; its scale is 0, which the two-argument divide inherits.
     */
    public AdvancedNumber() {
        this(NOT_ALLOWED_VALUE);
    }

    /**
     * Copies the unscaled value and scale, so the result keeps the source's exact scale: 1.50
     * stays 1.50 rather than becoming 1.5.
     */
    public AdvancedNumber(BigDecimal val){
        super(val.unscaledValue(), val.scale());
    }

    public AdvancedNumber(String val) {
        super(val);
    }

    public AdvancedNumber(double val) {
        super(val);
    }

    public AdvancedNumber(BigInteger val) {
        super(val);
    }

    public AdvancedNumber(BigInteger unscaledVal, int scale) {
        super(unscaledVal, scale);
    }

    /**
     * Hides BigDecimal.valueOf so that callers of this class get an AdvancedNumber back.
     */
    public static BigDecimal valueOf(long unscaledVal, int scale) {
        return new AdvancedNumber(BigInteger.valueOf(unscaledVal), scale);
    }

    public static BigDecimal valueOf(long val) {
        return valueOf(val, 0);
    }

    /**
     * An empty value yields 0, built with the double constructor.
     */
    public BigDecimal abs() {
        BigDecimal retVal = new AdvancedNumber(0);
        if (this.toString().length() > 0) {
            retVal = super.abs();
        }
        return retVal;
    }

    public BigDecimal negate() {
        BigDecimal retVal = null;
        if (this.toString().length() == 0) {
            retVal = (new AdvancedNumber(0)).negate();
        } else {
            retVal = super.negate();
        }
        return retVal;
    }

    public BigInteger unscaledValue() {
        BigInteger intVal = null;
        if (this.toString().length() == 0) {
            intVal = (new BigDecimal(0)).unscaledValue();
        } else {
            intVal = super.unscaledValue();
        }
        return intVal;
    }

    /**
     * An empty value reports 0 instead of the sentinel's negative sign.
     */
    public int signum() {
        int signum = 0;
        //BigDecimal.toString()会调用signum()，此处不能再调用toString()
        if (!super.equals(new BigDecimal(NOT_ALLOWED_VALUE))) {
            signum = super.signum();
        }
        return signum;
    }

    /**
     * With an empty receiver the result is 0 plus val, so an empty receiver plus 3 gives 3 as an
     * AdvancedNumber and two empties give 0; an empty val returns this unchanged.
     */
    public BigDecimal add(BigDecimal val) throws BaseRuntimeException {
        BigDecimal retVal = val;
        if (this.toString().length() == 0) {
            retVal = new AdvancedNumber(0);
            if (val.toString().length() > 0) {
                retVal = retVal.add(val);
            }
        } else if (val.toString().length() > 0) {
            retVal = super.add(val);
        } else {
            retVal = this;
        }
        return retVal;
    }

    /**
     * Going through Double.toString keeps the short decimal form, so adding 0.1 adds exactly 0.1
     * rather than its binary expansion; an empty receiver returns that converted value alone.
     */
    public BigDecimal add(double val) throws BaseRuntimeException {
        BigDecimal retVal = new AdvancedNumber(Double.toString(val));
        if (this.toString().length() > 0) {
            retVal = super.add(retVal);
        }
        return retVal;
    }

    /**
     * An empty receiver yields 0 minus val, the negated val; an empty val returns this unchanged.
     */
    public BigDecimal subtract(BigDecimal val) {
        BigDecimal retVal = null;
        if (this.toString().length() == 0) {
            retVal = new AdvancedNumber(0);
            if (val.toString().length() > 0) {
                retVal = retVal.subtract(val);
            }
        } else if (val.toString().length() > 0) {
            retVal = super.subtract(val);
        } else {
            retVal = this;
        }
        return retVal;
    }

    /**
     * If either operand is empty the result is 0.
     */
    public BigDecimal multiply(BigDecimal val) {
        BigDecimal retVal = new AdvancedNumber(0);
        if (this.toString().length() > 0 && val.toString().length() > 0) {
            retVal = super.multiply(val);
        }
        return retVal;
    }

    /**
     * An empty divisor gives null whatever the receiver is; an empty receiver with a real divisor
     * gives 0; otherwise super divides with the given scale and rounding mode.
     */
    public BigDecimal divide(BigDecimal val, int scale, int roundingMode) {
        BigDecimal retVal = null;
        if (this.toString().length() > 0) {
            if (val.toString().length() > 0) {
                retVal = super.divide(val, scale, roundingMode);
            }
        } else if (val.toString().length() > 0) {
            retVal = new AdvancedNumber(0);
        }
        return retVal;
    }

    public BigDecimal divide(BigDecimal val, int roundingMode) {
        // Uses the receiver's own scale, so 10 (scale 0) divided by 4 with ROUND_HALF_UP gives 3.
        return this.divide(val, this.scale(), roundingMode);
    }

    /**
     * This and the primitive conversions below all return 0 for the empty value.
     */
    public double doubleValue() {
        double value = 0;
        String strValue = this.toString();
        if (strValue.length() > 0) {
            value = super.doubleValue();
        }
        return value;
    }

    public float floatValue() {
        float value = 0;
        String strValue = this.toString();
        if (strValue.length() > 0) {
            value = super.floatValue();
        }
        return value;
    }

    public BigInteger toBigInteger() {
        BigInteger integer = null;
        if (this.toString().length() == 0) {
            integer = (new BigDecimal(0)).toBigInteger();
        } else {
            integer = super.toBigInteger();
        }
        return integer;
    }

    public short shortValue() {
        short value = 0;
        String strValue = this.toString();
        if (strValue.length() > 0) {
            value = super.shortValue();
        }
        return value;
    }

    public int intValue() {
        int value = 0;
        String strValue = this.toString();
        if (strValue.length() > 0) {
            value = super.intValue();
        }
        return value;
    }

    public long longValue() {
        long value = 0;
        String strValue = this.toString();
        if (strValue.length() > 0) {
            value = super.longValue();
        }
        return value;
    }

    /**
     * Only an exact string match with the sentinel becomes "", so the same digits with a different
     * scale still print normally.
     */
    public String toString() {
        String strValue = super.toString();
        if (strValue.equals(NOT_ALLOWED_VALUE)) {
            strValue = "";
        }
        return strValue;
    }
}
