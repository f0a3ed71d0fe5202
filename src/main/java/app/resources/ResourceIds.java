/*
 * Publishes attribute id tables as static data with no methods. The int fields named VALUE_ hold
 * zero-based positions, and the int arrays named ATTRS_ hold the ids themselves. A reader gets one
 * id by indexing an array with a position: ATTRS_a[12], for example, yields 2130969084. A position
 * is valid only below that array's length. Nothing in the class links a given VALUE_ field to a
 * given array, so any pairing comes from the code that reads them. Every field is static and none
 * is final, so each value is read at run time and is shared by every user of the class.
 */
package app.resources;

/** Styleable attribute id arrays and the indices into them. */
public final class ResourceIds {
    /**
     * None of these int fields is declared final, so none is a compile-time constant, and javac
     * does not inline them into the classes that read them; each use loads the field. They are
     * listed in name order, not value order. No value is negative, and many fields share a value:
     * VALUE_C3, VALUE_C6 and VALUE_I4 are all 0. Two equal fields therefore need not point at the
     * same entry of the same array.
     */
    public static int VALUE_A0 = 6;
    /**
     * 28 is the last valid position in ATTRS_a, which holds 29 ids. Against any shorter array,
     * such as ATTRS_e with 6 ids, this value is past the end and indexing throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int VALUE_A1 = 28;
    public static int VALUE_A2 = 2;
    public static int VALUE_A3 = 6;
    public static int VALUE_A4 = 3;
    public static int VALUE_A7 = 10;
    public static int VALUE_A8 = 18;
    /**
     * Together with VALUE_B9 at 73, this is the largest position held by any field here. It is in
     * range only for an array of at least 73 entries. ATTRS_h8 holds 74 ids, so 72 and 73 reach
     * its last two entries. Used on ATTRS_a with its 29 ids, the same value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int VALUE_A9 = 72;
    public static int VALUE_B0 = 7;
    public static int VALUE_B1 = 29;
    public static int VALUE_B2 = 3;
    public static int VALUE_B4 = 4;
    public static int VALUE_B7 = 11;
    public static int VALUE_B8 = 19;
    public static int VALUE_B9 = 73;
    public static int VALUE_C0 = 8;
    public static int VALUE_C1 = 30;
    public static int VALUE_C2 = 4;
    public static int VALUE_C3 = 0;
    public static int VALUE_C4 = 5;
    public static int VALUE_C6 = 0;
    public static int VALUE_C7 = 12;
    public static int VALUE_C8 = 20;
    public static int VALUE_D0 = 9;
    public static int VALUE_D1 = 31;
    public static int VALUE_D2 = 5;
    public static int VALUE_D3 = 1;
    public static int VALUE_D4 = 6;
    public static int VALUE_D5 = 1;
    public static int VALUE_D6 = 1;
    public static int VALUE_D7 = 13;
    public static int VALUE_D8 = 21;
    /**
     * The fields ending in 9 do not form one run. VALUE_D9, VALUE_E9 and VALUE_F9 are 0, 1 and 2.
     * VALUE_a9 starts again at 44 and the lowercase series climbs to VALUE_z9 at 71, before
     * VALUE_A9 and VALUE_B9 finish at 72 and 73.
     */
    public static int VALUE_D9 = 0;
    public static int VALUE_E0 = 10;
    public static int VALUE_E1 = 32;
    public static int VALUE_E2 = 6;
    public static int VALUE_E3 = 2;
    public static int VALUE_E4 = 7;
    public static int VALUE_E5 = 2;
    public static int VALUE_E6 = 2;
    public static int VALUE_E7 = 14;
    public static int VALUE_E8 = 22;
    public static int VALUE_E9 = 1;
    public static int VALUE_F0 = 11;
    public static int VALUE_F1 = 33;
    public static int VALUE_F2 = 7;
    public static int VALUE_F3 = 3;
    public static int VALUE_F4 = 11;
    public static int VALUE_F5 = 3;
    public static int VALUE_F6 = 3;
    public static int VALUE_F7 = 15;
    public static int VALUE_F8 = 23;
    public static int VALUE_F9 = 2;
    /**
     * This starts a run with no gaps. VALUE_G through VALUE_Z count from 0 to 19, and VALUE_a0
     * through VALUE_g0 carry on from 20 to 26. An array needs at least 27 entries for every field
     * in the run to be a valid position in it; ATTRS_F has exactly 27.
     */
    public static int VALUE_G = 0;
    public static int VALUE_G0 = 12;
    public static int VALUE_G1 = 34;
    public static int VALUE_G2 = 8;
    public static int VALUE_G3 = 4;
    public static int VALUE_G4 = 12;
    public static int VALUE_G5 = 4;
    public static int VALUE_G6 = 4;
    public static int VALUE_G7 = 16;
    public static int VALUE_G8 = 24;
    public static int VALUE_H = 1;
    public static int VALUE_H0 = 13;
    public static int VALUE_H1 = 35;
    public static int VALUE_H2 = 9;
    public static int VALUE_H3 = 5;
    public static int VALUE_H5 = 5;
    public static int VALUE_H6 = 5;
    public static int VALUE_H7 = 17;
    public static int VALUE_H8 = 25;
    public static int VALUE_I = 2;
    public static int VALUE_I0 = 14;
    public static int VALUE_I1 = 36;
    public static int VALUE_I2 = 10;
    public static int VALUE_I3 = 6;
    public static int VALUE_I4 = 0;
    public static int VALUE_I5 = 6;
    public static int VALUE_I6 = 6;
    public static int VALUE_I7 = 18;
    public static int VALUE_I8 = 26;
    public static int VALUE_J = 3;
    public static int VALUE_J0 = 15;
    public static int VALUE_J1 = 37;
    public static int VALUE_J2 = 11;
    public static int VALUE_J3 = 7;
    public static int VALUE_J4 = 1;
    public static int VALUE_J5 = 7;
    public static int VALUE_J6 = 7;
    public static int VALUE_J7 = 19;
    public static int VALUE_J8 = 27;
    public static int VALUE_K = 4;
    public static int VALUE_K0 = 16;
    /**
     * The fields ending in 1 rise by one from VALUE_b1 at 3 through VALUE_z1 at 27, and on from
     * VALUE_A1 at 28 to VALUE_J1 at 37. This field then jumps to 39, so no field in that run holds
     * 38.
     */
    public static int VALUE_K1 = 39;
    public static int VALUE_K2 = 12;
    public static int VALUE_K3 = 8;
    public static int VALUE_K4 = 2;
    public static int VALUE_K5 = 8;
    public static int VALUE_K6 = 8;
    public static int VALUE_K7 = 20;
    public static int VALUE_K8 = 28;
    public static int VALUE_L = 5;
    public static int VALUE_L0 = 17;
    public static int VALUE_L1 = 40;
    public static int VALUE_L2 = 15;
    public static int VALUE_L3 = 9;
    public static int VALUE_L4 = 3;
    public static int VALUE_L5 = 9;
    public static int VALUE_L6 = 9;
    public static int VALUE_L7 = 21;
    public static int VALUE_L8 = 29;
    public static int VALUE_M = 6;
    public static int VALUE_M0 = 18;
    public static int VALUE_M1 = 41;
    public static int VALUE_M2 = 16;
    public static int VALUE_M3 = 10;
    public static int VALUE_M4 = 4;
    public static int VALUE_M5 = 10;
    public static int VALUE_M7 = 22;
    public static int VALUE_M8 = 30;
    public static int VALUE_N = 7;
    public static int VALUE_N0 = 19;
    public static int VALUE_N3 = 11;
    public static int VALUE_N4 = 6;
    public static int VALUE_N5 = 11;
    public static int VALUE_N7 = 23;
    public static int VALUE_N8 = 31;
    public static int VALUE_O = 8;
    public static int VALUE_O0 = 20;
    public static int VALUE_O1 = 0;
    public static int VALUE_O2 = 0;
    public static int VALUE_O3 = 12;
    public static int VALUE_O4 = 7;
    public static int VALUE_O5 = 12;
    public static int VALUE_O6 = 2;
    public static int VALUE_O7 = 24;
    public static int VALUE_O8 = 32;
    public static int VALUE_P = 9;
    public static int VALUE_P0 = 21;
    public static int VALUE_P1 = 1;
    public static int VALUE_P3 = 13;
    public static int VALUE_P4 = 8;
    public static int VALUE_P5 = 13;
    public static int VALUE_P6 = 3;
    public static int VALUE_P7 = 25;
    public static int VALUE_P8 = 33;
    public static int VALUE_Q = 10;
    /**
     * The run that starts with VALUE_A0 at 6 rises by one per letter up to VALUE_P0 at 21. This
     * field holds 23, so 22 is not reached within that run, although other fields such as VALUE_c0
     * do hold 22.
     */
    public static int VALUE_Q0 = 23;
    public static int VALUE_Q1 = 2;
    public static int VALUE_Q2 = 0;
    public static int VALUE_Q3 = 14;
    public static int VALUE_Q4 = 9;
    public static int VALUE_Q5 = 14;
    public static int VALUE_Q6 = 4;
    public static int VALUE_Q7 = 26;
    public static int VALUE_Q8 = 34;
    public static int VALUE_R = 11;
    public static int VALUE_R1 = 3;
    public static int VALUE_R2 = 1;
    public static int VALUE_R3 = 15;
    public static int VALUE_R4 = 10;
    public static int VALUE_R5 = 15;
    public static int VALUE_R6 = 5;
    public static int VALUE_R8 = 35;
    public static int VALUE_S = 12;
    public static int VALUE_S1 = 4;
    public static int VALUE_S3 = 16;
    public static int VALUE_S5 = 16;
    public static int VALUE_S6 = 6;
    public static int VALUE_S7 = 0;
    public static int VALUE_S8 = 36;
    public static int VALUE_T = 13;
    public static int VALUE_T1 = 5;
    public static int VALUE_T3 = 19;
    public static int VALUE_T5 = 17;
    public static int VALUE_T7 = 1;
    public static int VALUE_T8 = 37;
    public static int VALUE_U = 14;
    public static int VALUE_U0 = 3;
    public static int VALUE_U1 = 6;
    public static int VALUE_U3 = 20;
    public static int VALUE_U5 = 18;
    public static int VALUE_U7 = 2;
    public static int VALUE_U8 = 38;
    public static int VALUE_V = 15;
    public static int VALUE_V2 = 0;
    public static int VALUE_V3 = 21;
    public static int VALUE_V4 = 0;
    public static int VALUE_V5 = 19;
    public static int VALUE_V7 = 3;
    public static int VALUE_V8 = 39;
    public static int VALUE_W = 16;
    public static int VALUE_W0 = 0;
    public static int VALUE_W1 = 0;
    public static int VALUE_W2 = 1;
    public static int VALUE_W4 = 1;
    public static int VALUE_W5 = 20;
    public static int VALUE_W6 = 0;
    public static int VALUE_W7 = 4;
    public static int VALUE_W8 = 40;
    public static int VALUE_X = 17;
    public static int VALUE_X1 = 1;
    public static int VALUE_X2 = 2;
    public static int VALUE_X3 = 0;
    public static int VALUE_X5 = 21;
    public static int VALUE_X6 = 1;
    public static int VALUE_X7 = 5;
    public static int VALUE_X8 = 41;
    public static int VALUE_Y = 18;
    public static int VALUE_Y1 = 2;
    public static int VALUE_Y3 = 1;
    public static int VALUE_Y4 = 0;
    public static int VALUE_Y5 = 22;
    public static int VALUE_Y6 = 2;
    public static int VALUE_Y7 = 6;
    public static int VALUE_Y8 = 42;
    public static int VALUE_Z = 19;
    public static int VALUE_Z0 = 0;
    public static int VALUE_Z3 = 2;
    public static int VALUE_Z4 = 1;
    public static int VALUE_Z5 = 23;
    public static int VALUE_Z6 = 3;
    public static int VALUE_Z7 = 7;
    public static int VALUE_Z8 = 43;
    public static int VALUE_a0 = 20;
    public static int VALUE_a1 = 1;
    public static int VALUE_a2 = 0;
    public static int VALUE_a4 = 3;
    public static int VALUE_a6 = 24;
    public static int VALUE_a7 = 4;
    public static int VALUE_a8 = 8;
    public static int VALUE_a9 = 44;
    public static int VALUE_b0 = 21;
    public static int VALUE_b1 = 3;
    public static int VALUE_b2 = 1;
    public static int VALUE_b6 = 25;
    public static int VALUE_b7 = 5;
    public static int VALUE_b8 = 9;
    public static int VALUE_b9 = 45;
    public static int VALUE_c0 = 22;
    public static int VALUE_c1 = 4;
    public static int VALUE_c4 = 1;
    public static int VALUE_c5 = 0;
    public static int VALUE_c6 = 26;
    public static int VALUE_c7 = 6;
    public static int VALUE_c8 = 10;
    public static int VALUE_c9 = 46;
    public static int VALUE_d0 = 23;
    public static int VALUE_d1 = 5;
    public static int VALUE_d2 = 0;
    public static int VALUE_d4 = 2;
    public static int VALUE_d5 = 1;
    public static int VALUE_d6 = 27;
    public static int VALUE_d7 = 7;
    public static int VALUE_d8 = 12;
    public static int VALUE_d9 = 47;
    public static int VALUE_e0 = 24;
    public static int VALUE_e1 = 6;
    public static int VALUE_e2 = 1;
    public static int VALUE_e4 = 3;
    public static int VALUE_e5 = 2;
    public static int VALUE_e6 = 28;
    public static int VALUE_e7 = 8;
    public static int VALUE_e8 = 14;
    public static int VALUE_e9 = 48;
    public static int VALUE_f0 = 25;
    public static int VALUE_f1 = 7;
    public static int VALUE_f2 = 2;
    public static int VALUE_f4 = 4;
    public static int VALUE_f6 = 31;
    public static int VALUE_f7 = 9;
    public static int VALUE_f9 = 49;
    public static int VALUE_g0 = 26;
    public static int VALUE_g1 = 8;
    public static int VALUE_g4 = 5;
    public static int VALUE_g5 = 0;
    public static int VALUE_g6 = 32;
    public static int VALUE_g8 = 0;
    public static int VALUE_g9 = 50;
    public static int VALUE_h1 = 9;
    public static int VALUE_h4 = 7;
    public static int VALUE_h5 = 1;
    public static int VALUE_h6 = 33;
    public static int VALUE_h9 = 51;
    public static int VALUE_i0 = 1;
    public static int VALUE_i1 = 10;
    public static int VALUE_i4 = 8;
    public static int VALUE_i5 = 2;
    public static int VALUE_i6 = 34;
    /**
     * VALUE_g8 above is also 0. From here the fields ending in 8 rise by one through VALUE_z8 at
     * 17, and they continue without a gap from VALUE_A8 at 18 to VALUE_Z8 at 43. The whole series
     * fits only an array of at least 44 entries.
     */
    public static int VALUE_i8 = 0;
    public static int VALUE_i9 = 52;
    public static int VALUE_j0 = 2;
    public static int VALUE_j1 = 11;
    public static int VALUE_j4 = 9;
    public static int VALUE_j6 = 35;
    public static int VALUE_j8 = 1;
    public static int VALUE_j9 = 53;
    public static int VALUE_k0 = 3;
    public static int VALUE_k1 = 12;
    public static int VALUE_k4 = 10;
    public static int VALUE_k8 = 2;
    public static int VALUE_k9 = 54;
    public static int VALUE_l = 0;
    public static int VALUE_l0 = 4;
    public static int VALUE_l1 = 13;
    public static int VALUE_l5 = 0;
    public static int VALUE_l8 = 3;
    public static int VALUE_l9 = 55;
    public static int VALUE_m = 1;
    public static int VALUE_m0 = 5;
    public static int VALUE_m1 = 14;
    public static int VALUE_m4 = 0;
    public static int VALUE_m5 = 1;
    public static int VALUE_m8 = 4;
    public static int VALUE_m9 = 56;
    public static int VALUE_n = 2;
    public static int VALUE_n0 = 6;
    public static int VALUE_n1 = 15;
    public static int VALUE_n3 = 0;
    public static int VALUE_n4 = 1;
    public static int VALUE_n5 = 2;
    public static int VALUE_n7 = 0;
    public static int VALUE_n8 = 5;
    public static int VALUE_n9 = 57;
    public static int VALUE_o = 3;
    public static int VALUE_o0 = 7;
    public static int VALUE_o1 = 16;
    public static int VALUE_o3 = 1;
    public static int VALUE_o4 = 2;
    public static int VALUE_o5 = 3;
    public static int VALUE_o8 = 6;
    public static int VALUE_o9 = 58;
    public static int VALUE_p = 4;
    public static int VALUE_p0 = 8;
    public static int VALUE_p1 = 17;
    public static int VALUE_p3 = 2;
    public static int VALUE_p4 = 3;
    public static int VALUE_p5 = 4;
    public static int VALUE_p8 = 7;
    public static int VALUE_p9 = 59;
    public static int VALUE_q = 5;
    public static int VALUE_q0 = 9;
    public static int VALUE_q1 = 18;
    public static int VALUE_q4 = 4;
    public static int VALUE_q6 = 0;
    /**
     * VALUE_q7 at 0 begins another gap-free run. VALUE_r7 through VALUE_z7 go from 1 to 9, and
     * VALUE_A7 through VALUE_Q7 go on from 10 to 26. The run as a whole needs an array of at least
     * 27 entries.
     */
    public static int VALUE_q7 = 0;
    public static int VALUE_q8 = 8;
    public static int VALUE_q9 = 60;
    public static int VALUE_r = 6;
    public static int VALUE_r1 = 19;
    public static int VALUE_r4 = 5;
    public static int VALUE_r7 = 1;
    public static int VALUE_r8 = 9;
    public static int VALUE_r9 = 61;
    public static int VALUE_s = 7;
    public static int VALUE_s1 = 20;
    public static int VALUE_s4 = 6;
    public static int VALUE_s7 = 2;
    public static int VALUE_s8 = 10;
    /**
     * Between VALUE_r9 at 61 and this field at 64, the values 62 and 63 are held by no field
     * ending in 9. The series then continues by one up to VALUE_z9 at 71.
     */
    public static int VALUE_s9 = 64;
    public static int VALUE_t = 8;
    public static int VALUE_t1 = 21;
    public static int VALUE_t4 = 7;
    public static int VALUE_t7 = 3;
    public static int VALUE_t8 = 11;
    public static int VALUE_t9 = 65;
    public static int VALUE_u0 = 0;
    public static int VALUE_u1 = 22;
    public static int VALUE_u3 = 0;
    public static int VALUE_u4 = 8;
    public static int VALUE_u6 = 0;
    public static int VALUE_u7 = 4;
    public static int VALUE_u8 = 12;
    public static int VALUE_u9 = 66;
    public static int VALUE_v0 = 1;
    public static int VALUE_v1 = 23;
    public static int VALUE_v2 = 0;
    public static int VALUE_v3 = 1;
    public static int VALUE_v4 = 9;
    public static int VALUE_v7 = 5;
    public static int VALUE_v8 = 13;
    public static int VALUE_v9 = 67;
    public static int VALUE_w = 0;
    public static int VALUE_w0 = 2;
    public static int VALUE_w1 = 24;
    public static int VALUE_w2 = 1;
    public static int VALUE_w3 = 2;
    public static int VALUE_w6 = 0;
    public static int VALUE_w7 = 6;
    public static int VALUE_w8 = 14;
    public static int VALUE_w9 = 68;
    public static int VALUE_x = 1;
    public static int VALUE_x0 = 3;
    public static int VALUE_x1 = 25;
    public static int VALUE_x3 = 3;
    public static int VALUE_x4 = 0;
    public static int VALUE_x7 = 7;
    public static int VALUE_x8 = 15;
    public static int VALUE_x9 = 69;
    public static int VALUE_y = 2;
    public static int VALUE_y0 = 4;
    public static int VALUE_y1 = 26;
    public static int VALUE_y2 = 0;
    public static int VALUE_y3 = 4;
    public static int VALUE_y4 = 1;
    public static int VALUE_y6 = 0;
    public static int VALUE_y7 = 8;
    public static int VALUE_y8 = 16;
    public static int VALUE_y9 = 70;
    public static int VALUE_z0 = 5;
    public static int VALUE_z1 = 27;
    public static int VALUE_z2 = 1;
    public static int VALUE_z3 = 5;
    public static int VALUE_z4 = 2;
    public static int VALUE_z7 = 9;
    public static int VALUE_z8 = 17;
    public static int VALUE_z9 = 71;
    /**
     * The ids ascend, and the 29 entries occupy positions 0 to 28. The same id can sit at
     * different positions in different arrays: 2130969084 is at position 12 here, at 2 in ATTRS_r0
     * and at 0 in ATTRS_s2. A position is only meaningful against the one array it was chosen for.
     * Because the order fixes each position, inserting or removing an id shifts every later entry
     * by one place.
     */
    public static int[] ATTRS_a = {2130968668, 2130968675, 2130968676, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934, 2130969017, 2130969049, 2130969050, 2130969084, 2130969218, 2130969227, 2130969236, 2130969237, 2130969241, 2130969263, 2130969290, 2130969429, 2130969566, 2130969634, 2130969659, 2130969660, 2130969845, 2130969849, 2130970001, 2130970015};
    /**
     * With a single id, only position 0 is valid. Any position of 1 or more, such as VALUE_D3 at
     * 1, throws ArrayIndexOutOfBoundsException here.
     */
    public static int[] ATTRS_b = {16842931};
    /**
     * A single id, at position 0. The same id also opens ATTRS_T0 at position 0, but it sits
     * deeper in longer arrays such as ATTRS_k2.
     */
    public static int[] ATTRS_c = {16843071};
    /**
     * This array is empty, so no position is valid here, not even 0, and any indexing throws
     * ArrayIndexOutOfBoundsException. Each new int[0] expression creates its own object, so
     * ATTRS_d == ATTRS_z is false even though both have length 0.
     */
    public static int[] ATTRS_d = new int[0];
    /**
     * Six ids, at positions 0 to 5. The first two match the first two of ATTRS_a, but 2130969218
     * sits at position 3 here and at 13 in ATTRS_a, so positions taken from one of these two
     * arrays cannot be reused on the other.
     */
    public static int[] ATTRS_e = {2130968668, 2130968675, 2130968843, 2130969218, 2130969849, 2130970015};
    public static int[] ATTRS_f = {2130969117, 2130969270};
    public static int[] ATTRS_g = {16842994, 2130968747, 2130968750, 2130969417, 2130969418, 2130969561, 2130969764, 2130969784};
    /**
     * Holds the same six ids in the same order as ATTRS_i7, but it is a separate array object.
     * Writing an element of one leaves the other unchanged. Arrays.equals on the two returns true,
     * while == returns false.
     */
    public static int[] ATTRS_h = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * The id 16843161 is at position 1 here but at position 0 in both ATTRS_j and ATTRS_j7, so the
     * same lookup needs a different position depending on the array.
     */
    public static int[] ATTRS_i = {16842960, 16843161};
    public static int[] ATTRS_j = {16843161, 16843849, 16843850, 16843851};
    public static int[] ATTRS_k = {16842964, 16843919, 16844096, 2130969084, 2130969118, 2130969404, 2130969405, 2130969406, 2130969834};
    public static int[] ATTRS_u = {2130969825, 2130969826, 2130969830, 2130969831};
    public static int[] ATTRS_v = {2130969398, 2130969399, 2130969400};
    /**
     * Empty like ATTRS_d, and a distinct object from it. Its length is 0, so every index throws.
     */
    public static int[] ATTRS_z = new int[0];
    public static int[] ATTRS_A = {16843033, 2130969811, 2130969998, 2130969999};
    public static int[] ATTRS_B = {16843074, 2130969991, 2130969992, 2130969993};
    public static int[] ATTRS_C = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * 22 ids, at positions 0 to 21. Four of them, 2130969190, 2130969199, 2130969905 and
     * 2130969961, also close ATTRS_R7. Here they sit at positions 16, 17, 20 and 21, and there at
     * 12 to 15.
     */
    public static int[] ATTRS_D = {16842804, 2130968660, 2130968661, 2130968662, 2130968663, 2130968664, 2130969062, 2130969063, 2130969064, 2130969065, 2130969067, 2130969068, 2130969069, 2130969070, 2130969088, 2130969154, 2130969190, 2130969199, 2130969322, 2130969409, 2130969905, 2130969961};
    /**
     * At more than a hundred ids, this array is long enough that every VALUE_ field in the class,
     * up to the maximum of 73, is a valid position in it.
     */
    public static int[] ATTRS_E = {16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968612, 2130968618, 2130968624, 2130968625, 2130968626, 2130968627, 2130968657, 2130968719, 2130968739, 2130968740, 2130968741, 2130968742, 2130968743, 2130968752, 2130968753, 2130968788, 2130968799, 2130968856, 2130968857, 2130968858, 2130968860, 2130968861, 2130968862, 2130968863, 2130968888, 2130968890, 2130968912, 2130968944, 2130969040, 2130969045, 2130969046, 2130969052, 2130969057, 2130969075, 2130969076, 2130969080, 2130969081, 2130969083, 2130969236, 2130969256, 2130969413, 2130969414, 2130969415, 2130969416, 2130969419, 2130969420, 2130969421, 2130969422, 2130969423, 2130969424, 2130969425, 2130969426, 2130969427, 2130969598, 2130969599, 2130969600, 2130969633, 2130969635, 2130969667, 2130969669, 2130969670, 2130969671, 2130969729, 2130969734, 2130969736, 2130969737, 2130969795, 2130969796, 2130969865, 2130969928, 2130969930, 2130969931, 2130969932, 2130969934, 2130969935, 2130969936, 2130969937, 2130969949, 2130969950, 2130970018, 2130970019, 2130970021, 2130970022, 2130970075, 2130970092, 2130970093, 2130970094, 2130970095, 2130970096, 2130970097, 2130970098, 2130970099, 2130970100, 2130970101};
    public static int[] ATTRS_F = {2130968655, 2130968669, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130968685, 2130968686, 2130968687, 2130968688, 2130968689, 2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130969238, 2130969239, 2130969321, 2130969490, 2130969494, 2130969575, 2130969577, 2130970072, 2130970073};
    public static int[] ATTRS_h0 = {16843065, 2130969223, 2130969264, 2130969269, 2130969505, 2130969755, 2130969757, 2130970031, 2130970034, 2130970041};
    public static int[] ATTRS_r0 = {2130968622, 2130968677, 2130969084, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969228, 2130969499, 2130969565, 2130969590, 2130969592, 2130969593, 2130969681};
    public static int[] ATTRS_s0 = {16843072, 2130968918, 2130969284, 2130969741, 2130969749};
    public static int[] ATTRS_t0 = {16843039, 16843040, 16843840, 2130968677, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130968710, 2130968711, 2130968712, 2130968713, 2130969210, 2130969437, 2130969438, 2130969439, 2130969590, 2130969592, 2130969593, 2130969597, 2130969741, 2130969749, 2130969754};
    /**
     * A single id, so 0 is its only valid position.
     */
    public static int[] ATTRS_R0 = {2130968631};
    public static int[] ATTRS_S0 = {2130969666, 2130969752};
    public static int[] ATTRS_T0 = {16843071, 16843072, 2130968763, 2130968764, 2130968765, 2130968767, 2130968768, 2130968769, 2130968935, 2130968936, 2130968938, 2130968939, 2130968941};
    public static int[] ATTRS_V0 = {2130968771, 2130968772, 2130968773, 2130968774, 2130968775, 2130968776, 2130968777, 2130968778, 2130968779, 2130968780, 2130968781};
    public static int[] ATTRS_X0 = {16843016, 2130968785, 2130968786, 2130968787};
    public static int[] ATTRS_Y0 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968791, 2130968792, 2130968796, 2130968797, 2130968800, 2130968801, 2130968802, 2130968804, 2130968805, 2130968806, 2130968807, 2130968808, 2130968809, 2130968810, 2130968815, 2130968816, 2130968817, 2130968819, 2130968836, 2130968837, 2130968838, 2130968839, 2130968840, 2130968841, 2130968842, 2130969102, 2130969225, 2130969242, 2130969248, 2130969691, 2130969741, 2130969749, 2130969760, 2130969951, 2130969966};
    public static int[] ATTRS_N1 = {2130968790, 2130968811, 2130968812, 2130968813, 2130969738, 2130969785, 2130969787};
    public static int[] ATTRS_V1 = {2130969265, 2130969267, 2130969268};
    public static int[] ATTRS_Z1 = {2130968832, 2130968835};
    public static int[] ATTRS_c2 = {2130968833, 2130969468, 2130969739};
    public static int[] ATTRS_g2 = {2130968847, 2130968848, 2130968849, 2130968942, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969135, 2130969201, 2130969493, 2130969699, 2130969701, 2130969835, 2130970001, 2130970003, 2130970004, 2130970011, 2130970014, 2130970017};
    public static int[] ATTRS_h2 = {2130969336, 2130969337};
    public static int[] ATTRS_i2 = {16843173, 16843551, 16844359, 2130968632, 2130969317};
    public static int[] ATTRS_j2 = {16843015, 2130968744, 2130968754, 2130968755};
    /**
     * More than a hundred ids, including a long unbroken run from 2130969338 to 2130969383.
     * Positions in this array do not carry over to ATTRS_l2 or ATTRS_n2, because the ids before
     * and inside that run differ between the three arrays.
     */
    public static int[] ATTRS_k2 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968637, 2130968640, 2130968699, 2130968700, 2130968701, 2130968783, 2130968923, 2130968924, 2130969061, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969213, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969396, 2130969401, 2130969555, 2130969556, 2130969606, 2130969616, 2130969626, 2130969661, 2130969662, 2130969663, 2130970044, 2130970046, 2130970048, 2130970081};
    public static int[] ATTRS_l2 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968699, 2130968700, 2130968701, 2130968783, 2130968823, 2130968824, 2130968825, 2130968826, 2130968827, 2130968920, 2130968923, 2130968924, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969213, 2130969330, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969396, 2130969397, 2130969401};
    public static int[] ATTRS_m2 = {2130968927, 2130969621};
    /**
     * Close to ATTRS_k2, but the positions do not line up. This array inserts 16843189 and
     * 16843190 after 16843072 and also carries ids k2 lacks, such as 2130968919. It omits
     * 2130969356 and 2130969379 from the long run. As a result, an id that follows these points
     * sits at a different position in the two arrays.
     */
    public static int[] ATTRS_n2 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968637, 2130968640, 2130968699, 2130968700, 2130968701, 2130968783, 2130968919, 2130968923, 2130968924, 2130969038, 2130969061, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969213, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969380, 2130969381, 2130969382, 2130969383, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969396, 2130969401, 2130969555, 2130969556, 2130969606, 2130969616, 2130969626, 2130969663, 2130970046, 2130970048};
    public static int[] ATTRS_o2 = {2130969316, 2130969833};
    public static int[] ATTRS_p2 = {16842931, 2130969333, 2130969334, 2130969335, 2130969384, 2130969394, 2130969395};
    public static int[] ATTRS_q2 = {2130968654, 2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969018, 2130969019, 2130969020, 2130969501};
    public static int[] ATTRS_r2 = {2130968651, 2130968652, 2130968696, 2130968855, 2130969066, 2130969209, 2130969794, 2130969972};
    /**
     * One id at position 0. The same id is at position 12 in ATTRS_a and at position 2 in
     * ATTRS_r0.
     */
    public static int[] ATTRS_s2 = {2130969084};
    public static int[] ATTRS_t2 = {2130968846, 2130969084, 2130969128, 2130969129, 2130969225, 2130969760, 2130969774};
    public static int[] ATTRS_u2 = {2130968702, 2130968703};
    public static int[] ATTRS_x2 = {16842766, 2130968677, 2130968678, 2130968718, 2130969084, 2130969102, 2130969143, 2130969144, 2130969225, 2130969240, 2130969492, 2130969656, 2130969691, 2130969741, 2130969749, 2130969760, 2130970065};
    /**
     * Holds only the first id of ATTRS_u2, so position 0 gives the same id in both arrays, while
     * position 1 exists only in ATTRS_u2.
     */
    public static int[] ATTRS_N2 = {2130968702};
    public static int[] ATTRS_P2 = {2130969302, 2130969410};
    public static int[] ATTRS_S2 = {2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197};
    public static int[] ATTRS_T2 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969189, 2130969198, 2130969199, 2130969200, 2130970053};
    public static int[] ATTRS_U2 = {16843017, 16843264, 2130969203};
    /**
     * 16842961 sits at position 2 here, because 16842960 comes before it.
     */
    public static int[] ATTRS_Y2 = {16842755, 16842960, 16842961};
    /**
     * Compared with ATTRS_Y2, this array lacks 16842960, so 16842961 moves up to position 1.
     */
    public static int[] ATTRS_Z2 = {16842755, 16842961};
    public static int[] ATTRS_a3 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static int[] ATTRS_b3 = {16843173, 16844052};
    public static int[] ATTRS_c3 = {2130968634, 2130968714, 2130968737, 2130968943, 2130969005, 2130969257, 2130969258, 2130969259, 2130969260, 2130969588, 2130969693, 2130969694, 2130969696, 2130970084};
    public static int[] ATTRS_d3 = {2130969437, 2130969438, 2130969439, 2130969590, 2130969592, 2130969593, 2130969595, 2130969597};
    public static int[] ATTRS_e3 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969010, 2130969205, 2130969555, 2130969557, 2130970044, 2130970046, 2130970048};
    /**
     * Both this array and ATTRS_h3 hold 21 ids, and their first 16 match position for position.
     * From position 16 on they diverge: here it holds 2130970086, where ATTRS_h3 holds 2130970085.
     * This array ends with 2130970090, which ATTRS_h3 lacks.
     */
    public static int[] ATTRS_f3 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969010, 2130969205, 2130969555, 2130969557, 2130970046, 2130970048, 2130970086, 2130970087, 2130970088, 2130970089, 2130970090};
    public static int[] ATTRS_g3 = {2130969010, 2130969061, 2130969205, 2130969314, 2130969557, 2130969606, 2130969609, 2130969610, 2130969611, 2130969612, 2130969788, 2130970046};
    /**
     * Same length as ATTRS_f3, with positions 0 to 15 shared. Its tail runs from 2130970085 to
     * 2130970089, one lower than ATTRS_f3's tail, so every position from 16 to 20 yields an id one
     * smaller than the same position there.
     */
    public static int[] ATTRS_h3 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969010, 2130969205, 2130969555, 2130969557, 2130970046, 2130970048, 2130970085, 2130970086, 2130970087, 2130970088, 2130970089};
    public static int[] ATTRS_i3 = {2130969205, 2130969557, 2130969558, 2130969559, 2130969578, 2130969580, 2130969581, 2130970050, 2130970051, 2130970052, 2130970077, 2130970078, 2130970079};
    /**
     * Shares the run that starts at 2130969338 with ATTRS_k2 and ATTRS_l2, but leaves out
     * 2130969372. Ids after that point therefore sit one place earlier than they would if the run
     * were unbroken.
     */
    public static int[] ATTRS_j3 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968699, 2130968700, 2130968701, 2130968783, 2130968923, 2130968924, 2130969213, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969396, 2130969401, 2130969491, 2130969496, 2130969504, 2130969508};
    public static int[] ATTRS_k3 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130969050, 2130969055, 2130969497, 2130969758};
    public static int[] ATTRS_l3 = {16842931, 16842996, 16842997, 16843137};
    public static int[] ATTRS_m3 = {2130969262, 2130969266, 2130970040};
    public static int[] ATTRS_q3 = {16843436, 16843437};
    public static int[] ATTRS_r3 = {2130968670, 2130968671, 2130968672, 2130968673, 2130968677};
    public static int[] ATTRS_s3 = {2130969440, 2130969441, 2130969442, 2130969443, 2130969444, 2130969445};
    public static int[] ATTRS_t3 = {16843296, 16843916, 2130969074, 2130969780, 2130969781, 2130969782, 2130969783};
    public static int[] ATTRS_B3 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968677, 2130968678, 2130968953, 2130969084, 2130969241, 2130969244, 2130969245, 2130969246, 2130969249, 2130969250, 2130969691, 2130969741, 2130969749, 2130969837, 2130969838, 2130970016};
    public static int[] ATTRS_W3 = {16842766, 2130968789, 2130969738, 2130969787};
    public static int[] ATTRS_b4 = {16843277, 2130968677, 2130969023, 2130969024, 2130969025, 2130969026, 2130969572, 2130969668, 2130970106, 2130970107, 2130970108};
    public static int[] ATTRS_l4 = {16843191, 16843192, 16843193, 16843194, 2130969281, 2130969295, 2130969296, 2130969303, 2130969304, 2130969309};
    public static int[] ATTRS_w4 = {16843237, 2130968766, 2130968791, 2130968793, 2130968794, 2130968795, 2130968796, 2130969691, 2130969741, 2130969749, 2130969827, 2130969837, 2130969838};
    public static int[] ATTRS_H4 = {16843015, 2130968744, 2130968746, 2130968748, 2130968749, 2130968754, 2130968782, 2130968798, 2130969106, 2130969113, 2130970067};
    public static int[] ATTRS_S4 = {2130969828, 2130969829};
    public static int[] ATTRS_T4 = {2130969051, 2130969053, 2130969054, 2130969056, 2130969323};
    public static int[] ATTRS_U4 = {2130968754, 2130970067};
    /**
     * Holds only the pair 2130969741 and 2130969749. The same pair also appears in ATTRS_s0,
     * ATTRS_t0, ATTRS_B5, ATTRS_N6 and ATTRS_h8, with the lower id first in each, but at a
     * different position in every one of those arrays.
     */
    public static int[] ATTRS_X4 = {2130969741, 2130969749};
    public static int[] ATTRS_a5 = {2130969976, 2130969977, 2130969978, 2130969979, 2130970035, 2130970036, 2130970037};
    /**
     * Positions 1 and 2 hold the same ids as in ATTRS_f5. Only position 0 differs between the two.
     */
    public static int[] ATTRS_b5 = {16843958, 16844159, 2130969409};
    /**
     * Same length and same last two ids as ATTRS_b5, with a different id at position 0. 16842804
     * also opens ATTRS_D, ATTRS_z6 and ATTRS_C9.
     */
    public static int[] ATTRS_f5 = {16842804, 16844159, 2130969409};
    public static int[] ATTRS_j5 = {2130968677, 2130968834, 2130969315};
    public static int[] ATTRS_k5 = {2130969430, 2130969432, 2130969565, 2130969846, 2130970002};
    public static int[] ATTRS_q5 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static int[] ATTRS_r5 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968593, 2130968613, 2130968615, 2130968633, 2130968928, 2130969249, 2130969250, 2130969576, 2130969756, 2130970024};
    public static int[] ATTRS_s5 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969655, 2130969839};
    public static int[] ATTRS_t5 = {2130969509, 2130969510, 2130969511, 2130969512, 2130969513, 2130969514};
    public static int[] ATTRS_u5 = {2130968637, 2130968640, 2130969061, 2130969554, 2130969556, 2130969606, 2130969661, 2130969662, 2130969663, 2130970046};
    public static int[] ATTRS_v5 = {2130969579, 2130969582};
    public static int[] ATTRS_w5 = {2130968648, 2130969006, 2130969330, 2130969515, 2130969555, 2130969761};
    public static int[] ATTRS_x5 = {2130969027, 2130969331};
    public static int[] ATTRS_y5 = {2130969901, 2130969902, 2130969903};
    public static int[] ATTRS_z5 = {16843093, 16843097, 16843173, 2130969436, 2130969741};
    public static int[] ATTRS_A5 = {2130968616, 2130968677, 2130969084, 2130969278, 2130969279, 2130969286, 2130969287, 2130969291, 2130969292, 2130969294, 2130969306, 2130969307, 2130969308, 2130969309, 2130969320, 2130969498};
    public static int[] ATTRS_B5 = {2130969217, 2130969289, 2130969500, 2130969590, 2130969595, 2130969597, 2130969741, 2130969749};
    public static int[] ATTRS_C5 = {16842931, 16842964, 16842973, 16843039, 2130968721, 2130969053, 2130969054, 2130969072, 2130969084, 2130969217, 2130969279, 2130969283, 2130969285, 2130969286, 2130969287, 2130969288, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969305, 2130969307, 2130969309, 2130969310, 2130969498, 2130969741, 2130969749, 2130969840, 2130969841, 2130969842, 2130969843, 2130970025};
    public static int[] ATTRS_k6 = {2130968830, 2130969899};
    public static int[] ATTRS_l6 = {2130968656, 2130969058, 2130969059, 2130969060, 2130969407, 2130969487, 2130969495, 2130969560, 2130969570, 2130969584, 2130969692, 2130969806, 2130969807, 2130969808, 2130969809, 2130969810, 2130970026, 2130970027, 2130970028};
    public static int[] ATTRS_m6 = {16843126, 16843465, 2130969587};
    public static int[] ATTRS_n6 = {2130969824};
    public static int[] ATTRS_o6 = {16842972, 16843551, 2130969372, 2130969555, 2130970081};
    public static int[] ATTRS_p6 = {2130969468};
    public static int[] ATTRS_r6 = {2130969506, 2130970071};
    public static int[] ATTRS_s6 = {2130969589, 2130969596};
    public static int[] ATTRS_t6 = {16842948, 16842987, 16842993, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969332, 2130969688, 2130969793, 2130969812};
    public static int[] ATTRS_v6 = {2130969272};
    public static int[] ATTRS_x6 = {2130968709};
    public static int[] ATTRS_z6 = {16842804, 16843087, 16843088, 2130968677, 2130969028, 2130969031, 2130969084, 2130969202, 2130969226, 2130969565, 2130969837, 2130969838, 2130970000};
    public static int[] ATTRS_A6 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968638, 2130968639, 2130968659, 2130968667, 2130968677, 2130968836, 2130968917, 2130969030, 2130969211, 2130969217, 2130969226, 2130969251, 2130969329, 2130969664, 2130969665, 2130969726, 2130969727, 2130969728, 2130969844, 2130969855, 2130970066, 2130970082};
    public static int[] ATTRS_B6 = {2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959};
    public static int[] ATTRS_M6 = {2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130969741, 2130969749, 2130969837, 2130969838};
    public static int[] ATTRS_N6 = {16843039, 16843040, 16843840, 2130968677, 2130968704, 2130968947, 2130969741, 2130969749};
    public static int[] ATTRS_T6 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969214, 2130969215, 2130969318, 2130969319, 2130969507, 2130969973, 2130969974, 2130969975, 2130969980, 2130969981, 2130969982, 2130969986, 2130969987, 2130969988, 2130969989, 2130969990, 2130969994, 2130969995, 2130969996, 2130970031, 2130970032, 2130970033, 2130970038, 2130970039, 2130970040};
    public static int[] ATTRS_U6 = {2130969790, 2130969791, 2130969792};
    public static int[] ATTRS_V6 = {16843039, 2130968614, 2130968642, 2130968674, 2130968677, 2130968678, 2130969084, 2130969488, 2130969741, 2130969749};
    public static int[] ATTRS_g7 = {16842930, 16843126, 16843131, 16843362, 2130969634};
    public static int[] ATTRS_h7 = {16842960, 2130968925};
    /**
     * Element for element equal to ATTRS_h, but a separate object. A change through either array
     * is not seen through the other.
     */
    public static int[] ATTRS_i7 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static int[] ATTRS_j7 = {16843161};
    public static int[] ATTRS_k7 = {2130969032};
    public static int[] ATTRS_l7 = {16843044, 16843045, 16843074, 2130969763, 2130969805, 2130969861, 2130969862, 2130969866, 2130969983, 2130969984, 2130969985, 2130970030, 2130970042, 2130970043};
    public static int[] ATTRS_m7 = {2130970067};
    public static int[] ATTRS_o7 = {16842754, 16842994, 16843087};
    /**
     * 27 ids running up from 2130969869. The run skips 2130969891 and 2130969894, so from
     * 2130969892 onward the distance from the first id no longer equals the position: 2130969897
     * sits at position 26, not 28.
     */
    public static int[] ATTRS_p7 = {2130969869, 2130969870, 2130969871, 2130969872, 2130969873, 2130969874, 2130969875, 2130969876, 2130969877, 2130969878, 2130969879, 2130969880, 2130969881, 2130969882, 2130969883, 2130969884, 2130969885, 2130969886, 2130969887, 2130969888, 2130969889, 2130969890, 2130969892, 2130969893, 2130969895, 2130969896, 2130969897};
    /**
     * The 12 ids at positions 0 to 11 all lie below any id in the later positions. Positions 12 to
     * 15 hold the four ids shared with ATTRS_D.
     */
    public static int[] ATTRS_R7 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969190, 2130969199, 2130969905, 2130969961};
    public static int[] ATTRS_f8 = {2130969956};
    /**
     * 74 ascending ids, at positions 0 to 73. This is the array whose length exactly matches the
     * largest VALUE_ field, 73. A position of 74 or more, or a negative one, throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int[] ATTRS_h8 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968726, 2130968727, 2130968728, 2130968729, 2130968730, 2130968731, 2130968732, 2130968733, 2130968734, 2130968735, 2130968736, 2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130969007, 2130969008, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969114, 2130969115, 2130969119, 2130969219, 2130969220, 2130969221, 2130969222, 2130969232, 2130969233, 2130969234, 2130969235, 2130969601, 2130969602, 2130969603, 2130969604, 2130969605, 2130969618, 2130969619, 2130969620, 2130969652, 2130969653, 2130969654, 2130969741, 2130969749, 2130969817, 2130969818, 2130969819, 2130969820, 2130969821, 2130969822, 2130969823, 2130969852, 2130969853, 2130969854};
    /**
     * Three ids. 16842804 at position 0 is the same first id as in ATTRS_D, ATTRS_Y0 and ATTRS_A6.
     */
    public static int[] ATTRS_C9 = {16842804, 2130969100, 2130969101};
    public static int[] ATTRS_G9 = {16842927, 16843072, 2130968745, 2130968844, 2130968845, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934, 2130969429, 2130969431, 2130969489, 2130969498, 2130969563, 2130969564, 2130969634, 2130969845, 2130969847, 2130969848, 2130970001, 2130970005, 2130970006, 2130970007, 2130970008, 2130970009, 2130970010, 2130970012, 2130970013};
    public static int[] ATTRS_H9 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968677, 2130969759};
    public static int[] ATTRS_I9 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130970044};
    public static int[] ATTRS_J9 = {16842960, 2130968665, 2130968921, 2130968922, 2130969078, 2130969331, 2130969552, 2130969606, 2130969813, 2130970045, 2130970047};
    public static int[] ATTRS_K9 = {2130968925, 2130969677, 2130969678, 2130969679, 2130969680};
    public static int[] ATTRS_L9 = {16842752, 16842970, 2130969591, 2130969594, 2130969971};
    public static int[] ATTRS_M9 = {16842964, 2130968677, 2130968678};
    /**
     * A single id, so 0 is the only valid position.
     */
    public static int[] ATTRS_N9 = {16842948};
    /**
     * Three ids, at positions 0 to 2. 16842960 opens ATTRS_h7, ATTRS_i and ATTRS_J9 at position 0,
     * but it sits at position 1 in ATTRS_Y2 and ATTRS_q5.
     */
    public static int[] ATTRS_O9 = {16842960, 16842994, 16842995};
}
