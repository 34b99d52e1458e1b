/*
 * Holds fixed lookup tables of drawable resource IDs in three groups, plus a table of 40 packed
 * color values. Each ID comes from the generated R class, so every name listed must exist as a
 * drawable resource or the build fails. The arrays are static and filled when the class loads, so
 * they are ready on first access without any setup call.
 */
package jp.norrilor.hibicame.alphabetframecamera;

/**
 * The class has only static fields and no methods. Callers read the arrays by index, so any index
 * at or past an array's length throws ArrayIndexOutOfBoundsException.
 */
public class ThumbIds {
    /**
     * Two entries, numbered 0001 and 0120, so position 1 holds the resource numbered 0120, not
     * 0002. Code that turns a position into a file number cannot assume the numbers run one after
     * another.
     */
    public static Integer[] Cara_mThumbIds = {
            R.drawable.sm_yuru_chara_0001,R.drawable.sm_yuru_chara_0120
    };
    /**
     * Ninety-six boxed IDs in number order, so position i holds the resource numbered i+1:
     * position 0 is 0001 and position 95 is 0096. The trailing comma after the last entry is
     * allowed by Java and adds no null element, so the length stays 96.
     */
    public static Integer[] Item_mThumbIds = {
            R.drawable.sm_frame_item_0001,R.drawable.sm_frame_item_0002,R.drawable.sm_frame_item_0003,R.drawable.sm_frame_item_0004,R.drawable.sm_frame_item_0005,
            R.drawable.sm_frame_item_0006,R.drawable.sm_frame_item_0007,R.drawable.sm_frame_item_0008,R.drawable.sm_frame_item_0009,R.drawable.sm_frame_item_0010,
            R.drawable.sm_frame_item_0011,R.drawable.sm_frame_item_0012,R.drawable.sm_frame_item_0013,R.drawable.sm_frame_item_0014,R.drawable.sm_frame_item_0015,
            R.drawable.sm_frame_item_0016,R.drawable.sm_frame_item_0017,R.drawable.sm_frame_item_0018,R.drawable.sm_frame_item_0019,R.drawable.sm_frame_item_0020,
            R.drawable.sm_frame_item_0021,R.drawable.sm_frame_item_0022,R.drawable.sm_frame_item_0023,R.drawable.sm_frame_item_0024,R.drawable.sm_frame_item_0025,
            R.drawable.sm_frame_item_0026,R.drawable.sm_frame_item_0027,R.drawable.sm_frame_item_0028,R.drawable.sm_frame_item_0029,R.drawable.sm_frame_item_0030,
            R.drawable.sm_frame_item_0031,R.drawable.sm_frame_item_0032,R.drawable.sm_frame_item_0033,R.drawable.sm_frame_item_0034,R.drawable.sm_frame_item_0035,
            R.drawable.sm_frame_item_0036,R.drawable.sm_frame_item_0037,R.drawable.sm_frame_item_0038,R.drawable.sm_frame_item_0039,R.drawable.sm_frame_item_0040,
            R.drawable.sm_frame_item_0041,R.drawable.sm_frame_item_0042,R.drawable.sm_frame_item_0043,R.drawable.sm_frame_item_0044,R.drawable.sm_frame_item_0045,
            R.drawable.sm_frame_item_0046,R.drawable.sm_frame_item_0047,R.drawable.sm_frame_item_0048,R.drawable.sm_frame_item_0049,R.drawable.sm_frame_item_0050,
            R.drawable.sm_frame_item_0051,R.drawable.sm_frame_item_0052,R.drawable.sm_frame_item_0053,R.drawable.sm_frame_item_0054,R.drawable.sm_frame_item_0055,
            R.drawable.sm_frame_item_0056,R.drawable.sm_frame_item_0057,R.drawable.sm_frame_item_0058,R.drawable.sm_frame_item_0059,R.drawable.sm_frame_item_0060,
            R.drawable.sm_frame_item_0061,R.drawable.sm_frame_item_0062,R.drawable.sm_frame_item_0063,R.drawable.sm_frame_item_0064,R.drawable.sm_frame_item_0065,
            R.drawable.sm_frame_item_0066,R.drawable.sm_frame_item_0067,R.drawable.sm_frame_item_0068,R.drawable.sm_frame_item_0069,R.drawable.sm_frame_item_0070,
            R.drawable.sm_frame_item_0071,R.drawable.sm_frame_item_0072,R.drawable.sm_frame_item_0073,R.drawable.sm_frame_item_0074,R.drawable.sm_frame_item_0075,
            R.drawable.sm_frame_item_0076,R.drawable.sm_frame_item_0077,R.drawable.sm_frame_item_0078,R.drawable.sm_frame_item_0079,R.drawable.sm_frame_item_0080,
            R.drawable.sm_frame_item_0081,R.drawable.sm_frame_item_0082,R.drawable.sm_frame_item_0083,R.drawable.sm_frame_item_0084,R.drawable.sm_frame_item_0085,
            R.drawable.sm_frame_item_0086,R.drawable.sm_frame_item_0087,R.drawable.sm_frame_item_0088,R.drawable.sm_frame_item_0089,R.drawable.sm_frame_item_0090,
            R.drawable.sm_frame_item_0091,R.drawable.sm_frame_item_0092,R.drawable.sm_frame_item_0093,R.drawable.sm_frame_item_0094,R.drawable.sm_frame_item_0095,
            R.drawable.sm_frame_item_0096,
    };
    /**
     * Empty, with length 0. Any indexed read throws, and a loop over it runs zero times.
     */
    public static Integer[] Balloon_mThumbIds = {
    };

    /**
     * Forty Android color ints in 0xAARRGGBB form, laid out as eight rows of five. The first
     * twenty have alpha 0xff and are opaque. The next twenty repeat the same RGB values in the
     * same order with alpha 0x88, so entry i+20 is a translucent copy of entry i: 0xffff0000 at
     * index 5 matches 0x88ff0000 at index 25. Alpha 0x88 is 136 of 255, a little over half
     * opacity. Every literal has its top bit set, so each is stored as a negative Java int.
     */
    public static int[] COLOR_TABLE = {
            0xff000000,0xff777777,0xff999999,0xffbbbbbb,0xffffffff,
            0xffff0000,0xffff6600,0xffff9900,0xffffcc00,0xffffff00,
            0xffff0066,0xffff6666,0xffff9966,0xffffcc66,0xffffff66,
            0xff000099,0xff006699,0xff009999,0xff00cc99,0xff00ff99,
            0x88000000,0x88777777,0x88999999,0x88bbbbbb,0x88ffffff,
            0x88ff0000,0x88ff6600,0x88ff9900,0x88ffcc00,0x88ffff00,
            0x88ff0066,0x88ff6666,0x88ff9966,0x88ffcc66,0x88ffff66,
            0x88000099,0x88006699,0x88009999,0x8800cc99,0x8800ff99
    };
}
