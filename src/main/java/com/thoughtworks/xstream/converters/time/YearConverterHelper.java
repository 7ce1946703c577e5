/*
 * Gathers one-line static pass-throughs to java.time, java.nio.file and java.util optional APIs.
 * The class has no fields, and each method does nothing beyond the single call, cast, constant or
 * class literal it returns. Its exceptions and null behaviour are therefore those of the wrapped
 * API or of the Java cast. The methods fall into groups: Class-literal getters for type matching
 * (YearConverter compares yearClass() by identity), casts from Object, parse and of factories, and
 * accessors on ValueRange, WeekFields, Clock and Path. No call needs to come before another.
 */
package com.thoughtworks.xstream.converters.time;

import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.MonthDay;
import java.time.OffsetDateTime;
import java.time.OffsetTime;
import java.time.Period;
import java.time.Year;
import java.time.ZoneId;
import java.time.chrono.Chronology;
import java.time.chrono.HijrahChronology;
import java.time.chrono.HijrahDate;
import java.time.chrono.HijrahEra;
import java.time.chrono.JapaneseChronology;
import java.time.chrono.JapaneseDate;
import java.time.chrono.JapaneseEra;
import java.time.chrono.MinguoChronology;
import java.time.chrono.MinguoDate;
import java.time.chrono.MinguoEra;
import java.time.chrono.ThaiBuddhistChronology;
import java.time.chrono.ThaiBuddhistDate;
import java.time.chrono.ThaiBuddhistEra;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalField;
import java.time.temporal.ValueRange;
import java.time.temporal.WeekFields;
import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.OptionalLong;
import java.util.Set;

/**
 * Static wrappers around java.time, java.nio.file and java.util optional API calls.
 */
public final class YearConverterHelper {

    /**
     * OptionalDouble.getAsDouble throws NoSuchElementException when the optional is empty.
     */
    public static double unwrapDouble(OptionalDouble value) {
        return value.getAsDouble();
    }

    /**
     * The result lies in 1..7, the same range weekFieldsOf enforces on its minDays argument; for
     * example, WeekFields.ISO gives 4.
     */
    public static int minimalDaysInFirstWeek(WeekFields wf) {
        return wf.getMinimalDaysInFirstWeek();
    }

    /**
     * Throws NoSuchElementException on an empty OptionalInt, so callers that may hold an empty
     * value should check isOptionalIntPresent first.
     */
    public static int unwrapInt(final OptionalInt o) {
        return o.getAsInt();
    }

    /**
     * Returns the largest possible maximum; for a range built as rangeOf(1, 1, 28, 31) this is 31,
     * while smallestMaximum gives 28.
     */
    public static long maximum(final ValueRange range) {
        return range.getMaximum();
    }

    /**
     * Throws NoSuchElementException on an empty OptionalLong; isOptionalLongPresent is the
     * matching check.
     */
    public static long unwrapLong(final OptionalLong o) {
        return o.getAsLong();
    }

    public static Class optionalDoubleClass() {
        return OptionalDouble.class;
    }

    /**
     * Uses the path's own file-system separator. On a Unix default file system, pathOf("a", new
     * String[]{"b"}) prints as "a/b".
     */
    public static String pathToString(Path path) {
        return path.toString();
    }

    public static String chronologyId(Chronology c) {
        return c.getId();
    }

    /**
     * DateTimeFormatter.format throws DateTimeException when the accessor lacks a field the
     * formatter needs.
     */
    public static String formatAccessor(DateTimeFormatter f, TemporalAccessor t) {
        return f.format(t);
    }

    /**
     * Path.toUri yields an absolute URI, resolving a relative path against the current directory,
     * so pathOf(toUri(p)) may differ from a relative p.
     */
    public static URI toUri(Path path) {
        return path.toUri();
    }

    public static FileSystem defaultFileSystem() {
        return FileSystems.getDefault();
    }

    public static FileSystem fileSystemOf(final Path path) {
        return path.getFileSystem();
    }

    /**
     * Every castTo method below throws ClassCastException for an object of another type and passes
     * null through unchanged as null.
     */
    public static Path castToPath(Object value) {
        return (Path)value;
    }

    /**
     * Paths.get joins first and the more elements with the default file system's separator, e.g.
     * "a" and {"b","c"} become a/b/c on Unix.
     */
    public static Path pathOf(String first, String[] more) {
        return Paths.get(first, more);
    }

    /**
     * Paths.get(URI) needs an installed provider for the URI scheme and throws
     * FileSystemNotFoundException or IllegalArgumentException otherwise.
     */
    public static Path pathOf(URI uri) {
        return Paths.get(uri);
    }

    /**
     * Fixed to UTC, unlike systemClock, which uses the given zone; zoneOf returns that zone back
     * from either clock.
     */
    public static Clock systemUtcClock() {
        return Clock.systemUTC();
    }

    public static Clock castToClock(Object value) {
        return (Clock)value;
    }

    public static Clock systemClock(ZoneId zid) {
        return Clock.system(zid);
    }

    public static DayOfWeek castToDayOfWeek(Object value) {
        return (DayOfWeek)value;
    }

    public static DayOfWeek firstDayOfWeek(WeekFields wf) {
        return wf.getFirstDayOfWeek();
    }

    /**
     * Expects ISO-8601 duration text such as "PT1H30M", which gives 90 minutes; malformed text
     * throws DateTimeParseException, as do the other parse methods here.
     */
    public static Duration parseDuration(CharSequence text) {
        return Duration.parse(text);
    }

    public static Instant parseInstant(CharSequence text) {
        return Instant.parse(text);
    }

    public static LocalDate parseLocalDate(CharSequence text) {
        return LocalDate.parse(text);
    }

    public static LocalDateTime parseLocalDateTime(CharSequence text) {
        return LocalDateTime.parse(text);
    }

    public static LocalDateTime castToLocalDateTime(Object value) {
        return (LocalDateTime)value;
    }

    public static LocalTime parseLocalTime(CharSequence text) {
        return LocalTime.parse(text);
    }

    public static LocalTime castToLocalTime(Object value) {
        return (LocalTime)value;
    }

    public static MonthDay parseMonthDay(CharSequence text) {
        return MonthDay.parse(text);
    }

    public static OffsetDateTime parseOffsetDateTime(CharSequence text) {
        return OffsetDateTime.parse(text);
    }

    public static OffsetDateTime castToOffsetDateTime(Object value) {
        return (OffsetDateTime)value;
    }

    public static OffsetTime parseOffsetTime(CharSequence text) {
        return OffsetTime.parse(text);
    }

    public static OffsetTime castToOffsetTime(Object value) {
        return (OffsetTime)value;
    }

    /**
     * ISO-8601 period text such as "P1Y2M" gives one year and two months.
     */
    public static Period parsePeriod(CharSequence text) {
        return Period.parse(text);
    }

    /**
     * Year.of accepts -999,999,999..999,999,999 and throws DateTimeException beyond that.
     */
    public static Year yearOf(int year) {
        return Year.of(year);
    }

    public static ZoneId castToZoneId(Object value) {
        return (ZoneId)value;
    }

    public static ZoneId zoneOf(Clock c) {
        return c.getZone();
    }

    public static Chronology castToChronology(Object value) {
        return (Chronology)value;
    }

    /**
     * Looks a chronology up by the id that chronologyId returns, so chronologyOf(chronologyId(c))
     * gives back c's chronology; an unknown id throws DateTimeException.
     */
    public static Chronology chronologyOf(String chronologyId) {
        return Chronology.of(chronologyId);
    }

    /**
     * Takes the proleptic year, not a year of era, and throws DateTimeException for fields that do
     * not form a valid date.
     */
    public static HijrahDate hijrahDateOf(int prolepticYear, int month, int dayOfMonth) {
        return HijrahDate.of(prolepticYear, month, dayOfMonth);
    }

    public static HijrahEra castToHijrahEra(Object value) {
        return (HijrahEra)value;
    }

    /**
     * The eraValueOf methods need the exact constant name and throw IllegalArgumentException for
     * any other text, including different letter case.
     */
    public static HijrahEra hijrahEraValueOf(String name) {
        return HijrahEra.valueOf(name);
    }

    public static JapaneseChronology japaneseChronologyInstance() {
        return JapaneseChronology.INSTANCE;
    }

    /**
     * yearOfEra counts from 1 within the given era; a day outside the era's span throws
     * DateTimeException.
     */
    public static JapaneseDate japaneseDateOf(JapaneseEra era, int yearOfEra, int month, int dayOfMonth) {
        return JapaneseDate.of(era, yearOfEra, month, dayOfMonth);
    }

    public static JapaneseEra castToJapaneseEra(Object value) {
        return (JapaneseEra)value;
    }

    public static JapaneseEra japaneseEraValueOf(String name) {
        return JapaneseEra.valueOf(name);
    }

    public static MinguoChronology minguoChronologyInstance() {
        return MinguoChronology.INSTANCE;
    }

    public static MinguoDate minguoDateOf(int prolepticYear, int month, int dayOfMonth) {
        return MinguoDate.of(prolepticYear, month, dayOfMonth);
    }

    public static MinguoEra castToMinguoEra(Object value) {
        return (MinguoEra)value;
    }

    public static MinguoEra minguoEraValueOf(String name) {
        return MinguoEra.valueOf(name);
    }

    public static ThaiBuddhistChronology thaiBuddhistChronologyInstance() {
        return ThaiBuddhistChronology.INSTANCE;
    }

    public static ThaiBuddhistDate thaiBuddhistDateOf(int prolepticYear, int month, int dayOfMonth) {
        return ThaiBuddhistDate.of(prolepticYear, month, dayOfMonth);
    }

    public static ThaiBuddhistEra castToThaiBuddhistEra(Object value) {
        return (ThaiBuddhistEra)value;
    }

    public static ThaiBuddhistEra thaiBuddhistEraValueOf(String name) {
        return ThaiBuddhistEra.valueOf(name);
    }

    /**
     * Freezes the builder's current steps into an immutable formatter; appends made to the builder
     * afterwards do not affect it.
     */
    public static DateTimeFormatter toFormatter(DateTimeFormatterBuilder dtfb) {
        return dtfb.toFormatter();
    }

    public static DateTimeFormatterBuilder newFormatterBuilder() {
        return new DateTimeFormatterBuilder();
    }

    /**
     * The append methods return the same builder they were given, so calls can be nested, e.g.
     * appendOffsetId(appendPattern(b, p)).
     */
    public static DateTimeFormatterBuilder appendOffsetId(DateTimeFormatterBuilder dtfb) {
        return dtfb.appendOffsetId();
    }

    public static DateTimeFormatterBuilder appendPattern(DateTimeFormatterBuilder dtfb, String pattern) {
        return dtfb.appendPattern(pattern);
    }

    public static DateTimeFormatterBuilder appendFraction(
            DateTimeFormatterBuilder dtfb,
            TemporalField field,
            int minWidth,
            int maxWidth,
            boolean decimalPoint) {
        // With NANO_OF_SECOND, minWidth 0, maxWidth 9 and decimalPoint true, 500,000,000 ns prints
        // as ".5", and a zero fraction prints nothing at all.
        return dtfb.appendFraction(field, minWidth, maxWidth, decimalPoint);
    }

    public static ChronoField nanoOfSecondField() {
        return ChronoField.NANO_OF_SECOND;
    }

    public static ValueRange rangeOf(
            long minSmallest,
            long minLargest,
            long maxSmallest,
            long maxLargest) {
        // The arguments must satisfy minSmallest <= minLargest, maxSmallest <= maxLargest and
        // minLargest <= maxLargest, or IllegalArgumentException is thrown. Day-of-month is of(1,
        // 1, 28, 31).
        return ValueRange.of(minSmallest, minLargest, maxSmallest, maxLargest);
    }

    public static ValueRange castToValueRange(Object value) {
        return (ValueRange)value;
    }

    public static WeekFields castToWeekFields(Object value) {
        return (WeekFields)value;
    }

    public static WeekFields weekFieldsOf(DayOfWeek firstDayOfWeek, int minDays) {
        // minDays must be 1..7, or IllegalArgumentException is thrown; equal arguments return an
        // equal WeekFields.
        return WeekFields.of(firstDayOfWeek, minDays);
    }

    public static OptionalInt emptyOptionalInt() {
        // An empty OptionalInt makes isOptionalIntPresent false, and unwrapInt then throws;
        // optionalIntOf(0) is present and unwraps to 0.
        return OptionalInt.empty();
    }

    public static OptionalInt optionalIntOf(int value) {
        return OptionalInt.of(value);
    }

    public static OptionalInt castToOptionalInt(Object value) {
        return (OptionalInt)value;
    }

    public static OptionalLong emptyOptionalLong() {
        return OptionalLong.empty();
    }

    public static OptionalLong optionalLongOf(long value) {
        return OptionalLong.of(value);
    }

    public static OptionalLong castToOptionalLong(Object value) {
        return (OptionalLong)value;
    }

    public static Set availableChronologies() {
        // Returns a raw Set whose elements are Chronology instances, which can be handed to
        // castToChronology one by one.
        return Chronology.getAvailableChronologies();
    }

    public static boolean isHijrahChronology(Object chronology) {
        // Returns false for null as well as for any other chronology type.
        return chronology instanceof HijrahChronology;
    }

    public static boolean isOptionalIntPresent(OptionalInt value) {
        return value.isPresent();
    }

    public static boolean isOptionalLongPresent(OptionalLong value) {
        return value.isPresent();
    }

    public static long smallestMaximum(ValueRange range) {
        // For rangeOf(1, 1, 28, 31) this is 28, the shortest month's maximum.
        return range.getSmallestMaximum();
    }

    public static Class optionalIntClass() {
        return OptionalInt.class;
    }

    public static Class localDateClass() {
        return LocalDate.class;
    }

    public static Class localDateTimeClass() {
        return LocalDateTime.class;
    }

    public static Class localTimeClass() {
        return LocalTime.class;
    }

    public static Class minguoDateClass() {
        return MinguoDate.class;
    }

    public static Class monthDayClass() {
        return MonthDay.class;
    }

    public static Class offsetDateTimeClass() {
        return OffsetDateTime.class;
    }

    public static Class offsetTimeClass() {
        return OffsetTime.class;
    }

    public static Class periodClass() {
        return Period.class;
    }

    public static Class clockClass() {
        return Clock.class;
    }

    public static Class zoneIdClass() {
        return ZoneId.class;
    }

    public static long largestMinimum(ValueRange range) {
        // For rangeOf(1, 1, 28, 31) this is 1, the same as minimum; the two differ only when the
        // range's minimum varies.
        return range.getLargestMinimum();
    }

    public static Class optionalLongClass() {
        return OptionalLong.class;
    }

    public static Class thaiBuddhistDateClass() {
        return ThaiBuddhistDate.class;
    }

    public static Class valueRangeClass() {
        return ValueRange.class;
    }

    public static Class weekFieldsClass() {
        return WeekFields.class;
    }

    public static Class dayOfWeekClass() {
        return DayOfWeek.class;
    }

    /**
     * Compared by identity in YearConverter.canConvert, so only the exact Year class matches.
     */
    public static Class yearClass() {
        return Year.class;
    }

    public static long minimum(ValueRange range) {
        return range.getMinimum();
    }

    public static Class pathClass() {
        return Path.class;
    }

    public static Class chronologyClass() {
        return Chronology.class;
    }

    public static Class durationClass() {
        return Duration.class;
    }

    public static Class hijrahDateClass() {
        return HijrahDate.class;
    }

    public static Class instantClass() {
        return Instant.class;
    }

    public static Class japaneseDateClass() {
        return JapaneseDate.class;
    }

    /**
     * Unlike the other calendar-system eras handled here, JapaneseEra is not an enum, yet its
     * valueOf still works by name.
     */
    public static Class japaneseEraClass() {
        return JapaneseEra.class;
    }
}
