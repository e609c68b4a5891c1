/*
 * Maps each database state, read at index state minus one, to a case number: COPY_ERROR gives 1,
 * NO_SPACE 2, PENDING 3, while READY and READ_ERROR stay 0.
 */
package eu.belnelia.androggle;

import eu.belnelia.androggle.database.DatabaseStatus;

final class StatusSwitchMap {
    /**
     * Five entries, one per state, so state minus one (1 to 5) always gives a valid index.
     */
    static final int[] statusSwitchMap = new int[DatabaseStatus.values().length];

    static {
        try {
            StatusSwitchMap.statusSwitchMap[DatabaseStatus.COPY_ERROR - 1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            StatusSwitchMap.statusSwitchMap[DatabaseStatus.NO_SPACE - 1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            StatusSwitchMap.statusSwitchMap[DatabaseStatus.PENDING - 1] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
