package data;

/**
 * One entry of the events list: an event row from the database, or the header of a month.
 */
public class CalendarEvent {
    private final String date;
    private final String month;
    private final String year;
    private final String mainEvent;
    private final String comment;
    private final String day;
    private final boolean header;

    private CalendarEvent(String date, String month, String year, String mainEvent,
                          String comment, String day, boolean header) {
        this.date = date;
        this.month = month;
        this.year = year;
        this.mainEvent = mainEvent;
        this.comment = comment;
        this.day = day;
        this.header = header;
    }

    /** An event, from the columns of one database row. */
    public static CalendarEvent of(String date, String month, String year, String mainEvent,
                                   String comment, String day) {
        return new CalendarEvent(date, month, year, mainEvent, comment, day, false);
    }

    /** The header of a month, 1 to 12. */
    public static CalendarEvent forMonth(int month, int year) {
        return new CalendarEvent(null, String.valueOf(month), String.valueOf(year), null, null,
                null, true);
    }

    public boolean isHeader() {
        return header;
    }

    public String getDate() {
        return date;
    }

    public String getMonth() {
        return month;
    }

    public String getYear() {
        return year;
    }

    public String getMainEvent() {
        return mainEvent;
    }

    public String getComment() {
        return comment;
    }

    public String getDay() {
        return day;
    }
}
