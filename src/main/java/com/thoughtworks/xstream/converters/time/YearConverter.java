/*
 * Converts year text to and from java.time.Year. Type matching and construction go through
 * YearConverterHelper, and non-numeric text becomes a ConversionException that carries the raw
 * string.
 */
package com.thoughtworks.xstream.converters.time;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.basic.AbstractSingleValueConverter;

import java.time.Year;

public class YearConverter extends AbstractSingleValueConverter {

    @Override
    public boolean canConvert(Class type) {
        return YearConverterHelper.yearClass() == type;
    }

    @Override
    public Year fromString(String str) {
        try {
            // Integer.parseInt accepts a sign, so "-44" yields Year -44. Year.of throws
            // DateTimeException outside -999,999,999..999,999,999, and only NumberFormatException
            // is caught here.
            return YearConverterHelper.yearOf(Integer.parseInt(str));
        } catch (NumberFormatException e) {
            ConversionException ex = new ConversionException("Cannot parse value as year", e);
            ex.add("value", str);
            throw ex;
        }
    }
}
