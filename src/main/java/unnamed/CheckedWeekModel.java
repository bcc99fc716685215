package unnamed;

/**
 * The weekly schedule as seven day flags, stored as a bit mask: bit i is day i of the week view
 * (0 = Monday ... 6 = Sunday), e.g. Monday to Friday is 0b0011111 = 31.
 */
public class CheckedWeekModel {
    public static final int DAYS = 7;

    public final int value;

    public CheckedWeekModel(int value) {
        this.value = value;
    }

    public CheckedWeekModel(boolean... days) {
        int mask = 0;
        for (int i = 0; i < days.length && i < DAYS; i++) {
            if (days[i]) mask |= 1 << i;
        }
        this.value = mask;
    }

    public boolean isChecked(int day) {
        return day >= 0 && day < DAYS && (value & (1 << day)) != 0;
    }

    public int getValue() {
        return value;
    }
}
