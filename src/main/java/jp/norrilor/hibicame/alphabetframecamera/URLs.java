/*
 * Holds string tables of remote image addresses, grouped under the same category names as the
 * drawable ID tables, plus a one-entry table with no drawable counterpart. The counts match group
 * by group: two for the character group, ninety-six for the item group and zero for the balloon
 * group. Within each group the file numbers run in the same order as the drawable names. The
 * arrays are plain static strings, so nothing here fetches, checks or caches the addresses.
 */
package jp.norrilor.hibicame.alphabetframecamera;

/**
 * The class has only static fields, built when it loads and read by index, so an out-of-range
 * index throws ArrayIndexOutOfBoundsException.
 */
public class URLs {
    /**
     * Two addresses with file numbers 0001 and 0120, matching the two drawable names in the same
     * order, so index 1 points at the 0120 file. Both use a different path and file-name prefix
     * from the item addresses below, so the two groups cannot share one name pattern.
     */
    public static String[] Cara_URLs = {
            "http://assets.example/yuru_came/S_yuru/chara/S_yuru_chara_0001.png","http://assets.example/yuru_came/S_yuru/chara/S_yuru_chara_0120.png",
    };
    /**
     * Ninety-six addresses numbered 0001 through 0096, so index i ends in the four-digit number
     * i+1; for example, index 9 ends in 0010. The count equals that of the item drawable table, so
     * the same index stays in range for both. Adding an entry to one table without the other
     * breaks that match. The final trailing comma adds no element.
     */
    public static String[] Item_URLs = {
            "http://assets.example/AFC/AFC_item_0001.png", "http://assets.example/AFC/AFC_item_0002.png", "http://assets.example/AFC/AFC_item_0003.png", "http://assets.example/AFC/AFC_item_0004.png", "http://assets.example/AFC/AFC_item_0005.png",
            "http://assets.example/AFC/AFC_item_0006.png", "http://assets.example/AFC/AFC_item_0007.png", "http://assets.example/AFC/AFC_item_0008.png", "http://assets.example/AFC/AFC_item_0009.png", "http://assets.example/AFC/AFC_item_0010.png",
            "http://assets.example/AFC/AFC_item_0011.png", "http://assets.example/AFC/AFC_item_0012.png", "http://assets.example/AFC/AFC_item_0013.png", "http://assets.example/AFC/AFC_item_0014.png", "http://assets.example/AFC/AFC_item_0015.png",
            "http://assets.example/AFC/AFC_item_0016.png", "http://assets.example/AFC/AFC_item_0017.png", "http://assets.example/AFC/AFC_item_0018.png", "http://assets.example/AFC/AFC_item_0019.png", "http://assets.example/AFC/AFC_item_0020.png",
            "http://assets.example/AFC/AFC_item_0021.png", "http://assets.example/AFC/AFC_item_0022.png", "http://assets.example/AFC/AFC_item_0023.png", "http://assets.example/AFC/AFC_item_0024.png", "http://assets.example/AFC/AFC_item_0025.png",
            "http://assets.example/AFC/AFC_item_0026.png", "http://assets.example/AFC/AFC_item_0027.png", "http://assets.example/AFC/AFC_item_0028.png", "http://assets.example/AFC/AFC_item_0029.png", "http://assets.example/AFC/AFC_item_0030.png",
            "http://assets.example/AFC/AFC_item_0031.png", "http://assets.example/AFC/AFC_item_0032.png", "http://assets.example/AFC/AFC_item_0033.png", "http://assets.example/AFC/AFC_item_0034.png", "http://assets.example/AFC/AFC_item_0035.png",
            "http://assets.example/AFC/AFC_item_0036.png", "http://assets.example/AFC/AFC_item_0037.png", "http://assets.example/AFC/AFC_item_0038.png", "http://assets.example/AFC/AFC_item_0039.png", "http://assets.example/AFC/AFC_item_0040.png",
            "http://assets.example/AFC/AFC_item_0041.png", "http://assets.example/AFC/AFC_item_0042.png", "http://assets.example/AFC/AFC_item_0043.png", "http://assets.example/AFC/AFC_item_0044.png", "http://assets.example/AFC/AFC_item_0045.png",
            "http://assets.example/AFC/AFC_item_0046.png", "http://assets.example/AFC/AFC_item_0047.png", "http://assets.example/AFC/AFC_item_0048.png", "http://assets.example/AFC/AFC_item_0049.png", "http://assets.example/AFC/AFC_item_0050.png",
            "http://assets.example/AFC/AFC_item_0051.png", "http://assets.example/AFC/AFC_item_0052.png", "http://assets.example/AFC/AFC_item_0053.png", "http://assets.example/AFC/AFC_item_0054.png", "http://assets.example/AFC/AFC_item_0055.png",
            "http://assets.example/AFC/AFC_item_0056.png", "http://assets.example/AFC/AFC_item_0057.png", "http://assets.example/AFC/AFC_item_0058.png", "http://assets.example/AFC/AFC_item_0059.png", "http://assets.example/AFC/AFC_item_0060.png",
            "http://assets.example/AFC/AFC_item_0061.png", "http://assets.example/AFC/AFC_item_0062.png", "http://assets.example/AFC/AFC_item_0063.png", "http://assets.example/AFC/AFC_item_0064.png", "http://assets.example/AFC/AFC_item_0065.png",
            "http://assets.example/AFC/AFC_item_0066.png", "http://assets.example/AFC/AFC_item_0067.png", "http://assets.example/AFC/AFC_item_0068.png", "http://assets.example/AFC/AFC_item_0069.png", "http://assets.example/AFC/AFC_item_0070.png",
            "http://assets.example/AFC/AFC_item_0071.png", "http://assets.example/AFC/AFC_item_0072.png", "http://assets.example/AFC/AFC_item_0073.png", "http://assets.example/AFC/AFC_item_0074.png", "http://assets.example/AFC/AFC_item_0075.png",
            "http://assets.example/AFC/AFC_item_0076.png", "http://assets.example/AFC/AFC_item_0077.png", "http://assets.example/AFC/AFC_item_0078.png", "http://assets.example/AFC/AFC_item_0079.png", "http://assets.example/AFC/AFC_item_0080.png",
            "http://assets.example/AFC/AFC_item_0081.png", "http://assets.example/AFC/AFC_item_0082.png", "http://assets.example/AFC/AFC_item_0083.png", "http://assets.example/AFC/AFC_item_0084.png", "http://assets.example/AFC/AFC_item_0085.png",
            "http://assets.example/AFC/AFC_item_0086.png", "http://assets.example/AFC/AFC_item_0087.png", "http://assets.example/AFC/AFC_item_0088.png", "http://assets.example/AFC/AFC_item_0089.png", "http://assets.example/AFC/AFC_item_0090.png",
            "http://assets.example/AFC/AFC_item_0091.png", "http://assets.example/AFC/AFC_item_0092.png", "http://assets.example/AFC/AFC_item_0093.png", "http://assets.example/AFC/AFC_item_0094.png", "http://assets.example/AFC/AFC_item_0095.png",
            "http://assets.example/AFC/AFC_item_0096.png",
    };
    /**
     * Empty, like the balloon drawable table. Its length is 0, so any indexed read throws and a
     * loop over it does nothing.
     */
    public static String[] Balloon_URLs = {};
    /**
     * One address with no matching drawable table, so index 0 is the only valid position and the
     * trailing comma leaves the length at 1. Its file name has no four-digit number, unlike every
     * other table here, so it cannot be built from an index the way the item addresses can.
     */
    public static String[] None_URLs = {
            "http://assets.example/yuru_came/yuru_im_h_xxxx.png",
    };
}
