/*
 * Constant int arrays of attribute ids, one array per resource kind: color state list items, font
 * families and their font entries, and gradients and their items. The class is abstract, holds
 * only these static arrays and has no constructor of its own.
 */
package attrs;

public abstract class AttrIds {

    public static final int[] colorStateListItemAttrs = {16843173, 16843551, 16844359, 2130968665, 2130969279};

    public static final int[] fontFamilyAttrs = {2130969171, 2130969172, 2130969173, 2130969174, 2130969175,
            2130969176, 2130969177, 2130969178};

    public static final int[] fontFamilyFontAttrs = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969169,
            2130969179, 2130969180, 2130969181, 2130969952};

    public static final int[] gradientColorAttrs = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
            16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

    public static final int[] gradientColorItemAttrs = {16843173, 16844052};
}
