/*
 * Two parallel arrays: index i of arrStaticShape is a button's normal drawable, and the same index
 * of arrStaticShapeHover is its pressed one.
 */
package bc.gn.game.lock.utils;

import bc.gn.game.lock.R;

/**
 * The 22 keypad button shapes and their pressed images, by the position stored in
 * "prf_selected_pinlock_shape_position".
 */
public class Constant {

    /**
     * Normal button drawables; a stored position must be 0 to 21 to index this array.
     */
    public static int[] arrStaticShape = {
            R.drawable.shape1, R.drawable.shape2, R.drawable.shape3, R.drawable.shape4, R.drawable.shape5, R.drawable.shape6,
            R.drawable.shape7, R.drawable.shape8, R.drawable.shape9, R.drawable.shape10, R.drawable.shape11, R.drawable.shape12,
            R.drawable.shape13, R.drawable.shape14, R.drawable.shape15, R.drawable.shape16, R.drawable.shape17, R.drawable.shape18,
            R.drawable.shape19, R.drawable.shape20, R.drawable.shape21, R.drawable.shape22};

    /**
     * Pressed drawables, kept in the same order and length as arrStaticShape so one position
     * selects a matching pair.
     */
    public static int[] arrStaticShapeHover = {
            R.drawable.shapehover1, R.drawable.shapehover2, R.drawable.shapehover3, R.drawable.shapehover4, R.drawable.shapehover5, R.drawable.shapehover6,
            R.drawable.shapehover7, R.drawable.shapehover8, R.drawable.shapehover9, R.drawable.shapehover10, R.drawable.shapehover11, R.drawable.shapehover12,
            R.drawable.shapehover13, R.drawable.shapehover14, R.drawable.shapehover15, R.drawable.shapehover16, R.drawable.shapehover17, R.drawable.shapehover18,
            R.drawable.shapehover19, R.drawable.shapehover20, R.drawable.shapehover21, R.drawable.shapehover22};
}
