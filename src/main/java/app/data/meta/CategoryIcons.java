/*
 * Holds a fixed table that pairs icon name strings with DrawableResId values, plus three separate
 * icons kept outside that table. Every value is built once while the class initialises and exposed
 * as a static final. Nothing here changes the values or offers a lookup method, so callers search
 * iconsByName themselves. The names join an icon word, the size 24 and a colour suffix, and most
 * icons come in red, green, blue and orange variants.
 */
package app.data.meta;

import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.Pair;

/**
 * Declared abstract and given only static members, so it is used as a holder of constants and
 * never instantiated here.
 */
public abstract class CategoryIcons {

    /**
     * None of EmptyIcon, FallbackIcon or PlaceholderIcon has a value found in iconsByName, so a
     * search of the table by name or by value never returns them. Callers must refer to these
     * three directly.
     */
    public static final DrawableResId EmptyIcon = new DrawableResId(2131231320);
    public static final DrawableResId FallbackIcon = new DrawableResId(2131231179);
    /**
     * An ordered List of kotlin Pair with a String name first and a DrawableResId second: 65
     * entries, no repeated name and no repeated value. Because it is a list and not a map, finding
     * a name takes a linear scan. Any code that uses positions depends on the exact order written
     * in the static block.
     */
    public static final List iconsByName;
    /**
     * Static field initialisers and the static block run in textual order, so all three single
     * icons are set before iconsByName is built.
     */
    public static final DrawableResId PlaceholderIcon = new DrawableResId(2131231177);

    static {
        DrawableResId drawableResId = new DrawableResId(2131231003);
        // The name is the Pair's first component and the icon its second, so readers take the name
        // with getFirst and the icon with getSecond.
        Pair pair = new Pair("baseline_history_24_blue", drawableResId);
        DrawableResId drawableResId2 = new DrawableResId(2131231005);
        Pair pair2 = new Pair("baseline_history_24_orange", drawableResId2);
        // The first five entries come alone, not in colour sets: history in blue, orange and
        // green, favorite in red and watch_later in violet. Violet is used nowhere else in the
        // table.
        DrawableResId drawableResId3 = new DrawableResId(2131231004);
        Pair pair3 = new Pair("baseline_history_24_green", drawableResId3);
        DrawableResId drawableResId4 = new DrawableResId(2131231001);
        Pair pair4 = new Pair("baseline_favorite_24_red", drawableResId4);
        DrawableResId drawableResId5 = new DrawableResId(2131231020);
        Pair pair5 = new Pair("baseline_watch_later_24_violet", drawableResId5);
        // From here on, each icon comes as a block of four in the order red, green, blue, orange.
        // There are fifteen such blocks, covering 60 of the 65 entries.
        DrawableResId drawableResId6 = new DrawableResId(2131230964);
        Pair pair6 = new Pair("baseline_brightness_low_24_red", drawableResId6);
        // The numbers do not rise in list order, even inside a block, so sorting the table by
        // value would change its order.
        DrawableResId drawableResId7 = new DrawableResId(2131230962);
        Pair pair7 = new Pair("baseline_brightness_low_24_green", drawableResId7);
        DrawableResId drawableResId8 = new DrawableResId(2131230961);
        Pair pair8 = new Pair("baseline_brightness_low_24_blue", drawableResId8);
        DrawableResId drawableResId9 = new DrawableResId(2131230963);
        Pair pair9 = new Pair("baseline_brightness_low_24_orange", drawableResId9);
        // Every value in the table is distinct. Because DrawableResId compares by resId, a value
        // can be matched back to exactly one name.
        DrawableResId drawableResId10 = new DrawableResId(2131230974);
        Pair pair10 = new Pair("baseline_casino_24_red", drawableResId10);
        DrawableResId drawableResId11 = new DrawableResId(2131230972);
        Pair pair11 = new Pair("baseline_casino_24_green", drawableResId11);
        DrawableResId drawableResId12 = new DrawableResId(2131230971);
        Pair pair12 = new Pair("baseline_casino_24_blue", drawableResId12);
        DrawableResId drawableResId13 = new DrawableResId(2131230973);
        Pair pair13 = new Pair("baseline_casino_24_orange", drawableResId13);
        DrawableResId drawableResId14 = new DrawableResId(2131230984);
        Pair pair14 = new Pair("baseline_category_24_red", drawableResId14);
        DrawableResId drawableResId15 = new DrawableResId(2131230982);
        Pair pair15 = new Pair("baseline_category_24_green", drawableResId15);
        DrawableResId drawableResId16 = new DrawableResId(2131230981);
        Pair pair16 = new Pair("baseline_category_24_blue", drawableResId16);
        DrawableResId drawableResId17 = new DrawableResId(2131230983);
        Pair pair17 = new Pair("baseline_category_24_orange", drawableResId17);
        DrawableResId drawableResId18 = new DrawableResId(2131230959);
        Pair pair18 = new Pair("baseline_biotech_24_red", drawableResId18);
        DrawableResId drawableResId19 = new DrawableResId(2131230957);
        Pair pair19 = new Pair("baseline_biotech_24_green", drawableResId19);
        DrawableResId drawableResId20 = new DrawableResId(2131230956);
        Pair pair20 = new Pair("baseline_biotech_24_blue", drawableResId20);
        DrawableResId drawableResId21 = new DrawableResId(2131230958);
        Pair pair21 = new Pair("baseline_biotech_24_orange", drawableResId21);
        DrawableResId drawableResId22 = new DrawableResId(2131230944);
        Pair pair22 = new Pair("baseline_attach_file_24_red", drawableResId22);
        DrawableResId drawableResId23 = new DrawableResId(2131230942);
        Pair pair23 = new Pair("baseline_attach_file_24_green", drawableResId23);
        DrawableResId drawableResId24 = new DrawableResId(2131230941);
        Pair pair24 = new Pair("baseline_attach_file_24_blue", drawableResId24);
        DrawableResId drawableResId25 = new DrawableResId(2131230943);
        Pair pair25 = new Pair("baseline_attach_file_24_orange", drawableResId25);
        // Blocks follow one another with no gaps or shared entries. Each block repeats the icon
        // word with the four colour suffixes, so a colour can be swapped by changing only the
        // suffix.
        DrawableResId drawableResId26 = new DrawableResId(2131230995);
        Pair pair26 = new Pair("baseline_church_24_red", drawableResId26);
        DrawableResId drawableResId27 = new DrawableResId(2131230993);
        Pair pair27 = new Pair("baseline_church_24_green", drawableResId27);
        DrawableResId drawableResId28 = new DrawableResId(2131230992);
        Pair pair28 = new Pair("baseline_church_24_blue", drawableResId28);
        DrawableResId drawableResId29 = new DrawableResId(2131230994);
        Pair pair29 = new Pair("baseline_church_24_orange", drawableResId29);
        DrawableResId drawableResId30 = new DrawableResId(2131230949);
        Pair pair30 = new Pair("baseline_attach_money_24_red", drawableResId30);
        DrawableResId drawableResId31 = new DrawableResId(2131230947);
        Pair pair31 = new Pair("baseline_attach_money_24_green", drawableResId31);
        DrawableResId drawableResId32 = new DrawableResId(2131230946);
        Pair pair32 = new Pair("baseline_attach_money_24_blue", drawableResId32);
        DrawableResId drawableResId33 = new DrawableResId(2131230948);
        Pair pair33 = new Pair("baseline_attach_money_24_orange", drawableResId33);
        DrawableResId drawableResId34 = new DrawableResId(2131230990);
        Pair pair34 = new Pair("baseline_child_care_24_red", drawableResId34);
        DrawableResId drawableResId35 = new DrawableResId(2131230988);
        Pair pair35 = new Pair("baseline_child_care_24_green", drawableResId35);
        DrawableResId drawableResId36 = new DrawableResId(2131230987);
        Pair pair36 = new Pair("baseline_child_care_24_blue", drawableResId36);
        DrawableResId drawableResId37 = new DrawableResId(2131230989);
        Pair pair37 = new Pair("baseline_child_care_24_orange", drawableResId37);
        DrawableResId drawableResId38 = new DrawableResId(2131230939);
        Pair pair38 = new Pair("baseline_assured_workload_24_red", drawableResId38);
        DrawableResId drawableResId39 = new DrawableResId(2131230937);
        Pair pair39 = new Pair("baseline_assured_workload_24_green", drawableResId39);
        DrawableResId drawableResId40 = new DrawableResId(2131230936);
        Pair pair40 = new Pair("baseline_assured_workload_24_blue", drawableResId40);
        DrawableResId drawableResId41 = new DrawableResId(2131230938);
        Pair pair41 = new Pair("baseline_assured_workload_24_orange", drawableResId41);
        DrawableResId drawableResId42 = new DrawableResId(2131230979);
        Pair pair42 = new Pair("baseline_castle_24_red", drawableResId42);
        DrawableResId drawableResId43 = new DrawableResId(2131230977);
        Pair pair43 = new Pair("baseline_castle_24_green", drawableResId43);
        DrawableResId drawableResId44 = new DrawableResId(2131230976);
        Pair pair44 = new Pair("baseline_castle_24_blue", drawableResId44);
        DrawableResId drawableResId45 = new DrawableResId(2131230978);
        Pair pair45 = new Pair("baseline_castle_24_orange", drawableResId45);
        DrawableResId drawableResId46 = new DrawableResId(2131230954);
        Pair pair46 = new Pair("baseline_bedtime_24_red", drawableResId46);
        DrawableResId drawableResId47 = new DrawableResId(2131230952);
        Pair pair47 = new Pair("baseline_bedtime_24_green", drawableResId47);
        DrawableResId drawableResId48 = new DrawableResId(2131230951);
        Pair pair48 = new Pair("baseline_bedtime_24_blue", drawableResId48);
        DrawableResId drawableResId49 = new DrawableResId(2131230953);
        Pair pair49 = new Pair("baseline_bedtime_24_orange", drawableResId49);
        // Each of these later blocks follows the same four-colour layout, so a name's position
        // gives its colour. In every block, red is at offset 0 and orange at offset 3.
        DrawableResId drawableResId50 = new DrawableResId(2131230922);
        Pair pair50 = new Pair("baseline_api_24_red", drawableResId50);
        DrawableResId drawableResId51 = new DrawableResId(2131230920);
        Pair pair51 = new Pair("baseline_api_24_green", drawableResId51);
        DrawableResId drawableResId52 = new DrawableResId(2131230919);
        Pair pair52 = new Pair("baseline_api_24_blue", drawableResId52);
        DrawableResId drawableResId53 = new DrawableResId(2131230921);
        Pair pair53 = new Pair("baseline_api_24_orange", drawableResId53);
        DrawableResId drawableResId54 = new DrawableResId(2131230934);
        Pair pair54 = new Pair("baseline_art_track_24_red", drawableResId54);
        DrawableResId drawableResId55 = new DrawableResId(2131230932);
        Pair pair55 = new Pair("baseline_art_track_24_green", drawableResId55);
        DrawableResId drawableResId56 = new DrawableResId(2131230931);
        Pair pair56 = new Pair("baseline_art_track_24_blue", drawableResId56);
        DrawableResId drawableResId57 = new DrawableResId(2131230933);
        Pair pair57 = new Pair("baseline_art_track_24_orange", drawableResId57);
        DrawableResId drawableResId58 = new DrawableResId(2131230927);
        Pair pair58 = new Pair("baseline_architecture_24_red", drawableResId58);
        DrawableResId drawableResId59 = new DrawableResId(2131230925);
        Pair pair59 = new Pair("baseline_architecture_24_green", drawableResId59);
        DrawableResId drawableResId60 = new DrawableResId(2131230924);
        Pair pair60 = new Pair("baseline_architecture_24_blue", drawableResId60);
        DrawableResId drawableResId61 = new DrawableResId(2131230926);
        Pair pair61 = new Pair("baseline_architecture_24_orange", drawableResId61);
        DrawableResId drawableResId62 = new DrawableResId(2131230969);
        Pair pair62 = new Pair("baseline_brush_24_red", drawableResId62);
        DrawableResId drawableResId63 = new DrawableResId(2131230967);
        Pair pair63 = new Pair("baseline_brush_24_green", drawableResId63);
        DrawableResId drawableResId64 = new DrawableResId(2131230966);
        Pair pair64 = new Pair("baseline_brush_24_blue", drawableResId64);
        // The 65th entry, brush in orange, is built inline inside the listOf call and has no named
        // Pair local, but it belongs to the list like the rest.
        DrawableResId drawableResId65 = new DrawableResId(2131230968);
        // listOf over the array gives a read-only List in array order. For example, index 0 is
        // history in blue, index 4 is watch_later in violet and index 64 is brush in orange.
        iconsByName = CollectionsKt.listOf(new Pair[]{pair, pair2, pair3, pair4, pair5, pair6, pair7, pair8, pair9, pair10, pair11, pair12, pair13, pair14, pair15, pair16, pair17, pair18, pair19, pair20, pair21, pair22, pair23, pair24, pair25, pair26, pair27, pair28, pair29, pair30, pair31, pair32, pair33, pair34, pair35, pair36, pair37, pair38, pair39, pair40, pair41, pair42, pair43, pair44, pair45, pair46, pair47, pair48, pair49, pair50, pair51, pair52, pair53, pair54, pair55, pair56, pair57, pair58, pair59, pair60, pair61, pair62, pair63, pair64, new Pair("baseline_brush_24_orange", drawableResId65)});
    }
}
