/*
 * Abstract holder of five public static int arrays of fixed values that other code reads by name.
 */
package ui.attrs;

public abstract class AttrIds {

    public static final int[] ATTRS_SET_A = {16843173, 16843551, 16844359, 2130968638, 2130969300};
    public static final int[] ATTRS_SET_B = {2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174,
            2130969175};
    public static final int[] ATTRS_SET_C = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969166, 2130969176, 2130969177,
            2130969178, 2130970025};
    public static final int[] ATTRS_SET_D = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
            16844048, 16844049, 16844050, 16844051};
    /**
     * Its first value is the same as the first value of ATTRS_SET_A.
     */
    public static final int[] ATTRS_SET_E = {16843173, 16844052};
}
