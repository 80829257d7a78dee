/*
 * A static flag shared across the process; it stays false until some code sets it.
 */
package com.zenbefen.android.factory.fragment;

/**
 * The live programme page is not in this app; only the flag that the programme list reads is: whether
 * past programmes can be watched back.
 */
public class ModMixMediaStyle14LiveProgramFragment {
    public static boolean canSeeBack;
}
