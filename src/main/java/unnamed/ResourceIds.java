/*
 * Declares a fixed table of named int constants and int arrays in package unnamed, with no
 * methods, so other code uses it only by reading ResourceIds.NAME. The scalar RES_ fields are
 * compile-time constants between 0 and 73, and many names share one value. Their names fall into
 * letter-and-digit runs whose values mostly climb by one. The ARR_ fields are built once, when the
 * class is first initialized, and every one of them lists its values in strictly ascending order
 * with no repeats; two of them are empty. The class writes no field after that first
 * initialization, so no call order applies beyond loading it.
 */
package unnamed;

/**
 * Abstract, but it has no abstract members and no methods, so the only effect is that new
 * ResourceIds() does not compile. Every field is static and is read as ResourceIds.NAME. A
 * subclass would reach these same static fields rather than copies of them.
 */
public abstract class ResourceIds {
    /**
     * Each RES_ field is a constant variable, a static final int set from a literal, so javac
     * copies its value into every class that reads it. Changing a value here therefore needs those
     * readers recompiled. Reading one of these fields also never runs the class's static
     * initializer, unlike reading an ARR_ field.
     */
    public static final int RES_A0 = 0xc; // 12
    /**
     * 0x23 is 35. A1 continues the suffix-1 run that starts at RES_a1. The file lists uppercase
     * names before lowercase ones, so the low end of that run sits far below, and B1 and C1 follow
     * here with 36 and 37.
     */
    public static final int RES_A1 = 0x23;
    /**
     * Holds 1, as do RES_C3, RES_D2, RES_D4, RES_G3, RES_H and others, so a value read back at run
     * time cannot say which of these names produced it.
     */
    public static final int RES_A4 = 0x1; // 1
    public static final int RES_A7 = 0x1e; // 30
    public static final int RES_B0 = 0xd; // 13
    /**
     * 0x24 is 36, the same value as RES_G7, so code that compares only values treats the two names
     * as equal.
     */
    public static final int RES_B1 = 0x24;
    /**
     * B3 is one of many names that hold 0, along with C2, C4, G, G4, G6 and more. Two names with
     * equal values cannot both label cases in one switch, because javac rejects duplicate case
     * constants. Code that needs to branch on these names must pick names with distinct values.
     */
    public static final int RES_B3 = 0x0; // 0
    public static final int RES_B7 = 0x1f; // 31
    public static final int RES_C0 = 0xe; // 14
    /**
     * 0x25 is 37, equal to RES_H7. It is the last step of one in this part of the suffix-1 run
     * before D1.
     */
    public static final int RES_C1 = 0x25;
    /**
     * C2, D2 and E2 step 0, 1, 2. Shorter pairs with the same start recur as Y2/Z2 and e2/f2, and
     * a long run of the same suffix begins at RES_h2.
     */
    public static final int RES_C2 = 0x0; // 0
    public static final int RES_C3 = 0x1; // 1
    /**
     * C4 and D4 give 0 and 1. The same opening reappears in G4, H4, I4 and in K4, L4, M4, which
     * each add a third name holding 2.
     */
    public static final int RES_C4 = 0x0; // 0
    public static final int RES_C7 = 0x20; // 32
    public static final int RES_D0 = 0xf; // 15
    /**
     * 0x27 is 39. The run jumps here from C1's 37, so no suffix-1 name holds 38. Adding a name for
     * 38 would not move the others, since every value is written out as its own literal.
     */
    public static final int RES_D1 = 0x27;
    public static final int RES_D2 = 0x1; // 1
    public static final int RES_D3 = 0x2; // 2
    public static final int RES_D4 = 0x1; // 1
    public static final int RES_D7 = 0x21; // 33
    public static final int RES_E0 = 0x10; // 16
    /**
     * 0x28 is 40, equal to RES_K7.
     */
    public static final int RES_E1 = 0x28;
    public static final int RES_E2 = 0x2; // 2
    public static final int RES_E3 = 0x3; // 3
    public static final int RES_E7 = 0x22; // 34
    public static final int RES_F0 = 0x11; // 17
    /**
     * 0x29 is 41, the highest value in the suffix-1 run, and equal to RES_L7.
     */
    public static final int RES_F1 = 0x29;
    public static final int RES_F7 = 0x23; // 35
    /**
     * The uppercase single-letter names G through Z count 0 through 19 with no gap. For example, P
     * is 9 because it is the tenth letter after G.
     */
    public static final int RES_G = 0x0; // 0
    public static final int RES_G0 = 0x12; // 18
    /**
     * G3 through K3 climb 1 to 5, while C3 through E3 climb 1 to 3, so the same small values
     * appear under two sets of names.
     */
    public static final int RES_G3 = 0x1; // 1
    public static final int RES_G4 = 0x0; // 0
    /**
     * G6 through Q6 count 0 to 10 one by one. R6 then holds 12 and S6 holds 14, skipping 11 and
     * 13, and there is no RES_T6 between them.
     */
    public static final int RES_G6 = 0x0; // 0
    public static final int RES_G7 = 0x24; // 36
    public static final int RES_H = 0x1; // 1
    public static final int RES_H0 = 0x13; // 19
    public static final int RES_H3 = 0x2; // 2
    public static final int RES_H4 = 0x1; // 1
    public static final int RES_H6 = 0x1; // 1
    public static final int RES_H7 = 0x25; // 37
    public static final int RES_I = 0x2; // 2
    public static final int RES_I0 = 0x14; // 20
    public static final int RES_I3 = 0x3; // 3
    public static final int RES_I4 = 0x2; // 2
    /**
     * I5 and O5 both hold 0 and belong to no run. The suffix-5 run among uppercase names starts at
     * S5.
     */
    public static final int RES_I5 = 0x0; // 0
    public static final int RES_I6 = 0x2; // 2
    public static final int RES_I7 = 0x26; // 38
    public static final int RES_J = 0x3; // 3
    public static final int RES_J0 = 0x15; // 21
    /**
     * J1, K1 (0, 1) and M1, N1, O1 (0, 1, 2) are short suffix-1 groups, separate from the long run
     * that goes from a1 to F1.
     */
    public static final int RES_J1 = 0x0; // 0
    public static final int RES_J3 = 0x4; // 4
    public static final int RES_J6 = 0x3; // 3
    public static final int RES_J7 = 0x27; // 39
    public static final int RES_K = 0x4; // 4
    /**
     * K0 ends a suffix-0 run that starts at o0 with 0 and climbs through z0 at 11. It carries on
     * through A0 to J0 at 12 to 21, then K0 takes 23, so no name in that run holds 22.
     */
    public static final int RES_K0 = 0x17; // 23
    public static final int RES_K1 = 0x1; // 1
    public static final int RES_K3 = 0x5; // 5
    public static final int RES_K4 = 0x0; // 0
    public static final int RES_K6 = 0x4; // 4
    public static final int RES_K7 = 0x28; // 40
    public static final int RES_L = 0x5; // 5
    /**
     * L3 jumps from K3's 5 to 7, and M3 through O3 carry on to 10, so this run has no 6.
     */
    public static final int RES_L3 = 0x7; // 7
    public static final int RES_L4 = 0x1; // 1
    public static final int RES_L6 = 0x5; // 5
    public static final int RES_L7 = 0x29; // 41
    public static final int RES_M = 0x6; // 6
    public static final int RES_M1 = 0x0; // 0
    public static final int RES_M3 = 0x8; // 8
    public static final int RES_M4 = 0x2; // 2
    public static final int RES_M6 = 0x6; // 6
    public static final int RES_M7 = 0x2a; // 42
    public static final int RES_N = 0x7; // 7
    public static final int RES_N1 = 0x1; // 1
    public static final int RES_N3 = 0x9; // 9
    public static final int RES_N6 = 0x7; // 7
    public static final int RES_N7 = 0x2b; // 43
    public static final int RES_O = 0x8; // 8
    /**
     * O0 holds 3 and stands outside any neighbouring run. R0 through Z0 restart at 0 and climb to
     * 8. O0 shares its value with RES_U0 and RES_r0.
     */
    public static final int RES_O0 = 0x3; // 3
    public static final int RES_O1 = 0x2; // 2
    public static final int RES_O3 = 0xa; // 10
    public static final int RES_O5 = 0x0; // 0
    public static final int RES_O6 = 0x8; // 8
    public static final int RES_O7 = 0x2c; // 44
    public static final int RES_P = 0x9; // 9
    /**
     * P4 through T4 count 0 to 4 without a gap.
     */
    public static final int RES_P4 = 0x0; // 0
    public static final int RES_P6 = 0x9; // 9
    public static final int RES_P7 = 0x2d; // 45
    public static final int RES_Q = 0xa; // 10
    /**
     * Q3 through Z3 count 0 to 9. The lowercase a3 through e3 do not continue from 10; they start
     * again at 2 and end at 6.
     */
    public static final int RES_Q3 = 0x0; // 0
    public static final int RES_Q4 = 0x1; // 1
    public static final int RES_Q6 = 0xa; // 10
    public static final int RES_Q7 = 0x2e; // 46
    public static final int RES_R = 0xb; // 11
    public static final int RES_R0 = 0x0; // 0
    public static final int RES_R3 = 0x1; // 1
    public static final int RES_R4 = 0x2; // 2
    public static final int RES_R6 = 0xc; // 12
    public static final int RES_R7 = 0x2f; // 47
    public static final int RES_S = 0xc; // 12
    public static final int RES_S0 = 0x1; // 1
    public static final int RES_S3 = 0x2; // 2
    public static final int RES_S4 = 0x3; // 3
    /**
     * S5 through Z5 count 0 to 7, one per name.
     */
    public static final int RES_S5 = 0x0; // 0
    public static final int RES_S6 = 0xe; // 14
    public static final int RES_S7 = 0x30; // 48
    public static final int RES_T = 0xd; // 13
    public static final int RES_T0 = 0x2; // 2
    public static final int RES_T3 = 0x3; // 3
    public static final int RES_T4 = 0x4; // 4
    public static final int RES_T5 = 0x1; // 1
    public static final int RES_T7 = 0x31; // 49
    public static final int RES_U = 0xe; // 14
    public static final int RES_U0 = 0x3; // 3
    public static final int RES_U3 = 0x4; // 4
    public static final int RES_U5 = 0x2; // 2
    /**
     * U6 holds 0 alone, and W6 through Z6 count 0 to 3. The lowercase a6 and b6 then hold 8 and 9
     * rather than 4 and 5.
     */
    public static final int RES_U6 = 0x0; // 0
    public static final int RES_U7 = 0x32; // 50
    public static final int RES_V = 0xf; // 15
    public static final int RES_V0 = 0x4; // 4
    public static final int RES_V3 = 0x5; // 5
    public static final int RES_V5 = 0x3; // 3
    public static final int RES_V7 = 0x33; // 51
    public static final int RES_W = 0x10; // 16
    public static final int RES_W0 = 0x5; // 5
    public static final int RES_W3 = 0x6; // 6
    public static final int RES_W5 = 0x4; // 4
    public static final int RES_W6 = 0x0; // 0
    public static final int RES_W7 = 0x34; // 52
    public static final int RES_X = 0x11; // 17
    public static final int RES_X0 = 0x6; // 6
    public static final int RES_X3 = 0x7; // 7
    public static final int RES_X5 = 0x5; // 5
    public static final int RES_X6 = 0x1; // 1
    public static final int RES_X7 = 0x35; // 53
    public static final int RES_Y = 0x12; // 18
    public static final int RES_Y0 = 0x7; // 7
    /**
     * Y2 and Z2 hold 0 and 1, the same pair as C2/D2 and e2/f2.
     */
    public static final int RES_Y2 = 0x0; // 0
    public static final int RES_Y3 = 0x8; // 8
    public static final int RES_Y5 = 0x6; // 6
    public static final int RES_Y6 = 0x2; // 2
    public static final int RES_Y7 = 0x36; // 54
    public static final int RES_Z = 0x13; // 19
    public static final int RES_Z0 = 0x8; // 8
    public static final int RES_Z2 = 0x1; // 1
    public static final int RES_Z3 = 0x9; // 9
    public static final int RES_Z5 = 0x7; // 7
    public static final int RES_Z6 = 0x3; // 3
    public static final int RES_Z7 = 0x37; // 55
    /**
     * a0 through g0 count 20 to 26. As a result, a0, b0 and d0 carry the same values as I0, J0 and
     * K0, even though they belong to a different run.
     */
    public static final int RES_a0 = 0x14; // 20
    /**
     * a1 opens the longest suffix-1 run. Each letter through z1 adds one, from 9 up to 34, and the
     * run resumes at RES_A1 with 35.
     */
    public static final int RES_a1 = 0x9; // 9
    public static final int RES_a3 = 0x2; // 2
    public static final int RES_a6 = 0x8; // 8
    /**
     * a7 opens the longest run in the class. a7 through z7 take 4 to 29, A7 through Z7 take 30 to
     * 55, and a8 onward take 56 and up, ending at p8 with 73.
     */
    public static final int RES_a7 = 0x4; // 4
    public static final int RES_a8 = 0x38; // 56
    public static final int RES_b0 = 0x15; // 21
    public static final int RES_b1 = 0xa; // 10
    public static final int RES_b3 = 0x3; // 3
    /**
     * b4 through i4 count 0 to 7. j4 and k4 then hold 11 and 12, so 8, 9 and 10 have no name in
     * this group.
     */
    public static final int RES_b4 = 0x0; // 0
    public static final int RES_b6 = 0x9; // 9
    public static final int RES_b7 = 0x5; // 5
    public static final int RES_b8 = 0x39; // 57
    public static final int RES_c0 = 0x16; // 22
    public static final int RES_c1 = 0xb; // 11
    public static final int RES_c3 = 0x4; // 4
    public static final int RES_c4 = 0x1; // 1
    public static final int RES_c7 = 0x6; // 6
    public static final int RES_c8 = 0x3a; // 58
    public static final int RES_d0 = 0x17; // 23
    public static final int RES_d1 = 0xc; // 12
    public static final int RES_d3 = 0x5; // 5
    public static final int RES_d4 = 0x2; // 2
    public static final int RES_d7 = 0x7; // 7
    public static final int RES_d8 = 0x3b; // 59
    public static final int RES_e0 = 0x18; // 24
    public static final int RES_e1 = 0xd; // 13
    public static final int RES_e2 = 0x0; // 0
    public static final int RES_e3 = 0x6; // 6
    public static final int RES_e4 = 0x3; // 3
    /**
     * e5 through i5 count 0 to 4. k5 through z5 then restart at 0 and climb one per letter to 15.
     */
    public static final int RES_e5 = 0x0; // 0
    /**
     * e6 through i6 count 2 to 6, the same values that o6 through s6 carry in the later m6 run.
     */
    public static final int RES_e6 = 0x2; // 2
    public static final int RES_e7 = 0x8; // 8
    public static final int RES_e8 = 0x3c; // 60
    public static final int RES_f0 = 0x19; // 25
    public static final int RES_f1 = 0xe; // 14
    public static final int RES_f2 = 0x1; // 1
    public static final int RES_f4 = 0x4; // 4
    public static final int RES_f5 = 0x1; // 1
    public static final int RES_f6 = 0x3; // 3
    public static final int RES_f7 = 0x9; // 9
    public static final int RES_f8 = 0x3d; // 61
    public static final int RES_g0 = 0x1a; // 26
    public static final int RES_g1 = 0xf; // 15
    /**
     * g3 through w3 count 0 to 16 one by one. x3 then holds 19, skipping 17 and 18, and y3 and z3
     * finish at 20 and 21.
     */
    public static final int RES_g3 = 0x0; // 0
    public static final int RES_g4 = 0x5; // 5
    public static final int RES_g5 = 0x2; // 2
    public static final int RES_g6 = 0x4; // 4
    public static final int RES_g7 = 0xa; // 10
    /**
     * 0x40 is 64, while f8 holds 61, so 62 and 63 belong to no name in the a7-to-p8 run. Every
     * later name stays two above a gap-free count: h8 is 65, not 63.
     */
    public static final int RES_g8 = 0x40; // 64
    public static final int RES_h1 = 0x10; // 16
    /**
     * h2 through t2 count 0 to 12. u2 then holds 15 and v2 holds 16, skipping 13 and 14.
     */
    public static final int RES_h2 = 0x0; // 0
    public static final int RES_h3 = 0x1; // 1
    public static final int RES_h4 = 0x6; // 6
    public static final int RES_h5 = 0x3; // 3
    public static final int RES_h6 = 0x5; // 5
    public static final int RES_h7 = 0xb; // 11
    public static final int RES_h8 = 0x41; // 65
    public static final int RES_i1 = 0x11; // 17
    public static final int RES_i2 = 0x1; // 1
    public static final int RES_i3 = 0x2; // 2
    public static final int RES_i4 = 0x7; // 7
    public static final int RES_i5 = 0x4; // 4
    public static final int RES_i6 = 0x6; // 6
    public static final int RES_i7 = 0xc; // 12
    public static final int RES_i8 = 0x42; // 66
    public static final int RES_j1 = 0x12; // 18
    public static final int RES_j2 = 0x2; // 2
    public static final int RES_j3 = 0x3; // 3
    public static final int RES_j4 = 0xb; // 11
    public static final int RES_j7 = 0xd; // 13
    public static final int RES_j8 = 0x43; // 67
    /**
     * k0, l0 and m0 give 0, 1, 2. They form a third short suffix-0 group, told apart from the o0
     * run only by name.
     */
    public static final int RES_k0 = 0x0; // 0
    public static final int RES_k1 = 0x13; // 19
    public static final int RES_k2 = 0x3; // 3
    public static final int RES_k3 = 0x4; // 4
    public static final int RES_k4 = 0xc; // 12
    public static final int RES_k5 = 0x0; // 0
    public static final int RES_k7 = 0xe; // 14
    public static final int RES_k8 = 0x44; // 68
    /**
     * The lowercase single-letter names form two runs: l through t count 0 to 8, and w through y
     * count 0 to 2. Both repeat values that G onward also hold.
     */
    public static final int RES_l = 0x0; // 0
    public static final int RES_l0 = 0x1; // 1
    public static final int RES_l1 = 0x14; // 20
    public static final int RES_l2 = 0x4; // 4
    public static final int RES_l3 = 0x5; // 5
    public static final int RES_l5 = 0x1; // 1
    public static final int RES_l7 = 0xf; // 15
    public static final int RES_l8 = 0x45; // 69
    public static final int RES_m = 0x1; // 1
    public static final int RES_m0 = 0x2; // 2
    public static final int RES_m1 = 0x15; // 21
    public static final int RES_m2 = 0x5; // 5
    public static final int RES_m3 = 0x6; // 6
    /**
     * m4 through q4 count 0 to 4. r4 then jumps to 6, and s4 through v4 continue to 10, so 5 has
     * no name in this group.
     */
    public static final int RES_m4 = 0x0; // 0
    public static final int RES_m5 = 0x2; // 2
    /**
     * m6 through v6 count 0 to 9 without a gap.
     */
    public static final int RES_m6 = 0x0; // 0
    public static final int RES_m7 = 0x10; // 16
    public static final int RES_m8 = 0x46; // 70
    public static final int RES_n = 0x2; // 2
    public static final int RES_n1 = 0x16; // 22
    public static final int RES_n2 = 0x6; // 6
    public static final int RES_n3 = 0x7; // 7
    public static final int RES_n4 = 0x1; // 1
    public static final int RES_n5 = 0x3; // 3
    public static final int RES_n6 = 0x1; // 1
    public static final int RES_n7 = 0x11; // 17
    public static final int RES_n8 = 0x47; // 71
    public static final int RES_o = 0x3; // 3
    public static final int RES_o0 = 0x0; // 0
    public static final int RES_o1 = 0x17; // 23
    public static final int RES_o2 = 0x7; // 7
    public static final int RES_o3 = 0x8; // 8
    public static final int RES_o4 = 0x2; // 2
    public static final int RES_o5 = 0x4; // 4
    public static final int RES_o6 = 0x2; // 2
    public static final int RES_o7 = 0x12; // 18
    public static final int RES_o8 = 0x48; // 72
    public static final int RES_p = 0x4; // 4
    public static final int RES_p0 = 0x1; // 1
    public static final int RES_p1 = 0x18; // 24
    public static final int RES_p2 = 0x8; // 8
    public static final int RES_p3 = 0x9; // 9
    public static final int RES_p4 = 0x3; // 3
    public static final int RES_p5 = 0x5; // 5
    public static final int RES_p6 = 0x3; // 3
    public static final int RES_p7 = 0x13; // 19
    public static final int RES_p8 = 0x49; // 73
    public static final int RES_q = 0x5; // 5
    public static final int RES_q0 = 0x2; // 2
    public static final int RES_q1 = 0x19; // 25
    public static final int RES_q2 = 0x9; // 9
    public static final int RES_q3 = 0xa; // 10
    public static final int RES_q4 = 0x4; // 4
    public static final int RES_q5 = 0x6; // 6
    public static final int RES_q6 = 0x4; // 4
    public static final int RES_q7 = 0x14; // 20
    public static final int RES_r = 0x6; // 6
    public static final int RES_r0 = 0x3; // 3
    public static final int RES_r1 = 0x1a; // 26
    public static final int RES_r2 = 0xa; // 10
    public static final int RES_r3 = 0xb; // 11
    public static final int RES_r4 = 0x6; // 6
    public static final int RES_r5 = 0x7; // 7
    public static final int RES_r6 = 0x5; // 5
    public static final int RES_r7 = 0x15; // 21
    /**
     * r8, s8 and t8 restart at 0 right after p8's 73. They share the suffix 8 but not the run that
     * a8 through p8 belong to.
     */
    public static final int RES_r8 = 0x0; // 0
    public static final int RES_s = 0x7; // 7
    public static final int RES_s0 = 0x4; // 4
    public static final int RES_s1 = 0x1b; // 27
    public static final int RES_s2 = 0xb; // 11
    public static final int RES_s3 = 0xc; // 12
    public static final int RES_s4 = 0x7; // 7
    public static final int RES_s5 = 0x8; // 8
    public static final int RES_s6 = 0x6; // 6
    public static final int RES_s7 = 0x16; // 22
    public static final int RES_s8 = 0x1; // 1
    public static final int RES_t = 0x8; // 8
    public static final int RES_t0 = 0x5; // 5
    public static final int RES_t1 = 0x1c; // 28
    public static final int RES_t2 = 0xc; // 12
    public static final int RES_t3 = 0xd; // 13
    public static final int RES_t4 = 0x8; // 8
    public static final int RES_t5 = 0x9; // 9
    public static final int RES_t6 = 0x7; // 7
    public static final int RES_t7 = 0x17; // 23
    public static final int RES_t8 = 0x2; // 2
    public static final int RES_u0 = 0x6; // 6
    public static final int RES_u1 = 0x1d; // 29
    public static final int RES_u2 = 0xf; // 15
    public static final int RES_u3 = 0xe; // 14
    public static final int RES_u4 = 0x9; // 9
    public static final int RES_u5 = 0xa; // 10
    public static final int RES_u6 = 0x8; // 8
    public static final int RES_u7 = 0x18; // 24
    public static final int RES_v0 = 0x7; // 7
    public static final int RES_v1 = 0x1e; // 30
    public static final int RES_v2 = 0x10; // 16
    public static final int RES_v3 = 0xf; // 15
    public static final int RES_v4 = 0xa; // 10
    public static final int RES_v5 = 0xb; // 11
    public static final int RES_v6 = 0x9; // 9
    public static final int RES_v7 = 0x19; // 25
    /**
     * w, x and y count 0 to 2, matching the values of l, m and n.
     */
    public static final int RES_w = 0x0; // 0
    public static final int RES_w0 = 0x8; // 8
    public static final int RES_w1 = 0x1f; // 31
    public static final int RES_w3 = 0x10; // 16
    public static final int RES_w5 = 0xc; // 12
    public static final int RES_w7 = 0x1a; // 26
    public static final int RES_x = 0x1; // 1
    public static final int RES_x0 = 0x9; // 9
    public static final int RES_x1 = 0x20; // 32
    public static final int RES_x2 = 0x0; // 0
    public static final int RES_x3 = 0x13; // 19
    public static final int RES_x5 = 0xd; // 13
    public static final int RES_x7 = 0x1b; // 27
    public static final int RES_y = 0x2; // 2
    public static final int RES_y0 = 0xa; // 10
    public static final int RES_y1 = 0x21; // 33
    public static final int RES_y3 = 0x14; // 20
    public static final int RES_y5 = 0xe; // 14
    public static final int RES_y7 = 0x1c; // 28
    public static final int RES_z0 = 0xb; // 11
    public static final int RES_z1 = 0x22; // 34
    public static final int RES_z3 = 0x15; // 21
    /**
     * z4 is the last scalar. It holds 0, like the other names that stand alone, such as x2, I5 and
     * O5.
     */
    public static final int RES_z4 = 0x0; // 0
    public static final int RES_z5 = 0xf; // 15
    public static final int RES_z7 = 0x1d; // 29
    /**
     * This is the first array field. ARR_ fields are not constant variables: each new int[] is
     * evaluated by the static initializer, in the order written, when the class is first
     * initialized. Readers then fetch the field at run time instead of a copied value. ARR_a holds
     * 29 values and shares the block 0x7f040183 to 0x7f040188 with ARR_u8.
     */
    public static final int[] ARR_a = new int[]{
            0x7f04006d,
            0x7f040074,
            0x7f040075,
            0x7f040183,
            0x7f040184,
            0x7f040185,
            0x7f040186,
            0x7f040187,
            0x7f040188,
            0x7f0401d2,
            0x7f040213,
            0x7f040214,
            0x7f04023a,
            0x7f0402de,
            0x7f0402e6,
            0x7f0402ee,
            0x7f0402ef,
            0x7f0402f4,
            0x7f04031f,
            0x7f04034a,
            0x7f0403e0,
            0x7f04047a,
            0x7f0404e1,
            0x7f0404f4,
            0x7f0404f5,
            0x7f040592,
            0x7f040596,
            0x7f040627,
            0x7f040635
    };
    /**
     * ARR_b has one element. The same value opens ARR_Y1, ARR_S2 and ARR_B5, while ARR_w6 starts
     * one lower, at 0x10100b2.
     */
    public static final int[] ARR_b = new int[]{
            0x10100b3
    };
    /**
     * ARR_c has one element. Its value 0x101013f also appears in ARR_N0, ARR_T1, ARR_U1, ARR_W1,
     * ARR_V6 and ARR_v8.
     */
    public static final int[] ARR_c = new int[]{
            0x101013f
    };
    /**
     * ARR_d is empty, so its length is 0. A for-each over it runs no iterations, and any index,
     * even 0, throws ArrayIndexOutOfBoundsException. ARR_z is also empty but is a separate object,
     * so ARR_d == ARR_z is false while Arrays.equals(ARR_d, ARR_z) is true.
     */
    public static final int[] ARR_d = new int[]{
    };
    /**
     * Six values. Five of them, all except 0x7f04011d, also appear in ARR_a, including its first
     * two values and its last.
     */
    public static final int[] ARR_e = new int[]{
            0x7f04006d,
            0x7f040074,
            0x7f04011d,
            0x7f0402de,
            0x7f040596,
            0x7f040635
    };
    public static final int[] ARR_f = new int[]{
            0x7f040259,
            0x7f040325
    };
    public static final int[] ARR_g = new int[]{
            0x10100f2,
            0x7f0400bb,
            0x7f0400be,
            0x7f0403d4,
            0x7f0403d5,
            0x7f040476,
            0x7f04054a,
            0x7f04055c
    };
    /**
     * ARR_h holds the same six values, in the same order, as ARR_y6. Each is built by its own new
     * int[], so the two are distinct objects: == is false, Arrays.equals is true, and writing an
     * element of one leaves the other unchanged.
     */
    public static final int[] ARR_h = new int[]{
            0x101011c,
            0x1010194,
            0x1010195,
            0x1010196,
            0x101030c,
            0x101030d
    };
    /**
     * Two values. The second, 0x1010199, is the whole of ARR_z6 and the first value of ARR_j.
     */
    public static final int[] ARR_i = new int[]{
            0x10100d0,
            0x1010199
    };
    public static final int[] ARR_j = new int[]{
            0x1010199,
            0x1010449,
            0x101044a,
            0x101044b
    };
    /**
     * Nine values, with the three from the 0x0101 range first. The list includes 0x7f04023a, the
     * single value of ARR_b2, and a run of three from 0x7f0403c9 to 0x7f0403cb.
     */
    public static final int[] ARR_k = new int[]{
            0x10100d4,
            0x101048f,
            0x1010540,
            0x7f04023a,
            0x7f04025b,
            0x7f0403c9,
            0x7f0403ca,
            0x7f0403cb,
            0x7f040588
    };
    public static final int[] ARR_u = new int[]{
            0x7f04057f,
            0x7f040580,
            0x7f040584,
            0x7f040585
    };
    /**
     * Three consecutive values, 0x7f0403c4 to 0x7f0403c6. ARR_k picks up the same stretch at
     * 0x7f0403c9, after a gap of two.
     */
    public static final int[] ARR_v = new int[]{
            0x7f0403c4,
            0x7f0403c5,
            0x7f0403c6
    };
    /**
     * Zero-length like ARR_d: loops over it run no iterations, and ARR_z[0] throws.
     */
    public static final int[] ARR_z = new int[]{
    };
    public static final int[] ARR_A = new int[]{
            0x1010119,
            0x7f040574,
            0x7f040624,
            0x7f040625
    };
    /**
     * Four values. After the first, 0x7f04061d to 0x7f04061f run one by one.
     */
    public static final int[] ARR_B = new int[]{
            0x1010142,
            0x7f04061d,
            0x7f04061e,
            0x7f04061f
    };
    /**
     * Seven values, all in the 0x0101 range. Its first value, 0x1010034, also opens ARR_D, ARR_Q0,
     * ARR_J4, ARR_P5, ARR_Q5, ARR_q8 and ARR_v8.
     */
    public static final int[] ARR_C = new int[]{
            0x1010034,
            0x101016d,
            0x101016e,
            0x101016f,
            0x1010170,
            0x1010392,
            0x1010393
    };
    /**
     * 22 values. Its 0x7f0402c5, 0x7f0402ce, 0x7f0405c8 and 0x7f040601 are the same four values
     * that close ARR_F6.
     */
    public static final int[] ARR_D = new int[]{
            0x1010034,
            0x7f040065,
            0x7f040066,
            0x7f040067,
            0x7f040068,
            0x7f040069,
            0x7f040223,
            0x7f040224,
            0x7f040225,
            0x7f040226,
            0x7f040228,
            0x7f040229,
            0x7f04022a,
            0x7f04022b,
            0x7f04023e,
            0x7f04029e,
            0x7f0402c5,
            0x7f0402ce,
            0x7f040369,
            0x7f0403cd,
            0x7f0405c8,
            0x7f040601
    };
    /**
     * ARR_E is the largest array, with 127 values; from index 2 on, every value is in the 0x7f04
     * range. Since every array here is sorted, java.util.Arrays.binarySearch returns correct
     * positions on it. A new value has to go in its sorted place, and that shifts the index of
     * every later element by one.
     */
    public static final int[] ARR_E = new int[]{
            0x1010057,
            0x10100ae,
            0x7f040005,
            0x7f040006,
            0x7f040007,
            0x7f040008,
            0x7f040009,
            0x7f04000a,
            0x7f04000b,
            0x7f04000c,
            0x7f04000d,
            0x7f04000e,
            0x7f04000f,
            0x7f040010,
            0x7f040011,
            0x7f040013,
            0x7f040014,
            0x7f040015,
            0x7f040016,
            0x7f040017,
            0x7f040018,
            0x7f040019,
            0x7f04001a,
            0x7f04001b,
            0x7f04001c,
            0x7f04001d,
            0x7f04001e,
            0x7f04001f,
            0x7f040020,
            0x7f040021,
            0x7f040022,
            0x7f040023,
            0x7f040024,
            0x7f040025,
            0x7f04002b,
            0x7f040031,
            0x7f040032,
            0x7f040033,
            0x7f040034,
            0x7f040063,
            0x7f04009f,
            0x7f0400b3,
            0x7f0400b4,
            0x7f0400b5,
            0x7f0400b6,
            0x7f0400b7,
            0x7f0400c0,
            0x7f0400c1,
            0x7f0400e4,
            0x7f0400f1,
            0x7f04012b,
            0x7f04012c,
            0x7f04012d,
            0x7f04012f,
            0x7f040130,
            0x7f040131,
            0x7f040132,
            0x7f04014b,
            0x7f04014d,
            0x7f040163,
            0x7f040192,
            0x7f0401ed,
            0x7f040200,
            0x7f040201,
            0x7f040219,
            0x7f04021e,
            0x7f040230,
            0x7f040231,
            0x7f040236,
            0x7f040237,
            0x7f040239,
            0x7f0402ee,
            0x7f040302,
            0x7f0403d0,
            0x7f0403d1,
            0x7f0403d2,
            0x7f0403d3,
            0x7f0403d6,
            0x7f0403d7,
            0x7f0403d8,
            0x7f0403d9,
            0x7f0403da,
            0x7f0403db,
            0x7f0403dc,
            0x7f0403dd,
            0x7f0403de,
            0x7f0404b3,
            0x7f0404b4,
            0x7f0404b5,
            0x7f0404e0,
            0x7f0404e2,
            0x7f0404fc,
            0x7f0404fe,
            0x7f0404ff,
            0x7f040500,
            0x7f040524,
            0x7f040529,
            0x7f04052b,
            0x7f04052c,
            0x7f040568,
            0x7f040569,
            0x7f0405a3,
            0x7f0405df,
            0x7f0405e1,
            0x7f0405e2,
            0x7f0405e3,
            0x7f0405e5,
            0x7f0405e6,
            0x7f0405e7,
            0x7f0405e8,
            0x7f0405f4,
            0x7f0405f5,
            0x7f040638,
            0x7f040639,
            0x7f04063b,
            0x7f04063c,
            0x7f040676,
            0x7f040685,
            0x7f040686,
            0x7f040687,
            0x7f040688,
            0x7f040689,
            0x7f04068a,
            0x7f04068b,
            0x7f04068c,
            0x7f04068d,
            0x7f04068e
    };
    /**
     * 27 values, all in the 0x7f04 range. 0x7f040078 to 0x7f04007c and 0x7f04007e to 0x7f040088
     * run consecutively, with 0x7f04007d between them absent.
     */
    public static final int[] ARR_F = new int[]{
            0x7f040061,
            0x7f04006e,
            0x7f040078,
            0x7f040079,
            0x7f04007a,
            0x7f04007b,
            0x7f04007c,
            0x7f04007e,
            0x7f04007f,
            0x7f040080,
            0x7f040081,
            0x7f040082,
            0x7f040083,
            0x7f040084,
            0x7f040085,
            0x7f040086,
            0x7f040087,
            0x7f040088,
            0x7f0402f0,
            0x7f0402f1,
            0x7f040368,
            0x7f04041b,
            0x7f040423,
            0x7f040481,
            0x7f040483,
            0x7f040671,
            0x7f040672
    };
    public static final int[] ARR_h0 = new int[]{
            0x1010139,
            0x7f0402e3,
            0x7f040320,
            0x7f04042f,
            0x7f04053e,
            0x7f040541,
            0x7f040645,
            0x7f040648,
            0x7f04064d
    };
    /**
     * 17 values, including seven consecutive ones from 0x7f04026d to 0x7f040273.
     */
    public static final int[] ARR_i0 = new int[]{
            0x7f04002f,
            0x7f040076,
            0x7f04023a,
            0x7f04026d,
            0x7f04026e,
            0x7f04026f,
            0x7f040270,
            0x7f040271,
            0x7f040272,
            0x7f040273,
            0x7f0402e7,
            0x7f04042a,
            0x7f040479,
            0x7f0404ab,
            0x7f0404ad,
            0x7f0404ae,
            0x7f04050a
    };
    public static final int[] ARR_j0 = new int[]{
            0x1010140,
            0x7f040179,
            0x7f040344,
            0x7f040530,
            0x7f040538
    };
    /**
     * 24 values. Its 0x7f0403e6 to 0x7f0403e8, 0x7f0404ab, 0x7f0404ad, 0x7f0404ae and 0x7f0404b2
     * all reappear in ARR_K2, which adds 0x7f0404b0 between them.
     */
    public static final int[] ARR_n0 = new int[]{
            0x101011f,
            0x1010120,
            0x1010440,
            0x7f040076,
            0x7f040091,
            0x7f040092,
            0x7f040093,
            0x7f040094,
            0x7f040095,
            0x7f040097,
            0x7f040098,
            0x7f040099,
            0x7f04009a,
            0x7f0402d6,
            0x7f0403e6,
            0x7f0403e7,
            0x7f0403e8,
            0x7f0404ab,
            0x7f0404ad,
            0x7f0404ae,
            0x7f0404b2,
            0x7f040530,
            0x7f040538,
            0x7f04053d
    };
    public static final int[] ARR_L0 = new int[]{
            0x7f04003d
    };
    public static final int[] ARR_M0 = new int[]{
            0x7f0404fb,
            0x7f04053b
    };
    /**
     * 13 values. Its 0x7f040189, 0x7f04018a, 0x7f04018c, 0x7f04018d and 0x7f04018f are five of the
     * seven consecutive values 0x7f040189 to 0x7f04018f in ARR_c6; 0x7f04018b and 0x7f04018e
     * appear only there.
     */
    public static final int[] ARR_N0 = new int[]{
            0x101013f,
            0x1010140,
            0x7f0400cc,
            0x7f0400cd,
            0x7f0400ce,
            0x7f0400d0,
            0x7f0400d1,
            0x7f0400d2,
            0x7f040189,
            0x7f04018a,
            0x7f04018c,
            0x7f04018d,
            0x7f04018f
    };
    public static final int[] ARR_P0 = new int[]{
            0x1010108,
            0x7f0400e1,
            0x7f0400e2,
            0x7f0400e3
    };
    /**
     * 42 values. The first seven are in the 0x0101 range and the rest in the 0x7f04 range, which
     * sorting places after them.
     */
    public static final int[] ARR_Q0 = new int[]{
            0x1010034,
            0x1010095,
            0x1010098,
            0x10100ab,
            0x101011f,
            0x101014f,
            0x10101e5,
            0x7f0400e9,
            0x7f0400ea,
            0x7f0400ee,
            0x7f0400ef,
            0x7f0400f3,
            0x7f0400f4,
            0x7f0400f5,
            0x7f0400f7,
            0x7f0400f8,
            0x7f0400f9,
            0x7f0400fa,
            0x7f0400fb,
            0x7f0400fc,
            0x7f0400fd,
            0x7f040102,
            0x7f040103,
            0x7f040104,
            0x7f040106,
            0x7f040116,
            0x7f040117,
            0x7f040118,
            0x7f040119,
            0x7f04011a,
            0x7f04011b,
            0x7f04011c,
            0x7f04024c,
            0x7f0402e4,
            0x7f0402f5,
            0x7f0402fa,
            0x7f04050e,
            0x7f040530,
            0x7f040538,
            0x7f040546,
            0x7f0405f7,
            0x7f040606
    };
    public static final int[] ARR_G1 = new int[]{
            0x7f0400e8,
            0x7f0400fe,
            0x7f0400ff,
            0x7f040100,
            0x7f04052d,
            0x7f04055d,
            0x7f04055f
    };
    public static final int[] ARR_H1 = new int[]{
            0x7f040321,
            0x7f040323,
            0x7f040324
    };
    public static final int[] ARR_I1 = new int[]{
            0x7f040112,
            0x7f040115
    };
    /**
     * Three values. The middle one, 0x7f040405, is the whole of ARR_H5.
     */
    public static final int[] ARR_L1 = new int[]{
            0x7f040113,
            0x7f040405,
            0x7f04052e
    };
    /**
     * 24 values, including eight consecutive ones from 0x7f04025d to 0x7f040264.
     */
    public static final int[] ARR_P1 = new int[]{
            0x7f040122,
            0x7f040123,
            0x7f040124,
            0x7f040190,
            0x7f04025d,
            0x7f04025e,
            0x7f04025f,
            0x7f040260,
            0x7f040261,
            0x7f040262,
            0x7f040263,
            0x7f040264,
            0x7f04026c,
            0x7f0402d0,
            0x7f040422,
            0x7f040518,
            0x7f04051a,
            0x7f040589,
            0x7f040627,
            0x7f040629,
            0x7f04062a,
            0x7f040631,
            0x7f040634,
            0x7f040637
    };
    public static final int[] ARR_Q1 = new int[]{
            0x7f040377,
            0x7f040378
    };
    public static final int[] ARR_R1 = new int[]{
            0x10101a5,
            0x101031f,
            0x1010647,
            0x7f04003e,
            0x7f040364
    };
    public static final int[] ARR_S1 = new int[]{
            0x1010107,
            0x7f0400b8,
            0x7f0400c2,
            0x7f0400c3
    };
    /**
     * 124 values. ARR_T1, ARR_U1 (115) and ARR_W1 (122) share a long block that starts at
     * 0x7f04037c and runs mostly one by one past 0x7f0403a0. They differ in a few entries, so
     * compare them element by element before treating one as a copy of another.
     */
    public static final int[] ARR_T1 = new int[]{
            0x10100c4,
            0x10100d0,
            0x10100dc,
            0x10100f4,
            0x10100f5,
            0x10100f7,
            0x10100f8,
            0x10100f9,
            0x10100fa,
            0x101011f,
            0x1010120,
            0x101013f,
            0x1010140,
            0x101031f,
            0x1010320,
            0x1010321,
            0x1010322,
            0x1010323,
            0x1010324,
            0x1010325,
            0x1010326,
            0x1010327,
            0x1010328,
            0x10103b5,
            0x10103b6,
            0x10103fa,
            0x1010440,
            0x7f040045,
            0x7f040048,
            0x7f04008c,
            0x7f04008d,
            0x7f04008e,
            0x7f0400df,
            0x7f04017e,
            0x7f04017f,
            0x7f040222,
            0x7f0402b1,
            0x7f0402b2,
            0x7f0402b3,
            0x7f0402b4,
            0x7f0402b5,
            0x7f0402b6,
            0x7f0402b7,
            0x7f0402b8,
            0x7f0402b9,
            0x7f0402ba,
            0x7f0402bb,
            0x7f0402bc,
            0x7f0402bd,
            0x7f0402bf,
            0x7f0402c0,
            0x7f0402c1,
            0x7f0402c2,
            0x7f0402c3,
            0x7f0402d8,
            0x7f04037c,
            0x7f04037d,
            0x7f04037e,
            0x7f04037f,
            0x7f040380,
            0x7f040381,
            0x7f040382,
            0x7f040383,
            0x7f040384,
            0x7f040385,
            0x7f040386,
            0x7f040387,
            0x7f040388,
            0x7f040389,
            0x7f04038a,
            0x7f04038b,
            0x7f04038c,
            0x7f04038d,
            0x7f04038e,
            0x7f04038f,
            0x7f040390,
            0x7f040391,
            0x7f040392,
            0x7f040393,
            0x7f040394,
            0x7f040395,
            0x7f040396,
            0x7f040397,
            0x7f040398,
            0x7f040399,
            0x7f04039a,
            0x7f04039b,
            0x7f04039c,
            0x7f04039d,
            0x7f04039e,
            0x7f04039f,
            0x7f0403a0,
            0x7f0403a1,
            0x7f0403a2,
            0x7f0403a3,
            0x7f0403a4,
            0x7f0403a5,
            0x7f0403a6,
            0x7f0403a7,
            0x7f0403a8,
            0x7f0403a9,
            0x7f0403ab,
            0x7f0403ac,
            0x7f0403b0,
            0x7f0403b1,
            0x7f0403b2,
            0x7f0403b3,
            0x7f0403b4,
            0x7f0403b5,
            0x7f0403b6,
            0x7f0403ba,
            0x7f0403c8,
            0x7f040463,
            0x7f040464,
            0x7f0404bb,
            0x7f0404d5,
            0x7f0404de,
            0x7f0404f6,
            0x7f0404f7,
            0x7f0404f8,
            0x7f040650,
            0x7f040654,
            0x7f040656,
            0x7f04067b
    };
    /**
     * 115 values. Unlike ARR_T1 it includes 0x7f040370 (also in ARR_a5) and ends with 0x7f0403bf
     * and 0x7f0403c8.
     */
    public static final int[] ARR_U1 = new int[]{
            0x10100c4,
            0x10100d5,
            0x10100d6,
            0x10100d7,
            0x10100d8,
            0x10100d9,
            0x10100dc,
            0x10100f4,
            0x10100f5,
            0x10100f6,
            0x10100f7,
            0x10100f8,
            0x10100f9,
            0x10100fa,
            0x101011f,
            0x1010120,
            0x101013f,
            0x1010140,
            0x10103b3,
            0x10103b4,
            0x10103b5,
            0x10103b6,
            0x1010440,
            0x101053b,
            0x101053c,
            0x7f04008c,
            0x7f04008d,
            0x7f04008e,
            0x7f0400df,
            0x7f04010a,
            0x7f04010b,
            0x7f04010c,
            0x7f04010d,
            0x7f04010e,
            0x7f04017b,
            0x7f04017e,
            0x7f04017f,
            0x7f0402b1,
            0x7f0402b2,
            0x7f0402b3,
            0x7f0402b4,
            0x7f0402b5,
            0x7f0402b6,
            0x7f0402b7,
            0x7f0402b8,
            0x7f0402b9,
            0x7f0402ba,
            0x7f0402bb,
            0x7f0402bc,
            0x7f0402bd,
            0x7f0402bf,
            0x7f0402c0,
            0x7f0402c1,
            0x7f0402c2,
            0x7f0402c3,
            0x7f0402d8,
            0x7f040370,
            0x7f04037c,
            0x7f04037d,
            0x7f04037e,
            0x7f04037f,
            0x7f040380,
            0x7f040381,
            0x7f040382,
            0x7f040383,
            0x7f040384,
            0x7f040385,
            0x7f040386,
            0x7f040387,
            0x7f040388,
            0x7f040389,
            0x7f04038a,
            0x7f04038b,
            0x7f04038c,
            0x7f04038d,
            0x7f04038e,
            0x7f04038f,
            0x7f040390,
            0x7f040391,
            0x7f040392,
            0x7f040393,
            0x7f040394,
            0x7f040395,
            0x7f040396,
            0x7f040397,
            0x7f040398,
            0x7f040399,
            0x7f04039a,
            0x7f04039b,
            0x7f04039c,
            0x7f04039d,
            0x7f04039e,
            0x7f04039f,
            0x7f0403a0,
            0x7f0403a1,
            0x7f0403a2,
            0x7f0403a3,
            0x7f0403a4,
            0x7f0403a5,
            0x7f0403a6,
            0x7f0403a7,
            0x7f0403a8,
            0x7f0403a9,
            0x7f0403ab,
            0x7f0403ac,
            0x7f0403b0,
            0x7f0403b1,
            0x7f0403b2,
            0x7f0403b3,
            0x7f0403b4,
            0x7f0403b5,
            0x7f0403b6,
            0x7f0403ba,
            0x7f0403bf,
            0x7f0403c8
    };
    public static final int[] ARR_V1 = new int[]{
            0x7f040181,
            0x7f0404da
    };
    /**
     * 122 values. Within the shared block it has neither 0x7f04038e nor 0x7f0403a5, both of which
     * ARR_T1 and ARR_U1 keep.
     */
    public static final int[] ARR_W1 = new int[]{
            0x10100c4,
            0x10100d0,
            0x10100dc,
            0x10100f4,
            0x10100f5,
            0x10100f7,
            0x10100f8,
            0x10100f9,
            0x10100fa,
            0x101011f,
            0x1010120,
            0x101013f,
            0x1010140,
            0x10101b5,
            0x10101b6,
            0x101031f,
            0x1010320,
            0x1010321,
            0x1010322,
            0x1010323,
            0x1010324,
            0x1010325,
            0x1010326,
            0x1010327,
            0x1010328,
            0x10103b5,
            0x10103b6,
            0x10103fa,
            0x1010440,
            0x7f040045,
            0x7f040048,
            0x7f04008c,
            0x7f04008d,
            0x7f04008e,
            0x7f0400df,
            0x7f04017a,
            0x7f04017e,
            0x7f04017f,
            0x7f0401ea,
            0x7f040222,
            0x7f0402b1,
            0x7f0402b2,
            0x7f0402b3,
            0x7f0402b4,
            0x7f0402b5,
            0x7f0402b6,
            0x7f0402b7,
            0x7f0402b8,
            0x7f0402b9,
            0x7f0402ba,
            0x7f0402bb,
            0x7f0402bc,
            0x7f0402bd,
            0x7f0402bf,
            0x7f0402c0,
            0x7f0402c1,
            0x7f0402c2,
            0x7f0402c3,
            0x7f0402d8,
            0x7f04037c,
            0x7f04037d,
            0x7f04037e,
            0x7f04037f,
            0x7f040380,
            0x7f040381,
            0x7f040382,
            0x7f040383,
            0x7f040384,
            0x7f040385,
            0x7f040386,
            0x7f040387,
            0x7f040388,
            0x7f040389,
            0x7f04038a,
            0x7f04038b,
            0x7f04038c,
            0x7f04038d,
            0x7f04038f,
            0x7f040390,
            0x7f040391,
            0x7f040392,
            0x7f040393,
            0x7f040394,
            0x7f040395,
            0x7f040396,
            0x7f040397,
            0x7f040398,
            0x7f040399,
            0x7f04039a,
            0x7f04039b,
            0x7f04039c,
            0x7f04039d,
            0x7f04039e,
            0x7f04039f,
            0x7f0403a0,
            0x7f0403a1,
            0x7f0403a2,
            0x7f0403a3,
            0x7f0403a4,
            0x7f0403a6,
            0x7f0403a7,
            0x7f0403a8,
            0x7f0403a9,
            0x7f0403ab,
            0x7f0403ac,
            0x7f0403b0,
            0x7f0403b1,
            0x7f0403b2,
            0x7f0403b3,
            0x7f0403b4,
            0x7f0403b5,
            0x7f0403b6,
            0x7f0403ba,
            0x7f0403c8,
            0x7f040463,
            0x7f040464,
            0x7f0404bb,
            0x7f0404d5,
            0x7f0404de,
            0x7f0404f8,
            0x7f040654,
            0x7f040656
    };
    public static final int[] ARR_X1 = new int[]{
            0x7f040363,
            0x7f040587
    };
    public static final int[] ARR_Y1 = new int[]{
            0x10100b3,
            0x7f040374,
            0x7f040375,
            0x7f040376,
            0x7f0403aa,
            0x7f0403b8,
            0x7f0403b9
    };
    /**
     * Eleven values. It covers 0x7f0401cc to 0x7f0401d1 and 0x7f0401d3 to 0x7f0401d5 but not
     * 0x7f0401d2, a value that ARR_a holds.
     */
    public static final int[] ARR_Z1 = new int[]{
            0x7f040060,
            0x7f0401cc,
            0x7f0401cd,
            0x7f0401ce,
            0x7f0401cf,
            0x7f0401d0,
            0x7f0401d1,
            0x7f0401d3,
            0x7f0401d4,
            0x7f0401d5,
            0x7f04042c
    };
    public static final int[] ARR_a2 = new int[]{
            0x7f040050,
            0x7f040053,
            0x7f040089,
            0x7f04012a,
            0x7f040227,
            0x7f0402d5,
            0x7f040567,
            0x7f04060c
    };
    /**
     * One value, 0x7f04023a. The same value also appears in ARR_a, ARR_k, ARR_i0, ARR_c2, ARR_g2,
     * ARR_f3, ARR_j5, ARR_B5, ARR_P5 and ARR_l6.
     */
    public static final int[] ARR_b2 = new int[]{
            0x7f04023a
    };
    public static final int[] ARR_c2 = new int[]{
            0x7f040121,
            0x7f04023a,
            0x7f040265,
            0x7f040266,
            0x7f0402e4,
            0x7f040546,
            0x7f040554
    };
    /**
     * Two values, 0x7f04008f and 0x7f040090. ARR_w2 holds only the first of them.
     */
    public static final int[] ARR_d2 = new int[]{
            0x7f04008f,
            0x7f040090
    };
    public static final int[] ARR_g2 = new int[]{
            0x101000e,
            0x7f040076,
            0x7f040077,
            0x7f04009e,
            0x7f04023a,
            0x7f04024c,
            0x7f040274,
            0x7f040275,
            0x7f0402e4,
            0x7f0402f3,
            0x7f040420,
            0x7f0404f2,
            0x7f04050e,
            0x7f040530,
            0x7f040538,
            0x7f040546,
            0x7f040668
    };
    public static final int[] ARR_w2 = new int[]{
            0x7f04008f
    };
    public static final int[] ARR_y2 = new int[]{
            0x7f040355,
            0x7f0403ce
    };
    /**
     * Seven consecutive values from 0x7f0402c6 to 0x7f0402cc. ARR_A2 holds the next three,
     * 0x7f0402cd to 0x7f0402cf.
     */
    public static final int[] ARR_z2 = new int[]{
            0x7f0402c6,
            0x7f0402c7,
            0x7f0402c8,
            0x7f0402c9,
            0x7f0402ca,
            0x7f0402cb,
            0x7f0402cc
    };
    public static final int[] ARR_A2 = new int[]{
            0x1010532,
            0x1010533,
            0x101053f,
            0x101056f,
            0x1010570,
            0x7f0402c4,
            0x7f0402cd,
            0x7f0402ce,
            0x7f0402cf,
            0x7f04065b
    };
    public static final int[] ARR_B2 = new int[]{
            0x1010109,
            0x1010200,
            0x7f0402d2
    };
    /**
     * Three values. ARR_G2 holds the first and last of them without the middle 0x10100d0.
     */
    public static final int[] ARR_F2 = new int[]{
            0x1010003,
            0x10100d0,
            0x10100d1
    };
    public static final int[] ARR_G2 = new int[]{
            0x1010003,
            0x10100d1
    };
    /**
     * Twelve values, every one in the 0x0101 range.
     */
    public static final int[] ARR_H2 = new int[]{
            0x101019d,
            0x101019e,
            0x10101a1,
            0x10101a2,
            0x10101a3,
            0x10101a4,
            0x1010201,
            0x101020b,
            0x1010510,
            0x1010511,
            0x1010512,
            0x1010513
    };
    public static final int[] ARR_I2 = new int[]{
            0x10101a5,
            0x1010514
    };
    public static final int[] ARR_J2 = new int[]{
            0x7f040040,
            0x7f04009b,
            0x7f0400b1,
            0x7f040191,
            0x7f0401c7,
            0x7f040303,
            0x7f040304,
            0x7f040305,
            0x7f040306,
            0x7f0404a8,
            0x7f040510,
            0x7f040511,
            0x7f040514,
            0x7f04067d
    };
    public static final int[] ARR_K2 = new int[]{
            0x7f0403e6,
            0x7f0403e7,
            0x7f0403e8,
            0x7f0404ab,
            0x7f0404ad,
            0x7f0404ae,
            0x7f0404b0,
            0x7f0404b2
    };
    /**
     * 19 values. It contains every value of ARR_w8, plus 0x101031f and six values in the 0x7f04
     * range.
     */
    public static final int[] ARR_L2 = new int[]{
            0x101031f,
            0x1010320,
            0x1010321,
            0x1010322,
            0x1010323,
            0x1010324,
            0x1010325,
            0x1010326,
            0x1010327,
            0x1010328,
            0x10103fa,
            0x1010440,
            0x7f0401cb,
            0x7f0402d4,
            0x7f040463,
            0x7f040465,
            0x7f040650,
            0x7f040654,
            0x7f040656
    };
    /**
     * ARR_M2 and ARR_O2 both hold 21 values and agree on the first 16. M2 then ends with
     * 0x7f04067f to 0x7f040683, while O2 ends with 0x7f04067e to 0x7f040682.
     */
    public static final int[] ARR_M2 = new int[]{
            0x101031f,
            0x1010322,
            0x1010323,
            0x1010324,
            0x1010325,
            0x1010326,
            0x1010327,
            0x1010328,
            0x10103fa,
            0x1010440,
            0x7f0401cb,
            0x7f0402d4,
            0x7f040463,
            0x7f040465,
            0x7f040654,
            0x7f040656,
            0x7f04067f,
            0x7f040680,
            0x7f040681,
            0x7f040682,
            0x7f040683
    };
    public static final int[] ARR_N2 = new int[]{
            0x7f0401cb,
            0x7f040222,
            0x7f0402d4,
            0x7f040361,
            0x7f040465,
            0x7f0404bb,
            0x7f0404bd,
            0x7f0404be,
            0x7f0404bf,
            0x7f0404c0,
            0x7f040560,
            0x7f040654
    };
    public static final int[] ARR_O2 = new int[]{
            0x101031f,
            0x1010322,
            0x1010323,
            0x1010324,
            0x1010325,
            0x1010326,
            0x1010327,
            0x1010328,
            0x10103fa,
            0x1010440,
            0x7f0401cb,
            0x7f0402d4,
            0x7f040463,
            0x7f040465,
            0x7f040654,
            0x7f040656,
            0x7f04067e,
            0x7f04067f,
            0x7f040680,
            0x7f040681,
            0x7f040682
    };
    public static final int[] ARR_P2 = new int[]{
            0x7f0402d4,
            0x7f040465,
            0x7f040466,
            0x7f040467,
            0x7f040484,
            0x7f040486,
            0x7f040487,
            0x7f040658,
            0x7f040659,
            0x7f04065a,
            0x7f040678,
            0x7f040679,
            0x7f04067a
    };
    /**
     * 76 values. It follows the long block shared with ARR_T1 but has no 0x7f04039e, and it ends
     * with four values that ARR_T1 does not have.
     */
    public static final int[] ARR_Q2 = new int[]{
            0x10100c4,
            0x10100f4,
            0x10100f5,
            0x10100f7,
            0x10100f8,
            0x10100f9,
            0x10100fa,
            0x10103b5,
            0x10103b6,
            0x7f04008c,
            0x7f04008d,
            0x7f04008e,
            0x7f0400df,
            0x7f04017e,
            0x7f04017f,
            0x7f0402d8,
            0x7f04037c,
            0x7f04037d,
            0x7f04037e,
            0x7f04037f,
            0x7f040380,
            0x7f040381,
            0x7f040382,
            0x7f040383,
            0x7f040384,
            0x7f040385,
            0x7f040386,
            0x7f040387,
            0x7f040388,
            0x7f040389,
            0x7f04038a,
            0x7f04038b,
            0x7f04038c,
            0x7f04038d,
            0x7f04038e,
            0x7f04038f,
            0x7f040390,
            0x7f040391,
            0x7f040392,
            0x7f040393,
            0x7f040394,
            0x7f040395,
            0x7f040396,
            0x7f040397,
            0x7f040398,
            0x7f040399,
            0x7f04039a,
            0x7f04039b,
            0x7f04039c,
            0x7f04039d,
            0x7f04039f,
            0x7f0403a0,
            0x7f0403a1,
            0x7f0403a2,
            0x7f0403a3,
            0x7f0403a4,
            0x7f0403a5,
            0x7f0403a6,
            0x7f0403a7,
            0x7f0403a8,
            0x7f0403a9,
            0x7f0403ab,
            0x7f0403ac,
            0x7f0403b0,
            0x7f0403b1,
            0x7f0403b2,
            0x7f0403b3,
            0x7f0403b4,
            0x7f0403b5,
            0x7f0403b6,
            0x7f0403ba,
            0x7f0403c8,
            0x7f04041d,
            0x7f040425,
            0x7f04042e,
            0x7f040432
    };
    public static final int[] ARR_R2 = new int[]{
            0x10100af,
            0x10100c4,
            0x1010126,
            0x1010127,
            0x1010128,
            0x7f040214,
            0x7f04021c,
            0x7f040428,
            0x7f040545
    };
    public static final int[] ARR_S2 = new int[]{
            0x10100b3,
            0x10100f4,
            0x10100f5,
            0x1010181
    };
    public static final int[] ARR_T2 = new int[]{
            0x7f04031e,
            0x7f040322
    };
    public static final int[] ARR_U2 = new int[]{
            0x10102ac,
            0x10102ad
    };
    public static final int[] ARR_V2 = new int[]{
            0x7f04006f,
            0x7f040070,
            0x7f040071,
            0x7f040072,
            0x7f040076
    };
    /**
     * Six consecutive values, 0x7f0403e9 to 0x7f0403ee.
     */
    public static final int[] ARR_W2 = new int[]{
            0x7f0403e9,
            0x7f0403ea,
            0x7f0403eb,
            0x7f0403ec,
            0x7f0403ed,
            0x7f0403ee
    };
    public static final int[] ARR_X2 = new int[]{
            0x1010220,
            0x101048c,
            0x7f04022f,
            0x7f040558,
            0x7f040559,
            0x7f04055a,
            0x7f04055b
    };
    /**
     * 22 values. It includes 0x7f04019b, the one value that ARR_R5 passes over within its range.
     */
    public static final int[] ARR_f3 = new int[]{
            0x10100d4,
            0x10101b7,
            0x10101b8,
            0x10101b9,
            0x10101ba,
            0x10101e5,
            0x7f040076,
            0x7f040077,
            0x7f04019b,
            0x7f04023a,
            0x7f0402f4,
            0x7f0402f6,
            0x7f0402f7,
            0x7f0402f8,
            0x7f0402fb,
            0x7f0402fc,
            0x7f04050e,
            0x7f040530,
            0x7f040538,
            0x7f04058a,
            0x7f04058b,
            0x7f040636
    };
    public static final int[] ARR_A3 = new int[]{
            0x101000e,
            0x7f0400e6,
            0x7f04052d,
            0x7f04055f
    };
    public static final int[] ARR_F3 = new int[]{
            0x101020d,
            0x7f040076,
            0x7f0401db,
            0x7f0401dc,
            0x7f0401dd,
            0x7f0401de,
            0x7f040480,
            0x7f0404fd,
            0x7f04068f,
            0x7f040690,
            0x7f040691
    };
    /**
     * Ten values. Its first four, 0x10101b7 to 0x10101ba, are also the second to fifth values of
     * ARR_f3.
     */
    public static final int[] ARR_P3 = new int[]{
            0x10101b7,
            0x10101b8,
            0x10101b9,
            0x10101ba,
            0x7f040342,
            0x7f04034e,
            0x7f04034f,
            0x7f040356,
            0x7f040357,
            0x7f04035c
    };
    public static final int[] ARR_a4 = new int[]{
            0x10101e5,
            0x7f0400cf,
            0x7f0400e9,
            0x7f0400eb,
            0x7f0400ec,
            0x7f0400ed,
            0x7f0400ee,
            0x7f04050e,
            0x7f040530,
            0x7f040538,
            0x7f040581,
            0x7f04058a,
            0x7f04058b
    };
    /**
     * Eleven values. It holds both values of ARR_y4 and the single value of ARR_C6, 0x7f04066b,
     * which is its last.
     */
    public static final int[] ARR_l4 = new int[]{
            0x1010107,
            0x7f0400b8,
            0x7f0400ba,
            0x7f0400bc,
            0x7f0400bd,
            0x7f0400c2,
            0x7f0400de,
            0x7f0400f0,
            0x7f04024f,
            0x7f040256,
            0x7f04066b
    };
    public static final int[] ARR_w4 = new int[]{
            0x7f040582,
            0x7f040583
    };
    public static final int[] ARR_x4 = new int[]{
            0x7f040215,
            0x7f04021a,
            0x7f04021b,
            0x7f04021d,
            0x7f04036a
    };
    public static final int[] ARR_y4 = new int[]{
            0x7f0400c2,
            0x7f04066b
    };
    /**
     * The pair 0x7f040530 and 0x7f040538 appears together in ARR_j0, ARR_n0, ARR_Q0, ARR_g2,
     * ARR_f3, ARR_a4, ARR_A5, ARR_B5, ARR_c6, ARR_d6, ARR_l6 and ARR_V6.
     */
    public static final int[] ARR_B4 = new int[]{
            0x7f040530,
            0x7f040538
    };
    public static final int[] ARR_E4 = new int[]{
            0x7f040610,
            0x7f040611,
            0x7f040612,
            0x7f040613,
            0x7f040649,
            0x7f04064a,
            0x7f04064b
    };
    /**
     * Three values. The last two match the last two of ARR_J4; the two arrays differ only in their
     * first value.
     */
    public static final int[] ARR_F4 = new int[]{
            0x10104b6,
            0x101057f,
            0x7f0403cd
    };
    public static final int[] ARR_J4 = new int[]{
            0x1010034,
            0x101057f,
            0x7f0403cd
    };
    public static final int[] ARR_N4 = new int[]{
            0x7f040076,
            0x7f040114,
            0x7f040362
    };
    public static final int[] ARR_O4 = new int[]{
            0x7f0403e1,
            0x7f0403e3,
            0x7f040479,
            0x7f040593,
            0x7f040628
    };
    /**
     * Six values, five of which appear in ARR_V4. The exception is 0x10101e0, where ARR_V4 instead
     * runs 0x10101e1 to 0x10101e5.
     */
    public static final int[] ARR_U4 = new int[]{
            0x101000e,
            0x10100d0,
            0x1010194,
            0x10101de,
            0x10101df,
            0x10101e0
    };
    public static final int[] ARR_V4 = new int[]{
            0x1010002,
            0x101000e,
            0x10100d0,
            0x1010106,
            0x1010194,
            0x10101de,
            0x10101df,
            0x10101e1,
            0x10101e2,
            0x10101e3,
            0x10101e4,
            0x10101e5,
            0x101026f,
            0x7f040012,
            0x7f040026,
            0x7f040028,
            0x7f04003f,
            0x7f040182,
            0x7f0402fb,
            0x7f0402fc,
            0x7f040482,
            0x7f04053f,
            0x7f04063e
    };
    public static final int[] ARR_W4 = new int[]{
            0x10100ae,
            0x101012c,
            0x101012d,
            0x101012e,
            0x101012f,
            0x1010130,
            0x1010131,
            0x7f0404f1,
            0x7f04058c
    };
    /**
     * Six consecutive values, 0x7f040435 to 0x7f04043a.
     */
    public static final int[] ARR_X4 = new int[]{
            0x7f040435,
            0x7f040436,
            0x7f040437,
            0x7f040438,
            0x7f040439,
            0x7f04043a
    };
    public static final int[] ARR_Y4 = new int[]{
            0x7f040045,
            0x7f040048,
            0x7f040222,
            0x7f040462,
            0x7f040464,
            0x7f0404bb,
            0x7f0404f6,
            0x7f0404f7,
            0x7f0404f8,
            0x7f040654
    };
    public static final int[] ARR_Z4 = new int[]{
            0x7f040485,
            0x7f040488
    };
    public static final int[] ARR_a5 = new int[]{
            0x7f04004d,
            0x7f0401c8,
            0x7f040370,
            0x7f04043b,
            0x7f040463,
            0x7f040547
    };
    public static final int[] ARR_b5 = new int[]{
            0x7f0401df,
            0x7f040371
    };
    public static final int[] ARR_c5 = new int[]{
            0x7f0405c5,
            0x7f0405c6,
            0x7f0405c7
    };
    public static final int[] ARR_d5 = new int[]{
            0x1010155,
            0x1010159,
            0x10101a5,
            0x7f0403e5,
            0x7f040530
    };
    public static final int[] ARR_j5 = new int[]{
            0x7f040029,
            0x7f040076,
            0x7f04023a,
            0x7f040340,
            0x7f040341,
            0x7f040346,
            0x7f040347,
            0x7f04034b,
            0x7f04034c,
            0x7f04034d,
            0x7f040359,
            0x7f04035a,
            0x7f04035b,
            0x7f04035c,
            0x7f040367,
            0x7f040429
    };
    public static final int[] ARR_A5 = new int[]{
            0x7f0402dc,
            0x7f040349,
            0x7f04042b,
            0x7f0404ab,
            0x7f0404b0,
            0x7f0404b2,
            0x7f040530,
            0x7f040538
    };
    public static final int[] ARR_B5 = new int[]{
            0x10100b3,
            0x10100d4,
            0x10100dd,
            0x101011f,
            0x7f0400a1,
            0x7f04021a,
            0x7f04021b,
            0x7f04022d,
            0x7f04023a,
            0x7f0402dc,
            0x7f040341,
            0x7f040343,
            0x7f040345,
            0x7f040346,
            0x7f040347,
            0x7f040348,
            0x7f04034d,
            0x7f04034e,
            0x7f04034f,
            0x7f040350,
            0x7f040351,
            0x7f040352,
            0x7f040353,
            0x7f040354,
            0x7f040358,
            0x7f04035a,
            0x7f04035c,
            0x7f04035d,
            0x7f040429,
            0x7f040530,
            0x7f040538,
            0x7f04058d,
            0x7f04058e,
            0x7f04058f,
            0x7f040590,
            0x7f04063f
    };
    public static final int[] ARR_C5 = new int[]{
            0x7f040111,
            0x7f0405c4
    };
    /**
     * 19 values, including five consecutive ones from 0x7f04056f to 0x7f040573.
     */
    public static final int[] ARR_D5 = new int[]{
            0x7f040062,
            0x7f04021f,
            0x7f040220,
            0x7f040221,
            0x7f0403cc,
            0x7f040418,
            0x7f040424,
            0x7f040468,
            0x7f04047e,
            0x7f04048a,
            0x7f04050f,
            0x7f04056f,
            0x7f040570,
            0x7f040571,
            0x7f040572,
            0x7f040573,
            0x7f040640,
            0x7f040641,
            0x7f040642
    };
    public static final int[] ARR_E5 = new int[]{
            0x1010176,
            0x10102c9,
            0x7f0404a7
    };
    public static final int[] ARR_F5 = new int[]{
            0x7f04057e
    };
    public static final int[] ARR_G5 = new int[]{
            0x10100dc,
            0x101031f,
            0x7f04039e,
            0x7f040463,
            0x7f04067b
    };
    public static final int[] ARR_H5 = new int[]{
            0x7f040405
    };
    public static final int[] ARR_J5 = new int[]{
            0x7f040430,
            0x7f040670
    };
    public static final int[] ARR_K5 = new int[]{
            0x7f0404aa,
            0x7f0404b1
    };
    public static final int[] ARR_L5 = new int[]{
            0x10100c4,
            0x10100eb,
            0x10100f1,
            0x7f040277,
            0x7f040278,
            0x7f040279,
            0x7f04027a,
            0x7f04027b,
            0x7f040372,
            0x7f04050d,
            0x7f040566,
            0x7f040575
    };
    public static final int[] ARR_M5 = new int[]{
            0x7f04033a
    };
    public static final int[] ARR_N5 = new int[]{
            0x7f040096
    };
    public static final int[] ARR_P5 = new int[]{
            0x1010034,
            0x101014f,
            0x1010150,
            0x7f040076,
            0x7f0401e0,
            0x7f0401e2,
            0x7f04023a,
            0x7f0402d1,
            0x7f0402e5,
            0x7f040479,
            0x7f04058a,
            0x7f04058b,
            0x7f040626
    };
    public static final int[] ARR_Q5 = new int[]{
            0x1010034,
            0x10100da,
            0x101011f,
            0x101014f,
            0x1010150,
            0x1010220,
            0x1010264,
            0x7f040046,
            0x7f040047,
            0x7f040064,
            0x7f04006c,
            0x7f040076,
            0x7f040116,
            0x7f040178,
            0x7f0401e1,
            0x7f0402d7,
            0x7f0402dc,
            0x7f0402e5,
            0x7f0402fd,
            0x7f04036f,
            0x7f0404f9,
            0x7f0404fa,
            0x7f040521,
            0x7f040522,
            0x7f040523,
            0x7f040591,
            0x7f04059a,
            0x7f04066a,
            0x7f04067c
    };
    /**
     * Ten values from 0x7f040196 to 0x7f0401a0, skipping only 0x7f04019b. That makes two runs of
     * five.
     */
    public static final int[] ARR_R5 = new int[]{
            0x7f040196,
            0x7f040197,
            0x7f040198,
            0x7f040199,
            0x7f04019a,
            0x7f04019c,
            0x7f04019d,
            0x7f04019e,
            0x7f04019f,
            0x7f0401a0
    };
    public static final int[] ARR_c6 = new int[]{
            0x7f040189,
            0x7f04018a,
            0x7f04018b,
            0x7f04018c,
            0x7f04018d,
            0x7f04018e,
            0x7f04018f,
            0x7f040530,
            0x7f040538,
            0x7f04058a,
            0x7f04058b
    };
    public static final int[] ARR_d6 = new int[]{
            0x101011f,
            0x1010120,
            0x1010440,
            0x7f040076,
            0x7f040091,
            0x7f040195,
            0x7f040530,
            0x7f040538
    };
    public static final int[] ARR_j6 = new int[]{
            0x101000e,
            0x1010024,
            0x1010146,
            0x10102de,
            0x10102df,
            0x7f0402d9,
            0x7f0402da,
            0x7f040365,
            0x7f040366,
            0x7f040431,
            0x7f04060e,
            0x7f04060f,
            0x7f040614,
            0x7f040615,
            0x7f040616,
            0x7f04061a,
            0x7f04061b,
            0x7f04061c,
            0x7f040620,
            0x7f040621,
            0x7f040622,
            0x7f040645,
            0x7f040646,
            0x7f040647,
            0x7f04064c
    };
    public static final int[] ARR_k6 = new int[]{
            0x7f040562,
            0x7f040563,
            0x7f040564
    };
    public static final int[] ARR_l6 = new int[]{
            0x101011f,
            0x7f040027,
            0x7f04004a,
            0x7f040073,
            0x7f040076,
            0x7f040077,
            0x7f04023a,
            0x7f040419,
            0x7f040530,
            0x7f040538
    };
    public static final int[] ARR_w6 = new int[]{
            0x10100b2,
            0x1010176,
            0x101017b,
            0x1010262,
            0x7f0404e1
    };
    public static final int[] ARR_x6 = new int[]{
            0x10100d0,
            0x7f040180
    };
    /**
     * Holds exactly the six values of ARR_h. Nothing in the class ties the two together, so an
     * edit to one does not reach the other.
     */
    public static final int[] ARR_y6 = new int[]{
            0x101011c,
            0x1010194,
            0x1010195,
            0x1010196,
            0x101030c,
            0x101030d
    };
    public static final int[] ARR_z6 = new int[]{
            0x1010199
    };
    public static final int[] ARR_A6 = new int[]{
            0x7f0401e3
    };
    public static final int[] ARR_B6 = new int[]{
            0x1010124,
            0x1010125,
            0x1010142,
            0x7f040549,
            0x7f04056e,
            0x7f04059f,
            0x7f0405a0,
            0x7f0405a4,
            0x7f040617,
            0x7f040618,
            0x7f040619,
            0x7f040644,
            0x7f04064e,
            0x7f04064f
    };
    public static final int[] ARR_C6 = new int[]{
            0x7f04066b
    };
    public static final int[] ARR_D6 = new int[]{
            0x1010002,
            0x10100f2,
            0x101014f
    };
    /**
     * 27 values spanning 0x7f0405a7 to 0x7f0405c3. Only 0x7f0405bd and 0x7f0405c0 are left out of
     * that span.
     */
    public static final int[] ARR_E6 = new int[]{
            0x7f0405a7,
            0x7f0405a8,
            0x7f0405a9,
            0x7f0405aa,
            0x7f0405ab,
            0x7f0405ac,
            0x7f0405ad,
            0x7f0405ae,
            0x7f0405af,
            0x7f0405b0,
            0x7f0405b1,
            0x7f0405b2,
            0x7f0405b3,
            0x7f0405b4,
            0x7f0405b5,
            0x7f0405b6,
            0x7f0405b7,
            0x7f0405b8,
            0x7f0405b9,
            0x7f0405ba,
            0x7f0405bb,
            0x7f0405bc,
            0x7f0405be,
            0x7f0405bf,
            0x7f0405c1,
            0x7f0405c2,
            0x7f0405c3
    };
    public static final int[] ARR_F6 = new int[]{
            0x1010095,
            0x1010096,
            0x1010097,
            0x1010098,
            0x101009a,
            0x101009b,
            0x1010161,
            0x1010162,
            0x1010163,
            0x1010164,
            0x10103ac,
            0x1010585,
            0x7f0402c5,
            0x7f0402ce,
            0x7f0405c8,
            0x7f040601
    };
    public static final int[] ARR_T6 = new int[]{
            0x7f0405fc
    };
    /**
     * 74 values. Every RES_ value, which ranges from 0 to 73, is therefore a valid index here,
     * while index 74 would throw.
     */
    public static final int[] ARR_V6 = new int[]{
            0x101000e,
            0x101009a,
            0x101011f,
            0x101013f,
            0x1010150,
            0x1010157,
            0x101015a,
            0x7f0400a6,
            0x7f0400a7,
            0x7f0400a8,
            0x7f0400a9,
            0x7f0400aa,
            0x7f0400ab,
            0x7f0400ac,
            0x7f0400ad,
            0x7f0400ae,
            0x7f0400af,
            0x7f0400b0,
            0x7f0401a1,
            0x7f0401a2,
            0x7f0401a3,
            0x7f0401a4,
            0x7f0401a5,
            0x7f0401a6,
            0x7f0401c9,
            0x7f0401ca,
            0x7f040242,
            0x7f040243,
            0x7f040244,
            0x7f040245,
            0x7f040246,
            0x7f040247,
            0x7f040248,
            0x7f040249,
            0x7f040250,
            0x7f040251,
            0x7f040252,
            0x7f040253,
            0x7f040254,
            0x7f040255,
            0x7f040257,
            0x7f040258,
            0x7f04025c,
            0x7f0402df,
            0x7f0402e0,
            0x7f0402e1,
            0x7f0402e2,
            0x7f0402ea,
            0x7f0402eb,
            0x7f0402ec,
            0x7f0402ed,
            0x7f0404b6,
            0x7f0404b7,
            0x7f0404b8,
            0x7f0404b9,
            0x7f0404ba,
            0x7f0404d7,
            0x7f0404d8,
            0x7f0404d9,
            0x7f0404ee,
            0x7f0404ef,
            0x7f0404f0,
            0x7f040530,
            0x7f040538,
            0x7f040577,
            0x7f040578,
            0x7f040579,
            0x7f04057a,
            0x7f04057b,
            0x7f04057c,
            0x7f04057d,
            0x7f040597,
            0x7f040598,
            0x7f040599
    };
    public static final int[] ARR_q8 = new int[]{
            0x1010034,
            0x7f04024a,
            0x7f04024b
    };
    /**
     * 30 values, including six consecutive ones from 0x7f04062b to 0x7f040630.
     */
    public static final int[] ARR_u8 = new int[]{
            0x10100af,
            0x1010140,
            0x7f0400b9,
            0x7f04011e,
            0x7f040120,
            0x7f040183,
            0x7f040184,
            0x7f040185,
            0x7f040186,
            0x7f040187,
            0x7f040188,
            0x7f0403e0,
            0x7f0403e2,
            0x7f04041a,
            0x7f040429,
            0x7f040477,
            0x7f040478,
            0x7f0404e1,
            0x7f040592,
            0x7f040594,
            0x7f040595,
            0x7f040627,
            0x7f04062b,
            0x7f04062c,
            0x7f04062d,
            0x7f04062e,
            0x7f04062f,
            0x7f040630,
            0x7f040632,
            0x7f040633
    };
    public static final int[] ARR_v8 = new int[]{
            0x1010034,
            0x1010098,
            0x10100d5,
            0x10100f6,
            0x101013f,
            0x1010140,
            0x101014f,
            0x7f040076
    };
    public static final int[] ARR_w8 = new int[]{
            0x1010320,
            0x1010321,
            0x1010322,
            0x1010323,
            0x1010324,
            0x1010325,
            0x1010326,
            0x1010327,
            0x1010328,
            0x10103fa,
            0x1010440,
            0x7f040650
    };
    public static final int[] ARR_x8 = new int[]{
            0x10100d0,
            0x7f04006a,
            0x7f04017c,
            0x7f04017d,
            0x7f040233,
            0x7f040371,
            0x7f040460,
            0x7f0404bb,
            0x7f040576,
            0x7f040653,
            0x7f040655
    };
    public static final int[] ARR_y8 = new int[]{
            0x7f040180,
            0x7f040506,
            0x7f040507,
            0x7f040508,
            0x7f040509
    };
    public static final int[] ARR_z8 = new int[]{
            0x1010000,
            0x10100da,
            0x7f0404ac,
            0x7f0404af,
            0x7f04060b
    };
    public static final int[] ARR_A8 = new int[]{
            0x10100d4,
            0x7f040076,
            0x7f040077
    };
    public static final int[] ARR_B8 = new int[]{
            0x10100c4
    };
    /**
     * The last array, with three values. Its first value, 0x10100d0, also appears in ARR_i,
     * ARR_x6, ARR_x8, ARR_T1, ARR_W1, ARR_F2, ARR_U4 and ARR_V4.
     */
    public static final int[] ARR_C8 = new int[]{
            0x10100d0,
            0x10100f2,
            0x10100f3
    };
}
