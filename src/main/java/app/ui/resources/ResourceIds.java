/*
 * Holds tables of int ids as public static arrays, plus int constants that give positions within
 * those tables. A caller takes one array and reads the entry at one of the constants to get a
 * single id. The class has only static fields and no methods, and the arrays are built when the
 * class is first initialized. The same id often appears in several arrays at different positions,
 * so a position constant only means something for the array it is used with, and nothing here ties
 * a constant to an array. Every lookup is a plain array read, so an index at or past an array's
 * length throws ArrayIndexOutOfBoundsException.
 */
package app.ui.resources;

/**
 * Attribute id arrays and the indexes of single attributes within them.
 */
public final class ResourceIds {
	/**
	 * 29 entries at positions 0 to 28, so only index values from 0 to 28 read inside it. For
	 * example, position 12 holds 2130969018 and position 28 holds 2130969767. The field is final
	 * but its elements are not: assigning to an element changes the table for every reader in the
	 * process, since all callers share this one array object.
	 */
	public static final int[] styleable_a = { 2130968668,2130968675,2130968676,2130968874,2130968875,2130968876,2130968877,2130968878,2130968879,2130968951,2130968974,2130968975,2130969018,2130969121,2130969128,2130969136,2130969137,2130969140,2130969159,2130969177,2130969326,2130969440,2130969498,2130969512,2130969513,2130969643,2130969647,2130969755,2130969767 };
	/**
	 * A one-entry table, so only position 0 is valid; it returns 16842931, the same id that opens
	 * styleable_U2 and styleable_b2. Applying a constant such as attrIndex_X, whose value is 1, to
	 * this array throws ArrayIndexOutOfBoundsException.
	 */
	public static final int[] styleable_b = { 16842931 };
	/**
	 * Also a single entry. Its id 16843071 is the first entry of styleable_o0 too, so reading
	 * position 0 of either array gives the same number even though the two are separate objects.
	 */
	public static final int[] styleable_c = { 16843071 };
	/**
	 * An empty table of length 0. Any index read throws ArrayIndexOutOfBoundsException, position 0
	 * included, so code that reads from it has to check the length first; a loop over it runs zero
	 * times.
	 */
	public static final int[] styleable_d = { };
	/**
	 * Six entries, five of which also sit in styleable_a: positions 0, 1, 3, 4 and 5 here hold the
	 * ids at positions 0, 1, 13, 26 and 28 there. Position 2, 2130968834, does not occur in
	 * styleable_a at all. Because the positions differ, an index meant for one of these two arrays
	 * picks a different id, or fails, on the other.
	 */
	public static final int[] styleable_e = { 2130968668,2130968675,2130968834,2130969121,2130969647,2130969767 };
	public static final int[] styleable_f = { 2130969045,2130969165 };
	public static final int[] styleable_g = { 16842994,2130968732,2130968733,2130969314,2130969315,2130969435,2130969591,2130969597 };
	/**
	 * Six ids, and styleable_A5 holds exactly the same six in the same order. They are still two
	 * distinct array objects: == between them is false while java.util.Arrays.equals is true, and
	 * changing an element of one leaves the other as it was.
	 */
	public static final int[] styleable_h = { 16843036,16843156,16843157,16843158,16843532,16843533 };
	/**
	 * Two entries. Position 1 holds 16843161, which is also position 0 of styleable_j and the only
	 * entry of styleable_B5, so one id can sit at different positions in different tables.
	 */
	public static final int[] styleable_i = { 16842960,16843161 };
	public static final int[] styleable_j = { 16843161,16843849,16843850,16843851 };
	/**
	 * Eight entries, with 2130969018 at position 3. The same id is at position 12 in styleable_a,
	 * so reading index 3 from styleable_a instead would return 2130968874.
	 */
	public static final int[] styleable_k = { 16842964,16843919,16844096,2130969018,2130969046,2130969304,2130969305,2130969635 };
	public static final int[] styleable_t = { 2130969629,2130969630,2130969632,2130969633 };
	public static final int[] styleable_u = { 2130969295,2130969296 };
	public static final int[] styleable_x = { 16843033,2130969619,2130969753,2130969754 };
	public static final int[] styleable_y = { 16843074,2130969749,2130969750,2130969751 };
	public static final int[] styleable_z = { 16842804,16843117,16843118,16843119,16843120,16843666,16843667 };
	/**
	 * 22 entries at positions 0 to 21. Its last four ids, 2130969098, 2130969107, 2130969690 and
	 * 2130969724, are also the last four of styleable_h6, but there they sit at positions 12 to 15
	 * instead of 18 to 21.
	 */
	public static final int[] styleable_A = { 16842804,2130968661,2130968662,2130968663,2130968664,2130968665,2130969001,2130969002,2130969003,2130969004,2130969006,2130969007,2130969008,2130969009,2130969022,2130969073,2130969098,2130969107,2130969202,2130969307,2130969690,2130969724 };
	/**
	 * Well over a hundred entries, so even the largest index value in the class, 64, lands inside
	 * it. Which entry a given constant is meant to pick here cannot be read from this class alone.
	 */
	public static final int[] styleable_B = { 16842839,16842926,2130968579,2130968580,2130968581,2130968582,2130968583,2130968584,2130968585,2130968586,2130968587,2130968588,2130968589,2130968590,2130968591,2130968593,2130968594,2130968595,2130968596,2130968597,2130968598,2130968599,2130968600,2130968601,2130968602,2130968603,2130968604,2130968605,2130968606,2130968607,2130968608,2130968609,2130968610,2130968611,2130968616,2130968623,2130968624,2130968625,2130968626,2130968660,2130968707,2130968725,2130968726,2130968727,2130968728,2130968729,2130968735,2130968736,2130968768,2130968777,2130968842,2130968843,2130968844,2130968845,2130968846,2130968847,2130968848,2130968855,2130968856,2130968863,2130968889,2130968971,2130968972,2130968973,2130968979,2130968981,2130969012,2130969013,2130969015,2130969016,2130969017,2130969136,2130969153,2130969310,2130969311,2130969312,2130969313,2130969316,2130969317,2130969318,2130969319,2130969320,2130969321,2130969322,2130969323,2130969324,2130969466,2130969467,2130969468,2130969497,2130969499,2130969524,2130969526,2130969527,2130969528,2130969566,2130969569,2130969570,2130969571,2130969607,2130969608,2130969656,2130969701,2130969703,2130969704,2130969705,2130969707,2130969708,2130969709,2130969710,2130969718,2130969719,2130969769,2130969770,2130969771,2130969772,2130969824,2130969838,2130969839,2130969840,2130969841,2130969842,2130969843,2130969844,2130969845,2130969846,2130969847 };
	public static final int[] styleable_C = { 2130968669,2130968680,2130968682,2130969138,2130969361,2130969447,2130969823 };
	public static final int[] styleable_K = { 16843065,2130969126,2130969160,2130969377,2130969581,2130969583,2130969780,2130969783,2130969785 };
	/**
	 * Eleven entries; positions 8 to 10 hold 2130969459, 2130969461 and 2130969462, the same three
	 * ids that open styleable_M2 at positions 0 to 2.
	 */
	public static final int[] styleable_T = { 2130968677,2130969018,2130969058,2130969059,2130969060,2130969061,2130969062,2130969129,2130969459,2130969461,2130969462 };
	public static final int[] styleable_U = { 2130969172 };
	public static final int[] styleable_V = { 16843039,16843840,2130968677,2130968692,2130968693,2130968694,2130968695,2130968696,2130968698,2130968699,2130968700,2130969114,2130969459,2130969461,2130969462,2130969465,2130969575,2130969578 };
	/**
	 * One entry, 2130968629, so the only readable position is 0 and any constant above 0 throws on
	 * this array.
	 */
	public static final int[] styleable_n0 = { 2130968629 };
	public static final int[] styleable_o0 = { 16843071,16843072,2130968746,2130968747,2130968748,2130968750,2130968751,2130968752,2130968880,2130968881,2130968883,2130968884,2130968886 };
	/**
	 * 42 entries at positions 0 to 41. Inserting an id in the middle of this or any other array
	 * shifts every later entry up by one, so each index constant used with that array at or after
	 * the insertion point would then read the neighbouring id. Appending at the end leaves earlier
	 * positions unchanged.
	 */
	public static final int[] styleable_q0 = { 16842804,16842901,16842904,16842923,16843039,16843087,16843237,2130968771,2130968772,2130968775,2130968776,2130968778,2130968779,2130968780,2130968782,2130968783,2130968784,2130968785,2130968786,2130968787,2130968788,2130968793,2130968794,2130968795,2130968797,2130968827,2130968828,2130968829,2130968830,2130968831,2130968832,2130968833,2130969035,2130969127,2130969141,2130969145,2130969547,2130969575,2130969578,2130969588,2130969720,2130969730 };
	public static final int[] styleable_g1 = { 2130968770,2130968789,2130968790,2130968791,2130969572,2130969598,2130969599 };
	public static final int[] styleable_o1 = { 2130969161,2130969163,2130969164 };
	public static final int[] styleable_p1 = { 2130968823,2130968826 };
	public static final int[] styleable_s1 = { 2130968824,2130969353,2130969573 };
	public static final int[] styleable_w1 = { 2130968838,2130968839,2130968887,2130969048,2130969049,2130969050,2130969051,2130969052,2130969053,2130969054,2130969057,2130969109,2130969365,2130969556,2130969558,2130969636,2130969755,2130969757,2130969758,2130969768 };
	public static final int[] styleable_R1 = { 2130969217,2130969218 };
	public static final int[] styleable_U1 = { 16843173,16843551,16844359,2130968630,2130969198 };
	public static final int[] styleable_V1 = { 16843015,2130968730,2130968737,2130968738 };
	/**
	 * Shares long runs of ids with styleable_X1 and styleable_Z1, such as the block from
	 * 2130969219 upward, but each of the three has its own gaps and extra ids, so positions drift
	 * between them.
	 */
	public static final int[] styleable_W1 = { 16842948,16842960,16842972,16842996,16842997,16842999,16843000,16843001,16843002,16843039,16843040,16843071,16843072,16843551,16843552,16843553,16843554,16843555,16843556,16843557,16843558,16843559,16843560,16843701,16843702,16843770,16843840,2130968635,2130968636,2130968687,2130968688,2130968689,2130968764,2130968869,2130968870,2130969000,2130969078,2130969079,2130969080,2130969081,2130969082,2130969083,2130969084,2130969085,2130969086,2130969087,2130969088,2130969089,2130969090,2130969092,2130969093,2130969094,2130969095,2130969096,2130969117,2130969219,2130969220,2130969221,2130969222,2130969223,2130969224,2130969225,2130969226,2130969227,2130969228,2130969229,2130969230,2130969231,2130969232,2130969233,2130969234,2130969235,2130969236,2130969237,2130969238,2130969239,2130969240,2130969241,2130969242,2130969243,2130969244,2130969245,2130969246,2130969247,2130969248,2130969249,2130969250,2130969251,2130969252,2130969253,2130969254,2130969255,2130969256,2130969257,2130969258,2130969259,2130969260,2130969261,2130969262,2130969263,2130969264,2130969266,2130969267,2130969271,2130969272,2130969273,2130969274,2130969275,2130969276,2130969277,2130969281,2130969299,2130969412,2130969413,2130969474,2130969481,2130969490,2130969518,2130969519,2130969520,2130969788,2130969790,2130969792,2130969829 };
	/**
	 * Starts with the same id as styleable_W1 and styleable_Z1 but differs at position 1, where it
	 * has 16842965 and they have 16842960. Positions here from 1 onward therefore have to be
	 * counted in this array itself.
	 */
	public static final int[] styleable_X1 = { 16842948,16842965,16842966,16842967,16842968,16842969,16842972,16842996,16842997,16842998,16842999,16843000,16843001,16843002,16843039,16843040,16843071,16843072,16843699,16843700,16843701,16843702,16843840,16844091,16844092,2130968687,2130968688,2130968689,2130968764,2130968810,2130968811,2130968812,2130968813,2130968814,2130968866,2130968869,2130968870,2130969078,2130969079,2130969080,2130969081,2130969082,2130969083,2130969084,2130969085,2130969086,2130969087,2130969088,2130969089,2130969090,2130969092,2130969093,2130969094,2130969095,2130969096,2130969117,2130969209,2130969219,2130969220,2130969221,2130969222,2130969223,2130969224,2130969225,2130969226,2130969227,2130969228,2130969229,2130969230,2130969231,2130969232,2130969233,2130969234,2130969235,2130969236,2130969237,2130969238,2130969239,2130969240,2130969241,2130969242,2130969243,2130969244,2130969245,2130969246,2130969247,2130969248,2130969249,2130969250,2130969251,2130969252,2130969253,2130969254,2130969255,2130969256,2130969257,2130969258,2130969259,2130969260,2130969261,2130969262,2130969263,2130969264,2130969266,2130969267,2130969271,2130969272,2130969273,2130969274,2130969275,2130969276,2130969277,2130969281,2130969293,2130969299 };
	public static final int[] styleable_Y1 = { 2130968872,2130969486 };
	/**
	 * Matches styleable_W1 at positions 0 to 12, then inserts 16843189 and 16843190. From there on
	 * its entries are two places further along: 16843551 is at position 13 in styleable_W1 but at
	 * position 15 here.
	 */
	public static final int[] styleable_Z1 = { 16842948,16842960,16842972,16842996,16842997,16842999,16843000,16843001,16843002,16843039,16843040,16843071,16843072,16843189,16843190,16843551,16843552,16843553,16843554,16843555,16843556,16843557,16843558,16843559,16843560,16843701,16843702,16843770,16843840,2130968635,2130968636,2130968687,2130968688,2130968689,2130968764,2130968865,2130968869,2130968870,2130968969,2130969000,2130969078,2130969079,2130969080,2130969081,2130969082,2130969083,2130969084,2130969085,2130969086,2130969087,2130969088,2130969089,2130969090,2130969092,2130969093,2130969094,2130969095,2130969096,2130969117,2130969219,2130969220,2130969221,2130969222,2130969223,2130969224,2130969225,2130969226,2130969227,2130969228,2130969229,2130969230,2130969231,2130969232,2130969233,2130969234,2130969235,2130969236,2130969238,2130969239,2130969240,2130969241,2130969242,2130969243,2130969244,2130969245,2130969246,2130969247,2130969248,2130969249,2130969250,2130969251,2130969252,2130969253,2130969254,2130969255,2130969256,2130969257,2130969258,2130969259,2130969261,2130969262,2130969263,2130969264,2130969266,2130969267,2130969271,2130969272,2130969273,2130969274,2130969275,2130969276,2130969277,2130969281,2130969299,2130969412,2130969413,2130969474,2130969481,2130969490,2130969520,2130969790,2130969792 };
	public static final int[] styleable_a2 = { 2130969197,2130969634 };
	public static final int[] styleable_b2 = { 16842931,2130969213,2130969214,2130969216,2130969265,2130969279,2130969280 };
	public static final int[] styleable_c2 = { 2130968658,2130968945,2130968946,2130968947,2130968948,2130968949,2130968950,2130968952,2130968953,2130968954,2130969374 };
	public static final int[] styleable_d2 = { 2130968656,2130968657,2130968683,2130968841,2130969005,2130969113,2130969606,2130969737 };
	public static final int[] styleable_e2 = { 2130968837,2130969018,2130969055,2130969127,2130969588,2130969595 };
	public static final int[] styleable_f2 = { 2130968690,2130968691 };
	public static final int[] styleable_i2 = { 16842766,2130968677,2130968678,2130968705,2130969018,2130969035,2130969063,2130969064,2130969127,2130969139,2130969363,2130969510,2130969547,2130969575,2130969578,2130969588,2130969817 };
	/**
	 * Holds only the first entry of styleable_f2, so index 0 gives 2130968690 from both arrays,
	 * while index 1 is valid only on styleable_f2.
	 */
	public static final int[] styleable_y2 = { 2130968690 };
	public static final int[] styleable_A2 = { 2130969186,2130969308 };
	public static final int[] styleable_D2 = { 2130969099,2130969100,2130969101,2130969102,2130969103,2130969104,2130969105 };
	public static final int[] styleable_E2 = { 16844082,16844083,16844095,16844143,16844144,2130969097,2130969106,2130969107,2130969108,2130969797 };
	public static final int[] styleable_F2 = { 16843017,16843264,2130969110 };
	public static final int[] styleable_J2 = { 16843165,16843166,16843169,16843170,16843171,16843172,16843265,16843275,16844048,16844049,16844050,16844051 };
	/**
	 * Two entries, the first being 16843173, which is also position 0 of styleable_U1; position 1
	 * differs between the two arrays.
	 */
	public static final int[] styleable_K2 = { 16843173,16844052 };
	public static final int[] styleable_L2 = { 2130968632,2130968702,2130968723,2130968888,2130968942,2130969154,2130969155,2130969156,2130969157,2130969457,2130969549,2130969550,2130969553,2130969831 };
	/**
	 * Four ids identical to positions 12 to 15 of styleable_V. Position 0 here therefore
	 * corresponds to position 12 there, a shift of twelve for each of the four.
	 */
	public static final int[] styleable_M2 = { 2130969459,2130969461,2130969462,2130969465 };
	public static final int[] styleable_N2 = { 16843551,16843552,16843553,16843554,16843555,16843556,16843557,16843558,16843559,16843560,16843770,16843840,2130968944,2130969111,2130969412,2130969414,2130969788,2130969790,2130969792 };
	public static final int[] styleable_O2 = { 16843551,16843554,16843555,16843556,16843557,16843558,16843559,16843560,16843770,16843840,2130968944,2130969111,2130969412,2130969414,2130969790,2130969792,2130969833,2130969834,2130969835,2130969836,2130969837 };
	public static final int[] styleable_P2 = { 2130968944,2130969000,2130969111,2130969195,2130969414,2130969474,2130969476,2130969477,2130969478,2130969479,2130969600,2130969790 };
	public static final int[] styleable_Q2 = { 16843551,16843554,16843555,16843556,16843557,16843558,16843559,16843560,16843770,16843840,2130968944,2130969111,2130969412,2130969414,2130969790,2130969792,2130969832,2130969833,2130969834,2130969835,2130969836 };
	public static final int[] styleable_R2 = { 2130969111,2130969414,2130969415,2130969416,2130969449,2130969451,2130969452,2130969794,2130969795,2130969796,2130969826,2130969827,2130969828 };
	public static final int[] styleable_S2 = { 16842948,16842996,16842997,16842999,16843000,16843001,16843002,16843701,16843702,2130968687,2130968688,2130968689,2130968764,2130968869,2130968870,2130969117,2130969219,2130969220,2130969221,2130969222,2130969223,2130969224,2130969225,2130969226,2130969227,2130969228,2130969229,2130969230,2130969231,2130969232,2130969233,2130969234,2130969235,2130969236,2130969237,2130969238,2130969239,2130969240,2130969241,2130969242,2130969243,2130969244,2130969245,2130969246,2130969247,2130969248,2130969249,2130969250,2130969251,2130969252,2130969254,2130969255,2130969256,2130969257,2130969258,2130969259,2130969260,2130969261,2130969262,2130969263,2130969264,2130969266,2130969267,2130969271,2130969272,2130969273,2130969274,2130969275,2130969276,2130969277,2130969281,2130969299,2130969362,2130969368,2130969376,2130969380 };
	public static final int[] styleable_T2 = { 16842927,16842948,16843046,16843047,16843048,2130968975,2130968980,2130969371,2130969587 };
	public static final int[] styleable_U2 = { 16842931,16842996,16842997,16843137 };
	public static final int[] styleable_V2 = { 2130969158,2130969162 };
	public static final int[] styleable_Y2 = { 16843436,16843437 };
	public static final int[] styleable_Z2 = { 2130968670,2130968671,2130968672,2130968673 };
	public static final int[] styleable_a3 = { 2130969330,2130969331,2130969332,2130969333,2130969334 };
	public static final int[] styleable_b3 = { 16843296 };
	public static final int[] styleable_d3 = { 16842964,16843191,16843192,16843193,16843194,16843237,2130968677,2130968678,2130968897,2130969018,2130969140,2130969142,2130969143,2130969144,2130969146,2130969147,2130969547,2130969575,2130969578,2130969638,2130969639 };
	public static final int[] styleable_x3 = { 2130968769,2130969572,2130969599 };
	public static final int[] styleable_B3 = { 16843277,2130968958,2130968959,2130968960,2130968961,2130969445,2130969525,2130969848,2130969849,2130969850 };
	public static final int[] styleable_K3 = { 16843191,16843192,16843193,16843194,2130969170,2130969179,2130969180,2130969187,2130969188,2130969192 };
	public static final int[] styleable_V3 = { 16843237,2130968749,2130968771,2130968773,2130968774,2130968775,2130969547,2130969575,2130969578,2130969631,2130969638,2130969639 };
	/**
	 * Holds the same two ids as styleable_i4 in the same order, as a separate array object. Its
	 * position 1, 2130969818, is also the only entry of styleable_E5.
	 */
	public static final int[] styleable_f4 = { 2130968737,2130969818 };
	public static final int[] styleable_i4 = { 2130968737,2130969818 };
	/**
	 * The pair 2130969575, 2130969578 recurs as adjacent entries in many longer tables, for
	 * example at positions 16 and 17 of styleable_V. Here the pair sits at positions 0 and 1.
	 */
	public static final int[] styleable_l4 = { 2130969575,2130969578 };
	public static final int[] styleable_o4 = { 16843958,16844159,2130969307 };
	public static final int[] styleable_s4 = { 16842804,16844159,2130969307 };
	public static final int[] styleable_w4 = { 2130968825,2130969196 };
	public static final int[] styleable_x4 = { 2130969439,2130969644,2130969756 };
	public static final int[] styleable_B4 = { 16842766,16842960,16843156,16843230,16843231,16843232 };
	public static final int[] styleable_C4 = { 16842754,16842766,16842960,16843014,16843156,16843230,16843231,16843233,16843234,16843235,16843236,16843237,16843375,2130968592,2130968612,2130968614,2130968631,2130968873,2130969146,2130969147,2130969448,2130969582,2130969774 };
	public static final int[] styleable_D4 = { 16842926,16843052,16843053,16843054,16843055,16843056,16843057,2130969509,2130969641 };
	public static final int[] styleable_E4 = { 2130969383,2130969384,2130969385,2130969386,2130969387,2130969388 };
	public static final int[] styleable_F4 = { 2130968635,2130968636,2130969000,2130969411,2130969413,2130969474,2130969518,2130969519,2130969520,2130969790 };
	public static final int[] styleable_G4 = { 2130969450,2130969453 };
	public static final int[] styleable_H4 = { 2130968639,2130968943,2130969209,2130969389,2130969412,2130969589 };
	public static final int[] styleable_I4 = { 2130968962,2130969210 };
	public static final int[] styleable_J4 = { 2130969687,2130969688,2130969689 };
	public static final int[] styleable_K4 = { 2130968677,2130969018,2130969169,2130969174,2130969175,2130969178,2130969190,2130969191,2130969192,2130969201,2130969372 };
	public static final int[] styleable_L4 = { 2130969120,2130969373 };
	public static final int[] styleable_M4 = { 16842964,16842973,16843039,2130969018,2130969120,2130969169,2130969171,2130969173,2130969174,2130969175,2130969176,2130969179,2130969180,2130969181,2130969182,2130969183,2130969184,2130969185,2130969189,2130969192,2130969372,2130969575,2130969578 };
	public static final int[] styleable_N4 = { 2130968822,2130969685 };
	public static final int[] styleable_O4 = { 2130968659,2130968997,2130968998,2130968999,2130969306,2130969358,2130969367,2130969417,2130969443,2130969455,2130969548,2130969614,2130969615,2130969616,2130969617,2130969618,2130969775,2130969776,2130969777 };
	public static final int[] styleable_P4 = { 16843126,16843465,2130969456 };
	public static final int[] styleable_Q4 = { 2130969628 };
	public static final int[] styleable_R4 = { 16842972,16843551,2130969253,2130969412,2130969829 };
	/**
	 * One entry, 2130969353, which is position 1 of styleable_s1; index 0 reads it here and index
	 * 1 reads it there.
	 */
	public static final int[] styleable_S4 = { 2130969353 };
	public static final int[] styleable_U4 = { 2130969378,2130969822 };
	public static final int[] styleable_V4 = { 2130969458,2130969464 };
	public static final int[] styleable_W4 = { 16842948,16842987,16842993,2130969065,2130969066,2130969067,2130969068,2130969069,2130969211,2130969541,2130969605,2130969620 };
	public static final int[] styleable_X4 = { 2130969166 };
	public static final int[] styleable_Y4 = { 2130968697 };
	public static final int[] styleable_a5 = { 16842970,16843039,16843296,16843364,2130968827,2130968864,2130968964,2130969115,2130969148,2130969208,2130969521,2130969522,2130969564,2130969565,2130969642,2130969652,2130969830 };
	public static final int[] styleable_b5 = { 2130968892,2130968893,2130968894,2130968895,2130968896,2130968898,2130968899,2130968900,2130968901,2130968902 };
	/**
	 * Positions 0 to 6 run through 2130968880 to 2130968886 without gaps. styleable_o0 holds five
	 * of these at positions 8 to 12, so 2130968883 is at position 3 here but at position 10 there.
	 */
	public static final int[] styleable_m5 = { 2130968880,2130968881,2130968882,2130968883,2130968884,2130968885,2130968886,2130969575,2130969578,2130969638,2130969639 };
	public static final int[] styleable_n5 = { 16842766,16842788,16843078,16843486,16843487,2130969118,2130969119,2130969199,2130969200,2130969738,2130969739,2130969740,2130969741,2130969742,2130969746,2130969747,2130969748,2130969752,2130969780,2130969781,2130969782,2130969784 };
	public static final int[] styleable_o5 = { 2130969602,2130969603,2130969604 };
	public static final int[] styleable_p5 = { 16843039,2130968613,2130968637,2130968674,2130968677,2130968678,2130969018,2130969359 };
	public static final int[] styleable_y5 = { 16842930,16843126,16843131,16843362,2130969498 };
	public static final int[] styleable_z5 = { 16842960,2130968871 };
	/**
	 * Same contents as styleable_h; see the note there about separate array objects with equal
	 * contents.
	 */
	public static final int[] styleable_A5 = { 16843036,16843156,16843157,16843158,16843532,16843533 };
	public static final int[] styleable_B5 = { 16843161 };
	public static final int[] styleable_C5 = { 2130968965 };
	public static final int[] styleable_D5 = { 16843044,16843045,16843074,2130969590,2130969613,2130969654,2130969655,2130969657,2130969743,2130969744,2130969745,2130969779,2130969786,2130969787 };
	public static final int[] styleable_E5 = { 2130969818 };
	public static final int[] styleable_F5 = { 16842754,16842994,16843087 };
	/**
	 * 26 entries running upward by one from 2130969658, except that 2130969681 is absent. Up to
	 * position 22 an entry equals 2130969658 plus its position (22 gives 2130969680); from
	 * position 23 on it equals 2130969659 plus its position (25 gives 2130969684).
	 */
	public static final int[] styleable_G5 = { 2130969658,2130969659,2130969660,2130969661,2130969662,2130969663,2130969664,2130969665,2130969666,2130969667,2130969668,2130969669,2130969670,2130969671,2130969672,2130969673,2130969674,2130969675,2130969676,2130969677,2130969678,2130969679,2130969680,2130969682,2130969683,2130969684 };
	public static final int[] styleable_h6 = { 16842901,16842902,16842903,16842904,16842906,16842907,16843105,16843106,16843107,16843108,16843692,16844165,2130969098,2130969107,2130969690,2130969724 };
	public static final int[] styleable_v6 = { 2130969722 };
	/**
	 * 65 entries at positions 0 to 64. The largest index value in the class, attrIndex_I7 = 64,
	 * fits only arrays with at least 65 entries; applied here it reads the last entry, 2130969651.
	 */
	public static final int[] styleable_x6 = { 16842766,16842906,16843039,16843071,16843088,2130968712,2130968713,2130968714,2130968715,2130968716,2130968717,2130968718,2130968719,2130968720,2130968721,2130968722,2130968904,2130968905,2130968906,2130968907,2130968908,2130968909,2130969027,2130969028,2130969029,2130969030,2130969031,2130969032,2130969037,2130969038,2130969039,2130969040,2130969041,2130969042,2130969043,2130969047,2130969122,2130969123,2130969124,2130969125,2130969132,2130969133,2130969134,2130969135,2130969469,2130969470,2130969471,2130969472,2130969473,2130969483,2130969484,2130969485,2130969506,2130969507,2130969508,2130969575,2130969578,2130969623,2130969624,2130969625,2130969626,2130969627,2130969649,2130969650,2130969651 };
	public static final int[] styleable_J7 = { 16842804,2130969033,2130969034 };
	public static final int[] styleable_N7 = { 16842927,16843072,2130968731,2130968835,2130968836,2130968874,2130968875,2130968876,2130968877,2130968878,2130968879,2130969326,2130969327,2130969360,2130969372,2130969437,2130969438,2130969498,2130969643,2130969645,2130969646,2130969755,2130969759,2130969760,2130969761,2130969762,2130969763,2130969764,2130969765,2130969766 };
	public static final int[] styleable_O7 = { 16842804,16842965,16842998,16843071,16843072,16843087,2130968677 };
	public static final int[] styleable_P7 = { 16843552,16843553,16843554,16843555,16843556,16843557,16843558,16843559,16843560,16843770,16843840,2130969788 };
	public static final int[] styleable_Q7 = { 16842960,2130968666,2130968867,2130968868,2130969014,2130969210,2130969409,2130969474,2130969621,2130969789,2130969791 };
	public static final int[] styleable_R7 = { 2130968871,2130969534,2130969535,2130969536,2130969537 };
	public static final int[] styleable_S7 = { 16842752,16842970,2130969460,2130969463,2130969735 };
	public static final int[] styleable_T7 = { 16842964,2130968677,2130968678 };
	/**
	 * A single entry, 16842948, which is also position 0 of styleable_W1, styleable_X1 and
	 * styleable_Z1.
	 */
	public static final int[] styleable_U7 = { 16842948 };
	/**
	 * Three entries, so this array accepts only index values 0, 1 and 2.
	 */
	public static final int[] styleable_V7 = { 16842960,16842994,16842995 };
	/**
	 * Like every int constant below, this is a compile-time constant, so javac copies the value 9
	 * into each class that reads it. Changing it here without recompiling those classes leaves
	 * them using the old position. Applied to styleable_a, 9 yields 2130968951; on a table with
	 * nine or fewer entries, such as styleable_e, it throws.
	 */
	public static final int attrIndex_A0 = 9;
	public static final int attrIndex_A1 = 3;
	public static final int attrIndex_A3 = 2;
	public static final int attrIndex_A4 = 2;
	public static final int attrIndex_A6 = 2;
	/**
	 * A value of 54 needs a table with at least 55 entries, and only the long arrays here, such as
	 * styleable_B, styleable_W1 or styleable_x6, are that long.
	 */
	public static final int attrIndex_A7 = 54;
	public static final int attrIndex_B0 = 10;
	public static final int attrIndex_B1 = 4;
	public static final int attrIndex_B2 = 0;
	public static final int attrIndex_B6 = 3;
	public static final int attrIndex_B7 = 57;
	public static final int attrIndex_C0 = 11;
	public static final int attrIndex_C1 = 5;
	public static final int attrIndex_C2 = 1;
	public static final int attrIndex_C3 = 1;
	public static final int attrIndex_C6 = 4;
	public static final int attrIndex_C7 = 58;
	/**
	 * Zero is a valid position in every table except the empty styleable_d. Many constants below
	 * share this value, such as attrIndex_B2, attrIndex_G2 and attrIndex_K7, and as numbers they
	 * are interchangeable whatever array each is used with.
	 */
	public static final int attrIndex_D = 0;
	public static final int attrIndex_D0 = 12;
	public static final int attrIndex_D1 = 6;
	public static final int attrIndex_D3 = 2;
	public static final int attrIndex_D6 = 5;
	public static final int attrIndex_D7 = 59;
	public static final int attrIndex_E = 1;
	public static final int attrIndex_E0 = 13;
	public static final int attrIndex_E1 = 7;
	public static final int attrIndex_E3 = 3;
	public static final int attrIndex_E6 = 6;
	public static final int attrIndex_E7 = 60;
	public static final int attrIndex_F = 2;
	public static final int attrIndex_F0 = 14;
	public static final int attrIndex_F1 = 8;
	public static final int attrIndex_F3 = 4;
	public static final int attrIndex_F6 = 7;
	public static final int attrIndex_F7 = 61;
	public static final int attrIndex_G = 3;
	public static final int attrIndex_G0 = 15;
	public static final int attrIndex_G1 = 9;
	public static final int attrIndex_G2 = 0;
	public static final int attrIndex_G3 = 6;
	public static final int attrIndex_G6 = 8;
	public static final int attrIndex_G7 = 62;
	public static final int attrIndex_H = 4;
	public static final int attrIndex_H0 = 16;
	public static final int attrIndex_H1 = 10;
	public static final int attrIndex_H2 = 1;
	public static final int attrIndex_H3 = 7;
	public static final int attrIndex_H5 = 0;
	public static final int attrIndex_H6 = 9;
	public static final int attrIndex_H7 = 63;
	public static final int attrIndex_I = 5;
	public static final int attrIndex_I0 = 17;
	public static final int attrIndex_I1 = 11;
	public static final int attrIndex_I2 = 2;
	public static final int attrIndex_I3 = 8;
	public static final int attrIndex_I5 = 1;
	public static final int attrIndex_I6 = 10;
	/**
	 * The largest value among these constants. Every array shorter than 65 entries throws
	 * ArrayIndexOutOfBoundsException when given it.
	 */
	public static final int attrIndex_I7 = 64;
	public static final int attrIndex_J = 6;
	public static final int attrIndex_J0 = 18;
	public static final int attrIndex_J1 = 12;
	public static final int attrIndex_J3 = 9;
	public static final int attrIndex_J5 = 2;
	public static final int attrIndex_J6 = 11;
	public static final int attrIndex_K0 = 19;
	public static final int attrIndex_K1 = 13;
	public static final int attrIndex_K5 = 3;
	public static final int attrIndex_K6 = 12;
	public static final int attrIndex_K7 = 0;
	public static final int attrIndex_L = 1;
	public static final int attrIndex_L0 = 20;
	public static final int attrIndex_L1 = 14;
	public static final int attrIndex_L3 = 0;
	public static final int attrIndex_L5 = 4;
	public static final int attrIndex_L6 = 13;
	public static final int attrIndex_L7 = 1;
	public static final int attrIndex_M = 2;
	public static final int attrIndex_M0 = 21;
	public static final int attrIndex_M1 = 15;
	public static final int attrIndex_M3 = 1;
	public static final int attrIndex_M5 = 5;
	public static final int attrIndex_M6 = 14;
	public static final int attrIndex_M7 = 2;
	public static final int attrIndex_N = 3;
	public static final int attrIndex_N0 = 22;
	public static final int attrIndex_N1 = 16;
	public static final int attrIndex_N3 = 2;
	public static final int attrIndex_N5 = 6;
	public static final int attrIndex_N6 = 15;
	public static final int attrIndex_O = 4;
	public static final int attrIndex_O0 = 23;
	public static final int attrIndex_O1 = 17;
	/**
	 * A value of 3 picks the fourth entry: 2130968874 in styleable_a, 2130969018 in styleable_k,
	 * and 2130969633 in the four-entry styleable_t, where it is the last position.
	 */
	public static final int attrIndex_O3 = 3;
	public static final int attrIndex_O5 = 7;
	public static final int attrIndex_O6 = 16;
	public static final int attrIndex_P = 5;
	public static final int attrIndex_P0 = 24;
	public static final int attrIndex_P1 = 18;
	public static final int attrIndex_P3 = 4;
	public static final int attrIndex_P5 = 8;
	public static final int attrIndex_P6 = 17;
	public static final int attrIndex_Q = 6;
	public static final int attrIndex_Q0 = 25;
	public static final int attrIndex_Q1 = 19;
	public static final int attrIndex_Q3 = 5;
	public static final int attrIndex_Q5 = 9;
	public static final int attrIndex_Q6 = 18;
	public static final int attrIndex_R = 7;
	public static final int attrIndex_R0 = 26;
	public static final int attrIndex_R3 = 6;
	public static final int attrIndex_R5 = 10;
	public static final int attrIndex_R6 = 19;
	public static final int attrIndex_S = 8;
	public static final int attrIndex_S0 = 27;
	public static final int attrIndex_S1 = 0;
	public static final int attrIndex_S3 = 7;
	public static final int attrIndex_S5 = 11;
	public static final int attrIndex_S6 = 20;
	public static final int attrIndex_T0 = 28;
	public static final int attrIndex_T1 = 1;
	public static final int attrIndex_T3 = 8;
	public static final int attrIndex_T4 = 0;
	public static final int attrIndex_T5 = 12;
	public static final int attrIndex_T6 = 21;
	public static final int attrIndex_U0 = 29;
	public static final int attrIndex_U3 = 9;
	public static final int attrIndex_U5 = 13;
	public static final int attrIndex_U6 = 22;
	public static final int attrIndex_V0 = 30;
	public static final int attrIndex_V5 = 14;
	public static final int attrIndex_V6 = 23;
	public static final int attrIndex_W = 0;
	public static final int attrIndex_W0 = 31;
	public static final int attrIndex_W2 = 0;
	public static final int attrIndex_W3 = 0;
	public static final int attrIndex_W5 = 15;
	public static final int attrIndex_W6 = 24;
	public static final int attrIndex_X = 1;
	public static final int attrIndex_X0 = 32;
	public static final int attrIndex_X2 = 1;
	public static final int attrIndex_X3 = 1;
	public static final int attrIndex_X5 = 16;
	public static final int attrIndex_X6 = 25;
	public static final int attrIndex_Y = 2;
	public static final int attrIndex_Y0 = 33;
	public static final int attrIndex_Y3 = 2;
	public static final int attrIndex_Y5 = 17;
	public static final int attrIndex_Y6 = 26;
	public static final int attrIndex_Z = 3;
	public static final int attrIndex_Z0 = 34;
	public static final int attrIndex_Z3 = 3;
	public static final int attrIndex_Z4 = 0;
	public static final int attrIndex_Z5 = 18;
	public static final int attrIndex_Z6 = 27;
	/**
	 * Value 4 shows why a constant is tied to one table: on styleable_e it selects 2130969647,
	 * while on styleable_a it selects 2130968875.
	 */
	public static final int attrIndex_a0 = 4;
	public static final int attrIndex_a1 = 35;
	public static final int attrIndex_a4 = 4;
	public static final int attrIndex_a6 = 19;
	public static final int attrIndex_a7 = 28;
	public static final int attrIndex_b0 = 5;
	public static final int attrIndex_b1 = 36;
	public static final int attrIndex_b4 = 5;
	public static final int attrIndex_b6 = 20;
	public static final int attrIndex_b7 = 29;
	public static final int attrIndex_c0 = 6;
	public static final int attrIndex_c1 = 37;
	public static final int attrIndex_c3 = 0;
	public static final int attrIndex_c4 = 6;
	public static final int attrIndex_c5 = 0;
	public static final int attrIndex_c6 = 21;
	public static final int attrIndex_c7 = 30;
	public static final int attrIndex_d0 = 7;
	/**
	 * A value of 39 needs at least 40 entries. On styleable_q0, which has 42, it reads 2130969588,
	 * three places before the end.
	 */
	public static final int attrIndex_d1 = 39;
	public static final int attrIndex_d4 = 10;
	public static final int attrIndex_d5 = 1;
	public static final int attrIndex_d6 = 22;
	public static final int attrIndex_d7 = 31;
	public static final int attrIndex_e0 = 8;
	public static final int attrIndex_e1 = 40;
	public static final int attrIndex_e3 = 0;
	public static final int attrIndex_e4 = 11;
	public static final int attrIndex_e5 = 2;
	public static final int attrIndex_e6 = 23;
	public static final int attrIndex_e7 = 32;
	public static final int attrIndex_f0 = 9;
	public static final int attrIndex_f1 = 41;
	public static final int attrIndex_f3 = 1;
	public static final int attrIndex_f5 = 3;
	public static final int attrIndex_f6 = 24;
	public static final int attrIndex_f7 = 33;
	public static final int attrIndex_g0 = 10;
	public static final int attrIndex_g2 = 0;
	public static final int attrIndex_g3 = 2;
	public static final int attrIndex_g4 = 0;
	public static final int attrIndex_g5 = 4;
	public static final int attrIndex_g6 = 25;
	public static final int attrIndex_g7 = 34;
	public static final int attrIndex_h0 = 11;
	public static final int attrIndex_h1 = 0;
	public static final int attrIndex_h2 = 1;
	public static final int attrIndex_h3 = 3;
	public static final int attrIndex_h4 = 1;
	public static final int attrIndex_h5 = 5;
	public static final int attrIndex_h7 = 35;
	public static final int attrIndex_i0 = 12;
	public static final int attrIndex_i1 = 1;
	public static final int attrIndex_i3 = 4;
	public static final int attrIndex_i5 = 6;
	/**
	 * Another zero index; on any of the single-entry arrays, such as styleable_U or styleable_Q4,
	 * zero is the only position that does not throw.
	 */
	public static final int attrIndex_i6 = 0;
	public static final int attrIndex_i7 = 36;
	public static final int attrIndex_j0 = 13;
	public static final int attrIndex_j1 = 2;
	public static final int attrIndex_j2 = 0;
	public static final int attrIndex_j3 = 5;
	public static final int attrIndex_j4 = 0;
	public static final int attrIndex_j5 = 7;
	public static final int attrIndex_j6 = 1;
	public static final int attrIndex_j7 = 37;
	public static final int attrIndex_k0 = 14;
	public static final int attrIndex_k1 = 3;
	public static final int attrIndex_k2 = 1;
	public static final int attrIndex_k3 = 6;
	public static final int attrIndex_k4 = 1;
	public static final int attrIndex_k5 = 8;
	public static final int attrIndex_k6 = 2;
	public static final int attrIndex_k7 = 38;
	public static final int attrIndex_l = 0;
	public static final int attrIndex_l0 = 15;
	public static final int attrIndex_l1 = 4;
	public static final int attrIndex_l2 = 2;
	public static final int attrIndex_l3 = 7;
	public static final int attrIndex_l5 = 9;
	public static final int attrIndex_l6 = 3;
	public static final int attrIndex_l7 = 39;
	public static final int attrIndex_m = 1;
	public static final int attrIndex_m0 = 16;
	public static final int attrIndex_m1 = 5;
	public static final int attrIndex_m2 = 3;
	public static final int attrIndex_m3 = 8;
	public static final int attrIndex_m4 = 0;
	public static final int attrIndex_m6 = 4;
	public static final int attrIndex_m7 = 40;
	public static final int attrIndex_n = 2;
	public static final int attrIndex_n1 = 6;
	public static final int attrIndex_n2 = 4;
	public static final int attrIndex_n3 = 9;
	public static final int attrIndex_n4 = 1;
	public static final int attrIndex_n6 = 5;
	public static final int attrIndex_n7 = 41;
	public static final int attrIndex_o = 3;
	public static final int attrIndex_o2 = 5;
	public static final int attrIndex_o3 = 10;
	public static final int attrIndex_o6 = 6;
	public static final int attrIndex_o7 = 42;
	public static final int attrIndex_p = 4;
	public static final int attrIndex_p0 = 3;
	public static final int attrIndex_p2 = 6;
	public static final int attrIndex_p3 = 11;
	public static final int attrIndex_p4 = 0;
	public static final int attrIndex_p6 = 7;
	public static final int attrIndex_p7 = 43;
	public static final int attrIndex_q = 5;
	public static final int attrIndex_q1 = 0;
	public static final int attrIndex_q2 = 7;
	public static final int attrIndex_q3 = 12;
	public static final int attrIndex_q4 = 1;
	/**
	 * Zero again. Sharing the value with other constants does not make their arrays share
	 * contents: position 0 of styleable_b and of styleable_c hold different ids.
	 */
	public static final int attrIndex_q5 = 0;
	public static final int attrIndex_q6 = 8;
	public static final int attrIndex_q7 = 44;
	public static final int attrIndex_r = 6;
	public static final int attrIndex_r0 = 0;
	public static final int attrIndex_r1 = 1;
	public static final int attrIndex_r2 = 8;
	public static final int attrIndex_r3 = 13;
	public static final int attrIndex_r4 = 2;
	public static final int attrIndex_r5 = 1;
	public static final int attrIndex_r6 = 9;
	public static final int attrIndex_r7 = 45;
	public static final int attrIndex_s = 7;
	public static final int attrIndex_s0 = 1;
	public static final int attrIndex_s2 = 9;
	public static final int attrIndex_s3 = 14;
	public static final int attrIndex_s5 = 2;
	public static final int attrIndex_s6 = 10;
	public static final int attrIndex_s7 = 46;
	public static final int attrIndex_t0 = 2;
	public static final int attrIndex_t1 = 0;
	public static final int attrIndex_t2 = 10;
	public static final int attrIndex_t3 = 15;
	public static final int attrIndex_t4 = 0;
	public static final int attrIndex_t5 = 3;
	public static final int attrIndex_t6 = 12;
	public static final int attrIndex_t7 = 47;
	public static final int attrIndex_u0 = 3;
	public static final int attrIndex_u1 = 1;
	public static final int attrIndex_u2 = 11;
	public static final int attrIndex_u3 = 16;
	public static final int attrIndex_u4 = 1;
	public static final int attrIndex_u5 = 4;
	public static final int attrIndex_u6 = 14;
	public static final int attrIndex_u7 = 48;
	public static final int attrIndex_v = 0;
	public static final int attrIndex_v0 = 4;
	public static final int attrIndex_v1 = 2;
	public static final int attrIndex_v2 = 12;
	/**
	 * A value of 19 fits tables of at least 20 entries. On styleable_a, position 19 holds
	 * 2130969177, while on the nine-entry styleable_D4 the read throws.
	 */
	public static final int attrIndex_v3 = 19;
	public static final int attrIndex_v4 = 2;
	public static final int attrIndex_v5 = 5;
	public static final int attrIndex_v7 = 49;
	public static final int attrIndex_w = 1;
	public static final int attrIndex_w0 = 5;
	public static final int attrIndex_w2 = 15;
	public static final int attrIndex_w3 = 20;
	public static final int attrIndex_w5 = 6;
	public static final int attrIndex_w6 = 0;
	public static final int attrIndex_w7 = 50;
	public static final int attrIndex_x0 = 6;
	public static final int attrIndex_x1 = 0;
	public static final int attrIndex_x2 = 16;
	public static final int attrIndex_x5 = 7;
	public static final int attrIndex_x7 = 51;
	public static final int attrIndex_y0 = 7;
	public static final int attrIndex_y1 = 1;
	public static final int attrIndex_y3 = 0;
	public static final int attrIndex_y4 = 0;
	public static final int attrIndex_y6 = 0;
	public static final int attrIndex_y7 = 52;
	public static final int attrIndex_z0 = 8;
	public static final int attrIndex_z1 = 2;
	public static final int attrIndex_z2 = 0;
	public static final int attrIndex_z3 = 1;
	public static final int attrIndex_z4 = 1;
	public static final int attrIndex_z6 = 1;
	/**
	 * The last constant, with value 53, so it needs at least 54 entries. On styleable_x6 it reads
	 * 2130969507, and on styleable_o0, which has 13 entries, it throws.
	 */
	public static final int attrIndex_z7 = 53;
}
