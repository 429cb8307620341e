/*
 * Holds drawable ids by category. The outer index is the category number that MainActivity sends
 * to the editor as the CAT extra.
 */
package raltebex.dpmaker;

public class Constants {
    /** Logos by category, in the order of MainActivity's buttons: art, smoke, flags. */
    public static final int[][] ALL_LOGOS = {
            {R.drawable.art1, R.drawable.art2},
            {R.drawable.smoke1, R.drawable.smoke2},
            {R.drawable.flag1, R.drawable.flag2}
    };
}
