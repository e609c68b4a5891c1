package eu.belnelia.androggle;

/**
 * Maps a DatabaseStatus value minus one to a switch case number: COPY_ERROR gives 1, NO_SPACE 2
 * and PENDING 3. All others stay 0.
 */
final class ModeSwitchMap {
    static final int[] modeSwitchMap = new int[eu.belnelia.androggle.database.DatabaseStatus.values().length];

    static {
        // A missing constant is skipped, so the remaining entries still get set.
        try {
            ModeSwitchMap.modeSwitchMap[eu.belnelia.androggle.database.DatabaseStatus.COPY_ERROR - 1] = 1;
        } catch (java.lang.NoSuchFieldError e) {
        }
        try {
            ModeSwitchMap.modeSwitchMap[eu.belnelia.androggle.database.DatabaseStatus.NO_SPACE - 1] = 2;
        } catch (java.lang.NoSuchFieldError e) {
        }
        try {
            ModeSwitchMap.modeSwitchMap[eu.belnelia.androggle.database.DatabaseStatus.PENDING - 1] = 3;
        } catch (java.lang.NoSuchFieldError e) {
        }
    }
}
